/*
 * Creates and versions the SQLite file "LocalCart.db", which holds tblLocalCart, the table
 * LocalCartDatabase reads and writes. Companion.create builds a helper, and LocalCartDatabase
 * keeps the one it gets for its writable database.
 */
package app.cart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalCartDbHelper extends SQLiteOpenHelper {

    public static final Companion Companion = new Companion();

    /**
     * UNIQUE(ProductId) ON CONFLICT REPLACE keeps one row per product; CreatedOn is filled with
     * local time on insert, and Id is assigned automatically.
     */
    private final String createTableSql ="CREATE TABLE IF NOT EXISTS tblLocalCart ( [Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [ProductId] [bigint] NOT NULL, " +
                    "[ProductName] [varchar](150) NULL, [PrescriptionOTC] [char](1) NULL, [DisplayName] [varchar](150) NULL, [ProductImage] [varchar](200) NULL, " +

                    "[DisplayRank] [numeric](8, 3) NULL, [IsFeatured] [bit] NULL, [IsRedeemable] [bit] NULL, [IsCourierable] [bit] NULL, [IsFoodProduct] [bit] NULL, " +
                    "[DosageRestriction] [int] NULL, [DosageAlert] [int] NULL, [ProductStatus] [char](1) NULL, [ProductAliasName] [varchar](150) NULL, [MRP] [numeric](10, 2) NULL, " +
                    "[AppOfferPrice] [numeric](10, 2) NULL, [AppDiscount] [numeric](10, 2) NULL, [Quantity] [numeric](10, 2) NULL, [MinQty]   [int] NULL," +
                "[PTR] [numeric](10, 2) NULL,[PTROfferPrice] [numeric](10, 2) NULL,[PTRDiscount] [numeric](10, 2) NULL," +
                   "[MfgGroup] [varchar](150) NULL, [InteractiveModule] [varchar](150) NULL, " +
                    "[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')),UNIQUE(ProductId) ON CONFLICT REPLACE)";

    public LocalCartDbHelper(Context context) {
        // Raising this version number triggers onUpgrade on devices that have an older file.
        super(context, "LocalCart.db", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, so any existing cart contents are lost and
        // no data is migrated.
        db.execSQL("DROP TABLE IF EXISTS tblLocalCart");
        onCreate(db);
    }

    public static final class Companion {
        private Companion() {

        }

        public LocalCartDbHelper create(Context c) {
            return new LocalCartDbHelper(c);
        }
    }
}
