/*
 * Contract for loading onboarding content from given form parameters, with refresh inherited from
 * Refreshable.
 */
package onboarding;

import android.content.Context;

import app.callback4.Refreshable;

import java.util.Map;

public interface OnboardingFetcher extends Refreshable {
    void fetchOnboarding(Context c, Map<String, String> postParam);
}
