/*
 * A row of the friends table whose fields map one to one to the columns id, name, picture, status
 * and time, with id as the non-null key.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A friend or a friend request. status: 0 add friend, 1 request sent, 2 request received,
 * 3 friends, 4 blocked, 5 sending, 6 accepting, 7 disabled.
 */
@Entity(tableName = "friends")
public final class FriendEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String friendId;

    @ColumnInfo(name = "name")
    public String friendName;

    @ColumnInfo(name = "picture")
    public String friendPicture;

    @ColumnInfo(name = "status")
    public int friendStatus;

    /**
     * The sort key of getActiveFriends, where the newest comes first.
     */
    @ColumnInfo(name = "time")
    public long friendTime;
}
