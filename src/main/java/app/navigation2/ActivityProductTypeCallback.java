/*
 * Opens a product details screen from MainActivity once PrescriptionChecker has classified a
 * product, picking the screen by which callback method runs.
 */
package app.navigation2;

import android.content.Intent;

import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;

import app.util.AppUtils;
import app.util.LogUtil;

/**
 * Keeps the product id, name and activity until the checker answers; intents need no NEW_TASK flag
 * since they start from an activity.
 */
public final class ActivityProductTypeCallback implements PrescriptionChecker.PrescriptionCallback {
    final String productId;
    final String productTitle;
    final MainActivity activity;

    ActivityProductTypeCallback(MainActivity activity, String productId, String productTitle) {
        this.activity = activity;
        this.productId = productId;
        this.productTitle = productTitle;
    }

    @Override
    public void onPrescription() {
        // onPrescription opens the OTC details screen and onOther the medicine screen, both with
        // the title capitalized by AppUtils.capitalize.
        Intent i = new Intent(activity, OtcProductDetailsActivity.class);
        i.putExtra("PRODUCT_ID", productId);
        i.putExtra("PRODUCT_TITLE", AppUtils.capitalize(productTitle));
        activity.startActivity(i);
    }

    @Override
    public void onOther() {
        Intent i = new Intent(activity, MedicineDetailsActivity.class);
        i.putExtra("PRODUCT_ID", productId);
        i.putExtra("PRODUCT_TITLE", AppUtils.capitalize(productTitle));
        activity.startActivity(i);
    }

    @Override
    public void onNoResults() {
        // With no product type found only an error is logged and no screen opens.
        LogUtil.logError("ProductTypeIntercept#error");
    }
}
