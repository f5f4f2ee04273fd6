/*
 * Room entity for one chat message; id plus time form the key, so a conversation can't hold two
 * messages with one time.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "chats", primaryKeys = {"id", "time"})
public final class Chat {
    @NonNull
    public String id;

    public long time;
    public String message;
    public int type;
    public int unread;
    public int sending;
}
