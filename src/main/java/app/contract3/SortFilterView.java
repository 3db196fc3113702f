package app.contract3;

import java.util.List;

/**
 * Implemented by activities, so the title is read as getKeyword() (Activity's getTitle() is final);
 * it declares the members of SessionView and BaseView that its presenter calls.
 */
public interface SortFilterView {

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showLoading();

    void hideLoading();

    String getKeyword();

    /**
     * Receives the sort labels with the discount bounds and the EAN list.
     */
    void showSorts(List<String> sorts, double minDiscount, double maxDiscount, List<String> eansList);

    void onNoSorts();
}
