/*
 * Most public methods return when the context is null or the device is offline. They then build a
 * parameter map from AppConstants' shared params plus Group, SubGroup and Section, and give it to
 * a new ServiceRequestHandler whose listener turns the reply into a callback or stored state.
 * fetchConfig and fetchUserInfo use inline listeners that post their results to the main looper;
 * the other requests use this package's listener classes. A status-2000 user fetch updates the
 * session and then starts fetchCart. checkUserStatus also starts fetchChildUsers with no callback,
 * so that list is saved to preferences rather than returned.
 */
package app.user.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.parser.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.customer.CustomerForm;
import app.session.SessionManager;
import app.state.BusinessProfile;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import config.ConfigStore;
import connectivity.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds form requests for app config, user, cart, child-user, group, status and flash sale data
 * and posts them all to ApiUrls.apiGetUrl. The tag string given to each request is passed back to the
 * listener.
 */
public final class UserApi {

    /**
     * Result of fetchConfig: onSuccess once the config is stored, onFailure(true) when the server
     * says the app is under maintenance, onFailure(false) for any other failure.
     */
    public interface Callback {
        void onSuccess();
        void onFailure(boolean underMaintenance);
    }

    /**
     * Receives the profile parsed from a status-2000 user reply. onError covers both a failed
     * request and any other status, and both calls arrive on the main thread.
     */
    public interface UserInfoCallback {
        void onSuccess(BusinessProfile profile);
        void onError();
    }

    /**
     * Receives the raw JSON text of the child-user list. When fetchChildUsers is given null
     * instead, the list is saved to preferences.
     */
    public interface ChildUsersCallback {
        void onSuccess(String response);
        void onError();
    }

    public interface GroupListCallback {
        void onSuccess(String response);
        void onError();
    }

    /**
     * Has only a success path: a failed status request produces no call.
     */
    public interface UserStatusCallback {
        void onSuccess(String status);
    }

    public interface FlashSaleCallback {
        void onSuccess(CustomerForm customer);
        void onError();
    }

    /**
     * Fetches the app config, stores it in ConfigStore (replacing the old one) and rebuilds
     * ApiUrls from it. The callback may be null; it hears on the main thread. Like the other
     * requests here, nothing is sent when context is null or the device is offline.
     */
    public void fetchConfig(Context context, Callback callback) {
        if (context == null) return;
        if (NetworkUtils.isConnected(context)) {
            // The listener saves config with the application context, which outlives any Activity
            // passed in.
            Context appContext = context.getApplicationContext();
            HttpRequestService requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    LogUtil.logError("fetchConfig#" + error);
                    postConfigResult(callback, false, false);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    JSONObject data = null;
                    try {
                        // Invalid JSON or a missing ResponseData key throws and leaves data null;
                        // a missing data key makes optJSONObject return null without throwing.
                        data = new JSONObject(response).getJSONObject("ResponseData").optJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Status 2000 carries the config; any other status fails, and data
                    // {"Maintenance":"1"} marks the app as under maintenance.
                    boolean success = data != null && "2000".equals(app.api.parser2.ResponseParser.getStatusCode(response));
                    if (success) {
                        ConfigStore.saveConfig(appContext, data);
                        // Runs after saveConfig, so the rebuilt URLs come from the config just
                        // stored.
                        ApiUrls.reload();
                    }
                    // For example, a non-2000 status with data {"Maintenance":"1"} gives
                    // onFailure(true), and the same status with no data gives onFailure(false).
                    postConfigResult(callback, success, !success && data != null && "1".equals(data.optString("Maintenance")));
                }
            });

