/*
 * Drives a paged generic-product search and a product request for a ReturnItemView. onCartOpened
 * searches by brand and adds a salt_id filter only when the view's status text is a positive
 * number; onCartClosed searches by salt, always sends salt_id and adds MfgGroup when the view's
 * reason has a value. Both build the same base parameters, show and hide loading only for page 1,
 * pass found products to showItems and, when no filter was chosen yet, offer salt names or
 * manufacturer groups via showSubmitResult. onItemSelected posts the view's request parameters
 * plus product fields and shows the server's message.
 */
package presenter2;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.parser2.ProductParser;
import app.returns.ui.ReturnScreenPresenter;
import app.util.AppUtils;
import app.util.LogUtil;
import app.api.parser2.ResponseParser;
import returns.view.ReturnItemView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GenericProductPresenter implements ReturnScreenPresenter {
    /**
     * Null after refresh; callbacks read this field when they run, not when the request starts.
     */
    private ReturnItemView view;

    public GenericProductPresenter(ReturnItemView returnItemView) {
        this.view = returnItemView;
    }

    public boolean isViewDetached() {
        return this.view == null;
    }

    @Override
    public void onCartOpened(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isViewDetached()) {
            return;
        }
        ReturnItemView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Offline: show the no-internet resource message and return before any request or loading
        // state.
        if (!currentView.isNetworkAvailable()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.showMessageRes(R.string.txt_no_internet);
            return;
        }
        currentView = this.view;
        // The page is captured once and shared with the callback, so loading shown here for page 1
        // is hidden there for that same page even if the view's page moves on; for page 2 neither
        // call happens.
        final Integer pageForCallback = currentView != null ? Integer.valueOf(currentView.getPage()) : null;
        if (pageForCallback != null && 1 == pageForCallback.intValue()) {
            currentView = this.view;
            if (currentView != null) {
                currentView.showLoading();
            }
        }
        Map hashMap = new HashMap();
        // Selects brand matching; onCartClosed sends "salt" instead.
        hashMap.put("target", "brand");
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("warehouseId", currentView.getWarehouseId());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("panindia", currentView.getPanIndia());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("pincode", currentView.getPincode());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Appending the int to an empty string gives its decimal text, e.g. page 3 becomes "3".
        hashMap.put("page", new StringBuilder(new String()).append(currentView.getPage()).toString());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("size", new StringBuilder(new String()).append(currentView.getPageSize()).toString());
        currentView = this.view;

        hashMap.put("app_version", String.valueOf(currentView != null ? currentView.getOrderId() : null));
        currentView = this.view;
        hashMap.put("app_version_code", String.valueOf(currentView != null ? currentView.getTitle2() : null));
        hashMap.put("app_type", "N");
        // Fixed values sent by both searches in this presenter, alongside the strict_match and
        // is_generic flags below.
        hashMap.put("device", "2");
        currentView = this.view;
        hashMap.put("bbug", String.valueOf(currentView != null ? currentView.getInvoiceId() : null));
        hashMap.put("strict_match", "1");
        hashMap.put("is_generic", "1");
        currentView = this.view;
        // salt_id is left out unless the status text is a positive number per AppUtils, so a blank
        // or non-numeric value sends no salt filter.
        if (AppUtils.isPositiveNumber(currentView != null ? currentView.getStatusText() : null)) {
            currentView = this.view;
            String saltId;
            if (currentView == null || (saltId = currentView.getStatusText()) == null) {
                saltId = "";
            }
            hashMap.put("salt_id", saltId);
        }
        currentView = this.view;
        // The search text is read last and encoded into the URL's q parameter, not placed in the
        // map.
        String title = currentView != null ? currentView.getSearchQuery() : null;
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                // On error both indicators are hidden, whatever the page was, and nothing else is
                // shown.
                ReturnItemView currentView = view;
                Intrinsics.checkNotNull(currentView);
                currentView.hideLoading();

                currentView = view;
                Intrinsics.checkNotNull(currentView);
                currentView.hideProgress();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                Integer num = pageForCallback;
                if (num != null && 1 == num.intValue()) {
                    ReturnItemView baseView = view;
                    if (baseView != null) {
                        baseView.hideLoading();
                    }
                }
                LogUtil.logError("searchGenericProducts " + response);
                List parseProducts = ProductParser.parseProducts(response);
                ReturnItemView returnItemView = view;
                // Salt names are offered only when the search had no salt filter, using the same
                // positive-number test that decided whether salt_id was sent; the view is re-read
                // here, so its current status text decides.
                if (!AppUtils.isPositiveNumber(returnItemView != null ? returnItemView.getStatusText() : null)) {
                    Map parseSaltNames = ProductParser.parseSaltNames(response);
                    if (!parseSaltNames.isEmpty()) {
                        returnItemView = view;
                        if (returnItemView != null) {
                            returnItemView.showSubmitResult(parseSaltNames);
                        }
                    }
                }
                // A non-empty page goes to showItems with the total count read from the response
                // by app.search5.ProductParser, a different parser from the imported one; an empty
                // page only hides progress.
                if (!parseProducts.isEmpty()) {
                    returnItemView = view;
                    Intrinsics.checkNotNull(returnItemView);
                    returnItemView.showItems(parseProducts, app.search5.ProductParser.getProductCount(response));
                    return;
                }
                returnItemView = view;
                Intrinsics.checkNotNull(returnItemView);
                returnItemView.hideProgress();
            }
        });
        ApiUrls companion = ApiUrls.INSTANCE;
        // The URL is the custom search base, then q= with the encoded query, then the map rendered
        // by AppUtils.toQueryString.
        orderRequestHandler.getRequest("searchGenericProducts", companion.getCustomSearchUrl() + "q=" + AppUtils.encodeUrl(title) + AppUtils.toQueryString(hashMap));
    }

    @Override
    public void onCartClosed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isViewDetached()) {
            return;
        }
        ReturnItemView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Same offline guard as onCartOpened.
        if (!currentView.isNetworkAvailable()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.showMessageRes(R.string.txt_no_internet);
            return;
        }
        currentView = this.view;
        // Captured as in onCartOpened and also used for the page parameter below, so the request
        // and its callback agree on the page.
        final Integer pageForCallback = currentView != null ? Integer.valueOf(currentView.getPage()) : null;
        if (pageForCallback != null && 1 == pageForCallback.intValue()) {
            currentView = this.view;
            if (currentView != null) {
                currentView.showLoading();
            }
        }
        Map hashMap = new HashMap();
        // Salt matching; the other base keys mirror onCartOpened.
        hashMap.put("target", "salt");
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("warehouseId", currentView.getWarehouseId());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("panindia", currentView.getPanIndia());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("pincode", currentView.getPincode());
        hashMap.put("page", new StringBuilder(new String()).append(pageForCallback).toString());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("size", new StringBuilder(new String()).append(currentView.getPageSize()).toString());
        currentView = this.view;

        hashMap.put("app_version", String.valueOf(currentView != null ? currentView.getOrderId() : null));
        currentView = this.view;

        hashMap.put("app_version_code", String.valueOf(currentView != null ? currentView.getTitle2() : null));
        hashMap.put("app_type", "N");
        hashMap.put("device", "2");
        currentView = this.view;

        hashMap.put("bbug", String.valueOf(currentView != null ? currentView.getInvoiceId() : null));
        hashMap.put("strict_match", "1");
        hashMap.put("is_generic", "1");
        currentView = this.view;

        // Unlike onCartOpened, salt_id is sent unconditionally, as the text "null" when the view
        // has detached or returns null.
        hashMap.put("salt_id", String.valueOf(currentView != null ? currentView.getStatusText() : null));
        currentView = this.view;
        // MfgGroup is added only when the reason passes AppUtils.hasValue; it is URL-encoded here,
        // and a null encoding result falls back to an empty string.
        if (AppUtils.hasValue(currentView != null ? currentView.getReason() : null)) {
            currentView = this.view;

            String encodeUrl = AppUtils.encodeUrl(currentView != null ? currentView.getReason() : null);
            if (encodeUrl == null) {
                encodeUrl = "";
            }
            hashMap.put("MfgGroup", encodeUrl);
        }
        currentView = this.view;

        String title = currentView != null ? currentView.getSearchQuery() : null;
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                // Mirrors the brand search: hide both indicators and show nothing else.
                ReturnItemView currentView = view;
                Intrinsics.checkNotNull(currentView);
                currentView.hideLoading();
                currentView = view;
                Intrinsics.checkNotNull(currentView);
                currentView.hideProgress();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                Integer num = pageForCallback;
                if (num != null && 1 == num.intValue()) {
                    ReturnItemView baseView = view;
                    if (baseView != null) {
                        baseView.hideLoading();
                    }
                }
                List parseProducts = ProductParser.parseProducts(response);
                ReturnItemView returnItemView = view;
                // Manufacturer groups are offered only when no MfgGroup filter was set, judged by
                // the view's reason at callback time.
                if (!AppUtils.hasValue(returnItemView != null ? returnItemView.getReason() : null)) {
                    Map parseMfgGroups = ProductParser.parseMfgGroups(response);
                    if (!parseMfgGroups.isEmpty()) {
                        returnItemView = view;
                        if (returnItemView != null) {
                            returnItemView.showSubmitResult(parseMfgGroups);
                        }
                    }
                }
                // Same split as the brand search: items with their total count, or only hiding
                // progress when none came back.
                if (!parseProducts.isEmpty()) {
                    returnItemView = view;
                    Intrinsics.checkNotNull(returnItemView);
                    returnItemView.showItems(parseProducts, app.search5.ProductParser.getProductCount(response));
                    return;
                }
                returnItemView = view;
                Intrinsics.checkNotNull(returnItemView);
                returnItemView.hideProgress();
            }
        });
        ApiUrls companion = ApiUrls.INSTANCE;
        orderRequestHandler.getRequest("searchGenericProducts", companion.getCustomSearchUrl() + "q=" + AppUtils.encodeUrl(title) + AppUtils.toQueryString(hashMap));
    }

    @Override
    public void onItemSelected(ProductInfo product) {
        Intrinsics.checkNotNullParameter(product, "product");
        // Loading is shown before the request is built; both callbacks hide it again.
        ReturnItemView currentView = this.view;
        if (currentView != null) {
            currentView.showLoading();
        }
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView currentView = view;
                if (currentView != null) {
                    currentView.hideLoading();
                }
                currentView = view;
                if (currentView != null) {
                    // The raw error text from the handler is shown as the message.
                    currentView.showMessage(error);
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView currentView = view;
                if (currentView != null) {
                    currentView.hideLoading();
                }
                // The success message is extracted from the response by
                // ResponseParser.getMessageArrayText and shown as is.
                String messageArrayText = ResponseParser.getMessageArrayText(response);
                currentView = view;
                if (currentView != null) {
                    currentView.showMessage(messageArrayText);
                }
            }
        });
        Map hashMap = new HashMap();
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // The view's base parameters go in first, so the fixed Group, SubGroup and Section values
        // and the fields below replace any entries with the same keys.
        hashMap.putAll(currentView.getRequestParams());
        hashMap.put("Group", "garsalor_front");
        hashMap.put("SubGroup", "dashBoardApi");
        hashMap.put("Section", "insertRequestProduct");
        currentView = this.view;

        // UserId and BBGroupId become the text "null" if the view returns null or has detached.
        hashMap.put("UserId", String.valueOf(currentView != null ? currentView.getUserId() : null));
        currentView = this.view;

        hashMap.put("BBGroupId", String.valueOf(currentView != null ? currentView.getInvoiceId() : null));
        String productId = product.getProductId();
        // Each product field must be non-null; Intrinsics throws otherwise, before any request is
        // sent.
        Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
        hashMap.put("productId", productId);
        String productName = product.getProductName();
        Intrinsics.checkNotNullExpressionValue(productName, "product.productName");
        hashMap.put("productName", productName);
        String prescriptionOtc = product.getPrescriptionOtc();
        Intrinsics.checkNotNullExpressionValue(prescriptionOtc, "product.prescriptionOTC");
        // The product's prescription or OTC marker is sent under the productType key.
        hashMap.put("productType", prescriptionOtc);
        // Posted as a form to the shared POST endpoint under the tag requestProduct; the callbacks
        // above report the outcome.
        orderRequestHandler.postFormRequest("requestProduct", ApiUrls.API_POST_URL, hashMap);
    }

    public final ReturnItemView getView() {
        return this.view;
    }

    @Override
    public void refresh() {
        this.view = null;
    }
}
