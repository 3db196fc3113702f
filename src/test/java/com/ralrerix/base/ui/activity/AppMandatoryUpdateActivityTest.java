/*
 * Sets a mandatory update in the backend config, launches MainActivity and checks that it finishes
 * and hands over to AppMandatoryUpdateActivity. On that screen the store button must start a view
 * intent and kill the process. A second test checks that the OK button of
 * SomethingWentWrongActivity finishes it and kills the process too.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import standin.AppHost;
import standin.BackendTest;

/** A mandatory update in the config stops the app at the update screen, which leads to the store. */
public class AppMandatoryUpdateActivityTest extends BackendTest {

    @Test
    public void aMandatoryUpdateStopsHomeAtTheUpdateScreen() throws Exception {
        // The live version is set to 9.9 with the mandatory flag Y, and AppHost.configure runs
        // after this so home starts with that config.
        backend.store.map("config").put("CurrentLiveVersion", "9.9");
        backend.store.map("config").put("IsAppUpdateMandatory", "Y");
        AppHost.configure();
        Activity home = AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        assertTrue(home.isFinishing());
        Activity update = AppHost.follow(home);
        assertTrue(update instanceof AppMandatoryUpdateActivity);

        // The test waits for the content root to become visible before reading the message.
        View root = ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(AppHost.waitFor(() -> root.getVisibility() == View.VISIBLE, 5000));
        assertEquals(update.getString(R.string.txt_app_update_mandetory), ((TextView) update.findViewById(R.id.tvMsg)).getText().toString());
        update.findViewById(R.id.btnPlayStore).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(AppHost.app()).getNextStartedActivity().getAction());
        // ShadowProcess only records the kill, so the assertion can read it after the button's
        // handler ran.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void somethingWentWrongClosesTheAppOnOk() throws Exception {
        Activity screen = AppHost.launch(new Intent(AppHost.app(), SomethingWentWrongActivity.class));
        screen.findViewById(R.id.okBtn).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
