/*
 * Handles the answer to the pending-feedback request sent by HomeScreenFeedback. If the JSON holds
 * a non-empty ResponseData.data.OrderId, the whole response goes through the handler to the
 * delivery rating screen. Otherwise, including when parsing fails, it falls back to a language,
 * popup or group-list choice like the one onHomeShown makes for users without an id.
 */
package feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.config.ServiceInteractionListener;
import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.feedback.activity.DeliveryRatingTransparentActivity;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PendingFeedbackCallback implements ServiceInteractionListener {

    final Context context;
    final Handler handler;

    PendingFeedbackCallback(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onSuccess(String tag, String response) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(response, "response");

        if (context == null) {
            return;
        }

        LogUtil.logError("fetchDeliveryExperience " + response);

        try {
            JSONObject obj = new JSONObject(response);
            JSONObject responseData = obj.optJSONObject("ResponseData");

            // Stays null when either nested object is missing, so a response without data skips
            // the rating screen.
            String orderId = null;

            if (responseData != null) {
                JSONObject jo = responseData.optJSONObject("data");
                if (jo != null) {
                    orderId = jo.optString("OrderId");
                }
            }

            LogUtil.logError("fetchDeliveryExperience orderId " + orderId);

            // Returning here keeps the fallback screens from also opening; a JSON parse error is
            // printed and falls through to them.
            if (AppUtils.hasValue(orderId)) {
                handler.post(() -> showDeliveryRating(context, response));
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceManager2 prefs = PreferenceManager2.INSTANCE;

        if (!prefs.isLanguageEnabled(context)) {
            HomeScreenFeedback.FeedbackScreens.openLanguageSelection(HomeScreenFeedback.screens, context);
            return;
        }

        SessionManager sessionManager = SessionManager.INSTANCE;
        String userId = sessionManager.getUserId();

        // The popup opens when the session user id is not blank or a group id is stored; the group
        // list opens only when both are missing.
        if (!(AppUtils.isBlankValue(userId)
                && !AppUtils.hasValue(prefs.getSelectedGroupId(context)))) {

            HomeScreenFeedback.FeedbackScreens.showPopup(HomeScreenFeedback.screens, context);
            return;
        }

        HomeScreenFeedback.FeedbackScreens.showFeedbackList(HomeScreenFeedback.screens, context);
    }

    /**
     * Errors do nothing, so a failed request leaves the home screen without any follow-up screen.
     */
    @Override
    public void onError(String tag, String error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
    }

    private static void showDeliveryRating(Context context, String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        Intent intent = new Intent(context, DeliveryRatingTransparentActivity.class);
        intent.putExtra("RESPONSE", response);
        context.startActivity(intent);
    }
}
