/*
 * Reusable Room statement whose SQL is picked by kind; callers bind the placeholders of the chosen
 * SQL in order, which for the purchase form is the consumed value first and the token second.
 */
package com.zenlavex.livetalk.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOrConsumedUpdateStatement extends SharedSQLiteStatement {
    // 0 deletes a conversation's chats, any other value marks a purchase consumed
    public final int kind;

    public DeleteOrConsumedUpdateStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Case 1 only breaks, so kind 1 and every other value except 0 fall through to the
        // purchase update.
        switch (this.kind) {
            case 0:
                return "delete from chats where id = ? and type != 2";
            case 1:
                break;
        }
        return "update purchase set consumed=? where token=?";
    }
}
