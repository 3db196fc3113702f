/*
 * Loads offer data for an item-list view: categories with grouped offer products, brand
 * categories, a product request and paged offer products. loadOfferCategories clears the shared
 * categories list, fills it from the catalog reply and then always calls loadOfferProducts.
 * loadOfferProducts builds the grouped result from that list, so the categories must be in place
 * before the products reply is parsed. Three loads send their replies to the view through a
 * Handler on the main looper, while the grouped-product callback calls the view directly. refresh
 * clears the view; after that every load method returns early and callbacks skip the view.
 */
package app.offers;

import android.os.Handler;
import android.os.Looper;

import app.api.parser2.ProductResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.items.ItemListView;
import app.data.parser.ResponseParser;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseView;

import kotlin.jvm.internal.Intrinsics;

public final class OfferCategoryPresenter implements OfferListView {

    /**
     * Holds the total parsed from the last paged reply; it is set in loadAllOfferProducts and read
     * through getPage.
     */
    private int page;
    private ItemListView view;
    /**
     * Bound to the main looper, so the runnables posted to it run on the UI thread.
     */
    private final Handler handler;
    /**
     * Filled by loadOfferCategories and passed to parseOfferProducts; it is cleared at the start
     * of each category load.
     */
    private List<String> categories;

    public OfferCategoryPresenter(ItemListView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        categories = new ArrayList<>();
    }

    /**
     * These static accessors take the presenter as an argument; the callbacks use setPage and
     * getCategories.
     */
    public static final Handler getHandler(OfferCategoryPresenter presenter) {
        return presenter.handler;
    }

    public static final void setPage(OfferCategoryPresenter presenter, int page) {
        presenter.page = page;
    }

    public static final List getCategories(OfferCategoryPresenter presenter) {
        return presenter.categories;
    }

