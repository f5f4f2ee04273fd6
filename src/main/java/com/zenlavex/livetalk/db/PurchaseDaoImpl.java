/*
 * Implements PurchaseDao over the generated database by taking kind 1 from each of three shared
 * statement classes for its updates. Each write acquires its shared statement, binds arguments by
 * placeholder position, executes inside a transaction and releases the statement in a finally
 * block. getById reads synchronously on the calling thread and returns null when no row matches.
 */
package com.zenlavex.livetalk.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PurchaseDaoImpl implements PurchaseDao {
    public final AppDatabase_Impl __db;
    public final PurchaseInsertionAdapter __insertionAdapterOfPurchase;
    public final DeleteOrConsumedUpdateStatement __preparedStmtOfMarkConsumed;
    public final StatusUpdateStatement __preparedStmtOfMarkCredited;
    public final UnreadOrTokenUpdateStatement __preparedStmtOfUpdateToken;

    public PurchaseDaoImpl(@NonNull final AppDatabase_Impl __db) {
        this.__db = __db;
        this.__insertionAdapterOfPurchase = new PurchaseInsertionAdapter(__db);
        // Kind 1 picks the purchase form of each shared class; for the two classes shown, kind 0
        // targets chats instead, so these numbers must stay in step with their createQuery
        // switches.
        this.__preparedStmtOfMarkConsumed = new DeleteOrConsumedUpdateStatement(__db, 1);
        this.__preparedStmtOfMarkCredited = new StatusUpdateStatement(__db, 1);
        this.__preparedStmtOfUpdateToken = new UnreadOrTokenUpdateStatement(__db, 1);
    }

    @Override
    public void insert(final Purchase2 purchase) {
        // Fails inside a suspending transaction; the insert commits only if
        // setTransactionSuccessful is reached before endTransaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPurchase.insert(purchase);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateToken(final String id, final String token) {
        __db.assertNotSuspendingTransaction();
        // The token update's SQL puts token first and id second, so binding reverses the parameter
        // order: token goes to placeholder 1 and id to 2.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
        int _argIndex = 1;
        if (token == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, token);
        }
        _argIndex = 2;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Release sits in the outer finally so the shared statement goes back for reuse even if
        // the update or the transaction throws.
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateToken.release(_stmt);
        }
    }

    @Override
    public void markCredited(final String token) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkCredited.acquire();
        int _argIndex = 1;
        // The value 1 goes into placeholder 1 and the token into 2; a null token is bound as NULL,
        // which matches no row.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        if (token == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, token);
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
            __preparedStmtOfMarkCredited.release(_stmt);
        }
    }

    @Override
    public void markConsumed(final String token) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkConsumed.acquire();
        int _argIndex = 1;
        // Consumed is set to 1 here, matching the kind-1 SQL of consumed first and token second; a
        // null token makes token = NULL, which matches nothing.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        if (token == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, token);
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
            __preparedStmtOfMarkConsumed.release(_stmt);
        }
    }

    @Override
    public Purchase2 getById(final String id) {
        final String _sql = "select * from purchase where id=?";
        // Pooled Room query with one argument slot; it is released in the finally after the cursor
        // closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Runs on the calling thread; the false flag means the cursor is not copied into memory
        // before reading.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfCredited = CursorUtil.getColumnIndexOrThrow(_cursor, "credited");
            final int _cursorIndexOfConsumed = CursorUtil.getColumnIndexOrThrow(_cursor, "consumed");
            final Purchase2 _result;
            // Only the first row is read; id is the primary key, so at most one row can match.
            if (_cursor.moveToFirst()) {
                _result = new Purchase2();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfToken)) {
                    _result.token = null;
                } else {
                    _result.token = _cursor.getString(_cursorIndexOfToken);
                }
                // credited and consumed are primitive ints, read without a null check.
                _result.credited = _cursor.getInt(_cursorIndexOfCredited);
                _result.consumed = _cursor.getInt(_cursorIndexOfConsumed);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
