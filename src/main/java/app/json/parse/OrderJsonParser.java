/*
 * Parses an order-summary response into ProductDetails objects through one shared instance. It
 * reads the array at ResponseData.data and copies twelve string fields from each element into
 * product setters whose names do not match the JSON keys, so callers must read values by this
 * mapping. Absent or empty data yields an empty list, and a parse error is printed and swallowed.
 */
package app.json.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.product.ProductDetails;

import kotlin.jvm.internal.Intrinsics;

/**
 * helper to parse product JSON objects
 * returns ProductDetails objects into a List
 */
public final class OrderJsonParser {
    public static final OrderJsonParser INSTANCE = new OrderJsonParser();

    private OrderJsonParser() {
    }

    public final List<ProductDetails> parseOrders(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<ProductDetails> products = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(jsonInput);
            JSONObject responseData = root.optJSONObject("ResponseData");
            JSONArray records = responseData != null ? responseData.optJSONArray("data") : null;

            if (records != null && records.length() > 0) {
                int count = records.length();
                for (int i = 0; i < count; i++) {
                    ProductDetails product = new ProductDetails();
                    // Values stay as raw strings; optString gives an empty string for a missing
                    // key, so an absent field never stops the row.
                    product.setName(records.optJSONObject(i).optString("CustUserId"));
                    product.setBrand(records.optJSONObject(i).optString("OrderId"));
                    product.setDescription(records.optJSONObject(i).optString("ProductId"));
                    product.setSize(records.optJSONObject(i).optString("DisplayName"));
                    product.setColor(records.optJSONObject(i).optString("Net"));
                    product.setQuantity(records.optJSONObject(i).optString("Saving"));
                    product.setCategory(records.optJSONObject(i).optString("InvoiceNo"));
                    product.setPrice(records.optJSONObject(i).optString("GMV"));
                    product.setImageUrl(records.optJSONObject(i).optString("BillAmount"));
                    product.setDiscount(records.optJSONObject(i).optString("SavingsAmt"));
                    product.setStock(records.optJSONObject(i).optString("SavingPercent"));
                    product.setThumbnail(records.optJSONObject(i).optString("ProductCount"));

                    products.add(product);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return products;
    }
}
