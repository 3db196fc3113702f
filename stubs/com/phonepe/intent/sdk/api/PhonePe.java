/*
 * Stand-in for the PhonePe Intent SDK (no registry serves it). No PhonePe app is installed here:
 * no UPI account is registered, and the transaction intent has no app to answer it, so nothing is
 * paid. A test that needs PhonePe offered calls setUPIAccountRegistered(true), and delivers the
 * transaction's result to the activity itself.
 */
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

public final class PhonePe {
    private static final String ACTION_TRANSACTION = "com.phonepe.intent.sdk.TRANSACTION";

    private static Context context;
    private static boolean upiAccountRegistered;

    private PhonePe() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void isUPIAccountRegistered(ShowPhonePeCallback callback) throws PhonePeInitException {
        checkInit();
        callback.onResponse(upiAccountRegistered);
    }

    public static Intent getTransactionIntent(TransactionRequest request) throws PhonePeInitException {
        checkInit();
        return new Intent(ACTION_TRANSACTION)
                .putExtra("data", request.data)
                .putExtra("checksum", request.checksum)
                .putExtra("url", request.url)
                .putExtra("headers", request.headers);
    }

    /** Test hook: whether this device has a UPI account registered with PhonePe. */
    public static void setUPIAccountRegistered(boolean registered) {
        upiAccountRegistered = registered;
    }

    private static void checkInit() throws PhonePeInitException {
        if (context == null) throw new PhonePeInitException("PhonePe.init was not called");
    }
}
