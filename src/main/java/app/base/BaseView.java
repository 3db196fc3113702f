package app.base;

import java.util.Map;

/**
 * Root of the screens' MVP view contracts: what presenters ask of any view (progress, messages,
 * the network state, the user and the request parameters it sends with).
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();

    void showProgressDialog();

    void hideProgressDialog();

    void showError(String message);

    void showMessage(int messageResId);

    void showMessageResId(int messageResId);

    void showToast(int messageResId);

    boolean isNetworkConnected();

    boolean isNetworkAvailable();

    String getUserId();

    String getCustomerId();

    Map<String, String> getHeaders();

    Map<String, String> getDefaultParams();

    Map<String, String> getCommonParams();
}
