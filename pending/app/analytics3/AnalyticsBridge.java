/*
 * Routes analytics events and breadcrumb handlers to no-op placeholders until an
 * AnalyticsConnector becomes available through a Deferred, and then swaps in working
 * implementations. The constructor subscribes to that availability. onAnalyticsAvailable registers
 * an AnalyticsMessageListener and, under the instance lock, copies the handlers collected so far
 * into a DeferredEventLogger and replaces the event logger with a TimeoutEventLogger around a
 * FirebaseEventLogger. getEventLogger and getBreadcrumbHandler return method references bound to
 * this bridge, so each call reads the current fields and follows the swap.
 */
package app.analytics3;

import breadcrumbs.BreadcrumbHandler;
import breadcrumbs.BreadcrumbSource;
import breadcrumbs.NoOpBreadcrumbSource;

import analytics.AnalyticsConnector;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import providers.Deferred;
import providers.Provider;

import logging.FirebaseLogger;

import events.AnalyticsEventLogger;
import events.DeferredEventLogger;
import events.FirebaseEventLogger;
import events.NoOpEventLogger;
import events.TimeoutEventLogger;

public class AnalyticsBridge {

    private final Deferred<AnalyticsConnector> analyticsProvider;
    /**
     * Replaced by the DeferredEventLogger once the listener is registered; volatile so other
     * threads see the new instance.
     */
    private volatile BreadcrumbSource breadcrumbSource;
    /**
     * Handlers added while the source is still a NoOpBreadcrumbSource. It is guarded by the
     * instance lock and copied into the DeferredEventLogger at swap time.
     */
    private final List<BreadcrumbHandler> pendingHandlers;
    /**
     * Volatile because logEvent reads it without taking the lock.
     */
    private volatile AnalyticsEventLogger eventLogger;

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider) {
        this(analyticsProvider, new NoOpBreadcrumbSource(), new NoOpEventLogger());
    }

    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider,
                           BreadcrumbSource breadcrumbSource,
                           AnalyticsEventLogger logger) {
        this.analyticsProvider = analyticsProvider;
        this.breadcrumbSource = breadcrumbSource;
        this.pendingHandlers = new ArrayList<>();
        this.eventLogger = logger;
        // Subscribing last means every field is assigned before onAnalyticsAvailable can read
        // pendingHandlers or replace the source.
        subscribeToAnalytics();
    }

    private void subscribeToAnalytics() {
        analyticsProvider.whenAvailable(this::onAnalyticsAvailable);
    }

    private void logEvent(String name, Bundle params) {
        eventLogger.logEvent(name, params);
    }

    private void addBreadcrumbHandler(BreadcrumbHandler handler) {
        // Shares the lock with the swap in onAnalyticsAvailable, so a handler is either recorded
        // as pending before the swap or added straight to the DeferredEventLogger after it.
        synchronized (this) {
            if (breadcrumbSource instanceof NoOpBreadcrumbSource) {
                pendingHandlers.add(handler);
            }
            breadcrumbSource.addHandler(handler);
        }
    }

    private void onAnalyticsAvailable(Provider<AnalyticsConnector> provider) {
        FirebaseLogger.getInstance().info("AnalyticsConnector now available.");
        AnalyticsConnector connector = provider.get();
        FirebaseEventLogger firebaseLogger = new FirebaseEventLogger(connector);
        AnalyticsMessageListener listener = new AnalyticsMessageListener();

        AnalyticsConnector.ListenerRegistration registration =
                registerCrashlyticsListener(connector, listener);

        // A null registration means both the "clx" and "crash" origins failed, and the no-op
        // source and logger then stay in place.
        if(registration != null) {
            FirebaseLogger.getInstance().info("Registered Firebase Analytics listener.");
            DeferredEventLogger deferredLogger = new DeferredEventLogger();
            TimeoutEventLogger timeoutLogger =
                    new TimeoutEventLogger(firebaseLogger, 500, TimeUnit.MILLISECONDS);
            synchronized (this) {
                for (BreadcrumbHandler handler : pendingHandlers) {
                    deferredLogger.addHandler(handler);
                }
                listener.setDefaultListener(deferredLogger);
                listener.setCrashlyticsListener(timeoutLogger);
                // Both assignments happen under the lock, so no handler can slip in between
                // copying pendingHandlers and replacing the source.
                breadcrumbSource = deferredLogger;
                eventLogger = timeoutLogger;
            }
        } else {
            FirebaseLogger.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    private static AnalyticsConnector.ListenerRegistration registerCrashlyticsListener(
            AnalyticsConnector connector, AnalyticsMessageListener listener) {

        // Falls back to the "crash" origin when the "clx" origin cannot be registered.

        AnalyticsConnector.ListenerRegistration registration = connector.registerListener("clx", listener);

        // The update warning is logged only when the "crash" fallback succeeds; if that also
        // fails, null is returned.
        if(registration == null) {

            FirebaseLogger.getInstance().info("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registration = connector.registerListener("crash", listener);

            if(registration != null) {
                FirebaseLogger.getInstance().warn(
                        "A new version of the Google Analytics for Firebase SDK is now available. " +
                                "For improved performance and compatibility with Crashlytics, please update " +
                                "to the latest version.");
            }
        }
        return registration;
    }

    public AnalyticsEventLogger getEventLogger() {
        // Returns a reference to this bridge rather than the current logger, so callers that keep
        // it still reach the logger installed later.
        return this::logEvent;
    }

    public BreadcrumbSource getBreadcrumbHandler() {
        // Same indirection as getEventLogger, so handlers added later reach whichever source is
        // current at that moment.
        return this::addBreadcrumbHandler;
    }
}
