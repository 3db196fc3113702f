/*
 * Declares callbacks for attaching to an Android Context and for teardown.
 */
package app.presenter2;

import android.content.Context;

public interface LifecycleHost {
    void onAttach(Context context);

    void onDestroy();
}
