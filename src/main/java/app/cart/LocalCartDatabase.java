/*
 * Keeps the shopping cart in a local SQLite table, one row per product, and answers count,
 * quantity, price and listing queries over it. Callers get the shared object through
 * Companion.getInstance(). Methods that touch the table first call ensureOpen, which lazily builds
 * a LocalCartDbHelper and keeps one writable database for later calls. Writes go through
 * insertQuery via bindProductStatement, so adding a product already in the cart replaces its row.
 * Reads map columns back onto ProductInfo setters, and syncQuantities copies stored quantities
 * onto product lists built elsewhere.
 */
package app.cart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocalCart should have the following tables:
 * {@link LocalCartDbHelper#LocalCartDbHelper(android.content.Context)}
 */
public final class LocalCartDatabase {

    /**
     * Twenty-four placeholders, bound by position in bindProductStatement; the column order here
     * and the bind indexes there must change together. INSERT OR REPLACE, together with the
     * table's UNIQUE(ProductId), makes a repeat insert of the same ProductId overwrite the earlier
     * row rather than add a second one.
     */
    private final String insertQuery = ("INSERT OR REPLACE INTO [tblLocalCart] " +
            "([ProductId]," +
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
            "[MfgGroup]," +
            "[InteractiveModule])" +

            " VALUES(?,?,?,?,?," +
            "?,?,?,?,?," +
            "?,?,?,?,?," +
            "?,?,?,?,?," +
            "?,?,?,?)");

    /**
     * Opened once by ensureOpen and reused by every query; stays null until the first call that
     * passes a Context.
     */
    private SQLiteDatabase database;
    private LocalCartDbHelper dbHelper;

    /**
     * Private, so instances come only from Companion.getInstance or from setInstance.
     */
    private LocalCartDatabase() {
    }

    /**
     * Returns null until Companion.getInstance or setInstance has stored an instance.
     */
    public static LocalCartDatabase getInstance() {
        return instance;
    }

    /**
     * Replaces the shared instance; passing null makes the next Companion.getInstance create a
     * fresh one.
     */
    public static void setInstance(LocalCartDatabase localCartDatabase) {
        instance = localCartDatabase;
    }

    private static LocalCartDatabase instance;

    /**
     * Holds the lazy getInstance accessor in a companion-object style.
     */
    public static final Companion Companion = new Companion();

    /**
     * Counts cart items outside the given interactive module: non-Homeopath
     * M/O/P items when it is "Homeopath", Homeopath items otherwise.
     *
     * @param c - Context
     * @param residentIntMdl - Resident InteractiveModuleType
     * @return - number of matching cart items
     */
    public int countItemsOfType(Context c,String residentIntMdl) {
        // Returns 0 when there is no Context or when the query throws, since the catch below
        // swallows the error.
        int count = 0;
        if (c == null)
            return count;
        ensureOpen(c);
        try {
            String sqlQuery ="";
            // Example: with "Homeopath", a row with PrescriptionOTC 'O' and InteractiveModule ''
            // counts; with any other value, only rows whose module is 'Homeopath' count.
            if("Homeopath".equals(residentIntMdl)){
                sqlQuery = "SELECT COUNT(1) FROM [tblLocalCart] WHERE ([PrescriptionOTC] = 'M' OR [PrescriptionOTC] = 'O' OR [PrescriptionOTC] = 'P') AND ([InteractiveModule] != 'Homeopath' OR [InteractiveModule] = '');";
            }else {
                sqlQuery = "SELECT COUNT(1) FROM [tblLocalCart] WHERE [InteractiveModule] = 'Homeopath';";
            }

            LogUtil.logError("sqlQuery=>" + sqlQuery);

            Cursor cursor = database.rawQuery(sqlQuery, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logError("checkCartType=> " + count);
        return count;
    }


    /**
     * Must run before any use of database: both fields start null and are filled on the first
     * call, so later calls skip the work. The helper is built with the Context from that first
     * call.
     */
    private void ensureOpen(Context c) {

        if (dbHelper == null) {
            dbHelper = LocalCartDbHelper.Companion.create(c);
        }

        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }

    }

    public void clearCart(Context c) {
        ensureOpen(c);
        // Removes all rows in one statement; the table itself stays.
        database.execSQL("DELETE FROM [tblLocalCart];");
    }

    public void removeItem(Context c, String id) {
        ensureOpen(c);
        // ProductId is bound as a parameter; an id not in the table deletes nothing and raises no
        // error.
        database.execSQL("DELETE FROM [tblLocalCart] WHERE [ProductId]=?;", new Object[]{id});
    }

    public List<ProductInfo> getAllItems(Context c) {

        // Stays empty when the table has no rows.
        List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();

        ensureOpen(c);
        Cursor cursor = database.rawQuery(" SELECT [ProductId],[ProductName],[DisplayName]," +
                " [PrescriptionOTC],[IsRedeemable],[IsCourierable]," +
                " [IsFoodProduct],[DosageRestriction],[DosageAlert]," +
                " [MRP],[AppOfferPrice],[AppDiscount],[ProductImage]," +
                "[Quantity],[MinQty]"+
                ", "+"[PTR]"+",[PTROfferPrice],[PTRDiscount],[MfgGroup],[InteractiveModule]"+
                " FROM [tblLocalCart]", null);
        LogUtil.logFailure("<---getAllItemsCount--->" + cursor.getCount());
        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                ProductInfo productInfo = new ProductInfo();

                // Columns are looked up by name, so the order of the SELECT above does not matter,
                // only that each named column is selected.
                productInfo.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                productInfo.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                productInfo.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
                productInfo.setPrescriptionOtc(cursor.getString(cursor.getColumnIndex("PrescriptionOTC")));

                // Several columns feed setters whose names differ from the column: IsRedeemable
                // holds what bindProductStatement stored from getCategoryName, IsFoodProduct holds
                // getStockStatus, and MfgGroup holds the brand chosen there.
                productInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                productInfo.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                productInfo.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                productInfo.setDosageRestriction(cursor.getInt(cursor.getColumnIndex("DosageRestriction")));
                productInfo.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));

                productInfo.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                // AppOfferPrice fills both the delivery note and the offer price, and AppDiscount
                // fills both the brand label and the MRP text.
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
                productInfo.setTradeName(cursor.getString(cursor.getColumnIndex("MfgGroup")));

                //Resident Interactivemodal
                productInfo.setInteractiveModule(cursor.getString(cursor.getColumnIndex("InteractiveModule")));


                productInfoList.add(productInfo);

                cursor.moveToNext();
            }

            cursor.close();
        }

        return productInfoList;
    }

    public int getItemQuantity(Context c, String ProductId) {
        ensureOpen(c);
        String Sql = "SELECT [Quantity] FROM [tblLocalCart] WHERE [ProductId] =?;";
        // ProductId is unique in the table, so at most one row comes back; with no row, quantity
        // stays 0.
        Cursor cursor = database.rawQuery(Sql, new String[]{ProductId});
        cursor.moveToFirst();
        int quantity = 0;
        if (cursor.getCount() > 0) {
            quantity = cursor.getInt(0);
        }
        cursor.close();
        LogUtil.logFailure("<---getItemQuantity--->" + Sql + "-->" + quantity);
        return quantity;
    }

    public JSONArray getItemsAsJsonArray(Context c) {
        // An empty cart returns an empty array without running the select.
        if(getTotalItemCount(c)<=0){
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        ensureOpen(c);
        Cursor cursor = database.rawQuery(" SELECT [ProductId],[Quantity] FROM [tblLocalCart];", null);
        LogUtil.logFailure("<----getItemsAsJsonArray---->" + cursor.getCount());
        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    JSONObject object = new JSONObject();
                    // Each entry carries ProductId, the stored Quantity as a string under
                    // ProductCount, and an empty RefOrderID, e.g.
                    // {"ProductId":"101","ProductCount":"2","RefOrderID":""}.
                    object.put("ProductId", cursor.getString(cursor.getColumnIndex("ProductId")));
                    object.put("ProductCount", cursor.getString(cursor.getColumnIndex("Quantity")));
                    object.put("RefOrderID", "");
                    jsonArray.put(object);
                    cursor.moveToNext();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cursor.close();
        }
        return jsonArray;
    }

    public int getTotalItemCount(Context c) {

        ensureOpen(c);
        int totalItemCount = 0;
        // COUNT(1) counts rows, that is distinct products, not the sum of Quantity.
        Cursor cursor = database.rawQuery("SELECT COUNT(1) AS [TotalCount] FROM [tblLocalCart]", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            totalItemCount = cursor.getInt(cursor.getColumnIndex("TotalCount"));
        }
        cursor.close();
        LogUtil.logFailure("<---getTotalNoOfItems--->" + "SELECT COUNT(1) AS [TotalCount] FROM [tblLocalCart]" + "->" + totalItemCount);
        return totalItemCount;
    }

    public float getTotalPrice(Context c) {

        ensureOpen(c);
        float totalPrice = 0;


        // Sums offer price times quantity over all rows and rounds to two decimals; e.g. rows
        // (12.50 × 2) and (3.333 × 3) give 25 + 9.999 = 34.999, which rounds to 35.0. Prices and
        // quantities are bound as strings, but the NUMERIC affinity of these columns stores
        // numeric text as numbers, so the multiplication works on values.
        String Sql = ("SELECT ROUND(SUM ([" + "AppOfferPrice" + "] * [Quantity]),2)" + " AS [TotalPrice] FROM [tblLocalCart];");
        LogUtil.logFailure("getTotalPrice-Sql->" + Sql);
        Cursor cursor = database.rawQuery("SELECT ROUND(SUM ([" + "AppOfferPrice" + "] * [Quantity]),2)" + " AS [TotalPrice] FROM [tblLocalCart];", null);
        cursor.moveToFirst();
        totalPrice = cursor.getFloat(cursor.getColumnIndex("TotalPrice"));
        LogUtil.logFailure("getTotalPrice->" + totalPrice);
        cursor.close();

        return totalPrice;
    }

    private void bindProductStatement(SQLiteStatement statement, ProductInfo productInfo) {

        // Both checks throw before any bind; inside addItem or addItems this skips
        // setTransactionSuccessful, so the transaction is rolled back.
        if (!AppUtils.hasValue(productInfo.getProductId())) {
            throw new IllegalArgumentException("ProductId Can't be empty or null");
        }

        if (!AppUtils.hasValue(productInfo.getPrescriptionOtc())) {
            throw new IllegalArgumentException("PrescriptionOTC Can't be empty or null");
        }

        // Every index from 1 to 24 is rebound on each call, so a statement reused in addItems
        // never carries a value over from the previous product.
        statement.bindString(1, productInfo.getProductId());

        statement.bindString(2, AppUtils.hasValue(productInfo.getProductName()) ? productInfo.getProductName() : "");

        statement.bindString(3, AppUtils.hasValue(productInfo.getProductDisplayName()) ? productInfo.getProductDisplayName() : "");

        statement.bindString(4, productInfo.getPrescriptionOtc());

        statement.bindString(5, AppUtils.hasValue(productInfo.getProductImageLink()) ? productInfo.getProductImageLink() : "");

        // Indexes 6 and 7 fill the DisplayRank and IsFeatured columns named in insertQuery with
        // the minimum and maximum order quantities.
        statement.bindString(6, productInfo.getMinQty() + "");

        statement.bindString(7, productInfo.getMaxOrderQty() + "");

        statement.bindString(8, AppUtils.hasValue(productInfo.getCategoryName()) ? productInfo.getCategoryName() : "");

        statement.bindString(9, productInfo.getIsCourierable() + "");

        statement.bindString(10, productInfo.getStockStatus() + "");

        statement.bindString(11, productInfo.getDosageRestriction() + "");
        statement.bindString(12, productInfo.getDosageAlert() + "");

        // Indexes 13 and 14 fill the ProductStatus and ProductAliasName columns.
        statement.bindString(13, AppUtils.hasValue(productInfo.getManufacturerCode()) ? productInfo.getManufacturerCode() : "");

        statement.bindString(14, AppUtils.hasValue(productInfo.getPrescriptionType()) ? productInfo.getPrescriptionType() : "");

        // Missing price fields are stored as "0", while missing text fields are stored as an empty
        // string.
        statement.bindString(15, AppUtils.hasValue(productInfo.getItemBasePrice()) ? productInfo.getItemBasePrice() : "0");

        statement.bindString(16, AppUtils.hasValue(productInfo.getOfferPriceText()) ? productInfo.getOfferPriceText() : "0");

        statement.bindString(17, AppUtils.hasValue(productInfo.getBrandLabel()) ? productInfo.getBrandLabel() : "0");

        // The stored Quantity excludes free units: when isPositiveNumber accepts the free
        // quantity, it is subtracted, e.g. an item quantity of 5 with 2 free stores "3". Otherwise
        // the full item quantity is stored.
        int freeQuantity = productInfo.getFreeQty();
        statement.bindString(18, AppUtils.isPositiveNumber(freeQuantity + "") ? productInfo.getItemQuantity() - freeQuantity + "" : productInfo.getItemQuantity() + "");

        statement.bindString(19, productInfo.getBbMinQty() + "");
        statement.bindString(20, AppUtils.hasValue(productInfo.getPtr()) ? productInfo.getPtr() : "0");
        statement.bindString(21, AppUtils.hasValue(productInfo.getPtrMarginValue()) ? productInfo.getPtrMarginValue() : "0");
        statement.bindString(22, AppUtils.hasValue(productInfo.getPtrDiscPercent()) ? productInfo.getPtrDiscPercent() : "0");



        String brandname="";
        LogUtil.logError("db insert brand - "+ productInfo.getSellingUnit()+" MfgGroup " + productInfo.getTradeName());
        // MfgGroup takes the selling unit if present, else the trade name, else an empty string;
        // getAllItems reads it back through setTradeName.
        if(AppUtils.hasValue(productInfo.getSellingUnit())){
            brandname= productInfo.getSellingUnit();
        }else if(AppUtils.hasValue(productInfo.getTradeName())){
            brandname= productInfo.getTradeName();
        }

        statement.bindString(23, brandname);


        statement.bindString(24, AppUtils.hasValue(productInfo.getInteractiveModule()) ? productInfo.getInteractiveModule() : "");

        // Runs the bound INSERT OR REPLACE; a second call for the same ProductId replaces the row,
        // which is how updates reach the table.
        statement.executeInsert();

        LogUtil.logError("Id->" + productInfo.getProductId() + " inserted");
    }

    public void addItem(Context c, ProductInfo productInfo) {

        ensureOpen(c);

        // A single-row transaction. The finally block ends it whether or not binding threw, and
        // the insert is kept only if setTransactionSuccessful ran.
        database.beginTransaction();

        SQLiteStatement statement = database.compileStatement(insertQuery);

        try {
            bindProductStatement(statement, productInfo);

            database.setTransactionSuccessful();
        } finally {
            statement.close();

            database.endTransaction();
        }

    }

    public void addItems(Context c, ArrayList<ProductInfo> productInfos) {

        ensureOpen(c);

        // One compiled statement serves the whole batch and is rebound for each product.
        SQLiteStatement statement = database.compileStatement(insertQuery);

        // All products are inserted in one transaction: if any product fails validation, the
        // exception skips setTransactionSuccessful and none of the batch is kept.
        database.beginTransaction();

        try {
            for (ProductInfo productInfo : productInfos) {

                bindProductStatement(statement, productInfo);
            }

            database.setTransactionSuccessful();
        } finally {
            statement.close();

            database.endTransaction();
        }

    }

    public List<ProductInfo> syncQuantities(Context c, List<? extends ProductInfo> productInfoList) {

        // With no Context or an empty list, the same list is returned untouched.
        if (c == null || productInfoList.isEmpty()) {
            return (List<ProductInfo>) productInfoList;
        }

        // Thread CPU time, used only for the elapsed-time log below.
        long start = SystemClock.currentThreadTimeMillis();

        try {

            int totalQtyInCart = getTotalItemCount(c);

            if (totalQtyInCart > 0) {
                ensureOpen(c);
                String sqlQuery = "SELECT [ProductId],[Quantity] FROM [tblLocalCart]";
                LogUtil.logError("sqlQuery=>" + sqlQuery);
                Cursor cursor = database.rawQuery(sqlQuery, null);
                if (cursor.getCount() > 0) {

                    // Maps each stored ProductId to its Quantity, so each list element is checked
                    // with one lookup instead of a query.
                    Map<String, Integer> productIdQtyMap = new HashMap<String, Integer>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        productIdQtyMap.put(cursor.getString(cursor.getColumnIndex("ProductId")), cursor.getInt(cursor.getColumnIndex("Quantity")));
                        cursor.moveToNext();
                    }
                    cursor.close();


                    if (!productIdQtyMap.isEmpty()) {
                        int totalProdIdQtyCount = productIdQtyMap.size();
                        LogUtil.logError("totalCount:" + totalProdIdQtyCount);
                        int index = 0;
                        // Elements whose id is in the cart get the stored quantity, and others
                        // keep theirs. The loop stops once the number of matches equals the number
                        // of cart rows; e.g. a 2-product cart and a 50-element list with matches
                        // at positions 3 and 7 stops after the seventh element.
                        for (ProductInfo productInfo : productInfoList) {
                            if (productIdQtyMap.containsKey(productInfo.getProductId())) {
                                int localQty = productIdQtyMap.get(productInfo.getProductId());
                                productInfo.setItemQuantity(localQty);
                                index++;
                            }
                            LogUtil.logError("index:" + index);
                            if (index == totalProdIdQtyCount) {
                                break;
                            }
                        }
                    }

                }
            }


        } catch (Exception e) {
            // Any error is logged and swallowed, and the list is returned with whatever quantities
            // were already set.
            e.printStackTrace();
        }

        long elapsedTime = SystemClock.currentThreadTimeMillis() - start;

        LogUtil.logError("Sync ElapsedTime(Millis):" + elapsedTime);

        // Returns the same list instance that was passed in, cast to List<ProductInfo>.
        return (List<ProductInfo>) productInfoList;
    }

    public static final class Companion {

        private Companion() {

        }

        /**
         * Creates the instance on the first call and returns the same one afterwards, unless
         * setInstance has replaced it.
         */
        public LocalCartDatabase getInstance() {
            if (LocalCartDatabase.getInstance() == null) {
                setInstance(new LocalCartDatabase());
            }
            return LocalCartDatabase.getInstance();
        }
    }
}
