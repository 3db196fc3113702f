/*
 * Keeps lists of image file paths for sales returns in a local SQLite file, keyed by item id or by
 * order id, in two parallel tables: one whose writes and reads are named for images and one named
 * for local images. One singleton owns a static helper and a static open database handle, and
 * every public method calls openDatabase first so the handle is created or reopened lazily. Writes
 * of several paths run in one transaction, deletes run single statements, and reads turn a cursor
 * into a list of path strings. SQL failures are caught and printed, so callers get no exception,
 * only an unchanged table or an empty list.
 */
package app.salesreturn;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless apart from its two static fields, so every caller shares the same helper and
 * connection through the single instance.
 */
public final class ReturnImageStore {
   public static final ReturnImageStore instance = new ReturnImageStore();
   /**
    * Set by openDatabase and cleared by reset, which also closes it; the nested factory keeps its
    * own cached reference to the same object.
    */
   private static ReturnImageDbHelper dbHelper;
   /**
    * Null until the first openDatabase with a non-null context; methods read it after opening and
    * pass it to Intrinsics.checkNotNull, so a null here becomes an exception that their catch
    * blocks swallow.
    */
   private static SQLiteDatabase database;

   private ReturnImageStore() {
   }

   // Creates the helper on first use and (re)opens the writable database when it is missing or closed.
   public final synchronized void openDatabase(Context context) {
      // With no context nothing is created, and any handle left from an earlier call is kept as it
      // is.
      if (context == null) {
         return;
      }

      if (dbHelper == null) {
         ReturnImageDbHelper.ReturnImageDbHelperFactory factory = ReturnImageDbHelper.factory;
         // The application context is what the helper is built from, so the cached helper does not
         // hold on to the caller's own context.
         Context applicationContext = context.getApplicationContext();
         Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
         dbHelper = factory.getHelper(applicationContext);
      }

      SQLiteDatabase current = database;
      boolean needsOpen = false;
      // Covers both the never-opened case and a handle that was closed, for example after reset
      // closed the helper.
      if (current == null || current != null && !current.isOpen()) {
         needsOpen = true;
      }

      if (needsOpen) {
         SQLiteOpenHelper helper = dbHelper;
         database = helper != null ? helper.getWritableDatabase() : null;
      }
   }

   /**
    * Empties both tables, then forgets the handle and closes the helper. The next openDatabase
    * goes back through the factory, which returns its cached helper object because that cache is
    * not cleared here.
    */
   public final void reset(Context context) {
      // Must run before the handle is dropped, since clearing needs the open database.
      this.clearAllImages(context);
      database = null;
      ReturnImageDbHelper helper = dbHelper;
      dbHelper = null;
      if (helper != null) {
         helper.close();
      }

   }

