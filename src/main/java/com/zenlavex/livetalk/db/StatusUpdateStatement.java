/*
 * A reusable Room update whose SQL is fixed by kind when it is built.
 */
package com.zenlavex.livetalk.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class StatusUpdateStatement extends SharedSQLiteStatement {
    // 0 updates a friend's status, any other value marks a purchase credited
    public final int kind;

    public StatusUpdateStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        if (this.kind == 0) {
            return "update friends set status = ? where id = ?";
        }
        return "update purchase set credited=? where token=?";
    }
}
