/*
 * Caches product lists per ParentTypeKey in SQLite and reads them back as ProductInfo and
 * KeyValueItem lists. shouldFetchFromApi checks tblUpdateTime and answers true when the key has no
 * stored time, the time can't be parsed, or it is at least 15 minutes old.
 * saveProductsFromResponse replaces the key's rows from a JSON response inside one transaction,
 * stamps a fresh time and reports to the callback set by setCallback. getProductTypes lists the
 * product types with counts; getProducts and getProductsByType map active rows to ProductInfo.
 * Every public method shares the one lazily opened database. countProducts never opens it, so it
 * must run after a method that has.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.config.ApiUrls;

import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import app.order.KeyValueItem;
import app.order.ProductInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide cache of brand products in tblObvaVan, with a refresh time per ParentTypeKey
 * kept in tblUpdateTime. It holds one helper and one writable database, both opened lazily and
 * reused.
 */
public final class ObvaVanDb {
    /**
     * Created on the first Companion.getInstance call. Every caller of getInstance shares this
     * object, its callback and its open database.
     */
    private static ObvaVanDb instance;
    public static final Companion Companion = new Companion(null);
    /**
     * The single listener slot. Only saveProductsFromResponse reports to it, and a later
     * setCallback replaces the earlier listener.
     */
    private DbCallback callback;
    /**
     * Built once by openDatabase from the first non-null context, and never cleared in this class.
     */
    private ObvaVanDbHelper dbHelper;
    /**
     * Opened once through dbHelper and then reused by every query.
     */
    private SQLiteDatabase database;

    /**
     * Direct construction gives an object with its own helper and database, separate from the
     * shared one returned by getInstance.
     */
    public ObvaVanDb() {
    }

    /**
     * Removes every tblObvaVan row for the key. saveProductsFromResponse calls it after
     * beginTransaction, so a failed save rolls the delete back too. If the database is closed,
     * nothing is deleted.
     */
    private final void clearDbByKeyWord(Context context, String keyWord) {
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        if (db.isOpen()) {
            db = this.database;
            Intrinsics.checkNotNull(db);
            // The key is bound as a parameter, so unlike the string-built queries it needs no
            // quote doubling.
            db.execSQL("DELETE FROM tblObvaVan WHERE ParentTypeKey = ?", new Object[]{keyWord});
            LogUtil.logFailure("DataCleared->clearDbByKeyWord");
        }
    }

    /**
     * Turns one product map into the 42 insert parameters, in the same order as the column list of
     * the INSERT in saveProductsFromResponse. Reordering either side shifts every value into the
     * wrong column. A key that is absent from the map yields null here.
     */
    private final List<String> toProductValues(Map<String, String> map) {
        ArrayList values = new ArrayList();
        values.add(map.get("ParentTypeKey"));
        // The map's "ProductType" entry fills the second column, ParentProductType, not a column
        // of its own.
        values.add(map.get("ProductType"));
        values.add(map.get("DocumentId"));
        values.add(map.get("ProductId"));
        values.add(map.get("ProductName"));
        values.add(map.get("DosageForm"));
        values.add(map.get("Active"));
        values.add(map.get("DeliveryDelayedDay"));
        values.add(map.get("Brand"));
        values.add(map.get("PrescriptionOTC"));
        values.add(map.get("DisplayName"));
        values.add(map.get("ProductImage"));
        values.add(map.get("DisplayRank"));
        values.add(map.get("HasOffer"));
        values.add(map.get("IsNew"));
        values.add(map.get("IsFeatured"));
        values.add(map.get("IsRedeemable"));
        values.add(map.get("IsCourierable"));
        values.add(map.get("IsFoodProduct"));
        values.add(map.get("DosageRestriction"));
        values.add(map.get("DosageAlert"));
        values.add(map.get("ProductStatus"));
        values.add(map.get("InteractiveModule"));
        values.add(map.get("InteractiveSubModule"));
        values.add(map.get("DosageFormDisplaySeq"));
        values.add(map.get("ProductAliasName"));
        values.add(map.get("MinQty"));
        values.add(map.get("MRP"));
        values.add(map.get("AppOfferPrice"));
        values.add(map.get("AppDiscount"));
        values.add(map.get("AvgRating"));
        values.add(map.get("NumRating"));
        values.add(map.get("OrderCount"));
        values.add(map.get("NumCustomer"));
        values.add(map.get("IsOutOfStock"));
        values.add(map.get("PTR"));
        values.add(map.get("PTROfferPrice"));
        values.add(map.get("PTRDiscPercent"));
        values.add(map.get("MfgGroup"));
        values.add(map.get("SchemeFreeBaseQtyOfferText"));
        values.add(map.get("LastMRP"));
        values.add(map.get("RefProductId"));
        return values;
    }

