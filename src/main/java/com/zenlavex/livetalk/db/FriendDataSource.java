/*
 * Turns each page of the active-friends query into FriendEntity objects for the paging library;
 * LimitOffsetDataSource adds LIMIT and OFFSET for each page and calls convertRows with the
 * resulting cursor.
 */
package com.zenlavex.livetalk.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

public final class FriendDataSource extends LimitOffsetDataSource<FriendEntity> {
    public FriendDataSource(RoomDatabase roomDatabase,
            RoomSQLiteQuery roomSQLiteQuery, boolean inTransaction, boolean dontLoadInitial,
            String... tableNames) {
        super(roomDatabase, roomSQLiteQuery, inTransaction, dontLoadInitial, tableNames);
    }

    @Override
    @NonNull
    public List<FriendEntity> convertRows(@NonNull final Cursor _cursor) {
        // Column names are the table's own (id, name, picture, status, time), while the entity
        // fields carry a friend prefix; getColumnIndexOrThrow throws if any of them is missing.
        final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfFriendPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        final int _cursorIndexOfFriendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfFriendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        // The cursor count sizes the list up front; each remaining row of the cursor becomes one
        // FriendEntity.
        final List<FriendEntity> _result = new ArrayList<FriendEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
            final FriendEntity _item;
            _item = new FriendEntity();
            // String columns are null-checked so NULL becomes a null field.
            if (_cursor.isNull(_cursorIndexOfFriendId)) {
                _item.friendId = null;
            } else {
                _item.friendId = _cursor.getString(_cursorIndexOfFriendId);
            }
            if (_cursor.isNull(_cursorIndexOfFriendName)) {
                _item.friendName = null;
            } else {
                _item.friendName = _cursor.getString(_cursorIndexOfFriendName);
            }
            if (_cursor.isNull(_cursorIndexOfFriendPicture)) {
                _item.friendPicture = null;
            } else {
                _item.friendPicture = _cursor.getString(_cursorIndexOfFriendPicture);
            }
            // Status and time are primitives, so they are read without a null check.
            _item.friendStatus = _cursor.getInt(_cursorIndexOfFriendStatus);
            _item.friendTime = _cursor.getLong(_cursorIndexOfFriendTime);
            _result.add(_item);
        }
        return _result;
    }
}
