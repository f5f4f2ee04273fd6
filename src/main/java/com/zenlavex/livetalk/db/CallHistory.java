/*
 * Room entity for one callHistory row; time is the primary key, so each stored call needs a
 * distinct time.
 */
package com.zenlavex.livetalk.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "callHistory")
public final class CallHistory {
    @PrimaryKey
    public long time;

    public String name;
    public String id;
    public int duration;
    public String location;
    public int status;
    public String picture;
}
