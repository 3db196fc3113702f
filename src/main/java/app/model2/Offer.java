/*
 * Holds one offer or coupon record, and the same class also carries a bell notification. Every
 * value is kept as a string that starts null. The offer getters expose display and limit values.
 * Some setters, such as those for offer id, offer type, offer code, coupon code, end date and
 * several notification flags, store values that this class does not read back. The notification is
 * read through alias getters that map onto offer fields, so writing either side changes what the
 * other sees: setTitle and setOfferTitle share offerTitle, and setNotificationImage and
 * setImageUrl share imageUrl.
 */
package app.model2;

public final class Offer {

    /**
     * Amounts, limits and dates are stored as text. Any comparison or arithmetic needs parsing by
     * the caller, and null must be handled because nothing sets a default.
     */
    private String label, status, offerCode, offerTitle, offerId, description, discountValue,
            maxAmount, terms, startDate, endDate, offerType, discountType,priority,minAmount, couponCode, imageUrl;
    /**
     * A bell notification is read into an Offer too: these are its own fields.
     */
    private String notificationId, entryPoint, subCat, innerCat, categoryId, isHideAfterTap, isActive,
            deviceType, custUserId, isVisible, reOrderType, isReorderDone;

    public final String getLabel() {
        return label;
    }

    public final String getMinAmount() {
        return minAmount;
    }

    public final String getStatus() {
        return status;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getDiscountValue() {
        return discountValue;
    }

    public final String getTerms() {
        return terms;
    }

    public final String getMaxAmount() {
        return maxAmount;
    }

    public final String getDiscountType() {
        return discountType;
    }

    /**
     * Priority is text, so sorting offers by it as strings puts "10" before "2". Order numerically
     * only after parsing it.
     */
    public final String getPriority() {
        return priority;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public final void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public final void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setPriority(String priority) {
        this.priority = priority;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setDiscountValue(String discountValue) {
        this.discountValue = discountValue;
    }

    public final void setTerms(String terms) {
        this.terms = terms;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public final void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public final void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public final void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public final void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public final void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public final void setSubCat(String subCat) {
        this.subCat = subCat;
    }

    public final void setInnerCat(String innerCat) {
        this.innerCat = innerCat;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setIsHideAfterTap(String isHideAfterTap) {
        this.isHideAfterTap = isHideAfterTap;
    }

    public final void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public final void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public final void setCustUserId(String custUserId) {
        this.custUserId = custUserId;
    }

    public final void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public final void setReOrderType(String reOrderType) {
        this.reOrderType = reOrderType;
    }

    public final void setIsReorderDone(String isReorderDone) {
        this.isReorderDone = isReorderDone;
    }

    public final String getEntryPoint() {
        return entryPoint;
    }

    public final String getDescription() {
        return description;
    }

    // The notification's fields under the names that the notification screens read: its title
    // and image are the offer's, the timestamp is its start date, the tap action its
    // hide-after-tap flag and the target its category id.
    public final void setTitle(String title) {
        this.offerTitle = title;
    }

    public final String getTitle() {
        return offerTitle;
    }

    public final void setNotificationImage(String notificationImage) {
        this.imageUrl = notificationImage;
    }

    /**
     * Returns notificationId, not offerId. An entry built without setNotificationId gives null
     * here even if setOfferId ran.
     */
    public final String getId() {
        return notificationId;
    }

    public final String getTimestamp() {
        return startDate;
    }

    public final String getActionType() {
        return isHideAfterTap;
    }

    public final String getTargetId() {
        return categoryId;
    }

    /**
     * The OTC flag is read from subCat, so setSubCat decides it. A notification with no sub
     * category returns null.
     */
    public final String getOtcFlag() {
        return subCat;
    }
}
