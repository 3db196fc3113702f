/*
 * Passes a group list reply to the callback as raw text, but only when it is JSON. A non-JSON
 * success makes no call at all, and a request error calls onError.
 */
package app.user.api;

import app.config.ServiceInteractionListener;
import app.util.AppUtils;

final class GroupListListener implements ServiceInteractionListener {
    final UserApi.GroupListCallback callback;

    GroupListListener(UserApi.GroupListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (AppUtils.isJson(response)) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onError(String tag, String error) {
        callback.onError();
    }
}
