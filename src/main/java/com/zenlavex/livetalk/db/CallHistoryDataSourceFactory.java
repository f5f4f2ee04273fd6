/*
 * Paging factory that builds a new CallHistoryDataSource over the same prepared query whenever the
 * paging library asks for one, for example after the previous source was invalidated.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public final class CallHistoryDataSourceFactory extends DataSource.Factory<Integer, CallHistory> {
    public final RoomSQLiteQuery query;
    public final CallHistoryDaoImpl dao;

    public CallHistoryDataSourceFactory(final CallHistoryDaoImpl dao, final RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    @NonNull
    public DataSource<Integer, CallHistory> create() {
        // false runs each page load without a wrapping transaction; "callHistory" names the table
        // whose writes invalidate the source.
        return new CallHistoryDataSource(dao.__db,
                query, false, true, "callHistory");
    }
}
