/*
 * Keeps one shared map from string keys to OTP listeners and sends each event to every listener in
 * it. dispatchOtp hands each one a received code, and callbacks asks each one to hide its timer.
 * Registering an existing key replaces its listener, and unregistering an absent key does nothing.
 */
package app.otp;

import java.util.HashMap;
import java.util.Map;

public class OtpListenerRegistry {

    private static final OtpListenerRegistry instance = new OtpListenerRegistry();

    /**
     * HashMap iteration order is unspecified, so both broadcast methods notify listeners in no
     * fixed order.
     */
    Map<String, OtpListenerRegistry.OtpListener> listeners;

    private OtpListenerRegistry() {
        this.listeners = new HashMap<>();
    }

    public static OtpListenerRegistry getInstance() {
        return instance;
    }

    // Tells every registered listener to hide its timer.
    public void callbacks() {
        if (listeners.isEmpty()) {
            return;
        }
        for (Map.Entry<String, OtpListener> entry : listeners.entrySet()) {
            entry.getValue().hideTimer();
        }
    }

    public void dispatchOtp(String otp) {
        if (listeners.isEmpty()) {
            return;
        }
        for (Map.Entry<String, OtpListener> each : listeners.entrySet()) {
            each.getValue().onOtpReceived(otp);
        }
    }

    public void register(String key, OtpListener listener) {
        listeners.put(key, listener);
    }

    public void unregister(String key) {
        listeners.remove(key);
    }

    public interface OtpListener {

        void onOtpReceived(String otp);

        void hideTimer();
    }
}
