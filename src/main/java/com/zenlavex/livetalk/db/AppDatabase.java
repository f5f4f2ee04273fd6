/*
 * Room database of the app's five tables. One process-wide instance is built on the first
 * getDatabase call, and its callers share a single writer thread.
 */
package com.zenlavex.livetalk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {CallHistory.class, Chat.class, CoinEntity.class, Purchase2.class, FriendEntity.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * One thread, so writes run in the order they are queued (a charge before its refund).
     */
    public static final ExecutorService databaseWriteExecutor = Executors.newSingleThreadExecutor();

    // volatile so that the double-checked read in getDatabase sees a fully built instance.
    static volatile AppDatabase instance;

    public abstract ChatDao chatDao();

    public abstract FriendDao friendDao();

    public abstract CoinDao coinDao();

    public abstract PurchaseDao purchaseDao();

    public abstract CallHistoryDao callHistoryDao();

    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Built with the application context, so the singleton holds no activity.
                    // Contexts passed on later calls are ignored once the instance exists.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class,
                            "livetalk_database").build();
                }
            }
        }
        return instance;
    }
}
