/*
 * Fetches an action URL from the short-URL service and keeps an action URL and its source code in
 * the "AppLinkManagerPref" shared preferences. requestActionUrl posts the referer URL and unique
 * code with the common request parameters. It passes the ActionUrl field from
 * ResponseData.data.results to the callback without storing it, so callers persist it with
 * saveActionUrl. getActionUrl and getUniqueCode read the two saved values, returning "" when
 * absent or when context is null.
 */
package app.shorturl;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.ServiceRequestHandler;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;

import java.util.HashMap;
import java.util.Map;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import org.json.JSONObject;

public class ShortUrlManager {

    public interface ShortUrlCallback {
        void onUrlReceived(String shortUrl);
        void onFailure();
    }

    public static void clearActionUrl(Context context) {
        if(context==null){
            return;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences("AppLinkManagerPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // clear() removes every key in this preference file, not just the two saved by
        // saveActionUrl.
        editor.clear();
        editor.apply();
        LogUtil.logError("clearActionUrlPref");
    }

    public static String getActionUrl(Context context) {
        if(context==null){
            return "";
        }
        SharedPreferences sharedPreference = context.getSharedPreferences("AppLinkManagerPref", Context.MODE_PRIVATE);
        return sharedPreference.getString(AppConstants.actionUrlKey, "");
    }

    public static String getUniqueCode(Context context) {
        if(context==null){
            return "";
        }
        SharedPreferences sharedPreference = context.getSharedPreferences("AppLinkManagerPref", Context.MODE_PRIVATE);
        // The unique code is whatever saveActionUrl stored as actionUrlSource under
        // actionUrlSourceKey.
        return sharedPreference.getString(AppConstants.actionUrlSourceKey, "");
    }

    /**
     * Unlike the other methods, this one does not check context for null before using it.
     */
    public static void requestActionUrl(Context context,String refererUrl, String uniqueCode, ShortUrlCallback callback) {
        HttpRequestService httpRequestService  = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                try {
                    JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
                    // If ResponseData or data is missing, optJSONObject returns null and the
                    // chained call throws, which the catch reports as onFailure. A missing
                    // ActionUrl instead gives "" to onUrlReceived.
                    JSONObject results = responseData.optJSONObject("data").optJSONObject("results");
                    String actionUrl = results.optString("ActionUrl");
                    callback.onUrlReceived(actionUrl);
                } catch (Exception e) {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(String tag, String error) {
                callback.onFailure();
            }
        });

        String userId = AppConstants.getUserId(context);
        Map<String, String> postParam=new HashMap<>();
        postParam.putAll(AppConstants.buildRequestParams(context));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "shorturl");
        postParam.put("Section", "getShortUrl");
        // A user id that AppUtils.hasValue rejects is sent as an empty string.
        userId=(!AppUtils.hasValue(userId))?"":userId;
        postParam.put("UserId", userId);
        postParam.put("UniqueCode", uniqueCode);
        postParam.put("RefererUrl", refererUrl);
        String requestTag = "getSourceActionUrl";
        String url = ApiUrls.apiPostUrl;
        httpRequestService.postFormRequest(requestTag, url, postParam);
    }

    public static void saveActionUrl(Context context, String actionUrl, String actionUrlSource){
        if(context==null){
            return;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences("AppLinkManagerPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(AppConstants.actionUrlKey, actionUrl);
        editor.putString(AppConstants.actionUrlSourceKey, actionUrlSource);
        // apply() writes asynchronously, so a read right after sees the new values from memory,
        // but the disk write may still be pending.
        editor.apply();
        LogUtil.logError("saveActionUrl=>"+actionUrl);
    }

}
