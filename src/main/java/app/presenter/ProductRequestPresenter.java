/*
 * Drives a list of requested products for a ProductListView. fetchRequestedProducts loads a page,
 * markRequestsSeen notifies the server, and submitProductRequest posts a new request. The first
 * two use their own anonymous listeners, while submitProductRequest uses the presenter itself,
 * whose callbacks act only on the tags ProductRequest and AvailableProduct. The view is the one
 * piece of shared state: refresh nulls it, and the callbacks that touch the view check it first,
 * since replies can arrive after detaching.
 */
package app.presenter;

import android.os.Handler;

import app.callback4.Refreshable;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.view3.ProductListView;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ProductRequestPresenter
        implements Refreshable, ServiceInteractionListener {
    private ProductListView view;

    private final Handler handler;

    public ProductRequestPresenter(final ProductListView view) {
        this.view = view;
        handler = new Handler();
    }

    public final ProductListView getView() {
        return view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * Detaches the view, so the callbacks of requests still under way leave it alone.
     */
    @Override
    public void refresh() {
        view = null;
    }


    public void submitProductRequest(Map<String, String> postParam) {
        HttpRequestService post = new ServiceRequestHandler(this);
        post.postFormRequest("ProductRequestTag", ApiUrls.apiPostUrl, postParam);
    }

    @Override
    public void onError(final String tag, final String error) {
        // Only AvailableProduct errors reach the view, as its title text; errors for any other tag
        // are dropped.
        if (Intrinsics.areEqual(
                "AvailableProduct",
                tag
        )) {
            handler.post(() -> deliverError(this, error));
        }
    }

    private static void deliverError(final ProductRequestPresenter presenter,
                                                       final String error) {
        if (presenter.view == null) return;
        presenter.view.setTitle(error);
    }

    @Override
    public void onSuccess(final String tag, final String response) {
        if (view != null) {
            // Each tag branch also requires the body to pass AppUtils.isJson, so a non-JSON reply
            // leaves the view untouched. Parsing runs on the callback thread, and only delivery is
            // posted to the handler.
            if (
                    Intrinsics.areEqual("ProductRequest",
                                    tag
                            )
                            && AppUtils.isJson(response)
            ) {
                ArrayList requestedProductModelArrayList = ResponseParser
                        .INSTANCE
                        .parseRequestedProducts(response);
                handler.post(
                        () -> deliverRequests(this, requestedProductModelArrayList)
                );
            }
            if (
                    Intrinsics.areEqual(
                            "AvailableProduct",
                            tag
                    )
                            && AppUtils.isJson(response)
            ) {
                ArrayList requestedProductModelArrayList = ResponseParser
                        .INSTANCE
                        .parseAvailableProducts(response);
                handler.post(() -> deliverAvailableProducts(requestedProductModelArrayList,
                                this
                        ));
            }
        }
    }

    private static void deliverRequests(final ProductRequestPresenter presenter,
                                                          final ArrayList requestedProductModelArrayList) {
        if (presenter.view == null) return;
        presenter.view.addItems(requestedProductModelArrayList);
    }

    private static void deliverAvailableProducts(final ArrayList requestedProductModelArrayList,
                                                                      final ProductRequestPresenter presenter) {
        // The view is checked again because refresh may have run between posting and running.
        if (presenter.view == null) return;
        // An empty list stops progress and shows the empty state instead of calling setItems with
        // no rows.
        if (!requestedProductModelArrayList.isEmpty()) {
            assert presenter.view != null;
            presenter.view.setItems(requestedProductModelArrayList);
        } else {
            assert presenter.view != null;
            presenter.view.hideProgress();
            assert presenter.view != null;
            presenter.view.showNoResults();
        }
    }

    public void fetchRequestedProducts() {
        if (isViewDetached()) return;

        Integer pageCount = view != null ? view.getPageCount() : null;
        // The spinner is shown only when getPageCount returns 1; for any other value the request
        // goes out without it.
        if (pageCount != null && 1 == pageCount && view != null) view.showProgress();

        ServiceRequestHandler post = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(final String tag, final String error) {
                if (isViewDetached()) return;
                assert view != null;
                view.hideProgress();
                if (view != null)
                    view.clearList();
            }

            @Override
            public void onSuccess(final String tag, final String response) {
                if (isViewDetached()) return;
                assert view != null;
                view.hideProgress();

                // The view's current search query is passed into parsing along with the body, and
                // total is read from the same response for showPage.
                ArrayList products = ResponseParser
                        .INSTANCE.parseRequestedAvailableProducts(response, view.getSearchQuery());
                int total = ResponseParser.INSTANCE.getTotalCount(response);
                LogUtil.logError("fetchAvailableProducts " + products.size());
                // A non-empty page goes to showPage and returns early. An empty page clears the
                // list, the same as a network error.
                if (!products.isEmpty()) {
                    assert view != null;
                    view.showPage(products, total);
                    return;
                }
                if (view != null) view.clearList();
            }
        });
        // The view's defaults go in first, so any of the keys below with the same name overrides
        // the default value.
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(view.getDefaultParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "requestProductTrackingListAll");
        params.put("UserId", view.getUserId());
        // PageNo comes from getPageCount and RecordPerPage from getCurrentPage, so the view
        // supplies both paging values.
        params.put("PageNo", String.valueOf(view.getPageCount()));
        params.put("RecordPerPage", String.valueOf(view.getCurrentPage()));
        // getCategory must not return null, or toString throws before the request is sent.
        params.put("Listtype", view.getCategory().toString());
        post.postFormRequest("ProductRequestTag", ApiUrls.apiGetUrl, params);
    }

    /**
     * Sends the seen notice keyed by CustomerId, which carries the same view user id that
     * fetchRequestedProducts sends as UserId.
     */
    public void markRequestsSeen() {
        if (isViewDetached()) return;
        // The response is not used.
        ServiceRequestHandler post = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(final String tag, final String error) {
                isViewDetached();
            }

            @Override
            public void onSuccess(
                    final String tag,
                    final String response
            ) {
                isViewDetached();
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        params.putAll(view.getDefaultParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "updateRequestedProductSeenNotificationByCustomerId");
        params.put("CustomerId", view.getUserId());

        post.postFormRequest("updateRequestSeenToDB", ApiUrls.apiPostUrl, params);
    }
}
