/*
 * Checks the wholesale medicine brands screen as user "101". It opens on the brands starting with
 * A, a tapped letter narrows the grid to that letter, and a typed search narrows it by text. Each
 * change is answered asynchronously, so the test polls shows until the grid lists exactly the
 * expected names in order. The failure test points the GET base URL at port 1 and restores it in
 * finally.
 */
package com.ralrerix.products_by_brand.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiUrls;
import app.model2.AuthToken;
import standin.AppHost;
import standin.BackendTest;

public class SearchMedicineBrandsActivityTest extends BackendTest {

    @Before
    public void setUp() throws Exception {
        assertTrue(AppHost.configure());
        signIn("101");
    }

    /**
     * Returns false until the grid has an adapter, then compares the item tokens in order with the
     * expected list, so any extra, missing or reordered name gives false.
     */
    private static boolean shows(SearchMedicineBrandsActivity activity, List<String> brands) {
        GridView grid = activity.findViewById(R.id.listView);
        if (grid.getAdapter() == null) return false;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((AuthToken) grid.getAdapter().getItem(i)).getToken());
        return names.equals(brands);
    }

    /** Wholesale medicine brands (as its action URL opens it): A first, then a letter picked, then a search. */
    @Test
    public void brandsByLetterAndBySearch() throws Exception {
        SearchMedicineBrandsActivity activity = (SearchMedicineBrandsActivity) AppHost.launch(
                new Intent(AppHost.app(), SearchMedicineBrandsActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(activity, List.of("Abbott")), 15_000));

        ListView letters = activity.findViewById(R.id.listAlphabetView);
        // The fourth entry of the alphabet list must bring up exactly the two brands listed next.
        letters.performItemClick(letters.getAdapter().getView(3, null, letters), 3, 3);
        assertTrue(AppHost.waitFor(() -> shows(activity, List.of("Dabur", "Dr Reddys")), 15_000));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("pharma");
        activity.findViewById(R.id.btnSearch).performClick();
        assertTrue(AppHost.waitFor(() -> shows(activity, List.of("Sun Pharma")), 15_000));
    }

    /** A brands search that can't reach the server ends the loading and shows the error. */
    @Test
    public void aFailedSearchEndsTheLoading() throws Exception {
        String url = ApiUrls.apiGetUrl;
        // Nothing listens on port 1, so the brands request fails to connect.
        ApiUrls.apiGetUrl = url.replace("shop.example/", "shop.example:1/");
        try {
            AppHost.launch(new Intent(AppHost.app(), SearchMedicineBrandsActivity.class));
            // The test passes once the latest dialog is no longer showing and a toast has been
            // shown.
            assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && AppHost.lastToast() != null, 10_000));
        } finally {
            ApiUrls.apiGetUrl = url;
        }
    }
}
