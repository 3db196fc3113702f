package app.contract3;

import java.util.List;

import app.model2.OrderAddress;

/**
 * Implemented by an activity (BelveRoActivity), so it cannot take PagedView's String getTitle() or
 * SessionView's String getDeviceId(): Activity declares getTitle() and Context getDeviceId() with
 * other return types (so do getUserId's). The pan-india flag that getDeviceId carried is getPanIndia
 * here.
 */
public interface FilterView {

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showProgress();

    void hideProgress();

    String getAuthToken();

    String getPanIndia();

    String getFilterQuery();

    /**
     * selectedId marks which of the listed filters is currently chosen.
     */
    void showFilters(List<OrderAddress> filters, String selectedId);

    void applyFilters();

    void clearFilters();
}
