/*
 * Holds one process-wide instance, created lazily by the synchronized getInstance, through which
 * one part of the app registers a ServiceCallback and another fetches it; setCallback replaces any
 * earlier listener.
 */
package app.callback;

public class CallbackHolder {
    private static CallbackHolder instance;
    private ServiceCallback listener;
    private boolean isMainActivityOn;

    private CallbackHolder() {
    }

    public synchronized static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public ServiceCallback getCallback() {
        return listener;
    }

    public void setCallback(ServiceCallback listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean isMainActivityOn) {
        this.isMainActivityOn = isMainActivityOn;
    }
}
