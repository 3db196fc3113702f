/*
 * Base view that also supplies the user id, auth token and device id.
 */
package app.view3;

import app.base.BaseView;

public interface SessionView extends BaseView {
    String getUserId();

    String getAuthToken();

    String getDeviceId();
}
