/*
 * Sends a product request and loads a product list from a URL through ServiceRequestHandler, then
 * updates a ProductListView. Each call shows loading and starts a request. The request's listener
 * posts its result back through the shared Handler, where loading is hidden before results or a
 * message appear. loadProducts also stores the parsed total, and getQuantity later returns it.
 */
package app.product2;

import android.content.Context;
import android.os.Handler;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.productsearch.contract.ProductListView;
import app.util.AppConstants;
import app.util.AppUtils;
import com.ralrerix.R;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BulkRequestPresenter implements BulkRequestContract {

    private final ProductListView view;
    /**
     * Total from the last JSON product response. It stays 0 until one arrives, and non-JSON
     * responses and errors leave it unchanged.
     */
    private int quantity;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * presenter. The callbacks use it to run view updates on that thread.
     */
    private final Handler handler = new Handler();

    public BulkRequestPresenter(ProductListView view) {
        this.view = view;
    }

    /**
     * Sends load failures and the empty-list case to the view's onError.
     */
    private void notifyError(String message) {
        view.onError(message);
    }

    @Override
    public void insertRequestProduct(Context context, ProductInfo product) {

        if (view == null)
            return;

        Map<String, String> params = new HashMap<>();
        // The common request fields go in first, so the explicit entries below replace any key
        // they share.
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", AppConstants.getUserId(context));
        params.put("BBGroupId", AppConstants.getPaymentType(context));
        params.put("productId", product.getProductId());
        params.put("productName", product.getProductName());
        params.put("productType", product.getPrescriptionOtc());

        view.showLoading();

        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String requestCode, String response) {
                if (view == null || handler == null || context == null) return;
                // The raw response is passed on unparsed; only the message text is pulled out
                // later, on the handler's thread.
                handler.post(() -> postResponse(response));
            }

            @Override
            public void onError(String requestCode, String error) {
                if (view == null || handler == null || context == null) return;
                handler.post(() -> postError(error));
            }

            private void postResponse(String response) {
                view.hideLoading();
                // The server's message text reaches the view through showFailure on success, just
                // as the error text does on failure.
                view.showFailure(ResponseParser.getMessageArrayText(response));
            }

            private void postError(String error) {
                view.hideLoading();
                view.showFailure(error);
            }

        }).postFormRequest("requestProduct", ApiUrls.apiPostUrl, params);
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void loadProducts(Context context, String url) {

        if (view == null) return;

        view.showLoading();
        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String requestCode, String response) {
                // A non-JSON response is shown the same way as an empty product list.
                if (!AppUtils.isJson(response)) {
                    // This path posts an empty list, which leads to the no_product_found message
                    // in postProducts.
                    handler.post(() -> postProducts(Collections.emptyList(), context));
                    return;
                }

                List<ProductInfo> products = ProductResponseParser.INSTANCE.parseProductRows(response);
                // The total is written on the callback thread before the post, so it is already
                // set when the list reaches the view.
                quantity = ProductResponseParser.INSTANCE.parseTotal(response);

                handler.post(() -> postProducts(products, context));
            }

            @Override
            public void onError(String requestCode, String error) {
                if (view == null) return;

                handler.post(() -> postError(context, error));
            }

            private void postProducts(List<ProductInfo> products, Context context) {
                view.hideLoading();

                // An empty parsed list falls through to the no_product_found string instead of
                // calling showResults.
                if (!products.isEmpty()) {
                    view.showResults(products);
                    return;
                }

                String msg = context.getString(R.string.no_product_found);
                notifyError(msg);
            }

            private void postError(Context context, String error) {
                // The error text goes to onError through notifyError, the same route the
                // empty-list message takes.
                view.hideLoading();
                notifyError(error);
            }

        }).getRequest("fetchDataFromApi", url);
    }

}
