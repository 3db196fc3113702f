package app.search5;

import java.util.ArrayList;
import java.util.List;

import app.model2.OrderAddress;

import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers reading the items.products object of a search response, keyed by ProductCategory
 * labels.
 */
public final class ProductParser {

    /**
     * Parses the JSON response and returns the product count.
     * 
     * Null-safe: This function handles JSONException - if JSON is malformed,
     * it returns 0.
     * 
     * @param response JSON API response string
     * @return Product count or 0 if parsing fails
     */
    public static final int getProductCount(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        int total = 0;
        // A missing "total" and malformed JSON both yield 0, and the value is logged either way.
        try {
            JSONObject obj = new JSONObject(response);
            total = obj.optInt("total", 0);
        } catch (Exception e) {
        }

        LogUtil.logError("getProductCount: " + total);
        return total;
    }

    /**
     * Extracts the first prioritized category key from the response.
     * 
     * Reads "firstFocus" from products object when medicine or household products exist.
     * Null-safe: Returns empty string if key is missing.
     * 
     * @param response JSON API response string
     * @return First focus category key or empty string
     */
    public static final String getFirstFocus(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        String firstFocus = "";

        try {
            JSONObject json = new JSONObject(response);

            // Get items.products object
            JSONObject products = null;
            JSONArray array = null;
            int notcCnt = 0;
            // The notc count is read first; otc is only counted when notc has no entries, since
            // either one being non-empty is enough to go on.
            if ((null != (products = json.optJSONObject("items"))) && (null != (products = products.optJSONObject("products"))) && (null != (array = products.optJSONArray(ProductCategory.N_OTC.getLabel()))))
                notcCnt = array.length();

            int otcCnt = 0;

            if (notcCnt <= 0) {
                products = null;
                if ((null != (products = json.optJSONObject("items"))) && (null != (products = products.optJSONObject("products"))) && (null != (array = products.optJSONArray(ProductCategory.OTC.getLabel()))))
                    otcCnt = array.length();
            }

            // Get first focus category key only if data exists
            if (!((notcCnt > 0) || (otcCnt > 0))) {
                return firstFocus;
            }

            // Get items.products object
            products = null;
            if ((null != (products = json.optJSONObject("items"))) && (null != (products = products.optJSONObject("products")))) {
                firstFocus = products.optString("firstFocus");
                if (null == firstFocus) {
                    firstFocus = "";
                }
            }

        } catch (Exception e) {
            // Invalid JSON format - return empty string
        }

        return firstFocus;
    }

    /**
     * Builds product category groups respecting prioritized order.
     * 
     * Explicit logic:
     * - Read "firstFocus" from the response
     * - Reorder categories so prioritized category appears first
     * - Categories without products are excluded
     * 
     * Null-safe: Invalid JSON returns empty list.
     * 
     * @param response JSON API response string
     * @return List of category groups in priority order
     */
    public static final List<OrderAddress> parseProductGroups(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        List<OrderAddress> list = new ArrayList<>();
        OrderAddress address;
        ProductCategory category;

        try {
            JSONObject json = new JSONObject(response);
            JSONObject products;
            JSONArray array;

            // Get first focus category key from response
            String firstFocus = getFirstFocus(response);

            // Check if medicine/notc products exist (categories without products are
            // excluded)
            int notcCnt = 0;
            // The response is parsed here and a second time inside getFirstFocus.
            if ((null != (products = json.optJSONObject("items"))) && (null != (products = products.optJSONObject("products"))) && (null != (array = products.optJSONArray(ProductCategory.N_OTC.getLabel()))))
                notcCnt = array.length();

            // The list is still empty at this point, so notc ends up as the only element whichever
            // branch runs.
            if (notcCnt > 0) {
                // Explicit logic for reordering: prioritized category goes first
                if (ProductCategory.N_OTC.getLabel().equals(firstFocus)) {
                    // Prioritized category is always first.
                    address = new OrderAddress();
                    // The category label is stored in the email field of OrderAddress; consumers
                    // of this list read it from there.
                    address.setEmail(ProductCategory.N_OTC.getLabel());
                    list.add(0, address);
                } else {
                    // Non-prioritized category is added to end.
                    address = new OrderAddress();
                    address.setEmail(ProductCategory.N_OTC.getLabel());
                    list.add(address);
                }
            }

            // Check if otc/household supplies products exist (categories without products
            // are excluded)
            int otcCnt = 0;
            if ((null != (products = json.optJSONObject("items"))) && (null != (products = products.optJSONObject("products"))) && (null != (array = products.optJSONArray(ProductCategory.OTC.getLabel()))))
                otcCnt = array.length();

            // Only the otc branch changes the final order. For example, with both present,
            // firstFocus "otc" gives [otc, notc], and any other value gives [notc, otc].
            if (otcCnt > 0) {
                // Explicit logic for reordering: prioritized category goes first
                if (ProductCategory.OTC.getLabel().equals(firstFocus)) {
                    // Prioritized category is always first.
                    address = new OrderAddress();
                    address.setEmail(ProductCategory.OTC.getLabel());
                    list.add(0, address);
                } else {
                    // Non-prioritized category is added to end.
                    address = new OrderAddress();
                    address.setEmail(ProductCategory.OTC.getLabel());
                    list.add(address);
                }
            }

        } catch (Exception e) {
            // Malformed JSON fails at the first parse, before anything is added, so the list comes
            // back empty.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns category label for display in search UI.
     * 
     * Maps category key to display label.
     * 
     * Returns empty string for unknown keys.
     * 
     * @param key Category key
     * @return Display label or empty string
     */
    public static final String getCategoryLabel(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        // Singular and plural keys share a label: "doctor" and "doctors" both give " in Doctors".
        // Every label starts with a space. Matching is exact and case-sensitive.
        if (Intrinsics.areEqual(key, ProductCategory.N_OTC.getLabel()) || Intrinsics.areEqual(key, ProductCategory.MEDICINE.getLabel())) {
            return " in Medicines";
        }

        if (Intrinsics.areEqual(key, ProductCategory.OTC.getLabel())) {
            return " in Household Supplies";
        }

        if (Intrinsics.areEqual(key, ProductCategory.LAB_SERVICES.getLabel()) || Intrinsics.areEqual(key, ProductCategory.LAB_SERVICE.getLabel())) {
            return " in Lab Tests";
        }

        if (Intrinsics.areEqual(key, ProductCategory.DOCTORS.getLabel()) || Intrinsics.areEqual(key, ProductCategory.DOCTOR.getLabel())) {
            return " in Doctors";
        }

        if (Intrinsics.areEqual(key, ProductCategory.ARTICLES.getLabel()) || Intrinsics.areEqual(key, ProductCategory.ARTICLE.getLabel())) {
            return " in Articles";
        }

        // Any other key, FILTER included, gives an empty label.
        return "";
    }

}
