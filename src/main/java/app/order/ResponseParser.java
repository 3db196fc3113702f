/*
 * Turns JSON response text into simple structures: lists of KeyValue entries built from arrays of
 * key/count objects, a Keyword/Title map, and two-element min/max ranges. Each method parses its
 * input on its own, and a missing items, ResponseData, data or record object, or a missing array,
 * yields an empty result or default values. Parse failures are caught, the trace is printed, and
 * whatever was built so far is returned. The class keeps no state and is reached through one
 * shared instance exposed under two names.
 */
package app.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Parses JSON responses into key-value entries, maps and value ranges.
 */
public final class ResponseParser {

    private ResponseParser() {}

    /**
     * The constructor is private, so this object is the way to reach the methods; INSTANCE below
     * is the same object under a second name.
     */
    public static final ResponseParser instance = new ResponseParser();
    public static final ResponseParser INSTANCE = instance;

    /**
     * Reads items.Brand, an array of objects with key and count, into KeyValue entries in array
     * order. Each key is trimmed, entries whose trimmed key fails AppUtils.hasValue are dropped,
     * and count is stored as text.
     */
    public final List<KeyValue> parseBrands(String jsonText) {
        List<KeyValue> brands = new ArrayList<>();
        try {
            JSONObject brandItems = new JSONObject(jsonText).optJSONObject("items");
            JSONArray brandArray = brandItems != null ? brandItems.optJSONArray("Brand") : null;
            if (brandArray != null) {
                int length = brandArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        String key = brandArray.optJSONObject(i).optString("key");
                        Intrinsics.checkNotNullExpressionValue(key, "brandArray.optJSONObject(i).optString(\"key\")");
                        // Trim characters up to and including the space from both ends
                        int start = 0;
                        int end = key.length() - 1;
                        boolean found = false;
                        // Example with key " ab ": start moves from 0 to 1 past the space, then
                        // 'a' sets found. end moves from 3 to 2 past the trailing space and stops
                        // at 'b', so substring(1, 3) gives "ab". An all-blank key ends with start
                        // past end and gives an empty substring.
                        while (start <= end) {
                            boolean isWhitespace = Intrinsics.compare(key.charAt(!found ? start : end), 32) <= 0;
                            if (!found) {
                                if (!isWhitespace) found = true;
                                else ++start;
                            } else {
                                if (!isWhitespace) break;
                                --end;
                            }
                        }
                        String trimmed = key.substring(start, end + 1);
                        if (AppUtils.hasValue(trimmed)) {
                            KeyValue kv = new KeyValue();
                            kv.setKey(trimmed);
                            // The element is fetched again by index to read count. optString turns
                            // a numeric count into its string form.
                            kv.setValue(brandArray.optJSONObject(i).optString("count"));
                            brands.add(kv);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brands;
    }

    /**
     * Walks ResponseData.data.record and copies its Keyword and Title into the map under those
     * same names. If any level is missing the map comes back empty; if record exists but lacks a
     * key, that entry holds optString's empty default.
     */
    public final Map<String, String> parseKeywordTitle(String jsonText) {
        Intrinsics.checkNotNullParameter(jsonText, "response");
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject root = new JSONObject(jsonText);
            JSONObject responseData = root.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject record = data != null ? data.optJSONObject("record") : null;
            if (record != null) {
                String keyword = record.optString("Keyword");
                Intrinsics.checkNotNullExpressionValue(keyword, "record.optString(\"Keyword\")");
                map.put("Keyword", keyword);
                String title = record.optString("Title");
                Intrinsics.checkNotNullExpressionValue(title, "record.optString(\"Title\")");
                map.put("Title", title);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns {min, max} from items.DiscountPercentMin and DiscountPercentMax, defaulting to 1 and
     * 99 when items or a key is missing. If the text does not parse, the array comes back as {0,
     * 0}, because the defaults are assigned only inside the try.
     */
    public final double[] parseDiscountRange(String jsonText) {
        Intrinsics.checkNotNullParameter(jsonText, "response");
        double[] range = new double[2];
        try {
            JSONObject root = new JSONObject(jsonText);
            JSONObject items = root.optJSONObject("items");
            range[0] = items != null ? items.optDouble("DiscountPercentMin", 1.0) : 1.0;
            range[1] = items != null ? items.optDouble("DiscountPercentMax", 99.0) : 99.0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return range;
    }

    /**
     * Same shape as parseDiscountRange but reads items.PriceMin and PriceMax, with defaults of 1
     * and 99999; unparseable text again leaves {0, 0}.
     */
    public final double[] parsePriceRange(String jsonText) {
        double[] range = new double[2];
        try {
            JSONObject root = new JSONObject(jsonText);
            JSONObject items = root.optJSONObject("items");
            range[0] = items != null ? items.optDouble("PriceMin", 1.0) : 1.0;
            range[1] = items != null ? items.optDouble("PriceMax", 99999.0) : 99999.0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return range;
    }

    /**
     * Reads items.PTRMarginPercentMin and PTRMarginPercentMax, defaulting to 1 and 99; unparseable
     * text leaves {0, 0}.
     */
    public final double[] parsePtrMarginRange(String jsonText) {
        Intrinsics.checkNotNullParameter(jsonText, "response");
        double[] range = new double[2];
        try {
            JSONObject root = new JSONObject(jsonText);
            JSONObject items = root.optJSONObject("items");
            range[0] = items != null ? items.optDouble("PTRMarginPercentMin", 1.0) : 1.0;
            range[1] = items != null ? items.optDouble("PTRMarginPercentMax", 99.0) : 99.0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return range;
    }

    /**
     * Same trimming and filtering pass as parseBrands, but over items.SchemeFreeBaseQty, returning
     * an ArrayList of KeyValue entries with each trimmed key and its count as text.
     */
    public final ArrayList<KeyValue> parseFreeBaseQty(String jsonText) {
        ArrayList<KeyValue> list = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsonText);
            JSONObject qtyItems = root.optJSONObject("items");
            JSONArray qtyArray = qtyItems != null ? qtyItems.optJSONArray("SchemeFreeBaseQty") : null;
            if (qtyArray != null) {
                int length = qtyArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        String key = qtyArray.optJSONObject(i).optString("key");
                        Intrinsics.checkNotNullExpressionValue(key, "brandArray.optJSONObject(i).optString(\"key\")");
                        int start = 0;
                        int end = key.length() - 1;
                        boolean found = false;
                        while (start <= end) {
                            boolean isWhitespace = Intrinsics.compare(key.charAt(!found ? start : end), 32) <= 0;
                            if (!found) {
                                if (!isWhitespace) found = true;
                                else ++start;
                            } else {
                                if (!isWhitespace) break;
                                --end;
                            }
                        }
                        String trimmed = key.substring(start, end + 1);
                        if (AppUtils.hasValue(trimmed)) {
                            KeyValue kv = new KeyValue();
                            kv.setKey(trimmed);
                            kv.setValue(qtyArray.optJSONObject(i).optString("count"));
                            list.add(kv);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
