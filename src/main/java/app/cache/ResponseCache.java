/*
 * Stores responses as text in tblAppResponseCache, one per tag, through two static entry points
 * that open the database lazily. Both methods and openDatabase synchronize on the class, so the
 * shared helper and connection are created once and reused across calls. Failures are printed and
 * swallowed: reads then return an empty string and writes store nothing.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.util.DeviceInfo;
import app.util.LogUtil;

public final class ResponseCache {

    /**
     * Opened again by openDatabase whenever it is null or closed.
     */
    private static SQLiteDatabase database;
    private static CacheDbHelper cacheHelper;

    private static synchronized void openDatabase(Context context) {
        if (context == null)
            return;
        try {
            if (cacheHelper == null) {
                cacheHelper = CacheDbHelper.factory.create(context);
            }
            // If opening throws, database keeps its previous value, and the caller's next use of
            // it fails inside that caller's own catch.
            if (database == null || !database.isOpen()) {
                database = cacheHelper.getWritableDatabase();
            }
            LogUtil.logError("AppResponseCache Opened " + database.isOpen());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    static public synchronized String getResponse(Context context, String TAG) {
        String response = "";
        if (context == null)
            return response;
        Cursor cursor = null;
        try {
            openDatabase(context);
            String query = "SELECT [Response] FROM [tblAppResponseCache] WHERE [TAG] = ?;";
            cursor = database.rawQuery(query, new String[]{TAG});
            // An unknown tag returns the empty string, the same value returned for a null context
            // or an error, so callers cannot tell these cases apart.
            if (cursor.getCount() <= 0) {
                cursor.close();
                return response;
            }
            // The UNIQUE constraint allows at most one row per tag, so only the first row is read.
            cursor.moveToFirst();
            response = cursor.getString(0);
            cursor.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    static public synchronized void storeResponse(Context context, String TAG, String response) {
        if (context == null)
            return;
        LogUtil.logError("storeResponse " + TAG);
        try {
            openDatabase(context);
            // endTransaction in the finally commits only if setTransactionSuccessful was reached,
            // so a failed bind or insert rolls back.
            database.beginTransaction();
            try {
                final String query = "INSERT OR REPLACE INTO [tblAppResponseCache] " +
                        " ([TAG],[Response],[AppVersion],[AppVersionCode]) " +
                        " VALUES(?,?,?,?);";
                SQLiteStatement statement = database.compileStatement(query);
                try {
                    statement.bindString(1, TAG);
                    // bindString rejects null with an IllegalArgumentException, so a null tag or
                    // response is caught below and nothing is stored.
                    statement.bindString(2, response);
                    // The app's version name and version code are saved with each response.
                    statement.bindString(3, DeviceInfo.getVersionName(context));
                    statement.bindString(4, String.valueOf(DeviceInfo.getVersionCode(context)));
                    statement.executeInsert();
                } finally {
                    statement.close();
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
