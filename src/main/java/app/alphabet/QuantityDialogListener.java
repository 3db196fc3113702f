/*
 * Receives the results of the quantity dialog that ProductAdapter.showQuantityDialog opens for one
 * product. A chosen quantity is stored on the product, reported through onQuantityChanged, and
 * followed by a redraw of the whole list and an add-to-cart event. URL requests are forwarded only
 * if the adapter has a listener, and cancel does nothing.
 */
package app.alphabet;

import app.dialog2.QuantityChangeDialog;
import kotlin.jvm.internal.Intrinsics;
import app.order.ProductInfo;
import app.util.AppUtils;
import webengage.WebEngageEvents;

public final class QuantityDialogListener implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo product;
    final ProductAdapter adapter;

    QuantityDialogListener(ProductInfo product, ProductAdapter adapter) {
        this.product = product;
        this.adapter = adapter;
    }

    @Override
    public void onQuantitySelected(int selectedQuantity) {
        this.product.setItemQuantity(selectedQuantity);
        ProductAdapter.ProductActionListener actionListener = ProductAdapter.getListener(this.adapter);
        Intrinsics.checkNotNull(actionListener);
        actionListener.onQuantityChanged(this.product);
        // Every row is redrawn because this callback holds no row position; the rows then reread
        // their cart counts from CartManager.
        this.adapter.notifyDataSetChanged();
        // The add-to-cart event is tracked only when the product has an id; the listener call and
        // the redraw happen either way.
        if (AppUtils.hasValue(this.product.getProductId())) {
            WebEngageEvents.INSTANCE.trackAddToCart(ProductAdapter.getContext(this.adapter), this.product);
        }
    }

    @Override
    public void onOpenUrl(String actionUrl) {
        Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
        ProductAdapter.ProductActionListener actionListener = ProductAdapter.getListener(this.adapter);
        if (actionListener != null) {
            actionListener.onActionUrl(actionUrl);
        }
    }

    @Override
    public void cancel() {
    }
}
