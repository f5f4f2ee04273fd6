/*
 * Connects AppDatabase to SQLite. The RoomOpenHelper delegate creates the tables in a fresh file.
 * On each open it stores the database and starts invalidation tracking, so observed queries hear
 * of writes to any table in TABLES. Each DAO is built on first request and reused afterwards.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the shape Room's processor gives: the five tables, an invalidation tracker
 * that knows them all, and one lazily made DAO of each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Must list every created table, because the tracker, dropAllTables and clearAllTables all
     * work from it. A table left out is never tracked, dropped or cleared.
     */
    private static final String[] TABLES = {"callHistory", "chats", "coin", "purchase", "friends"};

    /**
     * volatile so that a DAO published by one thread's double-checked creation is seen whole by
     * the others.
     */
    private volatile ChatDaoImpl _chatDao;
    private volatile FriendDaoImpl _friendDao;
    private volatile CoinDaoImpl _coinDao;
    private volatile PurchaseDaoImpl _purchaseDao;
    private volatile CallHistoryDaoImpl _callHistoryDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 1 must match the version in @Database. The two strings after the delegate are
        // the identity hash and its legacy form, which Room stores in room_master_table and
        // compares on each open. Changing them makes an existing file fail to open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // time alone is the key, so no two history rows can share a time value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `callHistory` (`time` INTEGER NOT NULL, `name` TEXT, `id` TEXT, `duration` INTEGER NOT NULL, `location` TEXT, `status` INTEGER NOT NULL, `picture` TEXT, PRIMARY KEY(`time`))");
                // Keyed by id and time together, so one id holds many messages, one per time
                // value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `time` INTEGER NOT NULL, `message` TEXT, `type` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `sending` INTEGER NOT NULL, PRIMARY KEY(`id`, `time`))");
                // One row per field name, with the value stored as an integer.
                db.execSQL("CREATE TABLE IF NOT EXISTS `coin` (`field` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`field`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `purchase` (`id` TEXT NOT NULL, `token` TEXT, `credited` INTEGER NOT NULL, `consumed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `friends` (`id` TEXT NOT NULL, `name` TEXT, `picture` TEXT, `status` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase must be set before internalInitInvalidationTracker, which sets up
                // tracking on this connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the tables.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "livetalk-schema-1", "livetalk-schema-1");
        // The helper factory from the configuration opens the named file, with the RoomOpenHelper
        // as its callback.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(callback).build());
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views, so only the tables listed in TABLES
        // are watched.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database opens the file first if needed.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Runs as one transaction, so an exception empties none of the tables rather than only
            // some.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public ChatDao chatDao() {
        // Double-checked under this instance's lock, so concurrent callers all get the same DAO.
        if (_chatDao == null) {
            synchronized (this) {
                if (_chatDao == null) {
                    _chatDao = new ChatDaoImpl(this);
                }
            }
        }
        return _chatDao;
    }

    @Override
    public FriendDao friendDao() {
        if (_friendDao == null) {
            synchronized (this) {
                if (_friendDao == null) {
                    _friendDao = new FriendDaoImpl(this);
                }
            }
        }
        return _friendDao;
    }

    @Override
    public CoinDao coinDao() {
        if (_coinDao == null) {
            synchronized (this) {
                if (_coinDao == null) {
                    _coinDao = new CoinDaoImpl(this);
                }
            }
        }
        return _coinDao;
    }

    @Override
    public PurchaseDao purchaseDao() {
        if (_purchaseDao == null) {
            synchronized (this) {
                if (_purchaseDao == null) {
                    _purchaseDao = new PurchaseDaoImpl(this);
                }
            }
        }
        return _purchaseDao;
    }

    @Override
    public CallHistoryDao callHistoryDao() {
        if (_callHistoryDao == null) {
            synchronized (this) {
                if (_callHistoryDao == null) {
                    _callHistoryDao = new CallHistoryDaoImpl(this);
                }
            }
        }
        return _callHistoryDao;
    }
}
