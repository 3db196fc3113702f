/*
 * Drives a product list screen from two listener events. One event posts a form request for a
 * single product; the other fetches product ids and hands the parsed list to the view. The
 * presenter's only state is the view it was built with, and refresh clears it. Every network
 * callback checks isDetached first, so a result that arrives after refresh touches no view. Both
 * requests follow the same path: show loading, build a parameter map from the view's getters, send
 * it through a new ServiceRequestHandler, then hide loading and report the outcome.
 */
package app.product3;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.base.BaseView;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.ProductListView;
import app.order.ProductInfo;
import app.returns.listener.ReturnStatusListener;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view3.SessionView;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProductPresenter implements ReturnStatusListener {


    /**
     * Null once refresh has run; callbacks treat null as detached and stop, and getView reads this
     * same field.
     */
    private ProductListView view;

    public ProductPresenter(ProductListView view) {
        this.view = view;
    }

    /**
     * True after refresh, since that is the only code in this class that sets the view to null.
     */
    public boolean isDetached() {
        return view == null;
    }

    /**
     * Posts one product to the form endpoint with the view's headers plus fixed Group, SubGroup
     * and Section values, and reports the reply text through the view. Loading is shown before any
     * of the null checks below run.
     */
    @Override
    public void onItemChanged(ProductInfo product) {
        Intrinsics.checkNotNullParameter(product, "product");
        BaseView currentView = view;
        if (currentView != null) {
            currentView.showLoading();
        }
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // Returns before touching the view if refresh ran while the request was in flight.
                if (isDetached()) return;
                BaseView baseView = getView();
                if (baseView != null) {
                    baseView.hideLoading();
                }
                // Rereads the view rather than reusing baseView; checkNotNull throws if it is null
                // here.
                BaseView errorView = getView();
                Intrinsics.checkNotNull(errorView);
                errorView.showError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isDetached()) return;
                BaseView baseView = getView();
                if (baseView != null) {
                    baseView.hideLoading();
                }

                // Both outcomes end in showError: on success the text is whatever
                // getMessageArrayText extracts from the response.
                String message = ResponseParser.getMessageArrayText(response);
                BaseView errorView = getView();
                Intrinsics.checkNotNull(errorView);
                errorView.showError(message);
            }
        });
        // The view's headers go in first, so the fixed keys below replace any header of the same
        // name. checkNotNull throws if the view is null, before any request is sent.
        Map<String, String> map = new HashMap<>();
        BaseView headerView = view;
        Intrinsics.checkNotNull(headerView);
        map.putAll(headerView.getHeaders());
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        BaseView userView = view;
        // When the ternary yields null, String.valueOf sends the text "null" instead of leaving
        // the key out.
        map.put("UserId", String.valueOf(userView != null ? userView.getCustomerId() : null));
        ProductListView listView = view;
        map.put("BBGroupId", String.valueOf(listView != null ? listView.getBbGroupId() : null));
        String productId = product.getProductId();
        // Each product field must be non-null, or checkNotNullExpressionValue throws and the
        // request is never posted.
        Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
        map.put("productId", productId);
        String productName = product.getProductName();
        Intrinsics.checkNotNullExpressionValue(productName, "product.productName");
        map.put("productName", productName);
        String productType = product.getPrescriptionOtc();
        Intrinsics.checkNotNullExpressionValue(productType, "product.prescriptionOTC");
        map.put("productType", productType);
        // The map is a HashMap, so the order of the form fields is not fixed.
        requestHandler.postFormRequest("requestProduct", ApiUrls.apiPostUrl, map);
    }

    /**
     * Callbacks call this to reread the field each time, so they see the null left by refresh.
     */
    public final ProductListView getView() {
        return view;
    }

    /**
     * Loads a list of product ids for the view, and skips the request when detached or offline;
     * the view supplies the page number and every query value.
     */
    @Override
    public void onDismiss() {
        if (isDetached()) return;
        BaseView currentView = view;
        Intrinsics.checkNotNull(currentView);
        // When offline, shows the no-internet message and sends nothing, and no loading indicator
        // has been shown yet.
        if (!currentView.isNetworkAvailable()) {
            BaseView noNetworkView = view;
            if (noNetworkView != null) {
                noNetworkView.showMessage(R.string.txt_no_internet);
            }
            return;
        }
        Integer page = null;
        ProductListView pageView = view;
        if (pageView != null) {
            page = pageView.getPage();
        }
        // Only the first page shows the loading indicator
        if (page != null && 1 == page) {
            BaseView loadingView = view;
            if (loadingView != null) {
                loadingView.showLoading();
            }
        }
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isDetached()) return;
                BaseView baseView = getView();
                Intrinsics.checkNotNull(baseView);
                // hideLoading runs whatever the page, even though only page 1 showed the
                // indicator.
                baseView.hideLoading();
                ProductListView listView = getView();
                Intrinsics.checkNotNull(listView);
                // The view gets the same showEmpty call for a failed request as for an empty
                // result.
                listView.showEmpty();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isDetached()) return;
                BaseView baseView = getView();
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                // The parsed list goes straight to showProducts with its size as the count, e.g.
                // three ids give showProducts(list, 3).
                ArrayList productIds = ProductResponseParser.INSTANCE.parseRecentPurchased(response);
                if (!productIds.isEmpty()) {
                    int count = productIds.size();
                    LogUtil.logError("fetchProductIdsFromES " + productIds.size() + " " + count);
                    ProductListView listView = getView();
                    Intrinsics.checkNotNull(listView);
                    listView.showProducts(productIds, count);
                } else {
                    ProductListView listView = getView();
                    Intrinsics.checkNotNull(listView);
                    listView.showEmpty();
                }
            }
        });
        // LinkedHashMap keeps insertion order, so the map iterates as bbug, ptype, wh, panindia,
        // pincode, m, include_discontinued, pagename.
        Map<String, String> map = new LinkedHashMap<>();
        ProductListView bbView = view;
        // Unlike the keys below, a null group id becomes the text "null" here, not an empty
        // string.
        map.put("bbug", String.valueOf(bbView != null ? bbView.getBbGroupId() : null));
        ProductListView pharmacyView = view;
        // Calls the getter once and keeps its value; a null view or a null value falls back to "",
        // so ptype is sent empty instead of as null.
        String pharmacyType = pharmacyView == null || (pharmacyType = pharmacyView.getPharmacyType()) == null ? "" : pharmacyType;
        map.put("ptype", pharmacyType);

        SessionView warehouseView = view;
        // The view answers getAuthToken, getDeviceId and getUserId with the warehouse id, pan india
        // and pincode, which go out as "wh", "panindia" and "pincode".
        String warehouse = warehouseView == null || (warehouse = warehouseView.getAuthToken()) == null ? "" : warehouse;
        map.put("wh", warehouse);

        SessionView panView = view;
        String panIndia = panView == null || (panIndia = panView.getDeviceId()) == null ? "" : panIndia;
        map.put("panindia", panIndia);

        SessionView pinView = view;
        String pincode = pinView == null || (pincode = pinView.getUserId()) == null ? "" : pincode;
        map.put("pincode", pincode);
        // Fixed values, sent unchanged on every call.
        map.put("m", "0");
        map.put("include_discontinued", "0");
        map.put("pagename", "Trending");
        // The URL is the most-selling base followed directly by AppUtils.toQueryString of the map;
        // no separator is added here.
        requestHandler.getRequest("fetchProducts", ApiUrls.Companion.getMostSellingUrl() + AppUtils.toQueryString(map));
    }

    /**
     * Detaches by clearing the view, so callbacks still in flight see isDetached and return. With
     * no setter in this class, a new view needs a new presenter.
     */
    @Override
    public void refresh() {
        view = null;
    }
}
