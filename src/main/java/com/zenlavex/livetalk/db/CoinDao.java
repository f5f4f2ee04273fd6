/*
 * Room DAO for the single 'balance' row of the coin table. It offers a LiveData read for
 * observers, a blocking read, a replacing insert and an in-place update.
 */
package com.zenlavex.livetalk.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface CoinDao {
    @Query("select value from coin where field='balance'")
    LiveData<Integer> count();

    /**
     * Inserting an existing field overwrites its value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCoin(CoinEntity coinEntity);

    @Query("select value from coin where field='balance'")
    int getBalance();

    /**
     * Changes no row if the balance row was never inserted.
     */
    @Query("update coin set value=:number where field='balance'")
    void update(int number);
}
