/*
 * Holds one reviewed product's display name, image link, rating, review title, review text and
 * product id, all as strings set after the no-argument constructor.
 */
package app.reviews;

/** A product together with its review details. */
public final class ReviewItem {

    private String displayName;
    private String review;
    /**
     * ReviewParser stores "0" here when the response has no usable rating.
     */
    private String rating;
    private String reviewTitle;
    /**
     * ReviewParser sets this to the full image URL, with the base URL included.
     */
    private String image;
    private String productId;

    public ReviewItem() {}

    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getReview() {
        return this.review;
    }

    public final String getRating() {
        return this.rating;
    }

    public final String getReviewTitle() {
        return this.reviewTitle;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setRating(String rating) {
        this.rating = rating;
    }

    public final void setReview(String review) {
        this.review = review;
    }

    public final void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }
}