    @Override
    public void loadBrandCategories(Map<String, String> postParam) {
        Intrinsics.checkNotNullParameter(postParam, "postParam");
        // Without a view nothing is sent. A JSON reply is passed to the view's showError on the
        // main thread; errors and non-JSON replies are ignored.
        if (view != null) {
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");

                    if (AppUtils.isJson(response)) {
                        handler.post(()->showResponse( OfferCategoryPresenter.this, response));
                    }
                }

                private static void showResponse(OfferCategoryPresenter presenter, String response) {
                    Intrinsics.checkNotNullParameter(presenter, "presenter");
                    Intrinsics.checkNotNullParameter(response, "response");

                    ItemListView itemListView = presenter.getView();
                    if (itemListView != null) {
                        itemListView.showError(response);
                    }
                }
            }).postFormRequest("fetchBrandNCategory", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void loadOfferCategories() {
        if (isViewDetached()) return;

        // Cleared before the request so that categories from an earlier load are not merged into
        // the new grouping.
        categories.clear();

        if (view != null) {
            view.showProgress();
        }

        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // A failed category request still loads the products, which are then grouped
                // against an empty list.
                loadOfferProducts();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                if (AppUtils.isJson(response)) {
                    Collection coll = ResponseParser.INSTANCE.parseOfferCatalog(response);
                    // An empty parsed list still loads products, as a failure does.
                    if (!coll.isEmpty()) {
                        categories.addAll(coll);
                    }
                    loadOfferProducts();

                } else {
                    // A non-JSON reply also falls through to the product load, leaving the list
                    // empty.
                    OfferCategoryPresenter.this.loadOfferProducts();
                }
            }
        });


        // String.valueOf turns a missing value into the text "null", so with no view app_version
        // would be sent as "null". Here the view was checked just above, so each value comes from
        // it.
        Map<String, String> postParam = new HashMap<>();

        ItemListView itemListView = view;
        postParam.put("app_version", String.valueOf(itemListView != null ? itemListView.getVersionName() : null));

        itemListView = view;
        postParam.put("app_version_code", String.valueOf(itemListView != null ? itemListView.getVersionCode() : null));
        postParam.put("app_type", "N");

        ItemListView sessionView = view;
        postParam.put("warehouseId", String.valueOf(sessionView != null ? sessionView.getWarehouseId() : null));

        sessionView = view;
        postParam.put("panindia", String.valueOf(sessionView != null ? sessionView.getPanIndia() : null));

        handler.postParamsRequest("getOfferCategories", ApiUrls.instance.getOfferZoneUrl(), postParam);
    }

    /**
     * Fetches products with has_offer set to 1, grouped by offer_category, and passes the reply
     * together with the categories list to parseOfferProducts. The list is read when the reply
     * arrives, so it reflects the last category load.
     */
    public void loadOfferProducts() {
        if (view == null) return;

        // An error only hides the progress shown when the categories were requested.
        HttpRequestService handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                BaseView baseView = getView();
                if (baseView != null) {
                    baseView.hideProgress();
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                // Only a JSON reply hides the progress and shows the grouped categories.
                if (AppUtils.isJson(response)) {
                    BaseView baseView = getView();
                    if (baseView != null) {
                        baseView.hideProgress();
                    }
                    ItemListView itemListView = getView();
                    if (itemListView != null) {
                        itemListView.showCategories(ResponseParser.INSTANCE.parseOfferProducts(response, OfferCategoryPresenter.getCategories(OfferCategoryPresenter.this)));
                    }
                }
            }
        });

        Map<String, String> postParam = new LinkedHashMap();

        postParam.put("groupby", "offer_category");
        postParam.put("has_offer", "1");

        ItemListView itemListView = this.view;
        postParam.put("bbug", String.valueOf(itemListView != null ? itemListView.getBuyerGroupId() : null));

        postParam.put("m", "0");
        postParam.put("prefix", "0");
        postParam.put("device", "2");
        postParam.put("mtype", "0");

        itemListView = this.view;
        postParam.put("app_version", String.valueOf(itemListView != null ? itemListView.getVersionName() : null));

        ItemListView sessionView = this.view;

        String str;
        // Unlike app_version, panindia and wh fall back to an empty string when the view or its
        // value is missing, while bbug and pincode would carry the text "null".
        if (sessionView == null || (str = sessionView.getPanIndia()) == null) {
            str = "";
        }
        postParam.put("panindia", str);
        sessionView = this.view;

        if (sessionView == null) {
            str = "";
        } else {
            str = sessionView.getWarehouseId();
            if (str == null) {
                str = "";
            }
        }
        postParam.put("wh", str);
        sessionView = this.view;
        postParam.put("pincode", String.valueOf(sessionView != null ? sessionView.getPincode() : null));
        postParam.put("fallback", "0");

        // The parameters are sent as query string of the GET request
        handler.getRequest("fetchOfferProducts", ApiUrls.instance.getWishlistUrl() + AppUtils.toQueryString(postParam));

    }


    public final ItemListView getView() {
        return view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    @Override
    public void refresh() {
        // Detaches the view rather than reloading. After this the load methods return early and
        // pending replies find no view to update.
        view = null;
    }

    @Override
    public int getPage() {
        // Returns the total parsed by the last loadAllOfferProducts reply, or 0 before any reply
        // has arrived.
        return page;
    }

    @Override
    public void loadProducts(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
        if (view != null) {
            new ServiceRequestHandler(new ServiceInteractionListener() {

                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                }

                @Override
                public void onSuccess(String tag, String response) {

                    // The reply is not checked for JSON here. The message text is logged and then
                    // shown on the main thread, and errors are ignored.
                    String messageArray = app.api.parser2.ResponseParser.getMessageArrayText(response);
                    LogUtil.logFailure("ProductRequestTag>>" + messageArray);

                    handler.post(()->showMessage(OfferCategoryPresenter.this, messageArray));
                }

                private static void showMessage(OfferCategoryPresenter presenter, String message) {
                    Intrinsics.checkNotNullParameter(presenter, "presenter");
                    Intrinsics.checkNotNullParameter(message, "message");
                    ItemListView listView = presenter.getView();
                    if (listView != null) {
                        listView.showMessage(message);
                    }
                }
            }).postFormRequest("ProductRequestTag", ApiUrls.apiPostUrl, map);
        }
    }

    @Override
    public void loadAllOfferProducts(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // A detached presenter sends nothing and shows no progress.
        if (view == null) return;

        if (view != null) {
            view.showProgress();
        }

        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");

            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (AppUtils.isJson(response)) {

                    ProductResponseParser parser = ProductResponseParser.INSTANCE;

                    List products = parser.parseProductRows(response);
                    // The page field is updated on the network callback before the list is posted,
                    // so getPage can reflect the new total before the items are shown.
                    OfferCategoryPresenter.setPage(OfferCategoryPresenter.this, parser.parseTotal(response));

                    handler.post(() -> showProducts(OfferCategoryPresenter.this, products));
                }
            }

            private static void showProducts(OfferCategoryPresenter presenter, List products) {
                Intrinsics.checkNotNullParameter(presenter, "presenter");
                Intrinsics.checkNotNullParameter(products, "products");

                BaseView view = presenter.getView();
                if(view != null) {
                    view.hideProgress();
                }

                // An empty row list shows a no-product toast instead of an empty list.
                boolean hasData = !products.isEmpty();
                ItemListView listView = presenter.getView();
                if (hasData) {
                    if (listView != null) {
                        listView.showItems(products);
                    }
                } else {
                    if (listView != null) {
                        listView.showToast(R.string.lbl_no_product_found);
                    }
                }
            }
        }).getRequest("getAllOfferProducts", url);

    }
}
