/*
 * Reusable Room statement whose SQL is picked by kind; the purchase form takes the token in
 * placeholder 1 and the id in 2, the reverse of the parameter order of updateToken.
 */
package com.zenlavex.livetalk.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UnreadOrTokenUpdateStatement extends SharedSQLiteStatement {
    // 0 clears a chat's unread flag, any other value updates a purchase token
    public final int kind;

    public UnreadOrTokenUpdateStatement(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Case 1 only breaks, so every kind except 0 falls through to the purchase token update.
        switch (this.kind) {
            case 0:
                return "update chats set unread = 0 where id = ?";
            case 1:
                break;
        }
        return "update purchase set token=? where id=?";
    }
}
