/*
 * One key/value row of the coin table, keyed by field.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "coin")
public final class CoinEntity {

    @NonNull
    @PrimaryKey
    public String field;
    public int value;
}
