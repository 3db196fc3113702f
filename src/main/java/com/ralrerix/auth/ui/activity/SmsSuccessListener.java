/*
 * Handles success of the SMS retriever start task by logging a fixed marker through LogUtil and
 * nothing else.
 */
package com.ralrerix.auth.ui.activity;

import app.util.LogUtil;

import com.google.android.gms.tasks.OnSuccessListener;

public final class SmsSuccessListener implements OnSuccessListener<Void> {
    SmsSuccessListener() {
    }

    @Override
    public void onSuccess(Void aVoid) {
        LogUtil.logError("startSmsRetriever#onSuccess");
    }
}
