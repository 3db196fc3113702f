/*
 * Opens the local SQLite database ShopByCategory.db at schema version 5 and defines its two
 * tables: one holds product rows per category and keyword, the other a single timestamp row per
 * category. SQLiteOpenHelper calls onCreate on first open and onUpgrade when the stored version is
 * lower. The upgrade path drops both tables and rebuilds them, so every cached row is discarded.
 */
package app.category;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShopByCategoryDbHelper extends SQLiteOpenHelper  {


    /**
     * Shared factory instance; create builds a new helper for the given context.
     */
    public static final ShopByCategoryDbHelper.Companion Companion = new ShopByCategoryDbHelper.Companion((DefaultConstructorMarker)null);
    /**
     * Schema for the product cache; Id autoincrements, and CreatedOn defaults to the device's
     * local time at insert.
     */
    private final String createTableSql;
    /**
     * Schema for per-category timestamps; UNIQUE ON CONFLICT REPLACE makes a second insert for the
     * same CategoryId replace the old row, refreshing CreatedOn instead of failing.
     */
    private final String createUpdateTimeTableSql;

    /**
     * Runs when the database is first created and again from onUpgrade after the drops; IF NOT
     * EXISTS keeps a repeated call from failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL(this.createTableSql);
        db.execSQL(this.createUpdateTimeTableSql);
        LogUtil.logFailure("BelroViaDbHelper#onCreate->" + this.createTableSql);
        LogUtil.logFailure("BelroViaDbHelper#onCreate->" + this.createUpdateTimeTableSql);
    }

    /**
     * Any version increase drops both tables and lets onCreate rebuild them, so all cached data is
     * lost; oldVersion and newVersion are never consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        db.execSQL("DROP TABLE IF EXISTS tblShopByCategory");
        db.execSQL("DROP TABLE IF EXISTS tblUpdateTimeCategory");
        this.onCreate(db);
    }

    public ShopByCategoryDbHelper (Context context) {
        // Raising this version number is what triggers onUpgrade, and with it a full wipe of both
        // tables on existing installs.
        super(context, "ShopByCategory.db", null, 5);
        this.createTableSql = "CREATE TABLE IF NOT EXISTS tblShopByCategory ([Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,[CategoryId] [varchar](100) NOT NULL,[KeyWord]    [varchar](100) NOT NULL,[DocumentId] [bigint] NOT NULL,[ProductId] [bigint] NOT NULL,[ProductName] [varchar](150) NULL,[DosageForm] [varchar](50) NULL,[Active] [bit] NULL,[DeliveryDelayedDay] [int] NULL,[Brand] [varchar](100) NULL,[PrescriptionOTC] [char](1) NULL,[DisplayName] [varchar](150) NULL,[ProductImage] [varchar](200) NULL,[DisplayRank] [numeric](8, 3) NULL,[HasOffer] [char](1) NULL,[IsNew] [bit] NULL,[IsFeatured] [bit] NULL,[IsRedeemable] [bit] NULL,[IsCourierable] [bit] NULL,[IsFoodProduct] [bit] NULL,[DosageRestriction] [int] NULL,[DosageAlert] [int] NULL,[ProductStatus] [char](1) NULL,[InteractiveModule] [varchar](20) NULL,[InteractiveSubModule] [varchar](20) NULL,[DosageFormDisplaySeq] [int] NULL,[ProductAliasName] [varchar](150) NULL,[MinQty] [int] NULL,[MRP] [numeric](10, 2) NULL,[AppOfferPrice] [numeric](10, 2) NULL,[AppDiscount] [numeric](10, 2) NULL,[AvgRating] [numeric](4, 2) NULL,[NumRating] [int] NULL,[OrderCount] [int] NULL,[NumCustomer] [int] NULL,[IsOutOfStock] [char](1) NULL,[PTR] [numeric](10, 2) NULL,[PTROfferPrice] [numeric](10, 2) NULL,[PTRDiscPercent] [numeric](10, 2) NULL,[SchemeFreeBaseQtyOfferText] [varchar](500) NULL,[LastMRP] [numeric](10, 2) NULL,[RefProductId] [numeric](10, 2) NULL,[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
        this.createUpdateTimeTableSql = "CREATE TABLE IF NOT EXISTS tblUpdateTimeCategory ([CategoryId] [varchar](100),[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')),UNIQUE(CategoryId) ON CONFLICT REPLACE)";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ShopByCategoryDbHelper create(Context context) {
            return new ShopByCategoryDbHelper(context);
        }

    }
}
