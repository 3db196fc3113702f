/*
 * Sends review requests for one product to the backend and passes the results to a
 * ProductListingView. Each request method first returns early if the view is null, hides loading
 * and stops if the view reports no connection, and otherwise builds a HashMap of the common
 * request params plus Group/SubGroup/Section keys. It then posts the map through a new
 * ServiceRequestHandler whose callback checks the view again. Loading page 1 of reviews is a
 * chain: putInt stores the parsed tabs in reviewsByType, fetchUsefulReviews merges the "rating"
 * tabs into it, and fetchLatestReviews merges the "latest" tabs and hands the whole map to the
 * view. pendingRefresh, set by putBoolean, decides whether looking up the user's own review also
 * starts that chain.
 */
package review;

import android.content.Context;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.listing.view.ProductListingView;
import app.review2.ReviewParser;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;

import kotlin.text.StringsKt;

import com.ralrerix.R;

import feedback2.ProductDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import review2.PrefWriter;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * The overridden putFloat, putBoolean, putInt and putString methods send review requests rather
 * than store preferences; each returns at once, with no request, when the view is null.
 */
public final class ReviewPresenter implements PrefWriter {
    /**
     * Tab or sort key mapped to its parsed reviews. It is null until a page-1 putInt succeeds, and
     * the page-1 callbacks of fetchUsefulReviews and fetchLatestReviews call putAll on it after
     * checkNotNull, so calling them first would throw.
     */
    private Map<String, List<ProductDetails>> reviewsByType;
    /**
     * A null view counts as detached: isViewDetached tests only this field, and the callbacks read
     * it through getView.
     */
    private ProductListingView view;
    /**
     * Written by putBoolean and read in its success callback. Because it is a field and not a
     * captured value, a second putBoolean call made before the first response arrives changes what
     * that first response does.
     */
    private boolean pendingRefresh;

    /**
     * The view is stored as given; passing null makes every request method return at once.
     */
    public ReviewPresenter(ProductListingView view) {
        this.view = view;
    }

