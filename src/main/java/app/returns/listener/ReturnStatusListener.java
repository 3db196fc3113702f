/*
 * Declares a refreshable listener with dismiss and per-product change callbacks.
 */
package app.returns.listener;

import app.order.ProductInfo;

import app.callback4.Refreshable;

public interface ReturnStatusListener extends Refreshable {
   void onDismiss();

   void onItemChanged(ProductInfo product);
}
