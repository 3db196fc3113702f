/*
 * Callbacks for a suggestion search: showing results, reacting to start, clear and failure, and
 * supplying the current search text.
 */
package app.productsearch.contract;

import java.util.List;

import app.order.GenericInfo;

public interface GenericSaltView {
    void showSuggestions(List<GenericInfo> items);

    void onSearchCleared();

    void onSearchStarted();

    void onSearchFailed();

    String getSearchText();
}
