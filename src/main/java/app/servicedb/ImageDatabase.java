/*
 * Keeps lists of image paths in four SQLite tables, split into selected and uploaded sets and
 * keyed either by product (with an order id) or by category. One shared instance comes from
 * PROVIDER. The first call that passes a non-null Context opens the database through
 * ServiceRequestDbHelper and stores the writable handle in a field that every later call reuses.
 * Insert methods write a whole list inside one transaction, reads return the stored paths for one
 * key, and deletes remove rows by key, by image path or from all four tables. The two count
 * methods never open the database themselves, so some call that takes a context must run before
 * them.
 */
package app.servicedb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ImageDatabase {

    /**
     * Writable handle, set once by openDatabase and not closed anywhere in this class. All methods
     * share it, and the count methods rely on it already being set.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first openDatabase call that has a context. It is used only to obtain the
     * writable handle above.
     */
    private ServiceRequestDbHelper dbHelper;
    /**
     * Backing field for the shared object, null until Provider.getInstance first runs.
     */
    private static ImageDatabase instance;

    public static final ImageDatabase getInstance() {
        return ImageDatabase.instance;
    }

    /**
     * Replaces the shared object outright. Passing null makes the next Provider.getInstance build
     * a fresh ImageDatabase, with its own unopened handle.
     */
    public static final void setInstance(ImageDatabase imageDatabase) {
        ImageDatabase.instance = imageDatabase;
    }

    // Lazily creates the helper and opens a writable database; does nothing without a context
    private void openDatabase(Context context) {
        // A null context leaves both fields untouched. Callers still work if an earlier call
        // opened the database, and fail the null check that follows if none did.
        if (context == null) {
            return;
        }
        if (this.dbHelper == null) {
            this.dbHelper = ServiceRequestDbHelper.FACTORY.create(context);
        }

        // Checked apart from the helper, so repeat calls reuse the same handle instead of asking
        // the helper again.
        if (this.database == null) {
            ServiceRequestDbHelper serviceRequestDbHelper = this.dbHelper;
            Intrinsics.checkNotNull(serviceRequestDbHelper);
            this.database = serviceRequestDbHelper.getWritableDatabase();
        }
        // Logged on every call, whether or not anything was actually opened.
        LogUtil.logFailure("DB->OPENED");
    }

    /**
     * Empties all four tables but keeps their definitions. AUTOINCREMENT ids keep counting from
     * their old maximum, because a plain DELETE leaves sqlite_sequence as it was.
     */
    public void clearAllImages(Context context) {
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        // Each delete runs on its own with no enclosing transaction, so if a later statement
        // throws, the tables emptied before it stay empty.
        db.execSQL("DELETE FROM [tblSelectedImage];");
        db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblUploadedImage];");
        db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblSelectedImageByCat];");
        db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblUploadedImageByCat];");
    }

    /**
     * Removes every category row whose path matches exactly, whatever its CategoryId. No try block
     * here, so SQL errors reach the caller.
     */
    public void deleteSelectedImageByCatPath(Context context, String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        // The path is bound as an argument, not spliced into the SQL text, so quotes or brackets
        // in file names need no escaping.
        db.execSQL("DELETE FROM [tblSelectedImageByCat] WHERE [ProductImage] = ?;", new Object[]{imagePath});
    }

    /**
     * Removes every product row with exactly this path, across all orders and products. A path
     * that matches nothing is a no-op.
     */
    public void deleteSelectedImagePath(Context context, String imagePath) {
        Intrinsics.checkNotNullParameter(imagePath, "imagePath");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblSelectedImage] WHERE [ProductImage] = ?;", new Object[]{imagePath});
    }

    /**
     * Deletes all selected rows for one category. Together with insertSelectedImagesByCat this
     * lets a caller replace a category's list wholesale.
     */
    public void deleteSelectedImagesByCat(Context context, String catId) {
        Intrinsics.checkNotNullParameter(catId, "catId");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblSelectedImageByCat] WHERE [CategoryId] = ?;", new Object[]{catId});
    }

    /**
     * Deletes every selected row for the product, regardless of OrderId.
     */
    public void deleteSelectedImagesByProduct(Context context, String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblSelectedImage] WHERE [ProductId] = ?;", new Object[]{productId});
    }

    /**
     * Deletes all uploaded rows for one category. Unknown ids delete nothing and raise no error.
     */
    public void deleteUploadedImagesByCat(Context context, String catId) {
        Intrinsics.checkNotNullParameter(catId, "catId");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblUploadedImageByCat] WHERE [CategoryId] = ?;", new Object[]{catId});
    }

    /**
     * Deletes every uploaded row for the product, regardless of OrderId.
     */
    public void deleteUploadedImagesByProduct(Context context, String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        openDatabase(context);
        SQLiteDatabase db = this.database;
        Intrinsics.checkNotNull(db);
        db.execSQL("DELETE FROM [tblUploadedImage] WHERE [ProductId] = ?;", new Object[]{productId});
    }

    /**
     * Counts selected rows for one category. It reads the shared handle directly and does not call
     * openDatabase.
     */
    public int countSelectedImagesByCat(String catId) {
        Intrinsics.checkNotNullParameter(catId, "catId");
        int i;
        Cursor rawQuery;
        try {
            String sql = "SELECT COUNT(1) AS PR_COUNT FROM tblSelectedImageByCat WHERE [CategoryId] = ?";
            LogUtil.logError("exeSql->" + sql);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            // COUNT always yields exactly one row, so moveToFirst succeeds and an unknown id gives
            // 0. For example, three rows with CategoryId 7 give 3.
            rawQuery = db.rawQuery(sql, new String[]{catId});
            rawQuery.moveToFirst();
            i = rawQuery.getInt(rawQuery.getColumnIndex("PR_COUNT"));
            rawQuery.close();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * Same steps as countSelectedImagesByCat, counting tblSelectedImage rows for the product
     * across all its orders.
     */
    public int countSelectedImagesByProduct(String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        int i;
        Cursor rawQuery;
        try {
            String sql = "SELECT COUNT(1) AS PR_COUNT FROM tblSelectedImage WHERE [ProductId] = ?";
            LogUtil.logError("exeSql->" + sql);
            SQLiteDatabase db = this.database;
            Intrinsics.checkNotNull(db);
            rawQuery = db.rawQuery(sql, new String[]{productId});
            rawQuery.moveToFirst();
            i = rawQuery.getInt(rawQuery.getColumnIndex("PR_COUNT"));
            rawQuery.close();
        } catch (RuntimeException runtimeException) {
            runtimeException.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * Synchronized on this instance, so the four read methods never query at the same time. The
     * insert, delete and count methods do not take this lock.
     */
    public synchronized List<String> getSelectedImagesByCat(Context context, String catId) {
        Cursor rawQuery;
        Intrinsics.checkNotNullParameter(catId, "catId");
        ArrayList<String> arrayList = new ArrayList<>();
        // A null context returns an empty list without querying, even when the database is already
        // open.
        if (context != null) {
            try {
                openDatabase(context);
                String sql = "SELECT [ProductImage] FROM tblSelectedImageByCat WHERE [CategoryId] = ?;";
                LogUtil.logFailure("getImages->" + sql);
                SQLiteDatabase db = this.database;
                Intrinsics.checkNotNull(db);
                rawQuery = db.rawQuery(sql, new String[]{catId});
                LogUtil.logFailure("<---getImageCount--->" + rawQuery.getCount());
                // An empty result skips the loop, and the cursor is still closed below.
                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        // Looked up again for each row. The query selects a single column, so the
                        // index never changes.
                        int columnIndex = rawQuery.getColumnIndex("ProductImage");
                        String string = rawQuery.getString(columnIndex);
                        // A row whose ProductImage is NULL makes this check throw
                        // NullPointerException, which the catch below does not handle, so it
                        // reaches the caller.
                        Intrinsics.checkNotNullExpressionValue(string, "productImage");
                        arrayList.add(string);
                        rawQuery.moveToNext();
                    }
                }
                rawQuery.close();
            } catch (SQLiteException |
                     IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Same steps as getSelectedImagesByCat, reading tblSelectedImage filtered by ProductId. Rows
     * from every order of that product are included, in the order SQLite returns them.
     */
    public synchronized List<String> getSelectedImagesByProduct(Context context, String productId) {
        Cursor rawQuery;
        Intrinsics.checkNotNullParameter(productId, "productId");
        ArrayList<String> arrayList = new ArrayList<>();
        if (context != null) {
            try {
                openDatabase(context);
                String sql = "SELECT [ProductImage] FROM tblSelectedImage WHERE [ProductId] = ?;";
                LogUtil.logFailure("getImages->" + sql);
                SQLiteDatabase db = this.database;
                Intrinsics.checkNotNull(db);
                rawQuery = db.rawQuery(sql, new String[]{productId});
                LogUtil.logFailure("<---getImageCount--->" + rawQuery.getCount());
                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        int columnIndex = rawQuery.getColumnIndex("ProductImage");
                        String string = rawQuery.getString(columnIndex);
                        Intrinsics.checkNotNullExpressionValue(string, "productImage");
                        arrayList.add(string);
                        rawQuery.moveToNext();
                    }
                }
                rawQuery.close();
            } catch (SQLiteException |
                     IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Same steps as getSelectedImagesByCat, reading tblUploadedImageByCat for the category.
     */
    public synchronized List<String> getUploadedImagesByCat(Context context, String catId) {
        Cursor rawQuery;
        Intrinsics.checkNotNullParameter(catId, "catId");
        ArrayList<String> arrayList = new ArrayList<>();
        if (context != null) {
            try {
                openDatabase(context);
                String sql = "SELECT [ProductImage] FROM tblUploadedImageByCat WHERE [CategoryId] = ?;";
                LogUtil.logFailure("getImages->" + sql);
                SQLiteDatabase db = this.database;
                Intrinsics.checkNotNull(db);
                rawQuery = db.rawQuery(sql, new String[]{catId});
                LogUtil.logFailure("<---getImageCount--->" + rawQuery.getCount());
                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        int columnIndex = rawQuery.getColumnIndex("ProductImage");
                        String string = rawQuery.getString(columnIndex);
                        Intrinsics.checkNotNullExpressionValue(string, "productImage");
                        arrayList.add(string);
                        rawQuery.moveToNext();
                    }
                }
                rawQuery.close();
            } catch (SQLiteException |
                     IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Same steps as getSelectedImagesByCat, reading tblUploadedImage for the product across all
     * its orders.
     */
    public synchronized List<String> getUploadedImagesByProduct(Context context, String productId) {
        Cursor rawQuery;
        Intrinsics.checkNotNullParameter(productId, "productId");
        ArrayList<String> arrayList = new ArrayList<>();
        if (context != null) {
            try {
                openDatabase(context);
                String sql = "SELECT [ProductImage] FROM tblUploadedImage WHERE [ProductId] = ?;";
                LogUtil.logFailure("getImages->" + sql);
                SQLiteDatabase db = this.database;
                Intrinsics.checkNotNull(db);
                rawQuery = db.rawQuery(sql, new String[]{productId});
                LogUtil.logFailure("<---getImageCount--->" + rawQuery.getCount());
                if (rawQuery.getCount() > 0) {
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        int columnIndex = rawQuery.getColumnIndex("ProductImage");
                        String string = rawQuery.getString(columnIndex);
                        Intrinsics.checkNotNullExpressionValue(string, "productImage");
                        arrayList.add(string);
                        rawQuery.moveToNext();
                    }
                }
                rawQuery.close();
            } catch (SQLiteException |
                     IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Adds one row per path for the category inside a single transaction, so either every row
     * commits or, after a failure part way, none do. Duplicate paths become separate rows, and an
     * empty list commits an empty transaction.
     */
    public void insertSelectedImagesByCat(Context context, String catId, List<String> images) {
        Intrinsics.checkNotNullParameter(catId, "catId");
        Intrinsics.checkNotNullParameter(images, "images");
        try {
            openDatabase(context);
            SQLiteDatabase db = this.database;
            if (db != null) {
                Intrinsics.checkNotNull(db);
                // The transaction starts only after the handle is confirmed open.
                if (db.isOpen()) {
                    db = this.database;
                    Intrinsics.checkNotNull(db);
                    db.beginTransaction();
                    try {
                        for (String image : images) {
                            LogUtil.logFailure("executeInsert()->" + ("INSERT INTO tblSelectedImageByCat([CategoryId],[ProductImage]) values(?,?)"));
                            db = this.database;
                            Intrinsics.checkNotNull(db);
                            // A new statement is compiled for each path and closed right after its
                            // insert.
                            SQLiteStatement compileStatement = db.compileStatement("INSERT INTO tblSelectedImageByCat([CategoryId],[ProductImage]) values(?,?)");
                            compileStatement.bindString(1, catId);
                            compileStatement.bindString(2, image);
                            compileStatement.executeInsert();
                            compileStatement.close();
                        }
                    } catch (RuntimeException runtimeException) {
                        db.endTransaction();
                        throw runtimeException;
                    }
                }
            }
            db = this.database;
            Intrinsics.checkNotNull(db);
            // Marking success is what makes the following endTransaction commit. It is reached
            // only after every insert has returned.
            db.setTransactionSuccessful();
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
        } catch (SQLiteException |
                 IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same transaction pattern as insertSelectedImagesByCat. Each path becomes one
     * tblSelectedImage row that repeats the given order and product ids, so three paths for one
     * product give three rows.
     */
    public void insertSelectedImages(Context context, String orderId, String productId, List<String> paths) {
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(paths, "images");
        try {
            openDatabase(context);
            SQLiteDatabase db = this.database;
            if (db != null) {
                Intrinsics.checkNotNull(db);
                if (db.isOpen()) {
                    db = this.database;
                    Intrinsics.checkNotNull(db);
                    db.beginTransaction();
                    try {
                        for (String path : paths) {
                            LogUtil.logFailure("executeInsert()->" + ("INSERT INTO tblSelectedImage([OrderId],[ProductId],[ProductImage]) values(?,?,?)"));
                            db = this.database;
                            Intrinsics.checkNotNull(db);
                            // Compiled afresh for each path. The same three arguments are bound
                            // positionally: order, product, then path.
                            SQLiteStatement compileStatement = db.compileStatement("INSERT INTO tblSelectedImage([OrderId],[ProductId],[ProductImage]) values(?,?,?)");
                            compileStatement.bindString(1, orderId);
                            compileStatement.bindString(2, productId);
                            compileStatement.bindString(3, path);
                            compileStatement.executeInsert();
                        }
                    } catch (RuntimeException runtimeException) {
                        db.endTransaction();
                        throw runtimeException;
                    }
                }
            }
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
        } catch (SQLiteException |
                 IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same transaction pattern as insertSelectedImagesByCat, writing to tblUploadedImageByCat.
     */
    public void insertUploadedImagesByCat(Context context, String catId, List<String> images) {
        Intrinsics.checkNotNullParameter(catId, "catId");
        Intrinsics.checkNotNullParameter(images, "images");
        try {
            openDatabase(context);
            SQLiteDatabase db = this.database;
            if (db != null) {
                Intrinsics.checkNotNull(db);
                if (db.isOpen()) {
                    db = this.database;
                    Intrinsics.checkNotNull(db);
                    db.beginTransaction();
                    try {
                        for (String image : images) {
                            LogUtil.logFailure("executeInsert()->" + ("INSERT INTO tblUploadedImageByCat([CategoryId],[ProductImage]) values(?,?)"));
                            db = this.database;
                            Intrinsics.checkNotNull(db);
                            SQLiteStatement compileStatement = db.compileStatement("INSERT INTO tblUploadedImageByCat([CategoryId],[ProductImage]) values(?,?)");
                            compileStatement.bindString(1, catId);
                            compileStatement.bindString(2, image);
                            compileStatement.executeInsert();
                        }
                    } catch (RuntimeException runtimeException) {
                        db.endTransaction();
                        throw runtimeException;
                    }
                }
            }
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
        } catch (SQLiteException |
                 IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same transaction pattern as insertSelectedImages, writing to tblUploadedImage. The uploaded
     * and selected tables are filled independently, and nothing here removes a path from the
     * selected set.
     */
    public void insertUploadedImages(Context context, String orderId, String productId, List<String> paths) {
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(paths, "images");
        try {
            openDatabase(context);
            SQLiteDatabase db = this.database;
            if (db != null) {
                Intrinsics.checkNotNull(db);
                if (db.isOpen()) {
                    db = this.database;
                    Intrinsics.checkNotNull(db);
                    db.beginTransaction();
                    try {
                        for (String path : paths) {
                            LogUtil.logFailure("executeInsert()->" + ("INSERT INTO tblUploadedImage([OrderId],[ProductId],[ProductImage]) values(?,?,?)"));
                            db = this.database;
                            Intrinsics.checkNotNull(db);
                            SQLiteStatement compileStatement = db.compileStatement("INSERT INTO tblUploadedImage([OrderId],[ProductId],[ProductImage]) values(?,?,?)");
                            compileStatement.bindString(1, orderId);
                            compileStatement.bindString(2, productId);
                            compileStatement.bindString(3, path);
                            compileStatement.executeInsert();
                        }
                    } catch (RuntimeException runtimeException) {
                        db.endTransaction();
                        throw runtimeException;
                    }
                }
            }
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = this.database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
        } catch (SQLiteException |
                 IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for the shared ImageDatabase, reached through the static PROVIDER field.
     */
    public static final class Provider {
        private Provider() {
        }

        /**
         * The marker argument is ignored. This constructor only forwards to the private one so
         * PROVIDER can be built.
         */
        public Provider(DefaultConstructorMarker marker) {
            this();
        }

        // Lazily creates the shared instance
        public ImageDatabase getInstance() {
            if (ImageDatabase.getInstance() == null) {
                ImageDatabase.setInstance(new ImageDatabase());
            }
            // Reads the field again after the possible assignment, so the returned object is
            // whatever is stored at that moment.
            return ImageDatabase.getInstance();
        }
    }

    /**
     * Created during class initialisation, before any ImageDatabase exists.
     */
    public static final Provider PROVIDER = new Provider(null);
}
