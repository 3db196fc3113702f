/*
 * Serializable record of a delivery contact and address: name, mobile, email, address line, city,
 * state, pincode and landmark. It also has an int status and an action URL and image URL for
 * entries shown as tiles. Every string starts null and status starts at 0. Each of these has a
 * plain getter and setter with no checks.
 */
package app.model2;

import java.io.Serializable;
import java.util.List;

import app.order.ProductInfo;

import kotlin.collections.CollectionsKt;

/**
 * As a Serializable class, every non-transient field, items included, is written out with the
 * object. Any elements that list holds must also be serializable, or writing throws
 * NotSerializableException.
 */
public final class OrderAddress implements Serializable {
    private int status;

    private String name, mobile, email, address, city, state, pincode, landmark;
    /** Where an entry leads and its picture, for entries that are shown as tiles. */
    private String actionUrl, imageUrl;
    /**
     * items is filled from CollectionsKt.emptyList() when the object is created, and no method here replaces it.
     */
    private List<? extends ProductInfo> items = CollectionsKt.emptyList();


    public final String getLandmark() {
        return landmark;
    }

    public final String getState() {
        return state;
    }

    public final String getAddress() {
        return address;
    }

    public final String getName() {
        return name;
    }

    public final String getCity() {
        return city;
    }

    public final String getPincode() {
        return pincode;
    }

    public final String getEmail() {
        return email;
    }

    /**
     * status defaults to 0, so an unset status cannot be told apart from an explicit 0.
     */
    public final int getStatus() {
        return status;
    }

    public final String getMobile() {
        return mobile;
    }
    public final void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public final void setState(String state) {
        this.state = state;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Null unless setActionUrl has run. A caller that opens this link must handle null.
     */
    public final String getActionUrl() {
        return actionUrl;
    }

    public final void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
