/*
 * Handles the reply to fetchChildUser. A JSON body is parsed into an OrderRecord and saved as the
 * session's child user, the stored child and main users are logged, and a local broadcast with the
 * action BRActivityStackClearMainRecreate is sent. The broadcast goes out for any JSON reply, even
 * one that parses to no user. Non-JSON replies and request errors are ignored, and there is no
 * callback to report them.
 */
package app.user.api;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.parser.ResponseParser;
import app.config.ServiceInteractionListener;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppUtils;
import app.util.LogUtil;

final class UserInfoListener implements ServiceInteractionListener {
    final Context context;

    UserInfoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (AppUtils.isJson(response)) {
            OrderRecord childUser = ResponseParser.instance.parseUser(response);
            if (childUser != null) {
                SessionManager.INSTANCE.saveChildUser(context, childUser);
            }

            // The reads below come after saveChildUser, so the logs show the child user just
            // stored, or the earlier one when parsing gave null.
            SessionManager sessionManager = SessionManager.INSTANCE;
            String userChildId = sessionManager.getChildUserId();
            OrderRecord savedChildUser = sessionManager.getChildUser();
            OrderRecord savedUser = sessionManager.getUser();

            LogUtil.logError("ESP child userId " + userChildId);
            LogUtil.logError("ESP child user " + (savedChildUser != null ? savedChildUser.getCustomerName() : null) + " - " + (savedChildUser != null ? savedChildUser.getMobileNo() : null));
            LogUtil.logError("ESP  user " + (savedUser != null ? savedUser.getCustomerName() : null) + " - " + (savedUser != null ? savedUser.getMobileNo() : null));

            // Sent after the session update, so any receiver that reads SessionManager sees the
            // new child user.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("BRActivityStackClearMainRecreate"));
        }
    }

    @Override
    public void onError(String tag, String error) {
    }
}