    /**
     * The caller compiles the statement once and reuses it for every product. Each call binds
     * every index from 1 to the list size, so values from the previous row never carry over. A
     * SQLite or state failure is printed and only that row is skipped: the caller's loop and
     * transaction continue. The context is not used.
     */
    private final void bindAndInsert(Context context, List<String> list, SQLiteStatement statement) {
        try {
            int size = list.size();
            if (1 <= size) {
                int i = 1;
                // Statement parameters are 1-based; values without content are bound as empty strings
                while (true) {
                    String nonnullContent = AppUtils.hasValue(list.get(i - 1)) ? list.get(i - 1) : "";
                    LogUtil.logError("validateInsertBrand insert " + nonnullContent);
                    statement.bindString(i, nonnullContent);
                    if (i == size) {
                        break;
                    } else {
                        i++;
                    }
                }
            }
            statement.executeInsert();
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the products shown on one type tab. For the type "all", it counts distinct ProductId
     * values across the whole key. For any other type, it counts rows whose ParentProductType
     * matches. A failed query yields 0. It uses this.database directly and never opens it.
     */
    private final int countProducts(String parentTypeKey, String productType) {
        int count = 0;
        try {
            // Single quotes are doubled so the value stays one SQL string literal, for example
            // "Dr's" becomes "Dr''s".
            if (StringsKt.contains(parentTypeKey, "'", false)) {
                parentTypeKey = StringsKt.replace(parentTypeKey, "'", "''", false);
            }
            if (StringsKt.contains(productType, "'", false)) {
                productType = StringsKt.replace(productType, "'", "''", false);
            }
            String query = "SELECT COUNT(1) as PR_COUNT FROM tblObvaVan WHERE [ParentProductType] = '" + productType + "' AND [ParentTypeKey] = '" + parentTypeKey + '\'';
            // The comparison ignores case, so "All" and "ALL" also take the distinct count.
            if (StringsKt.equals("all", productType, true)) {
                query = "SELECT COUNT(DISTINCT ProductId) as PR_COUNT FROM tblObvaVan WHERE [ParentTypeKey] = '" + parentTypeKey + '\'';
            }
            LogUtil.logError("exeSql->" + query);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(query, null);
            // An aggregate COUNT returns exactly one row, so moving to the first row always lands
            // on the result.
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("PR_COUNT"));
            cursor.close();
            return count;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return count;
        }
    }

    /**
     * Does nothing when the context is null. Callers that then dereference database rely on an
     * earlier call having opened it. Helper and database are each created at most once.
     */
    private final void openDatabase(Context context) {
        if (context != null) {
            if (this.dbHelper == null) {
                this.dbHelper = ObvaVanDbHelper.Companion.create(context);
            }
            if (this.database == null) {
                SQLiteOpenHelper helper = this.dbHelper;
                Intrinsics.checkNotNull(helper);
                this.database = helper.getWritableDatabase();
            }
        }
    }

    /**
     * Synchronized on this instance, like getProductsByType. Returns an empty list when nothing
     * matches or when a SQLite or state error occurs.
     */
    public final synchronized List<ProductInfo> getProducts(Context context, String parentTypeKey) {
        Intrinsics.checkNotNullParameter(parentTypeKey, "parentTypeKey");
        ArrayList products = new ArrayList();
        Cursor cursor = null;
        try {
            openDatabase(context);
            // Only rows with Active = 1 and ProductStatus 'C' are read. DISTINCT merges a product
            // that appears identically under several types. Rows with a nonzero offer price come
            // first, then all rows are sorted by name. For example, a product with offer price 0
            // named "A" sorts after one with offer 50 named "Z".
            String query = "SELECT DISTINCT [ProductId],[ProductName],[DisplayName], [PrescriptionOTC],[IsRedeemable],[IsCourierable], [IsFoodProduct],[DosageRestriction],[DosageAlert], [MRP],[AppOfferPrice], [AppDiscount],[ProductImage],[MinQty],[PTR],[PTROfferPrice],[PTRDiscPercent],[MfgGroup], [Brand],[LastMRP],[RefProductId],[SchemeFreeBaseQtyOfferText] FROM tblObvaVan WHERE [Active] = 1 AND [ProductStatus] = 'C'  AND  [ParentTypeKey] = ?  Order By CASE WHEN IFNULL([AppOfferPrice],0) = 0 THEN 0 ELSE 1 END DESC,[DisplayName] ASC;";
            LogUtil.logFailure("getProducts->" + query);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            cursor = db.rawQuery(query, new String[]{parentTypeKey});
            LogUtil.logFailure("<---getProductCount--->" + cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productInfo.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                    productInfo.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
                    // Only the exact text "P" maps to "M". Every other value, null included, maps
                    // to "O".
                    productInfo.setPrescriptionOtc(Intrinsics.areEqual("P", cursor.getString(cursor.getColumnIndex("PrescriptionOTC"))) ? "M" : "O");
                    // Several columns land in ProductInfo fields with unrelated names:
                    // IsRedeemable in categoryName, IsFoodProduct in stockStatus, AppDiscount in
                    // brandLabel and mrpText, MfgGroup in tradeName, Brand in sellingUnit,
                    // SchemeFreeBaseQtyOfferText in mfgCode, LastMRP in categoryCode and
                    // RefProductId in packagingType. Readers must look for them there.
                    productInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                    productInfo.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                    productInfo.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                    // A DosageRestriction that isn't a positive number is stored as 0.
                    if (AppUtils.isPositiveNumber(cursor.getString(cursor.getColumnIndex("DosageRestriction")))) {
                        String dosageRestriction = cursor.getString(cursor.getColumnIndex("DosageRestriction"));
                        Intrinsics.checkNotNullExpressionValue(dosageRestriction, "cursor.getString(cursor.…dex(\"DosageRestriction\"))");
                        productInfo.setDosageRestriction(Integer.parseInt(dosageRestriction));
                    } else {
                        productInfo.setDosageRestriction(0);
                    }
                    productInfo.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));
                    productInfo.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                    productInfo.setOfferPrice(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                    productInfo.setOfferPriceText(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                    productInfo.setBrandLabel(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                    productInfo.setMrpText(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                    // The image link is the small-image base URL plus the stored file name. This
                    // method sets both the link and the URL.
                    productInfo.setProductImageLink(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));
                    productInfo.setProductImageUrl(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));
                    productInfo.setPickupCode("");
                    // MinQty sets both the minimum quantity and the starting item quantity.
                    productInfo.setBbMinQty(cursor.getInt(cursor.getColumnIndex("MinQty")));
                    productInfo.setItemQuantity(cursor.getInt(cursor.getColumnIndex("MinQty")));
                    String ptr = cursor.getString(cursor.getColumnIndex("PTR"));
                    Intrinsics.checkNotNullExpressionValue(ptr, "cursor.getString(cursor.getColumnIndex(\"PTR\"))");
                    productInfo.setPtr(ptr);
                    String ptrDiscPercent = cursor.getString(cursor.getColumnIndex("PTRDiscPercent"));
                    Intrinsics.checkNotNullExpressionValue(ptrDiscPercent, "cursor.getString(cursor.…nIndex(\"PTRDiscPercent\"))");
                    String ptrMarginValue = "0";
                    // The margin value is PTR reduced by PTRDiscPercent, with two decimals, for
                    // example PTR "100" and discount "12.5" give (100 − 12.5) × 100 / 100 =
                    // "87.50". It stays "0" when PTR isn't positive or the discount has no value.
                    if (AppUtils.isPositiveNumber(ptr) && AppUtils.hasValue(ptrDiscPercent)) {
                        double parseDouble = Double.parseDouble(ptr);
                        // PTRDiscPercent may be a whole or a decimal number, such as "12.5".
                        double scaledPtr = (100 - Double.parseDouble(ptrDiscPercent)) * parseDouble;
                        // DecimalFormat rounds half-even by default and uses the default locale's
                        // decimal separator.
                        ptrMarginValue = new DecimalFormat("0.00").format(scaledPtr / ((double) 100));
                    }
                    productInfo.setPtrMarginValue(ptrMarginValue);
                    productInfo.setPtrDiscPercent(ptrDiscPercent);
                    productInfo.setTradeName(cursor.getString(cursor.getColumnIndex("MfgGroup")));
                    productInfo.setSellingUnit(cursor.getString(cursor.getColumnIndex("Brand")));
                    productInfo.setMfgCode(cursor.getString(cursor.getColumnIndex("SchemeFreeBaseQtyOfferText")));
                    productInfo.setCategoryCode(cursor.getString(cursor.getColumnIndex("LastMRP")));
                    productInfo.setPackagingType(cursor.getString(cursor.getColumnIndex("RefProductId")));
                    products.add(productInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    /**
     * Builds the type tabs for one key. The first entry is a synthetic "all" type, followed by
     * each distinct non-empty ParentProductType. Each entry's label holds its product count from
     * countProducts. With no typed rows for the key, the list is empty.
     */
    public final List<KeyValueItem> getProductTypes(Context context, String mfgGrp) {
        Intrinsics.checkNotNullParameter(mfgGrp, "mfgGrp");
        ArrayList productTypes = new ArrayList();
        try {
            openDatabase(context);
            if (StringsKt.contains(mfgGrp, "'", false)) {
                mfgGrp = StringsKt.replace(mfgGrp, "'", "''", false);
            }
            // The inner UNION adds the 'all' row to the real types. The LEFT JOIN finds no row for
            // 'all', so its Id is NULL, and SQLite sorts NULL first in ascending order. That puts
            // 'all' at the top. DISTINCT drops the duplicates the join creates.
            String query = "SELECT distinct tbl.* FROM (SELECT 'all' AS ParentProductType,ParentTypeKey FROM tblObvaVan WHERE ParentTypeKey = '" + mfgGrp + "' AND ParentProductType != '' UNION  SELECT ParentProductType,ParentTypeKey FROM tblObvaVan WHERE ParentTypeKey = '" + mfgGrp + "' AND ParentProductType != '' ) tbl LEFT JOIN tblObvaVan a on tbl.ParentProductType = a.[ParentProductType]  order by a.[Id] ";
            LogUtil.logFailure("getProducts->" + query);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    KeyValueItem keyValueItem = new KeyValueItem();
                    // Key and tag both carry the ParentTypeKey, and hint carries the type name.
                    keyValueItem.setKey(cursor.getString(cursor.getColumnIndex("ParentTypeKey")));
                    keyValueItem.setTag(cursor.getString(cursor.getColumnIndex("ParentTypeKey")));
                    keyValueItem.setHint(cursor.getString(cursor.getColumnIndex("ParentProductType")));
                    String parentTypeKey = cursor.getString(cursor.getColumnIndex("ParentTypeKey"));
                    Intrinsics.checkNotNullExpressionValue(parentTypeKey, "cursor.getString(cursor.…mnIndex(\"ParentTypeKey\"))");
                    String parentProductType = cursor.getString(cursor.getColumnIndex("ParentProductType"));
                    Intrinsics.checkNotNullExpressionValue(parentProductType, "cursor.getString(cursor.…dex(\"ParentProductType\"))");
                    // countProducts receives the raw cursor values and doubles quotes itself,
                    // since mfgGrp was only escaped for this method's own query.
                    keyValueItem.setLabel("" + countProducts(parentTypeKey, parentProductType));
                    productTypes.add(keyValueItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        }
        return productTypes;
    }

    /**
     * Lists the active 'C' products of one type under one key. Quotes in both filters are doubled
     * before they are put into the SQL. Returns an empty list on no match or on a SQLite or state
     * error.
     */
    public final synchronized List<ProductInfo> getProductsByType(Context context, String mfgGrp, String productTyp, int sortOrder) {
        Intrinsics.checkNotNullParameter(mfgGrp, "mfgGrp");
        Intrinsics.checkNotNullParameter(productTyp, "productTyp");
        ArrayList products = new ArrayList();
        Cursor cursor = null;
        try {
            if (StringsKt.contains(mfgGrp, "'", false)) {
                mfgGrp = StringsKt.replace(mfgGrp, "'", "''", false);
            }
            if (StringsKt.contains(productTyp, "'", false)) {
                productTyp = StringsKt.replace(productTyp, "'", "''", false);
            }
            openDatabase(context);
            String query = "SELECT  [ProductId],[ProductName],[DisplayName], [PrescriptionOTC],[IsRedeemable],[IsCourierable], [IsFoodProduct],[DosageRestriction],[DosageAlert], [MRP],[AppOfferPrice], [AppDiscount],[ProductImage],[MinQty],[PTR],[PTROfferPrice],[PTRDiscPercent],[MfgGroup], [Brand],[LastMRP],[RefProductId],[SchemeFreeBaseQtyOfferText]  FROM tblObvaVan WHERE [ParentTypeKey] = '" + mfgGrp + "' AND  [ParentProductType] = '" + productTyp + "'   AND [Active] = 1 AND [ProductStatus] = 'C'";
            // sortOrder 1 sorts by offer price, highest first. sortOrder 2 sorts by offer price,
            // lowest first, with a zero or missing price counted as 9999 so those rows go near the
            // end. Any other value adds no ORDER BY.
            if (sortOrder != 1) {
                if (sortOrder == 2) {
                    query = query + " ORDER BY CASE WHEN IFNULL([AppOfferPrice],0) = 0 THEN 9999 ELSE IFNULL([AppOfferPrice],0) END ASC";
                }
            } else {
                query = query + " ORDER BY [AppOfferPrice] DESC";
            }
            LogUtil.logFailure("getProducts->" + query);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            cursor = db.rawQuery(query, null);
            LogUtil.logFailure("<---getProductCount--->" + cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ProductInfo productInfo = new ProductInfo();
                    productInfo.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                    productInfo.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                    productInfo.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
                    productInfo.setPrescriptionOtc(Intrinsics.areEqual("P", cursor.getString(cursor.getColumnIndex("PrescriptionOTC"))) ? "M" : "O");
                    productInfo.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                    productInfo.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                    productInfo.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                    if (AppUtils.isPositiveNumber(cursor.getString(cursor.getColumnIndex("DosageRestriction")))) {
                        String dosageRestriction = cursor.getString(cursor.getColumnIndex("DosageRestriction"));
                        Intrinsics.checkNotNullExpressionValue(dosageRestriction, "cursor.getString(cursor.…dex(\"DosageRestriction\"))");
                        // Unlike getProducts, a non-positive DosageRestriction is not set here and
                        // keeps whatever value ProductInfo starts with.
                        productInfo.setDosageRestriction(Integer.parseInt(dosageRestriction));
                    }
                    productInfo.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));
                    productInfo.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                    productInfo.setOfferPrice(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                    productInfo.setOfferPriceText(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                    productInfo.setBrandLabel(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                    productInfo.setMrpText(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                    productInfo.setProductImageLink(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));
                    // The pickup code receives productTyp after the quote doubling above.
                    productInfo.setPickupCode(productTyp);
                    productInfo.setBbMinQty(cursor.getInt(cursor.getColumnIndex("MinQty")));
                    productInfo.setItemQuantity(cursor.getInt(cursor.getColumnIndex("MinQty")));
                    String ptr = cursor.getString(cursor.getColumnIndex("PTR"));
                    Intrinsics.checkNotNullExpressionValue(ptr, "cursor.getString(cursor.getColumnIndex(\"PTR\"))");
                    productInfo.setPtr(ptr);
                    String ptrDiscPercent = cursor.getString(cursor.getColumnIndex("PTRDiscPercent"));
                    Intrinsics.checkNotNullExpressionValue(ptrDiscPercent, "cursor.getString(cursor.…nIndex(\"PTRDiscPercent\"))");
                    String ptrMarginValue = "0";
                    // Same margin rule as in getProducts: PTR × (100 − discount) / 100 with two
                    // decimals, else "0".
                    if (AppUtils.isPositiveNumber(ptr)) {
                        if (AppUtils.hasValue(ptrDiscPercent)) {
                            double parseDouble = Double.parseDouble(ptr);
                            double scaledPtr = parseDouble * (100 - Double.parseDouble(ptrDiscPercent));
                            ptrMarginValue = new DecimalFormat("0.00").format(scaledPtr / ((double) 100));
                        }
                    }
                    productInfo.setPtrMarginValue(ptrMarginValue);
                    productInfo.setPtrDiscPercent(ptrDiscPercent);
                    productInfo.setTradeName(cursor.getString(cursor.getColumnIndex("MfgGroup")));
                    productInfo.setSellingUnit(cursor.getString(cursor.getColumnIndex("Brand")));
                    LogUtil.logError("get SchemeFreeBaseQtyOfferText " + cursor.getString(cursor.getColumnIndex("SchemeFreeBaseQtyOfferText")));
                    productInfo.setMfgCode(cursor.getString(cursor.getColumnIndex("SchemeFreeBaseQtyOfferText")));
                    productInfo.setCategoryCode(cursor.getString(cursor.getColumnIndex("LastMRP")));
                    productInfo.setPackagingType(cursor.getString(cursor.getColumnIndex("RefProductId")));
                    products.add(productInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return products;
    }

    /**
     * Replaces the listener that saveProductsFromResponse will call. Pass null to stop reporting.
     */
    public final void setCallback(DbCallback dbCallback) {
        this.callback = dbCallback;
    }

    /**
     * Returns whether the key's cached products should be fetched again.
     */
    public final boolean shouldFetchFromApi(Context context, String keyWord) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        openDatabase(context);
        String query = "SELECT createdOn from tblUpdateTime WHERE ParentTypeKey = ?";
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        Cursor cursor = db.rawQuery(query, new String[]{keyWord});
        try {
        // With no stored time for the key, control falls through and the method answers true.
        if (cursor.getCount() > 0) {
            try {
                cursor.moveToFirst();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date now = new Date();
                // The stored text comes from datetime('now','localtime'), so it is parsed with the
                // default locale and time zone in the same pattern.
                Date createdOn = simpleDateFormat.parse(cursor.getString(0));
                // Whole minutes, truncated. For example, a stored 10:00:00 checked at 10:14:59
                // gives 14, so the method answers false; at 10:15:00 it gives 15 and answers true.
                // A stored time in the future gives a negative value and false.
                long diffMinutes = (now.getTime() - createdOn.getTime()) / ((long) 60000);
                // Cached data is refreshed once it is at least 15 minutes old
                int refreshMinutes = Integer.parseInt("15");
                boolean shouldFetch = diffMinutes >= ((long) refreshMinutes);
                LogUtil.logFailure("shouldFetchDataFromApi#diffMinutes->" + diffMinutes + "#Value->" + shouldFetch);
                return shouldFetch;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        } finally {
            cursor.close();
        }
        // Reached only when no row exists or the stored time fails to parse; both cases ask for a
        // fresh fetch.
        LogUtil.logFailure("shouldFetchDataFromApi->" + query);
        return true;
    }

    /**
     * Replaces all cached rows for mfgGroup with the products in the response and then stamps the
     * refresh time. It reports onSuccess, onError("No Data") or onError with the caught exception
     * to the current callback.
     */
    public final void saveProductsFromResponse(Context context, String mfgGroup, String elasticProductResponse) {
        Intrinsics.checkNotNullParameter(mfgGroup, "mfgGroup");
        Intrinsics.checkNotNullParameter(elasticProductResponse, "elasticProductResponse");
        try {
            LogUtil.logFailure("validateInsert()->" + mfgGroup);
            // The response is expected as an object with a "groups" array. Each group has a "key"
            // naming the product type and an "items" array of flat product objects.
            JSONArray groupArray = new JSONObject(elasticProductResponse).optJSONArray("groups");
            // A missing or empty groups array leaves the existing rows untouched and reports "No
            // Data".
            if (groupArray != null && groupArray.length() > 0) {
                openDatabase(context);
                SQLiteDatabase db = this.database;
                if (db != null) {
                    Intrinsics.checkNotNull(db);
                    if (db.isOpen()) {
                        db = this.database;
                        Intrinsics.checkNotNull(db);
                        // The delete and all inserts share this transaction, so readers never see
                        // the key half replaced by a failed save.
                        db.beginTransaction();
                        clearDbByKeyWord(context, mfgGroup);
                        LogUtil.logFailure("executeInsert()->" + "INSERT INTO tblObvaVan([ParentTypeKey],[ParentProductType],[DocumentId],[ProductId],[ProductName],[DosageForm],[Active],[DeliveryDelayedDay],[Brand],[PrescriptionOTC],[DisplayName],[ProductImage],[DisplayRank],[HasOffer],[IsNew],[IsFeatured],[IsRedeemable],[IsCourierable],[IsFoodProduct],[DosageRestriction],[DosageAlert],[ProductStatus],[InteractiveModule],[InteractiveSubModule],[DosageFormDisplaySeq],[ProductAliasName],[MinQty],[MRP],[AppOfferPrice],[AppDiscount],[AvgRating],[NumRating],[OrderCount],[NumCustomer],[IsOutOfStock],[PTR],[PTROfferPrice],[PTRDiscPercent],[MfgGroup],[SchemeFreeBaseQtyOfferText],[LastMRP],[RefProductId]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                        db = this.database;
                        Intrinsics.checkNotNull(db);
                        SQLiteStatement compileStatement = db.compileStatement("INSERT INTO tblObvaVan([ParentTypeKey],[ParentProductType],[DocumentId],[ProductId],[ProductName],[DosageForm],[Active],[DeliveryDelayedDay],[Brand],[PrescriptionOTC],[DisplayName],[ProductImage],[DisplayRank],[HasOffer],[IsNew],[IsFeatured],[IsRedeemable],[IsCourierable],[IsFoodProduct],[DosageRestriction],[DosageAlert],[ProductStatus],[InteractiveModule],[InteractiveSubModule],[DosageFormDisplaySeq],[ProductAliasName],[MinQty],[MRP],[AppOfferPrice],[AppDiscount],[AvgRating],[NumRating],[OrderCount],[NumCustomer],[IsOutOfStock],[PTR],[PTROfferPrice],[PTRDiscPercent],[MfgGroup],[SchemeFreeBaseQtyOfferText],[LastMRP],[RefProductId]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                        try {
                        int length = groupArray.length();
                        int i = 0;
                        while (i < length) {
                            String groupKey = groupArray.optJSONObject(i).optString("key");
                            Intrinsics.checkNotNullExpressionValue(groupKey, "groupArray.optJSONObject(j).optString(\"key\")");
                            Locale locale = Locale.getDefault();
                            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                            // The group key, lowercased with the default locale, becomes the row's
                            // ParentProductType, for example "Tablet" becomes "tablet".
                            String productType = groupKey.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(productType, "this as java.lang.String).toLowerCase(locale)");
                            JSONArray prodItemArray = groupArray.optJSONObject(i).optJSONArray("items");
                            // A group without an items array adds no rows but does not stop the
                            // loop.
                            if (prodItemArray != null) {
                                int prodLen = prodItemArray.length();
                                LogUtil.logFailure("validateInsertBrand->InnerKey->" + productType);
                                LogUtil.logFailure("validateInsertBrand->prodLen->" + prodLen);
                                for (int k = 0; k < prodLen; k++) {
                                    HashMap itemValues = new HashMap();
                                    // Every field of the item is copied as a string. Fields that
                                    // toProductValues does not read are dropped, and fields the
                                    // item lacks become empty columns.
                                    Iterator<String> keys = prodItemArray.optJSONObject(k).keys();
                                    while (keys.hasNext()) {
                                        String itemKey = keys.next();
                                        LogUtil.logError("validateInsertBrand map " + itemKey + " - " + prodItemArray.optJSONObject(k).optString(itemKey));
                                        Intrinsics.checkNotNullExpressionValue(itemKey, "itemKey");
                                        String itemValue = prodItemArray.optJSONObject(k).optString(itemKey);
                                        Intrinsics.checkNotNullExpressionValue(itemValue, "prodItemArray.optJSONObject(k).optString(itemKey)");
                                        itemValues.put(itemKey, itemValue);
                                    }
                                    // These values override anything with the same name in the
                                    // item: the group key fills both MfgGroup and ParentTypeKey,
                                    // and PTROfferPrice is always "0".
                                    itemValues.put("MfgGroup", mfgGroup);
                                    itemValues.put("ParentTypeKey", mfgGroup);
                                    itemValues.put("ProductType", productType);
                                    itemValues.put("PTROfferPrice", "0");
                                    List<String> list = toProductValues(itemValues);
                                    Intrinsics.checkNotNullExpressionValue(compileStatement, "insert");
                                    bindAndInsert(context, list, compileStatement);
                                }
                            }
                            i++;
                        }
                        } finally {
                            compileStatement.close();
                        }
                    }
                }
                db = this.database;
                Intrinsics.checkNotNull(db);
                // Commits the delete and the inserts; rows whose insert failed inside
                // bindAndInsert are simply absent.
                db.setTransactionSuccessful();
                db = this.database;
                Intrinsics.checkNotNull(db);
                db.endTransaction();
                db = this.database;
                Intrinsics.checkNotNull(db);
                // Reopens the database only if it was closed, so the timestamp insert that follows
                // has a live database.
                if (!db.isOpen()) {
                    openDatabase(context);
                }
                db = this.database;
                Intrinsics.checkNotNull(db);
                // The timestamp is written in local time as "yyyy-MM-dd HH:mm:ss". That is the
                // format shouldFetchFromApi parses with the default time zone. Each successful
                // save replaces the earlier row for the key.
                db.execSQL("INSERT INTO [tblUpdateTime] (ParentTypeKey,CreatedOn) VALUES(?,datetime('now','localtime')) ", new Object[]{mfgGroup});
                // Success is reported only after both the commit and the timestamp insert have
                // run.
                DbCallback successCallback = this.callback;
                if (successCallback != null) {
                    Intrinsics.checkNotNull(successCallback);
                    successCallback.onSuccess();
                    return;
                }
                return;
            }
            DbCallback noDataCallback = this.callback;
            if (noDataCallback != null) {
                Intrinsics.checkNotNull(noDataCallback);
                noDataCallback.onError(new IllegalAccessException("No Data"));
            }
        } catch (Exception e) {
            // If the failure happened while the transaction was open, ending it without
            // setTransactionSuccessful rolls back the delete and the inserts, and the earlier
            // cached rows for the key remain.
            SQLiteDatabase errorDb = this.database;
            if (errorDb != null && errorDb.inTransaction()) {
                errorDb.endTransaction();
            }
            DbCallback errorCallback = this.callback;
            if (errorCallback != null) {
                Intrinsics.checkNotNull(errorCallback);
                errorCallback.onError(e);
            }
        }
    }

    /**
     * Kotlin companion that holds the shared-instance accessor; the marker constructor exists only
     * so the outer class can create it.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the shared instance on the first call and returns that same object on every
         * later call.
         */
        public final ObvaVanDb getInstance() {
            if (ObvaVanDb.instance == null) {
                ObvaVanDb.instance = new ObvaVanDb();
            }
            return ObvaVanDb.instance;
        }
    }
}
