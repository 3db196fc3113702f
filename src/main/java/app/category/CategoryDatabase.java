/*
 * Caches product listings per shop category in a local SQLite database and answers list queries
 * from that cache. insertGroups parses a JSON response of keyword groups, replaces every row of
 * the category inside one transaction, records a refresh time, and reports the outcome through the
 * registered callback. shouldFetchDataFromApi reads that refresh time to decide whether the cache
 * has gone stale. getKeyWords, getProductsByCategory and getProductsByKeyWord read the cached rows
 * back as KeyValueItem and ProductInfo objects. Every public operation first runs openDatabase,
 * which lazily creates one helper and one writable connection that the instance keeps for its
 * whole life.
 */
package app.category;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import app.config.ApiUrls;

import app.order.KeyValueItem;

import app.order.ProductInfo;

import app.util.AppUtils;

import app.util.LogUtil;

import kotlin.text.StringsKt;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lazily opened database connection plus an optional completion callback; callers
 * normally reach it through companion.getInstance() so that all code shares the same connection
 * and callback.
 */
public final class CategoryDatabase {

    /**
     * Entry point for the shared instance, so callers write
     * CategoryDatabase.companion.getInstance().
     */
    public static final InstanceProvider companion = new InstanceProvider();

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static CategoryDatabase instance;

    /**
     * Writable connection taken from dbHelper on first use and reused by every query and insert;
     * this class never closes it.
     */
    private SQLiteDatabase database;
    /**
     * Created once in openDatabase from the first non-null context and kept afterwards.
     */
    private ShopByCategoryDbHelper dbHelper;

    /**
     * Receives onComplete or onError from insertGroups only; it may stay null, and each use checks
     * for that.
     */
    private CacheCallback callback;

    /**
     * Calling this directly gives an instance with its own connection and callback, separate from
     * the shared one.
     */
    public CategoryDatabase() {
    }

    /**
     * Removes every cached row of one category, across all of its keywords; insertGroups calls it
     * inside its open transaction, so a later rollback restores the deleted rows.
     */
    private void clearCategory(Context context, String categoryId) {
        openDatabase(context);
        if (database.isOpen()) {
            // The id is bound as an argument rather than concatenated, so any characters in it are
            // matched literally.
            String clearSql = "DELETE FROM tblShopByCategory WHERE [CategoryId] = ?";
            database.execSQL(clearSql, new Object[]{categoryId});
            LogUtil.logFailure("DataCleared->clearDbByKeyWord");
        }
    }

    /**
     * Builds the 41 values of one insert row in exactly the column order of the INSERT statement
     * in insertGroups, since bindAndInsert binds by position; adding or moving a column means
     * changing both lists together. Keys missing from the map yield null here.
     */
    private List<String> toRowValues(Map<String, String> sourceMapData) {
        List<String> values = new ArrayList<>();
        values.add(sourceMapData.get("CategoryId"));
        values.add(sourceMapData.get("KeyWord"));
        values.add(sourceMapData.get("DocumentId"));
        values.add(sourceMapData.get("ProductId"));
        values.add(sourceMapData.get("ProductName"));
        values.add(sourceMapData.get("DosageForm"));
        values.add(sourceMapData.get("Active"));
        values.add(sourceMapData.get("DeliveryDelayedDay"));
        values.add(sourceMapData.get("Brand"));
        values.add(sourceMapData.get("PrescriptionOTC"));
        values.add(sourceMapData.get("DisplayName"));
        values.add(sourceMapData.get("ProductImage"));
        values.add(sourceMapData.get("DisplayRank"));
        values.add(sourceMapData.get("HasOffer"));
        values.add(sourceMapData.get("IsNew"));
        values.add(sourceMapData.get("IsFeatured"));
        values.add(sourceMapData.get("IsRedeemable"));
        values.add(sourceMapData.get("IsCourierable"));
        values.add(sourceMapData.get("IsFoodProduct"));
        values.add(sourceMapData.get("DosageRestriction"));
        values.add(sourceMapData.get("DosageAlert"));
        values.add(sourceMapData.get("ProductStatus"));
        values.add(sourceMapData.get("InteractiveModule"));
        values.add(sourceMapData.get("InteractiveSubModule"));
        values.add(sourceMapData.get("DosageFormDisplaySeq"));
        values.add(sourceMapData.get("ProductAliasName"));
        values.add(sourceMapData.get("MinQty"));
        values.add(sourceMapData.get("MRP"));
        values.add(sourceMapData.get("AppOfferPrice"));
        values.add(sourceMapData.get("AppDiscount"));
        values.add(sourceMapData.get("AvgRating"));
        values.add(sourceMapData.get("NumRating"));
        values.add(sourceMapData.get("OrderCount"));
        values.add(sourceMapData.get("NumCustomer"));
        values.add(sourceMapData.get("IsOutOfStock"));
        values.add(sourceMapData.get("PTR"));
        values.add(sourceMapData.get("PTROfferPrice"));
        values.add(sourceMapData.get("PTRDiscPercent"));
        values.add(sourceMapData.get("SchemeFreeBaseQtyOfferText"));
        values.add(sourceMapData.get("LastMRP"));
        values.add(sourceMapData.get("RefProductId"));
        return values;
    }

