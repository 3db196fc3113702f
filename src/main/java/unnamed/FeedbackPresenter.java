/*
 * Sends feedback requests for a ProductDetailsView and reports the results back to it. The three
 * submit methods build form maps that differ only in IsNotRated, IsRateLater, ReviewList and
 * Rating, and send them through submitFeedback. fetchQuestions posts the caller's parameters and
 * passes the parsed options to the view. refresh() drops the view. submitFeedback, fetchQuestions
 * and their callbacks check for this before touching the view.
 */
package unnamed;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppUtils;
import app.util.AppConstants;
import app.view2.ProductDetailsView;

import com.ralrerix.R;

import feedback2.FeedbackOption;
import feedback2.FeedbackParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class FeedbackPresenter implements FeedbackContract {

    private ProductDetailsView view;

    public FeedbackPresenter(ProductDetailsView view) {
        this.view = view;
    }

    // Helpers

    private void submitFeedback(final Map<String, String> map) {

        // Nothing is sent while detached. Without a network only a toast is shown and no progress
        // is started.
        if (isViewDetached()) return;

        if (!view.isNetworkAvailable()) {
            view.showToast(R.string.txt_no_internet);
            return;
        }

        view.showProgress();

        ServiceRequestHandler handler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String errorMessage) {
                if (isViewDetached()) return;
                view.hideProgress();
                view.setLastUpdated(0);
            }

            // The message and setLastUpdated(1000) happen only for a real rating (both flags "0")
            // answered with status "2000". Every other case takes the fallback path: a skip, a
            // not-rated submission, another status, or an exception. For example, skipRating sends
            // IsRateLater "1", so even a "2000" reply ends in setLastUpdated(0).
            @Override
            public void onSuccess(String tag, String response) {
                if (isViewDetached()) return;
                try {
                    if ("0".equals(map.get("IsNotRated"))
                            && "0".equals(map.get("IsRateLater"))
                            && "2000".equals(ResponseParser.getStatusCode(response))) {
                        view.hideProgress();
                        // optJSONObject returns null for a missing key, so the next call throws.
                        // The catch then sends the flow to the fallback path.
                        view.showMessage(new JSONObject(response)
                                .optJSONObject("ResponseData")
                                .optJSONObject("data")
                                .optString("status_msg"));
                        view.setLastUpdated(1000);
                        return;
                    }
                } catch (Exception e) { e.printStackTrace(); }
                view.hideProgress();
                view.setLastUpdated(0);
            }
        });

        handler.postFormRequest("feedbackSubmit", ApiUrls.apiPostUrl, map);
    }

    /**
     * Reads Comment and OrderId from the view, so the view must be attached when this runs. The
     * user id is Base64-encoded.
     */
    private Map<String, String> buildCommonParams(final Context context) {

        final Map<String, String> map = new HashMap<>();

        map.put("CustUserId",
                AppUtils.encodeToBase64(AppConstants.getUserId(context)));

        map.put("Comment", view.getSearchQuery());

        map.put("OrderId", view.getSelectedCategory());

        return map;
    }

    public final ProductDetailsView getView() {

        return view;
    }

    @Override
    public void submitRating(final Context context, final String rating, final String reviewMasId) {

        final HashMap<String, String> map = new HashMap<>();
        // The shared request parameters go in first. The keys set after them, including those from
        // buildCommonParams, replace any of the same name.
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "feedback");
        map.put("Section", "insertFeedback");
        map.put("IsNotRated", "0");
        map.put("IsRateLater", "0");
        map.put("ReviewList", reviewMasId);
        map.put("Rating", rating);
        map.putAll(buildCommonParams(context));

        submitFeedback(map);
    }

    @Override
    public void fetchQuestions(final Context context,
            final Map<String, String> postParam) {

        if (isViewDetached()) return;

        // Unlike submitFeedback, no network check is made before the request.
        view.showProgress();

        ServiceRequestHandler handler = new ServiceRequestHandler(
                new ServiceInteractionListener() {

            @Override
            public void onError(String tag, String errorMessage) {
                // context is captured once, so these checks skip the view updates when the
                // caller passed null or the view has been detached.
                if (context == null || isViewDetached()) return;
                view.hideProgress();
                view.showError(errorMessage);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (context == null || isViewDetached()) return;
                // The response is parsed into option lists grouped under string keys and handed to
                // showProductGroups.
                final Map<String, List<FeedbackOption>> feedbackOptions = FeedbackParser.parseOptions(response);
                view.hideProgress();
                view.showProductGroups(feedbackOptions);
            }
        });

        handler.postFormRequest("fetchFeedbackQuestions", ApiUrls.apiGetUrl, postParam);
    }

    @Override
    public void skipRating(final Context context) {

        // Marks the feedback for later (IsRateLater "1") with an empty rating and review list.
        final HashMap<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "feedback");
        map.put("Section", "insertFeedback");
        map.put("IsNotRated", "0");
        map.put("IsRateLater", "1");
        map.put("ReviewList", "");
        map.put("Rating", "");
        map.putAll(buildCommonParams(context));

        submitFeedback(map);
    }

    public boolean isViewDetached() { return view == null; }

    @Override
    public void refresh() { this.view = null; }

    @Override
    public void submitNotRated(final Context context) {

        // Records the order as not rated (IsNotRated "1") with an empty rating and review list.
        final HashMap<String, String> map = new HashMap<>();
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "feedback");
        map.put("Section", "insertFeedback");
        map.put("IsNotRated", "1");
        map.put("IsRateLater", "0");
        map.put("ReviewList", "");
        map.put("Rating", "");
        map.putAll(buildCommonParams(context));

        submitFeedback(map);
    }
}
