/*
 * Dialog callback for deleting a wish-list product: on Yes, if the id has a value, it asks the
 * given order sheet to send quantity "0" for it; on No it does nothing.
 */
package com.ralrerix.wishlist.ui.fragment;

import app.dialogs.DialogHelper;

import app.util.AppUtils;

public final class DeleteConfirmListener implements DialogHelper.DialogCallback {
    final String productId;
    final OrderSheetFragment fragment;

    DeleteConfirmListener(String productId, OrderSheetFragment fragment) {
        this.productId = productId;
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (AppUtils.hasValue(productId)) {
            // Goes through the static bridge because updateWishListItem is private to the
            // fragment.
            OrderSheetFragment.requestWishListUpdate(fragment, productId, "0");
        }
    }

    @Override
    public void onCancel() {
    }
}
