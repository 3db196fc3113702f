/*
 * Drives the product request form and its search dialog against the backend's store. Each test
 * signs in as user 102, loads the app config, launches the form and opens the search dialog by
 * clicking the form's product field. Typing into the dialog's search box fills its result list
 * asynchronously, so the tests poll the adapter's item count with AppHost.waitFor instead of
 * asserting at once. Picking a result writes the product name back into the form. Submitting then
 * appends a row to the store's productRequests list, which the first test reads back.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;

import app.search2.SearchProductDialogFragment;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class ProductRequestFormActivityTest extends BackendTest {

    @Test
    public void aProductPickedInTheSearchDialogIsRequested() throws Exception {
        signIn("102");
        loadAppConfig();
        // Counted before launch so the new request can be told apart from rows already in the
        // store. After submit the list must grow past this count.
        int before = backend.store.list("productRequests").size();
        Activity form = AppHost.launch(new Intent(AppHost.app(), ProductRequestFormActivity.class));
        SearchProductDialogFragment dialog = openSearch(form);
        ((EditText) dialog.requireView().findViewById(R.id.etSearch)).setText("Thyronorm");
        RecyclerView results = dialog.requireView().findViewById(R.id.lvProductList);
        assertTrue(AppHost.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1, 10000));
        // Clicking the title of the only result picks it. Idling lets the dialog hand the choice
        // to the form before the form's text is read.
        Screens.row(results, 0).findViewById(R.id.tvTitle).performClick();
        AppHost.idle();
        assertEquals("Thyronorm 50 Tablet", ((TextView) form.findViewById(R.id.tvProduct)).getText().toString());

        ((EditText) form.findViewById(R.id.etName)).setText("Anita Shah");
        ((EditText) form.findViewById(R.id.etMobile)).setText("9810000102");
        ((EditText) form.findViewById(R.id.etComment)).setText("Two boxes a month");
        form.findViewById(R.id.tvSubmit).performClick();
        List<Map<String, Object>> requests = backend.store.list("productRequests");
        // The poll reads the same list object the store keeps, so it sees the row the submit
        // appends. Once the size has grown, the last row is the new request.
        assertTrue(AppHost.waitFor(() -> requests.size() > before, 5000));
        Map<String, Object> request = requests.get(requests.size() - 1);
        assertEquals("102", request.get("UserId"));
        assertEquals("Thyronorm 50 Tablet", request.get("ProductName"));
        assertEquals("Two boxes a month", request.get("Comment"));
        // A successful submit closes the form.
        assertTrue(AppHost.waitFor(form::isFinishing, 3000));
    }

    /** A second query lists its own products only, and the list asks for no more than it found. */
    @Test
    public void aNewQueryListsOnlyItsOwnProducts() throws Exception {
        signIn("102");
        loadAppConfig();
        Activity form = AppHost.launch(new Intent(AppHost.app(), ProductRequestFormActivity.class));
        SearchProductDialogFragment dialog = openSearch(form);
        EditText search = dialog.requireView().findViewById(R.id.etSearch);
        RecyclerView results = dialog.requireView().findViewById(R.id.lvProductList);
        search.setText("Thyronorm");
        assertTrue(AppHost.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1, 10000));
        search.setText("Dolo");
        assertTrue(AppHost.waitFor(() -> results.getAdapter().getItemCount() == 2, 10000));
        // Asks for the second row, the one the first query did not have.
        Screens.row(results, 1);
        // Because waitFor is asserted false here, the count must stay at two for the whole three
        // seconds. The list may not grow after showing the second query's two products.
        assertFalse(AppHost.waitFor(() -> results.getAdapter().getItemCount() != 2, 3000));
    }

    @Test
    public void anotherProductTypeSearchesThoseProducts() throws Exception {
        signIn("102");
        loadAppConfig();
        Activity form = AppHost.launch(new Intent(AppHost.app(), ProductRequestFormActivity.class));
        ((Spinner) form.findViewById(R.id.spProductType)).setSelection(1);
        AppHost.idle();
        SearchProductDialogFragment dialog = openSearch(form);
        ((EditText) dialog.requireView().findViewById(R.id.etSearch)).setText("Shelcal");
        RecyclerView results = dialog.requireView().findViewById(R.id.lvProductList);
        assertTrue(AppHost.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1, 10000));
    }

    /** Closing the dialog within the second after typing leaves the app running. */
    @Test
    public void closingTheDialogRightAfterTypingDoesNotCrash() throws Exception {
        signIn("102");
        loadAppConfig();
        Activity form = AppHost.launch(new Intent(AppHost.app(), ProductRequestFormActivity.class));
        SearchProductDialogFragment dialog = openSearch(form);
        ((EditText) dialog.requireView().findViewById(R.id.etSearch)).setText("Dol");
        dialog.requireView().findViewById(R.id.ibClose).performClick();
        AppHost.idle();
        // Gives any search still pending from the typed text four seconds to run after the dialog
        // has gone. A crash in that window would show up as a killed process.
        AppHost.settle(4000);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Opens the search dialog by clicking the form's product field and returns the dialog by the
     * tag it is shown under. The tag string must match the one the form uses; otherwise
     * findFragmentByTag yields null and the caller fails on requireView.
     */
    private static SearchProductDialogFragment openSearch(Activity form) {
        form.findViewById(R.id.tvProduct).performClick();
        AppHost.idle();
        return (SearchProductDialogFragment) ((FragmentActivity) form).getSupportFragmentManager()
                .findFragmentByTag("SearchForProdRequestDialogFragment");
    }
}
