/*
 * Receives status changes with an order id and stream URL, action results, messages, completion
 * bundles, warnings and cancellation.
 */
package app.callback;

import android.os.Bundle;

public interface ServiceCallback {
    void onStatusChanged(int status, String orderId, String streamUrl);

    void onResult(String action, Bundle content);

    void onMessage(String message);

    void onComplete(Bundle content);

    void onWarning(String side);

    void onCancel();
}
