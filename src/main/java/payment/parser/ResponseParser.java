/*
 * Parses JSON response strings whose payload sits under ResponseData.data into flat string maps or
 * a single string. Each method walks the nested objects with optJSONObject, so an absent level
 * gives null instead of throwing, then copies every key of the target object into a map through
 * getString. The methods differ in which object they read and in what they return when an
 * exception occurs: null, the map as filled so far, or an empty map. Each call parses its string
 * afresh, and no state is shared between calls.
 */
package payment.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import app.util.LogUtil;

import org.json.JSONObject;

public final class ResponseParser {
    /**
     * Sole instance, since the constructor is private; parseMobikwikDetails is the only instance
     * method, so it is reached through this.
     */
    public static final ResponseParser INSTANCE = new ResponseParser();

    private ResponseParser() {
    }

    /**
     * Reads ResponseData.data.TokenDetails. For
     * {"ResponseData":{"data":{"TokenDetails":{"a":"1"}}}} it returns {a=1}; for
     * {"ResponseData":{}} it returns an empty map; if parsing or getString throws, it returns
     * null.
     */
    public static final HashMap<String, String> parseTokenDetails(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject details = responseData != null ? responseData.optJSONObject("data") : null;
            if (details != null) {
                details = details.optJSONObject("TokenDetails");
            }
            if (details != null) {
                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = details.getString(key);
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads ResponseData.data.userData. There is no null check before keys(), so a missing level
     * throws inside the try and the method returns null rather than an empty map.
     */
    public static final HashMap<String, String> parseUserDetails(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject details = responseData != null ? responseData.optJSONObject("data") : null;
            if (details != null) {
                details = details.optJSONObject("userData");
            }
            JSONObject userData = details;
            Iterator<String> keys = userData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = userData.getString(key);
                hashMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hashMap;
    }

    /**
     * Reads ResponseData.data.gatewayDetails; a missing level gives an empty map, and any
     * exception gives null.
     */
    public static final HashMap<String, String> parseGatewayDetails(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject details = responseData != null ? responseData.optJSONObject("data") : null;
            if (details != null) {
                details = details.optJSONObject("gatewayDetails");
            }
            if (details != null) {
                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = details.getString(key);
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks the same path as parseGatewayDetails, but after an exception it returns the map as
     * filled so far, so malformed JSON yields an empty map rather than null.
     */
    public static final HashMap<String, String> parseGatewayDetailsQuiet(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject details = responseData != null ? responseData.optJSONObject("data") : null;
            if (details != null) {
                details = details.optJSONObject("gatewayDetails");
            }
            if (details != null) {
                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = details.getString(key);
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * Reads ResponseData.data.gatewayDetails.FormData.PaytmPgMerchantDetails, guarding each level;
     * after an exception the map is returned as filled so far.
     */
    public static final HashMap<String, String> parsePaytmDetails(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject gatewayDetails = data != null ? data.optJSONObject("gatewayDetails") : null;
            JSONObject formData = gatewayDetails != null ? gatewayDetails.optJSONObject("FormData") : null;
            JSONObject merchantDetails = formData != null ? formData.optJSONObject("PaytmPgMerchantDetails") : null;
            if (merchantDetails != null) {
                Iterator<String> keys = merchantDetails.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = merchantDetails.getString(key);
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }

    /**
     * The LinkedHashMap keeps the order in which keys() yielded the keys. On failure the partly
     * filled map is discarded and MapsKt.emptyMap() is returned instead.
     */
    public static final Map<String, String> parseGatewayDetailsOrEmpty(String response) {
        // The declared return type is Map, not HashMap, so both this map and the empty map
        // returned on failure fit it.
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject details = responseData != null ? responseData.optJSONObject("data") : null;
            if (details != null) {
                details = details.optJSONObject("gatewayDetails");
            }
            if (details != null) {
                Iterator<String> keys = details.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = details.getString(key);
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            // Kotlin's emptyMap is read-only, so a caller that puts into the result after a
            // failure gets an UnsupportedOperationException.
            return MapsKt.emptyMap();
        }
    }

    /**
     * Merges RazorpayMerchantDetails, read from ResponseData.data.gatewayDetails.FormData, with
     * the name, description and image fields of ResponseData.data. After an exception the map is
     * returned as filled so far.
     */
    public static final HashMap<String, String> parseRazorpayDetails(String response) {
        HashMap hashMap = new HashMap();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject jsonData = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject merchantDetails = null;
            // Walks again from the root to reach the gateway branch, separately from jsonData,
            // which stays at the data level.
            JSONObject gatewayResponseData = json.optJSONObject("ResponseData");
            JSONObject gatewayData = gatewayResponseData != null ? gatewayResponseData.optJSONObject("data") : null;
            JSONObject gatewayDetails = gatewayData != null ? gatewayData.optJSONObject("gatewayDetails") : null;
            JSONObject formData = gatewayDetails != null ? gatewayDetails.optJSONObject("FormData") : null;
            if (formData != null) {
                merchantDetails = formData.optJSONObject("RazorpayMerchantDetails");
            }
            // Both objects are needed, because the merchant keys come from one and the three extra
            // fields from the other; if either is missing, the map comes back empty.
            if (jsonData == null || merchantDetails == null) {
                return hashMap;
            }
            Iterator<String> keys = merchantDetails.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = merchantDetails.getString(key);
                hashMap.put(key, value);
            }
            // optString gives "" for an absent key, and these puts overwrite any merchant key with
            // the same name. For example, data {"name":"X"} adds name=X, description="" and
            // image="".
            String name = jsonData.optString("name");
            hashMap.put("name", name);
            String description = jsonData.optString("description");
            hashMap.put("description", description);
            String image = jsonData.optString("image");
            hashMap.put("image", image);
            // The merged map is logged as text, after all keys are in.
            LogUtil.logError("mMerchantDetails ".concat(String.valueOf(hashMap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Reads ResponseData.data.userData.transactionId. It returns null if a level is missing or
     * parsing fails, and "" if userData exists but has no transactionId, since optString defaults
     * to "".
     */
    public static final String parseTransactionId(String response) {
        String transactionId = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject userData = data != null ? data.optJSONObject("userData") : null;
            if (userData != null) {
                transactionId = userData.optString("transactionId");
            }
            return transactionId;
        } catch (Exception e) {
            e.printStackTrace();
            return transactionId;
        }
    }

    /**
     * Reads ResponseData.data.gatewayDetails.FormData.MobikwikMerchantDetails, guarding each level
     * like parsePaytmDetails; after an exception it returns the map as filled so far.
     */
    public final HashMap<String, String> parseMobikwikDetails(String response) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject gatewayDetails = data != null ? data.optJSONObject("gatewayDetails") : null;
            JSONObject formData = gatewayDetails != null ? gatewayDetails.optJSONObject("FormData") : null;
            JSONObject merchantDetails = formData != null ? formData.optJSONObject("MobikwikMerchantDetails") : null;
            if (merchantDetails != null) {
                Iterator<String> keys = merchantDetails.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = merchantDetails.getString(key);
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            return hashMap;
        }
    }
}
