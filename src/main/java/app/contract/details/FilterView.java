package app.contract.details;

import java.util.Map;

/**
 * Shows the available filters.
 */
// KeywordPresenterImpl calls only this; its implementer (KBProductListActivity) holds none of
// SessionView's members.
public interface FilterView {


    /**
     * Filters arrive as a map from string keys to string values.
     */
    void showFilters(Map<String, String> list);

}
