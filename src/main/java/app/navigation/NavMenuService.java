package app.navigation;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Observer service that notifies registered listeners when the nav menu changes.
 */
public final class NavMenuService {

    private static NavMenuService instance;

    /**
     * This is a HashSet, so registering the same listener twice keeps one entry and it is notified
     * once. Notification order is not defined. Registering or unregistering from inside
     * onNavMenuChanged makes the iteration throw ConcurrentModificationException.
     */
    private final Set<NavMenuListener> listeners = new HashSet<>();

    private NavMenuService() { }

    /** Add a listener to receive nav menu change notifications. Safe to call multiple times. */
    public final void registerListener(@Nullable NavMenuListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        LogUtil.logFailure("NavMenuServiceImpl->registered");
    }

    /** Remove a previously registered listener. Safe to call even if not registered. */
    public final void unregisterListener(@Nullable NavMenuListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
        LogUtil.logFailure("NavMenuServiceImpl->unregistered");
    }

    /** Notify all registered listeners. */
    public final void notifyListeners() {
        if (!listeners.isEmpty()) {
            for (NavMenuListener l : listeners) {
                l.onNavMenuChanged();
            }
        }
    }

    public static final class Companion {
        private Companion() { }
        /**
         * Creates the service on the first call. setInstance can swap or clear it, and doing so
         * drops every registered listener.
         */
        public final NavMenuService getInstance() {
            if (NavMenuService.getInstance() == null) {
                setInstance(new NavMenuService());
            }
            NavMenuService s = NavMenuService.getInstance();
            Intrinsics.checkNotNull(s);
            return s;
        }
    }

    /**
     * Returns null until Companion.getInstance or setInstance has run.
     */
    public static NavMenuService getInstance() {
        // Created on first use, for the Kotlin callers as for the companion's.
        if (instance == null) instance = new NavMenuService();
        return instance;
    }

    public static void setInstance(NavMenuService instance) {
        NavMenuService.instance = instance;
    }

    public static final Companion companion = new Companion();
}
