/*
 * Refreshable callback contract that also takes an Android Context through attach.
 */
package app.support.listener;

import android.content.Context;

import app.callback4.Refreshable;

public interface ContextListener extends Refreshable {
    abstract void attach(Context context);
}
