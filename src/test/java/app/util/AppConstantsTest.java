/*
 * Builds request parameters in three situations: a guest with only a stored location, a signed-in
 * user, and a user with a child session. It checks each key and the user id and payment type the
 * app derives. setUp leaves every test offline, logged out and with location 3, 0, 110001 saved.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.core.app.ApplicationProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.location.LocationPrefs;
import app.session.FakeAndroidKeyStore;
import app.session.SessionManager;
import app.state.OrderRecord;

/**
 * Every request carries pan_india, warehouseId and pincode from the child user, else the user,
 * else the stored location, and apppi only in a child session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConstantsTest {

    private Context context;

    @Before
    public void setUp() {
        // The session store encrypts its data, so the in-memory keystore is installed before any
        // session call.
        FakeAndroidKeyStore.install();
        context = ApplicationProvider.getApplicationContext();
        // Offline, so NetworkIfo is "" and the device's network plays no part.
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Both sessions are cleared so that only the stored location is left for the guest case.
        SessionManager.INSTANCE.clearUserSession(context);
        SessionManager.INSTANCE.clearChildSession(context);
        Map<String, String> location = new HashMap<>();
        location.put("WarehouseId", "3");
        location.put("IsPanIndia", "0");
        location.put("Pincode", "110001");
        LocationPrefs.saveUserLocation(context, location);
    }

    /**
     * Fields the request parameters read. BbGroupId "16" shows up as the signed-in payment type.
     */
    private static OrderRecord user(String id, String panIndia, String warehouse, String pin) {
        OrderRecord user = new OrderRecord();
        user.setUserId(id);
        user.setBbGroupId("16");
        user.setIsPtrUser("1");
        user.setIsPanIndiaDeliver(panIndia);
        user.setWarehouseId(warehouse);
        user.setPinCode(pin);
        return user;
    }

    @Test
    public void guestRequestsUseTheStoredLocation() {
        Map<String, String> params = AppConstants.buildRequestParams(context);

        assertEquals("0", params.get("pan_india"));
        assertEquals("3", params.get("warehouseId"));
        assertEquals("110001", params.get("pincode"));
        assertFalse(params.containsKey("apppi"));
        assertEquals("", AppConstants.getUserId(context));
        // A guest has an empty user id and payment type "2".
        assertEquals("2", AppConstants.getPaymentType(context));
    }

    @Test
    public void signedInUserOverridesTheStoredLocation() {
        SessionManager.INSTANCE.saveUser(context, user("501", "1", "7", "560001"));

        Map<String, String> params = AppConstants.buildRequestParams(context);

        // All three keys switch from the stored 0, 3, 110001 to the user's 1, 7, 560001.
        assertEquals("1", params.get("pan_india"));
        assertEquals("7", params.get("warehouseId"));
        assertEquals("560001", params.get("pincode"));
        assertFalse(params.containsKey("apppi"));
        assertEquals("501", AppConstants.getUserId(context));
        // Once signed in, the payment type is the user's BbGroupId, "16".
        assertEquals("16", AppConstants.getPaymentType(context));
        assertEquals("1", AppConstants.getOrderId(context));
    }

    @Test
    public void childSessionSendsTheChildsValuesAndTheParentAsApppi() {
        SessionManager.INSTANCE.saveUser(context, user("501", "1", "7", "560001"));
        // The child record leaves its warehouse empty, so the user's warehouse is sent.
        SessionManager.INSTANCE.saveChildUser(context, user("777", "0", "", "400001"));

        Map<String, String> params = AppConstants.buildRequestParams(context);

        // The child's pan_india "0" and pincode "400001" replace the user's values.
        assertEquals("0", params.get("pan_india"));
        assertEquals("7", params.get("warehouseId"));
        assertEquals("400001", params.get("pincode"));
        // apppi carries parent id 501 base64-encoded, while getUserId below reports the child's id
        // 777.
        assertEquals(AppUtils.base64Encode("501"), params.get("apppi"));
        assertEquals("777", AppConstants.getUserId(context));
        // buildCommonParams carries the same apppi as buildRequestParams.
        assertEquals(AppUtils.base64Encode("501"), AppConstants.buildCommonParams(context).get("apppi"));
    }
}
