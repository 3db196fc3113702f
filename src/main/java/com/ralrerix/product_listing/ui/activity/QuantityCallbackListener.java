/*
 * Handles the quantity dialog's answers for one product on the OTC product details screen.
 * Choosing a quantity stores it on the product and adds the product to the activity's cart. It
 * then updates the add layout of the main product view and sends an add-to-cart analytics event.
 * Opening a URL hands it to the activity's home navigation, and cancelling does nothing.
 */
package com.ralrerix.product_listing.ui.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralrerix.R;

import app.binding.ItemCountBinding;
import app.binding.OtcProductDetailsBinding;
import app.binding.ProductItemBinding;
import app.cart.CartManager;
import app.dialog2.QuantityChangeDialog;
import app.order.ProductInfo;

import kotlin.jvm.internal.Intrinsics;

import webengage.WebEngageEvents;

public final class QuantityCallbackListener implements QuantityChangeDialog.QuantityCallback {
    final ProductInfo productInfo;
    final OtcProductDetailsActivity activity;

    QuantityCallbackListener(ProductInfo productInfo, OtcProductDetailsActivity activity) {
        this.productInfo = productInfo;
        this.activity = activity;
    }

    @Override
    public void cancel() {
        // no-op
    }

    @Override
    public void onOpenUrl(String actionUrl) {
        Intrinsics.checkNotNullParameter(actionUrl, "actionUrl");
        activity.navigateToHomeWithAction(actionUrl);
    }

    @Override
    public void onQuantitySelected(int quantity) {

        // The quantity is written on the product before addItem, so the cart receives the new
        // count.
        productInfo.setItemQuantity(quantity);

        // Add item to cart
        CartManager cartManager = OtcProductDetailsActivity.getCartManager(activity);
        Intrinsics.checkNotNull(cartManager);
        cartManager.addItem(activity, productInfo);

        // Update UI
        OtcProductDetailsBinding binding = OtcProductDetailsActivity.getBinding(activity);
        ProductItemBinding layoutMain;
        ItemCountBinding addLayout;
        TextView itemCount;
        // Each view is reached through binding, layoutMain and addLayout. If any link is null the
        // view stays null, and checkNotNull throws before any text is set.
        if (binding != null && (layoutMain = binding.layoutMain) != null && (addLayout = layoutMain.addLayout) != null) {
            itemCount = addLayout.itemCount;
        } else {
            itemCount = null;
        }
        Intrinsics.checkNotNull(itemCount);
        itemCount.setText(String.valueOf(quantity));

        binding = OtcProductDetailsActivity.getBinding(activity);
        AppCompatButton plusButton;
        if (binding != null && (layoutMain = binding.layoutMain) != null && (addLayout = layoutMain.addLayout) != null) {
            plusButton = addLayout.plusButton;
        } else {
            plusButton = null;
        }
        Intrinsics.checkNotNull(plusButton);
        // The orange background marks the button as active. The label change below reads the same
        // plusButton field of the add layout.
        plusButton.setBackgroundResource(R.drawable.btn_orange);

        binding = OtcProductDetailsActivity.getBinding(activity);
        AppCompatButton removeButton = null;
        if (binding != null) {
            layoutMain = binding.layoutMain;
            if (layoutMain != null) {
                addLayout = layoutMain.addLayout;
                if (addLayout != null) {
                    removeButton = addLayout.plusButton;
                }
            }
        }
        Intrinsics.checkNotNull(removeButton);
        removeButton.setText(activity.getString(R.string.lbl_remove));

        // Analytics
        WebEngageEvents.instance.trackAddToCart(activity, productInfo);
    }
}
