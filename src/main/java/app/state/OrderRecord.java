/*
 * Holds one order's details and the signed-in account's fields as String values in a serializable
 * record. Every field is private and reached through a getter and a setter that only read or
 * assign, with no parsing, validation or defaults, so a field stays null until it is set. Fields
 * named for amounts, dates and flags are text too, and converting them is left to whoever reads
 * them.
 */
package app.state;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the stream identifier is derived from the class shape
 * and changes when a field or non-private method is added or removed. Records written before such
 * a change then fail to read back with InvalidClassException. equals and hashCode come from
 * Object, so two records match only when they are the same instance.
 */
public final class OrderRecord implements Serializable {
    private String orderId;
    /**
     * total, tax, discount and shippingFee are separate texts. Nothing here sums or cross-checks
     * them, so total need not match any combination of the others.
     */
    private String total;
    private String invoiceNumber;
    private String paymentId;
    /**
     * Text rather than an int. A value of 3 is stored as a one-character string, and sorting these
     * values as strings puts 10 before 9.
     */
    private String quantity;
    private String vendorName;
    /**
     * Stored as received, with no formatting helper; createdAt and updatedAt are likewise raw
     * text.
     */
    private String deliveryDate;
    private String status;
    private String courier;
    private String trackingId;
    private String tax;
    private String discount;
    private String shippingFee;
    private String paymentMode;
    private String remarks;
    /**
     * A separate value from the account's userId below; no accessor here links or compares the
     * two.
     */
    private String customerId;
    private String currency;
    private String createdAt;
    private String updatedAt;
    /**
     * Free text, independent of registeredAddressId; setting one leaves the other as it was.
     */
    private String address;
    private String couponCode;
    /**
     * A single string, not a list. This class never splits or parses it.
     */
    private String items;
    /*
     * The signed-in account's fields: the session user that EncryptedPrefs stores and
     * SessionManager holds.
     */
    private String userId;
    private String emailId;
    private String mobileNo;
    /**
     * Separate from customerName, and neither is derived from the other. Its accessors are named
     * getFName and setFName.
     */
    private String fName;
    private String customerName;
    private String bbGroupId;
    /**
     * isPtrUser, isPtrDiscAvailable, isPanIndiaDeliver, isHomeopathyActive and isFssaiActive are
     * Strings, so they can hold null as well as any text. A caller testing them compares strings
     * and decides what null means.
     */
    private String isPtrUser;
    private String isPtrDiscAvailable;
    private String referralCode;
    private String businessName;
    private String isPanIndiaDeliver;
    private String warehouseId;
    private String pinCode;
    private String activeStatus;
    private String approvalStatus;
    private String registeredAddressId;
    private String afterLoginPopup;
    private String dob;
    /**
     * Stored apart from userId; this class does not derive one from the other.
     */
    private String userEncId;
    private String isHomeopathyActive;
    private String isFssaiActive;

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

    /**
     * Returns the raw items text, not a collection.
     */
    public final String getItems() {
        return items;
    }

    public final String getShippingFee() {
        return shippingFee;
    }

    /**
     * Like every setter here, it overwrites without conditions; null and empty strings are stored
     * as given.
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

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String s) {
        userId = s;
    }

    public final String getEmailId() {
        return emailId;
    }

    public final void setEmailId(String s) {
        emailId = s;
    }

    public final String getMobileNo() {
        return mobileNo;
    }

    public final void setMobileNo(String s) {
        mobileNo = s;
    }

    public final String getFName() {
        return fName;
    }

    public final void setFName(String s) {
        fName = s;
    }

    public final String getCustomerName() {
        return customerName;
    }

    public final void setCustomerName(String s) {
        customerName = s;
    }

    public final String getBbGroupId() {
        return bbGroupId;
    }

    public final void setBbGroupId(String s) {
        bbGroupId = s;
    }

    public final String getIsPtrUser() {
        return isPtrUser;
    }

    public final void setIsPtrUser(String s) {
        isPtrUser = s;
    }

    public final String getIsPtrDiscAvailable() {
        return isPtrDiscAvailable;
    }

    public final void setIsPtrDiscAvailable(String s) {
        isPtrDiscAvailable = s;
    }

    public final String getReferralCode() {
        return referralCode;
    }

    public final void setReferralCode(String s) {
        referralCode = s;
    }

    public final String getBusinessName() {
        return businessName;
    }

    public final void setBusinessName(String s) {
        businessName = s;
    }

    public final String getIsPanIndiaDeliver() {
        return isPanIndiaDeliver;
    }

    public final void setIsPanIndiaDeliver(String s) {
        isPanIndiaDeliver = s;
    }

    public final String getWarehouseId() {
        return warehouseId;
    }

    public final void setWarehouseId(String s) {
        warehouseId = s;
    }

    public final String getPinCode() {
        return pinCode;
    }

    public final void setPinCode(String s) {
        pinCode = s;
    }

    public final String getActiveStatus() {
        return activeStatus;
    }

    public final void setActiveStatus(String s) {
        activeStatus = s;
    }

    public final String getApprovalStatus() {
        return approvalStatus;
    }

    public final void setApprovalStatus(String s) {
        approvalStatus = s;
    }

    public final String getRegisteredAddressId() {
        return registeredAddressId;
    }

    public final void setRegisteredAddressId(String s) {
        registeredAddressId = s;
    }

    public final String getAfterLoginPopup() {
        return afterLoginPopup;
    }

    public final void setAfterLoginPopup(String s) {
        afterLoginPopup = s;
    }

    public final String getDob() {
        return dob;
    }

    public final void setDob(String s) {
        dob = s;
    }

    public final String getUserEncId() {
        return userEncId;
    }

    public final void setUserEncId(String s) {
        userEncId = s;
    }

    public final String getIsHomeopathyActive() {
        return isHomeopathyActive;
    }

    public final void setIsHomeopathyActive(String s) {
        isHomeopathyActive = s;
    }

    public final String getIsFssaiActive() {
        return isFssaiActive;
    }

    public final void setIsFssaiActive(String s) {
        isFssaiActive = s;
    }
}
