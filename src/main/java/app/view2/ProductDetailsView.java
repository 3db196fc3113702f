/*
 * Extends BaseView with display of feedback options grouped under string keys, a message, the
 * selected category and search query, and a last-updated value.
 */
package app.view2;

import feedback2.FeedbackOption;

import java.util.List;
import java.util.Map;

import app.base.BaseView;

public interface ProductDetailsView extends BaseView {
    void showProductGroups(Map<String, List<FeedbackOption>> itemMapGroups);
    void showMessage(String message);
    String getSelectedCategory();
    String getSearchQuery();
    void setLastUpdated(long lastupdated);

}
