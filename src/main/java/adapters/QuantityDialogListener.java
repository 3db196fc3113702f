package adapters;

import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;

/**
 * Callback for the quantity dialog opened from {@code ProductAdapter2}.
 * Stores the chosen quantity and notifies the adapter's listener.
 */
public final class QuantityDialogListener implements QuantityChangeDialog.QuantityCallback {

    final ProductInfo product;
    final ProductAdapter2 adapter;

    /**
     * @param product the product associated with the dialog
     * @param adapter the parent adapter to notify on quantity change
     */
    QuantityDialogListener(ProductInfo product, ProductAdapter2 adapter) {
        this.product = product;
        this.adapter = adapter;
    }

    /** Action URLs are ignored. */
    @Override
    public void onOpenUrl(String actionUrl) {
    }

    @Override
    public void onQuantitySelected(int quantity) {
        // The chosen quantity is stored before the listener is called, so onCartChanged sees the
        // new value.
        product.setItemQuantity(quantity);
        // This throws if the adapter's listener was never set.
        final ProductAdapter2.OnProductActionListener safeListener =
                ProductAdapter2.getListener(adapter);
        safeListener.onCartChanged(product);
        // Records add-to-cart tracking, but only when the product has an id.
        ProductAdapter2.callAddAction(adapter, product);
    }

    @Override
    public void cancel() {
        // no-op
    }
}