    /**
     * Binds each value to the 1-based position matching its list index, so validData.get(0) fills
     * parameter 1 (CategoryId) and validData.get(40) fills parameter 41 (RefProductId), and then
     * runs the insert once.
     */
    private void bindAndInsert(Context context, List<String> validData, SQLiteStatement insert) {
        try {
            final int dataSize = validData.size();
            // Each call rebinds all positions, so no value from the previous row stays bound on
            // the reused statement.
            for (int column = 1; column <= dataSize; column++) {
                // Values that AppUtils.hasValue rejects, such as a null from a missing JSON key,
                // are stored as empty strings, so every column is bound as text.
                insert.bindString(column,
                        AppUtils.hasValue(validData.get(column - 1)) ? validData.get(column - 1) : ""
                );
            }
            // A failing row is only logged by the catch below; the loop in insertGroups goes on
            // with the next item, and the transaction can still commit without that row.
            insert.executeInsert();
        } catch (SQLiteException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts cached rows for one keyword in one category; relies on the caller having opened the
     * database first, as getKeyWords does. Any runtime failure, such as no result row, yields 0.
     */
    private int countProducts(String keyword, String categoryId) {
        int prodCount = 0;
        try {
            String dbSql = "SELECT COUNT(1) AS PR_COUNT FROM tblShopByCategory " +
                    "WHERE KeyWord = ? " +
                    "AND   [CategoryId] = ?";
            String[] dbArgs = {keyword, categoryId};
            // The synthetic keyword "all", in any letter case, counts the whole category instead,
            // so its label equals the sum over every keyword.
            if (StringsKt.equals("all", keyword, true)) {
                dbSql = "SELECT COUNT(1) AS PR_COUNT FROM tblShopByCategory " +
                        "WHERE [CategoryId] = ?";
                dbArgs = new String[]{categoryId};
            }

            LogUtil.logError("exeSql->" + dbSql);
            // COUNT always returns exactly one row, so moving to the first row and reading
            // PR_COUNT gives the number; an empty category gives 0.
            Cursor cursor = database.rawQuery(dbSql, dbArgs);
            cursor.moveToFirst();
            prodCount = cursor.getInt(cursor.getColumnIndex("PR_COUNT"));
            cursor.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            prodCount = 0;
        }

        return prodCount;
    }

    private void openDatabase(Context context) {
        if (context != null) {
            if (dbHelper == null) {
                dbHelper = ShopByCategoryDbHelper.Companion.create(context);
            }

            if (database == null) {
                database = dbHelper.getWritableDatabase();
            }
            LogUtil.logFailure("DB->OPENED");
        }
    }

    /**
     * Returns every active product of a category whose ProductStatus is 'C', or an empty list when
     * the context is null, nothing matches, or SQLite fails. Synchronized on the instance, as is
     * getProductsByKeyWord, so those two queries never overlap on the shared object.
     */
    public synchronized List<ProductInfo> getProductsByCategory(Context context, String categoryId) {
        List<ProductInfo> productData = new ArrayList<>();
        if (context != null) {
            Cursor cursor = null;
            try {
                openDatabase(context);
                // Rows with a non-zero offer price come first; a NULL offer price counts as 0
                // through IFNULL. Within each group rows sort by DisplayName, so an item priced 90
                // named Zinc precedes an unpriced item named Aloe.
                String getProdSql = "SELECT " +
                        "[ProductId]," +
                        "[ProductName]," +
                        "[DisplayName], " +
                        "[PrescriptionOTC]," +
                        "[IsRedeemable]," +
                        "[IsCourierable], " +
                        "[IsFoodProduct]," +
                        "[DosageRestriction]," +
                        "[DosageAlert], " +
                        "[MRP]," +
                        "[AppOfferPrice], " +
                        "[AppDiscount]," +
                        "[ProductImage]," +
                        "[MinQty]," +
                        "[DisplayRank]," +
                        "[IsFeatured]," +
                        "[ProductStatus]," +
                        "[ProductAliasName]," +
                        "[PTR]," +
                        "[PTROfferPrice]," +
                        "[PTRDiscPercent]," +
                        "[Brand]," +
                        "[SchemeFreeBaseQtyOfferText]," +
                        "[LastMRP]," +
                        "[RefProductId] " +
                        "FROM tblShopByCategory WHERE [Active] = 1 AND [ProductStatus] = 'C'  AND [CategoryId] = ? " +
                        "Order By CASE WHEN IFNULL([AppOfferPrice],0) = 0 THEN 0 ELSE 1 END DESC, [DisplayName] ASC;";
                LogUtil.logFailure("getProducts->" + getProdSql);
                cursor = database.rawQuery(getProdSql, new String[]{categoryId});
                LogUtil.logFailure("<---getProductCount--->" + cursor.getCount());
                // With no rows the loop is skipped and the empty list is returned.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ProductInfo product = new ProductInfo();
                        product.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                        product.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        product.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));

                        // Only the exact value "P" becomes "M"; any other text, including null,
                        // becomes "O".
                        String primaryCategory = "P".equals(cursor.getString(cursor.getColumnIndex("PrescriptionOTC"))) ? "M" : "O";
                        product.setPrescriptionOtc(primaryCategory);
                        product.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                        product.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                        product.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                        // The integer is parsed only when AppUtils.isPositiveNumber accepts the
                        // text, so empty or non-numeric values leave the product's default dosage
                        // restriction untouched.
                        if (AppUtils.isPositiveNumber(cursor.getString(cursor.getColumnIndex("DosageRestriction"))))
                            product.setDosageRestriction(Integer.parseInt(cursor.getString(cursor.getColumnIndex("DosageRestriction"))));

                        product.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));
                        // Each setter receives the column named in its own line; for example, the
                        // IsRedeemable column feeds setCategoryName and the Brand column feeds
                        // setSellingUnit, so readers of ProductInfo must use those setter names.
                        product.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                        product.setOfferPrice(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                        product.setOfferPriceText(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                        product.setBrandLabel(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                        product.setMrpText(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                        // The image column holds only a file name; ApiUrls.productSmallImageUrl is
                        // prefixed to form the full address, the same value being stored as both
                        // link and URL.
                        product.setProductImageLink(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));
                        product.setProductImageUrl(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));
                        product.setMaxOrderQty(cursor.getInt(cursor.getColumnIndex("IsFeatured")));
                        product.setManufacturerCode(cursor.getString(cursor.getColumnIndex("ProductStatus")));
                        product.setPrescriptionType(cursor.getString(cursor.getColumnIndex("ProductAliasName")));
                        product.setBbMinQty(cursor.getInt(cursor.getColumnIndex("MinQty")));
                        product.setItemQuantity(cursor.getInt(cursor.getColumnIndex("MinQty")));
                        String prodPtrValue = cursor.getString(cursor.getColumnIndex("PTR"));
                        product.setPtr(prodPtrValue);
                        String discPtrOff = cursor.getString(cursor.getColumnIndex("PTRDiscPercent"));
                        // The PTR margin value is derived by AppUtils.discountedPrice from the PTR
                        // and its discount percent, while both raw strings are also kept on the
                        // product.
                        product.setPtrMarginValue(AppUtils.discountedPrice(prodPtrValue, discPtrOff));
                        product.setPtrDiscPercent(discPtrOff);
                        product.setSellingUnit(cursor.getString(cursor.getColumnIndex("Brand")));
                        product.setMfgCode(cursor.getString(cursor.getColumnIndex("SchemeFreeBaseQtyOfferText")));
                        product.setCategoryCode(cursor.getString(cursor.getColumnIndex("LastMRP")));
                        product.setPackagingType(cursor.getString(cursor.getColumnIndex("RefProductId")));

                        productData.add(product);
                        cursor.moveToNext();
                    }
                }
            } catch (SQLiteException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return productData;
    }

