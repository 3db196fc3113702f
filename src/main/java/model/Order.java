package model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One order placed from the cart or paid later, read from an order entry of the server's answer.
 * Serializable, because order lists travel to the thank-you and pay-success screens as extras.
 */
public final class Order implements Serializable {
    private final String orderId;
    private final String orderType;
    private final String referenceNumber;
    private final String amount;
    private final String productCount;

    public Order(JSONObject json) {
        orderId = json.optString("OrderId");
        orderType = json.optString("OrderType");
        referenceNumber = json.optString("OrderNumber");
        amount = json.optString("OrderAmount", "0");
        productCount = json.optString("ProductCount", "0");
    }

    public String getOrderId() {
        return orderId;
    }

    /** "P" for medicine, "O" or "M" for OTC. */
    public String getOrderType() {
        return orderType;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getProductCount() {
        return productCount;
    }
}
