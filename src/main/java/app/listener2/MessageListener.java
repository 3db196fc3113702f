/*
 * Callback contract that delivers a text message together with the Context it belongs to.
 */
package app.listener2;

import android.content.Context;

import app.callback4.Refreshable;

public interface MessageListener extends Refreshable {
    void onMessage(Context context, String message);
}
