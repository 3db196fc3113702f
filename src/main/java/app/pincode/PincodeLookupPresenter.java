/*
 * Looks up location details for a pincode on behalf of a view. submitPincode shows progress,
 * builds a form request from the view's location data, fixed group fields and the pin, and posts
 * it. The listener's callbacks hide progress and then either report failure or pass the parsed
 * response to showLocation. The view is only set by the constructor, and submitPincode and both
 * callbacks return early when isDetached, so a presenter built with a null view does nothing.
 */
package app.pincode;

import app.config.HttpRequestService;
import app.config.ServiceRequestHandler;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import contract.PincodePresenter;

import kotlin.jvm.internal.Intrinsics;

import pincodeview.PincodeView;

public final class PincodeLookupPresenter implements PincodePresenter {
    private PincodeView view;

    public PincodeLookupPresenter(PincodeView view) {
        this.view = view;
    }

    /**
     * Flattens the first object of ResponseData.data into a map that keeps key order, then adds
     * the view's pincode under Pincode. For example,
     * {"ResponseData":{"data":[{"state":"A","city":"B"}]}} yields {state=A, city=B, Pincode=view's
     * pin}.
     */
    private final Map<String, String> parseResponse(String response) {
        Map<String, String> result = new LinkedHashMap<>();
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = (responseData == null ? null : responseData.optJSONArray("data")) == null ? null : responseData.optJSONArray("data").optJSONObject(0);
            Intrinsics.checkNotNull(data);
            Iterator<String> it = data.keys();
            Intrinsics.checkNotNullExpressionValue(it, "data!!.keys()");
            while (it.hasNext()) {
                String key = it.next();
                Intrinsics.checkNotNullExpressionValue(key, "it");
                String value = data.optString(key, "");
                Intrinsics.checkNotNullExpressionValue(value, "data.optString(it, \"\")");
                result.put(key, value);
            }
            PincodeView pincodeView = this.view;
            Intrinsics.checkNotNull(pincodeView);
            result.put("Pincode", pincodeView.getPincode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final PincodeView getView() {
        return this.view;
    }

    public boolean isDetached() {
        return this.view == null;
    }

    @Override
    public void submitPincode(String pinCode) {
        Intrinsics.checkNotNullParameter(pinCode, "pinCode");
        if (isDetached()) {
            return;
        }
        PincodeView baseView = this.view;
        Intrinsics.checkNotNull(baseView);
        baseView.showProgress();
        // The callbacks may run after the view is gone, so each one checks isDetached again before
        // touching it.
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (PincodeLookupPresenter.this.isDetached()) {
                    return;
                }
                PincodeView view = PincodeLookupPresenter.this.getView();
                Intrinsics.checkNotNull(view);
                view.hideProgress();
                view = PincodeLookupPresenter.this.getView();
                Intrinsics.checkNotNull(view);
                view.onLocationFailed();
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (PincodeLookupPresenter.this.isDetached()) {
                    return;
                }
                PincodeView view = PincodeLookupPresenter.this.getView();
                Intrinsics.checkNotNull(view);
                view.hideProgress();
                view = PincodeLookupPresenter.this.getView();
                Intrinsics.checkNotNull(view);
                view.showLocation(PincodeLookupPresenter.this.parseResponse(response));
            }
        });
        Map<String, String> map = new HashMap<>();
        baseView = this.view;
        Intrinsics.checkNotNull(baseView);
        map.putAll(baseView.getLocationData());
        // These fixed keys are put after putAll, so they replace any entries of the same name from
        // the view's location data. The pin is added last.
        map.put("Group", "garsalor_admin");
        map.put("SubGroup", "Manage_retailer");
        map.put("Section", "state_city_from_pin");
        baseView = this.view;
        Intrinsics.checkNotNull(baseView);
        map.put("pin", pinCode);
        // savePincode is passed as the request tag; the outcome arrives through the listener built
        // above.
        requestService.postFormRequest("savePincode", ApiUrls.apiGetUrl, map);
    }
}
