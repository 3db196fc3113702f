/*
 * Selection screen contract on BaseView: receives key-value filters, a tag list, and an option
 * list.
 */
package app.review.contract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import app.base.BaseView;

public interface SelectionView extends BaseView {
    void showFilters(Map<String, String> filters);
    void showTags(List<String> tags);
    void showOptions(ArrayList<String> options);
}
