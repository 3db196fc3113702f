/*
 * Drives a SimilarProductsView: it lists similar items for a product id, checks a pin code, loads
 * one product's details and submits product requests. The presenter is itself the listener for the
 * details and product-request calls and tells them apart in onSuccess by request tag. The list and
 * pin-code calls use their own anonymous listeners. Callback view updates are posted to the main
 * looper through the shared Handler.
 */
package app.product2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.productsearch.contract.SimilarProductsView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.LogUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SimilarProductsPresenter implements SimilarProductsContract, ServiceInteractionListener {

    private SimilarProductsView view;
    /**
     * Bound to the main looper, so posted view updates run on the UI thread whichever thread
     * delivers the response.
     */
    private final Handler handler;
    /**
     * Sent as the size query parameter of the similar-products lookup.
     */
    private final String pageSize = "50";

    public SimilarProductsPresenter(SimilarProductsView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());;
    }

    private void showErrorOnMain(String error) {
        view.clearProducts();
        view.showInfo(error);
    }

    @Override
    public void onError(String requestCode, String error) {
        // This handles errors for both requests that use the presenter as listener. A failed
        // details call and a failed product request alike clear the list and show the error text.
        handler.post(() -> showErrorOnMain(error));
    }


    @Override
    public void requestProduct(Map<String, String> params) {
        ServiceRequestHandler request =
                new ServiceRequestHandler(this);
        request.postFormRequest("ProductRequestTag", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void fetchSimilarProducts(Context context, String productId) {
        Map<String, String> params;
        // The product id is appended straight to the base URL, and the query string built from
        // params is added after it below.
        String url = ApiUrls.INSTANCE.getSimilarProductsUrl() + productId;

        HttpRequestService request = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String requestCode, String response) {
                // Parsing for this lookup happens inside the posted runnable, on the main thread.
                handler.post(() -> postResponse(response, SimilarProductsPresenter.this));
            }

            @Override
            public void onError(String requestCode, String error) {
                handler.post(() -> onEmpty());
            }

            private void onEmpty() {
                // Errors from this lookup are ignored
            }

            private void postResponse(String response, SimilarProductsPresenter presenter) {
                // A non-JSON success leaves the view untouched, just as an error does.
                if (AppUtils.isJson(response)) {
                    ProductResponseParser parser = ProductResponseParser.INSTANCE;
                    List<ProductInfo> products = parser.parseProductRows(response);

                    presenter.view.showProductList(products);
                }
            }
        });

        params = new HashMap<>();
        params.put("wh", AppConstants.getWarehouseId(context));
        params.put("panindia", AppConstants.getPanIndia(context));
        params.put("device", "2");
        // ptype uses AppConstants.oTypeCode here, while the substitutes presenter sends pTypeCode.
        params.put("ptype", AppConstants.oTypeCode);
        params.put("size", pageSize);
        params.put("bbug", AppConstants.getPaymentType(context));
        params.put("m", "0");
        params.put("format", "1");
        params.put("app_version", DeviceInfo.getVersionName(context));
        params.put("include_inactive", "0");
        params.put("include_discontinued", "0");

        // The GET goes out only after the params map is filled, to url followed by whatever
        // AppUtils.toQueryString builds from params.
        request.getRequest("fetchSimilarProducts", url + AppUtils.toQueryString(params));

    }

    @Override
    public void checkPinCode(Map<String, String> params) {

        ServiceRequestHandler requestHandler =
                new ServiceRequestHandler(new ServiceInteractionListener() {
                    @Override
                    public void onSuccess(String requestCode, String response) {
                        handler.post(() -> postResponse(response, SimilarProductsPresenter.this));
                    }

                    @Override
                    public void onError(String requestCode, String error) {
                        handler.post(() -> postError(SimilarProductsPresenter.this, error));
                    }

                    private void postError(SimilarProductsPresenter presenter, String error) {
                        presenter.view.showWarning(error);
                    }

                    private void postResponse(String response, SimilarProductsPresenter presenter) {
                        // A JSON reply is passed whole to showError, and any other reply goes to
                        // showWarning with an empty string. A request error reaches showWarning
                        // with its text.
                        if (AppUtils.isJson(response)) {
                            presenter.view.showError(response);
                        } else {
                            presenter.view.showWarning("");
                        }
                    }
                });
        requestHandler.postFormRequest("checkPinCode", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void fetchProductDetails(Map<String, String> params) {

        // Loading is hidden directly on the calling thread before the request starts, not through
        // the handler.
        view.hideLoading();
        ServiceRequestHandler request = new ServiceRequestHandler(this);
        request.postFormRequest("ProductDetailsTag", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void onSuccess(String requestCode, String response) {
        // Every response is printed with the details tag as prefix, before the view check and for
        // either request tag.
        System.out.println("ProductDetailsTag" + ">>" + response);

        if (view == null) return;

        String message;
        if ("ProductDetailsTag".equals(requestCode)) {

            // The fully qualified name picks a different ProductResponseParser from the imported
            // one; this one provides the details and reference-product parsers.
            product.response.ProductResponseParser parser = product.response.ProductResponseParser.INSTANCE;

            ProductInfo pInfo = parser.parseProductDetails(response);

            // Details are parsed on the callback thread. The posted runnable receives the parsed
            // product and also the raw response, which it needs for the reference lookup.
            handler.post(() -> showProductDetails(this, pInfo, response));
            return;
        }

        // Only the two tags issued by this class are handled; any other code falls through with no
        // view update.
        if ("ProductRequestTag".equals(requestCode)) {
            message = ResponseParser.getMessageArrayText(response);
            LogUtil.logFailure("ProductRequestTag" + ">>" + message);

            handler.post(() -> showProductRequestMessage(this, message));
        }
    }

    private static void showProductDetails(SimilarProductsPresenter presenter,
                                           ProductInfo info,
                                           String response) {

        presenter.view.clearProducts();

        // A null details result counts as a failed lookup, and the server's response message is
        // shown instead of a product pair.
        if (info != null) {

            product.response.ProductResponseParser parser = product.response.ProductResponseParser.INSTANCE;
            // The reference product is parsed from the same response and passed to showProductPair
            // together with the details.
            ProductInfo refInfo = parser.parseReferenceProduct(response);

            presenter.view.showProductPair(info, refInfo);

        } else {

            String message = ResponseParser.getResponseMessage(response);

            presenter.view.showInfo(message);
        }
    }


    private static void showProductRequestMessage(SimilarProductsPresenter presenter,
            String message) {

        // The product request's message text is delivered through the view's showLoading.
        presenter.view.showLoading(message);
    }
}
