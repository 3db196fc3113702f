/*
 * Loads the profile landing data, completion score and savings summary and passes them to an
 * ApiRequestView. The presenter is itself the listener for the landing request.
 * fetchProfileLanding starts that request with tag "ProfileLanding", and onSuccess and onError
 * dispatch on the tag, parse the profile and post the view update through mainHandler. The score
 * and savings requests use their own anonymous listeners and call the view directly.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;

import app.parser.JsonParser;
import app.state.BusinessProfile;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import app.util.AppUtils;
import app.view.ApiRequestView;

public final class ProfilePresenter implements ProfileApi, ServiceInteractionListener {
    // delivers results on the UI thread
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ApiRequestView view;

    public ProfilePresenter(ApiRequestView apiRequestView) {
        this.view = apiRequestView;
    }

    /**
     * Each static helper reads the presenter's view when the posted runnable runs, not when it is
     * posted. Objects.requireNonNull throws NullPointerException if the view is null at that
     * moment.
     */
    private static final void notifyProfileLoaded(BusinessProfile businessProfile, ProfilePresenter profilePresenter, String response) {
        ApiRequestView apiRequestView = profilePresenter.view;
        Objects.requireNonNull(apiRequestView);
        apiRequestView.showRequestResult(response, businessProfile);
    }

    private static final void showEditError(ProfilePresenter profilePresenter, String error) {
        ApiRequestView apiRequestView = profilePresenter.view;
        Objects.requireNonNull(apiRequestView);
        apiRequestView.showRequestError(error);
    }

    private static final void showLandingError(ProfilePresenter profilePresenter, String error) {
        ApiRequestView apiRequestView = profilePresenter.view;
        Objects.requireNonNull(apiRequestView);
        apiRequestView.showRequestError(error);
    }

    /**
     * Only the ProfileLanding and EditProfile tags are acted on; any other tag, or a null view, is
     * ignored.
     */
    @Override
    public void onError(String tag, String error) {
        if (this.view != null) {
            if ("ProfileLanding".equals(tag)) {
                this.mainHandler.post(() -> showLandingError(this, error));
            } else if ("EditProfile".equals(tag)) {
                this.mainHandler.post(() -> showEditError(this, error));
            }
        }
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (this.view != null) {
            if ("ProfileLanding".equals(tag)) {
                // Parsing happens in the callback before posting, and only the view call is
                // posted. The raw response goes to the view together with the parsed profile.
                BusinessProfile parseBusinessProfile = app.api.parser.ResponseParser.instance.parseUserProfile(response);
                this.mainHandler.post(() -> notifyProfileLoaded(parseBusinessProfile, this, response));
            } else if ("EditProfile".equals(tag)) {
                // profile edits need no handling here
            }
        }
    }

    @Override
    public void fetchCompletionPercentage(Map<String, String> map) {
        // Errors are ignored, and the score is shown only when AppUtils.hasValue accepts it. This
        // method does not check the view before sending, so a null view at response time throws in
        // requireNonNull.
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
            }

            @Override
            public void onSuccess(String tag, String response) {
                String score = ResponseParser.instance.getScore(response);
                if (AppUtils.hasValue(score)) {
                    ApiRequestView view = ProfilePresenter.this.view;
                    Objects.requireNonNull(view);
                    view.showRequestTitle(score);
                }
            }
        }).postFormRequest("getCompletionPercentage", ApiUrls.apiGetUrl, map);
    }

    @Override
    public void fetchSavingsHistory(Context context, Map<String, String> map) {
        // Does nothing without a view. Both the error message and the parsed savings map go
        // straight to the view from the callback, not through mainHandler.
        if (this.view != null) {
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    ApiRequestView view = ProfilePresenter.this.view;
                    Objects.requireNonNull(view);
                    view.showRequestMessage(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    Map<String, String> parseSavingsSummary = JsonParser.INSTANCE.parseSavingsSummary(response);
                    ApiRequestView view = ProfilePresenter.this.view;
                    Objects.requireNonNull(view);
                    view.sendRequestParams(parseSavingsSummary);
                }
            }).postFormRequest("fetchSavingsHistory", ApiUrls.apiGetUrl, map);
        }
    }

    @Override
    public void fetchProfileLanding(Map<String, String> map) {
        if (this.view != null) {
            ApiRequestView apiRequestView = this.view;
            Objects.requireNonNull(apiRequestView);
            // showRequestStart runs before the request is sent. The result later arrives through
            // this class's own onSuccess or onError with the tag ProfileLanding.
            apiRequestView.showRequestStart();
            new ServiceRequestHandler(this).postFormRequest("ProfileLanding", ApiUrls.apiGetUrl, map);
        }
    }
}
