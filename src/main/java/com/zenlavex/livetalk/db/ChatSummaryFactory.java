/*
 * Builds a new ChatSummaryDataSource on each create call from the shared summary query. It lists
 * both friends and chats because the query joins them, so a write to either table invalidates the
 * summary list.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public final class ChatSummaryFactory extends DataSource.Factory<Integer, ChatDao.ChatSummary> {
    public final ChatDaoImpl chatDao;
    public final RoomSQLiteQuery query;

    public ChatSummaryFactory(ChatDaoImpl chatDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.chatDao = chatDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    @NonNull
    public final DataSource create() {
        return new ChatSummaryDataSource(this.chatDao.__db, this.query, false, true, new String[]{"friends", "chats"});
    }
}
