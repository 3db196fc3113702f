/*
 * Handles failure of the SMS retriever start task by printing the exception's stack trace, nothing
 * more.
 */
package com.ralrerix.auth.ui.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class SmsFailureListener implements OnFailureListener {
    SmsFailureListener() {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
