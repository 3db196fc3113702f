/*
 * Keeps the cart's order summary and product lines in local storage through AlnoRoDao, and tells
 * registered OrderSummaryListener objects when the summary or the payment-loading state changes.
 * The summary is stored as one JSON-string cart header: saveOrderSummary replaces it and then
 * notifies listeners, and loadOrderSummary reads it back into an OrderSummary. Product lines go
 * through saveItems, getItems and getDiscountAmount, and clear wipes headers, products and coupon
 * data together. One shared instance, reached through getInstance or Companion, holds the listener
 * set, so a listener gets callbacks only from the instance it registered on.
 */
package app.api.parser3;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.AppUtils;
import app.util.LogUtil;

import alnoro.AlnoRoDao;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.ProductInfo;

import app.prefs2.PrefsStore;

import model.OrderSummary;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OrderSummaryManager {
   public static final OrderSummaryManager.Companion Companion = new OrderSummaryManager.Companion((DefaultConstructorMarker) null);
   /**
    * A HashSet, so registering the same listener twice keeps one entry and that listener is called
    * once per event; the iteration order, and so the callback order, is not defined.
    */
   private final Set<OrderSummaryListener> listeners = new HashSet<>();
   /**
    * Created on first use, through the static getInstance (the form the Kotlin callers use) or
    * Companion.getInstance.
    */
   private static OrderSummaryManager instance;

   /**
    * Intrinsics throws when l is null. The set keeps a strong reference to the listener until
    * removeListener is called with the same object.
    */
   public final void addListener(OrderSummaryListener l) {
      Intrinsics.checkNotNullParameter(l, "l");
      this.listeners.add(l);
   }

   /**
    * Deletes the cart headers, then the products, then the coupon data. It notifies no listener;
    * notifyCleared is the separate call that does. A null mContext or a null DAO instance throws
    * before anything is removed.
    */
   public final void clear(Context mContext) {
      AlnoRoDao dao = AlnoRoDao.companion.getInstance();
      Intrinsics.checkNotNull(dao);
      Intrinsics.checkNotNull(mContext);
      dao.clearCartHeaders(mContext);
      dao = AlnoRoDao.companion.getInstance();
      Intrinsics.checkNotNull(dao);
      dao.clearProducts(mContext);
      PrefsStore.clearCouponData(mContext);
   }

   /**
    * Returns the item quantity the DAO stores for productId. When AppUtils.hasValue rejects the
    * id, the DAO is not asked and the result is 0.
    */
   public final int getDiscountAmount(Context mContext, String productId) {
      int quantity;
      if (AppUtils.hasValue(productId)) {
         AlnoRoDao dao = AlnoRoDao.companion.getInstance();
         Intrinsics.checkNotNull(dao);
         Intrinsics.checkNotNull(mContext);
         Intrinsics.checkNotNull(productId);
         quantity = dao.getItemQuantity(mContext, productId);
      } else {
         quantity = 0;
      }

      return quantity;
   }

   /**
    * Passes the DAO's product list straight through, with no copy and no filtering.
    */
   public final List<ProductInfo> getItems(Context mContext) {
      AlnoRoDao dao = AlnoRoDao.companion.getInstance();
      Intrinsics.checkNotNull(dao);
      Intrinsics.checkNotNull(mContext);
      return dao.getAllProducts(mContext);
   }

   /**
    * A null or empty items list is ignored, so it never removes stored products; only clear does
    * that. A non-empty list goes to insertProducts as it is.
    */
   public final void saveItems(Context mContext, ArrayList<ProductInfo> items) {
      if (items != null && !items.isEmpty()) {
         AlnoRoDao dao = AlnoRoDao.companion.getInstance();
         Intrinsics.checkNotNull(dao);
         Intrinsics.checkNotNull(mContext);
         dao.insertProducts(mContext, items);
      }

   }

   /**
    * Returns null when the stored header fails AppUtils.hasValue. It also returns null when
    * parsing the header, or building an OrderSummary from it, throws JSONException; the stack
    * trace is printed and the exception is not rethrown. Any other exception goes up to the
    * caller.
    */
   public final OrderSummary loadOrderSummary(Context mContext) {
      AlnoRoDao dao = AlnoRoDao.companion.getInstance();
      Intrinsics.checkNotNull(dao);
      Intrinsics.checkNotNull(mContext);
      String header = dao.getCartHeader(mContext);
      if (AppUtils.hasValue(header)) {
         try {
            JSONObject object = new JSONObject(header);
            return new OrderSummary(object);
         } catch (JSONException e) {
            e.printStackTrace();
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * A null orderSummary only deletes the stored header and notifies nobody. Otherwise the old
    * header is deleted before the new one is inserted, and only then do listeners receive
    * orderSummary. The stored text comes from jsonObject, not from orderSummary, so both must
    * describe the same cart. A null jsonObject is stored as the text null, which is not a JSON
    * object.
    */
   public final void saveOrderSummary(Context context, JSONObject jsonObject, OrderSummary orderSummary) {
      if (orderSummary == null) {
         AlnoRoDao dao = AlnoRoDao.companion.getInstance();
         Intrinsics.checkNotNull(dao);
         Intrinsics.checkNotNull(context);
         dao.clearCartHeaders(context);
      } else {
         LogUtil.logError("setOrderSummary->orderSummaryObj " + jsonObject);
         AlnoRoDao dao = AlnoRoDao.companion.getInstance();
         Intrinsics.checkNotNull(dao);
         Intrinsics.checkNotNull(context);
         dao.clearCartHeaders(context);
         dao = AlnoRoDao.companion.getInstance();
         Intrinsics.checkNotNull(dao);
         dao.insertCartHeader(context, String.valueOf(jsonObject));
         this.notifyListeners(orderSummary);
      }

   }

   /**
    * Calls each registered listener on the calling thread. A listener must not add or remove
    * listeners inside the callback: changing the HashSet during this loop makes its iterator throw
    * ConcurrentModificationException.
    */
   public final void notifyListeners(OrderSummary summary) {
      if (!this.listeners.isEmpty()) {
         for (OrderSummaryListener listener : this.listeners) {
            listener.onOrderSummaryChanged(summary);
         }
      }

   }

   /**
    * Sends onOrderSummaryChanged(null) to each listener without touching storage; it is the
    * notification counterpart of clear, which deletes data but tells no one.
    */
   public final void notifyCleared() {
      if (!this.listeners.isEmpty()) {
         for (OrderSummaryListener listener : this.listeners) {
            listener.onOrderSummaryChanged(null);
         }
      }

   }

   /**
    * Forwards isLoading to every listener. c must be non-null or checkNotNullParameter throws, but
    * c is not passed on to the listeners.
    */
   public final void setPaymentInProgress(Context c, boolean isLoading) {
      Intrinsics.checkNotNullParameter(c, "c");
      if (!this.listeners.isEmpty()) {
         for (OrderSummaryListener listener : this.listeners) {
            listener.onLoadingStateChanged(isLoading);
         }
      }

   }

   /**
    * Removal matches through the listener's equals and hashCode, so it takes the same object given
    * to addListener. Removing a listener that was never added does nothing.
    */
   public final void removeListener(OrderSummaryListener l) {
      Intrinsics.checkNotNullParameter(l, "l");
      this.listeners.remove(l);
   }

    /**
     * Creates the manager only while the field is null; after setInstance, this returns the
     * replacement.
     */
    public static final OrderSummaryManager getInstance() {
        if (instance == null) instance = new OrderSummaryManager();
        return instance;
    }

    /**
     * Replaces the shared instance outright. Listeners registered on the old instance stay with it
     * and get no events sent through the new one. Passing null makes the next getInstance build a
     * new manager with no listeners.
     */
    public static final void setInstance(OrderSummaryManager inst) {
        instance = inst;
    }

   /**
    * Keeps no state of its own and forwards to the static accessors. Its public constructor taking
    * DefaultConstructorMarker only delegates to the private one, which lets the static Companion
    * field be created.
    */
   public static final class Companion {
      // Lazily creates the shared instance on first access
      public final OrderSummaryManager getInstance() {
         if (OrderSummaryManager.getInstance() == null) {
            OrderSummaryManager.setInstance(new OrderSummaryManager());
         }

         return OrderSummaryManager.getInstance();
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
