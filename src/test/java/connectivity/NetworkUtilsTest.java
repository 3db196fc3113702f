/*
 * Tests NetworkUtils by setting the network the shadow ConnectivityManager reports as active, then
 * reading its answers. Cases include no network, disconnected Wi-Fi, connected Wi-Fi and slow or
 * fast mobile links.
 */
package connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Replaces what getActiveNetworkInfo returns for every NetworkUtils call that follows.
     */
    private void activeNetwork(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void answersFromTheActiveNetwork() {
        // With no active network every check is false and the info text is "".
        activeNetwork(null);
        assertFalse(NetworkUtils.isConnected(context));
        assertFalse(NetworkUtils.isNetworkAvailable(context));
        assertEquals("", NetworkUtils.getNetworkInfo(context));

        // A Wi-Fi network in the disconnected state is present but not online.
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isOnline(context));

        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected Wi-Fi counts as high speed even though its subtype is 0.
        assertTrue(NetworkUtils.isNetworkConnected(context));
        assertTrue(NetworkUtils.isHighSpeedNetwork(context));
        // A null context answers false rather than throwing.
        assertFalse(NetworkUtils.isConnected(null));
    }

    @Test
    public void onlyFastMobileNetworksAreHighSpeed() {
        // EDGE is a slow mobile subtype and must not count as high speed, while LTE does.
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkUtils.isHighSpeedNetwork(context));

        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isHighSpeedNetwork(context));
    }
}
