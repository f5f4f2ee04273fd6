/*
 * A Room insert adapter for FriendEntity: createQuery gives the SQL once, and bind fills its five
 * placeholders from one entity on each insert.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FriendInsertionAdapter extends EntityInsertionAdapter<FriendEntity> {
    public FriendInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public String createQuery() {
        // OR ABORT: a stored id fails with a constraint error, which DispatchRunnable turns into a
        // status update.
        return "INSERT OR ABORT INTO `friends` (`id`,`name`,`picture`,`status`,`time`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement stmt, final FriendEntity value) {
        if (value.friendId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.friendId);
        }
        if (value.friendName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.friendName);
        }
        if (value.friendPicture == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.friendPicture);
        }
        stmt.bindLong(4, value.friendStatus);
        stmt.bindLong(5, value.friendTime);
    }
}
