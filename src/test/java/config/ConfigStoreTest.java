/*
 * Checks the config store. A second saveConfig replaces the whole stored config rather than
 * merging into it. Each getter name reads the same stored values, and clearConfig leaves nothing.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void aFetchReplacesTheStoredConfigAndEveryNameReadsIt() throws Exception {
        ConfigStore.saveConfig(context, new JSONObject("{\"OldKey\":\"x\",\"DealTitle\":\"Old\"}"));
        ConfigStore.saveConfig(context, new JSONObject(
                "{\"DealTitle\":\"Deals\",\"APP_CDN_URL\":\"https://cdn.shop.example/\",\"AppInfoViewType\":[\"a\",\"b\"]}"));

        // OldKey came only from the first save, so it is gone; a missing key reads as "".
        assertEquals("", ConfigStore.getValue(context, "OldKey"));
        assertEquals("Deals", ConfigStore.getConfigData(context, "DealTitle"));
        assertEquals("https://cdn.shop.example/", ConfigStore.getString(context, "APP_CDN_URL"));
        // An array value comes back as its JSON text.
        assertEquals("[\"a\",\"b\"]", ConfigStore.getConfigValue(context, "AppInfoViewType"));
        // Three entries: exactly the keys of the second save.
        assertEquals(3, ConfigStore.getConfigMap(context).size());

        ConfigStore.clearConfig(context);
        assertTrue(ConfigStore.getConfig(context).isEmpty());
        // After clearing, a named read gives "" instead of failing.
        assertEquals("", ConfigStore.getConfig(context, "DealTitle"));
    }
}
