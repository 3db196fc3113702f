/*
 * Checkout-screen contract on top of SessionView: it receives products with a display value, is
 * reset or given a coupon code, and supplies page number, contact, address and quantity values.
 */
package app.cart.contract;

import app.order.ProductInfo;
import app.view3.SessionView;
import java.util.List;

/**
 * User Interface to present products to be checked-out
 */
public interface CheckoutView extends SessionView {

    void showItems(List<? extends ProductInfo> items, int display);

    void reset();

    void setCoupon(String code);

    int getPageNumber();
    String getPostcode();

    String getEmail();

    String getName();

    String getAddress();

    String getPhone();

    String getCountry();

    String getCity();

    int getQuantity();
}    // interface
