/*
 * Shared Room statement serving three updates; callers acquire it, bind the placeholders of the
 * chosen SQL in order, execute, then release it for reuse.
 */
package com.zenlavex.livetalk.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MultiUpdateStatement extends SharedSQLiteStatement {
    // selects the statement: 0 callHistory status, 1 chat sending flag, otherwise coin balance
    public final int kind;

    public MultiUpdateStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Case 2 only breaks, so kind 2 and any unmatched value, negatives included, fall through
        // to the coin balance update, which has a single placeholder.
        switch (this.kind) {
            case 0:
                return "update callHistory set status = ? where id = ?";
            case 1:
                return "update chats set sending = ? where time = ? and id = ?";
            case 2:
                break;
        }
        return "update coin set value=? where field='balance'";
    }
}
