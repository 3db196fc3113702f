/*
 * Declares two eligibility requests that each take the caller's parameter map, plus the
 * Refreshable hook.
 */
package app.aldaria;

import app.callback4.Refreshable;

import java.util.Map;

public interface ReturnEligibilityContract extends Refreshable {

    void checkReturnPercent(Map<String, String> params);

    void checkReturnEligibility(Map<String, String> params);
}
