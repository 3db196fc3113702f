/*
 * Sends two kinds of request for a ProductListView. onResult posts a request for a product to be
 * added, and onResultShown fetches a page of search results for the view's title. Both read
 * headers, ids and paging values from the view, show progress before the call and hide it in the
 * callback. refresh detaches the view by setting it to null. After that, onResultShown does
 * nothing, and callbacks of requests already in flight return early without touching the view.
 */
package app.product4;

import android.content.Context;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.ProductListView;
import app.listener2.ResultListener;
import app.order.ProductInfo;
import app.search5.ProductParser;
import app.util.AppUtils;
import app.util.DeviceInfo;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductRequestPresenter implements ResultListener{

    /**
     * This view is the presenter's only state, and it is null after refresh runs.
     */
    private ProductListView addProduct;

    public ProductRequestPresenter(ProductListView view) {
        addProduct = view;
    }

    public boolean isViewDetached() {
        return addProduct == null;
    }


    @Override
    public void onResult(@NotNull ProductInfo product) {
        if(addProduct != null) {
            addProduct.showProgress();
        }
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull String response) {
                // Drops the response if refresh ran while the request was in flight.
                if (isViewDetached())
                    return;
                if (addProduct != null) {
                    addProduct.hideLoading();
                }
                // On success, the message text parsed from the response is shown through
                // showError, the same view call used for failures.
                String message = ResponseParser.getMessageArrayText(response);
                addProduct.showError(message);
            }

            @Override
            public void onError(@NotNull String tag, @NotNull String error) {
                if (isViewDetached())
                    return;
                if (addProduct != null) {
                    addProduct.hideLoading();
                }
                addProduct.showError(error);
            }
        });
        Map<String, String> params = new HashMap<>();
        if (addProduct != null) {
            // The view's headers go in first, so the fixed keys below overwrite any header with
            // the same name.
            params.putAll(addProduct.getHeaders());
        }
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", String.valueOf(addProduct != null? addProduct.getCustomerId():null));
        params.put("BBGroupId", String.valueOf(addProduct != null? addProduct.getBbGroupId():null));
        params.put("productId", product.getProductId());
        params.put("productName", product.getProductName());
        params.put("productType", product.getPrescriptionOtc());

        requestHandler.postFormRequest("requestProduct", ApiUrls.API_POST_URL, params);
    }

    public static ProductListView getAddProduct(ProductRequestPresenter addProduct) {
        return addProduct.addProduct;
    }

    @Override
    public void onResultShown(@NotNull Context context) {
        if (isViewDetached())
            return;
        // Progress is shown and hidden only for page 1, so loading later pages adds no spinner.
        final Integer page = addProduct != null? addProduct.getPage():null;
        if (page != null && 1 == page && addProduct != null) {
            addProduct.showProgress();
        }
        // The linked map keeps the parameters in the order they are put in.
        Map<String, String> params = new LinkedHashMap<>();
        // A null page is sent as the text null, because String.valueOf returns that for a null
        // Integer.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(addProduct != null? addProduct.getSize():null));
        params.put("bbug", String.valueOf(addProduct != null? addProduct.getBbGroupId():null));
        // Missing string values become empty strings rather than being left out of the query.
        params.put("ptype", addProduct != null && addProduct.getPharmacyType() != null ? addProduct.getPharmacyType() : "");
        params.put("utype", addProduct != null && addProduct.isPharmacy() ? "P" : "");
        params.put("wh", addProduct != null && addProduct.getAuthToken() != null ? addProduct.getAuthToken() : "");
        params.put("panindia", addProduct != null && addProduct.getDeviceId() != null ? addProduct.getDeviceId() : "");
        params.put("pincode", addProduct != null && addProduct.getUserId() != null ? addProduct.getUserId() : "");
        params.put("strict_match", "1");
        params.put("device", "2");
        params.put("app_version", DeviceInfo.getVersionName(context));
        params.put("m", "0");
        params.put("include_discontinued", "0");
        // The title goes into q and is URL-encoded separately from the other parameters.
        String title = addProduct != null? addProduct.getTitle():null;
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull String response) {
                if (isViewDetached())
                    return;
                if (page != null && 1 == page && addProduct != null) {
                    addProduct.hideLoading();
                }
                List<ProductInfo> products = ProductResponseParser.INSTANCE.parseProductRows(response);
                // When rows are found, they go to showProducts together with the total count
                // parsed from the same response. An empty parse shows the empty state instead.
                if (!products.isEmpty()) {
                    if (addProduct != null) {
                        addProduct.showProducts(products, ProductParser.getProductCount(response));
                    }
                } else {
                    if (addProduct != null) {
                        addProduct.showEmpty();
                    }
                }
            }

            @Override
            public void onError(@NotNull String tag, @NotNull String error) {
                if (isViewDetached())
                    return;
                if (page != null && 1 == page && addProduct != null) {
                    addProduct.hideLoading();
                }
                // Errors end in the empty state, and the error text is not shown.
                if (addProduct != null) {
                    addProduct.showEmpty();
                }
            }
        });

        requestHandler.getRequest("fetchProducts", ApiUrls.SEARCH_LIST_URL + "q=" + AppUtils.encodeUrl(title) + AppUtils.toQueryString(params));
    }

    @Override
    public void refresh() {
        // After this, isViewDetached is true, so onResultShown returns at once and pending
        // callbacks are ignored.
        addProduct = null;
    }
}
