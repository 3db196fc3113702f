/*
 * Stand-in for the Paytm All-in-One SDK's TransactionManager (no registry serves the SDK). There is
 * no Paytm app or payment page here, so every transaction ends unpaid: the callback hears that it
 * was cancelled, with a TXN_FAILURE response for the order. The app hands in its own callback
 * type, app.callback.ServiceCallback, whose onResult is the SDK's transaction-cancel callback.
 * A test that needs another outcome sets it with completeNextWith.
 */
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.callback.ServiceCallback;

public final class TransactionManager {
    private static Bundle nextResponse;
    private final PaytmOrder order;
    private final ServiceCallback callback;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, ServiceCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    /** The payment page to open instead of the default one. */
    public void setShowPaymentUrl(String url) {
        showPaymentUrl = url;
    }

    /** For a test: the next transaction completes with this gateway response instead of being cancelled. */
    public static void completeNextWith(Bundle response) {
        nextResponse = response;
    }

    public void startTransaction(Activity activity, int requestCode) {
        Bundle done = nextResponse;
        nextResponse = null;
        if (done != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(done));
            return;
        }
        Bundle response = new Bundle();
        response.putString("ORDERID", order.orderId);
        response.putString("MID", order.mid);
        response.putString("TXNAMOUNT", order.amount);
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Transaction cancelled by user");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult("Transaction cancelled", response));
    }
}
