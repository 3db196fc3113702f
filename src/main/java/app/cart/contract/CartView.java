package app.cart.contract;

import java.util.List;

/**
 * User Interface for cart screen
 *
 * Implemented by an activity (MSFilterActivity), which takes only the members BrandFilterPresenter
 * (presenter3) reads, not all of SessionView and BaseView.
 */
public interface CartView {

    /**
     * Amounts are raw doubles; the view does its own formatting.
     */
    void showSummary(List<String> options, double current,
                     double total, double discount);

    void clearCart();

    String getBbGroupId();

    String getTotal();

    boolean isPharmacy();

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    String getAuthToken();

    String getDeviceId();

    String getPincode();
}
