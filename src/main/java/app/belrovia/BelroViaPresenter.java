/*
 * Loads product types for a search name and reports them to an ImageListener, and also posts
 * product requests to the server. startLoad resets the view and checks the ObvaVanDb cache. If the
 * cache has no usable entries, it makes a GET to the search URL, saves the response through the
 * database, then reads the saved types back and delivers them. Every view update is posted to the
 * main looper and re-checks the view field, which onViewDestroyed clears so that late callbacks do
 * nothing.
 */
package app.belrovia;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.callback3.ImageListener;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.db.DbCallback;
import app.db.ObvaVanDb;
import app.order.KeyValueItem;
import app.order.ProductInfo;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BelroViaPresenter {
    /**
     * Set to null by onViewDestroyed; each callback checks it before touching the view, both
     * before posting and again inside the posted task.
     */
    private ImageListener view;
    /**
     * Bound to the main looper so view calls run on the main thread, whichever thread the network
     * or database callback arrives on.
     */
    private Handler handler;

    public BelroViaPresenter(ImageListener view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper()); // Initialize handler
    }

    // Helper method to build product URL
    private String buildProductUrl(Context context, String healthName, String pinIndia) {
        // Only the search name is URI-encoded, so a name like "cold & flu" becomes
        // "cold%20%26%20flu" and cannot split the query; the other values are appended as
        // returned.
        return ApiUrls.AGGS_SEARCH_URL +
                Uri.encode(healthName) +
                "&m=0&prefix=0&device=2&mtype=0&app_version=" +
                DeviceInfo.getVersionName(context) +
                "&panindia=" + pinIndia +
                "&wh=" + AppConstants.getWarehouseId(context) +
                "&pincode=" + AppConstants.getPincode(context) +
                "&format=1&bbug=" + AppConstants.getPaymentType(context) +
                "&sortby=ProductName&sortorder=asc";
    }

    private void loadProducts(Context context, String healthName, String pinIndia) {
        loadProductsFromCacheOrNetwork(context, healthName, pinIndia);
    }

    private void loadProductsFromCacheOrNetwork(final Context context, String healthName, String pinIndia) {
        // Without a context or a view there is nothing to load for or report to, so no request is
        // made.
        if (context == null || view == null) return;

        // Get database instance
        final ObvaVanDb db = ObvaVanDb.Companion.getInstance();

        // Check cache first
        List<KeyValueItem> cachedTypes = db != null ? db.getProductTypes(context, healthName) : null;
        // The cache is used only when the database exists, holds at least one type for this name
        // and does not ask for an API refresh; otherwise the network path runs.
        if (cachedTypes != null && !cachedTypes.isEmpty() && !db.shouldFetchFromApi(context, healthName)) {
            notifyFetchedProducts(db.getProductTypes(context, healthName));
            return;
        }

        // Fetch from network
        new ServiceRequestHandler(new app.config.ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String responseString) {
                LogUtil.logError("fetchProducts -" + responseString);
                // An empty or non-JSON response is reported as a failed fetch.
                if (AppUtils.hasValue(responseString) && AppUtils.isJson(responseString)) {
                    // The callback is registered before saving so that completion re-reads the
                    // types from the database. The view therefore gets the stored list rather than
                    // the raw response, and a save error is reported as a failed fetch.
                    db.setCallback(new DbCallback() {
                        @Override
                        public void onSuccess() {
                            notifyFetchedProducts(db.getProductTypes(context, healthName));
                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            notifyFetchFailed();
                        }
                    });
                    db.saveProductsFromResponse(context, healthName, responseString);
                } else {
                    notifyFetchFailed();
                }
            }

            @Override
            public void onError(String tag, String error) {
                // Transport errors end the same way as an empty or non-JSON body.
                notifyFetchFailed();
            }
        }).getRequest("fetchProducts", buildProductUrl(context, healthName, pinIndia));
    }

    // Notify success with retrieved products
    private void notifyFetchedProducts(List<KeyValueItem> types) {
        if (view != null) {
            // The inner check covers a view destroyed after the task was posted but before it ran.
            handler.post(() -> {
                if (view == null) return;
                view.onCompleted();
                view.onSuccess(types);
            });
        }
    }

    // Notify failure on fetch
    private void notifyFetchFailed() {
        if (view != null) {
            handler.post(() -> {
                if (view == null) return;
                view.onCompleted();
                view.onStarted();
            });
        }
    }

    public void startLoad(Context context, String healthName, String pinIndia) {
        if (view != null && context != null) {
            // The view is reset before any cache or network work starts; nothing happens at all
            // without both a view and a context.
            view.onReset();
            loadProducts(context, healthName, pinIndia);
        }
    }

    public void onViewDestroyed() {
        view = null;
        LogUtil.logFailure("BelroViaPresenterImpl->ViewDestroyed");
    }

    public void submitProductRequest(Context context, ProductInfo p) {
        Map<String, String> params = new HashMap<>();
        // Shared parameters go in first, so the request-specific keys put after them replace any
        // entry with the same key.
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", AppConstants.getUserId(context));
        params.put("BBGroupId", AppConstants.getPaymentType(context));

        params.put("productId", p.getProductId());
        params.put("productName", p.getProductName());
        params.put("productType", p.getPrescriptionOTC());
        view.onReset();

        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String responseString) {
                if (view == null || handler == null) return;

                handler.post(() -> {
                    if (view == null) return;
                    view.onCompleted();
                    // Both outcomes end with onCompleted; on success, the view is given the text
                    // that ResponseParser takes from the response's message array.
                    view.onFailure(ResponseParser.getMessageArrayText(responseString));
                });
            }

            @Override
            public void onError(String tag, String error) {
                if (view == null || handler == null) return;

                handler.post(() -> {
                    if (view == null) return;
                    view.onCompleted();
                    view.onFailure(error);
                });
            }
        }).postFormRequest("ProductRequest", ApiUrls.API_POST_URL, params);
    }
}
