/*
 * SQLiteOpenHelper for the "SearchHistory" database at schema version 2. onCreate builds a single
 * table, and onUpgrade drops and rebuilds it, so stored history is lost on upgrade.
 */
package app.search5;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

final class SearchHistoryDbHelper extends SQLiteOpenHelper {
    public static final DbHelperCompanion companion = new DbHelperCompanion();

    public SearchHistoryDbHelper(Context context) {
        super(context, "SearchHistory", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // UNIQUE on SearchQuery with ON CONFLICT REPLACE means a repeated query deletes its old
        // row and inserts a new one with a larger AUTOINCREMENT Id. That moves it to the top of
        // Id-descending lists.
        String sql = " CREATE TABLE IF NOT EXISTS [SearchHistory] ([Id] [INTEGER]  PRIMARY KEY AUTOINCREMENT NOT NULL, [SearchQuery] TEXT " +
            " NOT NULL, [Pincode] TEXT  NOT NULL,[CreatedDate] NOT NULL DEFAULT (DATETIME('now','localtime')),UNIQUE([SearchQuery]) ON CONFLICT REPLACE);";
        db.execSQL(sql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS [SearchHistory]");
        onCreate(db);
    }

    public static final class DbHelperCompanion {
        private DbHelperCompanion() {
        }

    }

}
