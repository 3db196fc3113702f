/*
 * Signs user 101 in, fetches the child users, opens the main screen, picks the "Sunil Kumar" row
 * from the menu's stores dialog and waits until the session holds child 104. Each step is
 * asynchronous, so the test polls or idles the looper before reading the result.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.user.api.UserApi;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** User 101 of the stand-in runs store 104 too and switches to it from the main screen's menu. */
public class ChildUsersDialogTest extends BackendTest {

    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even when an assertion
     * fails partway.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        // SessionManager.INSTANCE is a shared singleton, so the chosen child is cleared here so it
        // does not carry into the next test.
        SessionManager.INSTANCE.clearChildSession(AppHost.app());
    }

    @Test
    public void childStoreChosenFromTheMenuBecomesTheSessionsStore() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        new UserApi().fetchChildUsers(AppHost.app(), null);
        // The fetch completes later, so the saved child-user list is polled for up to 5000 ms
        // instead of being read at once.
        assertTrue(AppHost.waitFor(() -> PreferenceManager2.INSTANCE.getChildUsers(AppHost.app()).contains("104"), 5000));
        AppHost.installProviders();
        main = Robolectric.buildActivity(MainActivity.class, new Intent(AppHost.app(), MainActivity.class)).setup();
        assertTrue(AppHost.waitForHome(main.get()));

        shadowOf(main.get()).clickMenuItem(R.id.action_child_user);
        AppHost.idle();
        Dialog stores = ShadowDialog.getLatestDialog();
        assertTrue(stores instanceof ChildUsersDialog);
        RecyclerView list = stores.findViewById(R.id.rvList);
        // Forcing a measure and a 1080 by 1920 layout makes the list create its rows, so the row
        // showing the name can be found and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Screens.inRowOf(list, "Sunil Kumar", R.id.llMainView).performClick();

        // The switch also completes later, so the child id is polled before the business name is
        // checked.
        assertTrue(AppHost.waitFor(() -> "104".equals(SessionManager.INSTANCE.getChildUserId()), 5000));
        assertEquals("Kumar Medicals Branch", SessionManager.INSTANCE.getChildUser().getBusinessName());
    }
}
