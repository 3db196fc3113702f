/*
 * Contract a form screen implements so callers can read and set the profile name, count, contact
 * fields, and progress and enabled state.
 */
package app.view2;

public interface FormView {
    String getProfileName();
    int getCount();
    void setProfileName(String data);
    void setCount(int data);
    void dismissLoading();
    String getPhone();
    String getEmail();
    void hideProgress();
    void showProgress();
    boolean isEnabled();
}
