/*
 * Sends a product review, built from a FormView's fields, as a form POST. submitReview checks the
 * view and its isEnabled flag, calls dismissLoading, then posts fields from the session and from
 * the view. The listener reacts through showProgress and, on failure, setProfileName. The only
 * state is the view, and the callbacks return early once it is null.
 */
package review2;

import android.content.Context;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.view2.FormView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewPresenter implements ReviewSubmitter {
    private FormView view;

    public ReviewPresenter(FormView view) {
        this.view = view;
    }

    /**
     * Only reports the no-internet string resource through setCount, and only when isEnabled is
     * false.
     */
    @Override
    public void postReviewFields(Map<String, String> param) {
        Intrinsics.checkNotNullParameter(param, "param");
        if (isDetached()) {
            return;
        }
        if (!view.isEnabled()) {
            view.setCount(R.string.txt_no_internet);
        }
    }

    public boolean isDetached() {
        return view == null;
    }

    @Override
    public void submitReview(Context context) {
        if (isDetached()) {
            return;
        }
        // When isEnabled is false, the no-internet resource id is passed to setCount and nothing
        // is posted.
        if (!view.isEnabled()) {
            view.setCount(R.string.txt_no_internet);
            return;
        }
        view.dismissLoading();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isDetached()) {
                    return;
                }
                view.showProgress();
                view.setProfileName(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isDetached()) {
                    return;
                }
                view.showProgress();
                view.hideProgress();
            }
        });
        // The customer name comes from the session user; with no user or no name, CustFullName is
        // sent empty.
        SessionManager sessionManager = SessionManager.INSTANCE;
        OrderRecord user = sessionManager.getUser();
        Map<String, String> requestParams = new HashMap<>();
        // Common request parameters for this context are copied first, so the review keys put
        // afterwards replace any with the same names.
        requestParams.putAll(AppConstants.buildRequestParams(context));
        requestParams.put("Group", "garsalor_front");
        requestParams.put("SubGroup", "reviewproduct");
        requestParams.put("Section", "savedata");
        requestParams.put("ProductId", view.getEmail());
        requestParams.put("CustUserId", AppConstants.getUserId(context));
        // Concatenating with an empty string turns the rating count into its decimal text.
        requestParams.put("Rating", "" + view.getCount());
        requestParams.put("ReviewTitle", view.getPhone());
        requestParams.put("Review", view.getProfileName());
        String fullName = user != null ? user.getCustomerName() : null;
        requestParams.put("CustFullName", fullName != null ? fullName : "");
        requestService.postFormRequest("postUserReview", ApiUrls.apiPostUrl, requestParams);
    }

    /**
     * Static accessor for the view held by a presenter.
     */
    public static final FormView getView(ReviewPresenter presenter) {
        return presenter.view;
    }
}
