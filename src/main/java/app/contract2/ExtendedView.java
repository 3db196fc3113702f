/*
 * Declares the callbacks a screen implements so other code can drive it: loading and empty states,
 * a response with its success flag, failures and error text, state restore, messages with an
 * action, title, three detail fields, navigation by route and activity starts.
 */
package app.contract2;

import android.content.Intent;
import android.os.Bundle;

import app.model.ErrorModel;
import app.model.ResponseModel;

public interface ExtendedView {
    void onShowLoading();

    void onHideLoading();

    void onShowEmpty();

    void onResponse(boolean success, ResponseModel body);

    void onRetry();

    void onFailure(ErrorModel error);

    void onError(String message);

    void onRestoreState(Bundle savedInstanceState);

    void onShowMessage(String message, String actionText, String actionType);

    void onShowTitle(String title);

    void onCancel();

    void onShowDetails(String field1, String field2, String field3);

    void onNavigate(String route);

    void onStartActivity(Intent intent, Bundle options);
}
