/*
 * Account calls that OtpPresenter implements: an OTP request, a pending-request fetch and a
 * pin-code check, each sent from a parameter map.
 */
package app.account;

import android.content.Context;

import java.util.Map;

import app.callback4.Refreshable;

public interface AccountApi extends Refreshable {
    void requestOtp(Context context, Map<String, String> map);

    void getPendingRequests(Map<String, String> map);

    void checkPinCode(Map<String, String> map);
}
