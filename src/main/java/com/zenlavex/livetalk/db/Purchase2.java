/*
 * Room entity for the purchase table, keyed by id; credited and consumed are int flags.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "purchase")
public final class Purchase2 {
    @PrimaryKey
    @NonNull
    public String id;

    public String token;

    public int credited;

    public int consumed;
}
