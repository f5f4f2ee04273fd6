/*
 * Implements FriendDao over the generated database. Inserts go through FriendInsertionAdapter and
 * status changes through kind 0 of StatusUpdateStatement, each running synchronously in its own
 * transaction. observeStatus returns LiveData that re-reads one friend's status whenever the
 * friends table changes. getActiveFriends returns a factory that pages the friends with status 1
 * or 2.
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

public final class FriendDaoImpl implements FriendDao {
    public final AppDatabase_Impl __db;
    public final FriendInsertionAdapter __insertionAdapterOfFriendEntity;
    public final StatusUpdateStatement __preparedStmtOfUpdateStatus;

    public FriendDaoImpl(@NonNull final AppDatabase_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfFriendEntity = new FriendInsertionAdapter(__db);
        // Kind 0 of the shared status statement; PurchaseDaoImpl builds kind 1 of the same class
        // for its credited update.
        this.__preparedStmtOfUpdateStatus = new StatusUpdateStatement(__db, 0);
    }

    @Override
    public void insert(final FriendEntity friend) {
        // Fails inside a suspending transaction; the finally ends the transaction, rolling back
        // unless setTransactionSuccessful ran.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFriendEntity.insert(friend);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateStatus(final int status, final String friendId) {
        __db.assertNotSuspendingTransaction();
        // Placeholder 1 takes the status and 2 the friend id; release in the outer finally returns
        // the shared statement for reuse even when execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (friendId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, friendId);
        }
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateStatus.release(_stmt);
        }
    }

    @Override
    public LiveData<Integer> observeStatus(final String friendId) {
        final String _sql = "select status from friends where id = ?";
        // One argument slot for the id; a null id is bound as NULL, which no row matches, so the
        // LiveData then emits null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (friendId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, friendId);
        }
        // Watches the friends table with inTransaction false; each change to that table reruns
        // call on a background executor while the LiveData has active observers.
        return __db.getInvalidationTracker().createLiveData(new String[]{"friends"}, false, new Callable<Integer>() {
            @Override
            @Nullable
            public Integer call() throws Exception {
                // The same bound statement serves every rerun, so it must stay unreleased until
                // the callable itself is finalized.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // Null covers both a missing friend and a NULL status column; otherwise only
                    // the first row's status is used.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is released only when the callable is garbage collected, because
            // the LiveData may rerun it at any time before that.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public FriendDataSourceFactory getActiveFriends() {
        // Status 1 or 2 counts as active; rows come newest first by time.
        final String _sql = "select * from friends where status = 1 or status = 2 order by time desc";
        // The factory keeps this single query object and reuses it for every data source it
        // creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new FriendDataSourceFactory(this, _statement);
    }
}
