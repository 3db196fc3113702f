/*
 * Drives the keyword product list and its brand filter through Robolectric. The list loads the
 * keyword's products into a tagged fragment, and the menu's filter action starts the filter screen
 * for a result. That result is fed back, so a filtered fragment takes the list's place. The
 * helpers return null until a fragment has a view, which lets waitFor poll them. A second test
 * feeds a keys-and-rows body straight to the product parser.
 */
package com.ralrerix.product_listing.keyword_product_list.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters2.ProductListAdapter;
import app.cart.CartManager;
import app.order.ProductInfo;
import standin.AppHost;
import standin.BackendTest;

public class KBProductListActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
        AppHost.installProviders();
    }

    /**
     * Null while the tagged fragment is absent or its view is not yet created, so polling before
     * the page exists does not throw.
     */
    private static RecyclerView list(FragmentActivity activity, String tag, int id) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's full item list rather than the laid-out rows, so products off screen
        // still count; the cast requires the list to use ProductListAdapter.
        for (ProductInfo p : ((ProductListAdapter) rows.getAdapter()).getItems()) names.add(p.getProductDisplayName());
        return names;
    }

    /** A catalogue list (as its action URL opens it): the keyword's products, then the list filtered by a brand. */
    @Test
    public void keywordListAndItsBrandFilter() throws Exception {
        ActivityController<KBProductListActivity> controller = Robolectric.buildActivity(KBProductListActivity.class,
                new Intent(AppHost.app(), KBProductListActivity.class).putExtra("TITLE", "Fever").putExtra("PERMALINK", "fever-and-pain")).setup();
        KBProductListActivity kb = controller.get();
        // Waiting on the adapter, not just the view, keeps the name check from reading a list that
        // has no adapter yet.
        assertTrue(AppHost.waitFor(() -> list(kb, "KBProductListFragment", R.id.rvProductList) != null
                && list(kb, "KBProductListFragment", R.id.rvProductList).getAdapter() != null, 15_000));
        // The intent passes "Fever" as TITLE, yet the bar must show the keyword's full name, so
        // the title is replaced from the loaded data.
        assertEquals("Fever and pain relief", kb.getSupportActionBar().getTitle().toString());
        assertEquals(List.of("Crocin 500 Tablet", "Dolo 650 Tablet"), names(list(kb, "KBProductListFragment", R.id.rvProductList)));

        // The filter screen, opened from the menu, offers the brands of the keyword's products.
        shadowOf(kb).clickMenuItem(R.id.action_filter);
        // Robolectric records the started intent instead of opening the filter, so the test builds
        // the filter activity from that intent itself and later hands its result back.
        ShadowActivity.IntentForResult asked = shadowOf(kb).getNextStartedActivityForResult();
        KBProductsFilterActivity filter = Robolectric.buildActivity(KBProductsFilterActivity.class, asked.intent).setup().get();
        ViewPager2 pager = filter.findViewById(R.id.vp);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 15_000));
        // Switches to page 1 without animation; ViewPager2's fragment adapter tags each page
        // fragment "f" plus its item id, which is why the brands list is looked up under "f1".
        pager.setCurrentItem(1, false);
        assertTrue(AppHost.waitFor(() -> list(filter, "f1", R.id.rv) != null && list(filter, "f1", R.id.rv).getChildCount() > 0, 5_000));
        RecyclerView brands = list(filter, "f1", R.id.rv);
        List<String> offered = new ArrayList<>();
        View sunPharma = null;
        // Only rows currently laid out are read, and the Sun Pharma row is kept so it can be
        // clicked after the brand check.
        for (int i = 0; i < brands.getChildCount(); i++) {
            View row = brands.getChildAt(i);
            offered.add(((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            if ("Sun Pharma".equals(offered.get(i))) sunPharma = row;
        }
        // A null comparator sorts in natural order, so the check does not depend on the order in
        // which the filter shows brands.
        offered.sort(null);
        assertEquals(List.of("Glenmark", "Sun Pharma"), offered);
        // Selecting the row before Apply makes Sun Pharma the chosen brand; if no row had that
        // title, this line would throw before Apply.
        sunPharma.performClick();
        filter.findViewById(R.id.btnApply).performClick();
        // Apply must finish with result code 801, the same code that is passed to the list below.
        assertEquals(801, shadowOf(filter).getResultCode());

        // Pausing, delivering the result and then resuming follows the order the system uses
        // around an activity result.
        controller.pause();
        shadowOf(kb).receiveResult(asked.intent, 801, shadowOf(filter).getResultIntent());
        controller.resume();
        assertTrue(AppHost.waitFor(() -> list(kb, "FilteredProductListFragment", R.id.rvProductList) != null
                && list(kb, "FilteredProductListFragment", R.id.rvProductList).getAdapter() != null, 15_000));
        // The filtered list sits in a second fragment under its own tag and keeps only the Sun
        // Pharma product.
        assertEquals(List.of("Dolo 650 Tablet"), names(list(kb, "FilteredProductListFragment", R.id.rvProductList)));
    }

    @Test
    public void rowsWithoutTheDealPriceColumnHaveNoDealPrice() {
        // The body names the columns once in keys and gives each product as an array in the same
        // order. The 17 keys match the row's 17 values, Salts is an object, and there is no
        // deal-price column.
        String body = "{\"keys\":[\"ProductId\",\"Active\",\"ProductStatus\",\"ProductName\",\"PrescriptionOTC\",\"Salts\","
                + "\"DisplayName\",\"DosageForm\",\"ProductImage\",\"MRP\",\"OfferPrice\",\"DosageRestriction\",\"IsRedeemable\","
                + "\"IsOutOfStock\",\"MinQty\",\"MfgGroup\",\"InteractiveModule\"],\"products\":[[\"1234\",\"1\",\"C\",\"Dolo 650\","
                + "\"O\",{\"Id\":\"1\",\"Name\":\"Paracetamol\"},\"Dolo 650 Tablet\",\"Tablet\",\"1.png\",\"30\",\"27\",\"0\",\"0\","
                + "\"N\",\"1\",\"Micro\",\"\"]]}";

        List<ProductInfo> rows = app.api.parser2.ProductResponseParser.INSTANCE.parseProductRows(body);
        assertEquals("Dolo 650 Tablet", rows.get(0).getProductDisplayName());
        // Without that column, the parsed notes field is the empty string rather than null.
        assertEquals("", rows.get(0).notes);
    }
}
