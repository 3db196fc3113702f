/*
 * Sends a parameter-map request, either on its own or with an Android Context.
 */
package app.account;

import android.content.Context;

import java.util.Map;

public interface PostRequestHandler {
    void sendRequest(Map<String, String> map);

    void sendRequestWithContext(Context context, Map<String, String> map);
}
