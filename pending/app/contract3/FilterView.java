package app.contract3;

import java.util.List;

import app.model2.OrderAddress;
import app.view3.SessionView;

public interface FilterView extends PagedView, SessionView {

    String getFilterQuery();

    /**
     * selectedId marks which of the listed filters is currently chosen.
     */
    void showFilters(List<OrderAddress> filters, String selectedId);

    void applyFilters();

    void clearFilters();
}
