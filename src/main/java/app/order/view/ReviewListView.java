/*
 * Review-list screen contract on BaseView: one call shows orders as reviews, another shows catalog
 * offers.
 */
package app.order.view;

import java.util.ArrayList;
import java.util.List;
import offer.CatalogOffer;
import app.base.BaseView;
import model.Order;

public interface ReviewListView extends BaseView {

    void showReviews(ArrayList<Order> orders);

    void showOrders(List<CatalogOffer> offers);
}
