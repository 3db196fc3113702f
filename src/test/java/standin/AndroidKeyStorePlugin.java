package standin;

import app.session.FakeAndroidKeyStore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part of the app's start under Robolectric: a device has an "AndroidKeyStore"
 * provider and Robolectric has none, so the in-memory one is installed before each test's
 * application is created (RalreRix opens the encrypted session store in onCreate). Found through
 * META-INF/services.
 */
public final class AndroidKeyStorePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        FakeAndroidKeyStore.install();
    }
}
