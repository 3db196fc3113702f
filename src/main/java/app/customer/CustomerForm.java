/*
 * Holds one customer's form fields as mutable strings for other code to fill in and read back. The
 * fields have no checks between them and no behaviour beyond get and set. sortOrder starts as "0"
 * and city, address and state start as empty strings, and their setters reject null. customerId,
 * customerName, mobile, email and gstin start null and accept null.
 */
package app.customer;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerForm {
    private String customerId;
    private String customerName;
    private String mobile;
    private String email;
    private String gstin;
    /**
     * The sort order is kept as text, so any numeric parsing is left to the code that reads it.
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

    public final void setAddress(String address) {
        // Kotlin's parameter check throws at once on null, so address, city, state and sortOrder
        // can never go back to null once the object exists.
        Intrinsics.checkNotNullParameter(address, "address");
        this.address = address;
    }

    public final void setCity(String city) {
        Intrinsics.checkNotNullParameter(city, "city");
        this.city = city;
    }

    public final void setEmail(String email) {
        // Unlike the address-style setters, this and the remaining setters store null unchanged.
        this.email = email;
    }

    public final void setState(String state) {
        Intrinsics.checkNotNullParameter(state, "state");
        this.state = state;
    }

    public final void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public final void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public final void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setSortOrder(String sortOrder) {
        Intrinsics.checkNotNullParameter(sortOrder, "sortOrder");
        this.sortOrder = sortOrder;
    }
}
