/*
 * Presenter that loads a filtered, sorted page of products for a category and registers product
 * requests, keeping the view in one field that refresh clears. attach reads paging, identity and
 * filter data from the view and turns them into an ordered query string. That string is appended
 * to the reserved-keyword base URL and the encoded category name. On a JSON reply it passes the
 * parsed rows and total to showProducts, or the view shows its empty state. onItemSelected posts a
 * form for one product and reports the server's message through showError.
 */
package app.search4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback2.ProductCallback;
import kotlin.text.StringsKt;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.details.ProductPageDelegateView;
import app.order.Filter;
import app.order.ProductInfo;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.util.AppUtils;
import app.util.DeviceInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductRequestPresenter implements ProductCallback {
    /**
     * Set in the constructor and cleared only by refresh; null means detached.
     */
    private ProductPageDelegateView view;
    private final Handler handler;

    public ProductRequestPresenter(ProductPageDelegateView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * True after refresh; callbacks return early on it so late replies never reach a cleared view.
     */
    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void onItemSelected(final ProductInfo product) {
        if (view != null) {
            view.showLoading();
        }
        // Both callbacks finish in showError. On failure it gets the transport message; on success
        // it gets the text parsed from the response.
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

        // Headers are copied first, so the routing keys put after them override clashing header
        // names.
        Map<String, String> map = new HashMap<>();
        if (view != null) {
            map.putAll(view.getHeaders());
        }
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        // UserId comes from getStoreId and BBGroupId from getSortKey.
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
            // The loading indicator is shown only for page 1. A later page, e.g. getPageCount
            // returning 2, loads without it and sends page=2.
            if (currentPage != null && 1 == currentPage) {
                if (view != null) {
                    view.showLoading();
                }
            }
            final ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String message) {
                    if (isDetached()) return;
                    getView().showEmpty();
                }

                @Override
                public void onSuccess(String tag, String response) {

                    // parseProductRows must return a non-null list for JSON input, since isEmpty
                    // is called on it directly. An empty list shows the empty state.
                    if (getView() != null && AppUtils.isJson(response)) {
                        final List<ProductInfo> result = ProductResponseParser.INSTANCE.parseProductRows(response);
                        int total = ProductResponseParser.INSTANCE.parseTotal(response);
                        if (!result.isEmpty()) {
                            getView().showProducts(result, total);
                        } else {
                            getView().showEmpty();
                        }
                    }
                }
            });

            // Insertion order is kept, so the query string lists the parameters in the order of
            // these puts.
            Map<String, String> params = new LinkedHashMap<>();

            // page carries getPageCount and size carries getCurrentPage.
            params.put("page", String.valueOf(currentPage));
            params.put("size", String.valueOf(view != null ? view.getCurrentPage() : null));
            params.put("bbug", String.valueOf(view != null ? view.getSortKey() : null));
            String authToken;
            // Missing auth token, device id or user id become empty strings, so wh, panindia and
            // pincode are always present.
            if (view == null || (authToken = view.getAuthToken()) == null) {
                authToken = "";
            }
            params.put("wh", authToken);
            String deviceId;
            if (view == null || (deviceId = view.getDeviceId()) == null) {
                deviceId = "";
            }
            params.put("panindia", deviceId);
            String userId;
            if (view == null || (userId = view.getUserId()) == null) {
                userId = "";
            }
            params.put("pincode", userId);
            // Fixed flags sent with every call; only app_version varies, read from the Context.
            params.put("strict_match", "1");
            params.put("device", "2");
            params.put("app_version", DeviceInfo.getVersionName(context));
            params.put("m", "0");
            params.put("include_discontinued", "0");
            params.put("fallback", "0");
            params.put("format", "1");

            String categoryName = view != null ? view.getCategoryName() : null;
            // With a null filter every filter getter below reads as null, and the sort order falls
            // back to an empty string, which sends empty sortby and sortorder.
            Filter filterData = view != null ? view.getProductSource() : null;

            // Dosage and brand are URL-encoded before they enter the map, and each is added only
            // when AppUtils.hasValue accepts it.
            if (AppUtils.hasValue(filterData != null ? filterData.getDosage() : null)) {
                params.put("selectedDosage", AppUtils.encodeUrl(filterData != null ? filterData.getDosage() : null));
            }

            if (AppUtils.hasValue(filterData != null ? filterData.getBrand() : null)) {
                params.put("MfgGroup", AppUtils.encodeUrl(filterData != null ? filterData.getBrand() : null));
            }

            // The price range is stored as-is, without the encoding applied to dosage and brand.
            if (AppUtils.hasValue(filterData != null ? filterData.getPriceRange() : null)) {
                String priceRange;
                if (filterData == null || (priceRange = filterData.getPriceRange()) == null) {
                    priceRange = "";
                }
                params.put("price", priceRange);
            }
            String sortOrder;
            if (filterData == null || (sortOrder = filterData.getSortOrder()) == null) {
                sortOrder = "";
            }
            // Non-blank sort orders are matched ignoring case. disc_per_desc gives
            // sortby=BBDiscountPercent with sortorder=desc, and disc_per_asc the same with asc.
            // relevance is echoed as sortby with desc. Any other value, e.g. asc, becomes
            // sortby=OfferPrice with sortorder=asc.
            if (!StringsKt.isBlank(sortOrder)) {
                if (StringsKt.equals("disc_per_desc", sortOrder, true)) {

                    params.put("sortby", "BBDiscountPercent");
                    params.put("sortorder", "desc");
                } else if (StringsKt.equals("disc_per_asc", sortOrder, true)) {

                    params.put("sortby", "BBDiscountPercent");
                    params.put("sortorder", "asc");
                } else if (StringsKt.equals("relevance", sortOrder, true)) {

                    // sortby keeps the view's own spelling, so RELEVANCE is sent as RELEVANCE.
                    params.put("sortby", sortOrder);
                    params.put("sortorder", "desc");
                } else {

                    // The view's sort string is passed unchanged as the direction for OfferPrice.
                    params.put("sortby", "OfferPrice");
                    params.put("sortorder", sortOrder);
                }
            } else {
                // A blank or missing sort order still sends both sort keys, with empty values.
                params.put("sortby", "");
                params.put("sortorder", "");
            }

            StringBuilder builder = new StringBuilder();
            // The URL is the base, then the URL-encoded category name, then the query string built
            // from params.
            builder.append(ApiUrls.INSTANCE.getReservedKeywordUrl())
                    .append(AppUtils.encodeUrl(categoryName))
                    .append(AppUtils.toQueryString(params));
            requestHandler.getRequest("fetchKBFilterProducts", builder.toString());
        }
    }

    public final ProductPageDelegateView getView() {
        return view;
    }

    @Override
    public void refresh() {
        this.view = null;
    }
}
