/*
 * Builds a PhonePe intent-SDK transaction from a merchant parameter map and starts it for a result
 * on the given activity. The map supplies the body, checksum and API endpoint, each sent as an
 * empty string when absent. It also supplies the X-CALLBACK-URL and X-CALL-MODE header values.
 * Nothing happens if the activity is null or finishing. Any exception while building or launching
 * shows a generic error toast instead.
 */
package app.payment2;

import com.phonepe.intent.sdk.api.PhonePe;
import com.phonepe.intent.sdk.api.TransactionRequestBuilder;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.feedback.ToastHelper;

import app.util.AppUtils;
import app.util.LogUtil;

public final class PhonePeLauncher {
    public static final PhonePeLauncher instance=new PhonePeLauncher();
    private PhonePeLauncher(){}
    public final void launch(BaseActivity activity,Map<String,String> phonePeParams) {
        if(activity==null || activity.isFinishing()){
            return;
        }
        try {
            LogUtil.logError("PhonePe(Merchant):" + phonePeParams);
            HashMap<String, String> headers = new HashMap<>();
            // A null parameter map throws here inside the try, so it ends in the error toast
            // rather than escaping to the caller.
            String value=phonePeParams.get("X-CALLBACK-URL");
            headers.put("X-CALLBACK-URL", value == null ? "" : value);
            value=phonePeParams.get("X-CALL-MODE");
            headers.put("X-CALL-MODE", value == null ? "" : value);
            TransactionRequestBuilder builder= new TransactionRequestBuilder();
            builder.setData(AppUtils.nullToEmpty(phonePeParams.get("body")));
            builder.setChecksum(AppUtils.nullToEmpty(phonePeParams.get("checksum")));
            builder.setUrl(AppUtils.nullToEmpty(phonePeParams.get("apiEndPoint")));
            builder.setHeaders(headers);
            // the result comes back through the activity's onActivityResult with request code 777
            activity.startActivityForResult(PhonePe.getTransactionIntent(builder.build()), 777);
        } catch (Exception e) {
            ToastHelper.showCenterToastShort(activity,activity.getString(R.string.err_msg));
        }
    }
}
