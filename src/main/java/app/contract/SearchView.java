package app.contract;

import java.util.List;

import app.base.BaseView;

/**
 * Adds a title and an item list on top of BaseView.
 */
public interface SearchView extends BaseView {
    void showTitle(String message);
    List<String> getItems();
}
