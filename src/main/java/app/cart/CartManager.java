/*
 * Keeps one process-wide cart manager that sends every cart read and write to the
 * LocalCartDatabase instance, then gives registered listeners the cart's new item count and total
 * price. Each write follows the same order: change the database, read the count and the total back
 * from it, pass both to the listeners, and record the product's quantity in a static map. The
 * static and Companion accessors all return the object held in the static instance field, so a
 * listener added through one accessor is notified through any other. Methods that reach the
 * database throw a NullPointerException through Intrinsics.checkNotNull when LocalCartDatabase has
 * no instance; getCartTypeCount is the exception and answers 0.
 */
package app.cart;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.order.ProductInfo;
import app.util.AppUtils;

import org.json.JSONArray;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CartManager implements CartStore {
   public static final CartManager.Companion Companion = new CartManager.Companion((DefaultConstructorMarker)null);
   /**
    * Can be replaced through setInstance; getInstance builds a new one with the private
    * constructor whenever it is null.
    */
   public static CartManager instance;
   /**
    * Static, so every CartManager object shares it. It is keyed by product id, and a later write
    * for the same id replaces the earlier quantity.
    */
   private static final Map<String, Integer> quantities = new HashMap<>();
   /**
    * Because this is a set, a listener registered twice is still notified once per event. HashSet
    * iteration order is not defined, so listeners must not rely on being called in any particular
    * order.
    */
   private final Set<CartUpdateListener> listeners = new HashSet<>();

   private CartManager() {
   }

   /**
    * The Companion uses this to build the instance; the marker argument is ignored.
    */
   public CartManager(DefaultConstructorMarker marker) {
      this();
   }

   // The shared instance, created on first use: screens keep it from their first line on.
   public static final CartManager getInstance() {
      if (instance == null) instance = new CartManager();
      return instance;
   }

   public static final void setInstance(CartManager cartManager) {
      instance = cartManager;
   }

   // The shared instance, created on first use, under the other names that callers use.
   public static final CartManager getSharedInstance() {
      return Companion.getSharedInstance();
   }

   public static final CartStore getStore() {
      return Companion.getSharedInstance();
   }

   public static final CartStore getPreferenceStore() {
      return Companion.getSharedInstance();
   }

   public static final class PresenterFactory {
      private PresenterFactory() {
      }

      public static CartManager create() {
         return Companion.getSharedInstance();
      }
   }

   /**
    * Passes the count and total to each listener's onQuantityUpdated. Adds, updates and refresh
    * all report through this method.
    */
   private final void notifyItemAdded(int itemCount, float total) {
      if (!this.listeners.isEmpty()) {
         Iterator<CartUpdateListener> iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            iterator.next().onQuantityUpdated(itemCount, total);
         }
      }

   }

   /**
    * Reports a removal by calling each listener's onPriceUpdated with the count and total read
    * after the delete.
    */
   private final void notifyItemRemoved(int itemCount, float total) {
      if (!this.listeners.isEmpty()) {
         Iterator<CartUpdateListener> iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            iterator.next().onPriceUpdated(itemCount, total);
         }
      }

   }

   /**
    * Reports a cleared cart through each listener's onItemRemoved, passing whatever count and
    * total the emptied database returns.
    */
   private final void notifyCartCleared(int itemCount, float total) {
      if (!this.listeners.isEmpty()) {
         Iterator<CartUpdateListener> iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            iterator.next().onItemRemoved(itemCount, total);
         }
      }

   }

   /**
    * The database delete runs first, so the count and total read afterwards already leave the item
    * out. The id is dropped from the quantity map whether or not the database held it, and each of
    * the three getInstance results is null-checked separately.
    */
   @Override
   public void removeItem(Context mContext, String id) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(id, "id");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      cartDb.removeItem(mContext, id);
      if (quantities.containsKey(id)) {
         quantities.remove(id);
      }

      LocalCartDatabase countDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(countDb);
      int itemCount = countDb.getTotalItemCount(mContext);
      LocalCartDatabase totalDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(totalDb);
      this.notifyItemRemoved(itemCount, totalDb.getTotalPrice(mContext));
   }

   /**
    * Adding a listener that is already present does nothing.
    */
   @Override
   public void addListener(CartUpdateListener l) {
      Intrinsics.checkNotNullParameter(l, "l");
      if (!this.listeners.contains(l)) {
         this.listeners.add(l);
      }

   }

   /**
    * Empties the database and the quantity map, then notifies listeners with the count and total
    * the database reports for the empty cart.
    */
   @Override
   public void clearCart(Context mContext) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      cartDb.clearCart(mContext);
      quantities.clear();
      LocalCartDatabase countDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(countDb);
      int itemCount = countDb.getTotalItemCount(mContext);
      LocalCartDatabase totalDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(totalDb);
      this.notifyCartCleared(itemCount, totalDb.getTotalPrice(mContext));
   }

   /**
    * Reads straight from the database; the quantity map is not consulted.
    */
   @Override
   public List<ProductInfo> getAllItems(Context mContext) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      return cartDb.getAllItems(mContext);
   }

   @Override
   public int getTotalItemCount(Context mContext) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      return cartDb.getTotalItemCount(mContext);
   }

   /**
    * Removing a listener that was never added does nothing.
    */
   @Override
   public void removeListener(CartUpdateListener l) {
      Intrinsics.checkNotNullParameter(l, "l");
      if (this.listeners.contains(l)) {
         this.listeners.remove(l);
      }

   }

   /**
    * Only a positive quantity is stored. A quantity of 0 or less is ignored completely: no
    * database change, no notification, and any existing entry stays. Listeners receive the new
    * totals before the quantity map is updated.
    */
   @Override
   public void addItem(Context mContext, ProductInfo p) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(p, "p");
      if (p.getItemQuantity() > 0) {
         LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(cartDb);
         cartDb.addItem(mContext, p);
         LocalCartDatabase countDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(countDb);
         int itemCount = countDb.getTotalItemCount(mContext);
         LocalCartDatabase totalDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(totalDb);
         this.notifyItemAdded(itemCount, totalDb.getTotalPrice(mContext));
         String productId = p.getProductId();
         Intrinsics.checkNotNullExpressionValue(productId, "p.productId");
         quantities.put(productId, p.getItemQuantity());
      }

   }

   /**
    * Uses the same database addItem call as adding a product. Here the quantity map is updated
    * before listeners are notified. A non-positive quantity is ignored and does not remove the
    * item.
    */
   @Override
   public void updateItem(Context mContext, ProductInfo p) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(p, "p");
      if (p.getItemQuantity() > 0) {
         LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(cartDb);
         cartDb.addItem(mContext, p);
         String productId = p.getProductId();
         Intrinsics.checkNotNullExpressionValue(productId, "p.productId");
         quantities.put(productId, p.getItemQuantity());
         LocalCartDatabase countDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(countDb);
         int itemCount = countDb.getTotalItemCount(mContext);
         LocalCartDatabase totalDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(totalDb);
         this.notifyItemAdded(itemCount, totalDb.getTotalPrice(mContext));
      }

   }

   /**
    * The whole list goes to the database in one call, and listeners are notified once rather than
    * once per product. Unlike addItem there is no quantity check, so zero or negative quantities
    * reach both the database and the map. If product ids repeat, the map keeps the quantity of the
    * later entry.
    */
   public void addItems(Context mContext, ArrayList<ProductInfo> p) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(p, "p");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      cartDb.addItems(mContext, p);
      LocalCartDatabase countDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(countDb);
      int itemCount = countDb.getTotalItemCount(mContext);
      LocalCartDatabase totalDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(totalDb);
      this.notifyItemAdded(itemCount, totalDb.getTotalPrice(mContext));
      Iterator<ProductInfo> iterator = p.iterator();

      while(iterator.hasNext()) {
         ProductInfo product = iterator.next();
         String productId = product.getProductId();
         Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
         quantities.put(productId, product.getItemQuantity());
      }

   }

   /**
    * The only database read that tolerates a missing database instance; it returns 0 instead of
    * throwing.
    */
   public int getCartTypeCount(Context c, String cartType) {
      Intrinsics.checkNotNullParameter(c, "c");
      Intrinsics.checkNotNullParameter(cartType, "cartType");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      return cartDb != null ? cartDb.countItemsOfType(c, cartType) : 0;
   }

   /**
    * An id that AppUtils.hasValue rejects answers 0 without touching the database. Any other id
    * returns the quantity the database holds for it.
    */
   public int getProductCount(Context mContext, String id) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      Intrinsics.checkNotNullParameter(id, "id");
      int count;
      if (!AppUtils.hasValue(id)) {
         count = 0;
      } else {
         LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
         Intrinsics.checkNotNull(cartDb);
         count = cartDb.getItemQuantity(mContext, id);
      }

      return count;
   }

   /**
    * The JSON comes from the database's own conversion of its items.
    */
   public JSONArray getCartJson(Context c) {
      Intrinsics.checkNotNullParameter(c, "c");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      return cartDb.getItemsAsJsonArray(c);
   }

   /**
    * The total is read fresh from the database on every call, with nothing cached here.
    */
   public float getCartTotal(Context mContext) {
      Intrinsics.checkNotNullParameter(mContext, "mContext");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      return cartDb.getTotalPrice(mContext);
   }

   // The cart operations above under the other names that callers use.
   public void addProduct(Context mContext, ProductInfo p) {
      this.addItem(mContext, p);
   }

   public void removeProduct(Context mContext, String id) {
      this.removeItem(mContext, id);
   }

   public void updateProductQuantity(Context mContext, ProductInfo p) {
      this.updateItem(mContext, p);
   }

   /**
    * Behaves exactly like updateProductQuantity.
    */
   public void updateMedicineQuantity(Context mContext, ProductInfo p) {
      this.updateItem(mContext, p);
   }

   public float getTotalPrice(Context mContext) {
      return this.getCartTotal(mContext);
   }

   /**
    * Returns the same value as getTotalPrice and getCartTotal.
    */
   public float getSubtotal(Context mContext) {
      return this.getCartTotal(mContext);
   }

   /**
    * Tells the listeners the cart's current count and total, as after an add.
    */
   public void refresh(Context mContext) {
      this.notifyItemAdded(this.getTotalItemCount(mContext), this.getCartTotal(mContext));
   }

   /**
    * Unlike the other methods, this one does not null-check context. The list goes to the
    * database's syncQuantities, and its result is returned unchanged.
    */
   public final List<ProductInfo> processItems(Context context, List<? extends ProductInfo> list) {
      Intrinsics.checkNotNullParameter(list, "list");
      LocalCartDatabase cartDb = LocalCartDatabase.Companion.getInstance();
      Intrinsics.checkNotNull(cartDb);
      return cartDb.syncQuantities(context, list);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * The shared instance, created on the first call.
       */
      public final CartManager getSharedInstance() {
         // Goes through the outer class's static accessors, so an instance installed with
         // setInstance is also returned here.
         if (CartManager.getInstance() == null) {
            CartManager.setInstance(new CartManager((DefaultConstructorMarker)null));
         }

         return CartManager.getInstance();
      }

      /**
       * get, create and getInstance are further names for getSharedInstance.
       */
      public final CartManager getInstance() {
         return this.getSharedInstance();
      }

      public final CartManager get() {
         return this.getSharedInstance();
      }

      public final CartManager create() {
         return this.getSharedInstance();
      }
   }
}
