/*
 * Maps rows of the friends-join-latest-chat query into ChatSummary objects for limit/offset
 * paging. Unlike the message source, it reads columns by fixed position. It therefore depends on
 * getAll selecting id, name, picture, time, message, type, unread and status in that order.
 * Changing that select list without changing these indexes shifts values into the wrong fields.
 */
package com.zenlavex.livetalk.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;

import java.util.ArrayList;
import java.util.List;

public final class ChatSummaryDataSource extends LimitOffsetDataSource<ChatDao.ChatSummary> {
    @Override
    @NonNull
    public final List<ChatDao.ChatSummary> convertRows(@NonNull Cursor cursor) {
        String string;
        String string2;
        String string3;
        ArrayList<ChatDao.ChatSummary> arrayList = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            ChatDao.ChatSummary chatSummary = new ChatDao.ChatSummary();
            if (cursor.isNull(0)) {
                string = null;
            } else {
                string = cursor.getString(0);
            }
            chatSummary.id = string;
            if (cursor.isNull(1)) {
                string2 = null;
            } else {
                string2 = cursor.getString(1);
            }
            chatSummary.name = string2;
            if (cursor.isNull(2)) {
                string3 = null;
            } else {
                string3 = cursor.getString(2);
            }
            chatSummary.picture = string3;
            // Position 3 is the alias time, which holds the friend's latest chat time from the
            // subquery.
            chatSummary.time = cursor.getLong(3);
            chatSummary.message = cursor.isNull(4) ? null : cursor.getString(4);
            // columns 5 and 7 are read but not kept
            cursor.getInt(5);
            chatSummary.unread = cursor.getInt(6);
            cursor.getInt(7);
            arrayList.add(chatSummary);
        }
        return arrayList;
    }

    public ChatSummaryDataSource(RoomDatabase roomDatabase,
            RoomSQLiteQuery roomSQLiteQuery, boolean inTransaction, boolean dontLoadInitial,
            String[] tableNames) {
        super(roomDatabase, roomSQLiteQuery, inTransaction, dontLoadInitial, tableNames);
    }
}
