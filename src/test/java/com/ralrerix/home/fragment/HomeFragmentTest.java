/*
 * Drives the main screen's home page under Robolectric against an in-process backend whose store
 * the tests read and edit. home() configures the host, optionally signs a user in, and launches
 * the main activity as if from the splash screen. It then waits until the keyword carousel section
 * appears, because that section ends the load. position() and section() find a section by
 * comparing adapter view types with the SectionType code. Tests edit store records before loading,
 * and any that remove a value restore it in a finally block.
 */
package com.ralrerix.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.product_listing.deal.activity.DealsActivity;
import com.ralrerix.product_listing.ui.activity.ShopByMarginActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.cart.CartManager;
import app.home.sections.SectionType;
import app.order.ProductInfo;
import app.session.SessionManager;
import app.util.LanguageHelper;
import backend.Json;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The home page: its sections in the backend's order, and what they do. */
public class HomeFragmentTest extends BackendTest {

    /**
     * The returned list is ready only once the keyword-based section has an adapter position,
     * polled for up to ten seconds. Idling afterwards lets work queued behind that load run before
     * the test inspects views. A null userId skips sign-in, so the page loads for whatever session
     * is already stored.
     */
    private static RecyclerView home(String userId) throws Exception {
        AppHost.configure();
        if (userId != null) signIn(userId);
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        RecyclerView sections = main.findViewById(R.id.rvMain);
        // The load ends with the keyword carousels.
        assertTrue(AppHost.waitFor(() -> position(sections, SectionType.SECTION_KEYWORD_BASED_PRODUCT) >= 0, 10000));
        AppHost.idle();
        return sections;
    }

    /**
     * Returns the first position whose view type equals the section's code, or -1. The adapter
     * null check is rechecked on every pass, so a list with no adapter yet ends the loop at once.
     */
    private static int position(RecyclerView sections, SectionType type) {
        for (int i = 0; sections.getAdapter() != null && i < sections.getAdapter().getItemCount(); i++) {
            if (sections.getAdapter().getItemViewType(i) == type.getCode()) return i;
        }
        return -1;
    }

    /**
     * Fails with the section's name in the message when it isn't shown; otherwise returns the row
     * view at its position.
     */
    private static View section(RecyclerView sections, SectionType type) {
        int at = position(sections, type);
        assertTrue(type + " shown", at >= 0);
        return Screens.row(sections, at);
    }

