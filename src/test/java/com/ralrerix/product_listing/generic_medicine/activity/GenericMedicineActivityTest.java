/*
 * Robolectric tests of the generic medicine screens and their letter strip. The main test starts
 * from the compositions page and checks that it lists each active product's salt name once. It
 * then opens one composition's products and narrows them with the brand filter, moving from screen
 * to screen through AppHost.follow. The other tests check that the letter strip shows its ALL item
 * when it is added after the strip is laid out. They also check that the compositions page and the
 * brand filter page come back after their activity is recreated. The helpers find a page's
 * RecyclerView through its fragment tag and read row texts after forcing a layout.
 */
package com.ralrerix.product_listing.generic_medicine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import app.alphabet.AlphabetAdapter;
import app.cart.CartManager;
import standin.AppHost;
import standin.BackendTest;

public class GenericMedicineActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
        CartManager.getSharedInstance();
    }

    /**
     * Returns null while the tagged fragment or its view is missing, so polling can call this
     * helper before the page exists.
     */
    private static RecyclerView list(FragmentActivity activity, String tag, int id) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    /**
     * Measures and lays out the list at 1080 by 4000 so that it binds rows without a window. Only
     * the rows laid out in that area are read.
     */
    private static List<String> texts(RecyclerView rows, int id) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static String salt(Map<String, Object> p) {
        Object salts = p.get("Salts");
        return salts instanceof Map ? String.valueOf(((Map<String, Object>) salts).get("Name")) : "";
    }

    /**
     * Generic medicines (as their action URL opens them): the compositions; one opens its generic
     * products; the filter narrows them to one brand.
     */
    @Test
    public void compositionProductsAndTheirBrandFilter() throws Exception {
        GenericMedicineActivity medicines = (GenericMedicineActivity) AppHost.launch(new Intent(AppHost.app(), GenericMedicineActivity.class));
        assertTrue(AppHost.waitFor(() -> list(medicines, "f0", R.id.rv) != null && list(medicines, "f0", R.id.rv).getAdapter() != null, 15_000));
        TreeSet<String> salts = new TreeSet<>();
        // Only active products that have a salt count. The TreeSet removes duplicates and sorts,
        // so the list is compared as a set.
        for (Map<String, Object> p : backend.store.list("products")) if (!salt(p).isEmpty() && "1".equals(p.get("Active"))) salts.add(salt(p));
        RecyclerView compositions = list(medicines, "f0", R.id.rv);
        assertEquals(salts, new TreeSet<>(texts(compositions, R.id.textView)));
        for (int i = 0; i < compositions.getChildCount(); i++) {
            View name = compositions.getChildAt(i).findViewById(R.id.textView);
            // Clicks the name of the Paracetamol composition, which opens that composition's
            // products.
            if ("Paracetamol".equals(((TextView) name).getText().toString())) name.performClick();
        }

        Activity products = AppHost.follow(null);
        assertEquals("Paracetamol", ((GenericProductsActivity) products).getSupportActionBar().getTitle().toString());
        RecyclerView rows = products.findViewById(R.id.rvProductList);
        assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null, 15_000));
        // This composition lists exactly two products, in this order.
        assertEquals(List.of("Crocin 500 Tablet", "Dolo 650 Tablet"), texts(rows, R.id.tvTitle));

        // The filter offers the composition's brands; one picked lists its products only.
        shadowOf(products).clickMenuItem(R.id.action_filter);
        GMFilterActivity filter = (GMFilterActivity) AppHost.follow(null);
        assertTrue(AppHost.waitFor(() -> list(filter, "f0", R.id.rv) != null && list(filter, "f0", R.id.rv).getChildCount() > 0, 15_000));
        RecyclerView brands = list(filter, "f0", R.id.rv);
        for (int i = 0; i < brands.getChildCount(); i++) {
            View row = brands.getChildAt(i);
            // Selects a brand by clicking the row whose title matches it; the other brand rows
            // stay unselected.
            if ("Sun Pharma".equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) row.performClick();
        }
        filter.findViewById(R.id.btnApply).performClick();
        GMKeywordActivity keyword = (GMKeywordActivity) AppHost.follow(null);
        assertTrue(AppHost.waitFor(() -> list(keyword, "GMProductFilterFragment", R.id.rvProductList) != null
                && list(keyword, "GMProductFilterFragment", R.id.rvProductList).getAdapter() != null, 15_000));
        // After the filter, the keyword screen's product list holds only the one product of the
        // picked brand.
        assertEquals(List.of("Dolo 650 Tablet"), texts(list(keyword, "GMProductFilterFragment", R.id.rvProductList), R.id.tvTitle));
    }

    /** The letter strip takes its "ALL" while it is shown: ALL and then A to Z, each once. */
    @Test
    public void theLetterStripTakesItsAllWhileShown() {
        RecyclerView strip = new RecyclerView(AppHost.app());
        strip.setLayoutManager(new LinearLayoutManager(AppHost.app()));
        AlphabetAdapter letters = new AlphabetAdapter(AppHost.app());
        strip.setAdapter(letters);
        // The strip is laid out once before the ALL item is added, so the item is added while rows
        // are already shown.
        texts(strip, R.id.tvTitle);
        letters.addAllItem(true);
        // After the add, the strip starts with ALL and then A and B, so ALL appears once, ahead of
        // the letters.
        assertEquals(List.of("ALL", "A", "B"), texts(strip, R.id.tvTitle).subList(0, 3));
        List<String> picked = new ArrayList<>();
        letters.setListener(picked::add);
        // Row 1 is the letter A, because ALL takes row 0; clicking it passes "A" to the listener.
        strip.getChildAt(1).findViewById(R.id.llAtoZItem).performClick();
        assertEquals(List.of("A"), picked);
    }

    /** Turning the screen recreates the compositions page, which the activity has not yet given its items. */
    @Test
    public void compositionsSurviveARecreate() throws Exception {
        AppHost.installProviders();
        // Providers are installed and services are bound before the activity is built with its
        // controller, not through AppHost.launch.
        AppHost.bindServices();
        ActivityController<GenericMedicineActivity> screen = Robolectric.buildActivity(GenericMedicineActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> list(screen.get(), "f0", R.id.rv) != null && list(screen.get(), "f0", R.id.rv).getAdapter() != null, 15_000));
        // After recreate, the page must come back even though the activity has not yet given it
        // items.
        screen.recreate();
        AppHost.idle();
        assertTrue(AppHost.waitFor(() -> list(screen.get(), "f0", R.id.rv) != null, 15_000));
    }

    /** Turning the brand filter re-creates its page, which still lists the brands it was given. */
    @Test
    public void theBrandFilterKeepsItsBrandsOverARecreate() throws Exception {
        // Two brands are passed as the "map" extra; a LinkedHashMap is Serializable, so it fits in
        // the intent.
        java.util.LinkedHashMap<String, String> brands = new java.util.LinkedHashMap<>(Map.of("1", "Sun Pharma", "2", "Cipla"));
        ActivityController<GMFilterActivity> filter = Robolectric.buildActivity(GMFilterActivity.class,
                new Intent(AppHost.app(), GMFilterActivity.class).putExtra("map", brands)).setup();
        assertTrue(AppHost.waitFor(() -> list(filter.get(), "f0", R.id.rv) != null && list(filter.get(), "f0", R.id.rv).getAdapter() != null, 15_000));
        filter.recreate();
        AppHost.idle();
        assertTrue(AppHost.waitFor(() -> list(filter.get(), "f0", R.id.rv) != null && list(filter.get(), "f0", R.id.rv).getAdapter() != null, 15_000));
        // The recreated filter page still lists both brands it was given.
        assertEquals(2, list(filter.get(), "f0", R.id.rv).getAdapter().getItemCount());
    }
}
