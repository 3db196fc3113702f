package standin;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Base of the tests that need the stand-in backend (stubs/backend): it is started once per JVM,
 * before the first such test class, on the address the build's hosts file gives the app's hosts.
 * The runner leaves the backend's classes to the JVM's own class loader, so every Robolectric
 * sandbox and the tests share one backend, and a test can read what the backend now holds
 * through {@link #backend}'s store.
 */
@RunWith(BackendTest.Runner.class)
public abstract class BackendTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    public static final class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("backend.")
                    .build();
        }
    }
}
