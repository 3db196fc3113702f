/*
 * Screen hooks for an OTP check: progress and input-error display, getOtp for the typed code, and
 * three outcomes after verification: failure, success with the placed orders, or no orders.
 */
package viewcontract;

import java.util.List;

import model.Order;

/**
 * What the ePayLater OTP presenter asks of its screen.
 */
public interface OtpView {
    void showLoading();

    void hideLoading();

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showInputError(int messageResId);

    String getOtp();

    void showOtpMessage(String message);

    void onVerifyFailed(String message);

    void onVerifySuccess(String title, String message, List<Order> orders);

    void onNoOrders(String message);
}
