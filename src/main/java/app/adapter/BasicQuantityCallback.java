/*
 * Receives the result of a QuantityChangeDialog opened from BasicProductAdapter. The chosen
 * quantity is stored on the product and reported to the adapter's listener, if there is one, with
 * the bind-time position. URL and cancel events do nothing.
 */
package app.adapter;

import app.dialog2.QuantityChangeDialog;

import app.order.ProductInfo;

import kotlin.jvm.internal.Intrinsics;

public final class BasicQuantityCallback implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo product;
    final BasicProductAdapter adapter;
    final int position;

    BasicQuantityCallback(ProductInfo product, BasicProductAdapter adapter, int position) {
        this.product = product;
        this.adapter = adapter;
        this.position = position;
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
        BasicProductAdapter.BasicActionListener listener = adapter.getListener();
        if(listener != null) {
            listener.onQuantityChanged(product, position);
        }

        // A full rebind makes every row read its cart count again.
        adapter.notifyDataSetChanged();
    }
}
