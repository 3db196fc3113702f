/*
 * Stand-in payment screen for the Cashfree SDK stand-in (CFPaymentService): there is no payment
 * page here, so it returns at once with txStatus CANCELLED for the order it was given.
 */
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public final class StandInPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<?, ?> params = (Map<?, ?>) getIntent().getSerializableExtra("params");
        Intent result = new Intent();
        if (params != null) {
            result.putExtra("orderId", (String) params.get("orderId"));
            result.putExtra("orderAmount", (String) params.get("orderAmount"));
        }
        result.putExtra("txStatus", "CANCELLED");
        result.putExtra("txMsg", "Transaction cancelled by user");
        setResult(RESULT_OK, result);
        finish();
    }
}
