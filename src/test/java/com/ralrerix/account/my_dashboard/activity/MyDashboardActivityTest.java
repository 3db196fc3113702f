/*
 * Opens the dashboard screens by their link names for a signed-in user, then checks the savings,
 * the list of months and the empty buy-again case against the backend's orders.
 */
package com.ralrerix.account.my_dashboard.activity;

import static com.ralrerix.report.activity.ReportActivitiesTest.open;
import static com.ralrerix.report.activity.ReportActivitiesTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;

import org.junit.Test;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import backend.Store;
import standin.AppHost;
import standin.BackendTest;

public class MyDashboardActivityTest extends BackendTest {

    @Test
    public void savingsAndEarningsWithTheSavingsOfEachMonthOfTheYear() throws Exception {
        signIn("101");
        Activity screen = open("savings");
        assertTrue(screen instanceof MyDashboardActivity);
        TextView earning = screen.findViewById(R.id.tvTotalEarning);
        assertTrue(AppHost.waitFor(() -> earning.getVisibility() == View.VISIBLE, 5000));
        // The total must end in a number with a nonzero digit: 0.50 matches, while 0 or 0.00 does
        // not.
        assertTrue(((TextView) screen.findViewById(R.id.tvTotalSaving)).getText().toString().matches(".*[1-9][0-9.]*$"));

        // The year shown first is this one, with each month of it in which the user ordered.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        Set<String> months = new LinkedHashSet<>();
        // The expected months are those of the user's orders dated this year, leaving out status
        // id 6; dates are year-month-day, so characters 5 to 7 are the month, and the set keeps
        // each month once.
        for (Map<String, Object> o : backend.store.where("orders", "CustUserId", "101")) {
            String date = Store.text(o.get("OrderDate"));
            if (date.startsWith(year + "-") && !"6".equals(Store.text(o.get("OrderStatusId")))) months.add(date.substring(5, 7));
        }
        assertFalse(months.isEmpty());
        assertEquals(year, ((TextView) screen.findViewById(R.id.tvYear)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rvList);
        // One list row per month found above.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == months.size(), 5000));
    }

    @Test
    public void buyAgainWithNothingBoughtLatelySaysSo() throws Exception {
        signIn("105");
        Activity screen = open("mydashboard");
        AppHost.settle(500);
        // User 105 has bought nothing lately, so tapping buy again shows the no-product toast.
        screen.findViewById(R.id.llMultiple).performClick();
        assertTrue(AppHost.waitFor(() -> screen.getString(R.string.lbl_no_product_to_buy).equals(toastText()), 5000));
    }
}
