/*
 * Drives the report screens after signing in user 101 and checks what each one shows against the
 * rows held in the backend store. A screen is reached in one of two ways: through
 * ActionUrlNavigator with a section path, or by launching its activity directly by intent. The
 * shared helpers do the waiting and layout work. filled waits for a non-empty adapter, row lays
 * the list out so that view holders exist, and pick and searchInvoices work the screens' dialogs.
 * Download checks first grant storage permissions, then read the URI of the newest request
 * recorded by the shadow DownloadManager.
 */
package com.ralrerix.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import app.navigation2.ActionUrlNavigator;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** The report screens, each opened as its action URL or menu opens it, for user 101 of the stand-in. */
public class ReportActivitiesTest extends BackendTest {

    /**
     * Runs before every test, so each screen loads its data for user 101.
     */
    @Before
    public void logIn() {
        signIn("101");
    }

    /**
     * A bare Activity built and set up by Robolectric acts as the caller. The navigator gets the
     * site URL with the section appended, such as "wallet_history". The result of
     * AppHost.follow(null) is taken as the opened screen, and callers then check its type.
     */
    public static Activity open(String section) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionUrlNavigator().navigateToActionUrl(caller, "https://www.shop.example/" + section);
        return AppHost.follow(null);
    }

    /**
     * Waits up to 5000 ms for the list to have an adapter holding at least one item, and fails the
     * test if that never happens. The adapter is returned so callers can count its items.
     */
    public static RecyclerView.Adapter<?> filled(Activity screen, int listId) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000));
        return list.getAdapter();
    }

    /**
     * Measures and lays the list out at 1080 by 10000 pixels so that view holders exist for its
     * rows without real drawing. A position whose row falls outside that laid-out area has no
     * holder, and the chained lookup then throws NullPointerException.
     */
    public static TextView row(Activity screen, int listId, int position, int textId) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
    }

    @Test
    public void walletHistoryListsTheCreditsAndTheWalletSpentOnOrders() throws Exception {
        Activity screen = open("wallet_history");
        assertTrue(screen instanceof WalletHistoryActivity);
        // Counts the orders of user 101 that used any wallet amount, since each of them adds one
        // row beside the wallet credits. The "0" prefix lets an empty amount text parse as 0, and
        // "12.5" still parses as 12.5.
        int spent = 0;
        for (Map<String, Object> o : backend.store.where("orders", "CustUserId", "101")) {
            if (Double.parseDouble("0" + Store.text(o.get("EwalletAmount"))) > 0) spent++;
        }
        // Expected rows are one per walletHistory entry of user 101 plus one per counted order.
        // For example, 3 credits and 2 wallet-paid orders give 5 rows.
        assertEquals(backend.store.where("walletHistory", "UserId", "101").size() + spent,
                filled(screen, R.id.lvList).getItemCount());
    }

    @Test
    public void referSummaryListsTheReferredRetailers() throws Exception {
        Activity screen = open("refer_summary");
        assertTrue(screen instanceof ReferSummaryActivity);
        // The test expects user 101 to have exactly one referred retailer in the store.
        assertEquals(1, filled(screen, R.id.recyclerView).getItemCount());
    }

    @Test
    public void bonusDetailsListTheOrdersOfTheReferredRetailers() throws Exception {
        Activity screen = open("bonus_details");
        assertTrue(screen instanceof BonusDetailsActivity);
        int orders = 0;
        // The orders of user 102 are the ones expected in the bonus list, except those whose
        // OrderStatusId is "6".
        for (Map<String, Object> o : backend.store.where("orders", "CustUserId", "102")) {
            if (!"6".equals(Store.text(o.get("OrderStatusId")))) orders++;
        }
        assertEquals(orders, filled(screen, R.id.lvList).getItemCount());
    }

    /**
     * Grants both storage permissions before any download click, then returns the application's
     * DownloadManager, whose shadow records each enqueued request.
     */
    static DownloadManager downloads() {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Reads the newest request at index getRequestCount() - 1, so with three recorded requests it
     * reads index 2.
     */
    static String lastDownload(DownloadManager manager) {
        ShadowDownloadManager shadow = shadowOf(manager);
        return shadowOf(shadow.getRequest(shadow.getRequestCount() - 1)).getUri().toString();
    }

    /**
     * Searches the purchase invoices by number, in series RS, through the screen's search dialog, and waits
     * for the answer's list (each answer builds a list of its own).
     */
    private static void searchInvoices(Activity screen, String number) throws InterruptedException {
        // The list is looked up once. The old adapter is kept so the wait below can recognise the
        // answer by adapter identity, because each answer sets a new adapter.
        RecyclerView list = screen.findViewById(R.id.lvList);
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(screen).clickMenuItem(R.id.action_search);
        // Lets the menu click show the dialog fragment before it is looked up by its tag.
        AppHost.idle();
        DialogFragment search = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("InvoiceSearchDialogFragment");
        ((TextView) search.getView().findViewById(R.id.etInvoiceNo)).setText(number);
        ((android.widget.Spinner) search.getView().findViewById(R.id.spSeries)).setSelection(1);
        // Lets the spinner selection settle before submitting, so the series in effect is the one
        // at position 1.
        AppHost.idle();
        search.getView().findViewById(R.id.btnSubmit).performClick();
        // A search that leaves the same adapter in place would time out here after 5000 ms.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != before, 5000));
    }

    @Test
    public void purchaseInvoicesFoundByNumberAndDownloaded() throws Exception {
        // Launched by intent rather than by action URL.
        Activity screen = AppHost.launch(new android.content.Intent(AppHost.app(), PurchaseInvoiceActivity.class));
        // Waits for the initial list, so the search below replaces a loaded adapter and not an
        // empty one.
        filled(screen, R.id.lvList); // the last two months' invoices
        searchInvoices(screen, "00041");

        assertEquals(1, filled(screen, R.id.lvList).getItemCount());
        // The single result row shows the full number, with series and year part, for the searched
        // "00041".
        assertEquals("RS/2526/00041", row(screen, R.id.lvList, 0, R.id.tvInvoiceNo).getText().toString());
        DownloadManager manager = downloads();
        ((View) row(screen, R.id.lvList, 0, R.id.tvInvoiceNo).getParent()).findViewById(R.id.ivDownload).performClick();
        // Lets the click's download request be enqueued before the newest request is read.
        AppHost.idle();
        // The download URL ends with the id of the invoice row that was clicked.
        assertTrue(lastDownload(manager).endsWith("download?InvoiceId=70001"));
    }

    @Test
    public void eachInvoiceSearchShowsItsOwnInvoicesOnly() throws Exception {
        Activity screen = AppHost.launch(new android.content.Intent(AppHost.app(), PurchaseInvoiceActivity.class));
        filled(screen, R.id.lvList);
        searchInvoices(screen, "00041");
        // The same RecyclerView keeps being used, but each search gives it a new adapter, so the
        // item count is read through getAdapter() after every search.
        RecyclerView list = screen.findViewById(R.id.lvList);

        searchInvoices(screen, "00088");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("RS/2526/00088", row(screen, R.id.lvList, 0, R.id.tvInvoiceNo).getText().toString());

        // A number with no invoice still produces a new, empty adapter, which the helper's wait
        // needs, and the screen shows noDataTV.
        searchInvoices(screen, "00999");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataTV).getVisibility());
    }

    @Test
    public void dueReportOfAMonthWithItsRunningBalance() throws Exception {
        Activity screen = AppHost.launch(new android.content.Intent(AppHost.app(), DueReportActivity.class));
        // Both the company list and the due report list must be filled before the month and year
        // can be picked.
        filled(screen, R.id.rvCompanyList);
        filled(screen, R.id.lvDueReport);
        // Invoice RS/2526/00088 (order 49001, on credit) is billed 19 days ago; each row of its month carries the balance so far.
        Calendar billed = Calendar.getInstance();
        // The month and year to report are taken from the date of invoice 70002.
        billed.setTime(new SimpleDateFormat("yyyy-MM-dd").parse((String) backend.store.find("invoices", "InvoiceId", "70002").get("InvoiceDate")));
        // Month positions follow Calendar.MONTH, which is 0-based, so January is position 0.
        pick(screen, R.id.tvMonth, billed.get(Calendar.MONTH));
        // Year positions count years back from the current one. An invoice billed in December of
        // last year, seen in January, picks position 1.
        pick(screen, R.id.tvYear, Calendar.getInstance().get(Calendar.YEAR) - billed.get(Calendar.YEAR));
        screen.findViewById(R.id.tvGenerate).performClick();
        // The English short month name, such as "Mar", is what the first row's date must start
        // with once the new month's report has loaded.
        String month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(billed.getTime());
        assertTrue(AppHost.waitFor(() -> row(screen, R.id.lvDueReport, 0, R.id.tvDate).getText().toString().startsWith(month), 5000));

        int rows = ((RecyclerView) screen.findViewById(R.id.lvDueReport)).getAdapter().getItemCount();
        double balance = 0;
        // Each row's balance must equal the running sum of debit minus credit up to and including
        // that row. For example, a debit of 1500.00 followed by a credit of 270.00 gives balances
        // 1500.00 and then 1230.00.
        for (int i = 0; i < rows; i++) {
            balance += amount(row(screen, R.id.lvDueReport, i, R.id.tvDebit)) - amount(row(screen, R.id.lvDueReport, i, R.id.tvCredit));
            assertEquals(balance, amount(row(screen, R.id.lvDueReport, i, R.id.tvBalance)), 0.001);
        }
        assertEquals(1230.00, balance, 0.001);
        DownloadManager manager = downloads();
        shadowOf(screen).clickMenuItem(R.id.action_search);
        AppHost.idle();
        // The URL carries a 1-based month, Calendar.MONTH + 1, so March is Month=3. The URL itself
        // is the failure message, so a mismatch shows what was requested.
        assertTrue(lastDownload(manager), lastDownload(manager).contains("due_report/download?BBId=101&Month="
                + (billed.get(Calendar.MONTH) + 1) + "&Year=" + billed.get(Calendar.YEAR) + "&IsRSPL=1"));
    }

    /** The text of the last toast, plain or one of the app's own toast layouts. */
    public static String toastText() {
        // Returns null when no toast has been shown.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast without a custom view gives its text directly.
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        // Otherwise the view tree is walked breadth-first, because add and poll on the deque act
        // as a FIFO queue. The first TextView with non-empty text wins, so a non-empty text placed
        // before the message in the tree would be returned instead.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    /**
     * Empty text counts as 0. Text with grouping or a currency sign, such as "1,230.00", would
     * make parseDouble throw.
     */
    static double amount(TextView view) {
        String text = view.getText().toString();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** Picks the entry at position in the month dialog that the view opens. */
    public static void pick(Activity screen, int viewId, int position) {
        // Clicking the field opens SelectMonthDialogFragment, which is found by that tag once the
        // main looper has idled.
        screen.findViewById(viewId).performClick();
        AppHost.idle();
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("SelectMonthDialogFragment");
        ListView list = dialog.getView().findViewById(R.id.checkboxListView);
        // The row view is a fresh one built by the adapter's getView, not one shown in the list,
        // so the click acts only through the listener that getView puts on the radio button.
        list.getAdapter().getView(position, null, list).findViewById(R.id.radioButton).performClick();
        AppHost.idle();
    }
}
