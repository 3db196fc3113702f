/*
 * Has the same single-method callback shape as ParamsCallback, for a ready parameter map.
 */
package app.aldaria;

import java.util.Map;

public interface ParamsListener {
    void onParamsReady(Map<String, String> params);
}
