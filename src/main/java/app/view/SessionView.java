/*
 * Base view contract for loading, messages and logout, and for supplying the token and session
 * code.
 */
package app.view;

import app.base.BaseView;

public interface SessionView extends BaseView {

    void showLoading();

    void showMessage(String msg);

    void onLogout();

    String getToken();

    String getSessionCode();
}
