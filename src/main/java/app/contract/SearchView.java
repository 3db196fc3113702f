/*
 * Session view that can also show a title and hand back a list of string items.
 */
package app.contract;

import java.util.List;

import app.view3.SessionView;

public interface SearchView extends SessionView {
    void showTitle(String message);
    List<String> getItems();
}
