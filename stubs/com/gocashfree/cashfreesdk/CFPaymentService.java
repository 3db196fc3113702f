/*
 * Stand-in for the Cashfree payment SDK's CFPaymentService (no registry serves the SDK). doPayment
 * opens the stand-in payment screen, StandInPaymentActivity, for request code REQ_CODE; with no payment
 * page to show, it answers CANCELLED for the order. A test that needs another outcome delivers
 * its own result to the activity for REQ_CODE.
 */
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CFPaymentService {
    private static final int REQ_CODE = 9919;

    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private int orientation;

    private CFPaymentService() {
    }

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    /** 0 portrait, 1 landscape. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        Intent intent = new Intent(activity, StandInPaymentActivity.class)
                .putExtra("params", new HashMap<>(params))
                .putExtra("token", token)
                .putExtra("stage", stage)
                .putExtra("orientation", orientation);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
