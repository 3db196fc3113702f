/*
 * Defines the SQLite schema, version 1 in AppResponseCache.db, for a table of cached responses
 * keyed by tag; instances come only from the static factory because the constructor is private.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtil;

final class CacheDbHelper extends SQLiteOpenHelper {
    private CacheDbHelper(Context context) {
        super(context, "AppResponseCache.db", null, 1);
    }
    /**
     * UNIQUE(TAG) ON CONFLICT REPLACE keeps one row per tag: a second insert with the same tag
     * replaces the old row, and LastUpdated takes the local time of that insert.
     */
    private final String createTableSql = "CREATE TABLE [tblAppResponseCache] ("
            + "[Id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "[TAG]  TEXT NOT NULL, "
            + "[Response] TEXT NOT NULL, "
            + "[AppVersion] TEXT NOT NULL, "
            + "[AppVersionCode] TEXT NOT NULL, "
            + "[LastUpdated] DATETIME NOT NULL DEFAULT (datetime('now','localtime')), "
            + "UNIQUE(TAG) ON CONFLICT REPLACE);";

    public static final Factory factory = new Factory();
    public static final class Factory {
        private Factory() { super(); }
        public CacheDbHelper create(Context context) {
            return new CacheDbHelper(context);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first lets onUpgrade reuse this method after its own drop; on a new database
        // the drop does nothing.
        db.execSQL("DROP TABLE IF EXISTS [tblAppResponseCache]");
        db.execSQL(createTableSql);
        LogUtil.logError("onCreate " + createTableSql);
    }

    // Any schema change simply discards the cached responses and recreates the table
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS [tblAppResponseCache]");
        onCreate(db);
    }
}
