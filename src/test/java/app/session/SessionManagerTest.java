/*
 * Saves users through SessionManager.INSTANCE and reads them back from EncryptedPrefs. It checks
 * login state and field round-trips, reloading on a later start and updating the email. It also
 * checks that clearing empties both memory and store, and that a child user sits beside the main
 * user without replacing it.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.state.OrderRecord;

/** The signed-in user and child user go through the encrypted store and come back whole. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private Context context;

    @Before
    public void setUp() {
        // The in-memory keystore must be registered before the encrypted store first opens.
        FakeAndroidKeyStore.install();
        context = ApplicationProvider.getApplicationContext();
        // The singleton and the stored prefs can hold an earlier test's users, so both sessions
        // are cleared and each test starts logged out.
        SessionManager.INSTANCE.clearUserSession(context);
        SessionManager.INSTANCE.clearChildSession(context);
    }

    /**
     * Fills the fields that the assertions read back, plus a fixed email.
     */
    static OrderRecord user(String id, String warehouse) {
        OrderRecord user = new OrderRecord();
        user.setUserId(id);
        user.setEmailId("shop@example.com");
        user.setCustomerName("Asha Medicals");
        user.setBbGroupId("16");
        user.setIsPanIndiaDeliver("1");
        user.setWarehouseId(warehouse);
        user.setPinCode("560001");
        user.setIsFssaiActive("Y");
        return user;
    }

    @Test
    public void savedUserIsLoggedInAndReadBackFromTheEncryptedStore() {
        SessionManager.INSTANCE.saveUser(context, user("501", "7"));

        assertTrue(SessionManager.INSTANCE.isUserLoggedIn());
        assertEquals("501", SessionManager.INSTANCE.getUserId());
        OrderRecord stored = EncryptedPrefs.getSavedUser2(context);
        assertEquals("501", stored.getUserId());
        assertEquals("Asha Medicals", stored.getCustomerName());
        assertEquals("16", stored.getBbGroupId());
        assertEquals("7", stored.getWarehouseId());
        assertEquals("560001", stored.getPinCode());
        assertEquals("Y", stored.getIsFssaiActive());

        // A later start reads the same user from the store.
        SessionManager.INSTANCE.initUserSession(context);
        assertEquals("shop@example.com", SessionManager.INSTANCE.getUser().getEmailId());

        SessionManager.INSTANCE.updateEmailId(context, "new@example.com");
        // The email change is written through to the stored record, not just the in-memory user.
        assertEquals("new@example.com", EncryptedPrefs.getSavedUser2(context).getEmailId());
    }

    @Test
    public void clearingTheSessionLogsOutAndEmptiesTheStore() {
        SessionManager.INSTANCE.saveUser(context, user("501", "7"));
        SessionManager.INSTANCE.clearUserSession(context);

        assertFalse(SessionManager.INSTANCE.isUserLoggedIn());
        // After clearing, the user id reads as an empty string, not null.
        assertEquals("", SessionManager.INSTANCE.getUserId());
        assertNull(EncryptedPrefs.getSavedUser2(context));
    }

    @Test
    public void childUserIsKeptApartFromTheUser() {
        SessionManager.INSTANCE.saveUser(context, user("501", "7"));
        // Saving child 777 leaves user 501 in place, and the child's warehouse "9" is stored in a
        // separate entry.
        SessionManager.INSTANCE.saveChildUser(context, user("777", "9"));

        assertEquals("777", SessionManager.INSTANCE.getChildUserId());
        assertEquals("501", SessionManager.INSTANCE.getUserId());
        assertEquals("9", EncryptedPrefs.getSavedChildUser2(context).getWarehouseId());

        SessionManager.INSTANCE.clearChildSession(context);
        assertEquals("", SessionManager.INSTANCE.getChildUserId());
        // Clearing the child gives an empty id and a null child user.
        assertNull(SessionManager.INSTANCE.getChildUser());
    }
}
