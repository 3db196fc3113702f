/*
 * Presenter that loads two paged lists for a SyncCallback view: products awaiting a review and
 * products already reviewed. Each load signals onCancel, then posts form parameters built from
 * shared app parameters plus fixed group and section keys. The answer is reported through onFinish
 * followed by either a list callback or, via finishLoading, onEmptyResult. The view both receives
 * results and supplies the paging values, which are read when the request is built and again when
 * the answer arrives.
 */
package app.review3;

import android.content.Context;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.reviews.ReviewItem;
import app.reviews.ReviewParser;
import app.sync.SyncCallback;
import app.util.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ReviewListPresenter implements ReviewPresenter {
    /**
     * Set only by the constructor and never cleared in this class, so it is null only when the
     * constructor received null.
     */
    private SyncCallback view;

    public ReviewListPresenter(SyncCallback view) {
        this.view = view;
    }

    /**
     * Ends a load that delivers no list: onFinish runs, then onEmptyResult, in that order. Does nothing
     * when there is no view.
     */
    private final void finishLoading() {
        if (isViewDetached()) {
            return;
        }

        SyncCallback syncCallback = view;
        Intrinsics.checkNotNull(syncCallback);
        syncCallback.onFinish();
        // The field is re-read and null-checked before the second callback rather than reusing the
        // local from the first call.
        syncCallback = view;
        Intrinsics.checkNotNull(syncCallback);
        syncCallback.onEmptyResult();
    }

    @Override
    public void loadPendingReviews(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isViewDetached()) {
            return;
        }

        SyncCallback cb = view;
        Intrinsics.checkNotNull(cb);
        // onCancel is signalled before the request starts. When the answer comes, either onFinish
        // plus a list callback follows, or onFinish plus onEmptyResult.
        cb.onCancel();
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // Any failure ends the same way as an empty first page: onFinish, then
                // onEmptyResult.
                finishLoading();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                List<ProductInfo> products = ReviewParser.INSTANCE.parseProducts(response);
                SyncCallback syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                // getPendingCount is turned into a string and compared with "1", so the empty
                // check applies only to page 1. For example, count 1 with no products calls
                // finishLoading, while count 2 with a null or empty list still calls onFinish and
                // then onGroupsLoaded with it.
                if (StringsKt.equals("1", String.valueOf(syncCallback.getPendingCount()), true)) {
                    if (null == products || products.isEmpty()) {
                        finishLoading();
                        return;
                    }

                }

                syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                syncCallback.onFinish();
                syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                syncCallback.onGroupsLoaded(products);
            }

        });

        // Shared parameters go in first, so the puts below override any same-named keys that
        // buildRequestParams returned.
        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "reviewproduct");
        map.put("Section", "getpendingreviews");
        map.put("CustUserId", AppConstants.getUserId(context));
        // pageNumber comes from getPendingCount and nPerPage from getRetryCount. They are read
        // here when the request is built, and getPendingCount is read again in onSuccess to apply
        // the first-page rule.
        map.put("pageNumber", String.valueOf(view.getPendingCount()));
        map.put("nPerPage", String.valueOf(view.getRetryCount()));
        map.put("includePrdAttr", "1");
        service.postFormRequest("fetchPendingReviews", ApiUrls.API_GET_URL, map);
    }

    @Override
    public void loadReviewedProducts(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isViewDetached()) {
            return;
        }

        SyncCallback cb = view;
        Intrinsics.checkNotNull(cb);
        cb.onCancel();
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                finishLoading();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                List<ReviewItem> products = ReviewParser.INSTANCE.parseReviews(response);
                SyncCallback syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                if (StringsKt.equals("1", String.valueOf(syncCallback.getPendingCount()), true)) {
                    // Same first-page rule as in loadPendingReviews, here triggered by an empty
                    // list.
                    if (products.isEmpty()) {
                        finishLoading();
                        return;
                    }

                }

                syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                syncCallback.onFinish();
                syncCallback = view;
                Intrinsics.checkNotNull(syncCallback);
                syncCallback.onItemsLoaded(products);
            }

        });

        Map<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "reviewproduct");
        // Differs from the pending-reviews request only in this Section value and the tag; results
        // go to onItemsLoaded as ReviewItem objects instead of onGroupsLoaded.
        map.put("Section", "itemlist");
        map.put("CustUserId", AppConstants.getUserId(context));
        map.put("pageNumber", String.valueOf(view.getPendingCount()));
        map.put("nPerPage", String.valueOf(view.getRetryCount()));
        map.put("includePrdAttr", "1");
        service.postFormRequest("fetchReviewedProducts", ApiUrls.API_GET_URL, map);
    }

    /**
     * True only when the constructor got a null view; both load methods return early without any
     * callback when it is true.
     */
    public boolean isViewDetached() {
        return null == view;
    }

}
