/*
 * Listener for a message, a failure text and a received string map, which also reports a count.
 */
package app.callback4;

import java.util.Map;

public interface ResultListener {
    void onMessage(String msg);

    void onFailure(String error);

    int getCount();

    void onDataReceived(Map<String, String> data);
}
