/*
 * Opens a product details screen from any Context once PrescriptionChecker has classified a
 * product; navigateToActionUrl uses it for product/details links.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;

import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;

import app.util.AppUtils;
import app.util.LogUtil;

/**
 * Keeps the id from the URL's last segment and the spaced product name until the checker answers.
 */
public final class ProductTypeCallback implements PrescriptionChecker.PrescriptionCallback {
    final String productId;
    final String productTitle;
    final Context context;

    ProductTypeCallback(Context context, String productId, String productTitle) {
        this.context = context;
        this.productId = productId;
        this.productTitle = productTitle;
    }

    @Override
    public void onPrescription() {
        // The checker calls this for PrescriptionOTC "M" or "O", which opens
        // OtcProductDetailsActivity, with the title capitalized.
        Intent i = new Intent(context, OtcProductDetailsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context is not an Activity, such
        // as an application context, where Android otherwise refuses the launch.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("PRODUCT_ID", productId);
        i.putExtra("PRODUCT_TITLE", AppUtils.capitalize(productTitle));
        context.startActivity(i);
    }

    @Override
    public void onOther() {
        // The checker calls this for PrescriptionOTC "P", which opens MedicineDetailsActivity.
        Intent i = new Intent(context, MedicineDetailsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("PRODUCT_ID", productId);
        i.putExtra("PRODUCT_TITLE", AppUtils.capitalize(productTitle));
        context.startActivity(i);
    }

    @Override
    public void onNoResults() {
        // With no product type found only an error is logged and no screen opens.
        LogUtil.logError("ProductTypeIntercept#error");
    }
}