    /**
     * Lists the keyword tabs of a category as KeyValueItem entries: value is the keyword, key is
     * the category id, label is the product count as text. An extra "all" entry is included
     * whenever the category has any non-empty keyword.
     */
    public List<KeyValueItem> getKeyWords(Context context, String categoryId) {
        List<KeyValueItem> productTypes = new ArrayList<>();
        if (context != null) {
            openDatabase(context);
            try {
                // The first SELECT adds one "all" row with an empty CategoryId; the UNION adds
                // each distinct non-empty keyword. The LEFT JOIN finds no row for "all", so its Id
                // is NULL and SQLite sorts it first; other keywords follow in the order of their
                // row Ids, that is, roughly the order they were inserted.
                String getProdTypesSql =
                        "SELECT distinct tbl.* FROM (" +
                                " SELECT 'all' AS KeyWord,'' AS CategoryId  FROM tblShopByCategory WHERE [CategoryId] = ? AND KeyWord != ''" +
                                " UNION " +
                                "SELECT KeyWord,CategoryId   FROM tblShopByCategory Where  [CategoryId] = ? AND KeyWord != ''" +
                                " ) tbl " +
                                "LEFT JOIN tblShopByCategory a on tbl.KeyWord = a.[KeyWord] AND tbl.CategoryId =a.CategoryId " +
                                "order by a.[Id]";
                LogUtil.logFailure("getProductTypes->" + getProdTypesSql);
                // The same category id fills both placeholders, one per branch of the UNION.
                Cursor cursor = database.rawQuery(getProdTypesSql, new String[]{categoryId, categoryId});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        KeyValueItem keyValue = new KeyValueItem();
                        keyValue.setValue(cursor.getString(cursor.getColumnIndex("KeyWord")));
                        // Every entry, the "all" entry included, gets the requested category id as
                        // key rather than the empty CategoryId from the query.
                        keyValue.setKey(categoryId);
                        // countProducts runs one more query per keyword, so three keywords plus
                        // "all" make four extra COUNT queries.
                        keyValue.setLabel(countProducts(cursor.getString(cursor.getColumnIndex("KeyWord")), categoryId) + "");
                        productTypes.add(keyValue);
                        cursor.moveToNext();
                    }
                }
                // Reached only when no exception occurred; on SQLiteException the cursor is left
                // to the catch, which only logs.
                cursor.close();

            } catch (SQLiteException | IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return productTypes;
    }

