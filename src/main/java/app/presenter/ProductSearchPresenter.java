/*
 * Runs product and brand searches for a FilterView and records the total that getCount reports.
 * The presenter is its own listener for every request, so onSuccess tells replies apart by tag:
 * search and FetchRequestProduct carry product lists and update totalPages, searchBrand carries
 * active brands, and ProductRequestTag carries a message array. Parsing and the totalPages update
 * happen on the callback thread, and view updates are posted to the handler. Empty results show
 * the server's message as the filter title; for FetchRequestProduct this happens only when the
 * filter count is 1.
 */
package app.presenter;

import android.os.Handler;

import app.callback4.ResultListener;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.view3.FilterView;
import app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ProductSearchPresenter
        implements ResultListener, ServiceInteractionListener {
    /**
     * Holds the latest total parsed from a search or FetchRequestProduct reply and is 0 before any
     * reply. It is written on the callback thread and read through getCount.
     */
    private int totalPages;

    private FilterView view;

    private final Handler handler;
    public ProductSearchPresenter(final FilterView view) {
        this.view = view;
        handler = new Handler();
    }

    @Override
    public int getCount() {
        return totalPages;
    }

    @Override
    public void onDataReceived(final Map<String, String> postParam) {
        if (view != null) {
            HttpRequestService post = new ServiceRequestHandler(this);
            post.postFormRequest("ProductRequestTag", ApiUrls.apiPostUrl, postParam);
        }
    }

    /**
     * Starts a GET for the given URL tagged FetchRequestProduct, so its reply lands in the last
     * branch of onSuccess.
     */
    @Override
    public void onMessage(final String getUrl) {
        if (view != null) {
            ServiceRequestHandler post = new ServiceRequestHandler(this);
            post.getRequest("FetchRequestProduct", getUrl);
        }
    }

    /**
     * Also starts a GET, this one tagged search, so its reply lands in the first branch of
     * onSuccess.
     */
    @Override
    public void onFailure(final String getUrl) {
        if (view != null) {
            ServiceRequestHandler post = new ServiceRequestHandler(this);
            post.getRequest("search", getUrl);
        }
    }

    @Override
    public void onError(final String tag, final String error) {
        if (view != null)
            handler.post(() -> handleSearchError(this, error));
    }

    @Override
    public void onSuccess(final String tag, final String response) {
        if (view != null) {
            ProductResponseParser parser = ProductResponseParser.INSTANCE;
            // The tag checks are separate ifs rather than else-if, but each tag matches at most
            // one of them.
            if (Intrinsics.areEqual("search", tag)) {
                final List products = parser.parseProductRows(response);
                totalPages = parser.parseTotal(response);

                handler.post(() -> deliverSearchProducts(products, this, response));
            }

            if (Intrinsics.areEqual("searchBrand", tag)) {
                Set activeBrands = parser.parseActiveBrands(response);

                handler.post(
                        () -> deliverBrandSearch(activeBrands, this, response)
                );
            }

            if (Intrinsics.areEqual("ProductRequestTag", tag)) {
                String messageArrayText = ResponseParser.getMessageArrayText(response);
                LogUtil.logFailure("ProductRequestTag>>" + messageArrayText);
                handler.post(() -> deliverRequestResult(this, messageArrayText));
            }

            if (Intrinsics.areEqual("FetchRequestProduct", tag)) {
                ArrayList products = parser.parseProducts(response);
                totalPages = parser.parseTotal(response);

                handler.post(() -> deliverFetchedProducts(products, this, response));
            }
        }
    }

    private static final void handleSearchError(final ProductSearchPresenter presenter,
                                                               final String error) {
        assert presenter.view != null;
        // An error is shown only when the filter count is exactly 1; for any other count it is
        // dropped.
        if (1 == presenter.view.getFilterCount()) presenter.showMessage(error);
    }

    private final void showMessage(String message) {
        assert view != null;
        view.showFilterTitle(message);
    }

    private static final void deliverSearchProducts(final List products,
                                                                     final ProductSearchPresenter presenter,
                                                                     final String response) {
        if (!products.isEmpty()) {
            assert presenter.view != null;
            presenter.view.showBrands(products);
        } else {
            presenter.showMessage(ResponseParser.getResponseMessage(response));
        }
    }


    private static final void deliverBrandSearch(final Set brands, final ProductSearchPresenter presenter,
                                                                   final String response) {
        // A null or empty brand set falls back to showing the server message.
        if (null != brands && !brands.isEmpty()) {
            assert presenter.view != null;
            presenter.view.setSelectedGroups(brands);
        } else {
            presenter.showMessage(ResponseParser.getResponseMessage(response));
        }
    }


    private static void deliverRequestResult(final ProductSearchPresenter presenter,
                                                     final String message) {
        assert presenter.view != null;
        presenter.view.setQuery(message);
    }

    private static final void deliverFetchedProducts(final ArrayList products,
                                                                      final ProductSearchPresenter presenter, final String response) {
        if (null != products && !products.isEmpty()) {
            assert presenter.view != null;
            // A filter count above 1 shows rows through showSalts and anything else through
            // showBrands. For example, a count of 2 uses showSalts, while 1 or 0 uses showBrands.
            if (presenter.view.getFilterCount() > 1) presenter.view.showSalts(products);
            else presenter.view.showBrands(products);
        } else {
            assert presenter.view != null;
            // An empty fetch shows the server message only at filter count 1, the same rule
            // handleSearchError applies to errors.
            if (1 == presenter.view.getFilterCount())
                presenter.showMessage(ResponseParser.getResponseMessage(response));
        }
    }
}
