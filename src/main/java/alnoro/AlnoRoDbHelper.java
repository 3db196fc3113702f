/*
 * Defines the schema of the local database and creates it: a header table storing one text value
 * per row and a product table keyed by a unique ProductId. The SQL is built in the constructor,
 * and SQLiteOpenHelper runs onCreate or onUpgrade only when the database is first opened. Any
 * version change drops both tables and recreates them empty. Callers obtain helpers through the
 * static factory.
 */
package alnoro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns AlnoRo.db with a header table and a product table.
 */
public final class AlnoRoDbHelper extends SQLiteOpenHelper {


    /**
     * Assigned in the constructor, before onCreate can run, because SQLiteOpenHelper invokes
     * onCreate only when the database is first opened.
     */
    private final String createHeaderTableSql;

    private final String createProductTableSql;

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(createHeaderTableSql);
        db.execSQL(createProductTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        db.execSQL("DROP TABLE IF EXISTS tblAlnoRoHeader");
        db.execSQL("DROP TABLE IF EXISTS tblAlnoRoProduct");
        onCreate(db);
    }

    public AlnoRoDbHelper(Context context){
        super(context, DB_NAME, (SQLiteDatabase.CursorFactory)null, DATABASE_VERSION);
        String sql = "CREATE TABLE IF NOT EXISTS tblAlnoRoHeader ( [Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [CartHeader] [Text] NOT NULL, [EntryOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";
        this.createHeaderTableSql = sql;
        // UNIQUE(ProductId) ON CONFLICT REPLACE makes a duplicate ProductId replace the old row;
        // EntryOn defaults to local time when the row is written.
        sql = "CREATE TABLE IF NOT EXISTS tblAlnoRoProduct ( [Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [ProductId] [bigint] NOT NULL, [ProductName] [varchar](150) NULL, [PrescriptionOTC] [char](1) NULL, [DisplayName] [varchar](150) NULL, [ProductImage] [varchar](200) NULL, [DisplayRank] [numeric](8, 3) NULL, [IsFeatured] [bit] NULL, [IsRedeemable] [bit] NULL, [IsCourierable] [bit] NULL, [IsFoodProduct] [bit] NULL, [DosageRestriction] [int] NULL, [DosageAlert] [int] NULL, [ProductStatus] [char](1) NULL, [ProductAliasName] [varchar](150) NULL, [MRP] [numeric](10, 2) NULL, [AppOfferPrice] [numeric](10, 2) NULL, [AppDiscount] [numeric](10, 2) NULL, [Quantity] [numeric](10, 2) NULL, [MinQty]   [int] NULL,[PTR] [numeric](10, 2) NULL,[PTROfferPrice] [numeric](10, 2) NULL,[PTRDiscount] [numeric](10, 2) NULL,[FreeQty]   [int] NULL,[IsNonReturnable]   [int] NULL,[InteractiveModule] [varchar](150) NULL, [GSTPercentage] [numeric](10, 2) NULL,[IsIcePacked] [numeric](10, 2) NULL,[DealQty] [numeric](10, 2) NULL,[EntryOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')),UNIQUE(ProductId) ON CONFLICT REPLACE)";
        this.createProductTableSql = sql;
    }



    /**
     * Has a private constructor, so the static factory field is the only instance.
     */
    public static final class Factory {
        public final AlnoRoDbHelper create(Context context){
            return new AlnoRoDbHelper(context);
        }

        private Factory(){
        }
    }

    public static final AlnoRoDbHelper.Factory factory = new AlnoRoDbHelper.Factory();
    /**
     * Raising this number makes the next open run onUpgrade, which wipes both tables.
     */
    private final static int DATABASE_VERSION = 7;
    private final static String DB_NAME = "AlnoRo.db";
}
