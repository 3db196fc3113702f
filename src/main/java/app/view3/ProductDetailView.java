/*
 * Contract for a product detail screen, extending SessionView for the user, token and device ids.
 * Callers read quantity, limits, price, brand, salt and names from it, and push back stock state,
 * dosage, manufacturer, attributes, salts, groups and price. onAddToCart and refresh act as
 * triggers.
 */
package app.view3;

import app.content.HomeScreenState;
import app.order.ProductInfo;

import java.util.List;
import java.util.Map;

public interface ProductDetailView extends SessionView {
    void onAddToCart();

    int getQuantity();

    void refresh();

    String getGroupId();

    int getMaxQuantity();

    void setDosage(String dosageForm);

    void setManufacturer(String name);

    String getPrice();

    String getBrand();

    String getSaltName();

    List<ProductInfo> getProducts();

    String getName();

    void setInStock(boolean inStock);

    void showAttributes(Map<String, String> attributes);

    String getProductName();

    void showSalts(List<HomeScreenState> salts);

    HomeScreenState selectSalt(HomeScreenState product);

    void addSalt(HomeScreenState productInfo);

    void setBrand(String s);

    void setSalts(List<HomeScreenState> list);

    void setPrice(String net);

    void setGroups(List<HomeScreenState> products);
}
