/*
 * Posts a consent update for the view's user and reports the result back to the same view. The
 * form holds the view's consent params, fixed routing keys, the view's user ID, and the session
 * user ID as UpdatedBy, with the view's extra request params merged last.
 */
package app.account;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.session.SessionManager;
import app.util.AppUtils;
import app.util.LogUtil;
import app.view.RequestParamsView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class ConsentUpdatePresenter implements ConsentActions {

    private RequestParamsView consentProfile;

    public ConsentUpdatePresenter(RequestParamsView consentProfile) {
        this.consentProfile = consentProfile;
    }

    @Override
    public void updateConsent() {

        HttpRequestService serviceRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                // Success needs both a case-insensitive "2000" status and a positive return
                // status; a "2000" response that fails the second check still shows the generic
                // error toast.
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)
                        && AppUtils.isPositiveNumber(ResponseParser.INSTANCE.getReturnStatus(response))) {
                    if (consentProfile != null) {
                        consentProfile.onParamsReady();

                    }
                } else {
                    if (consentProfile != null) {
                        consentProfile.showToast(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onError(String tag, String response) {
                if (consentProfile != null) {
                    // Transport errors show the raw response text.
                    consentProfile.showErrorMessage(response);
                }
            }
        });

        Map<String, String> requestParams = consentProfile != null ? consentProfile.getRequestParams() : null;
        Map<String, String> map = new HashMap<>();
        map.putAll(consentProfile.getConsentParams());
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "login");
        map.put("Section", "UpdateWhatsAppconsent");
        String userId = consentProfile != null ? consentProfile.getUserId() : null;
        // Missing IDs are sent as empty strings rather than left out.
        map.put("UserId", userId == null ? "" : userId);
        String updatedBy = SessionManager.INSTANCE.getUserId();
        map.put("UpdatedBy", updatedBy != null ? updatedBy : "");

        // Extra params are copied after the fixed keys, so an entry such as "Section" there
        // overrides the value set above.
        if (requestParams != null && requestParams.isEmpty() != true) {
            for (Map.Entry<String, String> stringStringEntry : requestParams.entrySet()) {
                map.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        LogUtil.logError("updateConsent " + map);

        serviceRequestHandler.postFormRequest("updateConsent", ApiUrls.apiPostUrl, map);
    }
}
