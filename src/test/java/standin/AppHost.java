package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The parts of a device's system that the app leans on and Robolectric leaves to the test: it
 * creates the manifest's content providers, starts the activities the app asks for, hands bound
 * services their binder, and runs the main looper while the stand-in backend answers on the
 * request threads.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    private static Application withServices;

    /** The app's own services, each bound as the system would bind it (once per app). */
    @SuppressWarnings("unchecked")
    public static void bindServices() throws Exception {
        Application app = app();
        if (withServices == app) return;
        withServices = app;
        ServiceInfo[] services = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            if (!info.name.startsWith(app.getPackageName())) continue;
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
            Intent intent = new Intent(app, type);
            IBinder binder = Robolectric.setupService(type).onBind(intent);
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    private static Application withProviders;

    /** The content providers of the manifest (Picasso's, the FileProvider), created as at app start. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Application app = app();
        if (withProviders == app) return;
        withProviders = app;
        // As in a fresh process: no FileProvider roots kept from an earlier test's folders.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Every activity launched here, in order. */
    public static final List<Activity> launched = new ArrayList<>();

    /** Starts the activity the intent names or resolves to, through to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        installProviders();
        bindServices();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo resolved = app().getPackageManager().resolveActivity(intent, 0);
            component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        launched.add(activity);
        idle();
        return activity;
    }

    /** Starts each activity the app has asked for since the last call; the one on top at the end. */
    public static Activity follow(Activity top) throws Exception {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            // Another app's screen (a Play services picker ...) has nothing here to start.
            if (next.getComponent() == null && app().getPackageManager().resolveActivity(next, 0) == null) continue;
            Activity started = launch(next);
            if (!started.isFinishing() || top == null || top.isFinishing()) top = started;
        }
        return top;
    }

    /** Lets the app run for the given app time, starting what it asks for; the activity on top at the end. */
    public static Activity run(Activity top, long appMillis) throws Exception {
        for (long t = 0; t < appMillis; t += 250) {
            settle(250);
            top = follow(top);
        }
        return top;
    }

    /** The text of the last toast shown, plain or in a custom view; null when none. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        return firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) return text;
        }
        return null;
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

    /**
     * Waits until the main screen's home tab has built its sections from the first answer, so that
     * its later posts don't arrive after a test has left the tab; true when it did.
     */
    public static boolean waitForHome(Activity main) throws InterruptedException {
        return waitFor(() -> {
            androidx.recyclerview.widget.RecyclerView sections = main.findViewById(com.ralrerix.R.id.rvMain);
            return sections != null && sections.getAdapter() != null;
        }, 20_000);
    }

    /** Lets the given app time pass (with the request threads answering in it). */
    public static void settle(long appMillis) throws InterruptedException {
        waitFor(() -> false, appMillis);
    }

    /** The text of the latest toast, a plain one or one with the app's toast view (rs_toast_layout). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return ((TextView) toast.getView().findViewById(com.ralrerix.R.id.message)).getText().toString();
    }

    /** The app config as the app's start fetches it (ConfigStore and ApiUrls' bases); true when it came. */
    public static boolean configure() throws InterruptedException {
        boolean[] done = new boolean[1];
        new app.user.api.UserApi().fetchConfig(app(), new app.user.api.UserApi.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(boolean underMaintenance) {
            }
        });
        return waitFor(() -> done[0], 10_000);
    }
}
