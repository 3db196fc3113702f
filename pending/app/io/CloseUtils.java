package app.io;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public final class CloseUtils {
    // Closes the resource; when an earlier exception is given, a failure while closing is added to it as suppressed
    public static final void closeSuppressed(Closeable closeable, Throwable cause) throws IOException {
        // A null resource is skipped.
        if (closeable != null) {
            if (cause == null) {
                // With no earlier exception, a failure while closing reaches the caller.
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    // The close failure is attached to the earlier exception rather than replacing
                    // it.
                    ExceptionsKt.addSuppressed(cause, closeException);
                }
            }

        }
    }
}
