package viewcontract;

/**
 * What the wallet-link OTP presenter asks of its screen.
 */
public interface PaymentOtpView {
    void showLoading();

    void hideLoading();

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showInputError(int messageResId);

    String getOtp();

    /** The wallet being linked, sent as the payment gateway and state. */
    String getPaymentMode();

    void onOtpError(String message);

    void onOtpVerified(String token);
}
