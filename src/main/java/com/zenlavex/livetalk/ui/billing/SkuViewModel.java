/*
 * Supplies the coin balance to SkuFragment as LiveData, read through a UserDataRepository built
 * from the application context. The nested factory lets the ViewModel provider create it with that
 * Application.
 */
package com.zenlavex.livetalk.ui.billing;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenlavex.livetalk.db.UserDataRepository;

public class SkuViewModel extends AndroidViewModel {

    private UserDataRepository repository;

    public SkuViewModel(@NonNull Application application) {
        super(application);
        repository = new UserDataRepository(application.getApplicationContext());
    }

    public static class SkuViewModelFactory implements ViewModelProvider.Factory {
        private Application mApplication;

        public SkuViewModelFactory(Application application) {
            mApplication = application;
        }

        /**
         * Returns a SkuViewModel whatever class is requested, so it only fits requests for
         * SkuViewModel.class.
         */
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new SkuViewModel(mApplication);
        }
    }

    /**
     * Hands back the LiveData that coinDao.count() yields; SkuFragment observes it once in
     * onCreate.
     */
    public LiveData<Integer> getCoinBalance() {
        return repository.coinDao.count();
    }

}
