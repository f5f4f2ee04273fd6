/*
 * Implements ChatDao on top of Room. Writes use a prepared shared statement or an insertion
 * adapter inside a transaction, while the two reads return paging factories instead of results.
 * Each statement write asserts it is not inside a suspending transaction, acquires the statement,
 * binds arguments and runs it between beginTransaction and endTransaction. It releases the
 * statement in an outer finally, so the statement goes back to the pool even when the update
 * throws. The queries built in getByRemoteId and getAll run only when the paging library asks a
 * factory for a data source.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatDaoImpl implements ChatDao {
    /**
     * The owning database, which the factories read back through this field to build their data
     * sources.
     */
    public final AppDatabase_Impl __db;
    public final ChatInsertionAdapter insertionAdapter;
    public final UnreadOrTokenUpdateStatement markReadStatement;
    public final MultiUpdateStatement updateSendingStatement;
    /**
     * The integer passed with the database is a selector inside each shared statement class.
     * MultiUpdateStatement gets 1 here and 2 in CoinDaoImpl.
     */
    public final DeleteOrConsumedUpdateStatement chatDeleteStatement;

    public ChatDaoImpl(@NonNull AppDatabase_Impl appDatabase_Impl) {
        this.__db = appDatabase_Impl;
        this.insertionAdapter = new ChatInsertionAdapter(appDatabase_Impl);
        this.markReadStatement = new UnreadOrTokenUpdateStatement(appDatabase_Impl, 0);
        this.updateSendingStatement = new MultiUpdateStatement(appDatabase_Impl, 1);
        this.chatDeleteStatement = new DeleteOrConsumedUpdateStatement(appDatabase_Impl, 0);
    }

    @Override
    public final void deleteByRemoteId(String remoteId) {
        RoomDatabase roomDatabase = this.__db;
        // Room throws here if this blocking call is made from within a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.chatDeleteStatement;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // A null remoteId is bound as SQL NULL, because bindString does not accept null.
        if (remoteId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, remoteId);
        }
        // If the update or commit fails, endTransaction without setTransactionSuccessful rolls the
        // change back, and the outer finally still returns the statement for reuse.
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(acquire);
        }
    }

    @Override
    public final void markRead(String remoteId) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.markReadStatement;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        if (remoteId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, remoteId);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(acquire);
        }
    }

    @Override
    public final void updateSending(String remoteId, long time, int sending) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        SharedSQLiteStatement sharedSQLiteStatement = this.updateSendingStatement;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        // Placeholder order differs from argument order: sending fills 1, time 2 and remoteId 3.
        acquire.bindLong(1, sending);
        acquire.bindLong(2, time);
        if (remoteId == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, remoteId);
        }
        try {
            roomDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            sharedSQLiteStatement.release(acquire);
        }
    }

    @Override
    public final void insert(Chat chat) {
        RoomDatabase roomDatabase = this.__db;
        roomDatabase.assertNotSuspendingTransaction();
        // The adapter insert runs in its own transaction, so a failed insert is rolled back rather
        // than partly applied.
        roomDatabase.beginTransaction();
        try {
            this.insertionAdapter.insert(chat);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final ChatMessageFactory getByRemoteId(String remoteId) {
        // Returns one conversation's rows, newest first. The query is acquired and bound here but
        // runs only when a data source loads a page.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from chats where id = ? order by time desc", 1);
        if (remoteId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, remoteId);
        }
        return new ChatMessageFactory(this, acquire);
    }

    @Override
    public final ChatSummaryFactory getAll() {
        // Joins each friend to the latest row of their chats, leaves out friends whose status is
        // 4, and orders by last message time, newest first. The subquery groups chats by id with
        // max(time), so SQLite takes message, type and unread from the row holding that maximum.
        // Friends with no chat rows are dropped by the inner join.
        return new ChatSummaryFactory(this, RoomSQLiteQuery.acquire("select friends.id as id, friends.name as name, friends.picture as picture, chats_last.time_last as time, chats_last.message as message, chats_last.type as type, chats_last.unread as unread, friends.status as status from friends inner join (select max(time) time_last,id,message,type,unread from chats group by id) chats_last on friends.id=chats_last.id where friends.status!=4 order by chats_last.time_last desc", 0));
    }
}
