package app.contract3;

import java.util.List;

import app.model2.OrderAddress;

/**
 * Implemented by an activity (BelveRoActivity), so it cannot take PagedView's getTitle() (Activity's
 * is final); it declares the members of SessionView and BaseView that SearchPresenter calls.
 */
public interface FilterView {

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showProgress();

    void hideProgress();

    String getAuthToken();

    String getDeviceId();

    String getFilterQuery();

    /**
     * selectedId marks which of the listed filters is currently chosen.
     */
    void showFilters(List<OrderAddress> filters, String selectedId);

    void applyFilters();

    void clearFilters();
}
