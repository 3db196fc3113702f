/*
 * Keeps one shared, lazily created notifier whose listener list is filled by addListener and
 * trimmed by removeListener or clearListeners. dispatchConnectivity turns a boolean into a call on
 * only the most recently added listener, so earlier listeners stay silent until later ones are
 * removed. Callers reach the shared object through Companion.getInstance, which creates it
 * whenever the static field is null.
 */
package connectivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide holder of connectivity listeners, reached through Companion.getInstance().
 */
public final class ConnectivityNotifier {

    public static final Companion Companion = new Companion(null);

    /**
     * Null until Companion.getInstance first runs; setInstance can replace it or set it to null,
     * and after null the next Companion.getInstance call builds a fresh, empty notifier.
     */
    private static ConnectivityNotifier instance;
    /**
     * Insertion order matters: the last element is the only listener that gets notified.
     */
    private final List<ConnectivityServiceListener> listeners;

    private ConnectivityNotifier() {
        this.listeners = new ArrayList();
    }

    public ConnectivityNotifier(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final ConnectivityNotifier getInstance() {
        return instance;
    }

    public static final void setInstance(ConnectivityNotifier connectivityNotifier) {
        instance = connectivityNotifier;
    }

    /**
     * With listeners A then B added, only B.onConnected runs; with an empty list nothing happens.
     */
    private final void notifyConnected() {
        List<ConnectivityServiceListener> list = this.listeners;
        if (!(list == null || list.isEmpty())) {
            list = this.listeners;
            list.get(list.size() - 1).onConnected();
        }
    }

    private final void notifyDisconnected() {
        List<ConnectivityServiceListener> list = this.listeners;
        if (!(list == null || list.isEmpty())) {
            list = this.listeners;
            list.get(list.size() - 1).onDisconnected();
        }
    }

    /**
     * ArrayList.add keeps duplicates, so a listener added twice needs two removeListener calls to
     * drop it.
     */
    public final void addListener(ConnectivityServiceListener iConnectivityServiceListener) {
        Intrinsics.checkNotNullParameter(iConnectivityServiceListener, "iConnectivityServiceListener");
        List<ConnectivityServiceListener> list = this.listeners;
        Intrinsics.checkNotNull(list);
        list.add(iConnectivityServiceListener);
    }

    public final void clearListeners() {
        List<ConnectivityServiceListener> list = this.listeners;
        if (!(list == null || list.isEmpty())) {
            this.listeners.clear();
        }
    }

    public final void dispatchConnectivity(boolean connected) {
        if (connected) {
            notifyConnected();
        } else {
            notifyDisconnected();
        }
    }

    public final void removeListener(ConnectivityServiceListener iConnectivityServiceListener) {
        Intrinsics.checkNotNullParameter(iConnectivityServiceListener, "iConnectivityServiceListener");
        List<ConnectivityServiceListener> list = this.listeners;
        Intrinsics.checkNotNull(list);
        // Removes the first equal entry only; an absent listener leaves the list unchanged.
        list.remove(iConnectivityServiceListener);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ConnectivityNotifier getInstance() {
            if (ConnectivityNotifier.getInstance() == null) {
                ConnectivityNotifier.setInstance(new ConnectivityNotifier(null));
            }
            return ConnectivityNotifier.getInstance();
        }
    }
}
