package app.contract3;

import java.util.List;

import app.view3.SessionView;

public interface BrandFilterView extends SessionView {

    /**
     * Title shown above the brand list.
     */
    String getTitle();

    /**
     * Receives the brand names together with the price bounds and a single margin value.
     */
    void showBrands(List<String> brands, double minPrice, double maxPrice, double margin);

    void onNoBrands();
}
