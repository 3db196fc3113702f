/*
 * Loads recommendation categories and order items, and posts recommendations, for a
 * ProductListView. Each public call returns at once if the view is detached, builds a
 * ServiceRequestHandler with a listener, and sends a form request. The listener checks detachment
 * again because the reply can arrive after refresh has cleared the view. Results go back through
 * view methods as category maps, product lists, messages, or empty-state and progress calls.
 */
package app.presenter2;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.parser2.ResponseParser;
import app.contract.ProductListView;
import app.order.ProductInfo;
import app.support.ticket.SubCategory;
import app.support.ticket.SupportJsonParser;
import app.util.AppUtils;
import app.util.LogUtil;
import app.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

public final class RecommendationPresenter implements RecommendationView {
    /**
     * A null value means detached; refresh sets it, and every entry point and callback tests it
     * through isViewDetached.
     */
    private ProductListView view;

    public RecommendationPresenter(ProductListView view) {
        this.view = view;
    }

    /**
     * This static accessor lets the anonymous listeners read the current view field at callback
     * time.
     */
    public static final ProductListView getView(RecommendationPresenter recommendationPresenter) {
        return recommendationPresenter.view;
    }

    public final boolean isViewDetached() {
        return this.view == null;
    }

    @Override
    public void loadCategories() {
        if (isViewDetached()) {
            return;
        }
        BaseView baseView = view;
        Intrinsics.checkNotNull(baseView);
        baseView.showLoading();
        ServiceRequestHandler helper = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                Map<SubCategory, List<SubCategory>> subs;
                ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                // A selected category switches to parseNonEmptyCategories, matching the
                // page=myorders flag sent with the request; with no selected category all
                // categories are parsed.
                if (AppUtils.hasValue(productListView != null ? productListView.getSelectedCategory() : null)) {
                    subs = SupportJsonParser.parseNonEmptyCategories(response);
                } else {
                    subs = SupportJsonParser.parseCategories(response);
                }
                // A non-empty map is shown, and an empty map ends in showProgress instead.
                if (!subs.isEmpty()) {
                    BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                    Intrinsics.checkNotNull(baseView);
                    baseView.hideLoading();
                    productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                    Intrinsics.checkNotNull(productListView);
                    productListView.showCategoryMap(subs);
                    return;
                }
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(productListView);
                productListView.showProgress();
            }
        });
        // LinkedHashMap keeps insertion order. The common params go in first, so the fixed Group,
        // SubGroup and Section values replace any common entry with the same name.
        Map<String, String> paramMap = new LinkedHashMap<>();
        baseView = view;
        Intrinsics.checkNotNull(baseView);
        paramMap.putAll(baseView.getCommonParams());
        paramMap.put("Group", "garsalor_front");
        paramMap.put("SubGroup", "recommendation");
        paramMap.put("Section", "categorylist");
        ProductListView productListView = view;
        // For example, with selected category "123" the request carries page=myorders and
        // orderId=123; with none, it omits page and sends an empty orderId.
        if (AppUtils.hasValue(productListView != null ? productListView.getSelectedCategory() : null)) {
            paramMap.put("page", "myorders");
        }
        productListView = view;
        String orderId = productListView != null ? productListView.getSelectedCategory() : null;
        if (orderId == null) {
            orderId = "";
        }
        paramMap.put("orderId", orderId);
        baseView = view;
        String customerId = baseView != null ? baseView.getCustomerId() : null;
        // A null customer id is sent as an empty string.
        paramMap.put("CustUserId", customerId != null ? customerId : "");
        helper.postFormRequest("fetchRecommendCategory", ApiUrls.apiGetUrl, paramMap);
    }

    @Override
    public void postRecommendation(Map<String, String> params) {
        // Throws on null params before the detachment check runs.
        Intrinsics.checkNotNullParameter(params, "params");
        if (isViewDetached()) {
            return;
        }
        BaseView baseView = view;
        Intrinsics.checkNotNull(baseView);
        baseView.showLoading();
        ServiceRequestHandler helper = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                LogUtil.logError("postRecommendation " + response);
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                // Success is the status string "2000", and then the server's message text is
                // shown. Any other status, including null, shows the empty state instead.
                String statusCode = ResponseParser.getStatusCode(response);
                if (Intrinsics.areEqual("2000", statusCode)) {
                    String msg = ResponseParser.instance.getMsgText(response);
                    ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                    Intrinsics.checkNotNull(productListView);
                    productListView.showMessage(msg);
                    return;
                }
                ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(productListView);
                productListView.showEmptyState();
            }
        });
        // The caller's params are posted exactly as given, and no common params are added here.
        helper.postFormRequest("postRecommendation", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void loadOrderItems() {
        if (isViewDetached()) {
            return;
        }
        // No showLoading call comes before this request, but both callbacks end with hideLoading.
        ServiceRequestHandler helper = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(productListView);
                productListView.hideProgress();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (RecommendationPresenter.this.isViewDetached()) {
                    return;
                }
                // A non-empty list goes to showProductTypes, while an empty list or an error ends
                // in hideProgress.
                List<ProductInfo> productList = SupportJsonParser.parseProducts(response);
                if (!productList.isEmpty()) {
                    BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                    Intrinsics.checkNotNull(baseView);
                    baseView.hideLoading();
                    ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                    Intrinsics.checkNotNull(productListView);
                    productListView.showProductTypes(productList);
                    return;
                }
                BaseView baseView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(baseView);
                baseView.hideLoading();
                ProductListView productListView = RecommendationPresenter.getView(RecommendationPresenter.this);
                Intrinsics.checkNotNull(productListView);
                productListView.hideProgress();
            }
        });
        Map<String, String> paramMap = new LinkedHashMap<>();
        BaseView baseView = view;
        Intrinsics.checkNotNull(baseView);
        paramMap.putAll(baseView.getCommonParams());
        paramMap.put("Group", "garsalor_front");
        paramMap.put("SubGroup", "recommendation");
        paramMap.put("Section", "order_items");
        ProductListView productListView = view;
        Intrinsics.checkNotNull(productListView);
        // OrderId comes from getCategoryId and CustUserId from getCustomerId, and both are sent as
        // returned.
        paramMap.put("OrderId", productListView.getCategoryId());
        baseView = view;
        Intrinsics.checkNotNull(baseView);
        paramMap.put("CustUserId", baseView.getCustomerId());
        helper.postFormRequest("fetchProductsFromOrder", ApiUrls.apiGetUrl, paramMap);
    }

    @Override
    public void refresh() {
        // Drops the view, so every pending callback and every later call returns early.
        this.view = null;
    }
}