    /**
     * Returns the cached products of one keyword within a category, ordered with offer-priced
     * items first. Keywords are lowercased by insertGroups when stored, so passing a value taken
     * from getKeyWords matches directly; "all" gets no special case here and is matched literally.
     */
    public synchronized List<ProductInfo> getProductsByKeyWord(Context context, String categoryId, String keyWord) {
        List<ProductInfo> productData = new ArrayList<>();
        if (context != null) {
            // Keeps the keyword as passed, before quote doubling, so each product's pickup code
            // carries the unescaped text, e.g. "men's" rather than "men''s".
            String pickupCode = keyWord;
            Cursor cursor = null;
            try {
                // Single quotes are doubled so the keyword can sit inside an SQL string literal
                if (StringsKt.contains(keyWord, "'", false)) {
                    keyWord = StringsKt.replace(keyWord, "'", "''", false);
                }
                LogUtil.logFailure("categoryId >" + categoryId + "keyWord >" + keyWord);
                openDatabase(context);
                // Unlike getProductsByCategory this query neither filters on Active or
                // ProductStatus nor sorts by name; leading and trailing spaces of the stored
                // keyword are trimmed before comparison.
                String getProdSql = "SELECT " +
                        "[ProductId]," +
                        "[ProductName]," +
                        "[DisplayName], " +
                        "[PrescriptionOTC]," +
                        "[IsRedeemable]," +
                        "[IsCourierable], " +
                        "[IsFoodProduct]," +
                        "[DosageRestriction]," +
                        "[DosageAlert], " +
                        "[MRP]," +
                        "[AppOfferPrice], " +
                        "[AppDiscount]," +
                        "[ProductImage]," +
                        "[MinQty]," +
                        "[DisplayRank]," +
                        "[IsFeatured]," +
                        "[ProductStatus]," +
                        "[ProductAliasName]," +
                        "[PTR]," +
                        "[PTROfferPrice]," +
                        "[PTRDiscPercent]," +
                        "[Brand]," +
                        "[SchemeFreeBaseQtyOfferText]," +
                        "[LastMRP]," +
                        "[RefProductId] " +
                        "FROM tblShopByCategory WHERE LTrim(RTrim([KeyWord])) = '" + keyWord + "' AND [CategoryId] = ? " +
                        "Order By CASE WHEN IFNULL([AppOfferPrice],0) = 0 THEN 0 ELSE 1 END DESC;";
                LogUtil.logFailure("getProducts->" + getProdSql);
                // Only the category id is a bound argument; the keyword is already inside the SQL
                // text.
                cursor = database.rawQuery(getProdSql, new String[]{categoryId});
                LogUtil.logFailure("<---getProductCount--->" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        ProductInfo product = new ProductInfo();
                        product.setProductId(cursor.getString(cursor.getColumnIndex("ProductId")));
                        product.setProductName(cursor.getString(cursor.getColumnIndex("ProductName")));
                        product.setProductDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));

                        String primaryCategory = "P".equals(cursor.getString(cursor.getColumnIndex("PrescriptionOTC"))) ? "M" : "O";
                        product.setPrescriptionOtc(primaryCategory);

                        product.setCategoryName(cursor.getString(cursor.getColumnIndex("IsRedeemable")));
                        product.setIsCourierable(cursor.getString(cursor.getColumnIndex("IsCourierable")));
                        product.setStockStatus(cursor.getString(cursor.getColumnIndex("IsFoodProduct")));
                        if (AppUtils.isPositiveNumber(cursor.getString(cursor.getColumnIndex("DosageRestriction"))))
                            product.setDosageRestriction(Integer.parseInt(cursor.getString(cursor.getColumnIndex("DosageRestriction"))));

                        product.setDosageAlert(cursor.getString(cursor.getColumnIndex("DosageAlert")));
                        product.setItemBasePrice(cursor.getString(cursor.getColumnIndex("MRP")));
                        product.setOfferPrice(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                        product.setOfferPriceText(cursor.getString(cursor.getColumnIndex("AppOfferPrice")));
                        product.setBrandLabel(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                        product.setMrpText(cursor.getString(cursor.getColumnIndex("AppDiscount")));
                        product.setProductImageLink(ApiUrls.productSmallImageUrl + cursor.getString(cursor.getColumnIndex("ProductImage")));

                        // Only this query sets the pickup code, and it omits setProductImageUrl,
                        // which getProductsByCategory does set.
                        product.setPickupCode(pickupCode);
                        product.setMaxOrderQty(cursor.getInt(cursor.getColumnIndex("IsFeatured")));
                        product.setManufacturerCode(cursor.getString(cursor.getColumnIndex("ProductStatus")));
                        product.setPrescriptionType(cursor.getString(cursor.getColumnIndex("ProductAliasName")));
                        product.setBbMinQty(cursor.getInt(cursor.getColumnIndex("MinQty")));
                        product.setItemQuantity(cursor.getInt(cursor.getColumnIndex("MinQty")));
                        String prodPtrValue = cursor.getString(cursor.getColumnIndex("PTR"));
                        product.setPtr(prodPtrValue);
                        String discPtrOff = cursor.getString(cursor.getColumnIndex("PTRDiscPercent"));
                        product.setPtrMarginValue(AppUtils.discountedPrice(prodPtrValue, discPtrOff));
                        product.setPtrDiscPercent(discPtrOff);
                        product.setSellingUnit(cursor.getString(cursor.getColumnIndex("Brand")));
                        product.setMfgCode(cursor.getString(cursor.getColumnIndex("SchemeFreeBaseQtyOfferText")));
                        product.setCategoryCode(cursor.getString(cursor.getColumnIndex("LastMRP")));
                        product.setPackagingType(cursor.getString(cursor.getColumnIndex("RefProductId")));

                        productData.add(product);
                        cursor.moveToNext();
                    }
                }
            } catch (SQLiteException | IllegalStateException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return productData;
    }

    /**
     * Replaces any earlier callback; the single shared instance holds only one at a time, so the
     * most recent registration receives the next insertGroups result.
     */
    public void setCallback(CacheCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns false only when the category's stored refresh time parses and is under 15 whole
     * minutes old; no row, or an unparsable time, gives true. The context must be non-null unless
     * an earlier call already opened the database.
     */
    public boolean shouldFetchDataFromApi(Context context, String categoryId) {
        boolean invalidCaching = false;
        openDatabase(context);

        String getDataSql = "SELECT createdOn from tblUpdateTimeCategory WHERE CategoryId = ?";
        Cursor cursor = database.rawQuery(getDataSql, new String[]{categoryId});
        // Only the first row the query returns is read, even though insertGroups adds a new row on
        // each refresh.
        if (cursor.getCount() > 0) {
            try {
                long currentDateTime;
                long prevUpdateTime;
                cursor.moveToFirst();
                // This pattern matches the text produced by SQLite's datetime('now','localtime')
                // in insertGroups, and both use the device's local time.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date prevUpdateDate = simpleDateFormat.parse(cursor.getString(0));
                prevUpdateTime = prevUpdateDate.getTime();
                currentDateTime = new Date().getTime();
                // Integer division truncates to whole minutes: stored 10:00:00 and now 10:14:59
                // gives 14 (fresh), while now 10:16:30 gives 16 (stale).
                long diffMins = (currentDateTime - prevUpdateTime) / (60 * 1000);

                // Cached category data counts as stale after 15 minutes
                invalidCaching = diffMins >= 15L;
                LogUtil.logFailure("shouldFetchDataFromApi#diffMinutes->" + diffMins + "#Value->" + invalidCaching);
                cursor.close();
                return invalidCaching;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        LogUtil.logFailure("shouldFetchDataFromApi->" + getDataSql);
        return true;
    }

    /**
     * Replaces the cached rows of a category with the groups in responseJson, then records the
     * refresh time and calls callback.onComplete. Empty or missing "groups" leaves the cache
     * untouched and reports onError with "No Data". Malformed JSON reports the JSONException; any
     * other exception rolls back the open transaction and reports that exception.
     */
    public void insertGroups(Context context, String categoryId, String responseJson) {
        try {
            LogUtil.logFailure("validateInsert()->" + categoryId);
            JSONObject jsonObject = new JSONObject(responseJson);
            // optJSONArray yields null instead of throwing when "groups" is absent or not an
            // array, which leads to the "No Data" branch.
            JSONArray groupArray = jsonObject.optJSONArray("groups");

            if (groupArray != null && groupArray.length() > 0) {
                int groupLength = groupArray.length();
                openDatabase(context);

                if (database != null && database.isOpen()) {
                    // The delete and all inserts run in one transaction: success commits them
                    // together, while endTransaction without setTransactionSuccessful, as in the
                    // general catch, discards both, so the old rows survive a failed load.
                    database.beginTransaction();
                    clearCategory(context, categoryId);
                    String insertCmd = "INSERT INTO tblShopByCategory(" +
                            "[CategoryId]," +
                            "[KeyWord]," +
                            "[DocumentId]," +
                            "[ProductId]," +
                            "[ProductName]," +
                            "[DosageForm]," +
                            "[Active]," +
                            "[DeliveryDelayedDay]," +
                            "[Brand]," +
                            "[PrescriptionOTC]," +
                            "[DisplayName]," +
                            "[ProductImage]," +
                            "[DisplayRank]," +
                            "[HasOffer]," +
                            "[IsNew]," +
                            "[IsFeatured]," +
                            "[IsRedeemable]," +
                            "[IsCourierable]," +
                            "[IsFoodProduct]," +
                            "[DosageRestriction]," +
                            "[DosageAlert]," +
                            "[ProductStatus]," +
                            "[InteractiveModule]," +
                            "[InteractiveSubModule]," +
                            "[DosageFormDisplaySeq]," +
                            "[ProductAliasName]," +
                            "[MinQty]," +
                            "[MRP]," +
                            "[AppOfferPrice]," +
                            "[AppDiscount]," +
                            "[AvgRating]," +
                            "[NumRating]," +
                            "[OrderCount]," +
                            "[NumCustomer]," +
                            "[IsOutOfStock]," +
                            "[PTR]," +
                            "[PTROfferPrice]," +
                            "[PTRDiscPercent]," +
                            "[SchemeFreeBaseQtyOfferText]," +
                            "[LastMRP]," +
                            "[RefProductId]" +
                            ") values(" +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?" +
                            ")";

                    LogUtil.logFailure("executeInsert()->" + insertCmd);

                    // Compiled once and reused for every item of every group; bindAndInsert
                    // rebinds all 41 placeholders per row.
                    SQLiteStatement insert = database.compileStatement(insertCmd);
                    String innerGroup;

                    for (int i = 0; i < groupLength; i++) {
                        // The group's "key" becomes the keyword of all its items; it is lowercased
                        // with the default locale, which is why stored keywords are always
                        // lowercase.
                        innerGroup = groupArray.optJSONObject(i).optString("key");
                        innerGroup = innerGroup.toLowerCase(Locale.getDefault());
                        // A group without an "items" array makes prodItemArray null, so length()
                        // below throws and the general catch rolls the whole load back.
                        JSONArray prodItemArray = groupArray.optJSONObject(i).optJSONArray("items");

                        Map<String, String> sourceMapData;
                        int prodLen = prodItemArray.length();


                        LogUtil.logFailure("validateInsertBrand->InnerKey->" + innerGroup);
                        LogUtil.logFailure("validateInsertBrand->prodLen->" + prodLen);

                        for (int k = 0; k < prodLen; k++) {
                            sourceMapData = new HashMap<>();
                            String itemKey;
                            String itemValue;
                            // Every top-level field of the item is copied as a string; optString
                            // turns numbers and booleans into their text form, so 12.5 becomes
                            // "12.5".
                            Iterator<String> itemKeys = prodItemArray.optJSONObject(k).keys();

                            while (itemKeys.hasNext()) {
                                itemKey = itemKeys.next();
                                itemValue = prodItemArray.optJSONObject(k).optString(itemKey);
                                sourceMapData.put(itemKey, itemValue);
                            }

                            // Written after the copy loop, so these three values replace any
                            // fields of the same name the item itself carried; PTROfferPrice is
                            // always stored as "0".
                            sourceMapData.put("CategoryId", categoryId);
                            sourceMapData.put("KeyWord", innerGroup);
                            sourceMapData.put("PTROfferPrice", "0");

                            // Fields outside the 41 columns are dropped here, and columns the item
                            // lacks become empty strings in bindAndInsert.
                            List<String> validData = toRowValues(sourceMapData);

                            bindAndInsert(context, validData, insert);
                        }
                    }
                    insert.close();
                }

                // Commits the delete and the inserts together.
                database.setTransactionSuccessful();
                database.endTransaction();

                if (!database.isOpen()) {
                    openDatabase(context);
                }

                // Inserts a fresh row each time rather than updating one; shouldFetchDataFromApi
                // later reads this timestamp to decide staleness.
                database.execSQL("INSERT INTO [tblUpdateTimeCategory] (CategoryId,CreatedOn) VALUES(?,datetime('now','localtime')) ", new Object[]{categoryId});
                // Called only after the commit and the timestamp insert, so a listener that
                // queries on completion sees the new rows.
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            if (callback != null) {
                callback.onError(new IllegalAccessException("No Data"));
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } catch (Exception e) {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Holds the lazy accessor for the shared instance; its private constructor limits creation to
     * the companion field.
     */
    public static final class InstanceProvider {

        private InstanceProvider() {
        }

        /**
         * Creates the instance on the first call and returns that same object on every later call;
         * no lock is taken around the check.
         */
        public CategoryDatabase getInstance() {
            if (CategoryDatabase.instance == null) {
                CategoryDatabase.instance = new CategoryDatabase();
            }
            return CategoryDatabase.instance;
        }

    }
}
