/*
 * Turns cursor rows from the chats query into Chat objects for Room's limit/offset paging. Column
 * positions are looked up by name once per page and reused for every row. Text columns keep SQL
 * NULL as Java null, while time, type, unread and sending are read with no null check.
 */
package com.zenlavex.livetalk.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageDataSource extends LimitOffsetDataSource<Chat> {
    @Override
    @NonNull
    public final List<Chat> convertRows(@NonNull Cursor cursor) {
        String string;
        String string2;
        // getColumnIndexOrThrow fails at once if the result lacks any of these columns, so a
        // select that drops one breaks every page load.
        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "message");
        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "unread");
        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "sending");
        // LimitOffsetDataSource hands over a cursor already limited to one page, so the list is
        // sized to that page's row count.
        ArrayList<Chat> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            Chat chat = new Chat();
            if (cursor.isNull(columnIndexOrThrow)) {
                string = null;
            } else {
                string = cursor.getString(columnIndexOrThrow);
            }
            chat.id = string;
            chat.time = cursor.getLong(columnIndexOrThrow2);
            if (cursor.isNull(columnIndexOrThrow3)) {
                string2 = null;
            } else {
                string2 = cursor.getString(columnIndexOrThrow3);
            }
            chat.message = string2;
            chat.type = cursor.getInt(columnIndexOrThrow4);
            chat.unread = cursor.getInt(columnIndexOrThrow5);
            chat.sending = cursor.getInt(columnIndexOrThrow6);
            arrayList.add(chat);
        }
        return arrayList;
    }

    /**
     * These arguments go straight to LimitOffsetDataSource; tableNames decides which table writes
     * invalidate the paged list.
     */
    public ChatMessageDataSource(RoomDatabase roomDatabase,
            RoomSQLiteQuery roomSQLiteQuery, boolean inTransaction, boolean dontLoadInitial,
            String[] tableNames) {
        super(roomDatabase, roomSQLiteQuery, inTransaction, dontLoadInitial, tableNames);
    }
}
