/*
 * Turns pages of the callHistory query into CallHistory objects for the paging library.
 * LimitOffsetDataSource runs the query with a LIMIT and OFFSET for each page and passes each
 * resulting cursor to convertRows. The table names given at construction are the ones whose
 * changes invalidate the source.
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

public final class CallHistoryDataSource extends LimitOffsetDataSource<CallHistory> {
    public CallHistoryDataSource(RoomDatabase roomDatabase,
            RoomSQLiteQuery roomSQLiteQuery, boolean inTransaction, boolean dontLoadInitial,
            String... tableNames) {
        super(roomDatabase, roomSQLiteQuery, inTransaction, dontLoadInitial, tableNames);
    }

    @Override
    @NonNull
    public List<CallHistory> convertRows(@NonNull final Cursor _cursor) {
        // Column positions are resolved by name once per page instead of once per row;
        // getColumnIndexOrThrow throws if a column is missing, so renaming a column without
        // updating these strings breaks loading.
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
        // The cursor count sizes the list up front; the loop then reads from the cursor's current
        // position onward, turning each row into one item.
        final List<CallHistory> _result = new ArrayList<CallHistory>(_cursor.getCount());
        while(_cursor.moveToNext()) {
            final CallHistory _item;
            _item = new CallHistory();
            // time, duration and status are primitives, so they are read directly without a null
            // check.
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            // Each string column is null-checked first so a NULL column yields a null field.
            if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
            } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
            } else {
                _item.id = _cursor.getString(_cursorIndexOfId);
            }
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            if (_cursor.isNull(_cursorIndexOfLocation)) {
                _item.location = null;
            } else {
                _item.location = _cursor.getString(_cursorIndexOfLocation);
            }
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            if (_cursor.isNull(_cursorIndexOfPicture)) {
                _item.picture = null;
            } else {
                _item.picture = _cursor.getString(_cursorIndexOfPicture);
            }
            _result.add(_item);
        }
        return _result;
    }
}
