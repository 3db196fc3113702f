/*
 * Bridges product list row events to the OTC product details activity. A tap goes to the supplied
 * click listener. Quantity changes and removals first make the activity refresh that row, then
 * update the cart manager the activity holds.
 */
package com.ralrerix.product_listing.ui.activity;

import app.adapter.BasicProductAdapter;
import app.cart.CartManager;
import app.order.ProductInfo;
import app.util.AppConstants;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class ProductActionListener implements BasicProductAdapter.BasicActionListener {
    final OtcProductDetailsActivity.ProductClickListener clickListener;
    final OtcProductDetailsActivity activity;

    ProductActionListener(OtcProductDetailsActivity.ProductClickListener clickListener,
            OtcProductDetailsActivity activity) {
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void onItemClicked(ProductInfo p, int position) {
        Intrinsics.checkNotNullParameter(p, "p");
        clickListener.onProductClick(p, position);
    }

    @Override
    public void onQuantityChanged(ProductInfo product, int position) {
        Intrinsics.checkNotNullParameter(product, "product");
        activity.notifyProductChanged(position);
        // Products whose type equals AppConstants.pTypeCode, ignoring case, update their existing
        // cart entry; every other type is added to the cart.
        if (StringsKt.equals(AppConstants.pTypeCode, product.getProductType(), true)) {
            CartManager cartManager = OtcProductDetailsActivity.getCartManager(activity);
            // checkNotNull throws if the activity returns no cart manager.
            Intrinsics.checkNotNull(cartManager);
            cartManager.updateItem(activity, product);
        } else {
            CartManager cartManager = OtcProductDetailsActivity.getCartManager(activity);
            Intrinsics.checkNotNull(cartManager);
            cartManager.addItem(activity, product);
        }
    }

    @Override
    public void onRemoved(String productId, int position) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        // The row is refreshed before the cart removal is requested, the same order as in
        // onQuantityChanged.
        activity.notifyProductChanged(position);
        CartManager cartManager = OtcProductDetailsActivity.getCartManager(activity);
        Intrinsics.checkNotNull(cartManager);
        cartManager.removeItem(activity, productId);
    }
}
