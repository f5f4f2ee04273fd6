/*
 * One insertion adapter that serves two tables, chosen by kind: callHistory rows when kind is 0
 * and coin rows otherwise. Room's EntityInsertionAdapter compiles createQuery once and calls bind
 * for each entity, so both methods must agree on kind. Callers must pass the entity type that
 * their kind expects.
 */
package com.zenlavex.livetalk.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Declared on the raw EntityInsertionAdapter type, so bind receives Object and casts by kind;
 * passing a CoinEntity to a kind-0 adapter throws ClassCastException.
 */
public final class MultiInsertionAdapter extends EntityInsertionAdapter {
    // 0 inserts into callHistory, any other value into coin
    public final int kind;

    public MultiInsertionAdapter(RoomDatabase db, int kind) {
        super(db);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Case 1 only breaks, so kind 1 and any other non-zero value reach the coin insert below.
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `callHistory` (`time`,`name`,`id`,`duration`,`location`,`status`,`picture`) VALUES (?,?,?,?,?,?,?)";
            case 1:
                break;
        }
        // OR REPLACE overwrites the value of an existing field, whereas the callHistory form
        // aborts on a duplicate time key.
        return "INSERT OR REPLACE INTO `coin` (`field`,`value`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object value) {
        switch (this.kind) {
            case 0:
                // Placeholders 1 to 7 follow the callHistory column list; strings are null-checked
                // and ints are bound as longs.
                CallHistory callHistory = (CallHistory) value;
                statement.bindLong(1, callHistory.time);
                if (callHistory.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, callHistory.name);
                }
                if (callHistory.id == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, callHistory.id);
                }
                statement.bindLong(4, callHistory.duration);
                if (callHistory.location == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, callHistory.location);
                }
                statement.bindLong(6, callHistory.status);
                if (callHistory.picture == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, callHistory.picture);
                }
                return;
            default:
                // Every non-zero kind lands here, matching the fall-through to the coin insert in
                // createQuery.
                CoinEntity coinEntity = (CoinEntity) value;
                if (coinEntity.field == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, coinEntity.field);
                }
                // Field goes in placeholder 1 and value in 2, the column order of the coin insert.
                statement.bindLong(2, coinEntity.value);
                return;
        }
    }
}
