/*
 * Asks the product-details endpoint about one product, reads the PrescriptionOTC field of the
 * first returned item, and reports one of three outcomes. checkProductType builds the request URL
 * from stored settings and device info. The listener passes success to dispatchResponse and
 * failure to dispatchEmpty. Both post to the main looper, so parsing and every callback run on the
 * main thread. A request error always ends in onNoResults. A null context or no connection ends
 * the call with no callback at all.
 */
package app.navigation2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;

import connectivity.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PrescriptionChecker {

    /**
     * onPrescription fires for M or O in any case, onOther only for exactly uppercase P, and
     * onNoResults for every other value, for unparsable replies and for request errors.
     */
    public interface PrescriptionCallback {
        void onNoResults();
        void onPrescription();
        void onOther();
    }

    public final void checkProductType(
            Context context,
            String productId,
            PrescriptionCallback callback
    ) {

        // Both early returns leave the caller without any callback, so callers cannot rely on one
        // arriving.
        if (context== null) return;

        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        HttpRequestService service = new ServiceRequestHandler(
                new ServiceInteractionListener() {

                    @Override
                    public void onSuccess(String tag, String response) {
                        dispatchResponse(
                                PrescriptionChecker.this,
                                response,
                                callback
                        );
                    }

                    @Override
                    public void onError(String tag, String error) {
                        dispatchEmpty(
                                PrescriptionChecker.this,
                                callback
                        );
                    }
                }
        );

        String bbug = AppConstants.getPaymentType(context);
        // Falls back to "2" when no payment type is stored.
        if (!AppUtils.hasValue(bbug)) bbug = "2";

        // productId is appended without URL encoding, directly after PRODUCT_DETAILS_URL.
        String url =
                ApiUrls.PRODUCT_DETAILS_URL + productId +
                        "&wh=" + AppConstants.getWarehouseId(context) +
                        "&pincode=" + AppConstants.getPincode(context) +
                        "&device=2" +
                        "&app_version=" + DeviceInfo.getVersionName(context) +
                        "&app_version_code=" + DeviceInfo.getVersionCode(context) +
                        "&include_discontinued=1" +
                        "&bbug=" + bbug;

        service.getRequest("interceptProductType", url);
    }

    private void postResponse(
            @NonNull String response,
            @NonNull PrescriptionCallback callback
    ) {
        // The parsing is posted along with the callback, so JSON parsing also happens on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {

            String prescriptionType = parsePrescriptionType(response);

            // Example: "m" gives onPrescription, while a lowercase "p" fails the case-sensitive
            // equals and gives onNoResults.
            if ("M".equalsIgnoreCase(prescriptionType) ||
                    "O".equalsIgnoreCase(prescriptionType)) {

                callback.onPrescription();

            } else if ("P".equals(prescriptionType)) {

                callback.onOther();

            } else {

                callback.onNoResults();
            }
        });
    }

    private void postEmpty(@NonNull PrescriptionCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onNoResults);
    }

    /**
     * Returns "" for malformed JSON, for a missing or empty items array, and when the first item
     * has no PrescriptionOTC; a non-object first element makes item null, and the resulting
     * exception is caught, which also gives "".
     */
    private String parsePrescriptionType(String json) {
        try {
            JSONObject response = new JSONObject(json);

            JSONArray jsonArray =
                    response.optJSONArray("items");

            if (jsonArray != null && jsonArray.length() > 0) {

                JSONObject item =
                        jsonArray.optJSONObject(0);

                return item.optString("PrescriptionOTC");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Static bridges called from the anonymous listener with PrescriptionChecker.this, forwarding
     * to the private posting methods.
     */
    public static void dispatchResponse(
            PrescriptionChecker self,
            String response,
            PrescriptionCallback callback
    ) {
        self.postResponse(response, callback);
    }

    public static void dispatchEmpty(
            PrescriptionChecker self,
            PrescriptionCallback callback
    ) {
        self.postEmpty(callback);
    }
}
