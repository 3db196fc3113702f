/*
 * Chooses which screen, if any, to show when the home screen appears. onHomeShown runs a fixed
 * order of checks and returns after the first one that acts: update handling, an email-update
 * screen, a server check for pending delivery feedback, language selection, a popup, and finally
 * the user group list. The server path continues in PendingFeedbackCallback. That callback comes
 * back into the same screen methods through the static forwarding helpers on the shared screens
 * instance.
 */
package feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceRequestHandler;
import app.model2.OrderAddress;
import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.update.AppUpdateHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.base.ui.activity.HomeEmailUpdateActivity;
import com.ralrerix.base.ui.activity.HomePopupActivity;
import com.ralrerix.base.ui.activity.HpLanguageSelectionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HomeScreenFeedback {

    /**
     * Single shared instance, used both by callers of onHomeShown and by PendingFeedbackCallback.
     */
    public static final FeedbackScreens screens = new FeedbackScreens(null);

    public static final class FeedbackScreens {
        private FeedbackScreens() {
        }

        public FeedbackScreens(DefaultConstructorMarker marker) {
            this();
        }

        // Entry points for PendingFeedbackCallback, which cannot reach the private screen methods.
        public static final void openLanguageSelection(FeedbackScreens feedbackScreens, Context context) {
            feedbackScreens.openLanguageSelection(context);
        }

        public static final void showPopup(FeedbackScreens feedbackScreens, Context context) {
            feedbackScreens.showPopup(context);
        }

        public static final void showFeedbackList(FeedbackScreens feedbackScreens, Context context) {
            feedbackScreens.showFeedbackList(context);
        }

        public final void onHomeShown(MainActivity mainActivity, Handler handler) {
            Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
            Intrinsics.checkNotNullParameter(handler, "handler");

            // A finishing activity or a mandatory update blocks every other screen; an optional
            // update shows the update prompt instead of the rest.
            if (mainActivity.isFinishing() || AppUpdateHelper.isUpdateMandatory(mainActivity)) {
                return;
            }

            if (AppUpdateHelper.isUpdateAvailable(mainActivity)) {
                mainActivity.checkAppUpdate(0);
                return;
            }

            SessionManager sessionManager = SessionManager.INSTANCE;
            OrderRecord user = sessionManager.getUser();
            PreferenceManager2 prefs = PreferenceManager2.INSTANCE;

            String isFlashSaleActive = prefs.getFlashSaleActive(mainActivity);

            // With no session user the type is null, which rules out the email screen.
            String type = user != null ? user.getAfterLoginPopup() : null;

            LogUtil.logError("isDisplayEmail_popup " + type + " isFlashSaleActive " + isFlashSaleActive);

            // Matches "E" or "e"; the email screen opens only when this holds and the stored
            // flash-sale flag is exactly "0".
            boolean isEmail = type != null && StringsKt.equals(type, "E", true);

            if (Intrinsics.areEqual("0", isFlashSaleActive) && isEmail) {
                Intent i = new Intent(mainActivity, HomeEmailUpdateActivity.class);
                mainActivity.startActivity(i);
                return;
            }

            String userId = AppConstants.getUserId(mainActivity);
            // A logged-in user goes to the pending-feedback request, and none of the later checks
            // run here. If no order is pending, the callback makes the language, popup and
            // group-list choice itself.
            if (AppUtils.hasValue(userId)) {
                checkPendingFeedback(mainActivity, handler);
                return;
            }

            LogUtil.logError("HomeScreenFeedbackManager isHPLanguageShown " + prefs.isLanguageEnabled(mainActivity));

            if (!prefs.isLanguageEnabled(mainActivity)) {
                openLanguageSelection(mainActivity);
                return;
            }

            LogUtil.logError("HomeScreenFeedbackManager user " + sessionManager.getUserId() + " userGrp " + prefs.getSelectedGroupId(mainActivity));

            // Either a session user id or a stored group id leads to the popup; with neither, the
            // user is shown the group list to pick from.
            if (AppUtils.hasValue(sessionManager.getUserId())
                    || AppUtils.hasValue(prefs.getSelectedGroupId(mainActivity))) {
                showPopup(mainActivity);
                return;
            }

            showFeedbackList(mainActivity);
        }

        // ── Internal implementations ────────────────────────────────────────

        private void checkPendingFeedback(Context context, Handler handler) {
            // Null contexts are ignored here and in each screen method, since the callback reaches
            // them with whatever context it was given.
            if (context == null) return;

            HttpRequestService param = new ServiceRequestHandler(
                    new PendingFeedbackCallback(context, handler));

            String url = ApiUrls.API_GET_URL;

            // Starts from the shared request parameters, then sets Group, SubGroup and Section to
            // address the userPendingFeedback action.
            HashMap<String, String> postParam = new HashMap<>();
            postParam.putAll(AppConstants.buildRequestParams(context));
            postParam.put("Group", "garsalor_front");
            postParam.put("SubGroup", "feedback");
            postParam.put("Section", "userPendingFeedback");

            String userId = AppConstants.getUserId(context);
            String custUserId = AppUtils.base64Encode(userId);
            Intrinsics.checkNotNullExpressionValue(custUserId, "encodeToBase64(RSConfig.getUserId(context))");

            postParam.put("CustUserId", custUserId);

            param.postFormRequest("userPendingFeedback", url, postParam);
        }

        private void showFeedbackList(Context context) {
            if (context == null) return;

            ResponseParser parser = ResponseParser.INSTANCE;
            PreferenceManager2 prefs = PreferenceManager2.INSTANCE;

            String response = prefs.getUserGroups(context);

            ArrayList<OrderAddress> groupList = parser.parseGroupList(response);

            // The cast throws ClassCastException unless the context is a MainActivity, so the
            // callback must pass the activity it was built with.
            MainActivity home = (MainActivity) context;

            home.showUserGroupList(groupList);
        }

        private void showPopup(Context context) {
            if (context == null) return;

            PreferenceManager2 prefs = PreferenceManager2.INSTANCE;

            String popupInfo = prefs.getPopupInfo(context);

            // The activity opens whenever parsing yields a non-null map, even an empty one; the
            // map itself is only logged, not passed along.
            Map popMap = ResponseParser.parsePopBanners(popupInfo);

            LogUtil.logError("popup map " + popMap);

            if (popMap != null) {
                Intent i = new Intent(context, HomePopupActivity.class);
                context.startActivity(i);
            }
        }

        private void openLanguageSelection(Context context) {
            if (context == null) return;

            Intent i = new Intent(context, HpLanguageSelectionActivity.class);
            context.startActivity(i);
        }
    }
}
