/*
 * Implements CoinDao by hand against Room. Writes run inside a transaction through a shared
 * insertion adapter or update statement. getBalance queries synchronously, and count wraps the
 * same select in LiveData that Room's invalidation tracker re-runs whenever the coin table
 * changes. Both reads take column 0 of the first row.
 */
package com.zenlavex.livetalk.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class CoinDaoImpl implements CoinDao {
    public final AppDatabase_Impl __db;
    /**
     * The integers passed with the database are selectors inside these shared classes, which
     * ChatDaoImpl constructs with other values.
     */
    public final MultiInsertionAdapter insertionAdapter;
    public final MultiUpdateStatement updateBalanceStatement;

    public CoinDaoImpl(@NonNull AppDatabase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        this.insertionAdapter = new MultiInsertionAdapter(appDatabase_Impl, 1);
        this.updateBalanceStatement = new MultiUpdateStatement(appDatabase_Impl, 2);
    }

    @Override
    public final void insertCoin(CoinEntity coinEntity) {
        AppDatabase_Impl appDatabase_Impl = this.__db;
        appDatabase_Impl.assertNotSuspendingTransaction();
        appDatabase_Impl.beginTransaction();
        try {
            this.insertionAdapter.insert(coinEntity);
            appDatabase_Impl.setTransactionSuccessful();
        } finally {
            appDatabase_Impl.endTransaction();
        }
    }

    @Override
    public final int getBalance() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select value from coin where field='balance'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // When no balance row exists, the method returns 0 rather than failing.
            int i = 0;
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            // The query is released only after the cursor closes, which hands it back to Room's
            // pool.
            acquire.release();
        }
    }

    @Override
    public final LiveData<Integer> count() {
        // This query lives as long as the LiveData and is released only in finalize, because call
        // runs again on every invalidation.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select value from coin where field='balance'", 0);
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"coin"}, false, new Callable<Integer>() {
            @Override
            @Nullable
            public final Integer call() throws Exception {
                AppDatabase_Impl appDatabase_Impl = CoinDaoImpl.this.__db;
                RoomSQLiteQuery roomSQLiteQuery = acquire;
                Cursor query = DBUtil.query(appDatabase_Impl, roomSQLiteQuery, false, null);
                try {
                    Integer num = null;
                    // A missing row or a NULL value emits null rather than 0, so observers see
                    // null until a balance is stored.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        num = Integer.valueOf(query.getInt(0));
                    }
                    return num;
                } finally {
                    query.close();
                }
            }

            @Override
            public final void finalize() {
                acquire.release();
            }
        });
    }

    @Override
    public final void update(int number) {
        AppDatabase_Impl appDatabase_Impl = this.__db;
        appDatabase_Impl.assertNotSuspendingTransaction();
        MultiUpdateStatement multiUpdateStatement = this.updateBalanceStatement;
        SupportSQLiteStatement acquire = multiUpdateStatement.acquire();
        acquire.bindLong(1, number);
        try {
            appDatabase_Impl.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                appDatabase_Impl.setTransactionSuccessful();
            } finally {
                appDatabase_Impl.endTransaction();
            }
        } finally {
            multiUpdateStatement.release(acquire);
        }
    }
}
