/*
 * Checks where ActionUrlNavigator sends each URL. It may start a screen with the extras that
 * screen reads, send guests to login, change the home's own navigation, or open a browser tab.
 * home() builds a fresh home and empties the started-activity queue. route() then reads the one
 * screen a URL starts, or null when none was started. started() waits for screens that open only
 * after a delayed lookup.
 */
package app.navigation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.navigation.Navigation;

import app.productrequest.RequestProductFragment;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.base.ui.WebViewActivity;
import com.ralrerix.base.ui.activity.DynamicWebViewActivity;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.offer.ui.activity.OfferListActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;
import com.ralrerix.report.activity.WalletHistoryActivity;

import config.ConfigStore;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;

/** The action-URL router: which screen each of the app's own URLs opens, with what, and for whom. */
public class ActionUrlNavigatorTest extends BackendTest {

    /**
     * A null userId leaves the app signed out, so the home runs as a guest. The started-activity
     * queue is cleared after launch so that screens the home opens for itself are not mistaken for
     * the routed one.
     */
    private MainActivity home(String userId) throws Exception {
        AppHost.configure();
        if (userId != null) signIn(userId);
        MainActivity home = (MainActivity) AppHost.launch(new Intent(AppHost.app(), MainActivity.class));
        shadowOf(AppHost.app()).clearNextStartedActivities();
        return home;
    }

    /**
     * Returns null when the URL started no activity, as for another host or a section shown inside
     * the home.
     */
    private Intent route(MainActivity home, String url) {
        new ActionUrlNavigator().navigateFromMainActionUrl(home, url);
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Only explicit intents are passed here. The browser-tab intent is checked by action and
        // data instead.
        return intent.getComponent().getClassName();
    }

    @Test
    public void urlsOpenTheirScreensWithTheExtrasTheyRead() throws Exception {
        MainActivity home = home(null);

        // The slug's hyphens become spaces: "sun-pharma" arrives as "sun pharma", and "dolo-650"
        // below as "dolo 650".
        Intent brand = route(home, "https://www.shop.example/brands/products/sun-pharma");
        assertEquals(ObvaVanProductListingActivity.class.getName(), screen(brand));
        assertEquals("sun pharma", brand.getStringExtra("SHOP_BRAND_MFG_GROUP"));
        Intent search = route(home, "https://www.shop.example/search?q=dolo-650");
        assertEquals(BelveRoActivity.class.getName(), screen(search));
        assertEquals("dolo 650", search.getStringExtra("SEARCH_QUERY"));
        Intent policy = route(home, "https://www.shop.example/privacy_policy");
        assertEquals(WebViewActivity.class.getName(), screen(policy));
        assertEquals(ConfigStore.getValue(home, "PrivacyPolicy"), policy.getStringExtra("URL"));
        assertEquals(DynamicWebViewActivity.class.getName(), screen(route(home, "https://www.shop.example/app_info")));
        assertEquals(OfferListActivity.class.getName(), screen(route(home, "https://www.shop.example/offers")));
        // The same path on another host starts nothing.
        assertNull(route(home, "https://www.elsewhere.example/offers"));
    }

    @Test
    public void accountScreensAskGuestsToLogIn() throws Exception {
        // The same URL opens login for a guest and wallet history for signed-in user 101.
        assertEquals(LoginSignUpActivity.class.getName(), screen(route(home(null), "https://www.shop.example/wallet_history")));
        assertEquals(WalletHistoryActivity.class.getName(), screen(route(home("101"), "https://www.shop.example/wallet_history")));
    }

    @Test
    public void sectionsOpenInsideHome() throws Exception {
        MainActivity home = home("101");
        // Sections start no activity. settle(500) gives the nav controller time to reach the
        // order-sheet destination.
        assertNull(route(home, "https://www.shop.example/ordersheet"));
        AppHost.settle(500);
        assertEquals(R.id.orderSheetFragment, Navigation.findNavController(home, R.id.mainNavHostFragment).getCurrentDestination().getId());

        // Request-product instead swaps a fragment into container_body, and idle() runs the
        // pending transaction.
        assertNull(route(home, "https://www.shop.example/request_product"));
        AppHost.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof RequestProductFragment);
    }

    @Test
    public void partnerPagesOpenInABrowserTab() throws Exception {
        // The partner URL becomes a Custom Tabs ACTION_VIEW intent. Its data is the configured
        // IndifiUrl, and it carries the session extra that Custom Tabs intents carry.
        Intent tab = route(home(null), "https://www.shop.example/indifi");
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(ConfigStore.getValue(AppHost.app(), "IndifiUrl"), tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /** The first screen of the given type the app starts within a few seconds (the home's own prompts aside). */
    private static Intent started(Class<?> type) throws InterruptedException {
        // A one-slot array lets the polled lambda record its find. Each poll drains the queue and
        // skips other screens until a match stops the loop. After 5000 ms without a match the
        // method returns null.
        Intent[] found = new Intent[1];
        AppHost.waitFor(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                if (screen(i).equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    @Test
    public void productLinksOpenTheDetailScreenOfTheProductsType() throws Exception {
        MainActivity home = home("103");
        // Both links have the same shape, yet 1002 opens medicine details and 1016 opens OTC
        // details. The screen opens only after a delay, so started() waits for it.
        new ActionUrlNavigator().navigateFromMainActionUrl(home, "https://www.shop.example/product/details/dolo-650/1002");
        assertEquals("1002", started(MedicineDetailsActivity.class).getStringExtra("PRODUCT_ID"));

        new ActionUrlNavigator().navigateFromMainActionUrl(home, "https://www.shop.example/product/details/limcee/1016");
        assertEquals("Limcee", started(OtcProductDetailsActivity.class).getStringExtra("PRODUCT_TITLE"));
    }

    @Test
    public void notificationsOpenTheScreenTheirEntryPointNames() throws Exception {
        Activity home = home(null);
        Bundle push = new Bundle();
        push.putString("ENTRY_POINT", "PRODUCT_DETAILS");
        // With entry point PRODUCT_DETAILS and PRODUCT_IS_OTC "P", the push opens medicine details
        // carrying the ELASTIC_SEARCH marker extra.
        push.putString("PRODUCT_IS_OTC", "P");
        push.putString("PRODUCT_ID", "1002");
        new ActionUrlNavigator().navigateFromNotification(home, push);

        Intent opened = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MedicineDetailsActivity.class.getName(), screen(opened));
        assertEquals("ELASTIC_SEARCH", opened.getStringExtra("ELASTIC_SEARCH"));
    }
}
