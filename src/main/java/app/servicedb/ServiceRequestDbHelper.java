/*
 * Defines the SQLite file ServiceRequest.db with four image tables: two keyed by order and
 * product, and two by category. ImageDatabase gets a helper through FACTORY and asks it for a
 * writable database. At that point SQLiteOpenHelper calls onCreate for a new file, or onUpgrade
 * when the stored version is lower than the one given here. The table statements are built in the
 * constructor and run in onCreate.
 */
package app.servicedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceRequestDbHelper extends SQLiteOpenHelper {

    private final String selectedImageTableSql;
    private final String uploadedImageTableSql;
    private final String selectedImageByCatTableSql;
    private final String uploadedImageByCatTableSql;

    public ServiceRequestDbHelper(Context context) {
        // Version 1 is the schema version stored in the file. Raising it makes the next open run
        // onUpgrade, which discards every stored row.
        super(context, "ServiceRequest.db", null, 1);
        // ProductId and CategoryId are declared bigint, which gives them integer affinity, so
        // numeric strings bound by ImageDatabase are stored and compared as integers. CreatedOn
        // fills itself with local time when an insert omits it.
        this.selectedImageTableSql = "CREATE TABLE IF NOT EXISTS tblSelectedImage ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[OrderId] [varchar](100) NULL,[ProductId] [bigint] NOT NULL,[ProductImage] [varchar](500) NULL,[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
        this.uploadedImageTableSql = "CREATE TABLE IF NOT EXISTS tblUploadedImage ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[OrderId] [varchar](100) NULL,[ProductId] [bigint] NOT NULL,[ProductImage] [varchar](500) NULL,[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
        this.selectedImageByCatTableSql = "CREATE TABLE IF NOT EXISTS tblSelectedImageByCat ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[CategoryId] [bigint] NOT NULL,[ProductImage] [varchar](500) NULL,[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
        this.uploadedImageByCatTableSql = "CREATE TABLE IF NOT EXISTS tblUploadedImageByCat ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[CategoryId] [bigint] NOT NULL,[ProductImage] [varchar](500) NULL,[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // SQLiteOpenHelper runs this once for a fresh file, inside its own transaction, so a
        // failing statement leaves no tables behind.
        db.execSQL(selectedImageTableSql);
        db.execSQL(uploadedImageTableSql);
        db.execSQL(selectedImageByCatTableSql);
        db.execSQL(uploadedImageByCatTableSql);
        LogUtil.logFailure("ServiceRequestDbHelper#onCreate->"+selectedImageTableSql);
        LogUtil.logFailure("ServiceRequestDbHelper#onCreate->"+uploadedImageTableSql);
        LogUtil.logFailure("ServiceRequestDbHelper#onCreate->"+selectedImageByCatTableSql);
        LogUtil.logFailure("ServiceRequestDbHelper#onCreate->"+uploadedImageByCatTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Any schema change drops all tables and recreates them
        db.execSQL("DROP TABLE IF EXISTS tblSelectedImage");
        db.execSQL("DROP TABLE IF EXISTS tblUploadedImage");
        db.execSQL("DROP TABLE IF EXISTS tblSelectedImageByCat");
        db.execSQL("DROP TABLE IF EXISTS tblUploadedImageByCat");
        onCreate(db);
    }


    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new helper on each call. ImageDatabase calls this once and keeps the result.
         */
        public ServiceRequestDbHelper create(Context context) {
            return new ServiceRequestDbHelper(context);
        }
    }

    public static final Factory FACTORY = new Factory(null);
}
