/*
 * Declares a refreshable presenter told when the cart opens or closes and when a product is
 * selected.
 */
package app.returns.ui;

import android.content.Context;

import app.callback4.Refreshable;
import app.order.ProductInfo;

public interface ReturnScreenPresenter extends Refreshable {
   void onCartClosed(Context context);

   void onCartOpened(Context context);

   void onItemSelected(ProductInfo product);
}
