/*
 * Mutable holder of seven string fields with plain getters and setters. No value is validated, and
 * any field never set reads as null. Three extra getters return some of the same fields again
 * under different names.
 */
package app.model;

public class AddressDetails {
    String id;
    String phone;
    String address;
    String city;
    String state;
    String zip;
    String country;

    public String getZip() {
        return zip;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A ledger row (LedgerJsonParser) keeps its debit in city, its credit in state and the running
     * balance in zip.
     */
    public String getDebit() {
        // Returns the same field as getCity, so setCity changes this value too.
        return city;
    }

    /**
     * Returns the same field as getState, so setState changes it as well.
     */
    public String getCredit() {
        return state;
    }

    /**
     * Returns the same field as getZip, so setZip also sets the balance.
     */
    public String getBalance() {
        return zip;
    }


}
