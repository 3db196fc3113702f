package app.contract.details;

import java.util.Map;

/**
 * Shows the available filters.
 */
// Implemented by an activity (KBProductListActivity), so it does not take SessionView: its String
// getDeviceId() and getUserId() clash with Context's int ones. KeywordPresenterImpl calls only this.
public interface FilterView {


    /**
     * Filters arrive as a map from string keys to string values.
     */
    void showFilters(Map<String, String> list);

}
