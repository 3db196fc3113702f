/*
 * Provides a local store for product rows and cart header strings in the SQLite database opened
 * through AlnoRoDbHelper. Each public method first calls openDatabase, which creates the helper
 * and a writable database once and keeps both in fields that every later call shares. Products are
 * written in bulk inside one transaction with a single compiled statement and read back by
 * building a new ProductInfo per row. The header table is used as a plain list of text values,
 * with separate calls to append, read and clear. A single shared instance is handed out through
 * the Companion.
 */
package alnoro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import app.util.LogUtil;

import app.order.ProductInfo;

import static app.util.AppUtils.hasValue;

/**
 * Suppresses the lint warning that getColumnIndex may return -1; the read methods pass its result
 * straight to the cursor getters, so each requested name has to be in that query's column list.
 */
@SuppressLint("Range")
public final class AlnoRoDao {
    /**
     * Opened lazily by openDatabase and reused by every method afterwards; nothing in this class
     * closes it.
     */
    private SQLiteDatabase database;
    private AlnoRoDbHelper dbHelper;
    /**
     * Built once in the constructor with 28 columns and 28 placeholders; INSERT OR REPLACE,
     * together with the table's UNIQUE(ProductId) constraint, makes a second insert of the same
     * ProductId overwrite the earlier row instead of failing.
     */
    private final String insertProductQuery;


    public AlnoRoDao(){
        insertProductQuery = "INSERT OR REPLACE INTO [tblAlnoRoProduct] (" +
                "[ProductId]," +
                "[ProductName]," +
                "[DisplayName]," +
                "[PrescriptionOTC]," +
                "[ProductImage]," +
                "[DisplayRank]," +
                "[IsFeatured]," +
                "[IsRedeemable]," +
                "[IsCourierable]," +
                "[IsFoodProduct]," +
                "[DosageRestriction]," +
                "[DosageAlert]," +
                "[ProductStatus]," +
                "[ProductAliasName]," +
                "[MRP]," +
                "[AppOfferPrice]," +
                "[AppDiscount]," +
                "[Quantity]," +
                "[MinQty]," +
                "[PTR]," +
                "[PTROfferPrice]," +
                "[PTRDiscount]," +
                "[FreeQty]," +
                "[IsNonReturnable]," +
                "[InteractiveModule]," +
                "[GSTPercentage]," +
                "[IsIcePacked]," +
                "[DealQty]" +
                ") VALUES(" +
                "?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?" +
                ")";
    }



    /**
     * Checks the two required values before binding anything, so a product without ProductId or
     * PrescriptionOTC throws IllegalArgumentException and writes nothing. Every other position is
     * bound as text: missing optional strings become "" or "0", and int getters are turned into
     * text by concatenation, so a min quantity of 5 is bound as "5".
     */
    private void bindProduct(SQLiteStatement s, ProductInfo product) {
        if (!hasValue(product.getProductId())) {
            throw new IllegalArgumentException("ProductId Can't be empty or null");
        }

        if (!hasValue(product.getPrescriptionOtc())) {
            throw new IllegalArgumentException("PrescriptionOTC Can't be empty or null");
        }

        // Positions 1 to 28 follow the column order in insertProductQuery, so adding a column
        // means inserting a placeholder and shifting every later index here.
        s.bindString(1, product.getProductId());
        s.bindString(2, hasValue(product.getProductName()) ? product.getProductName() : "");
        s.bindString(3, hasValue(product.getProductDisplayName()) ? product.getProductDisplayName() : "");
        s.bindString(4, product.getPrescriptionOtc());
        s.bindString(5, hasValue(product.getProductImageLink()) ? product.getProductImageLink() : "");
        s.bindString(6, "" + product.getMinQty());
        s.bindString(7, "" + product.getMaxOrderQty());
        s.bindString(8, hasValue(product.getCategoryName()) ? product.getCategoryName() : "");
        s.bindString(9, "" + product.getIsCourierable());
        s.bindString(10, "" + product.getStockStatus());
        s.bindString(11, "" + product.getDosageRestriction());
        s.bindString(12, "" + product.getDosageAlert());
        s.bindString(13, hasValue(product.getManufacturerCode()) ? product.getManufacturerCode() : "");
        s.bindString(14, hasValue(product.getPrescriptionType()) ? product.getPrescriptionType() : "");
        s.bindString(15, hasValue(product.getItemBasePrice()) ? product.getItemBasePrice() : "0");
        s.bindString(16, hasValue(product.getOfferPriceText()) ? product.getOfferPriceText() : "0");
        s.bindString(17, hasValue(product.getBrandLabel()) ? product.getBrandLabel() : "0");
        int freeQty = product.getFreeQty();
        s.bindString(18, "" + product.getItemQuantity());
        s.bindString(19, "" + product.getBbMinQty());
        s.bindString(20, hasValue(product.getPtr()) ? product.getPtr(): "0");
        s.bindString(21, hasValue(product.getPtrMarginValue()) ? product.getPtrMarginValue(): "0");
        s.bindString(22, hasValue(product.getPtrDiscPercent()) ? product.getPtrDiscPercent(): "0");
        s.bindString(23, String.valueOf(freeQty));
        s.bindString(24, hasValue(product.getIsNonReturnable()) ? product.getIsNonReturnable(): "0");
        s.bindString(25, hasValue(product.getInteractiveModule()) ? product.getInteractiveModule(): "");
        s.bindString(26, hasValue(product.getGstPercentage()) ? product.getGstPercentage(): "0");
        s.bindString(27, hasValue(product.getIsIcePacked()) ? product.getIsIcePacked(): "0");
        s.bindString(28, hasValue(product.dealQty) ? product.dealQty: "0");
        // All 28 positions are bound again for each product, so no value from the previous row can
        // carry over when the compiled statement is reused.
        s.executeInsert();
        LogUtil.logError("Id->" + product.getProductId() + " inserted");
    }