    @Test
    public void aRetailerSeesTheSectionsTheBackendSendsForThem() throws Exception {
        // Anita's drug licence ran out, and her one order was placed last week.
        backend.store.find("users", "UserId", "102").put("DLExpDate", "2020-01-01");
        // Back-dates the order by 7 × 86,400,000 ms (604,800,000 ms, one week) from now, written
        // in the store's date-time pattern.
        backend.store.find("orders", "OrderId", "50003").put("OrderDate",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 86400000L)));
        RecyclerView sections = home("102");

        // The expiry notice must lead the page at position 0, not merely appear. The text check
        // relies on the stored 2020-01-01 being rendered as 01 Jan 2020.
        assertEquals(SectionType.SECTION_DOC_EXPIRY_INFO.getCode(), sections.getAdapter().getItemViewType(0));
        assertTrue(((TextView) section(sections, SectionType.SECTION_DOC_EXPIRY_INFO).findViewById(R.id.tvMsg))
                .getText().toString().startsWith("Your drug licence expired on 01 Jan 2020."));
        assertNotNull(Screens.withText(section(sections, SectionType.SECTION_TOP_MENU), "Flash sale"));
        // Her warehouse's notice comes as an alert card.
        assertNotNull(Screens.withText(section(sections, SectionType.SECTION_NOTIFICATION),
                "Deliveries in Mumbai may take a day longer this week."));
        RecyclerView banners = section(sections, SectionType.SECTION_PRIMARY_BANNER).findViewById(R.id.rvTopBanner);
        assertTrue(banners.getAdapter().getItemCount() > 0);
        View arrivals = section(sections, SectionType.SECTION_NEW_ARRIVALS);
        assertEquals("New arrivals", ((TextView) arrivals.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(Screens.withText(arrivals, "Digital Thermometer"));
        assertNotNull(Screens.withText(section(sections, SectionType.SECTION_KEYWORD_BASED_PRODUCT), "Fever and pain relief"));

        // Buy again puts her recent order's products back in the cart.
        int before = backend.store.cartLines("102").size();
        // The cart line count is captured before the click so the wait can detect growth rather
        // than a fixed number. The tile text may sit in a child without its own listener, so the
        // loop climbs parents until one has a click listener.
        View tile = Screens.withText(section(sections, SectionType.SECTION_BUY_AGAIN), "Frequently bought");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        tile.performClick();
        // The re-add reaches the backend asynchronously, so the store is polled for up to five
        // seconds instead of being asserted right after the click.
        assertTrue(AppHost.waitFor(() -> backend.store.cartLines("102").size() > before, 5000));

        // "Later" puts the licence notice away.
        section(sections, SectionType.SECTION_DOC_EXPIRY_INFO).findViewById(R.id.tvLater).performClick();
        AppHost.idle();
        // After Later, the notice is removed from the adapter entirely, not just hidden, so its
        // position is -1.
        assertEquals(-1, position(sections, SectionType.SECTION_DOC_EXPIRY_INFO));

        // The list's context is the main activity, so the search action is clicked in it and the
        // started intent is read from that activity's shadow.
        Activity main = (Activity) sections.getContext();
        main.findViewById(R.id.tvActionSearch).performClick();
        assertEquals("com.ralrerix.integrated_search.activity.BelveRoActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestsOnDeviceCartShowsAsAStrip() throws Exception {
        // Clearing the session makes the page load as a guest. The shared cart is emptied so that
        // it holds exactly the two products added below.
        SessionManager.INSTANCE.clearUserSession(AppHost.app());
        CartManager cart = CartManager.getSharedInstance();
        cart.clearCart(AppHost.app());
        for (String id : new String[]{"1001", "1002"}) {
            // Each store product is serialised to JSON and given a base price equal to its MRP and
            // a quantity of 1 before it becomes a cart item.
            JSONObject json = new JSONObject(Json.write(backend.store.find("products", "ProductId", id)));
            cart.addItem(AppHost.app(), new ProductInfo(json.put("ItemBasePrice", json.get("MRP")).put("ItemQuantity", 1)));
        }
        RecyclerView sections = home(null);

        View strip = section(sections, SectionType.SECTION_LOCAL_CART_PRODUCT_LIST);
        // Two items are expected in the strip, and with that count its More button stays gone; no
        // expiry notice appears for a guest.
        assertEquals(2, ((RecyclerView) strip.findViewById(R.id.rvList)).getAdapter().getItemCount());
        assertEquals(View.GONE, strip.findViewById(R.id.btnMore).getVisibility());
        assertFalse(position(sections, SectionType.SECTION_DOC_EXPIRY_INFO) >= 0);

        // A guest checks out through the login screen.
        while (shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
        // The drain loop above empties the pending started intents, so the next one read is the
        // one this click starts.
        strip.findViewById(R.id.btnCheckOut).performClick();
        assertEquals(LoginSignUpActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** In each language of the home menus, Deal of the day and Shop by margin open their screens. */
    @Test
    public void theDealTilesOpenTheirScreens() throws Exception {
        // The locale is set before each reload so the page is built in that language; the tile
        // labels to find come from the store's menus for the same language.
        for (String language : new String[]{"hi", "bn", "en"}) {
            LanguageHelper.setLocale(AppHost.app(), language);
            RecyclerView sections = home("101");
            while (shadowOf(AppHost.app()).getNextStartedActivity() != null) ;
            // Takes the Sections list of the second home menu for the language. Its first two
            // entries are expected to be Deal of the day and Shop by margin, in that order.
            List<?> tiles = (List<?>) ((Map<?, ?>) ((List<?>) backend.store.map("homeMenus").get(language)).get(1)).get("Sections");
            for (int i = 0; i < 2; i++) {
                String label = String.valueOf(((Map<?, ?>) tiles.get(i)).get("Label"));
                View view = Screens.withText(section(sections, SectionType.SECTION_OFFER_DEAL), label);
                while (!view.hasOnClickListeners()) view = (View) view.getParent();
                view.performClick();
                AppHost.idle();
                Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
                assertNotNull(label, next);
                // Tile 0 must open the deals screen and tile 1 the shop-by-margin screen. The
                // label is used as the assertion message, so a failure names the tile.
                assertEquals(label, (i == 0 ? DealsActivity.class : ShopByMarginActivity.class).getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aServerCartItemWithoutABulkMinimumReachesTheCart() throws Exception {
        // Dolo 650, in Ravi's cart on the server, has no bulk-buy minimum.
        Map<String, Object> dolo = backend.store.find("products", "ProductId", "1002");
        // remove returns the old minimum, so the finally block can put it back; the expected
        // quantity is read from user 101's server cart.
        Object minimum = dolo.remove("BBMinQty");
        int quantity = ((Number) backend.store.cart("101").get("1002")).intValue();
        try {
            CartManager.getSharedInstance().clearCart(AppHost.app());
            home("101");
            // Passing means the home load copied the server cart line into the on-device cart with
            // the same count, even though the product has no bulk minimum.
            assertTrue(AppHost.waitFor(() -> CartManager.getSharedInstance().getProductCount(AppHost.app(), "1002") == quantity, 5000));
        } finally {
            dolo.put("BBMinQty", minimum);
        }
    }
}
