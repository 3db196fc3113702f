/*
 * Receives the result of a QuantityChangeDialog opened from ProductListAdapter2. The chosen
 * quantity is stored on the product and reported through the adapter's ProductActionListener, with
 * no position and no rebind. URL and cancel events do nothing.
 */
package app.adapter;

import app.dialog2.QuantityChangeDialog;

import app.order.ProductInfo;

import kotlin.jvm.internal.Intrinsics;

public final class QuantityDialogCallback implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo product;
    final ProductListAdapter2 adapter;

    QuantityDialogCallback(ProductInfo product, ProductListAdapter2 adapter) {
        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void onOpenUrl(String value) {
        Intrinsics.checkNotNullParameter(value, "actionUrl");
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onQuantitySelected(int intValue) {
        product.setItemQuantity(intValue);
        ProductListAdapter2.getActionListener(adapter).onQuantityChanged(product);
    }

}
