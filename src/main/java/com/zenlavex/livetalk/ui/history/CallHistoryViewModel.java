/*
 * Exposes the call history table as a LiveData paged list built once in the constructor, so the
 * fragment observes the same stream again after a configuration change while this view model is
 * kept.
 */
package com.zenlavex.livetalk.ui.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenlavex.livetalk.db.CallHistory;
import com.zenlavex.livetalk.db.UserDataRepository;

public class CallHistoryViewModel extends AndroidViewModel {
    private UserDataRepository repository;
    private LiveData<PagedList<CallHistory>> allCallHistory;

    public CallHistoryViewModel(Application application) {
        super(application);
        repository = new UserDataRepository(application.getApplicationContext());

        // Pages of 10 rows load as the list scrolls, fetching when within 30 rows of unloaded
        // data; placeholders let positions not yet loaded appear as null items.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(10)
                .setPrefetchDistance(30)
                .setEnablePlaceholders(true)
                .build();

        allCallHistory = new LivePagedListBuilder<>(repository.callHistoryDao.getAll(), config).build();
    }

    public LiveData<PagedList<CallHistory>> getAllCallHistory() {
        return allCallHistory;
    }
}
