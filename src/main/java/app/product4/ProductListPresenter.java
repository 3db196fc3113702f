/*
 * Loads a page of products for the view's title and filters, and separately posts a request for a
 * product. onActionStarted gathers page, size, filters and sort from the view into an ordered
 * query and sends one GET; its listener shows the parsed products or an empty state. onAction
 * posts a form built from the view's headers and the product's fields, then shows the server's
 * message. The view is the only state: refresh clears it, and every callback checks isDetached
 * before touching the view.
 */
package app.product4;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.ProductListView;
import app.listener2.ActionListener;
import app.order.ProductInfo;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.search5.ProductParser;
import app.util.AppUtils;
import app.util.DeviceInfo;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProductListPresenter implements ActionListener {
    /**
     * Null after refresh; getView exposes it to callers outside the class.
     */
    private ProductListView view;

    public ProductListPresenter(ProductListView view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        this.view = null;
    }

    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void onActionStarted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.isDetached()) {
            return;
        }

        // Only page 1 shows the loading indicator, and the listener hides it only for page 1, so
        // later pages load without one.
        Integer page = this.view != null ? this.view.getPage() : null;
        if (page != null && 1 == page) {
            if (view != null) {
                view.showLoading();
            }
        }

        // LinkedHashMap keeps insertion order, so the map iterates in the order entries are put
        // here.
        Map queryParams = new LinkedHashMap();
        // String.valueOf on a null Integer gives the text null, so without a page the parameter is
        // sent as null.
        queryParams.put("page", String.valueOf(page));
        queryParams.put("size", String.valueOf(this.view != null ? this.view.getSize() : null));
        queryParams.put("bbug", String.valueOf(this.view != null ? this.view.getBbGroupId() : null));

        // Each nullable string below falls back to an empty string, so the parameter is still
        // present.
        String pharmacyType = this.view != null ? this.view.getPharmacyType() : null;
        queryParams.put("ptype", pharmacyType != null ? pharmacyType : "");

        String warehouse = this.view != null ? this.view.getAuthToken() : null;
        queryParams.put("wh", warehouse != null ? warehouse : "");

        String panIndia = this.view != null ? this.view.getDeviceId() : null;
        queryParams.put("panindia", panIndia != null ? panIndia : "");

        String pincode = this.view != null ? this.view.getUserId() : null;
        queryParams.put("pincode", pincode != null ? pincode : "");

        queryParams.put("strict_match", "1");
        queryParams.put("device", "2");
        queryParams.put("app_version", DeviceInfo.getVersionName(context));
        queryParams.put("m", "0");
        queryParams.put("mtype", "1");
        queryParams.put("include_discontinued", "0");
        queryParams.put("fallback", "0");
        queryParams.put("format", "1");
        String title = this.view != null ? this.view.getTitle() : null;
        // The brand filter is percent-encoded before being stored as MfgGroup; title is encoded
        // later, as the path part of the URL.
        String encodedBrandFilter = AppUtils.encodeUrl(this.view != null ? this.view.getBrandFilter() : null);
        queryParams.put("MfgGroup", encodedBrandFilter);

        String priceRange = this.view != null ? this.view.getPriceRange() : null;
        queryParams.put("price", priceRange != null ? priceRange : "");

        String discountPercent = this.view != null ? this.view.getDiscountPercent() : null;
        queryParams.put("disc_perc", discountPercent != null ? discountPercent : "");

        String sortOrder = this.view != null ? this.view.getSortOrder() : null;
        // Null becomes empty, so a missing sort and a blank one both send empty sortby and
        // sortorder. Example: asc gives sortby BBOfferPrice and sortorder asc; Relevance gives
        // sortby Relevance and sortorder desc.
        if (sortOrder == null) {
            sortOrder = "";
        }

        if (!StringsKt.isBlank(sortOrder)) {
            // relevance is always sorted descending; other sorts are by offer price
            if (StringsKt.equals("relevance", sortOrder, true)) {
                queryParams.put("sortby", sortOrder);
                sortOrder = "desc";
            } else {
                queryParams.put("sortby", "BBOfferPrice");
            }

            queryParams.put("sortorder", sortOrder);
        } else {
            queryParams.put("sortby", "");
            queryParams.put("sortorder", "");
        }

        // Final copy of page for the anonymous listener, which uses it to decide whether to hide
        // the loading indicator.
        final Integer capturedPage = page;

        ServiceInteractionListener listener = new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isDetached()) {
                    return;
                }

                if (capturedPage != null && 1 == capturedPage) {
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                ProductResponseParser parser = ProductResponseParser.INSTANCE;
                List<ProductInfo> products = parser.parseProductRows(response);
                // A non-empty product list is shown with the total count read from the same
                // response; an empty one shows the empty state.
                if (!products.isEmpty()) {
                    if (view != null) {
                        view.showProducts(products, ProductParser.getProductCount(response));
                    }
                } else if (view != null) {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isDetached()) {
                    return;
                }

                // Failure also hides loading only for page 1, then shows the empty state, not an
                // error.
                if (capturedPage != null && 1 == capturedPage) {
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                if (view != null) {
                    view.showEmpty();
                }
            }
        };

        (new ServiceRequestHandler(listener)).getRequest("fetchFilteredProducts", ApiUrls.instance.getProductListUrl() + AppUtils.encodeUrl(title) + AppUtils.toQueryString(queryParams));
    }

    /**
     * Posts a request for the given product and shows the server's message text. The view's
     * headers are copied first, so the fixed Group, SubGroup and Section entries put afterwards
     * replace any headers with the same names.
     */
    @Override
    public void onAction(ProductInfo product) {
        Intrinsics.checkNotNullParameter(product, "product");
        if (view != null) {
            view.showLoading();
        }

        ServiceRequestHandler requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isDetached()) {
                    return;
                }

                // Both callbacks hide loading and pass text to showError: here the error string,
                // and on success the parsed message array text.
                if (view != null) {
                    view.hideLoading();
                }

                if (view != null) {
                    view.showError(error);
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isDetached()) {
                    return;
                }

                if (view != null) {
                    view.hideLoading();
                }

                String message = ResponseParser.getMessageArrayText(response);
                if (view != null) {
                    view.showError(message);
                }
            }
        });

        Map params = new HashMap();
        if (view != null) {
            params.putAll(view.getHeaders());
        }

        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        // UserId and BBGroupId use String.valueOf, so a missing view yields the text null.
        params.put("UserId", String.valueOf(view != null ? view.getCustomerId() : null));
        params.put("BBGroupId", String.valueOf(view != null ? view.getBbGroupId() : null));
        String productId = product.getProductId();
        // These checks throw NullPointerException if the product lacks an id, name or prescription
        // type, before any request is posted.
        Intrinsics.checkNotNullExpressionValue(productId, "product.productId");

        params.put("productId", productId);
        String productName = product.getProductName();
        Intrinsics.checkNotNullExpressionValue(productName, "product.productName");

        params.put("productName", productName);
        String productType = product.getPrescriptionOTC();
        Intrinsics.checkNotNullExpressionValue(productType, "product.prescriptionOTC");

        params.put("productType", productType);
        requestService.postFormRequest("requestProduct", ApiUrls.apiPostUrl, params);
    }

    /**
     * Static accessor for the current view; it returns null once refresh has run.
     */
    public static final ProductListView getView(ProductListPresenter presenter) {
        return presenter.view;
    }
}
