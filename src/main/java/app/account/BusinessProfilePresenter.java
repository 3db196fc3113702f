/*
 * Loads and saves business profile details by posting parameter maps from the caller through
 * ServiceRequestHandler, then reports the outcome to a DetailView. Both public methods return
 * without effect when the view is null. When offline they show a no-internet toast, and otherwise
 * they show progress before sending. Each callback hides progress and then does one of three
 * things: renders the parsed profile, confirms the update, or shows a loading or error state.
 */
package app.account;

import com.ralrerix.R;

import java.util.Map;
import java.util.Objects;

import app.base.BaseView;
import app.state.BusinessProfile;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import kotlin.text.StringsKt;
import app.util.AppUtils;
import app.view.DetailView;

public final class BusinessProfilePresenter implements BusinessProfileApi {
    /**
     * Set once at construction and never cleared here; the callbacks use it without a null check.
     */
    private final DetailView view;
    public BusinessProfilePresenter(DetailView detailView) {
        this.view = detailView;
    }
    /**
     * Hides progress and shows the message; Objects.requireNonNull throws NullPointerException if
     * the view is null.
     */
    private final void hideProgressAndShowError(String message) {
        BaseView baseView = view;
        Objects.requireNonNull(baseView);
        baseView.hideProgress();
        view.showDetailError(message);
    }
    @Override
    public void fetchBusinessDetails(Map<String, String> map) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        // An offline call never reaches the network; the caller sees only the toast.
        if (!baseView.isNetworkConnected()) {
            view.showToast(R.string.txt_no_internet);
        } else {
            view.showProgress();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    BusinessProfilePresenter.this.view.hideProgress();
                    BusinessProfilePresenter.this.view.showDetailLoading();
                }

                @Override
                public void onSuccess(String tag, String response) {
                    // StringsKt.equals with ignoreCase true compares the status against "2000" and
                    // returns false for a null status code instead of throwing.
                    if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                        BusinessProfilePresenter.this.view.hideProgress();
                        BusinessProfile parseChangeRequest = app.api.parser.ResponseParser.instance.parseChangeRequest(response);
                        // A "2000" status whose profile fails to parse falls through to
                        // showDetailLoading below. That is the same end state as a non-"2000"
                        // status or a network error.
                        if (parseChangeRequest != null) {
                            BusinessProfilePresenter.this.view.showDetailInfo(parseChangeRequest);
                            return;
                        }
                    } else {
                        BusinessProfilePresenter.this.view.hideProgress();
                    }
                    BusinessProfilePresenter.this.view.showDetailLoading();
                }
            }).postFormRequest("getProfBsnssDetails", ApiUrls.apiGetUrl, map);
        }
    }

    @Override
    public void updateProfile(final Map<String, String> map) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        if (!baseView.isNetworkConnected()) {
            view.showToast(R.string.txt_no_internet);
            return;
        }
        view.showProgress();
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                BusinessProfilePresenter.this.view.hideProgress();
                BusinessProfilePresenter.this.hideProgressAndShowError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                // The update path needs both a "2000" status code and a return status that
                // AppUtils.isPositiveNumber accepts. A "2000" code with a failing return status
                // still takes the error path with the server message.
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)
                        && AppUtils.isPositiveNumber(ResponseParser.instance.getReturnStatus(response))) {
                    BusinessProfilePresenter.this.view.hideProgress();
                    BusinessProfilePresenter.this.view.onDetailLoaded();
                } else {
                    BusinessProfilePresenter.this.hideProgressAndShowError(ResponseParser.getResponseMessage(response));
                }
            }
        }).postFormRequest("UpdateProfile", ApiUrls.apiPostUrl, map);
    }
}
