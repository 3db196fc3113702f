package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

    private static Application started;

    /** Every activity launched here, in order. */
    public static final List<Activity> launched = new ArrayList<>();

    /**
     * Once per app, as the system does at its start: the manifest's content providers are created
     * and the app's own services are made ready to bind.
     */
    @SuppressWarnings("unchecked")
    private static void startApp() throws Exception {
        Application app = app();
        if (started == app) return;
        started = app;
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_SERVICES | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        for (ServiceInfo service : info.services == null ? new ServiceInfo[0] : info.services) {
            if (!service.name.startsWith(app.getPackageName())) continue;
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.name);
            Intent intent = new Intent(app, type);
            IBinder binder = Robolectric.setupService(type).onBind(intent);
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), binder);
        }
    }

    /** Starts the activity the intent names or resolves to, through to resumed and visible. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws Exception {
        startApp();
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
            Activity started = launch(next);
            if (!started.isFinishing() || top == null || top.isFinishing()) top = started;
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

    /** Lets the app run for the given app time, starting what it asks for; the activity on top at the end. */
    public static Activity run(Activity top, long appMillis) throws Exception {
        for (long t = 0; t < appMillis; t += 250) {
            settle(250);
            top = follow(top);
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