            Map<String, String> params = new HashMap<>();
            // The shared params go in first, so the Group, SubGroup, Section and UserId puts below
            // overwrite any keys of the same name.
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "appCommon");
            params.put("Section", "appConfig");
            params.put("UserId", AppConstants.getUserId(context));

            // The first argument is the tag handed back to the listener; this listener ignores it.
            requestHandler.postFormRequest("fetchConfig", ApiUrls.apiGetUrl, params);
        }
    }

    private void postConfigResult(Callback callback, boolean success, boolean underMaintenance) {
        // With a null callback nothing is posted, but a good config has already been saved by this
        // point.
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) callback.onSuccess();
            else callback.onFailure(underMaintenance);
        });
    }

    /**
     * Refreshes the stored user from the server, with no one waiting on the result.
     */
    public void refreshUser(Context context) {
        // fetchUserInfo calls its callback without a null check, so empty bodies are passed
        // instead of null; the session update and cart refresh still happen in postResponse.
        fetchUserInfo(context, new UserInfoCallback() {
            @Override
            public void onSuccess(BusinessProfile profile) {
            }

            @Override
            public void onError() {
            }
        });
    }

    public void fetchUserInfo(Context context, UserInfoCallback callback) {
        if (context == null) return;
        if (NetworkUtils.isConnected(context)) {
            HttpRequestService requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    // A request error reaches the caller as onError, posted to the main thread
                    // through postSuccess.
                    postSuccess(callback);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    // Parsing and saving happen in postResponse, on the main thread rather than
                    // the listener's thread.
                    postResponse(context, response, callback);
                }
            });

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "myaccount");
            params.put("Section", "listview");
            params.put("CustomerId", AppConstants.getUserId(context));
            params.put("checkemailpopup", "1");

            requestHandler.postFormRequest("userInfo", ApiUrls.apiGetUrl, params);
        }
    }

    /**
     * Posts onError to the main looper; fetchUserInfo uses it for request failures.
     */
    private void postSuccess(UserInfoCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            callback.onError();
        });
    }

    private void postResponse(Context context, String response, UserInfoCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            // Only status 2000 changes the session; any other status just calls onError.
            if ("2000".equals(app.api.parser2.ResponseParser.getStatusCode(response))) {
                OrderRecord user = ResponseParser.instance.parseUser(response);
                BusinessProfile profile = ResponseParser.instance.parseUserProfile(response);
                SessionManager sessionManager = SessionManager.INSTANCE;
                String userChildId = sessionManager.getChildUserId();
                if (user != null) {
                    // The main user is only stored while no child user is selected
                    if (AppUtils.isBlankValue(userChildId)) {
                        sessionManager.saveUser(context, user);
                    }
                } else {
                    // A status-2000 reply without a parsable user clears the session, so the reads
                    // below see the cleared state.
                    sessionManager.clearUserSession(context);
                }
                String userId = sessionManager.getUserId();
                OrderRecord savedUser = sessionManager.getUser();
                LogUtil.logError("ESP userId " + userId);
                LogUtil.logError("ESP user " + (savedUser != null ? savedUser.getCustomerName() : null) + " - " + (savedUser != null ? savedUser.getEmailId() : null));
                LogUtil.logError("ESP child user " + userChildId);
                // The caller gets the profile before fetchCart starts, so the cart reply can
                // arrive after the caller has used the profile.
                callback.onSuccess(profile);

                // Fetch cart details
                this.fetchCart(context);
            } else {
                callback.onError();
            }
        });
    }

    /**
     * Called from postResponse once the session is updated. WarehouseListener adds the reply's
     * products to CartManager, and UpdatedBy is sent as "" when no user id is stored.
     */
    public void fetchCart(Context context) {
        HttpRequestService requestHandler = new ServiceRequestHandler(new WarehouseListener(context));
        String oderedBy = SessionManager.INSTANCE.getUserId();

        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(context));
        params.put("Group", "garsalor_common");
        params.put("SubGroup", "mobileHomeApi");
        params.put("Section", "miniCartV2");
        params.put("UpdatedBy", oderedBy != null ? oderedBy : "");
        params.put("UserId", AppConstants.getUserId(context));

        requestHandler.postFormRequest("fetchCartInfo", ApiUrls.apiGetUrl, params);
    }

    public void fetchChildUser(Context context, String childId, ChildUsersCallback callback) {
        if (context == null) return;
        if (NetworkUtils.isConnected(context)) {
            // The reply goes to UserInfoListener, which saves it as the session's child user and
            // broadcasts a recreate intent.
            HttpRequestService requestHandler = new ServiceRequestHandler(new UserInfoListener(context));

            Map<String, String> params = new HashMap<>();
            // Uses buildCommonParams, where the other requests use buildRequestParams.
            params.putAll(AppConstants.buildCommonParams(context));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "User");
            params.put("Section", "fetchStoreDetails");
            params.put("UserId", childId != null ? childId : "");

            requestHandler.postFormRequest("fetchChildUserInfo", ApiUrls.apiGetUrl, params);
        }
    }

    public void fetchChildUsers(Context context, ChildUsersCallback callback) {
        if (context == null) return;
        // This main-looper handler is used by ChildUsersListener only when callback is null, to
        // save the list to preferences.
        Handler handler = new Handler(Looper.getMainLooper());
        if (NetworkUtils.isConnected(context)) {
            HttpRequestService requestHandler = new ServiceRequestHandler(new ChildUsersListener(callback, handler, context));
            String userId = SessionManager.INSTANCE.getUserId();

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "User");
            params.put("Section", "fetchChildUserList");
            // The session's user id is sent here, where the other requests send
            // AppConstants.getUserId.
            params.put("UserId", userId != null ? userId : "");

            requestHandler.postFormRequest("fetchChildUsers", ApiUrls.apiGetUrl, params);
        }
    }

    // Fetch Groups
    public void fetchGroupList(Context context, GroupListCallback callback) {
        if (context == null) return;
        if (NetworkUtils.isConnected(context)) {
            HttpRequestService requestHandler = new ServiceRequestHandler(new GroupListListener(callback));

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "appCommon");
            params.put("Section", "userGroupList");

            requestHandler.postFormRequest("fetchGroupList", ApiUrls.apiGetUrl, params);
        }
    }

    // Check User Status
    public void checkUserStatus(Context context, UserStatusCallback callback) {
        if (context == null) return;

        if (NetworkUtils.isConnected(context)) {

            // Starts a separate child-user request first. With a null callback its reply is saved
            // to preferences, and neither request waits for the other.
            this.fetchChildUsers(context, null);

            // UserStatusListener calls this callback without a null check, so it must not be null.
            HttpRequestService requestHandler = new ServiceRequestHandler(new UserStatusListener(callback));

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_common");
            params.put("SubGroup", "mobileHomeApi");
            params.put("Section", "retailerStatus");
            params.put("UserId", AppConstants.getUserId(context));

            requestHandler.postFormRequest("fetchUserStatus", ApiUrls.apiGetUrl, params);
        }
    }

    // Fetch FlashSale Info
    public void fetchFlashSale(Context context, FlashSaleCallback callback) {
        if (context == null) return;

        if (NetworkUtils.isConnected(context)) {
            HttpRequestService requestHandler = new ServiceRequestHandler(new FlashSaleListener(callback));

            Map<String, String> params = new HashMap<>();
            params.putAll(AppConstants.buildRequestParams(context));
            params.put("Group", "garsalor_front");
            params.put("SubGroup", "flash_sale");
            params.put("Section", "activeflashsale");
            params.put("BBGroupId", AppConstants.getPaymentType(context));
            params.put("WarehouseId", AppConstants.getWarehouseId(context));
            params.put("UserId", AppConstants.getUserId(context));
            params.put("flashSale_id", "");

            requestHandler.postFormRequest("flashSaleInfo", ApiUrls.apiGetUrl, params);
        }
    }
}
