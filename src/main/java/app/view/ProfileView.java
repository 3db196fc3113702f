/*
 * View contract for a profile screen: loading state, content, profile name and error message.
 */
package app.view;

import app.base.BaseView;

public interface ProfileView {

    void showProfileLoading();

    void hideProfileLoading();

    void showProfileContent();

    void showProfileName(String profileName);

    void showProfileError(String msg);
}
