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

/**
 * Drives the generic product search: onCartOpened searches by brand, onCartClosed by salt, and
 * onItemSelected posts a product request. refresh() detaches the view, after which callbacks
 * return early.
 */
public final class GenericProductPresenter implements ReturnScreenPresenter {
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
        ReturnItemView baseView = this.view;
        Intrinsics.checkNotNull(baseView);
        if (!baseView.isNetworkAvailable()) {
            ReturnItemView baseView2 = this.view;
            Intrinsics.checkNotNull(baseView2);
            baseView2.showMessageRes(R.string.txt_no_internet);
            return;
        }
        ReturnItemView pagedView = this.view;
        // The page is captured once so the callback hides progress only for the request that
        // showed it; pages after the first load without a spinner.
        final Integer pageForCallback = pagedView != null ? Integer.valueOf(pagedView.getPage()) : null;
        if (pageForCallback != null && 1 == pageForCallback.intValue()) {
            ReturnItemView baseView3 = this.view;
            if (baseView3 != null) {
                baseView3.showLoading();
            }
        }
        Map hashMap = new HashMap();
        hashMap.put("target", "brand");
        ReturnItemView sessionView = this.view;
        Intrinsics.checkNotNull(sessionView);
        hashMap.put("warehouseId", sessionView.getWarehouseId());
        ReturnItemView sessionView2 = this.view;
        Intrinsics.checkNotNull(sessionView2);
        hashMap.put("panindia", sessionView2.getPanIndia());
        ReturnItemView sessionView3 = this.view;
        Intrinsics.checkNotNull(sessionView3);
        hashMap.put("pincode", sessionView3.getPincode());
        ReturnItemView pagedView2 = this.view;
        Intrinsics.checkNotNull(pagedView2);
        hashMap.put("page", new StringBuilder(new String()).append(pagedView2.getPage()).toString());
        ReturnItemView pagedView3 = this.view;
        Intrinsics.checkNotNull(pagedView3);
        hashMap.put("size", new StringBuilder(new String()).append(pagedView3.getPageSize()).toString());
        ReturnItemView returnItemView = this.view;

        // app_version and app_version_code take getOrderId() and getTitle2() as they stand; a null
        // becomes the text "null".
        hashMap.put("app_version", String.valueOf(returnItemView != null ? returnItemView.getOrderId() : null));
        ReturnItemView returnItemView2 = this.view;
        hashMap.put("app_version_code", String.valueOf(returnItemView2 != null ? returnItemView2.getTitle2() : null));
        hashMap.put("app_type", "N");
        hashMap.put("device", "2");
        ReturnItemView returnItemView3 = this.view;
        hashMap.put("bbug", String.valueOf(returnItemView3 != null ? returnItemView3.getInvoiceId() : null));
        hashMap.put("strict_match", "1");
        hashMap.put("is_generic", "1");
        ReturnItemView returnItemView4 = this.view;
        // salt_id is sent only when getStatusText() is a positive number; otherwise the search
        // runs without it and the response's salt names are offered.
        if (AppUtils.isPositiveNumber(returnItemView4 != null ? returnItemView4.getStatusText() : null)) {
            ReturnItemView returnItemView5 = this.view;
            String saltId;
            if (returnItemView5 == null || (saltId = returnItemView5.getStatusText()) == null) {
                saltId = "";
            }
            hashMap.put("salt_id", saltId);
        }
        ReturnItemView pagedView4 = this.view;
        String title = pagedView4 != null ? pagedView4.getSearchQuery() : null;
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // Unlike onSuccess, this always hides progress, including for later pages where
                // none was shown.
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView baseView = view;
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();

