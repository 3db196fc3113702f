/*
 * Callbacks a screen implements to show a request's progress, messages, title and outcome, and to
 * be handed the request parameters.
 */
package app.view;

import app.base.BaseView;

import app.state.BusinessProfile;

import java.util.Map;

public interface ApiRequestView {

    void showRequestMessage(String msg);

    void showRequestError(String msg);

    void showRequestStart();

    void sendRequestParams(Map<String, String> params);

    void showRequestResult(String sessionCode, BusinessProfile business);

    void showRequestTitle(String title);
}
