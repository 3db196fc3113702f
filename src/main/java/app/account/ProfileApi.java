/*
 * Loads profile landing data, the completion percentage and savings history from parameter maps.
 */
package app.account;

import android.content.Context;

import java.util.Map;

public interface ProfileApi {
    void fetchProfileLanding(Map<String, String> map);

    void fetchCompletionPercentage(Map<String, String> map);

    void fetchSavingsHistory(Context context, Map<String, String> map);
}
