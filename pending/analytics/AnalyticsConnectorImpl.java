/*
 * Wraps an AppMeasurement behind the AnalyticsConnector interface as one shared instance per
 * process. getInstance builds that instance once under a class lock, and first subscribes to
 * DataCollectionEvent when tracking is on, so that later toggles reach the same measurement
 * object. logEvent and setUserProperty pass their arguments through a chain of b_2 checks and
 * return silently when any check fails; otherwise they forward the call to appMeasurement.
 * registerListener keeps at most one listener registration per origin in the concurrent handlers
 * map.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.y2_2;
import com.google.firebase.analytics.connector.internal.f_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import core.DataCollectionEvent;
import core.UserData;
import events.EventSubscriber;
import measurement.AppMeasurement;

/** Implementation of {@link AnalyticsConnector}. */
public class AnalyticsConnectorImpl implements analytics.AnalyticsConnector {

  @VisibleForTesting final AppMeasurement appMeasurement;

  @VisibleForTesting
  final Map<String, Object> handlers;

  /**
   * Declared volatile so that the unlocked first null check in getInstance sees a fully built
   * object when another thread has published it.
   */
  private static volatile analytics.AnalyticsConnector instance;

  AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.appMeasurement = appMeasurement;
    this.handlers = new ConcurrentHashMap<>();
  }

  /**
   * Retrieves an instance of {@link AnalyticsConnector}.
   *
   * @return {@link AnalyticsConnector}
   */
  @KeepForSdk
  public static analytics.AnalyticsConnector getInstance(
      UserData userData, Context context,
      EventSubscriber subscriber) {
    Preconditions.checkNotNull(userData);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());

    // This is double-checked locking: the outer check skips the lock once instance is set, and the
    // inner check stops two threads that both saw null from each building an instance.
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (userData.isDataCollectionTracked()) {
            // Runnable::run delivers each event on the posting thread. The handler takes the same
            // class lock before reading instance, so it cannot run in the middle of this
            // construction block on another thread.
            subscriber.subscribe(
                DataCollectionEvent.class,
                Runnable::run,
                (event) -> {
                  boolean enabled = ((DataCollectionEvent) event.getPayload()).enabled;
                  synchronized (AnalyticsConnectorImpl.class) {
                    ((AnalyticsConnectorImpl) Preconditions.checkNotNull(instance))
                        .appMeasurement.setDataCollectionEnabled(enabled);
                  }
                });
            // The bundle stays empty unless tracking is on, so the default-enabled flag reaches
            // the measurement object only in that case.
            bundle.putBoolean("dataCollectionDefaultEnabled", userData.isDataCollectionDefaultEnabled());
          }
          instance = new AnalyticsConnectorImpl(y2_2.u(context, null, null, null, bundle).r());
        }
      }
    }
    return instance;
  }

  /** Returns whether there are listeners registered for {@code origin}. */
  private boolean hasHandler(String origin) {
    // An empty origin gives false before the map is touched; otherwise the result is true only
    // when a registration is stored for that origin.
    return !origin.isEmpty()
        && this.handlers.containsKey(origin)
        && this.handlers.get(origin) != null;
  }

  @Override
  @KeepForSdk
  public void logEvent(String origin, String name, Bundle params) {
    // A null params becomes an empty Bundle, so the checks below and appMeasurement always receive
    // a non-null bundle.
    if (params == null) {
      params = new Bundle();
    }
    // If any of the three b_2 checks returns false, the event is dropped with no error to the
    // caller. The origin is checked first, then the name with params, then all three together.
    if (!com.google.firebase.analytics.connector.internal.b_2.f(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.d(name, params)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.c(origin, name, params)) {
      return;
    }

    // b_2.b runs only after every check passes, and it receives the same Bundle instance that is
    // then logged.
    com.google.firebase.analytics.connector.internal.b_2.b(origin, name, params);

    this.appMeasurement.logEvent(origin, name, params);
  }

  @Override
  @KeepForSdk
  public AnalyticsConnector.AnalyticsHandle registerListener (
      String origin, AnalyticsConnector.AnalyticsListener listener) {
    Preconditions.checkNotNull(listener);
    if (!com.google.firebase.analytics.connector.internal.b_2.f(origin)) {
      return null;
    }
    // A second registration for an origin that is already stored returns null and leaves the
    // existing registration in place.
    if (hasHandler(origin)) {
      return null;
    }

    AppMeasurement appMeasurement = this.appMeasurement;
    Object listenerRegistration;
    // Only "fiam", "crash" and "clx" get a registration, and "crash" and "clx" share the f_2 type.
    // Any other origin that passed b_2.f yields null and leaves handlers unchanged.
    if ("fiam".equals(origin)) {
      listenerRegistration = new com.google.firebase.analytics.connector.internal.d_2(appMeasurement, listener);
    } else if ("crash".equals(origin) || "clx".equals(origin)) {
      listenerRegistration = new f_2(appMeasurement, listener);
    } else {
      listenerRegistration = null;
    }
    if (listenerRegistration == null) {
      return null;
    }

    this.handlers.put(origin, listenerRegistration);

    return new AnalyticsHandle() {};
  }

  @Override
  @KeepForSdk
  public void setUserProperty(String origin, String name,
      Object value) {
    if (!com.google.firebase.analytics.connector.internal.b_2.f(origin)) {
      return;
    }
    if (!com.google.firebase.analytics.connector.internal.b_2.g(origin, name)) {
      return;
    }

    this.appMeasurement.setUserProperty(origin, name, value);
  }
}
