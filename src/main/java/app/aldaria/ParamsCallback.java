/*
 * Receives a finished request-parameter map, as ReturnListPresenter does to start its list fetch.
 */
package app.aldaria;

import java.util.Map;

public interface ParamsCallback {
    void onParamsReady(Map<String, String> params);
}
