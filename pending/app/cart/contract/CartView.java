package app.cart.contract;

import java.util.List;

/**
 * User Interface for cart screen
 *
 * Implemented by an activity (MSFilterActivity), so SessionView is not taken: Context declares
 * getUserId() and getDeviceId() with other return types. BrandFilterPresenter (presenter3) reads
 * the members below.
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

    String getPanIndia();

    String getPincode();
}
