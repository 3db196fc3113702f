/*
 * Calls CrashHandler.uncaughtException directly and checks that it starts CrashHandleActivity with
 * an ERROR_REPORT extra. The extra holds the exception's class and message and a stack trace whose
 * frames name this test.
 */
package app.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionOpensTheReportScreenWithTheStackTrace() {
        Application app = ApplicationProvider.getApplicationContext();
        // Called directly on the current thread, with no real throw, so no thread dies and the
        // started intent can be read afterwards.
        new CrashHandler(app).uncaughtException(Thread.currentThread(), new IllegalStateException("cart total"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralrerix.base.ui.CrashHandleActivity", started.getComponent().getClassName());
        String report = started.getStringExtra("ERROR_REPORT");
        assertTrue(report.contains("IllegalStateException: cart total"));
        assertTrue(report.contains("CrashHandlerTest"));
    }
}
