package app.customer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mutable form holder; sortOrder is kept as text and defaults to "0".
 */
public final class CustomerForm {
    private String customerId;
    private String customerName;
    private String mobile;
    private String email;
    private String gstin;
    /**
     * sortOrder, city, address and state start non-null, and their setters throw on null. The
     * other five fields start null and accept null.
     */
    private String sortOrder = "0";
    private String city = "";
    private String address = "";
    private String state = "";

    public final String getAddress() {
        return this.address;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getState() {
        return this.state;
    }

    public final String getCustomerId() {
        return this.customerId;
    }

    public final String getGstin() {
        return this.gstin;
    }

    public final String getSortOrder() {
        return this.sortOrder;
    }

    public final void setAddress(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.address = str;
    }

    public final void setCity(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.city = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    public final void setState(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.state = str;
    }

    public final void setCustomerName(String str) {
        this.customerName = str;
    }

    public final void setCustomerId(String str) {
        this.customerId = str;
    }

    public final void setGstin(String str) {
        this.gstin = str;
    }

    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setSortOrder(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.sortOrder = str;
    }
}
