/*
 * Static, synchronized helpers that read, add and remove recent search queries in the
 * SearchHistory table, with reads scoped to the current pincode. Each call opens its own
 * SearchHistoryDbHelper, does its work, and closes the database and helper, so no connection is
 * shared between calls. Class-level synchronization serializes the three methods. Database
 * failures inside each try are caught and printed, leaving an empty or partial result instead of
 * an exception.
 */
package app.search5;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.util.AppConstants;
import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryStore {

    public static final synchronized List<String> getSearchHistory(Context context) {
        if (null == context) {
            return CollectionsKt.emptyList();
        }

        List<String> list = new ArrayList<>();
        try {
            SQLiteOpenHelper helper = new SearchHistoryDbHelper(context);
            SQLiteDatabase db = null;
            if ((null == (db = helper.getWritableDatabase()))) {
                return CollectionsKt.emptyList();
            }

            String pin = String.valueOf(AppConstants.getPincode(context));
            // Returns at most ten queries for the current pincode, newest Id first.
            Cursor cursor = db.rawQuery("SELECT * FROM [SearchHistory] WHERE [Pincode] = ? ORDER BY [Id] DESC LIMIT 10;", new String[]{pin});
            // On an empty cursor, isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Column index 1 is SearchQuery, given the table's column order Id, SearchQuery,
                // Pincode, CreatedDate.
                list.add(cursor.getString(1));
                cursor.moveToNext();
            }

            cursor.close();
            db.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static final synchronized void addSearch(Context context, String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        // A null context or a blank query returns without opening the database.
        if (!((null != context) && (!AppUtils.isBlankValue(query)))) {
            return;
        }

        try {
            SQLiteOpenHelper helper = new SearchHistoryDbHelper(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            try {
                // The stored text is the replaceSpecialChars form; if hasValue rejects the result,
                // neither trimming nor insert happens.
                String text = AppUtils.replaceSpecialChars(query);
                if (AppUtils.hasValue(text)) {
                    // Trimming runs before the insert and outside the transaction, keeping the ten
                    // newest rows across all pincodes. A new query then makes eleven rows until
                    // the next add; a repeated one stays at ten.
                    database.execSQL("DELETE FROM [SearchHistory] WHERE [Id] NOT IN ( SELECT [Id] FROM [SearchHistory] ORDER BY [Id] DESC LIMIT 10)");
                    database.beginTransaction();
                    try {
                        // A query that already exists replaces its row through the table's ON
                        // CONFLICT REPLACE, even if the old row had another pincode.
                        String sql = "INSERT INTO [SearchHistory] ([SearchQuery],[Pincode]) VALUES(?,?)";
                        SQLiteStatement statement = database.compileStatement(sql);
                        try {
                            statement.bindString(1, text);
                            String pincode = AppConstants.getPincode(context);
                            statement.bindString(2, pincode);
                            statement.executeInsert();
                        } finally {
                            statement.close();
                        }
                        // Success is marked only after executeInsert returns; if it throws,
                        // endTransaction rolls the insert back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            } finally {
                // The database and helper are closed on every path out of the inner try, including
                // thrown exceptions.
                database.close();
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final synchronized void deleteSearch(Context context, String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        if (null == context) {
            return;
        }

        try {
            SQLiteOpenHelper helper = new SearchHistoryDbHelper(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            // Matches the exact stored text for any pincode; since addSearch stores the
            // replaceSpecialChars form, a raw query matches only if that call would leave it
            // unchanged.
            database.execSQL("DELETE FROM SearchHistory WHERE [SearchQuery] = ?;", new Object[]{query});
            database.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
