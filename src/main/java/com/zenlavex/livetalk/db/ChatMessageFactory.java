/*
 * Produces a new ChatMessageDataSource on each create call, reusing one bound query and the DAO's
 * database. It watches only the chats table, so writes there invalidate the message list.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public final class ChatMessageFactory extends DataSource.Factory<Integer, Chat> {
    public final ChatDaoImpl chatDao;
    public final RoomSQLiteQuery query;

    public ChatMessageFactory(ChatDaoImpl chatDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.chatDao = chatDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final DataSource create() {
        return new ChatMessageDataSource(this.chatDao.__db, this.query, false, true, new String[]{"chats"});
    }
}
