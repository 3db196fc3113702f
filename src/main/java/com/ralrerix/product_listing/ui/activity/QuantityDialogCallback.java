/*
 * Receives the result of the quantity dialog that MedicineDetailsActivity.showQuantityDialog opens
 * for one product. A chosen quantity is written onto that product and the product is added to the
 * shared CartManager. The activity's count and button then switch to the Remove state through its
 * static accessors before the add is tracked. A URL from the dialog goes to openHomeWithUrl, and
 * cancel does nothing.
 */
package com.ralrerix.product_listing.ui.activity;

import android.widget.Button;
import android.widget.TextView;

import com.ralrerix.R;

import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;
import webengage.WebEngageEvents;
import kotlin.jvm.internal.Intrinsics;

public final class QuantityDialogCallback implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo product;
    final MedicineDetailsActivity activity;

    QuantityDialogCallback(ProductInfo product, MedicineDetailsActivity activity) {
        this.product = product;
        this.activity = activity;
    }
    @Override
    public void onQuantitySelected(int quantity) {
        // Set before addItem, so the product handed to the cart already carries the chosen
        // quantity.
        product.setItemQuantity(quantity);
        CartManager cartManager = MedicineDetailsActivity.getCartManager(activity);
        Intrinsics.checkNotNull(cartManager);
        cartManager.addItem(activity, product);
        TextView itemCountView = MedicineDetailsActivity.getItemCountView(activity);
        Intrinsics.checkNotNull(itemCountView);
        itemCountView.setText(String.valueOf(quantity));
        Button addButton = MedicineDetailsActivity.getAddButton(activity);
        Intrinsics.checkNotNull(addButton);
        addButton.setBackgroundResource(R.drawable.btn_orange);
        Intrinsics.checkNotNull(addButton);
        addButton.setText(activity.getString(R.string.lbl_remove));
        WebEngageEvents.instance.trackAddToCart(activity, product);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onOpenUrl(String actionUrl) {
        activity.openHomeWithUrl(actionUrl);
    }
}
