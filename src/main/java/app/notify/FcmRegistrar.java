/*
 * Sends the stored push token to the server as a form POST to the common API endpoint and records
 * in FcmPrefs whether the server accepted it. It returns early with a null context, when the saved
 * flag is already true, or when no token is stored. A reply sets the flag to true only when its
 * parsed success field equals "1". An error or any other value stores false, so a later call sends
 * the token again.
 */
package app.notify;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

 final public class FcmRegistrar {
     private FcmRegistrar() {
     }
     public static final FcmRegistrar instance= new FcmRegistrar();

     public static void sendFcmIdToServer(final Context context){
         if(context==null){
             return;
         }
         FcmPrefs instance= FcmPrefs.instance;
         String fcmId=instance.getFcmToken(context);
         LogUtil.logError("FCMKey=>"+fcmId);
         // nothing to do when the server already has the token or there is no token yet
         if( instance.isFcmIdSaved(context)){
             return;
         }
         if(!AppUtils.hasValue(fcmId)){
             return;
         }
         HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
             @Override
             public void onError(String tag, String error) {
                 instance.saveFcmIdSavedStatus(context, false);
             }
             @Override
             public void onSuccess(String tag, String result) {
                 instance.saveFcmIdSavedStatus(context, "1".equals(ResponseParser.getIsSuccess(result)));
             }
         });
         Map<String, String> effectiveParams = new HashMap<>();
         // The common request parameters go in first, so the fixed keys below override any of the
         // same name.
         effectiveParams.putAll(AppConstants.buildRequestParams(context));
         effectiveParams.put("Group", "garsalor_common");
         effectiveParams.put("SubGroup", "mobileApi");
         effectiveParams.put("Section", "insertGCMRegMobile");
         String userId= SessionManager.INSTANCE.getUserId();
         // A missing user id or token is sent as an empty string, so the form never carries null.
         effectiveParams.put("updateby", userId==null?"":userId);
         effectiveParams.put("GcmregKey",fcmId==null?"":fcmId);
         requestService.postFormRequest("sendFcmIdToServer", ApiUrls.apiPostUrl, effectiveParams);
     }
}
