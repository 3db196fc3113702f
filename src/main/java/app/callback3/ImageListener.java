/*
 * Callbacks reporting an operation's start, reset, completion, failure message or resulting
 * key-value items.
 */
package app.callback3;

import java.util.List;

import app.order.KeyValueItem;

public interface ImageListener {
    void onFailure(final String message);
    void onReset();
    void onStarted();
    void onCompleted();
    void onSuccess(final List<KeyValueItem> params);
}
