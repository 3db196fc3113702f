/*
 * Launches the maintenance notice, taps its OK button, and checks that the activity is finishing
 * and that Robolectric's process shadow recorded the app's own process as killed.
 */
package com.ralrerix.home.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import standin.AppHost;
import standin.BackendTest;

/** The maintenance notice closes the app on OK. */
public class UnderMaintenanceActivityTest extends BackendTest {

    @Test
    public void okClosesTheApp() throws Exception {
        Activity notice = AppHost.launch(new Intent(AppHost.app(), UnderMaintenanceActivity.class));
        notice.findViewById(R.id.btnOk).performClick();

        assertTrue(notice.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
