/*
 * Decides whether to open the in-app rating screen. showRateUsDialog stops silently when offline
 * and sends users without a stored user id to CommonUtils.rateApp. When isProductAvailable is
 * false it opens the rating activity directly. Otherwise it posts a feedback/getReviewCondition
 * form request, and the success callback opens the screen on the given handler only when the
 * parsed flag equals "1". openAppRating skips all checks and opens the screen at once.
 */
package feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.ralrerix.feedback.activity.AppRatingActivity;

import connectivity.NetworkUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AppRatingHelper {
    public static final void showRateUsDialog(Context context, boolean isProductAvailable, Handler handler) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(handler, "handler");

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        String u = AppConstants.getUserId(context);

        if (!AppUtils.hasValue(u)) {
            CommonUtils.rateApp(context);
            return;
        }

        if (!isProductAvailable) {
            startAppRatingActivity(context);
            return;
        }

        // The listener runs when the request finishes; posting through handler moves the activity
        // start onto the handler's thread. Errors are ignored, so a failed request shows nothing.
        HttpRequestService param = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");

                String isReviewed = ResponseParser.INSTANCE.getIsNotReviewed(response);

                // Only the exact string "1" opens the screen; null, "0" or any other value leaves
                // the user on the current screen.
                if (Intrinsics.areEqual("1", isReviewed)) {
                    handler.post(() -> openRatingScreen(context));
                }
            }

            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
            }

            private static void openRatingScreen(Context context) {
                Intrinsics.checkNotNullParameter(context, "context");
                AppRatingHelper.startAppRatingActivity(context);
            }
        });

        String emailId = AppConstants.getCategoryId(context);
        // The user id is sent base64-encoded as CustUserId; the not-null check throws if the
        // encoder returns null.
        String custUserId = AppUtils.base64Encode(AppConstants.getUserId(context));
        Intrinsics.checkNotNullExpressionValue(custUserId, "encodeToBase64(RSConfig.getUserId(context))");

        HashMap<String, String> postParam = new HashMap<>();
        postParam.putAll(AppConstants.buildRequestParams(context));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "feedback");
        postParam.put("Section", "getReviewCondition");
        postParam.put("CustUserId", custUserId);
        // An absent category id is sent as an empty EmailId rather than left out of the request.
        postParam.put("EmailId", AppUtils.hasValue(emailId) ? emailId : "");

        param.postFormRequest("showRateUsDialog", ApiUrls.API_GET_URL, postParam);
    }

    private static void startAppRatingActivity(Context context) {
        Intent i = new Intent(context, AppRatingActivity.class);
        context.startActivity(i);
    }

    public static final void openAppRating(Context context) {
        startAppRatingActivity(context);
    }
}