                ReturnItemView returnItemView = view;
                Intrinsics.checkNotNull(returnItemView);
                returnItemView.hideProgress();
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
                // Salt names are offered only when no salt_id was sent, the same condition the
                // request used.
                if (!AppUtils.isPositiveNumber(returnItemView != null ? returnItemView.getStatusText() : null)) {
                    Map parseSaltNames = ProductParser.parseSaltNames(response);
                    if (!parseSaltNames.isEmpty()) {
                        ReturnItemView returnItemView2 = view;
                        if (returnItemView2 != null) {
                            returnItemView2.showSubmitResult(parseSaltNames);
                        }
                    }
                }
                // A non-empty result goes to showItems with the total count from the response; an
                // empty one shows the empty state, even on later pages.
                if (!parseProducts.isEmpty()) {
                    ReturnItemView returnItemView3 = view;
                    Intrinsics.checkNotNull(returnItemView3);
                    returnItemView3.showItems(parseProducts, app.search5.ProductParser.getProductCount(response));
                    return;
                }
                ReturnItemView returnItemView4 = view;
                Intrinsics.checkNotNull(returnItemView4);
                returnItemView4.hideProgress();
            }
        });
        ApiUrls companion = ApiUrls.INSTANCE;
        // The URL is the search base, then q= with the encoded title, then the map as a query
        // string, sent as a GET tagged searchGenericProducts.
        orderRequestHandler.getRequest("searchGenericProducts", companion.getCustomSearchUrl() + "q=" + AppUtils.encodeUrl(title) + AppUtils.toQueryString(hashMap));
    }

    @Override
    public void onCartClosed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isViewDetached()) {
            return;
        }
        ReturnItemView baseView = this.view;
        Intrinsics.checkNotNull(baseView);
        if (!baseView.isNetworkAvailable()) {
            ReturnItemView baseView2 = this.view;
            Intrinsics.checkNotNull(baseView2);
            baseView2.showMessageRes(R.string.txt_no_internet);
            return;
        }
        ReturnItemView pagedView = this.view;
        final Integer pageForCallback = pagedView != null ? Integer.valueOf(pagedView.getPage()) : null;
        if (pageForCallback != null && 1 == pageForCallback.intValue()) {
            ReturnItemView baseView3 = this.view;
            if (baseView3 != null) {
                baseView3.showLoading();
            }
        }
        Map hashMap = new HashMap();
        // Salt search: salt_id is always sent, as the text "null" when the view has none, and
        // MfgGroup narrows it when a reason is set.
        hashMap.put("target", "salt");
        ReturnItemView sessionView = this.view;
        Intrinsics.checkNotNull(sessionView);
        hashMap.put("warehouseId", sessionView.getWarehouseId());
        ReturnItemView sessionView2 = this.view;
        Intrinsics.checkNotNull(sessionView2);
        hashMap.put("panindia", sessionView2.getPanIndia());
        ReturnItemView sessionView3 = this.view;
        Intrinsics.checkNotNull(sessionView3);
        hashMap.put("pincode", sessionView3.getPincode());
        // Uses the captured page, the same value the callback checks before hiding progress.
        hashMap.put("page", new StringBuilder(new String()).append(pageForCallback).toString());
        ReturnItemView pagedView2 = this.view;
        Intrinsics.checkNotNull(pagedView2);
        hashMap.put("size", new StringBuilder(new String()).append(pagedView2.getPageSize()).toString());
        ReturnItemView returnItemView = this.view;

        hashMap.put("app_version", String.valueOf(returnItemView != null ? returnItemView.getOrderId() : null));
        ReturnItemView returnItemView2 = this.view;

        hashMap.put("app_version_code", String.valueOf(returnItemView2 != null ? returnItemView2.getTitle2() : null));
        hashMap.put("app_type", "N");
        hashMap.put("device", "2");
        ReturnItemView returnItemView3 = this.view;

        hashMap.put("bbug", String.valueOf(returnItemView3 != null ? returnItemView3.getInvoiceId() : null));
        hashMap.put("strict_match", "1");
        hashMap.put("is_generic", "1");
        ReturnItemView returnItemView4 = this.view;

        hashMap.put("salt_id", String.valueOf(returnItemView4 != null ? returnItemView4.getStatusText() : null));
        ReturnItemView returnItemView5 = this.view;
        if (AppUtils.hasValue(returnItemView5 != null ? returnItemView5.getReason() : null)) {
            ReturnItemView returnItemView6 = this.view;

            // MfgGroup is URL-encoded here, before toQueryString adds it to the URL.
            String encodeUrl = AppUtils.encodeUrl(returnItemView6 != null ? returnItemView6.getReason() : null);
            if (encodeUrl == null) {
                encodeUrl = "";
            }
            hashMap.put("MfgGroup", encodeUrl);
        }
        ReturnItemView pagedView3 = this.view;

        String title = pagedView3 != null ? pagedView3.getSearchQuery() : null;
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView baseView = view;
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                ReturnItemView returnItemView = view;
                Intrinsics.checkNotNull(returnItemView);
                returnItemView.hideProgress();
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
                // Manufacturer groups are offered only when no MfgGroup was sent.
                if (!AppUtils.hasValue(returnItemView != null ? returnItemView.getReason() : null)) {
                    Map parseMfgGroups = ProductParser.parseMfgGroups(response);
                    if (!parseMfgGroups.isEmpty()) {
                        ReturnItemView returnItemView2 = view;
                        if (returnItemView2 != null) {
                            returnItemView2.showSubmitResult(parseMfgGroups);
                        }
                    }
                }
                if (!parseProducts.isEmpty()) {
                    ReturnItemView returnItemView3 = view;
                    Intrinsics.checkNotNull(returnItemView3);
                    returnItemView3.showItems(parseProducts, app.search5.ProductParser.getProductCount(response));
                    return;
                }
                ReturnItemView returnItemView4 = view;
                Intrinsics.checkNotNull(returnItemView4);
                returnItemView4.hideProgress();
            }
        });
        ApiUrls companion = ApiUrls.INSTANCE;
        // Shares the searchGenericProducts tag with the brand search in onCartOpened.
        orderRequestHandler.getRequest("searchGenericProducts", companion.getCustomSearchUrl() + "q=" + AppUtils.encodeUrl(title) + AppUtils.toQueryString(hashMap));
    }

    /**
     * Posts a request for the chosen product. The server message goes through showError on success
     * as well as on failure.
     */
    @Override
    public void onItemSelected(ProductInfo product) {
        Intrinsics.checkNotNullParameter(product, "product");
        ReturnItemView baseView = this.view;
        if (baseView != null) {
            baseView.showLoading();
        }
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView baseView = view;
                if (baseView != null) {
                    baseView.hideLoading();
                }
                ReturnItemView baseView2 = view;
                if (baseView2 != null) {
                    baseView2.showMessage(error);
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                ReturnItemView baseView = view;
                if (baseView != null) {
                    baseView.hideLoading();
                }
                String messageArrayText = ResponseParser.getMessageArrayText(response);
                ReturnItemView baseView2 = view;
                if (baseView2 != null) {
                    baseView2.showMessage(messageArrayText);
                }
            }
        });
        Map hashMap = new HashMap();
        ReturnItemView baseView2 = this.view;
        Intrinsics.checkNotNull(baseView2);
        // View headers go in first so the fixed Group, SubGroup and Section keys overwrite any
        // header of the same name.
        hashMap.putAll(baseView2.getRequestParams());
        hashMap.put("Group", "garsalor_front");
        hashMap.put("SubGroup", "dashBoardApi");
        hashMap.put("Section", "insertRequestProduct");
        ReturnItemView baseView3 = this.view;

        hashMap.put("UserId", String.valueOf(baseView3 != null ? baseView3.getUserId() : null));
        ReturnItemView returnItemView = this.view;

        // BBGroupId takes getInvoiceId(), the same value the searches send as bbug.
        hashMap.put("BBGroupId", String.valueOf(returnItemView != null ? returnItemView.getInvoiceId() : null));
        String productId = product.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
        hashMap.put("productId", productId);
        String productName = product.getProductName();
        Intrinsics.checkNotNullExpressionValue(productName, "product.productName");
        hashMap.put("productName", productName);
        String prescriptionOtc = product.getPrescriptionOtc();
        Intrinsics.checkNotNullExpressionValue(prescriptionOtc, "product.prescriptionOTC");
        // productType carries the product's prescription/OTC value.
        hashMap.put("productType", prescriptionOtc);
        orderRequestHandler.postFormRequest("requestProduct", ApiUrls.API_POST_URL, hashMap);
    }

    public final ReturnItemView getView() {
        return this.view;
    }

    @Override
    public void refresh() {
        // Drops the view so pending search and request callbacks return without touching the
        // screen.
        this.view = null;
    }
}
