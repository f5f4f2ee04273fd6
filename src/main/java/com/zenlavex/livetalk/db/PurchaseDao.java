/*
 * Room contract for purchase records: look one up by id, insert it, attach a token to it, and set
 * its credited and consumed flags by matching on the token.
 */
package com.zenlavex.livetalk.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface PurchaseDao {
    /**
     * Returns null when no row has that id.
     */
    @Query("select * from purchase where id=:id")
    Purchase2 getById(String id);

    @Insert
    void insert(Purchase2 purchase);

    @Query("update purchase set token=:token where id=:id")
    void updateToken(String id, String token);

    @Query("update purchase set credited=:credited where token=:token")
    void markCredited(String token);

    @Query("update purchase set consumed=:consumed where token=:token")
    void markConsumed(String token);
}
