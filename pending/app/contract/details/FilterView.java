package app.contract.details;

import java.util.Map;

import app.view3.SessionView;

/**
 * Shows the available filters.
 */
public interface FilterView extends SessionView {


    /**
     * Filters arrive as a map from string keys to string values.
     */
    void showFilters(Map<String, String> list);

}
