package app.state;

import java.io.Serializable;

/**
 * All amounts and counts (total, tax, discount, shippingFee, quantity) are Strings, so arithmetic
 * needs parsing. Any field may be null until its setter runs. Serializable without a
 * serialVersionUID, so changing the fields breaks deserializing previously stored records.
 */
public final class OrderRecord implements Serializable {
    private String orderId;
    private String total;
    private String invoiceNumber;
    private String paymentId;
    private String quantity;
    private String vendorName;
    private String deliveryDate;
    private String status;
    private String courier;
    private String trackingId;
    private String tax;
    private String discount;
    private String shippingFee;
    private String paymentMode;
    private String remarks;
    private String customerId;
    private String currency;
    private String createdAt;
    private String updatedAt;
    private String address;
    private String couponCode;
    /**
     * A single String, not a list; any structure inside it is up to the code that sets it.
     */
    private String items;

    public final String getInvoiceNumber() {
        return invoiceNumber;
    }

    public final String getTrackingId() {
        return trackingId;
    }

    public final String getRemarks() {
        return remarks;
    }

    public final String getPaymentMode() {
        return paymentMode;
    }

    public final String getCustomerId() {
        return customerId;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getStatus() {
        return status;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final String getTax() {
        return tax;
    }

    public final String getPaymentId() {
        return paymentId;
    }

    public final String getAddress() {
        return address;
    }

    public final String getCouponCode() {
        return couponCode;
    }

    public final String getTotal() {
        return total;
    }

    public final String getDeliveryDate() {
        return deliveryDate;
    }

    public final String getVendorName() {
        return vendorName;
    }

    public final String getCourier() {
        return courier;
    }

    public final String getDiscount() {
        return discount;
    }

    public final String getItems() {
        return items;
    }

    public final String getShippingFee() {
        return shippingFee;
    }

    /**
     * Setters store the value as given, null or empty included; nothing here checks formats or
     * ties fields together.
     */
    public final void setCustomerId(String s) {
        customerId = s;
    }

    public final void setCurrency(String s) {
        currency = s;
    }

    public final void setStatus(String s) {
        status = s;
    }

    public final void setCreatedAt(String s) {
        createdAt = s;
    }

    public final void setVendorName(String s) {
        vendorName = s;
    }

    public final void setUpdatedAt(String s) {
        updatedAt = s;
    }

    public final void setCourier(String s) {
        courier = s;
    }

    public final void setOrderId(String s) {
        orderId = s;
    }

    public final void setDiscount(String s) {
        discount = s;
    }

    public final void setItems(String s) {
        items = s;
    }
    public final void setShippingFee(String s) {
        shippingFee = s;
    }

    public final void setQuantity(String s) {
        quantity = s;
    }

    public final void setTax(String s) {
        tax = s;
    }

    public final void setPaymentId(String s) {
        paymentId = s;
    }

    public final void setAddress(String s) {
        address = s;
    }

    public final void setCouponCode(String s) {
        couponCode = s;
    }

    /**
     * Not derived from tax, discount, shippingFee or quantity here. Each is set on its own and
     * they can disagree.
     */
    public final void setTotal(String s) {
        total = s;
    }

    public final void setDeliveryDate(String s) {
        deliveryDate = s;
    }

    public final void setInvoiceNumber(String s) {
        invoiceNumber = s;
    }

    public final void setTrackingId(String s) {
        trackingId = s;
    }

    public final void setRemarks(String s) {
        remarks = s;
    }

    public final void setPaymentMode(String s) {
        paymentMode = s;
    }
}
