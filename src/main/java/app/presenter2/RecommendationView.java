/*
 * Presenter contract for loading categories and order items and posting recommendation parameters.
 */
package app.presenter2;

import java.util.Map;

import app.callback4.Refreshable;

public interface RecommendationView extends Refreshable {
    void loadCategories();

    void loadOrderItems();

    void postRecommendation(Map<String, String> params);
}
