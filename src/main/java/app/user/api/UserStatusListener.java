/*
 * Logs the status reply, takes its status field through parser2's ResponseParser and passes that
 * text to the callback on the listener's thread. Request errors are dropped, so in that case the
 * callback is never called.
 */
package app.user.api;

import app.api.parser2.ResponseParser;
import app.config.ServiceInteractionListener;
import app.util.LogUtil;

final class UserStatusListener implements ServiceInteractionListener {
    final UserApi.UserStatusCallback callback;

    UserStatusListener(UserApi.UserStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String tag, String response) {
        LogUtil.logError("fetchUserStatus " + response);
        String status = ResponseParser.instance.getStatusField(response);
        callback.onSuccess(status);
    }

    @Override
    public void onError(String tag, String error) {
    }
}
