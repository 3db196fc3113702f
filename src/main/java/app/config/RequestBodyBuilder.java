/*
 * Assembles one JSON request body with up to three sections. RequestHeader holds app and device
 * fields read from a parameter map, plus the user agent and IP addresses. RequestURI holds Group,
 * SubGroup and Section. RetailParams holds either the leftover parameters or a supplied object. A
 * builder comes from create, is filled through the add methods, and is serialized by toJsonString.
 * addRetailParams removes the header and URI keys from the shared map, so it has to run after the
 * other two.
 */
package app.config;

import java.util.Map;

import app.util.CommonUtils;
import app.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBodyBuilder {
    /**
     * Shared by every add method. Putting the same section twice replaces the earlier one, so
     * addRetailParams and addRetailParamsObject overwrite each other.
     */
    private final JSONObject rawPostData;

    private RequestBodyBuilder() {
        rawPostData = new JSONObject();
    }

    public static RequestBodyBuilder create() {
        return new RequestBodyBuilder();
    }

    // strips the keys that are already sent in RequestURI and RequestHeader
    private Map<String, String> removeExcludedKeys(Map<String, String> params) {
        // These removals act on the caller's map itself, not a copy, so the caller's map loses
        // these keys.
        params.remove("Group");
        params.remove("SubGroup");
        params.remove("Section");

        params.remove("AppType");
        params.remove("AppVersion");
        params.remove("AppVersionCode");
        params.remove("DeviceId");
        params.remove("DeviceDensity");
        params.remove("DeviceDensityType");
        params.remove("DeviceHeight");
        params.remove("DeviceWidth");
        params.remove("DeviceName");
        params.remove("DeviceOsInfo");
        params.remove("NetworkIfo");
        params.remove("pan_india");
        params.remove("warehouseId");
        params.remove("pincode");
        params.remove("apppi");
        return params;
    }

    /**
     * A key missing from params yields null, and org.json's put with a null value removes the key,
     * so absent fields are left out of the header rather than sent as null.
     */
    public void addRequestHeader(Map<String, String> params) {
        try {
            JSONObject header = new JSONObject();
            header.put("AppType", params.get("AppType"));
            header.put("AppVersion", params.get("AppVersion"));
            header.put("AppVersionCode",params.get("AppVersionCode"));
            header.put("DeviceId", params.get("DeviceId"));
            header.put("DeviceDensity", params.get("DeviceDensity"));
            header.put("DeviceDensityType", params.get("DeviceDensityType"));
            header.put("DeviceHeight", params.get("DeviceHeight"));
            header.put("DeviceWidth", params.get("DeviceWidth"));
            header.put("DeviceName", params.get("DeviceName"));
            header.put("DeviceOsInfo", params.get("DeviceOsInfo"));
            header.put("NetworkIfo", params.get("NetworkIfo"));
            header.put("pan_india", params.get("pan_india"));
            header.put("warehouseId", params.get("warehouseId"));
            header.put("pincode", params.get("pincode"));
            header.put("apppi", params.get("apppi"));
            header.put("deviceClient", System.getProperty("http.agent"));
            header.put("deviceIpV6", CommonUtils.getIpAddress(false));
            header.put("deviceIpV4", CommonUtils.getIpAddress(true));

            rawPostData.put("RequestHeader", header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void addRetailParams(Map<String, String> params) {
        try {
            Map<String, String> newParams = removeExcludedKeys(params);
            JSONObject jRetailParam = new JSONObject();
            // Each remaining pair is copied as is. For example, {Group:A, itemId:7} gives
            // RetailParams {itemId:7}.
            for (Map.Entry<String, String> entry : newParams.entrySet())
                jRetailParam.put(entry.getKey(), entry.getValue());
            rawPostData.put("RetailParams", jRetailParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    void addRetailParamsObject(JSONObject jsonObject) {
        try {
            rawPostData.put("RetailParams", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    void addRequestUri(Map<String, String> params) {
        try {
            JSONObject jRequestUri = new JSONObject();
            jRequestUri.put("Group", params.get("Group"));
            jRequestUri.put("SubGroup", params.get("SubGroup"));
            jRequestUri.put("Section", params.get("Section"));
            rawPostData.put("RequestURI", jRequestUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the whole body before returning it. Sections never added are absent from the text.
     */
    String toJsonString() {
        LogUtil.logFailure("RAW_JSON->" + rawPostData);
        return rawPostData.toString();
    }
}
