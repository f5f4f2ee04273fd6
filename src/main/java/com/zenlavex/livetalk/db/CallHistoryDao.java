/*
 * Room contract for the callHistory table: a newest-first paged listing, a plain insert, and a
 * status change for a call.
 */
package com.zenlavex.livetalk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface CallHistoryDao {
    @Query("SELECT * FROM callHistory order by callHistory.time DESC")
    CallHistoryDataSourceFactory getAll();

    @Insert
    void insert(CallHistory callHistory);

    /**
     * Matches on id rather than the time key, so every row sharing that id receives the new
     * status.
     */
    @Query("update callHistory set status = :status where id = :id")
    void updateStatus(int status, String id);
}
