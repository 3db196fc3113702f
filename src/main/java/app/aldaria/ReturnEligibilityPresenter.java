/*
 * Sends two form requests on behalf of a FilterSortView and turns their responses into view
 * updates: checkReturnPercent shows parsed return settings, and checkReturnEligibility shows
 * parsed courier flags. The caller supplies the complete parameter map, which is forwarded to
 * API_GET_URL. Each call and each callback first checks that the view is still attached. refresh
 * detaches it for good, since nothing sets the field again.
 */
package app.aldaria;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.list.FilterSortView;
import app.returns.parser.ReturnResponseParser;

import com.ralrerix.R;

import java.util.Map;

/**
 * Presenter for return eligibility controls.
 */
public final class ReturnEligibilityPresenter implements ReturnEligibilityContract {

    /**
     * Not final: refresh sets it to null, which every later call and any pending callback treat as
     * detached.
     */
    private FilterSortView eligibilityView;

    public ReturnEligibilityPresenter(FilterSortView eligibilityView) {
        this.eligibilityView = eligibilityView;
    }

    public boolean isViewDetached() {
        return eligibilityView == null;
    }

    @Override
    public void refresh() {
        // Detaches the view, so responses that arrive later are dropped.
        eligibilityView = null;
    }

    @Override
    public void checkReturnPercent(Map<String, String> params) {
        if (isViewDetached()) {
            return;
        }
        // Without a connection the user gets the no-internet toast and no request is made.
        if (eligibilityView != null && !eligibilityView.isNetworkConnected()) {
            if (eligibilityView != null) {
                eligibilityView.showToast(R.string.txt_no_internet);
            }
            return;
        }
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached()) {
                    return;
                }
                if (eligibilityView != null) {
                    eligibilityView.showError(text);
                }
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                // Callbacks recheck attachment because refresh may have run while the request was
                // in flight.
                if (isViewDetached()) {
                    return;
                }
                Map<String, String> settings = ReturnResponseParser.INSTANCE.parseReturnSettings(text);
                // An empty settings map is dropped without any message, unlike
                // checkReturnEligibility, which shows a toast on an empty result.
                if (!settings.isEmpty()) {
                    if (eligibilityView != null) {
                        eligibilityView.showSorts(settings);
                    }
                }
            }
        });
        // This method adds no keys, so the request carries exactly what the caller put in params.
        service.postFormRequest("checkReturnPercent", ApiUrls.API_GET_URL, params);
    }

    @Override
    public void checkReturnEligibility(Map<String, String> params) {
        if (isViewDetached()) {
            return;
        }
        if (eligibilityView != null && !eligibilityView.isNetworkConnected()) {
            if (eligibilityView != null) {
                eligibilityView.showToast(R.string.txt_no_internet);
            }
            return;
        }
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached()) {
                    return;
                }
                if (eligibilityView != null) {
                    eligibilityView.showError(text);
                }
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                if (isViewDetached()) {
                    return;
                }
                Map<String, String> filters = ReturnResponseParser.INSTANCE.parseCourierFlags(text);
                // An empty parse result is reported as the generic error toast rather than passed
                // to showFilters.
                if (!filters.isEmpty()) {
                    if (eligibilityView != null) {
                        eligibilityView.showFilters(filters);
                    }
                } else {
                    if (eligibilityView != null) {
                        eligibilityView.showToast(R.string.something_went_wrong);
                    }
                }
            }
        });
        service.postFormRequest("checkReturnEligibility", ApiUrls.API_GET_URL, params);
    }
}
