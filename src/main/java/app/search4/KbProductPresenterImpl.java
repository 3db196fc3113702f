/*
 * Presenter that drives a product page view through two server calls, keeping the view in one
 * field that both methods read and that refresh clears. attach fetches one page of products for
 * the view's category with a GET request. Its URL is the reserved-keyword base URL, then the
 * encoded category name, then a query string. The parsed rows and total go to showProducts, or the
 * view shows its empty state. onItemSelected posts a form that registers a request for one product
 * and shows the server's message in the view. Each response callback checks the view field first,
 * so results arriving after refresh are dropped.
 */
package app.search4;

import android.content.Context;

import app.callback2.CartCallback;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.details.ProductPageView;
import app.order.ProductInfo;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.util.AppUtils;
import app.util.DeviceInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KbProductPresenterImpl implements CartCallback {
    /**
     * Set in the constructor and cleared only by refresh; null means the presenter is detached.
     */
    private ProductPageView view;

    public KbProductPresenterImpl(ProductPageView view) {
        this.view = view;
    }

    /**
     * True once refresh has cleared the view; response callbacks use it to drop results that
     * arrive afterwards.
     */
    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void onItemSelected(final ProductInfo product) {
        if (view != null) {
            view.showLoading();
        }
        // Both callbacks end by passing a message to showError. On failure it is the transport
        // message; on success it is the text ResponseParser extracts from the body, so the view
        // reports the outcome either way.
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String message) {
                if (isDetached()) return;
                if (getView() != null) {
                    getView().hideLoading();
                }
                getView().showError(message);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (isDetached()) return;
                if (getView() != null) {
                    getView().hideLoading();
                }

                String message = ResponseParser.getMessageArrayText(response);
                getView().showError(message);
            }
        });

        // View headers go in first, so the fixed routing keys put below (Group, SubGroup, Section)
        // replace any header with the same name.
        Map<String, String> map = new HashMap<>();
        if (view != null) {
            map.putAll(view.getHeaders());
        }
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        // UserId is filled from getStoreId and BBGroupId from getSortKey.
        map.put("UserId", String.valueOf(view != null ? view.getStoreId() : null));
        map.put("BBGroupId", String.valueOf(view != null ? view.getSortKey() : null));

        map.put("productId", product.getProductId());
        map.put("productName", product.getProductName());
        map.put("productType", product.getPrescriptionOtc());
        requestHandler.postFormRequest("requestProduct", ApiUrls.apiPostUrl, map);
    }

    @Override
    public void attach(Context context) {
        if (view != null) {
            Integer currentPage = null;
            if (view != null) {
                currentPage = view.getPageCount();
            }
            // Only the first page shows the loading indicator. For example, if getPageCount
            // returns 3, no spinner appears and page=3 is sent below.
            if (currentPage != null && 1 == currentPage) {
                if (view != null) {
                    view.showLoading();
                }
            }
            final ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String message) {
                    if (isDetached()) return;
                    getView().hideLoading();
                    getView().showEmpty();
                }

                @Override
                public void onSuccess(String tag, String response) {

                    // Non-JSON replies and replies after refresh are ignored. A null or empty row
                    // list shows the empty state rather than an empty product list, while total is
                    // parsed either way.
                    if (getView() != null && AppUtils.isJson(response)) {
                        final List<ProductInfo> result = ProductResponseParser.INSTANCE.parseProductRows(response);
                        int total = ProductResponseParser.INSTANCE.parseTotal(response);
                        if (result != null && !result.isEmpty()) {
                            getView().hideLoading();
                            getView().showProducts(result, total);
                        } else {
                            getView().hideLoading();
                            getView().showEmpty();
                        }
                    }
                }
            });

            // A LinkedHashMap keeps insertion order, so the parameters appear in the URL in the
            // order they are put here.
            Map<String, String> params = new LinkedHashMap<>();

            // page carries getPageCount and size carries getCurrentPage.
            params.put("page", String.valueOf(currentPage));
            params.put("size", String.valueOf(view != null ? view.getCurrentPage() : null));
            params.put("bbug", String.valueOf(view != null ? view.getSortKey() : null));
            String authToken;
            // A missing token, device id or user id falls back to an empty string, so wh, panindia
            // and pincode are always sent.
            if (view == null || (authToken = view.getAuthToken()) == null) {
                authToken = "";
            }
            params.put("wh", authToken);
            String deviceId;
            if (view == null || (deviceId = view.getDeviceId()) == null) {
                deviceId = "";
            }
            params.put("panindia", deviceId);
            String userId = "";
            if (view != null) {
                String pincode = view.getUserId();
                if (pincode != null) {
                    userId = pincode;
                }
            }
            params.put("pincode", userId);
            // The remaining flags are fixed for every call; only app_version depends on the
            // device, read through the passed Context.
            params.put("strict_match", "1");
            params.put("device", "2");
            params.put("app_version", DeviceInfo.getVersionName(context));
            params.put("m", "0");
            params.put("prefix", "0");
            params.put("mtype", "0");
            params.put("include_discontinued", "0");
            params.put("fallback", "0");
            params.put("format", "1");

            String categoryName = view != null ? view.getCategoryName() : null;

            StringBuilder builder = new StringBuilder();
            // The URL-encoded category name sits directly after the base URL and ahead of the text
            // toQueryString builds from params.
            builder.append(ApiUrls.INSTANCE.getReservedKeywordUrl())
                    .append(AppUtils.encodeUrl(categoryName))
                    .append(AppUtils.toQueryString(params));
            requestHandler.getRequest("fetchKBProducts", builder.toString());
        }
    }

    public final ProductPageView getView() {
        return view;
    }

    /**
     * Detaches the view: the callbacks of any outstanding request then find it null and return
     * without updating anything.
     */
    @Override
    public void refresh() {
        this.view = null;
    }
}
