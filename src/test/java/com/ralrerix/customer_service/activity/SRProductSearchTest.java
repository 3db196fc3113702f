/*
 * Tests that typing a query on the sales return product search screen and clicking a result row
 * finishes the screen with RESULT_OK, with the product's name and id as extras.
 */
package com.ralrerix.customer_service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Picking the product to return by searching it, as the sales return filter asks for it. */
@Config(qualifiers = "w360dp-h1600dp")
public class SRProductSearchTest extends BackendTest {

    @Test
    public void returnsTheChosenProductsNameAndId() throws Exception {
        signIn("101");
        // configure() reports whether the app config loaded, and the test stops here if it did
        // not.
        assertTrue(AppHost.configure());
        SRProductSearch activity = (SRProductSearch) AppHost.launch(new Intent(AppHost.app(), SRProductSearch.class));

        ((EditText) activity.findViewById(R.id.searchET)).setText("Crocin");
        View list = activity.findViewById(R.id.listView);
        // Polls until a view with the product's text exists in the list, then clicks the main
        // layout of that same row.
        assertTrue(AppHost.waitFor(() -> Screens.withText(list, "Crocin 500 Tablet") != null, 8000));
        Screens.inRowOf(list, "Crocin 500 Tablet", R.id.mainLayout).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Crocin 500 Tablet", result.getStringExtra("PRODUCT_NAME"));
        assertEquals("1001", result.getStringExtra("PRODUCT_ID"));
    }
}
