/*
 * Turns JSON response strings into the app's models and ordered maps. Apart from
 * parseUploadedFile, which is static and reads a top-level "data", each public parser walks
 * ResponseData, then data, then a named array or field. Maps are built as LinkedHashMaps keyed by
 * a name field, so order follows the array, and a repeated name overwrites the earlier value in
 * its first slot. Failures are mostly absorbed: depending on where data is missing, callers get
 * null, an empty or partial map, a default, or an uncaught NullPointerException.
 */
package app.response;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.util.LogUtil;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.state.OrderRecord;

import app.model2.UserSettings;
import app.model2.ContactInfo;

import app.version.AppVersionInfo;

/**
 * Parses the JSON responses of various API requests into the app's models.
 */
public final class ResponseParser {

    /**
     * Shared instance; parseGroups reaches parseLabelValues through it, and the private
     * constructor allows no other.
     */
    public static final ResponseParser INSTANCE = new ResponseParser();
    private ResponseParser() {}
    
    /*
    Parses labels and values from a JSON array.

    Each entry is expected to be a JSON object in the format:
    {
        "label": "string",
        "val": "string"
    }*/
    private final Map<String, String> parseLabelValues(JSONArray jsonArray) {
        // Empty input returns Kotlin's read-only empty map; other input gets a new LinkedHashMap
        // in array order.
        if (jsonArray.length() == 0) return MapsKt.emptyMap();

        Map<String, String> hashMap = new LinkedHashMap<>();

        // Any failure, such as an entry without "label" or "val", ends the loop but keeps what was
        // read: [{label:"A",val:"1"},{label:"B"}] gives {A=1}.
        try {
            if (jsonArray.length() > 0) {
                int arrCount = jsonArray.length();
                for (int i = 0; i < arrCount; i++)
                    hashMap.put(jsonArray.getJSONObject(i).getString("label"),
                            jsonArray.getJSONObject(i).getString("val"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Returns "uploaded_file" from the first object in data.uploaded_files. A missing data, array
     * or first object, or malformed JSON, yields "", and a null response throws from
     * checkNotNullParameter.
     */
    public final static String parseUploadedFile(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        String filePath = "";
        try {
            JSONObject jobj = new JSONObject(response);
            JSONObject jsonObject = jobj.optJSONObject("data");
            JSONArray jsonArray = jsonObject != null ? jsonObject.optJSONArray("uploaded_files") : null;
            LogUtil.logFailure("uploaded_files >>" + jsonArray);
            filePath = jsonArray != null && jsonArray.optJSONObject(0) != null ?
                    jsonArray.optJSONObject(0).optString("uploaded_file") : null;
        } catch (JSONException e) {
            //do nothing
        }
        return filePath != null ? filePath : "";
    }

    /**
     * PARSE: GROUPS - USER SETTINGS
     */
    public final Map<String, UserSettings> parseGroups(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        Map<String, UserSettings> reviewParamsList = null;

        try {
            JSONObject jobj = new JSONObject(response);     // create a JSONObject

            JSONObject joResponseData = jobj.optJSONObject("ResponseData");
            // Malformed JSON, or a ResponseData without a "data" array (getJSONArray throws),
            // returns null before the map exists; a missing ResponseData instead gives an empty
            // map.
            JSONArray jsonArray = joResponseData != null ? joResponseData.getJSONArray("data") : null;
            reviewParamsList = new LinkedHashMap<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, arrCount = jsonArray.length(); i < arrCount; i++) {

                    UserSettings entry = new UserSettings();

                    entry.setTitle(jsonArray.optJSONObject(i).optString("BBGroupId"));
                    entry.setLabel(jsonArray.optJSONObject(i).optString("GroupName"));
                    JSONArray jsonArraySubGroup = jsonArray.optJSONObject(i).optJSONArray("SubGrp");
                    // Groups without "SubGrp" get null values rather than an empty map.
                    entry.setValues(jsonArraySubGroup != null ?
                            INSTANCE.parseLabelValues(jsonArraySubGroup) : null);

                    // Keyed by GroupName; a repeated name replaces the earlier entry but keeps its
                    // first position.
                    reviewParamsList.put(jsonArray.optJSONObject(i).optString("GroupName"), entry);
                }
            }
        } catch (JSONException je) {
            //do nothing
        }

        return reviewParamsList;
    }

    public final Map<String, AppVersionInfo> parseStates(String response){

        Intrinsics.checkNotNullParameter(response, "response");

        Map<String, AppVersionInfo> reviewParamsList = null;

        try {
            JSONObject jobj = new JSONObject(response);     // create a JSONObject

            JSONObject joResponseData = jobj.optJSONObject("ResponseData");
            JSONObject jsonObject = joResponseData != null ? joResponseData.optJSONObject("data") : null;
            JSONArray jsonArray = jsonObject != null ? jsonObject.optJSONArray("statelist") : null;
            LogUtil.logFailure("ststelist>getBBStateList >>" + jsonArray);
            // When ResponseData, data or statelist is absent, this throws NullPointerException,
            // which the JSONException handler below does not catch, so it reaches the caller.
            Intrinsics.checkNotNull(jsonArray);

            reviewParamsList = new LinkedHashMap<>(jsonArray.length());
            if (jsonArray.length() > 0) {
                for (int i = 0, arrCount = jsonArray.length(); i < arrCount; i++) {
                    AppVersionInfo entry = new AppVersionInfo();

                    // StateId, StateName and StateCode go into the installed-version, live-version
                    // and message fields of AppVersionInfo.
                    entry.setInstalledVersion(jsonArray.optJSONObject(i).optString("StateId"));
                    entry.setLiveVersion(jsonArray.optJSONObject(i).optString("StateName"));
                    entry.setMessage(jsonArray.optJSONObject(i).optString("StateCode"));

                    reviewParamsList.put(jsonArray.optJSONObject(i).optString("StateName"), entry);
                }
            }
        } catch (JSONException je) {
            //do nothing
        }

        return reviewParamsList;
    }

    public final OrderRecord parseUserData(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        OrderRecord userData = null;

        try {

            JSONObject joGSONStartupResponse = new JSONObject(response);

            JSONObject joResponseData = joGSONStartupResponse.optJSONObject("ResponseData");
            JSONObject jsonObject = joResponseData != null ? joResponseData.optJSONObject("data") : null;
            JSONObject joUserData = jsonObject != null ? jsonObject.optJSONObject("userdata") : null;

            // A record is built only when userdata is a non-empty object whose UserId passes
            // AppUtils.isPositiveNumber; otherwise null is returned. Missing keys become ""
            // through optString.
            if (joUserData != null && joUserData.length() > 0 &&
                    AppUtils.isPositiveNumber(joUserData.optString("UserId"))) {

                userData = new OrderRecord();

                userData.setUserId(joUserData.optString("UserId"));
                userData.setEmailId(joUserData.optString("EmailId"));
                userData.setMobileNo(joUserData.optString("MobileNo"));
                userData.setFName(joUserData.optString("FName"));
                userData.setCustomerName(joUserData.optString("FullName"));
                userData.setBbGroupId(joUserData.optString("BBGroupId"));
                userData.setIsPtrUser(joUserData.optString("IsPTRUser"));
                userData.setIsPtrDiscAvailable(joUserData.optString("IsPTRDiscAvailable"));
                userData.setReferralCode(joUserData.optString("ReferralCode"));
                userData.setBusinessName(joUserData.optString("BusinessName"));
                userData.setIsPanIndiaDeliver(joUserData.optString("IsPanIndiaDeliver"));
                userData.setWarehouseId(joUserData.optString("WarehouseId"));
                userData.setPinCode(joUserData.optString("PinCode"));
                userData.setStatus(joUserData.optString("Status"));
                userData.setActiveStatus(joUserData.optString("ActiveStatus"));
                userData.setApprovalStatus(joUserData.optString("ApprovalStatus"));
                userData.setRegisteredAddressId(joUserData.optString("RegisteredAddressId"));
                userData.setUserEncId(joUserData.optString("UserEncId"));
                userData.setIsHomeopathyActive(joUserData.optString("IsHomeopathicActive"));
                userData.setIsFssaiActive(joUserData.optString("IsFSSAIActive"));
            }


        } catch (JSONException e) {
            // Unlike the map parsers, any exception here, runtime ones included, turns into null.
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return userData;
    }

    public final Map<String, ContactInfo> parseRmList(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        Map<String, ContactInfo> reviewParamsList = null;

        try {
            JSONObject jobj = new JSONObject(response); // create a JSONObject
            JSONObject joResponseData = jobj.optJSONObject("ResponseData");
            JSONObject jsonObject = joResponseData != null ? joResponseData.optJSONObject("data") : null;
            // A data object without "RMs" makes getJSONArray throw JSONException, so null is
            // returned; a missing ResponseData or data reaches checkNotNull below and throws
            // NullPointerException.
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("RMs") : null;
            Intrinsics.checkNotNull(jsonArray);
           reviewParamsList = new LinkedHashMap(jsonArray.length());
            if (jsonArray.length() > 0) {
                for (int i = 0, arrCount = jsonArray.length(); i < arrCount; i++) {

                    ContactInfo entry = new ContactInfo();

                    // RMId, ParentRMId and RMName go to the third, fourth and fifth fields;
                    // entries are keyed by RMName.
                    entry.setThird(jsonArray.optJSONObject(i).optString("RMId"));
                    entry.setFourth(jsonArray.optJSONObject(i).optString("ParentRMId"));
                    entry.setFifth(jsonArray.optJSONObject(i).optString("RMName"));

                    reviewParamsList.put(jsonArray.optJSONObject(i).optString("RMName"), entry);
                }
            }
        } catch (JSONException je) {
            //do nothing
        }

        return reviewParamsList;
    }

    public final Map<String, ContactInfo> parseRegistrationSources(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        Map<String, ContactInfo> reviewParamsList = null;

        try {
            JSONObject jobj = new JSONObject(response);     // create a JSONObject
            // A response without ResponseData makes this chained call throw NullPointerException,
            // which escapes the JSONException handler; a missing data does the same at
            // checkNotNull, while a missing "registrationsourcelist" throws JSONException and
            // gives null.
            JSONObject jsonObject = jobj.optJSONObject("ResponseData").optJSONObject(
                    "data");
            JSONArray jsonArray = jsonObject != null ? jsonObject.getJSONArray("registrationsourcelist") : null;
            Intrinsics.checkNotNull(jsonArray);
            reviewParamsList = new LinkedHashMap<>(
                    jsonArray.length());
            if (jsonArray.length() > 0) {
                for (int i = 0, arrCount = jsonArray.length(); i < arrCount; i++) {
                    ContactInfo entry = new ContactInfo();
                    // Only the first and second fields are set, and entries are keyed by
                    // RegistrationSourceName.
                    entry.setFirst(jsonArray.optJSONObject(i).optString("RegistrationSourceId"));
                    entry.setSecond(jsonArray.optJSONObject(i).optString("RegistrationSourceName"));
                    reviewParamsList.put(jsonArray.optJSONObject(i).optString("RegistrationSourceName"),
                            entry);
                }
            }
        } catch (JSONException je) {
            //do nothing
        }

        return reviewParamsList;
    }

    public final boolean parseIsExists(String response) {
        Intrinsics.checkNotNullParameter(response, "response");

        boolean reviewParams = false;

        try {
            JSONObject jobj = new JSONObject(response);     // create a JSONObject
            JSONObject joResponseData = jobj.optJSONObject("ResponseData");
            JSONObject jsonObject = joResponseData != null ? joResponseData.optJSONObject("data") : null;
            // True only when data.IsExists reads as the integer 1; optInt yields 0 for a missing
            // or non-numeric value, and malformed JSON leaves the false default.
            reviewParams = (jsonObject != null && 1 == jsonObject.optInt("IsExists"));
        } catch (JSONException je) {
            //do nothing
        }

        return reviewParams;
    }

}
