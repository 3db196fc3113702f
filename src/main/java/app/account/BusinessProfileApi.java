/*
 * Fetches and updates a business profile from parameter maps built by the caller.
 */
package app.account;

import java.util.Map;

public interface BusinessProfileApi {
    void fetchBusinessDetails(Map<String, String> map);

    void updateProfile(Map<String, String> map);
}
