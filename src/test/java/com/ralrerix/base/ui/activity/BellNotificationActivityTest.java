package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;

import org.junit.Test;

import java.util.List;

import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

public class BellNotificationActivityTest extends BackendTest {

    @Test
    public void tappingANotificationHidesItAndOpensItsScreen() throws Exception {
        signIn("101");
        Activity activity = AppHost.launch(new Intent(AppHost.app(), BellNotificationActivity.class));
        RecyclerView list = activity.findViewById(R.id.listView);
        // The running notifications of user 101 and everyone's; the ended one is left out.
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 5000));

        // "Dolo 650 Tablet is in stock": hidden after the tap, product details of a prescription product.
        Screens.row(list, 2).performClick();
        // The read request names the device, not the user.
        assertTrue(AppHost.waitFor(() -> backend.store.map("notificationsHidden").values().stream().anyMatch(ids -> ((List<?>) ids).contains("3")), 5000));
        assertEquals(2, list.getAdapter().getItemCount());
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MedicineDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("PRODUCT_ID"));
    }
}
