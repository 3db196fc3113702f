/*
 * Tests the product search that the request form opens for a result. search() signs in, loads the
 * config, launches the screen for product type P and types the query. Each test then checks the
 * result code and extras the screen sets before finishing. Picking a listed row returns that
 * product's id and name, while tapping the no-data view returns the typed text as the name with an
 * empty id.
 */
package com.ralrerix.customer_service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class RequestProductSearchTest extends BackendTest {

    private static Activity search(String text) throws Exception {
        signIn("101");
        loadAppConfig();
        // As the request form opens it for a medicine.
        Activity activity = AppHost.launch(new Intent(AppHost.app(), RequestProductSearch.class).putExtra("PRODUCT_TYPE", "P"));
        ((EditText) activity.findViewById(R.id.searchET)).setText(text);
        return activity;
    }

    @Test
    public void aFoundProductIsHandedBackToTheRequestForm() throws Exception {
        Activity activity = search("Dolo");
        RecyclerView list = activity.findViewById(R.id.listView);
        // Two rows are expected for the query; row 0 has its main layout hidden, so only row 1 can
        // be picked.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 10000));
        // The shop's Dolo 650 is on sale and not offered; Dolo 1000 is not sold here and can be asked for.
        assertEquals(View.GONE, Screens.row(list, 0).findViewById(R.id.mainLayout).getVisibility());
        // The click finishes the screen at once with RESULT_OK, so the checks that follow need no
        // wait.
        Screens.row(list, 1).findViewById(R.id.mainLayout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("9002", shadowOf(activity).getResultIntent().getStringExtra("PRODUCT_ID"));
        assertEquals("Dolo 1000 Tablet", shadowOf(activity).getResultIntent().getStringExtra("PRODUCT_NAME"));
    }

    @Test
    public void aProductTheShopLacksIsHandedBackByName() throws Exception {
        Activity activity = search("Liv 52");
        assertTrue(AppHost.waitFor(() -> activity.findViewById(R.id.noData).isShown(), 10000));
        activity.findViewById(R.id.noData).performClick();
        // With no match, the id extra is an empty string rather than missing, and the name is
        // exactly the typed query.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("PRODUCT_ID"));
        assertEquals("Liv 52", shadowOf(activity).getResultIntent().getStringExtra("PRODUCT_NAME"));
    }
}
