package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The parts of a device's system that the app leans on and Robolectric leaves to the test: it
 * starts the activities the app asks for, hands bound services their binder, and runs the main
 * looper while the stand-in backend answers on the request threads.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The app's own services, bound as the system would bind them. */
    @SuppressWarnings("unchecked")
    public static void bindServices() throws Exception {
        Application app = app();
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            if (!info.name.startsWith(app.getPackageName())) continue;
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
            IBinder binder = Robolectric.setupService(type).onBind(new Intent(app, type));
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
        }
    }

    private static Application providersOf;

    /** The content providers of the manifest (Picasso's among them), created once per app as the system would. */
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Application app = app();
        if (providersOf == app) return;
        providersOf = app;
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Starts the activity the intent names or resolves to, through to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        startProviders();
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts each activity the app has asked for since the last call; the one on top at the end. */
    public static Activity follow(Activity top) throws Exception {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            Activity started = launch(next);
            if (!started.isFinishing() || top == null || top.isFinishing()) top = started;
        }
        return top;
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets app time pass in steps, giving the request threads real time to answer in each, until
     * the condition holds; false if it doesn't within the given app time.
     */
    public static boolean waitFor(BooleanSupplier condition, long appMillis) throws InterruptedException {
        for (long t = 0; t <= appMillis; t += 50) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** Lets the given app time pass (with the request threads answering in it). */
    public static void settle(long appMillis) throws InterruptedException {
        waitFor(() -> false, appMillis);
    }
}
