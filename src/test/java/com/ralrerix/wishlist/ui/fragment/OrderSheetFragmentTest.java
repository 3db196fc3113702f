package com.ralrerix.wishlist.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.cart.ui.activity.RSCartActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** The saved order sheet of the bottom navigation: its products, deleting one, ordering them all. */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderSheetFragmentTest extends BackendTest {

    private Map<String, Object> sheet;

    @Before
    public void saveASheet() {
        signIn("101");
        // Called only for its side effect of creating the shared cart manager, which the order
        // test reads back through getInstance.
        CartManager.getSharedInstance(); // as the main screen's start makes it
        // A LinkedHashMap keeps the two products in insertion order.
        sheet = new LinkedHashMap<>();
        sheet.put("1016", 2L);
        sheet.put("1022", 1L);
        backend.store.map("orderSheets").put("101", sheet);
    }

    @After
    public void dropTheSheet() {
        backend.store.map("orderSheets").remove("101");
    }

    private AppCompatActivity showSheet() throws Exception {
        // Building the activity directly skips AppHost.launch, so the manifest's content providers
        // must be created here.
        AppHost.installProviders();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderSheetFragment()).commitNow();
        View list = host.findViewById(R.id.lvOrderList);
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "Limcee 500 Chewable Tablet") != null
                && Screens.withText(list, "Dabur Honey 500 g") != null, 8000));
        return host;
    }

    @Test
    public void deletingAProductTakesItOffTheSheet() throws Exception {
        AppCompatActivity host = showSheet();
        View list = host.findViewById(R.id.lvOrderList);

        // The Dabur row's btnPlus opens a confirmation dialog; idle shows it, and the positive
        // button confirms the delete.
        Screens.inRowOf(list, "Dabur Honey 500 g", R.id.btnPlus).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHost.waitFor(() -> ((RecyclerView) list).getAdapter().getItemCount() == 1, 8000));
        // The delete removed 1022 from the shared map while 1016 stayed.
        assertFalse(sheet.containsKey("1022"));
        assertTrue(sheet.containsKey("1016"));
        // Lets 200 ms of app time pass so the removed row is gone from the view tree before its
        // text is looked for.
        AppHost.settle(200);
        assertNull(Screens.withText(list, "Dabur Honey 500 g"));
    }

    @Test
    public void orderNowPutsTheSheetInTheCart() throws Exception {
        AppCompatActivity host = showSheet();

        host.findViewById(R.id.btnOrderNow).performClick();

        Intent cart = shadowOf(host).getNextStartedActivity();
        assertEquals(RSCartActivityV2.class.getName(), cart.getComponent().getClassName());
        // Each product ends up with a cart count of 1, including 1016 whose sheet quantity is 2.
        assertEquals(1, CartManager.getInstance().getProductCount(host, "1016"));
        assertEquals(1, CartManager.getInstance().getProductCount(host, "1022"));
    }
}