   /**
    * Deletes every row of both tables in turn; if the first statement fails, the second is not
    * run.
    */
   public final void clearAllImages(Context context) {
      this.openDatabase(context);

      try {
         String[] statements = new String[]{"DELETE FROM [tblReturnProductImage];", "DELETE FROM [tblReturnProductLocalImage];"};
         int i = 0;

         for(int count = statements.length; i < count; ++i) {
            String sql = statements[i];
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.execSQL(sql);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Only the image table is touched; rows for the same item in the local image table stay.
    */
   public final void clearImagesByItem(Context context, String itemId) {
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      if (context == null) {
         return;
      }

      this.openDatabase(context);

      try {
         // The id is bound as a parameter rather than spliced into the SQL text.
         String sql = "DELETE FROM [tblReturnProductImage] WHERE [ItemId] = ?;";
         SQLiteDatabase db = database;
         Intrinsics.checkNotNull(db);
         db.execSQL(sql, new Object[]{itemId});
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Only the image table is touched; rows written by storeImagesByItem have a NULL OrderId and
    * are never matched here.
    */
   public final void clearImagesByOrder(Context context, String orderId) {
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      if (context == null) {
         return;
      }

      this.openDatabase(context);

      try {
         String sql = "DELETE FROM [tblReturnProductImage] WHERE [OrderId] = ?;";
         SQLiteDatabase db = database;
         Intrinsics.checkNotNull(db);
         db.execSQL(sql, new Object[]{orderId});
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * A row is removed only when both path and item id match; an empty path returns without opening
    * the database.
    */
   public final void deleteLocalImageByItem(Context context, String filePath, String itemId) {
      Intrinsics.checkNotNullParameter(filePath, "filePath");
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      if (context != null && !AppUtils.isEmpty(filePath)) {
         this.openDatabase(context);

         try {
            String sql = "DELETE FROM [tblReturnProductLocalImage] WHERE [LocalFilePaths] = ? AND [ItemId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.execSQL(sql, new Object[]{filePath, itemId});
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Same as the item variant but matched on OrderId, so a path stored by item id is not removed
    * by this call.
    */
   public final void deleteLocalImageByOrder(Context context, String filePath, String orderId) {
      Intrinsics.checkNotNullParameter(filePath, "filePath");
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      if (context != null && !AppUtils.isEmpty(filePath)) {
         this.openDatabase(context);

         try {
            String sql = "DELETE FROM [tblReturnProductLocalImage] WHERE [LocalFilePaths] = ? AND [OrderId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.execSQL(sql, new Object[]{filePath, orderId});
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Returns a read-only empty list for a null context, an empty item id, no matching rows or a
    * failed query; otherwise a new ArrayList of the LocalFilePaths values, in cursor order.
    */
   public final List<String> getImagePathsByItem(Context context, String itemId) {
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      List<String> paths = CollectionsKt.emptyList();
      if (context != null && !AppUtils.isEmpty(itemId)) {
         this.openDatabase(context);

         try {
            String sql = "SELECT[LocalFilePaths] FROM [tblReturnProductImage] WHERE [ItemId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(sql, new String[]{itemId});
            // With zero rows the cursor is only closed and the empty list is kept.
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               List<String> found = new ArrayList<>();
               while(!cursor.isAfterLast()) {
                  // The column is looked up by name on each row, so the result does not depend on
                  // column position.
                  String path = cursor.getString(cursor.getColumnIndex("LocalFilePaths"));
                  Intrinsics.checkNotNullExpressionValue(path, "cursor.getString(cursor.…nIndex(\"LocalFilePaths\"))");
                  found.add(path);
                  cursor.moveToNext();
               }

               paths = found;
            }
            cursor.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return paths;
   }

   /**
    * Unlike the item variant, an empty order id is still queried; it matches only rows whose
    * OrderId is the empty string, since NULL never equals ''.
    */
   public final List<String> getImagePathsByOrder(Context context, String orderId) {
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      List<String> paths = CollectionsKt.emptyList();
      if (context != null) {
         this.openDatabase(context);

         try {
            String sql = "SELECT[LocalFilePaths] FROM [tblReturnProductImage] WHERE [OrderId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(sql, new String[]{orderId});
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               List<String> found = new ArrayList<>();
               while(!cursor.isAfterLast()) {
                  String path = cursor.getString(cursor.getColumnIndex("LocalFilePaths"));
                  Intrinsics.checkNotNullExpressionValue(path, "cursor.getString(cursor.…nIndex(\"LocalFilePaths\"))");
                  found.add(path);
                  cursor.moveToNext();
               }

               cursor.close();
               paths = found;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return paths;
   }

   /**
    * Reads the local image table; the item id is not checked for emptiness before querying.
    */
   public final List<String> getLocalImagePathsByItem(Context context, String itemId) {
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      List<String> paths = CollectionsKt.emptyList();
      if (context != null) {
         this.openDatabase(context);

         try {
            String sql = "SELECT[LocalFilePaths] FROM [tblReturnProductLocalImage] WHERE [ItemId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(sql, new String[]{itemId});
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               List<String> found = new ArrayList<>();
               while(!cursor.isAfterLast()) {
                  String path = cursor.getString(cursor.getColumnIndex("LocalFilePaths"));
                  Intrinsics.checkNotNullExpressionValue(path, "cursor.getString(cursor.…nIndex(\"LocalFilePaths\"))");
                  found.add(path);
                  cursor.moveToNext();
               }

               cursor.close();
               paths = found;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return paths;
   }

   /**
    * Order-keyed read of the local image table, built the same way as the other three readers.
    */
   public final List<String> getLocalImagePathsByOrder(Context context, String orderId) {
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      List<String> paths = CollectionsKt.emptyList();
      if (context != null) {
         this.openDatabase(context);

         try {
            String sql = "SELECT[LocalFilePaths] FROM [tblReturnProductLocalImage] WHERE [OrderId] = ?;";
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            Cursor cursor = db.rawQuery(sql, new String[]{orderId});
            if (cursor.getCount() > 0) {
               cursor.moveToFirst();
               List<String> found = new ArrayList<>();
               while(!cursor.isAfterLast()) {
                  String path = cursor.getString(cursor.getColumnIndex("LocalFilePaths"));
                  Intrinsics.checkNotNullExpressionValue(path, "cursor.getString(cursor.…nIndex(\"LocalFilePaths\"))");
                  found.add(path);
                  cursor.moveToNext();
               }

               cursor.close();
               paths = found;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return paths;
   }

   /**
    * Writes one row per path with the same item id and file name inside one transaction; an empty
    * array returns early. Because LocalFilePaths is unique with ON CONFLICT REPLACE, storing path
    * p for item A and later for item B leaves one row, owned by B.
    */
   public final synchronized void storeImagesByItem(Context context, String itemId, String fileName, String[] filePaths) {
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(filePaths, "filePaths");
      if (context != null && !(filePaths.length == 0)) {
         this.openDatabase(context);

         try {
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.beginTransaction();
            db = database;
            Intrinsics.checkNotNull(db);
            // OrderId is left out and so stored as NULL for these rows.
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO [tblReturnProductImage] ([ItemId],[FileName],[LocalFilePaths])  VALUES(?,?,?);");
            int i = 0;

            // executeInsert sits in the update clause, so it runs after the three binds of each
            // pass; with two paths, rows are inserted for paths[0] then paths[1].
            for(int count = filePaths.length; i < count; statement.executeInsert()) {
               String filePath = filePaths[i];
               statement.bindString(1, itemId);
               statement.bindString(2, fileName);
               statement.bindString(3, filePath);
               ++i;
            }

            db = database;
            Intrinsics.checkNotNull(db);
            // Marking success before endTransaction commits; if an insert throws, this is skipped
            // and the catch ends the transaction, which rolls back every row of this call.
            db.setTransactionSuccessful();
            db = database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
            LogUtil.logError("storeImageByItem");
         } catch (Exception e) {
            e.printStackTrace();
            SQLiteDatabase db = database;
            // inTransaction guards against calling endTransaction when the failure happened before
            // beginTransaction or after the commit.
            if (db != null && db.inTransaction()) {
               db.endTransaction();
            }
         }
      }

   }

   /**
    * Same transaction pattern keyed by OrderId; ItemId is stored as NULL, and a path already
    * stored for an item is replaced by this order row.
    */
   public final synchronized void storeImagesByOrder(Context context, String orderId, String fileName, String[] filePaths) {
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(filePaths, "filePaths");
      if (context != null && !(filePaths.length == 0)) {
         this.openDatabase(context);

         try {
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.beginTransaction();
            db = database;
            Intrinsics.checkNotNull(db);
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO [tblReturnProductImage] ([OrderId],[FileName],[LocalFilePaths])  VALUES(?,?,?);");
            int i = 0;

            for(int count = filePaths.length; i < count; statement.executeInsert()) {
               String filePath = filePaths[i];
               statement.bindString(1, orderId);
               statement.bindString(2, fileName);
               statement.bindString(3, filePath);
               ++i;
            }

            db = database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
            LogUtil.logError("storeImageByOrder");
         } catch (Exception e) {
            e.printStackTrace();
            SQLiteDatabase db = database;
            if (db != null && db.inTransaction()) {
               db.endTransaction();
            }
         }
      }

   }

   /**
    * Transactional write into the local image table keyed by item id; same rollback and
    * replace-by-path rules as storeImagesByItem.
    */
   public final synchronized void storeLocalImagesByItem(Context context, String itemId, String fileName, String[] filePaths) {
      Intrinsics.checkNotNullParameter(itemId, "itemId");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(filePaths, "filePaths");
      if (context != null && !(filePaths.length == 0)) {
         this.openDatabase(context);

         try {
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.beginTransaction();
            db = database;
            Intrinsics.checkNotNull(db);
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO [tblReturnProductLocalImage] ([ItemId],[FileName],[LocalFilePaths])  VALUES(?,?,?);");
            int i = 0;

            for(int count = filePaths.length; i < count; statement.executeInsert()) {
               String filePath = filePaths[i];
               statement.bindString(1, itemId);
               statement.bindString(2, fileName);
               statement.bindString(3, filePath);
               ++i;
            }

            db = database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
            LogUtil.logError("storeImageByItem");
         } catch (Exception e) {
            e.printStackTrace();
            SQLiteDatabase db = database;
            if (db != null && db.inTransaction()) {
               db.endTransaction();
            }
         }
      }

   }

   /**
    * Transactional write into the local image table keyed by order id; OrderId is set and ItemId
    * stays NULL.
    */
   public final synchronized void storeLocalImagesByOrder(Context context, String orderId, String fileName, String[] filePaths) {
      Intrinsics.checkNotNullParameter(orderId, "orderId");
      Intrinsics.checkNotNullParameter(fileName, "fileName");
      Intrinsics.checkNotNullParameter(filePaths, "filePaths");
      if (context != null && !(filePaths.length == 0)) {
         this.openDatabase(context);

         try {
            SQLiteDatabase db = database;
            Intrinsics.checkNotNull(db);
            db.beginTransaction();
            db = database;
            Intrinsics.checkNotNull(db);
            SQLiteStatement statement = db.compileStatement("INSERT OR REPLACE INTO [tblReturnProductLocalImage] ([OrderId],[FileName],[LocalFilePaths])  VALUES(?,?,?);");
            int i = 0;

            for(int count = filePaths.length; i < count; statement.executeInsert()) {
               String filePath = filePaths[i];
               statement.bindString(1, orderId);
               statement.bindString(2, fileName);
               statement.bindString(3, filePath);
               ++i;
            }

            db = database;
            Intrinsics.checkNotNull(db);
            db.setTransactionSuccessful();
            db = database;
            Intrinsics.checkNotNull(db);
            db.endTransaction();
            LogUtil.logError("storeImageByOrder");
         } catch (Exception e) {
            e.printStackTrace();
            SQLiteDatabase db = database;
            if (db != null && db.inTransaction()) {
               db.endTransaction();
            }
         }
      }

   }

   /**
    * Opens the database file and creates both tables; creation goes through the nested factory,
    * which caches one helper per process.
    */
   private static final class ReturnImageDbHelper extends SQLiteOpenHelper {
      public static final ReturnImageDbHelper.ReturnImageDbHelperFactory factory = new ReturnImageDbHelper.ReturnImageDbHelperFactory((DefaultConstructorMarker)null);
      /**
       * Volatile so that a helper published inside the lock is seen by threads that read it
       * without locking.
       */
      private static volatile ReturnImageDbHelper instance;
      private static final Object lock = new Object();
      /**
       * Both tables share this layout; LastUpdated is filled by SQLite with local time, and a
       * second row with the same LocalFilePaths replaces the first.
       */
      private final String imageTableSql = "CREATE TABLE [tblReturnProductImage] ([Id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [OrderId]  TEXT NULL, [ItemId]  TEXT  NULL, [FileName]  TEXT  NULL, [LocalFilePaths]  TEXT NOT NULL, [LastUpdated] DATETIME NOT NULL DEFAULT (datetime('now','localtime')), UNIQUE(LocalFilePaths) ON CONFLICT REPLACE);";
      private final String localImageTableSql = "CREATE TABLE [tblReturnProductLocalImage] ([Id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [OrderId]  TEXT NULL, [ItemId]  TEXT  NULL, [FileName]  TEXT  NULL, [LocalFilePaths]  TEXT NOT NULL, [LastUpdated] DATETIME NOT NULL DEFAULT (datetime('now','localtime')), UNIQUE(LocalFilePaths) ON CONFLICT REPLACE);";

      public ReturnImageDbHelper(Context context) {
         // Schema version 1; raising it makes SQLiteOpenHelper call onUpgrade, which wipes all
         // stored paths.
         super(context, "ReturnImage.db", (SQLiteDatabase.CursorFactory)null, 1);
      }

      public static final ReturnImageDbHelper getInstance() {
         return instance;
      }

      public static final Object getLock() {
         return lock;
      }

      public static final void setInstance(ReturnImageDbHelper helper) {
         instance = helper;
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
         Intrinsics.checkNotNullParameter(db, "db");
         // The drops make onCreate safe to call again from onUpgrade, where the tables may already
         // exist.
         db.execSQL("DROP TABLE IF EXISTS [tblReturnProductImage]");
         db.execSQL("DROP TABLE IF EXISTS [tblReturnProductLocalImage]");
         db.execSQL(this.imageTableSql);
         db.execSQL(this.localImageTableSql);
         LogUtil.logError("--All Table Created--");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Intrinsics.checkNotNullParameter(db, "db");
         // Nothing is migrated: both tables are dropped and then rebuilt by onCreate.
         Iterator iterator = CollectionsKt.listOf(new String[]{"DROP TABLE IF EXISTS [tblReturnProductImage]", "DROP TABLE IF EXISTS [tblReturnProductLocalImage]"}).iterator();

         while(iterator.hasNext()) {
            String sql = (String)iterator.next();
            db.execSQL(sql);
         }

         this.onCreate(db);
      }

      public static final class ReturnImageDbHelperFactory {
         private ReturnImageDbHelperFactory() {
         }

         public ReturnImageDbHelperFactory(DefaultConstructorMarker marker) {
            this();
         }

         private final ReturnImageStore.ReturnImageDbHelper createHelper(Context context) {
            return new ReturnImageStore.ReturnImageDbHelper(context);
         }

         // Double-checked creation of the shared helper.
         public final ReturnImageStore.ReturnImageDbHelper getHelper(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            ReturnImageStore.ReturnImageDbHelper helper;
            if ((helper = ReturnImageStore.ReturnImageDbHelper.getInstance()) == null) {
               synchronized(ReturnImageStore.ReturnImageDbHelper.getLock()) {
                  // Read again under the lock, since another thread may have created the helper
                  // between the first check and acquiring the lock.
                  helper = ReturnImageStore.ReturnImageDbHelper.getInstance();
                  if (helper == null) {
                     ReturnImageStore.ReturnImageDbHelper created = ReturnImageStore.ReturnImageDbHelper.factory.createHelper(context);
                     ReturnImageStore.ReturnImageDbHelper.setInstance(created);
                     helper = created;
                  }
               }
            }

            return helper;
         }
      }
   }
}
