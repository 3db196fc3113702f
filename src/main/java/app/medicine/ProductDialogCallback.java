/*
 * Relays the result of a product's quantity dialog to the owning ProductAdapter's listener. A
 * chosen quantity is written to the product before onQuantityChanged, which requires a listener;
 * URL requests reach onActionUrl only when a listener exists, and cancelling does nothing.
 */
package app.medicine;

import app.order.ProductInfo;

import app.dialog2.QuantityChangeDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ProductDialogCallback implements QuantityChangeDialog.QuantityCallback {

    final ProductInfo product;

    final ProductAdapter adapter;

    ProductDialogCallback(ProductInfo productInfo, ProductAdapter productAdapter) {
        product = productInfo;
        adapter = productAdapter;
    }

    @Override
    public void onQuantitySelected(int qty) {
        product.setItemQuantity(qty);
        ProductAdapter.ProductActionListener listener = ProductAdapter.getListener(adapter);
        Intrinsics.checkNotNull(listener);
        listener.onQuantityChanged(product);
    }

    @Override
    public void onOpenUrl(String url) {
        ProductAdapter.ProductActionListener listener = ProductAdapter.getListener(adapter);
        if (listener != null) {
            listener.onActionUrl(url);
        }
    }

    @Override
    public void cancel() {
        //Do Nothing
    }
}
