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
    private final String paymentMode;
    private final String deliveryAddress;
    private final String message;
    private final String message2;
    private final String message3;

    public Order(JSONObject json) {
        orderId = json.optString("OrderId");
        orderType = json.optString("OrderType");
        referenceNumber = json.optString("OrderNumber");
        amount = json.optString("Amount", "0");
        productCount = json.optString("TotalItems", "0");
        paymentMode = json.optString("PaymentMode");
        deliveryAddress = json.optString("DeliveryAddress");
        message = json.optString("Message");
        message2 = json.optString("Message2");
        message3 = json.optString("Message3");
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

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    /** The thank-you page's lines for this order. */
    public String getMessage() {
        return message;
    }

    public String getMessage2() {
        return message2;
    }

    public String getMessage3() {
        return message3;
    }
}
