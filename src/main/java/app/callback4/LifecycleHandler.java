/*
 * Refreshable callback that also receives start, stop and resume events, each with a Context.
 */
package app.callback4;

import android.content.Context;

public abstract interface LifecycleHandler extends Refreshable{
    void onStart(Context context);
    void onStop(Context context);
    void onResume(Context context);
}
