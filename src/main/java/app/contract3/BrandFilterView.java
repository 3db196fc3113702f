package app.contract3;

import java.util.List;

/**
 * Implemented by activities, so the title is read as getSearchText() (Activity's getTitle() is final);
 * it declares the members of SessionView and BaseView that its presenter calls.
 */
public interface BrandFilterView {

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showLoading();

    void hideLoading();

    /**
     * Title shown above the brand list.
     */
    String getSearchText();

    /**
     * Receives the brand names together with the price bounds and a single margin value.
     */
    void showBrands(List<String> brands, double minPrice, double maxPrice, double margin);

    void onNoBrands();
}
