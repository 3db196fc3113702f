/*
 * Presenter that drives a ReviewListView through two network loads: order details posted as a
 * form, and offer products fetched by GET. Each method builds a ServiceRequestHandler with an
 * anonymous listener and then fires the request. Answers arrive in onSuccess or onError and are
 * pushed back to the view. The only shared state is the view reference, which refresh() nulls, so
 * every callback that touches the view checks it first.
 */
package app.payorder;

import android.content.Context;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import model.Order;
import app.order.view.ReviewListView;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OrderDetailsPresenter implements OrderDetailsContract {
    /**
     * Nullable; set by the constructor and cleared by refresh(). After that, both fetch methods
     * return at once and late answers are ignored.
     */
    private ReviewListView view;

    public OrderDetailsPresenter(ReviewListView view) {
        this.view = view;
    }

    @Override
    public void fetchOrderDetails(final Context c, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(map, "map");
        if (null == view) {
            return;
        }

        // When the view reports no network, a toast is shown and the method returns before
        // showLoading, so no loading state is left on and no request is built.
        boolean isNoInternet = null != view && true == !view.isNetworkAvailable();
        if (null != view) {
            if (isNoInternet) {
                view.showToast(R.string.txt_no_internet);
                return;
            }

            view.showLoading();
        }

        // The listener reads the field, not a local copy, so a refresh() between sending and
        // answering makes the callbacks skip the view.
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // An error only ends the loading state; the error text is not shown to the user.
                if (null != view) {
                    view.hideLoading();
                }

            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                String statusCode = ResponseParser.getStatusCode(response);
                // The answer counts as success only when its status code equals "2000", compared
                // without regard to case; any other code just hides loading without showing data.
                if (StringsKt.equals("2000", statusCode, true)) {
                    // Parse data here
                    ArrayList<Order> list = app.api.parser3.ResponseParser.INSTANCE.parseOrderItems(response);
                    // parseOrderItems has already run at this point, so parsing happens even when
                    // the view was detached meanwhile; loading is hidden before the list is shown.
                    if (null != view) {
                        view.hideLoading();
                    }

                    if (null != view) {
                        view.showReviews(list);
                    }

                } else {
                    if (null != view) {
                        view.hideLoading();
                    }

                }

            }

        });

        // The caller's map is sent unchanged as the form body to ApiUrls.API_GET_URL under the tag
        // "onOrderSuccessDetails".
        service.postFormRequest("onOrderSuccessDetails", ApiUrls.API_GET_URL, map);
    }

    @Override
    public void fetchOfferProducts(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (null == view) {
            return;
        }

        // Unlike fetchOrderDetails, there is no network check or loading indicator here, and
        // errors are dropped without any view update.
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                // Only a body that AppUtils.isJson accepts is parsed into groups and passed to
                // showOrders; anything else is ignored.
                if (AppUtils.isJson(response)) {
                    if (null != view) {
                        view.showOrders(ProductResponseParser.INSTANCE.parseGroups(response));
                    }

                }

            }

        });

        // Sent as a GET to the caller-supplied URL under the tag "fetchOfferProducts".
        service.getRequest("fetchOfferProducts", url);
    }

    /**
     * Detaches the view; answers that arrive later find it null and are dropped.
     */
    @Override
    public void refresh() {
        view = null;
    }
}