    @Override
    public void putFloat(Context context, String productId, float rating, String reviewTitle, String reviewText) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(reviewTitle, "reviewTitle");
        Intrinsics.checkNotNullParameter(reviewText, "review");
        // Detached view: no request is built and nothing on the view is called.
        if (this.isViewDetached()) {
            return;
        }
        ProductListingView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Offline: the loading indicator is hidden and no request is sent.
        if (!currentView.isConnected()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            return;
        }
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // The list is cleared before the request is sent, so the callbacks work on an empty list.
        currentView.clearList();
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.refreshList();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.refreshList();
                productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.showLoading();
            }
        });
        // The session user may be null, and so may its customer name; either case sends an empty
        // CustFullName.
        OrderRecord user = SessionManager.INSTANCE.getUser();
        HashMap<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "savedata");
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        params.put("ProductId", productId);
        // context must be non-null here because getUserId needs it; a null context makes
        // checkNotNull throw NullPointerException.
        Intrinsics.checkNotNull(context);
        params.put("CustUserId", AppConstants.getUserId(context));
        // The float is turned into text by string concatenation, so a rating of 4f is sent as
        // "4.0".
        params.put("Rating", "" + rating);
        params.put("ReviewTitle", reviewTitle);
        params.put("Review", reviewText);
        String safeName = "";
        if (user != null) {
            String fullName = user.getCustomerName();
            safeName = fullName != null ? fullName : "";
        }
        params.put("CustFullName", safeName);
        httpGateway.postFormRequest("postUserReview", ApiUrls.apiPostUrl, params);
    }

    @Override
    public void putBoolean(Context context, String productId, boolean shouldRefresh) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        if (this.isViewDetached()) {
            return;
        }
        // Stored before the connectivity check, so the flag changes even when no request is sent.
        this.pendingRefresh = shouldRefresh;
        ProductListingView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        if (!currentView.isConnected()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            return;
        }
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        currentView.clearList();
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.refreshList();
                ReviewPresenter.this.isViewDetached();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                // parseReviewStatus turns the response into string fields. An empty map skips
                // applyFilters, but the list is still refreshed below.
                Map<String, String> review = ReviewParser.parseReviewStatus(responseBody);
                if (!review.isEmpty()) {
                    ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                    Intrinsics.checkNotNull(productListingView);
                    Intrinsics.checkNotNullExpressionValue(review, "review");
                    productListingView.applyFilters(review);
                }
                ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.refreshList();
                // Reads the field and not the parameter, so the newest putBoolean call decides
                // whether putInt(context, productId, 1) runs.
                if (ReviewPresenter.getPendingRefresh(ReviewPresenter.this)) {
                    ReviewPresenter.this.putInt(context, productId, 1);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "getsinglereview");
        Intrinsics.checkNotNull(context);
        params.put("CustUserId", AppConstants.getUserId(context));
        params.put("ProductId", productId);
        httpGateway.postFormRequest("fetchProductReviewRatingForCurrentUser", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void putInt(Context context, String productId, int reviewPage) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        if (this.isViewDetached()) {
            return;
        }
        ProductListingView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        if (!currentView.isConnected()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            return;
        }
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Read once and captured, so the sort sent in the request is the same key the callback
        // uses to parse and show the reply.
        String sortParam = currentView.getSortOrder();
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                ReviewPresenter.this.isViewDetached();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                Intrinsics.checkNotNull(productListingView);
                productListingView.refreshList();
                // reviewPage 1 replaces reviewsByType and starts fetchUsefulReviews (which then
                // calls fetchLatestReviews). reviewPage 3 instead calls
                // showProductsByCategory(sortParam, list) and leaves reviewsByType unchanged.
                if (1 == reviewPage) {
                    Map<String, List<ProductDetails>> reviewData = ReviewParser.parseReviewsByTab(responseBody, sortParam);
                    ReviewPresenter.setReviewsByType(ReviewPresenter.this, reviewData);
                    ReviewPresenter.this.fetchUsefulReviews(context, productId, reviewPage);
                } else {
                    productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                    Intrinsics.checkNotNull(productListingView);
                    String reviewType = sortParam;
                    List<ProductDetails> reviews = ReviewParser.parseReviewList(responseBody, reviewType);
                    Intrinsics.checkNotNullExpressionValue(reviews, "getReviewData(response, reviewType)");
                    productListingView.showProductsByCategory(reviewType, reviews);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "itemlist");
        params.put("ProductId", productId);
        // The page number and the per-page count from the view's getPageCount together choose
        // which slice of reviews the server returns.
        params.put("pageNumber", String.valueOf(reviewPage));
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        params.put("nPerPage", String.valueOf(currentView.getPageCount()));
        params.put("includePrdAttr", "0");
        params.put("sort", sortParam);
        params.put("wh", "1");
        params.put("m", "1");
        httpGateway.postFormRequest("fetchAllCustomerReviewsRatings", ApiUrls.apiGetUrl, params);
    }

    @Override
    public void putString(Context context, String vote, String reviewId) {
        Intrinsics.checkNotNullParameter(vote, "feedBack");
        Intrinsics.checkNotNullParameter(reviewId, "reviewId");
        if (this.isViewDetached()) {
            return;
        }
        Intrinsics.checkNotNull(context);
        // A missing user id ends the method here, and the voting_txt message is shown through
        // setPageCount.
        if (!AppUtils.hasValue(AppConstants.getUserId(context))) {
            ProductListingView productListingView = this.view;
            Intrinsics.checkNotNull(productListingView);
            productListingView.setPageCount(R.string.voting_txt);
            return;
        }
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                ReviewPresenter.this.isViewDetached();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                try {
                    // The reply must hold ResponseData.data as a JSON object. If ResponseData is
                    // missing, optJSONObject returns null and the opt call throws, which the catch
                    // below absorbs. If data is not an object, no message is shown.
                    Object data = new JSONObject(responseBody).optJSONObject("ResponseData").opt("data");
                    if (data instanceof JSONObject) {
                        // error_code "0" is compared ignoring case and shows the thanks message;
                        // any other code, an empty one included, shows the already-voted message.
                        if (StringsKt.equals("0", ((JSONObject)data).optString("error_code"), true)) {
                            ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                            Intrinsics.checkNotNull(productListingView);
                            productListingView.setPageCount(R.string.thanks_for_vote);
                        } else {
                            ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                            Intrinsics.checkNotNull(productListingView);
                            productListingView.setPageCount(R.string.you_have_voted);
                        }
                    }
                }
                catch (Exception error) {
                    // Any failure to parse is only printed, so the user sees no message in that
                    // case.
                    error.printStackTrace();
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "feedback");
        params.put("ReviewId", reviewId);
        params.put("FeedbackUserId", AppConstants.getUserId(context));
        // When AppUtils.isPositiveNumber accepts vote, that text is sent as the positive count and
        // the negative count is "0". Otherwise the positive count is "0" and the negative count is
        // "1", so exactly one side is set.
        params.put("PositiveFeedbackCnt", AppUtils.isPositiveNumber(vote) ? vote : "0");
        params.put("NegativeFeedbackCnt", !AppUtils.isPositiveNumber(vote) ? "1" : "0");
        httpGateway.postFormRequest("postUserReview", ApiUrls.apiPostUrl, params);
    }

    /**
     * Fetches the reviews sorted by "latest", the last step of the page-1 chain. When pageIndex is
     * 1, the parsed tabs are merged into reviewsByType and the whole map is shown. For any other
     * pageIndex the response is ignored.
     */
    public final void fetchLatestReviews(Context context, String productQuery, int pageIndex) {
        if (this.isViewDetached()) {
            return;
        }
        ProductListingView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        if (!currentView.isConnected()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            return;
        }
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                ReviewPresenter.this.isViewDetached();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                // pageIndex only gates this branch; the pageNumber sent in the request comes from
                // the view's getTotalCount and not from pageIndex.
                if (1 == pageIndex) {
                    Map map = ReviewPresenter.getReviewsByType(ReviewPresenter.this);
                    Intrinsics.checkNotNull(map);
                    Map<String, List<ProductDetails>> reviewData = ReviewParser.parseReviewsByTab(responseBody, "latest");
                    Intrinsics.checkNotNullExpressionValue(reviewData, "getReviewDataForPage1(response, reviewType)");
                    // putAll overwrites any key already present, so the "latest" tabs replace
                    // same-named entries from the earlier steps.
                    map.putAll(reviewData);
                    ProductListingView productListingView = ReviewPresenter.getView(ReviewPresenter.this);
                    Intrinsics.checkNotNull(productListingView);
                    map = ReviewPresenter.getReviewsByType(ReviewPresenter.this);
                    Intrinsics.checkNotNull(map);
                    // toMap hands the view a read-only copy, so later putAll calls on
                    // reviewsByType do not change what the view holds.
                    productListingView.showGroupedProducts(MapsKt.toMap(map));
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "itemlist");
        // A null product query is sent as an empty ProductId rather than leaving the key out.
        params.put("ProductId", productQuery == null ? "" : productQuery);
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // The page number is taken from the view's getTotalCount, while nPerPage comes from
        // getPageCount.
        params.put("pageNumber", String.valueOf(currentView.getTotalCount()));
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        params.put("nPerPage", String.valueOf(currentView.getPageCount()));
        params.put("includePrdAttr", "0");
        params.put("sort", "latest");
        params.put("wh", "1");
        params.put("m", "1");
        httpGateway.postFormRequest("fetchLatestReviewsRatings", ApiUrls.apiGetUrl, params);
    }

    /**
     * Fetches the reviews sorted by "rating" and, for page 1, merges them into reviewsByType. It
     * shows nothing itself and passes the same context, query and pageIndex on to
     * fetchLatestReviews, which shows the combined map.
     */
    public final void fetchUsefulReviews(Context context, String productQuery, int pageIndex) {
        if (this.isViewDetached()) {
            return;
        }
        ProductListingView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        if (!currentView.isConnected()) {
            currentView = this.view;
            Intrinsics.checkNotNull(currentView);
            currentView.hideLoading();
            return;
        }
        // Captured for the callback, which forwards it to fetchLatestReviews, where a null value
        // is again sent as an empty ProductId.
        String safeQuery = productQuery;
        HttpRequestService httpGateway = new ServiceRequestHandler(new ServiceInteractionListener(){

            @Override
            public void onError(String tag, String errorDetail) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(errorDetail, "error");
                ReviewPresenter.this.isViewDetached();
            }

            @Override
            public void onSuccess(String tag, String responseBody) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(responseBody, "response");
                if (ReviewPresenter.this.isViewDetached()) {
                    return;
                }
                if (1 == pageIndex) {
                    Map map = ReviewPresenter.getReviewsByType(ReviewPresenter.this);
                    Intrinsics.checkNotNull(map);
                    Map<String, List<ProductDetails>> reviewData = ReviewParser.parseReviewsByTab(responseBody, "rating");
                    Intrinsics.checkNotNullExpressionValue(reviewData, "getReviewDataForPage1(response, reviewType)");
                    // This merge must happen before fetchLatestReviews runs, because that method
                    // shows the map only after adding its own entries.
                    map.putAll(reviewData);
                    ReviewPresenter.this.fetchLatestReviews(context, safeQuery, pageIndex);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "reviewproduct");
        params.put("Section", "itemlist");
        params.put("ProductId", productQuery == null ? "" : productQuery);
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        params.put("pageNumber", String.valueOf(currentView.getTotalCount()));
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        params.put("nPerPage", String.valueOf(currentView.getPageCount()));
        params.put("includePrdAttr", "0");
        params.put("sort", "rating");
        params.put("wh", "1");
        params.put("m", "1");
        httpGateway.postFormRequest("fetchUsefulReviewsRatings", ApiUrls.apiGetUrl, params);
    }


    /**
     * True when no view is held. Every request method and most success callbacks stop when this
     * returns true.
     */
    public boolean isViewDetached() {
        return this.view == null;
    }

    /**
     * Static accessor the anonymous callbacks use to read reviewsByType; it returns the live map,
     * not a copy.
     */
    public static final Map getReviewsByType(ReviewPresenter presenter) {
        return presenter.reviewsByType;
    }

    /**
     * Static accessor the callbacks use to read the current view; it may return null, so callers
     * wrap it in checkNotNull.
     */
    public static final ProductListingView getView(ReviewPresenter presenter) {
        return presenter.view;
    }

    /**
     * Static accessor for the flag, read only in putBoolean's success callback.
     */
    public static final boolean getPendingRefresh(ReviewPresenter presenter) {
        return presenter.pendingRefresh;
    }

    /**
     * Replaces reviewsByType with the given map, which the two fetch methods later extend with
     * putAll.
     */
    public static final void setReviewsByType(ReviewPresenter presenter, Map reviews) {
        presenter.reviewsByType = reviews;
    }
}
