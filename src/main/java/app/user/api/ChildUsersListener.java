/*
 * Handles the child-user list reply. A JSON body goes to the callback when one was given;
 * otherwise it is saved with PreferenceManager2.saveChildUsers in a task posted to the handler.
 * Non-JSON replies are dropped, and a request error only reaches a non-null callback.
 */
package app.user.api;

import android.content.Context;
import android.os.Handler;

import app.config.ServiceInteractionListener;
import app.prefs.PreferenceManager2;
import app.util.AppUtils;

final class ChildUsersListener implements ServiceInteractionListener {
    final UserApi.ChildUsersCallback callback;
    final Handler handler;
    final Context context;

    ChildUsersListener(UserApi.ChildUsersCallback callback, Handler handler, Context context) {
        this.callback = callback;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onSuccess(String tag, String response) {
        if (AppUtils.isJson(response)) {
            if (callback != null) {
                callback.onSuccess(response);
            } else {
                // fetchChildUsers builds this handler on the main looper, so the save runs on the
                // main thread.
                handler.post(() -> {
                    PreferenceManager2.INSTANCE.saveChildUsers(context, response);
                });
            }
        }
    }

    @Override
    public void onError(String tag, String error) {
        if (callback != null) {
            callback.onError();
        }
    }
}
