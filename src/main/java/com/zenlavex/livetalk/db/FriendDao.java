/*
 * Room access to the friends table: inserts, status changes, a live status value and the list of
 * open requests, each query keyed by the id column.
 */
package com.zenlavex.livetalk.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface FriendDao {
    /**
     * Fails with a constraint error when the id is already stored.
     */
    @Insert
    void insert(FriendEntity friend);

    @Query("update friends set status = :status where id = :friendId")
    void updateStatus(int status, String friendId);

    @Query("select status from friends where id = :friendId")
    LiveData<Integer> observeStatus(String friendId);

    /**
     * Statuses 1 and 2 are sent and received requests, listed newest time first.
     */
    @Query("select * from friends where status = 1 or status = 2 order by time desc")
    FriendDataSourceFactory getActiveFriends();
}
