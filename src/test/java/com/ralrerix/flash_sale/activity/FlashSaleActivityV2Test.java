/*
 * Tests FlashSaleActivityV2 opened with a SALE_ID. For running sale 7, the title, the countdown
 * and the full product list must appear. Picking the first brand in SaleFilterActivity and passing
 * its result back by hand must narrow the list to that brand. A sold-out product's REQUEST button
 * confirms the first request and reports a repeat. Ended sale 6 shows a message with no timer, no
 * main section and no product adapter. laidOut gives a list a fixed size so its rows can be
 * reached.
 */
package com.ralrerix.flash_sale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** A flash sale (action URL flashsale/<id>): its countdown, products and brand filter. */
public class FlashSaleActivityV2Test extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        // The home screen under it has made the shared cart.
        CartManager.getSharedInstance();
    }

    /**
     * Lays the list out at 1080 by 1920 so getChildAt returns rows.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void showsTheRunningSaleAndFiltersItByBrand() throws Exception {
        Intent intent = new Intent(AppHost.app(), FlashSaleActivityV2.class);
        intent.putExtra("SALE_ID", "7");
        AppCompatActivity sale = (AppCompatActivity) AppHost.launch(intent);
        RecyclerView products = sale.findViewById(R.id.rvList);
        // Products map of sale 7; its size is the unfiltered row count.
        Map<?, ?> onSale = (Map<?, ?>) backend.store.find("flashSales", "FlashSaleId", "7").get("Products");
        assertTrue(AppHost.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == onSale.size(), 10_000));
        assertEquals("Monsoon flash sale", sale.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, sale.findViewById(R.id.llTimer).getVisibility());
        TextView timer = sale.findViewById(R.id.tvTimer);
        // The countdown must print something within three seconds.
        assertTrue(AppHost.waitFor(() -> timer.getText().length() > 0, 3_000));

        sale.findViewById(R.id.ivFilter).performClick();
        // Peeked so the intent remains for follow and for delivering the result.
        Intent started = shadowOf(AppHost.app()).peekNextStartedActivity();
        Activity filter = AppHost.follow(sale);
        assertTrue(filter instanceof SaleFilterActivity);
        assertTrue(AppHost.waitFor(() -> ((RecyclerView) filter.findViewById(R.id.rvFilterData)).getAdapter() != null, 10_000));
        RecyclerView brands = laidOut(filter, R.id.rvFilterData);
        String brand = ((TextView) brands.getChildAt(0).findViewById(R.id.tvBrandName)).getText().toString();
        brands.getChildAt(0).findViewById(R.id.tvBrandName).performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // Result code 119 is the code the sale screen receives back below.
        assertEquals(119, shadowOf(filter).getResultCode());

        shadowOf(sale).receiveResult(started, 119, shadowOf(filter).getResultIntent());
        int ofBrand = 0;
        for (Object id : onSale.keySet()) {
            Map<String, Object> p = backend.store.find("products", "ProductId", id.toString());
            // A product matches when the brand label starts with its MfgGroup, so the label may
            // carry extra text after the group name.
            if (brand.startsWith(p.get("MfgGroup").toString())) ofBrand++;
        }
        final int expected = ofBrand;
        assertTrue(AppHost.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == expected, 10_000));
    }

    /** REQUEST on a sold-out product of the sale says the request is taken, and on a second tap that it was already asked for. */
    @Test
    public void requestOnASoldOutProductIsConfirmedThenAlreadyAsked() throws Exception {
        // Product 1016 is marked sold out in the shared store so that its row offers REQUEST; it
        // is set back to "N" at the end.
        Map<String, Object> product = backend.store.find("products", "ProductId", "1016");
        product.put("IsOutOfStock", "Y");
        Intent intent = new Intent(AppHost.app(), FlashSaleActivityV2.class);
        intent.putExtra("SALE_ID", "7");
        Activity sale = AppHost.launch(intent);
        RecyclerView products = sale.findViewById(R.id.rvList);
        assertTrue(AppHost.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0, 10_000));
        String name = product.get("DisplayName").toString();
        Screens.row(products, 0);
        // inRowOf finds REQUEST in the row showing the product's display name.
        Screens.inRowOf(products, name, R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> ("We will let you know when " + name + " is available.").equals(AppHost.lastToast()), 10_000));
        Screens.row(products, 0);
        // The second tap on the same product must report the earlier request instead of taking a
        // new one.
        Screens.inRowOf(products, name, R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(() -> ("You have already asked to be told when " + name + " is available.").equals(AppHost.lastToast()), 10_000));
        // Puts the product back in stock for other tests that read it.
        product.put("IsOutOfStock", "N");
    }

    @Test
    public void showsAnEndedSaleAsOverWithoutProducts() throws Exception {
        Intent intent = new Intent(AppHost.app(), FlashSaleActivityV2.class);
        // Sale 6 is one that has ended.
        intent.putExtra("SALE_ID", "6");
        Activity sale = AppHost.launch(intent);
        assertTrue(AppHost.waitFor(() -> sale.findViewById(R.id.ivMsgImg).getVisibility() == View.VISIBLE, 10_000));
        assertEquals(View.GONE, sale.findViewById(R.id.llTimer).getVisibility());
        assertEquals(View.GONE, sale.findViewById(R.id.llMain).getVisibility());
        // Waits half a second so that a late product load would have had time to set an adapter;
        // none may appear.
        AppHost.settle(500);
        assertEquals(null, ((RecyclerView) sale.findViewById(R.id.rvList)).getAdapter());
    }
}
