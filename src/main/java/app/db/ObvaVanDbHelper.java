/*
 * Opens the local SQLite file ObvaVan.db through SQLiteOpenHelper and defines two tables:
 * tblObvaVan, holding product rows with price, rating and stock columns, and tblUpdateTime,
 * holding a creation time per ParentTypeKey. Helpers come from the constructor or the static
 * Companion instance. SQLiteOpenHelper calls onCreate the first time the file is opened, and
 * onUpgrade when the stored version is lower than DATABASE_VERSION; onUpgrade drops both tables
 * and then calls onCreate, so a version increase wipes all stored rows.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.LogUtil;

/**
 * The Class ObvaVanDbHelper.
 */
public final class ObvaVanDbHelper extends SQLiteOpenHelper {

	/** The Constant DATABASE_VERSION */
	private static final int DATABASE_VERSION = 7;

	/** The Constant DATABASE_NAME */
	private static final String DATABASE_NAME = "ObvaVan.db";

	/**
	 * Shared factory instance; Companion's constructor is private, so outside this class new
	 * helpers are obtained through this object.
	 */
	public static final Companion Companion = new Companion();
	
	/**
	 * Instantiates a new shop by brand database helper.
	 * 
	 * @param context
	 *            the context
	 */
	public ObvaVanDbHelper(Context context) {
		// A null CursorFactory selects the default cursors; DATABASE_VERSION is compared with the
		// version stored in the file to decide whether onCreate or onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

    /** The SQL creating the brand table. */
    private final String createBrandTableSql = "CREATE TABLE IF NOT EXISTS tblObvaVan ("
            + "[Id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "[ParentTypeKey] [varchar](100) NOT NULL,"
            + "[ParentProductType] [varchar](100) NOT NULL,"
            + "[DocumentId] [bigint] NOT NULL,"
            + "[ProductId] [bigint] NOT NULL,[ProductName]"
            + " [varchar](150) NULL,[DosageForm] [varchar](50) NULL,"
            + "[Active] [bit] NULL,[DeliveryDelayedDay]"
            + " [int] NULL,[Brand] [varchar](100) NULL,"
            + "[PrescriptionOTC] [char](1) NULL,"
            + "[DisplayName] [varchar](150) NULL,"
            + "[ProductImage] [varchar](200) NULL,"
            + "[DisplayRank] [numeric](8, 3) NULL,"
            + "[HasOffer] [char](1) NULL,[IsNew] [bit] NULL,"
            + "[IsFeatured] [bit] NULL,[IsRedeemable]"
            + " [bit] NULL,[IsCourierable] [bit] NULL,"
            + "[IsFoodProduct] [bit] NULL,"
            + "[DosageRestriction] [int] NULL,"
            + "[DosageAlert] [int] NULL,"
            + "[ProductStatus] [char](1) NULL,"
            + "[InteractiveModule] [varchar](20) NULL,"
            + "[InteractiveSubModule] [varchar](20) NULL,"
            + "[DosageFormDisplaySeq] [int] NULL,"
            + "[ProductAliasName] [varchar](150) NULL,"
            + "[MinQty] [int] NULL,[MRP]"
            + " [numeric](10, 2) NULL,[AppOfferPrice] [numeric](10, 2) NULL,"
            + "[AppDiscount] [numeric](10, 2) NULL,"
            + "[AvgRating] [numeric](4, 2) NULL,"
            + "[NumRating] [int] NULL,[OrderCount] [int] NULL,"
            + "[NumCustomer] [int] NULL,[IsOutOfStock]"
            + " [char](1) NULL,[PTR] [numeric](10, 2) NULL,"
            + "[PTROfferPrice] [numeric](10, 2) NULL,"
            + "[PTRDiscPercent] [numeric](10, 2) NULL,"
            + "[MfgGroup] [varchar](150) NULL,"
            + "[SchemeFreeBaseQtyOfferText] [varchar](500) NULL,"
            + "[LastMRP] [numeric](10, 2) NULL,[RefProductId]"
            + " [numeric](10, 2) NULL,"
            + "[CreatedOn] DATETIME NOT NULL DEFAULT (datetime('now','localtime')))";

	/** The SQL creating the update time table. */
	private final String createUpdateTableSql = "CREATE TABLE IF NOT EXISTS tblUpdateTime ("
			+ "[ParentTypeKey] [varchar](100),[CreatedOn]"
			+ " DATETIME NOT NULL DEFAULT (datetime('now','localtime')),UNIQUE("
			+ "ParentTypeKey) ON CONFLICT REPLACE"
			+ ")";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        // Both statements use IF NOT EXISTS, so running them on a database that already has the
        // tables does nothing; CreatedOn defaults to the local time of each insert.
        db.execSQL(createBrandTableSql);
        // UNIQUE with ON CONFLICT REPLACE means inserting an existing ParentTypeKey deletes the
        // old row first, so inserting key X twice leaves one row with the later CreatedOn;
        // ParentTypeKey allows NULL, and SQLite lets several NULL keys coexist.
        db.execSQL(createUpdateTableSql);
		// Reached only if both execSQL calls succeeded, since a thrown SQLException skips the
		// logging.
		LogUtil.logFailure("BelroViaDbHelper#onCreate->" + createBrandTableSql);
		LogUtil.logFailure("BelroViaDbHelper#onCreate->" + createUpdateTableSql);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.
	 * SQLiteDatabase, int, int)
	 */

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both versions are ignored: an upgrade from 3 to 7 does the same as one from 6 to 7,
		// dropping every row before onCreate rebuilds empty tables.
		db.execSQL("DROP TABLE IF EXISTS tblObvaVan");
		db.execSQL("DROP TABLE IF EXISTS tblUpdateTime");
		onCreate(db);
	}

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Creates a shop by brand database helper.
		 * 
		 * @param context
		 *            the context
		 * @return the shop by brand database helper
		 */
		public final ObvaVanDbHelper create(Context context) {
			// Each call builds a separate helper object on the same database file.
			return new ObvaVanDbHelper(context);
		}
	}
}
