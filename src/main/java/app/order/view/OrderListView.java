/*
 * Order-list screen contract on SessionView: the caller drives loading state, pages of cart
 * sections, order details with totals, address and history lists, and errors, and reads title,
 * subtitle, id, status, count and an enabled flag.
 */
package app.order.view;

import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.view3.SessionView;
import java.util.List;
import app.cart.model.CartSection;

public interface OrderListView extends SessionView {

    String getTitle();
    void showLoading();
    void hideLoading();
    void showDetails(CartSection cartSection);

    /**
     * Totals arrive preformatted as strings alongside the chosen order.
     */
    void showOrderDetails(String totalItems,String totalDiscount,String totalPayable,
                          String totalshipping, ProductInfo selectedOrder);
    void showItems(List<OrderAddress> orderAddresses);

    void showPage(List<CartSection> cartSections, int page);
    void showMessage(String message);
    String getSubtitle();

    String getId();
    void onError(String errorMessage);

    void showHistory(List<OrderAddress> orderAddresses);

    String getStatus();

    int getCount();

    void setFilter(String message);

    boolean isEnabled();

    void onCartCleared();
}
