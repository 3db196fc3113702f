/*
 * Callback pair that ConnectivityNotifier calls on its most recently added listener.
 */
package connectivity;

public interface ConnectivityServiceListener {
    void onConnected();

    void onDisconnected();
}
