/*
 * A Robolectric test that opens the tracking screen for order 50002 as user 101 and reads the page
 * loaded into its WebView. The page must be a form that posts to the report URL and carries the
 * order number and the user id, both encoded with AppUtils.base64Encode, as hidden fields.
 */
package com.ralrerix.order.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralrerix.R;

import org.junit.Test;

import app.config.ApiUrls;
import app.util.AppUtils;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/** Tracking an order from the order list: a form posting the order number to the report page. */
public class OrderTrackingActivityTest extends BackendTest {

    @Test
    public void postsTheOrderNumberAndUserToTheReportPage() throws Exception {
        signIn("101");
        assertTrue(AppHost.configure());
        Intent intent = new Intent(AppHost.app(), OrderTrackingActivity.class);
        intent.putExtra("ORDER_ID", AppUtils.base64Encode("50002"));

        OrderTrackingActivity activity = (OrderTrackingActivity) AppHost.launch(intent);

        // The page is loaded as base64 data, so the last loaded data is decoded with flag 0,
        // Base64.DEFAULT, before it is searched.
        String page = new String(android.util.Base64.decode(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadData().data, 0));
        // The form action is the report URL with its "?" removed. Passing the page as the message
        // prints it whenever a check fails.
        assertTrue(page, page.contains("action='" + ApiUrls.instance.getReportUrl().replace("?", "") + "'"));
        assertTrue(page, page.contains("name='OrderNumber' type='hidden' value='" + AppUtils.base64Encode("50002") + "'"));
        assertTrue(page, page.contains("name='UserId' type='hidden' value='" + AppUtils.base64Encode("101") + "'"));
    }
}
