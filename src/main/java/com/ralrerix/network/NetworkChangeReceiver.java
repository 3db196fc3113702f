/*
 * Receives a broadcast, reads the current connection state through NetworkUtils.isConnected, and
 * forwards that boolean to the shared ConnectivityNotifier instance.
 */
package com.ralrerix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import connectivity.ConnectivityNotifier;
import connectivity.NetworkUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");

        // The shared notifier must already exist; checkNotNull throws if getInstance returns null.
        ConnectivityNotifier finder = ConnectivityNotifier.Companion.getInstance();
        Intrinsics.checkNotNull(finder);
        finder.dispatchConnectivity(NetworkUtils.isConnected(context));
    }
}
