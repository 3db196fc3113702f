/*
 * Turns JSON review responses into maps and lists for display. Every method reads under
 * ResponseData.data, catches any parse or null-access exception by printing it, and returns
 * whatever it had built so far, often an empty map or list. parseReviewStatus maps error codes to
 * an IsReviewed flag, and parseRatingSummary turns per-star counts into percent_count strings. The
 * two list parsers share toReviewList, which packs each review's fields into ProductDetails
 * setters.
 */
package app.review2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import feedback2.ProductDetails;

public class ReviewParser {


    /**
     * Error code 0 copies every key of data.record into the map and sets IsReviewed to Y, 2002
     * sets N, and 2001 sets NA plus the server message. Any other code, a data value that is not
     * an object, or malformed JSON yields an empty map.
     */
    public static Map<String, String> parseReviewStatus(String contentResponse) {
        Map<String, String> reviewStatusMap = new HashMap<>();
        try {
            JSONObject contentJsonObject = new JSONObject(contentResponse);
            Object isDataObj=contentJsonObject.optJSONObject("ResponseData").opt("data");
            if(isDataObj instanceof JSONObject){
                JSONObject dd = contentJsonObject.optJSONObject("ResponseData").optJSONObject("data");

                if("0".equalsIgnoreCase(dd.optString("error_code"))){
                    JSONObject ratingJsonObj = contentJsonObject.optJSONObject("ResponseData").optJSONObject("data").optJSONObject("record");
                    Iterator<String> keys = ratingJsonObj.keys();
                    while(keys.hasNext() ) {
                        String key = keys.next();
                        reviewStatusMap.put(key, ratingJsonObj.optString(key));
                        // Set inside the loop, so an empty record leaves IsReviewed absent rather
                        // than Y.
                        reviewStatusMap.put("IsReviewed", "Y");
                    }
                } else if("2002".equalsIgnoreCase(dd.optString("error_code"))) {
                    reviewStatusMap.put("IsReviewed", "N");
                }else if("2001".equalsIgnoreCase(dd.optString("error_code"))) {
                    reviewStatusMap.put("IsReviewed", "NA");
                    LogUtil.logError("setCurrentCustomerReview "+dd.optString("message"));

                    reviewStatusMap.put("message", dd.optString("message"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return reviewStatusMap;
    }

    /**
     * Truncates to a whole percent: 3 of 7 gives 42.857 and returns 42, while a zero or negative
     * numerator returns 0 without dividing.
     */
    private static int ratioPercent(double numerator, double denominator) {
        return (int) (numerator > 0 ? ((numerator / denominator) * 100) : 0);
    }

    /**
     * Each RatingN entry is percent_count; for example, FiveRatingCount 3 with totalRatingCount 4
     * gives Rating5 = 75_3. AvgRating comes from the server's avgRatings field. A missing
     * statistic object yields an empty map.
     */
    public static Map<String, String> parseRatingSummary(String contentResponse) {
        Map<String, String> ratingMap = new HashMap<>();
        try {

            JSONObject contentJsonObject = new JSONObject(contentResponse);
            Object isStatisticObj=contentJsonObject.optJSONObject("ResponseData").optJSONObject("data").opt("statistic");
            if(isStatisticObj instanceof JSONObject){
                JSONObject ratingJsonObj = contentJsonObject.optJSONObject("ResponseData").optJSONObject("data").optJSONObject("statistic");

                double totalRating = ratingJsonObj.optDouble("totalRatingCount");
                double oneRating = ratingJsonObj.optDouble("OneRatingCount");
                double twoRating = ratingJsonObj.optDouble("TwoRatingCount");
                double threeRating = ratingJsonObj.optDouble("ThreeRatingCount");
                double fourRating = ratingJsonObj.optDouble("FourRatingCount");
                double fiveRating = ratingJsonObj.optDouble("FiveRatingCount");

                // Weighted star average rounded to one decimal by scaling by ten, rounding and
                // dividing back, so 4.26 becomes 4.3.
                double avgRating = Math.round(((fiveRating*5) + (fourRating*4) + (threeRating*3) + (twoRating*2) + (oneRating*1)) / totalRating * 10.0) / 10.0;
                LogUtil.logError("totalRating:"+totalRating);
                LogUtil.logError("avgRating:"+avgRating);

                ratingMap.put("Rating5", String.valueOf(ratioPercent(fiveRating, totalRating)).concat("_").concat(String.valueOf((int)fiveRating)));
                ratingMap.put("Rating4", String.valueOf(ratioPercent(fourRating, totalRating)).concat("_").concat(String.valueOf((int)fourRating)));
                ratingMap.put("Rating3", String.valueOf(ratioPercent(threeRating, totalRating)).concat("_").concat(String.valueOf((int)threeRating)));
                ratingMap.put("Rating2", String.valueOf(ratioPercent(twoRating, totalRating)).concat("_").concat(String.valueOf((int)twoRating)));
                ratingMap.put("Rating1", String.valueOf(ratioPercent(oneRating, totalRating)).concat("_").concat(String.valueOf((int)oneRating)));

                ratingMap.put("TotalRating", String.valueOf((int) totalRating));
                ratingMap.put("AvgRating", String.valueOf(ratingJsonObj.optDouble("avgRatings")));
                ratingMap.put("totalReviews", String.valueOf((int) ratingJsonObj.optDouble("totalReviews")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ratingMap;
    }

    /**
     * All three known tabs read the same items array; any other tab, or a null tab, returns an
     * empty list.
     */
    public static List<ProductDetails> parseReviewList(String contentResponse, String reviewTab) {
        List<ProductDetails> reviewList = new ArrayList<>();
        try {

            JSONObject dd = new JSONObject(contentResponse).optJSONObject("ResponseData").optJSONObject("data");

            JSONArray itemsArray = null;
            switch (reviewTab) {
                case "all":
                    itemsArray = dd.optJSONArray("items");
                    break;
                case "latest":
                    itemsArray = dd.optJSONArray("items");
                    break;
                case "rating":
                    itemsArray = dd.optJSONArray("items");
                    break;
                default:
                    return reviewList;
            }

            // Assigned only after a successful read, so an exception in toReviewList leaves the
            // empty list in place.
            reviewList = toReviewList(itemsArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reviewList;
    }

    /**
     * Returns a map whose single key is the tab name for the three known tabs; an unknown tab
     * produces an empty map.
     */
    public static Map<String, List<ProductDetails>> parseReviewsByTab(String contentResponse, String reviewTab) {
        Map<String, List<ProductDetails>> reviewMap = new HashMap<>();
        try {
            JSONObject dd = new JSONObject(contentResponse).optJSONObject("ResponseData").optJSONObject("data");
            switch (reviewTab) {
                case "all":
                    reviewMap.put(reviewTab, toReviewList(dd.optJSONArray("items")));
                    break;
                case "latest":
                    reviewMap.put(reviewTab, toReviewList(dd.optJSONArray("items")));
                    break;
                case "rating":
                    reviewMap.put(reviewTab, toReviewList(dd.optJSONArray("items")));
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reviewMap;
    }

    /**
     * Null or empty input returns an empty list. Fields go into ProductDetails slots as follows:
     * ReviewId in code, Review in brand, ReviewTitle in image, Rating in price, CustFullName in
     * name and UpdatedDate in category.
     */
    private static List<ProductDetails> toReviewList(JSONArray jsonArray) {
        List<ProductDetails> list = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {

            ProductDetails pd = new ProductDetails();
            pd.setCode(jsonArray.optJSONObject(i).optString("ReviewId"));
            // Review text and title fall back to an empty string when AppUtils.hasValue rejects
            // them.
            pd.setBrand(AppUtils.hasValue(jsonArray.optJSONObject(i).optString("Review")) ? jsonArray.optJSONObject(i).optString("Review") : "");
            pd.setImage(AppUtils.hasValue(jsonArray.optJSONObject(i).optString("ReviewTitle")) ? jsonArray.optJSONObject(i).optString("ReviewTitle") : "");

            Object ratingObj=jsonArray.optJSONObject(i).opt("Rating");
            // Only a Rating parsed as Double or Integer is used; a rating sent as a string such as
            // "4", or a missing rating, becomes 0.
            pd.setPrice((ratingObj instanceof Double || ratingObj instanceof Integer)?(float)jsonArray.optJSONObject(i).optDouble("Rating"):0);

            pd.setName(jsonArray.optJSONObject(i).optString("CustFullName"));
            pd.setCategory(jsonArray.optJSONObject(i).optString("UpdatedDate"));
            list.add(pd);
        }
        return list;
    }
}
