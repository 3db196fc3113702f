/*
 * Turns a JSON response string into a list of ProductInfo items. The parser holds no state and is
 * reached through the shared instance. parseProducts walks ResponseData, then data, then
 * shopingListdetails, and copies fields from each array element onto a new ProductInfo. It also
 * works out the PTR margin and keeps only items whose display name has a value. Any missing level
 * gives an empty list, and exceptions are printed rather than thrown, so callers always get a
 * non-null list back.
 */
package app.parser3;

import java.util.ArrayList;
import java.util.List;

import app.order.ProductInfo;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductListParser {

    /**
     * The only instance, since the constructor is private.
     */
    public static final ProductListParser instance = new ProductListParser();

    private ProductListParser() { }

    /**
     * Missing string keys come back from optString as an empty string and missing number keys from
     * optInt as 0, so an absent field never throws by itself.
     */
    public final List<ProductInfo> parseProducts(final String source) {
        List<ProductInfo> data = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(source);
            JSONObject responseData = root.optJSONObject("ResponseData");
            // Each level is read with optJSONObject, which yields null when the key is absent or
            // not an object, so the chain falls through to an empty array instead of throwing.
            JSONObject payload = responseData != null ? responseData.optJSONObject("data") : null;
            JSONArray productList = payload != null
                    ? payload.optJSONArray("shopingListdetails")
                    : new JSONArray();
            // optJSONArray returns null when "data" exists but lacks the list key, which is a
            // separate case from a missing payload.
            if(productList == null) {
                productList = new JSONArray();
            }
            // An empty array skips the loop and leaves the initial empty list to be returned.
            if (productList.length() > 0) {
                data = new ArrayList<>(productList.length());
                // If an element is not a JSON object, optJSONObject(i) returns null and the next
                // call throws; the catch then returns the items already added before that element.
                for (int i = 0, n = productList.length(); i < n; ++i) {
                    ProductInfo item = new ProductInfo();
                    item.setProductId(productList.optJSONObject(i).optString("ProductId"));
                    item.setProductDisplayName(productList.optJSONObject(i).optString("DisplayName"));
                    item.setProductName(productList.optJSONObject(i).optString("ProductName"));
                    item.setProductImageLink(productList.optJSONObject(i).optString("ProductImage"));
                    item.setProductImageUrl(productList.optJSONObject(i).optString("ProductImageUrl"));
                    // BBMinQty seeds both the minimum quantity and the starting item quantity, so
                    // a new item starts at its minimum.
                    item.setBbMinQty(productList.optJSONObject(i).optInt("BBMinQty"));
                    item.setItemQuantity(productList.optJSONObject(i).optInt("BBMinQty"));
                    item.setOfferPrice(productList.optJSONObject(i).optString("OfferPrice"));
                    item.setOfferPriceText(productList.optJSONObject(i).optString("OfferPrice"));
                    item.setMrpText(productList.optJSONObject(i).optString("DiscountPercent"));
                    item.setBrandLabel(productList.optJSONObject(i).optString("DiscountPercent"));
                    item.setItemBasePrice(productList.optJSONObject(i).optString("MRP"));
                    item.setPrescriptionOtc(productList.optJSONObject(i).optString("PrescriptionOTC"));
                    item.setMinQty(productList.optJSONObject(i).optInt("DisplayRank"));
                    item.setMaxOrderQty(productList.optJSONObject(i).optInt("IsFeatured"));
                    item.setCategoryName(productList.optJSONObject(i).optString("IsRedeemable"));
                    item.setIsCourierable(productList.optJSONObject(i).optString("IsCourierable"));
                    item.setStockStatus(productList.optJSONObject(i).optString("IsFoodProduct"));
                    item.setDosageRestriction(productList.optJSONObject(i).optInt("DosageRestriction"));
                    item.setDosageAlert(productList.optJSONObject(i).optString("DosageAlert"));
                    item.setPrescriptionType(productList.optJSONObject(i).optString("IsRedeemable"));
                    item.setHsnCode(productList.optJSONObject(i).optString("LastOrderDate"));
                    item.setInteractionNote(productList.optJSONObject(i).optString("IsOutOfStock"));
                    item.setMfgCode(productList.optJSONObject(i).optString("SchemeFreeBaseQtyOfferText"));
                    String ptr = productList.optJSONObject(i).optString("PTR");
                    String ptrDiscount = productList.optJSONObject(i).optString("PTRDiscPercent");
                    item.setPtr(ptr);
                    item.setPtrDiscPercent(ptrDiscount);
                    // The margin is derived from the raw PTR and PTRDiscPercent strings by
                    // AppUtils.discountedPrice, after both are stored as-is on the item.
                    item.setPtrMarginValue(AppUtils.discountedPrice(ptr, ptrDiscount));
                    // only products with a display name are listed
                    if(AppUtils.hasValue(item.getProductDisplayName())) {
                        data.add(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
