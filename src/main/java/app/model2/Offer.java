package app.model2;

/**
 * Every offer field is a String, so amounts, dates and priority are not parsed or checked here,
 * and any of them may be null.
 */
public final class Offer {

    private String label, status, offerCode, offerTitle, offerId, description, discountValue,
            maxAmount, terms, startDate, endDate, offerType, discountType,priority,minAmount, couponCode, imageUrl;

    public final String getLabel() {
        return label;
    }

    /**
     * minAmount and maxAmount are both text, and nothing here checks that the minimum is below the
     * maximum.
     */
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
     * priority is text: compared as Strings, "10" sorts before "9", so parse it before ordering
     * offers by number.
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

}
