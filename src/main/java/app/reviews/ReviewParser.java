/*
 * Reads the ResponseData.data.items array of a response either as ProductInfo objects with id,
 * image URL and display name, or as ReviewItem objects that add rating, title and review text.
 * Both methods catch every exception, print it and return the entries built before the failure.
 */
package app.reviews;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.order.ProductInfo;

/** Parses product and review lists found under {@code ResponseData.data.items}. */
public final class ReviewParser {

    public static final ReviewParser INSTANCE = new ReviewParser();

    private ReviewParser() {}

    public final List<ProductInfo> parseProducts(String response) {
        List<ProductInfo> productList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            // The chain has no null checks, so a missing ResponseData, data or items node throws
            // NullPointerException, and the catch turns that into an empty list.
            JSONArray jsonArray =
                    obj.optJSONObject("ResponseData")
                            .optJSONObject("data")
                            .optJSONArray("items");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                ProductInfo product = new ProductInfo();
                // A non-object element leaves json null, so the next call throws and the list ends
                // at the previous element.
                JSONObject json = jsonArray.optJSONObject(i);
                product.setProductId(json.optString("ProductId"));
                product.setProductImageUrl(ApiUrls.imageBaseUrl + json.optString("ProductImage"));
                product.setProductDisplayName(json.optString("DisplayName"));
                productList.add(product);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    public final List<ReviewItem> parseReviews(String response) {
        List<ReviewItem> reviewList = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray jsonArray =
                    obj.optJSONObject("ResponseData")
                            .optJSONObject("data")
                            .optJSONArray("items");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                ReviewItem reviewItem = new ReviewItem();
                JSONObject json = jsonArray.optJSONObject(i);
                reviewItem.setProductId(json.optString("ProductId"));
                // The image name is prefixed with ApiUrls.imageBaseUrl, so an absent ProductImage
                // still leaves the base URL on its own.
                reviewItem.setImage(ApiUrls.imageBaseUrl + json.optString("ProductImage"));
                reviewItem.setDisplayName(json.optString("DisplayName"));
                // Rating falls back to "0" whenever AppUtils.hasValue rejects the string that was
                // read.
                String rating =
                        AppUtils.hasValue(json.optString("Rating"))
                                ? json.optString("Rating")
                                : "0";
                reviewItem.setRating(rating);
                reviewItem.setReviewTitle(json.optString("ReviewTitle"));
                reviewItem.setReview(json.optString("Review"));
                reviewList.add(reviewItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reviewList;
    }
}
