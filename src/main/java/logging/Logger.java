package logging;

import android.util.Log;

/**
 * Logging for the copied helper code: static log(tag, message) at debug level, and a shared
 * instance for warnings and information.
 */
public final class Logger {
    private static final String TAG = "RalreRix";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getLogger() {
        return INSTANCE;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void warn(String message) {
        Log.w(TAG, message);
    }

    public void i(String message) {
        Log.i(TAG, message);
    }
}
