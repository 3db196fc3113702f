package app.cart.model;

import java.util.ArrayList;
import java.util.List;

import app.model2.OrderAddress;
import app.order.ProductInfo;

/**
 * One row of the server cart screen: the deal products, the cart products or the messages about
 * products the server took out. sectionType is a code of app.cart3.SectionType.
 */
public final class CartSection {
    private int sectionType;
    private List<? extends ProductInfo> products = new ArrayList<>();
    private List<OrderAddress> removedItems = new ArrayList<>();

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public List<? extends ProductInfo> getProducts() {
        return products;
    }

    public void setProducts(List<? extends ProductInfo> products) {
        this.products = products;
    }

    public List<OrderAddress> getRemovedItems() {
        return removedItems;
    }

    public void setRemovedItems(List<OrderAddress> removedItems) {
        this.removedItems = removedItems;
    }

}
