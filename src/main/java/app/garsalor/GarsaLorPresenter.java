/*
 * Drives the recently purchased items screen through an ItemFilterView, which supplies request
 * values and shows results, progress and messages. applyMonthsFilter loads the month options and
 * default selection, and when a default is present it calls fetchProductIds, which pages through
 * the purchased items; requestProduct posts a request for one product and shows the server's
 * message. A null view counts as detached: the filter and fetch methods return early, and every
 * network callback checks isDetached before touching the view.
 */
package app.garsalor;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.filter.ItemFilterView;
import app.order.ProductInfo;
import app.util.AppUtils;
import app.util.LogUtil;

import recentpurchase.RecentPurchasePresenter;

public final class GarsaLorPresenter implements RecentPurchasePresenter {

    private ItemFilterView view;

    public GarsaLorPresenter(ItemFilterView view) {
        this.view = view;
    }

    /**
     * Callbacks arriving after the view has been set to null are dropped through this check.
     */
    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void applyMonthsFilter() {
        if (isDetached()) return;
        // Without a network connection a no-internet message is shown and no request is made.
        if (!view.isNetworkAvailable()) {
            if (view != null) view.showMessage(R.string.txt_no_internet);
            return;
        }
        ServiceRequestHandler apiServiceRequest = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (isDetached()) return;
                view.hideProgress();

                ResponseParser parser = ResponseParser.INSTANCE;

                String defaultValue = parser.getMonthsDefault(response);
                // The default id is set on the view before the options list, and it decides
                // whether the product fetch runs.
                view.setSelectedId(defaultValue);
                List<String> options = parser.parseMonths(response);
                view.setFilters(options);

                if (!defaultValue.isEmpty()) {                                                //Fetch if default value is present
                    fetchProductIds();
                } else {
                    // With no default month the product list is not requested and a generic error
                    // message is shown instead.
                    view.showMessage(R.string.something_went_wrong);
                }
            }

            @Override
            public void onError(String tag, String error) {
                if (isDetached()) return;
                view.hideProgress();
                view.showMessageText(error);
            }
        });


        // Insertion order is kept, and the fixed Group, SubGroup and Section values are put after
        // the view's parameters, so they replace any same-named entries.
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(view.getRequestParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "recently_purchased");
        params.put("Section", "months_filter");

        apiServiceRequest.postFormRequest("callFilter", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void requestProduct(ProductInfo product) {
        // Unlike the other requests, this one checks neither network nor detachment before showing
        // progress and posting.
        if (view != null) view.showProgress();

        ServiceRequestHandler apiServiceRequest = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String tag, String response) {
                if (isDetached()) return;
                if (view != null) view.hideProgress();

                // The server's message text is shown to the user as the outcome of the request.
                String message = ResponseParser.getMessageArrayText(response);
                view.showMessageText(message);
            }

            @Override
            public void onError(String tag, String error) {
                if (isDetached()) return;
                if (view != null) view.hideProgress();
                view.showMessageText(error);
            }
        });

        Map<String, String> params = new HashMap<>();
        params.putAll(view.getRequestParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");

        // When the view is null, String.valueOf turns the missing value into the text "null".
        params.put("UserId", String.valueOf(view != null ? view.getCurrentUserId() : null));
        params.put("BBGroupId", String.valueOf(view != null ? view.getKey() : null));

        // The product must be non-null; its id, name and prescription/OTC flag are sent as is.
        params.put("productId", product.getProductId());
        params.put("productName", product.getProductName());
        params.put("productType", product.getPrescriptionOTC());

        apiServiceRequest.postFormRequest("requestProduct", ApiUrls.apiPostUrl, params);
    }

    public final ItemFilterView getView() {
        return this.view;
    }

    @Override
    public void fetchProductIds() {
        if (isDetached()) return;
        if (!view.isNetworkAvailable()) {
            if (view != null) view.showMessage(R.string.txt_no_internet);
            return;
        }
        Integer pageNumber = view != null ? view.getCount() : null;
        // The progress indicator appears only for page 1, so later pages load without it.
        if (pageNumber != null && 1 == pageNumber) {
            if (view != null) view.showProgress();
        }

        ServiceRequestHandler apiServiceRequest = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (isDetached()) return;
                view.hideProgress();

                ArrayList<ProductInfo> productIds = ProductResponseParser.INSTANCE.parseRecentPurchased(response);
                // A non-empty result is shown with its size as the page count; an empty result,
                // like an error, calls view.reset().
                if (!productIds.isEmpty()) {
                    int pageCount = productIds.size();
                    LogUtil.logError("fetchProductIdsFromES " + productIds.size() + " " + pageCount);
                    view.showItems(productIds, pageCount);
                } else {
                    view.reset();
                }
            }

            @Override
            public void onError(String tag, String error) {
                if (isDetached()) return;
                view.hideProgress();
                view.reset();
            }
        });

        Map<String, String> params = new LinkedHashMap<>();
        // The query values come from the view: user_id from getEmptyMessage, last_n_days from
        // getSubtitleText, page from getCount, size from getPosition and bbug from getKey.
        params.put("user_id", String.valueOf(view != null ? view.getEmptyMessage() : null));
        params.put("last_n_days", String.valueOf(view != null ? view.getSubtitleText() : null));
        params.put("page", String.valueOf(pageNumber));
        params.put("size", String.valueOf(view != null ? Integer.valueOf(view.getPosition()) : null));
        params.put("bbug", String.valueOf(view != null ? view.getKey() : null));

        String warehouse = view != null ? view.getHeaderText() : null;
        // A null warehouse or panindia value is sent as an empty string rather than "null".
        params.put("wh", warehouse != null ? warehouse : "");

        String panindia = view != null ? view.getFooterText() : null;
        params.put("panindia", panindia != null ? panindia : "");

        // m and include_discontinued are always sent as "0".
        params.put("m", "0");
        params.put("include_discontinued", "0");

        // This is a GET request, with the parameters appended as a query string, in insertion
        // order, to the recent order items URL.
        apiServiceRequest.getRequest("fetchProductIdsFromES", ApiUrls.INSTANCE.getRecentOrderItemsUrl() + AppUtils.toQueryString(params));
    }
}
