/*
 * Robolectric test following a crash from the default uncaught-exception handler to the report
 * screen, then checking that sending the report adds an APP_CRASH_LOG entry to the backend's
 * errorLogs and ends the process.
 */
package com.ralrerix.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

/** A crash opens the report screen with the stack trace, which sends it to the backend's error log. */
public class CrashHandleActivityTest extends BackendTest {

    @Test
    public void aCrashIsReportedAndTheLogSent() throws Exception {
        // The handler the application installs at its start.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("basket lost"));
        // The handler starts CrashHandleActivity with the trace in ERROR_REPORT.
        Intent report = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(CrashHandleActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("ERROR_REPORT").contains("basket lost"));

        // Clears earlier kills so wasKilled reflects only this send.
        ShadowProcess.clearKilledProcesses();
        Activity screen = AppHost.launch(report);
        screen.findViewById(R.id.btnSendReport).performClick();
        List<Map<String, Object>> logs = backend.store.list("errorLogs");
        // Sending ends with killing the app's own process, so the log is read only after that has
        // happened.
        assertTrue(AppHost.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));

        // Takes the newest entry, the one this send added.
        Map<String, Object> log = logs.get(logs.size() - 1);
        assertEquals("APP_CRASH_LOG", log.get("LogType"));
        assertTrue(log.get("LogDetails").toString().contains("basket lost"));
        assertEquals(screen.getString(R.string.thanks_fb), AppHost.toastText());
    }
}
