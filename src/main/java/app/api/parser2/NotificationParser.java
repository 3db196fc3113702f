/*
 * Turns a JSON response string into a list of Offer objects. It reads the ResponseData object,
 * takes its data array and copies each element's fields into a new Offer, one element at a time.
 * When the text is not valid JSON, or ResponseData or data is missing or has the wrong type, the
 * result is an empty list instead of an exception. The class holds no state, so its single shared
 * instance can serve any number of calls.
 */
package app.api.parser2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.Offer;

public final class NotificationParser {

    /**
     * Created eagerly and returned unchanged by getInstance; the private constructor prevents any
     * other instance.
     */
    public static final NotificationParser instance = new NotificationParser();

    public static NotificationParser getInstance() {
        return instance;
    }

    private NotificationParser() {
    }

    /**
     * Always returns a list and never null; a JSONException from parsing the input is swallowed,
     * and the list built up to that point is returned, which for unparseable text is empty.
     */
    public final List<Offer> parse(String response) {
        List<Offer> liOffers = new ArrayList<>();
        try {
            JSONObject jObj = new JSONObject(response);

            // The instanceof test fails when ResponseData is absent, null or not an object, so
            // each of those cases skips straight to the return.
            if (jObj.has("ResponseData") && jObj.opt("ResponseData") instanceof JSONObject){
                JSONObject jsonObject = jObj.optJSONObject("ResponseData");
                JSONArray data = null;
                if (jsonObject != null) {
                    data = jsonObject.optJSONArray("data");
                }

                if (data != null) {
                    int len = data.length();
                    for (int i = 0; i < len; i++) {
                        // optString returns "" for a missing key, so every field of an Offer built
                        // here is a string rather than null.
                        Offer offer = new Offer();
                        offer.setNotificationId(data.optJSONObject(i).optString("NotificationId"));
                        offer.setTitle(data.optJSONObject(i).optString("Title"));
                        offer.setDescription(data.optJSONObject(i).optString("Description"));
                        offer.setStartDate(data.optJSONObject(i).optString("StartDate"));
                        offer.setEndDate(data.optJSONObject(i).optString("EndDate"));
                        offer.setEntryPoint(data.optJSONObject(i).optString("EntryPoint"));
                        offer.setNotificationImage(data.optJSONObject(i).optString("NotificationImage"));
                        offer.setSubCat(data.optJSONObject(i).optString("Sub_Cat"));
                        offer.setInnerCat(data.optJSONObject(i).optString("Inner_Cat"));
                        offer.setCategoryId(data.optJSONObject(i).optString("Category_Id"));
                        offer.setIsHideAfterTap(data.optJSONObject(i).optString("IsHideAfterTap"));
                        offer.setIsActive(data.optJSONObject(i).optString("IsActive"));
                        offer.setDeviceType(data.optJSONObject(i).optString("DeviceType"));
                        offer.setCustUserId(data.optJSONObject(i).optString("CustUserId"));
                        offer.setIsVisible(data.optJSONObject(i).optString("IsVisible"));
                        offer.setReOrderType(data.optJSONObject(i).optString("ReOrderType"));
                        offer.setIsReorderDone(data.optJSONObject(i).optString("IsReorderDone"));
                        liOffers.add(offer);
                    }
                }
            }

        } catch (JSONException ignored) {
        }
        return liOffers;
    }

}
