/*
 * Sets up process-wide services when the application starts. Before `onCreate`,
 * `attachBaseContext` wraps the base context with the stored language, and a static block enables
 * vector resources. `onCreate` then stores the application in a static field, registers WebEngage
 * activity callbacks, and starts Firebase. It passes the FCM token to WebEngage when the token
 * task completes, opens the user and child sessions, and installs a crash handler. It also
 * registers a listener that records through `AmountLimitHelper` whether `MainActivity` is in the
 * foreground.
 */
package com.ralrerix.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import app.user.api.CrashHandler;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralrerix.base.ui.MainActivity;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import app.session.SessionManager;

import app.util.LanguageHelper;

import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.DefaultConstructorMarker;

import helper.AmountLimitHelper;

public final class RalreRix extends MultiDexApplication {
    /**
     * Holds the application context, assigned in `onCreate`; `getInstance` and
     * `Companion.getContext` return null if called before then.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context instance;

    public static final Companion Companion = new Companion(null);
    private static final String TAG = RalreRix.class.getSimpleName();

    public static final class Companion {
        private Companion() {}

        /**
         * The marker argument is ignored; the shared `Companion` instance is built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Context getContext() {
            return getInstance();
        }
    }

    static {
        // Runs once when the class loads, before any activity of this application inflates vector
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final Context getInstance() {
        return instance;
    }

    /**
     * Only MainActivity changes the foreground flag. It is set on resume and cleared on pause and
     * on destroy, so the flag is false while MainActivity sits in the background.
     */
    private static final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (activity instanceof MainActivity) {
                AmountLimitHelper.INSTANCE.setInForeground(activity, true);
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (activity instanceof MainActivity) {
                AmountLimitHelper.INSTANCE.setInForeground(activity, false);
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (activity instanceof MainActivity) {
                AmountLimitHelper.INSTANCE.setInForeground(activity, false);
            }
        }
    }

    /**
     * Called when the FCM token task completes, whether it succeeded or not; `getResult` throws on
     * a failed task, and the catch only prints it, so WebEngage keeps no registration ID.
     */
    private static void registerFcmToken(@NonNull Task task) {
        try {
            String token = (String) task.getResult();
            WebEngage.get().setRegistrationID(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(@NonNull Context base) {
        // The language context must be applied here, before `onCreate`, so that every resource
        // lookup made through this application uses the language from `getLanguage2`.
        super.attachBaseContext(LanguageHelper.onAttachWithLanguage(base, LanguageHelper.getLanguage2(base)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned right after `super.onCreate`, so the later setup steps and anything they
        // trigger already see a non-null instance.
        instance = this;
        //WebEngage Integration
        WebEngageConfig webengageConfig = new WebEngageConfig.Builder()
            .setWebEngageKey("YOUR_WEBENGAGE_LICENSE_CODE")
            .setDebugMode(true)
            .build();
        registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this, webengageConfig));
        FirebaseApp.initializeApp(this);
        // The token arrives asynchronously, so the WebEngage registration may happen after
        // `onCreate` has returned.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(RalreRix::registerFcmToken);
        SessionManager sessionManager = SessionManager.INSTANCE;
        // The user session is opened before the child session.
        sessionManager.initUserSession(this);
        sessionManager.initChildSession(this);
        // Replaces the default handler for uncaught exceptions on every thread that has no handler
        // of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }
}
