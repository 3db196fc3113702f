/*
 * Checks the PTR and free-scheme offers screen, whose pager holds a view-all tab plus tabs for
 * free schemes. The screen first loads for the letter A and shows the no-data text. Tapping a
 * letter or typing a search reloads the tabs. Expected counts come from the store's products that
 * have a non-empty SchemeFreeBaseQty, restricted by first letter in the first test and collected
 * as distinct values in the second.
 */
package com.ralrerix.offer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;

import product.search.SearchProductsFragment;
import standin.AppHost;
import standin.BackendTest;

/** PTR and free-scheme offers (action URL offers/ptr): a tab per free scheme, each a paged product list. */
public class PTROfferProductsActivityTest extends BackendTest {

    @Before
    public void signedIn() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
    }

    @Test
    public void showsTheSchemeTabsAndTheirProducts() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.launch(new Intent(AppHost.app(), PTROfferProductsActivity.class));
        // No product starting with A has a free scheme.
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE, 10_000));

        RecyclerView letters = activity.findViewById(R.id.rvAlphabets);
        // The alphabet strip is laid out 4000 px wide so that every letter gets a child view.
        // Child 2, the third letter, is C, the letter the count below filters on.
        letters.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        letters.layout(0, 0, 4000, 200);
        letters.getChildAt(2).findViewById(R.id.txtView).performClick();
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10_000));
        int schemes = 0;
        for (java.util.Map<String, Object> p : backend.store.list("products")) {
            // Counts products whose name starts with C and that have a free scheme quantity. The
            // pager must hold one more tab than that, for view-all.
            if (p.get("DisplayName").toString().startsWith("C") && !p.get("SchemeFreeBaseQty").toString().isEmpty()) schemes++;
        }
        assertEquals(1 + schemes, pager.getAdapter().getItemCount());
        final int count = schemes;
        // The one-element array lets the lambda record what it finds. The last
        // SearchProductsFragment in the manager's list is the one kept.
        Fragment[] page = new Fragment[1];
        assertTrue(AppHost.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SearchProductsFragment) page[0] = f;
            return page[0] != null;
        }, 10_000));
        RecyclerView products = page[0].requireView().findViewById(R.id.lvProducts);
        assertTrue(AppHost.waitFor(() -> products.getAdapter() != null, 10_000));
        // The scheme products page must list as many rows as there are C products with a scheme.
        assertEquals(count, products.getAdapter().getItemCount());
    }

    @Test
    public void clearingTheSearchBringsBackTheLettersAndEveryOffer() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppHost.launch(new Intent(AppHost.app(), PTROfferProductsActivity.class));
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE, 10_000));
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        ((EditText) activity.findViewById(R.id.etSearch)).setText("crocin");
        // Crocin's one scheme, after the "view all" tab.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2, 10_000));

        // Tapping the cross clears the search, so the cross hides itself and the filter shows
        // again.
        activity.findViewById(R.id.ibCross).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ibCross).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filter).getVisibility());
        java.util.Set<Object> schemes = new java.util.HashSet<>();
        // A set keeps the distinct SchemeFreeBaseQty values, so equal schemes share one tab. With
        // the view-all tab that makes 1 + schemes.size() pages, just as the crocin search gave 2.
        for (java.util.Map<String, Object> p : backend.store.list("products")) {
            if (!p.get("SchemeFreeBaseQty").toString().isEmpty()) schemes.add(p.get("SchemeFreeBaseQty"));
        }
        assertTrue(AppHost.waitFor(() -> pager.getAdapter().getItemCount() == 1 + schemes.size(), 10_000));
    }
}
