package standin;

import android.app.Activity;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import app.api.parser.ResponseParser;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.user.api.UserApi;
import backend.Backend;
import backend.Json;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Base of the tests that need the stand-in backend (stubs/backend): it is started once per JVM,
 * before the first such test class, and its data is put back as it was at start before each class, on the address the build's hosts file gives the app's hosts.
 * The runner leaves the backend's classes to the JVM's own class loader, so every Robolectric
 * sandbox and the tests share one backend, and a test can read what the backend now holds
 * through {@link #backend}'s store. Each test class also gets a sandbox of its own, so the app's
 * static singletons (cart, session, databases) start fresh as in a new process.
 */
@RunWith(BackendTest.Runner.class)
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
        backend.store.reset();
    }

    /**
     * Starts the screen as {@link AppHost#launch} does while the stand-in holds its answers until
     * the screen is up, as a network's latency would: Robolectric runs the main looper between
     * onResume and attaching the window, which a device never does, so a reply could otherwise
     * reach a fragment that is not yet visible.
     */
    protected static Activity launchBeforeReplies(Intent intent) throws Exception {
        synchronized (backend.store) {
            return AppHost.launch(intent);
        }
    }

    /** The app config, fetched as the splash screen does on the app's start. */
    protected static void loadAppConfig() throws InterruptedException {
        boolean[] done = new boolean[1];
        new UserApi().fetchConfig(AppHost.app(), new UserApi.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(boolean underMaintenance) {
                done[0] = true;
            }
        });
        AppHost.waitFor(() -> done[0], 5000);
    }

    /**
     * Signs the backend's user in as the login answer would: its record read by the app's login
     * parser and kept in the app's session.
     */
    protected static void signIn(String userId) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("ResponseData", Map.of("status", 2000, "data", backend.store.find("users", "UserId", userId)));
        OrderRecord user = ResponseParser.INSTANCE.parseLoginUser(Json.write(answer));
        SessionManager.INSTANCE.saveUser(ApplicationProvider.getApplicationContext(), user);
    }

    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend.")
                    .doNotAcquireClass("standin.FreshProcessFor." + method.getDeclaringClass().getName())
                    .build();
        }
    }
}
