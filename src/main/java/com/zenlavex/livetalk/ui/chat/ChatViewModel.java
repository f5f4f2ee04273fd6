/*
 * Holds two LiveData streams for one remote id: a paged list of that conversation's stored chats
 * and its friend status. Both are built once in the constructor and kept for the model's lifetime,
 * and ChatFragment reads them through the getters. The nested factory exists because the
 * constructor needs the id as well as the Application.
 */
package com.zenlavex.livetalk.ui.chat;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.UserDataRepository;

public class ChatViewModel extends AndroidViewModel {
    private UserDataRepository repository;
    private LiveData<PagedList<Chat>> allChats;
    private LiveData<Integer> friendStatus;

    public ChatViewModel(@NonNull Application application, String id) {
        super(application);

        repository = new UserDataRepository(application.getApplicationContext());

        // Pages hold 10 items and loading starts 30 items ahead of the visible end; with
        // placeholders off, the list holds only loaded rows.
        PagedList.Config config =
                new PagedList.Config.Builder()
                        .setPageSize(10)
                        .setPrefetchDistance(30)
                        .setEnablePlaceholders(false)
                        .build();
        allChats = new LivePagedListBuilder<Integer, Chat>(repository.chatsDao.getByRemoteId(id), config)
                .build();
        friendStatus = repository.friendsDao.observeStatus(id);
    }

    public LiveData<PagedList<Chat>> getAllChats() {
        return allChats;
    }

    public LiveData<Integer> getFriendStatus() {
        return friendStatus;
    }

    public static class ChatViewModelFactory implements ViewModelProvider.Factory {

        private Application mApplication;
        private String mParam;

        public ChatViewModelFactory(Application application, String id) {
            mApplication = application;
            mParam = id;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // noinspection unchecked
            return (T) new ChatViewModel(mApplication, mParam);
        }
    }
}
