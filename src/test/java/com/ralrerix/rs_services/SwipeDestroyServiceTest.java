/*
 * Checks that launching MainActivity starts SwipeDestroyService, and that removing the app's task
 * resets the amount-limit flag and stops the service. The service is driven by hand through
 * create, startCommand and onTaskRemoved, using the intent that the launch recorded.
 */
package com.ralrerix.rs_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrerix.base.ui.MainActivity;

import helper.AmountLimitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import standin.AppHost;
import standin.BackendTest;

/** Home starts the service for the app's run; swiping the task away resets the run's flags. */
public class SwipeDestroyServiceTest extends BackendTest {

    @Test
    public void removingTheTaskEndsTheRun() throws Exception {
        AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        // Robolectric records started services instead of running them, so the intent is taken
        // from the application's shadow.
        Intent started = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(SwipeDestroyService.class.getName(), started.getComponent().getClassName());
        // Setting the dismissed flag makes isLimitReached report true, which gives the task
        // removal a value to reset.
        AmountLimitHelper.setLimitDismissed(AppHost.app(), true);
        assertTrue(AmountLimitHelper.isLimitReached(AppHost.app()));

        // Built from the recorded intent, so the service receives exactly what Home sent. The
        // start id is 1.
        ServiceController<SwipeDestroyService> service = Robolectric.buildService(SwipeDestroyService.class, started).create().startCommand(0, 1);
        service.get().onTaskRemoved(new Intent());

        assertFalse(AmountLimitHelper.isLimitReached(AppHost.app()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
