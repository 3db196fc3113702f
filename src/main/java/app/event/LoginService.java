/*
 * Keeps one shared LoginService, created lazily, that fans login and logout events out to
 * registered listeners. The static getInstance and Companion.getInstance both create the instance
 * on first use and return the same one from then on. setInstance can swap it or clear it.
 * addListener and removeListener change a HashSet of listeners. notifyLoggedIn and notifyLoggedOut
 * walk that set and call the matching callback on each member.
 */
package app.event;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util.LogUtil;

public final class LoginService {

    /**
     * Stays null until the first getInstance. After setInstance(null), the next getInstance builds
     * a new service whose listener set is empty.
     */
    private static LoginService instance;
    /**
     * A HashSet drops a listener added twice (by equals and hashCode), so it is notified once, and
     * the order of notification is unspecified.
     */
    private final Set<LoginListener> listeners = new HashSet<>();

    private LoginService() {
    }

    // Kotlin default-constructor marker overload
    public LoginService(DefaultConstructorMarker marker) {
        this();
    }

    public final void notifyLoggedIn() {
        if (!listeners.isEmpty()) {
            for (LoginListener listener : listeners) {
                listener.onLoggedIn();
            }
        }
    }

    public final void notifyLoggedOut() {
        if (!listeners.isEmpty()) {
            for (LoginListener listener : listeners) {
                listener.onLoggedOut();
            }
        }
    }

    public final void addListener(LoginListener listener) {
        if (listener != null) {
            // A null listener is ignored, but the registration log line below is still written.
            listeners.add(listener);
        }
        LogUtil.logFailure("LoginServiceImpl->registered");
    }

    public final void removeListener(LoginListener listener) {
        if (listener != null) {
            // Removing a listener that was never added has no effect. Only the logging happens.
            listeners.remove(listener);
        }
        LogUtil.logFailure("LoginServiceImpl->unregistered");
    }

    public static final class Companion {
        private Companion() {
        }

        // Kotlin default-constructor marker overload
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Goes through the static getInstance, so both entry points share the single instance
         * field.
         */
        public final LoginService getInstance() {
            if (LoginService.getInstance() == null) {
                instance = new LoginService();
            }
            LoginService service = LoginService.getInstance();
            // Cannot fail here, because the previous call has just ensured the instance is
            // non-null.
            Intrinsics.checkNotNull(service);
            return service;
        }
    }

    public static final LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public static final void setInstance(LoginService instance) {
        LoginService.instance = instance;
    }

    /**
     * Built eagerly during class initialisation. Its constructor only chains to the private one.
     */
    public static final Companion Companion = new Companion(null);
}
