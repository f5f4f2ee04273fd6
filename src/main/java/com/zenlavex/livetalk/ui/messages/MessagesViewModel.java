/*
 * Builds one LiveData of paged chat summaries over chatsDao.getAll when the view model is created,
 * and returns that same LiveData to every caller, so observers share one paged source across
 * configuration changes.
 */
package com.zenlavex.livetalk.ui.messages;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenlavex.livetalk.db.ChatDao;
import com.zenlavex.livetalk.db.UserDataRepository;

/**
 * Holds the paged list of each friend's last chat message shown on MessagesFragment.
 */
public class MessagesViewModel extends AndroidViewModel {

    private UserDataRepository userDataRepository;
    private LiveData<PagedList<ChatDao.ChatSummary>> friendsLastChats;

    public MessagesViewModel(@NonNull Application application) {
        super(application);
        userDataRepository = new UserDataRepository(application.getApplicationContext());

        // Pages hold 10 rows, and loading starts once the visible range comes within 30 rows of
        // the loaded edge; with placeholders the list reports its full size before all rows have
        // loaded.
        PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(10)
                .setPrefetchDistance(30)
                .setEnablePlaceholders(true)
                .build();
        friendsLastChats = new LivePagedListBuilder<>(userDataRepository.chatsDao.getAll(),
                pagedListConfig).build();
    }

    public LiveData<PagedList<ChatDao.ChatSummary>> getFriendsLastChats() {
        return friendsLastChats;
    }
}