    /**
     * The Context is used only on the first call; once dbHelper and database exist, later contexts
     * are ignored.
     */
    private void openDatabase(Context c) {
        if (dbHelper == null)
            dbHelper = AlnoRoDbHelper.factory.create(c);
        if (database == null)
            database = dbHelper.getWritableDatabase();
    }
    /**
     * Runs every product through one compiled statement inside a single transaction, so the rows
     * commit together. An empty list commits an empty transaction.
     */
    public void insertProducts(Context c, ArrayList<ProductInfo> products) {
        openDatabase(c);
        SQLiteStatement s = database.compileStatement(insertProductQuery);
        database.beginTransaction();
        try {
            for (ProductInfo product : products) {
                bindProduct(s, product);
            }
        // Reached only after every product has been bound and inserted; if bindProduct throws,
        // this is skipped and endTransaction rolls back all rows inserted so far.
        database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure so the statement is always released and the
            // transaction always ended.
            s.close();
            database.endTransaction();
        }
    }

    /**
     * Deletes every product row in one statement, outside any transaction.
     */
    public void clearProducts(Context c) {
        openDatabase(c);
        database.execSQL("DELETE FROM [tblAlnoRoProduct];");
    }

    /**
     * Returns one new ProductInfo per stored row, in the order SQLite yields them, or an empty
     * list when the table has no rows.
     */
    public ArrayList<ProductInfo> getAllProducts(Context c) {
        ArrayList<ProductInfo> products = new ArrayList<>();
        openDatabase(c);
        String query = " SELECT [ProductId],[ProductName],[DisplayName], [PrescriptionOTC],[IsRedeemable],[IsCourierable], [IsFoodProduct],[DosageRestriction],[DosageAlert], [MRP],[AppOfferPrice],[AppDiscount],[ProductImage],[Quantity],[MinQty], [PTR],[PTROfferPrice],[PTRDiscount],[FreeQty],[IsNonReturnable],[InteractiveModule],[GSTPercentage],[IsIcePacked],[DealQty] FROM [tblAlnoRoProduct]";
        Cursor cursor = database.rawQuery(query, null);
        LogUtil.logFailure("<---getAllItemsCount--->" + cursor.getCount());
        // With a count of zero the loop is skipped entirely; otherwise it walks from the first row
        // until the cursor passes the last.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                productInfo.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                productInfo.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
                productInfo.setPrescriptionOtc(cursor.getString(cursor.getColumnIndex("PrescriptionOTC")));

                productInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                productInfo.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                productInfo.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                productInfo.setDosageRestriction(cursor.getInt(cursor.getColumnIndex("DosageRestriction")));
                productInfo.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));
                productInfo.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                productInfo.setDeliveryNote(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                productInfo.setOfferPrice(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                productInfo.setBrandLabel(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                productInfo.setMrpText(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                productInfo.setProductImageLink(cursor.getString(cursor.getColumnIndex("ProductImage")));
                productInfo.setItemQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                productInfo.setBbMinQty(cursor.getInt(cursor.getColumnIndex("MinQty")));
                productInfo.setPtr(cursor.getString(cursor.getColumnIndex("PTR")));
                productInfo.setPtrMarginValue(cursor.getString(cursor.getColumnIndex("PTROfferPrice")));
                productInfo.setPtrDiscPercent(cursor.getString(cursor.getColumnIndex("PTRDiscount")));
                productInfo.setFreeQty(cursor.getInt(cursor.getColumnIndex("FreeQty")));
                productInfo.setIsNonReturnable(cursor.getString(cursor.getColumnIndex("IsNonReturnable")));
                productInfo.setInteractiveModule(cursor.getString(cursor.getColumnIndex("InteractiveModule")));
                productInfo.setGstPercentage(cursor.getString(cursor.getColumnIndex("GSTPercentage")));
                productInfo.setIsIcePacked(cursor.getString(cursor.getColumnIndex("IsIcePacked")));
                productInfo.dealQty = cursor.getString(cursor.getColumnIndex("DealQty"));
                products.add(productInfo);
                cursor.moveToNext();
            }
        }
        // Closed only after the loop finishes; the list is returned even when it is empty.
        cursor.close();
        return products;
    }


    /**
     * Returns the Quantity stored for one ProductId, or 0 when no row has that id.
     */
    public int getItemQuantity(Context c, String itemId){
        openDatabase(c);
        String query = "SELECT [Quantity] FROM [tblAlnoRoProduct] WHERE [ProductId] =?;";
        Cursor cursor = database.rawQuery(query, new String[]{itemId});
        // On an empty cursor this returns false and does nothing; the value is read only after the
        // count check confirms a row exists.
        cursor.moveToFirst();
        int qty = 0;
        if (cursor.getCount() > 0) {
            qty = cursor.getInt(0);
        }
        cursor.close();
        LogUtil.logFailure("<---getItemQuantity--->" + query + "-->" + qty);
        return qty;
    }


    /**
     * The id is passed as a bound argument rather than concatenated into the SQL text.
     */
    public void deleteProduct(Context c, String id){
        openDatabase(c);
        database.execSQL("DELETE FROM [tblAlnoRoProduct] WHERE [ProductId]=?;", new Object[]{id});
    }

    /**
     * Deletes every stored header row.
     */
    public void clearCartHeaders(Context c){
        openDatabase(c);
        database.execSQL("DELETE FROM [tblAlnoRoHeader];");
    }


    /**
     * Returns CartHeader from the first row the query yields, or null when the table is empty;
     * with no ORDER BY, which row comes first when several exist is left to SQLite.
     */
    public String getCartHeader(Context c){
        openDatabase(c);
        String header = null;
        Cursor cursor = database.rawQuery("SELECT [CartHeader] FROM [tblAlnoRoHeader] ;", null );
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            header = cursor.getString(cursor.getColumnIndex("CartHeader"));
        }
        cursor.close();
        return header;
    }

    /**
     * Appends a new row on each call without removing older ones; CartHeader is declared NOT NULL,
     * so header must not be null.
     */
    public void insertCartHeader(Context c, String header){
        LogUtil.logError("insertCartHeader header-> " + header);
        openDatabase(c);
        database.beginTransaction();
        database.execSQL("INSERT INTO [tblAlnoRoHeader]" +
                " ([CartHeader]) " +
                "VALUES(?)", new Object[]{header});
        LogUtil.logError("insertCartHeader successfully ");
        database.setTransactionSuccessful();
        database.endTransaction();
    }


    /**
     * Shared instance, filled either by setInstance or lazily by Companion.getInstance on its
     * first call.
     */
    private static AlnoRoDao instance;
    public static final Companion companion = new Companion();
    public static final class Companion {
        /**
         * Creates the instance on the first call and returns the same one afterwards, unless
         * setInstance replaces it. Static, so callers reach it as AlnoRoDao.Companion.getInstance()
         * as well as through the companion field.
         */
        public static AlnoRoDao getInstance() {
            if (AlnoRoDao.getInstance() == null) {
                AlnoRoDao.setInstance(new AlnoRoDao());
            }
            return AlnoRoDao.getInstance();
        }

        private Companion() {
        }
    }

    /**
     * Can return null when neither setInstance nor Companion.getInstance has run yet.
     */
    public static final AlnoRoDao getInstance() {
        return AlnoRoDao.instance;
    }

    /**
     * Accepts null as well; after that, the next Companion.getInstance call creates a new
     * instance.
     */
    public static final void setInstance(AlnoRoDao instance) {
        AlnoRoDao.instance = instance;
    }

}
