/*
 * Adds to app.view3.SessionView a ready signal, an error message, and the request and consent
 * parameter maps the view supplies.
 */
package app.view;

import app.view3.SessionView;

import java.util.Map;

public interface RequestParamsView extends SessionView {

    void onParamsReady();

    Map<String, String> getRequestParams();

    void showErrorMessage(String msg);

    Map<String, String> getConsentParams();
}
