/*
 * Runs as a sticky, unbound service that waits for the app's task to be removed, then tells
 * AmountLimitHelper the app closed and stops itself.
 */
package com.ralrerix.rs_services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.AmountLimitHelper;

public final class SwipeDestroyService extends Service {

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(@NonNull Intent rootIntent) {
        AmountLimitHelper.instance.onAppClosed(this, false);
        stopSelf();
    }

}
