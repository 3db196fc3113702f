package app.contract3;

import java.util.List;

import app.view3.SessionView;

public interface SortFilterView extends SessionView {

    String getTitle();

    /**
     * Receives the sort labels with the discount bounds and the EAN list.
     */
    void showSorts(List<String> sorts, double minDiscount, double maxDiscount, List<String> eansList);

    void onNoSorts();
}
