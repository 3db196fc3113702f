package pincodeview;

import java.util.Map;

/**
 * The pincode screen as PincodeLookupPresenter drives it: the typed pincode and the request
 * parameters go out, the resolved location (or the failure) comes back.
 */
public interface PincodeView {
    String getPincode();

    Map<String, String> getLocationData();

    void showProgress();

    void hideProgress();

    void showLocation(Map<String, String> location);

    void onLocationFailed();
}
