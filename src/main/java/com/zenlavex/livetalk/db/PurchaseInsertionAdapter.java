/*
 * Binds a Purchase2 into Room's prepared insert for the purchase table; EntityInsertionAdapter
 * compiles createQuery once and calls bind for each entity inserted.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PurchaseInsertionAdapter extends EntityInsertionAdapter<Purchase2> {
    public PurchaseInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    @NonNull
    public String createQuery() {
        // OR ABORT makes inserting an id that already exists fail instead of overwriting the
        // stored token and flags.
        return "INSERT OR ABORT INTO `purchase` (`id`,`token`,`credited`,`consumed`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(@NonNull final SupportSQLiteStatement stmt,
            final Purchase2 value) {
        // Placeholders follow the column list: id 1, token 2, credited 3, consumed 4; strings are
        // null-checked before binding.
        if (value.id == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.id);
        }
        if (value.token == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.token);
        }
        stmt.bindLong(3, value.credited);
        stmt.bindLong(4, value.consumed);
    }
}
