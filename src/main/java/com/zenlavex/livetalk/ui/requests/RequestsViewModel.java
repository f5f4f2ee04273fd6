/*
 * Builds one LiveData of paged friend rows from friendsDao.getActiveFriends when the view model is
 * created, and RequestsFragment observes it as its list of requests.
 */
package com.zenlavex.livetalk.ui.requests;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenlavex.livetalk.db.FriendEntity;
import com.zenlavex.livetalk.db.UserDataRepository;

/**
 * Holds the paged list of friend requests shown on RequestsFragment.
 */
public class RequestsViewModel extends AndroidViewModel {

    private UserDataRepository repository;
    private LiveData<PagedList<FriendEntity>> friendRequests;

    public RequestsViewModel(@NonNull Application application) {
        super(application);
        repository = new UserDataRepository(application.getApplicationContext());

        // Uses 10-row pages, starts loading within 30 rows of the loaded edge, and enables
        // placeholders so size reports the full count.
        PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(10)
                .setPrefetchDistance(30)
                .setEnablePlaceholders(true)
                .build();
        friendRequests = new LivePagedListBuilder<>(repository.friendsDao.getActiveFriends(), pagedListConfig).build();
    }

    public LiveData<PagedList<FriendEntity>> getFriendRequests() {
        return friendRequests;
    }
}
