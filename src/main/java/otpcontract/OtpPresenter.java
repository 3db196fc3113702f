package otpcontract;

import java.util.Map;

/**
 * The wallet-link OTP screen's presenter: send the OTP, then verify it for the wallet's token.
 */
public interface OtpPresenter {
    void requestOtp(Map<String, String> params);

    void verifyOtp(Map<String, String> params);
}
