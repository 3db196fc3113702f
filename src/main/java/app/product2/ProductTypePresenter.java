/*
 * Presenter that drives a cart view with two server calls. insertProduct posts a form built from
 * shared request parameters plus the product's id, name and type; on either reply it clears the
 * cart and shows the server message or the error. logRequest shows the product keywords for a
 * category. It fetches them over HTTP only when the category database says they need refreshing,
 * stores the response, and reads the list back from the database once the insert completes.
 * Network callbacks reach the view only through mainHandler.
 */
package app.product2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ResponseParser;
import app.category.CacheCallback;
import app.category.CategoryDatabase;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.KeyValueItem;
import app.order.ProductInfo;
import app.productsearch.contract.CartView;
import app.util.AppConstants;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProductTypePresenter implements RequestProductContract {

    private CartView view;
    /**
     * The keyword list most recently read from the database; each display in logRequest replaces
     * it.
     */
    private List<KeyValueItem> productTypes;
    private String categoryId;
    /**
     * Bound to the main looper, so posted view updates run on the UI thread whichever thread the
     * request handler calls back on.
     */
    private final Handler mainHandler;

    public ProductTypePresenter(CartView view) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void insertProduct(Context c, ProductInfo p) {
        Map<String, String> params = new HashMap<>();
        // The shared parameters go in first, so the fixed keys and product fields below overwrite
        // any entries with the same names.
        params.putAll(AppConstants.buildRequestParams(c));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", AppConstants.getUserId(c));
        params.put("BBGroupId", AppConstants.getPaymentType(c));
        params.put("productId", p.getProductId());
        params.put("productName", p.getProductName());
        params.put("productType", p.getPrescriptionOtc());

        view.hideLoading();

        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                if (view != null && mainHandler != null && c != null) {
                    mainHandler.post(() -> {
                        view.clearCart();
                        // A successful reply is also shown through showCartError, after extracting
                        // its message array. clearCart runs first on both paths.
                        view.showCartError(ResponseParser.getMessageArrayText(response));
                    });
                }
            }

            @Override
            public void onError(String tag, String error) {
                if (view != null && mainHandler != null && c != null) {
                    mainHandler.post(() -> {
                        view.clearCart();
                        view.showCartError(error);
                    });
                }
            }
        });
        // The tag passed here comes back as the first callback argument, which these callbacks
        // ignore.
        requestHandler.postFormRequest("ProductRequest", ApiUrls.apiPostUrl, params);
    }
    public CartView getView() {
        return view;
    }

    @Override
    public void logRequest(Context c, String categoryId, String url) {
        // With a null view nothing happens: no database check and no request.
        if (view != null) {
            view.hideLoading();
            this.categoryId = categoryId;

            CategoryDatabase dbManager = CategoryDatabase.companion.getInstance();
            // Java assertions are usually disabled at runtime, so a null instance would fail with
            // NullPointerException on the next line rather than AssertionError.
            assert dbManager != null;
            // Decides per category whether the stored keywords must be refreshed from the server.
            // Otherwise the else branch reads them straight away with no network call.
            if (dbManager.shouldFetchDataFromApi(c, categoryId)) {

                ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                    @Override
                    public void onSuccess(String requester, String response) {
                        // The requester must equal the tag passed to getRequest below, and the
                        // body must be non-empty JSON. Otherwise the success is ignored and the
                        // view receives neither items nor a message.
                        if (view != null && requester.equals("getProductsCategory") && AppUtils.hasValue(response) && AppUtils.isJson(response)) {
                            mainHandler.post(() -> {
                                // The callback is installed before insertGroups runs, so the
                                // insert's completion or failure reaches this presenter.
                                // onComplete then re-reads the keywords from the database instead
                                // of parsing the response itself.
                                dbManager.setCallback(new CacheCallback() {
                                    @Override
                                    public void onError(Exception e) {
                                        view.clearCart();
                                        view.showCartMessage("Something went wrong in DB");
                                    }

                                    @Override
                                    public void onComplete() {
                                        view.clearCart();
                                        productTypes = dbManager.getKeyWords(c, categoryId);
                                        view.showCartItems(productTypes);
                                    }
                                });
                                dbManager.insertGroups(c, categoryId, response);
                            });
                        }
                    }

                    @Override
                    public void onError(String requester, String error) {
                        // Any request failure clears the cart and shows the raw error text as a
                        // cart message.
                        mainHandler.post(() -> {
                            view.clearCart();
                            view.showCartMessage(error);
                        });
                    }
                });

                requestHandler.getRequest("getProductsCategory", url);
            } else {
                // When the stored data is current, this path runs synchronously on the caller's
                // thread, so the view is filled before logRequest returns.
                view.clearCart();
                productTypes = dbManager.getKeyWords(c, categoryId);
                view.showCartItems(productTypes);
            }
        }
    }
}
