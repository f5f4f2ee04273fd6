/*
 * Paging factory that builds a new FriendDataSource over the same prepared active-friends query
 * each time the paging library needs a fresh source, such as after an invalidation.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;

public final class FriendDataSourceFactory extends DataSource.Factory<Integer, FriendEntity> {
    public final FriendDaoImpl friendDao;
    public final RoomSQLiteQuery query;

    public FriendDataSourceFactory(final FriendDaoImpl friendDao, final RoomSQLiteQuery query) {
        this.friendDao = friendDao;
        this.query = query;
    }

    @Override
    @NonNull
    public DataSource<Integer, FriendEntity> create() {
        // false means page loads are not wrapped in a transaction; "friends" is the table whose
        // writes invalidate the source.
        return new FriendDataSource(friendDao.__db,
                query, false, true, "friends");
    }
}
