/*
 * Implements CallHistoryDao over the generated database by delegating to shared helpers: kind 0 of
 * MultiInsertionAdapter builds the callHistory insert and kind 0 of MultiUpdateStatement the
 * status update. Writes run synchronously on the calling thread inside their own transaction.
 * getAll only prepares the query and returns a factory; rows are read later when a data source
 * pages it.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CallHistoryDaoImpl implements CallHistoryDao {
    public final AppDatabase_Impl __db;
    public final MultiInsertionAdapter __insertionAdapterOfCallHistory;
    public final MultiUpdateStatement __preparedStmtOfUpdateStatus;

    public CallHistoryDaoImpl(@NonNull final AppDatabase_Impl __db) {
        this.__db = __db;
        // Kind 0 selects the callHistory statements in both shared helpers; other kinds of these
        // classes target different tables.
        this.__insertionAdapterOfCallHistory = new MultiInsertionAdapter(__db, 0);
        this.__preparedStmtOfUpdateStatus = new MultiUpdateStatement(__db, 0);
    }

    @Override
    public void insert(final CallHistory callHistory) {
        // Fails if called inside a suspending transaction; endTransaction in the finally rolls
        // back unless setTransactionSuccessful was reached.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCallHistory.insert(callHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateStatus(final int status, final String id) {
        __db.assertNotSuspendingTransaction();
        // The statement is shared and reused, so it must go back through release in the outer
        // finally even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the new status and 2 the id, matching the SET-then-WHERE order of the
        // SQL; a null id is bound as NULL, and id = NULL is never true in SQL, so no row changes.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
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
    public CallHistoryDataSourceFactory getAll() {
        final String _sql = "SELECT * FROM callHistory order by callHistory.time DESC";
        // Zero arguments because the query has no placeholders; the factory keeps this one
        // statement object and hands it to every data source it creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new CallHistoryDataSourceFactory(this, _statement);
    }
}
