package otpcontract;

import java.util.Map;

/**
 * The ePayLater OTP screen's presenter: send the OTP, then confirm the order with it.
 */
public interface EpayOtpContract {
    void requestOtp(Map<String, String> params);

    void submitOtp(Map<String, String> params);
}
