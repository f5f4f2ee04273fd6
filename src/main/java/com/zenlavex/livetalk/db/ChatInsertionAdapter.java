/*
 * Binds a Chat into Room's prepared insert for the chats table; EntityInsertionAdapter compiles
 * createQuery once and calls bind for each entity inserted.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatInsertionAdapter extends EntityInsertionAdapter<Chat> {
    public ChatInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public String createQuery() {
        // OR ABORT makes a second message with the same id and time fail instead of replacing the
        // first.
        return "INSERT OR ABORT INTO `chats` (`id`,`time`,`message`,`type`,`unread`,`sending`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement stmt, final Chat value) {
        // Placeholder numbers follow the column order in createQuery, so reordering columns there
        // means renumbering every bind here.
        if (value.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.time);
        if (value.message == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.message);
        }
        stmt.bindLong(4, value.type);
        stmt.bindLong(5, value.unread);
        stmt.bindLong(6, value.sending);
    }
}
