/*
 * Requests a product's review statistics from the server and hands either the parsed result or the
 * error text to a ReviewStatsCallback. A null context or a missing network connection returns at
 * once, with no request and no callback. Otherwise a ServiceRequestHandler is built whose listener
 * forwards errors and parses successes, and a form request carrying the product id is posted.
 */
package app.review4;

import android.content.Context;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.review2.ReviewParser;
import app.util.AppConstants;
import app.util.LogUtil;

import connectivity.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewStatsFetcher {

    public final void fetchReviewStats(final Context context, final String productId, final ReviewStatsCallback callback) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (context == null)
            return;
        HttpRequestService requestService;
        if (NetworkUtils.isConnected(context)) {
            requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(error, "error");
                    callback.onError(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Intrinsics.checkNotNullParameter(tag, "tag");
                    Intrinsics.checkNotNullParameter(response, "response");
                    LogUtil.logError("fetchProductReviewStats " + response);

                    Map<String, String> ratingData = ReviewParser.parseRatingSummary(response);
                    callback.onStats(ratingData);
                }
            });

            Map<String, String> params = new HashMap<>();
            // Base parameters go in first, so the fixed Group, SubGroup, Section and ProductId
            // entries replace any same keys from them.
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "reviewproduct");
            params.put("Section", "productReviewStats");
            params.put("ProductId", productId);
            requestService.postFormRequest("fetchProductReviewStats", ApiUrls.apiGetUrl, params);
        }
    }

    /**
     * Neither method is called when the fetcher returns early.
     */
    public interface ReviewStatsCallback {
        void onStats(Map<String, String> stats);

        void onError(String error);
    }
}
