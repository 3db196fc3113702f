/*
 * Takes the quantity picked in QuantityChangeDialog for one product, stores it on that ProductInfo
 * and reports it through the adapter's CartListener. It then redraws the whole list so each row
 * reads the cart count again. URL and cancel callbacks do nothing.
 */
package app.cart2;

import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;

import kotlin.jvm.internal.Intrinsics;

public final class ProductQuantityListener implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo product;
    final ProductListAdapter2 adapter;

    ProductQuantityListener(ProductInfo product, ProductListAdapter2 adapter) {
        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void onQuantitySelected(int quantity) {
        product.setItemQuantity(quantity);
        ProductListAdapter2.CartListener listener = ProductListAdapter2.getListener(adapter);
        // Throws if the adapter has no listener set.
        Intrinsics.checkNotNull(listener);
        listener.onCartUpdated(product);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenUrl(String actionUrl) {
        Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
    }

    @Override
    public void cancel() {

    }
}
