/*
 * Drives the progress state of ReturnHistoryActivity through its static bridges while a return
 * report downloads. A start calls setLoadingState with false. A failure dismisses progress at once
 * and logs the message, and a finished download dismisses it after five seconds on the activity's
 * main-thread handler.
 */
package com.ralrerix.sales_return.ui.activity;

import android.os.Handler;

import app.config.DownloadManager2;
import kotlin.jvm.internal.Intrinsics;
import app.util.LogUtil;

public final class ReturnReportDownloadListener implements DownloadManager2.DownloadListener {
    final ReturnHistoryActivity activity;

    ReturnReportDownloadListener(ReturnHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStarted() {
        LogUtil.logError("onDownloadStarted");
        ReturnHistoryActivity.setLoadingState(activity, false);
    }

    @Override
    public void onDownloadCompleted(String filepath) {
        Intrinsics.checkNotNullParameter(filepath, "filepath");
        LogUtil.logError("onDownloadCompleted");
        Handler handler = ReturnHistoryActivity.getHandler(activity);
        // 5 * 1000 is 5,000 ms, half the delay ClosedReportDownloadListener uses.
        handler.postDelayed(() -> dismissLoading(activity), 5 * 1000);
    }

    private static final void dismissLoading(ReturnHistoryActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ReturnHistoryActivity.dismissProgress(activity);
    }

    @Override
    public void onDownloadFailure(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        ReturnHistoryActivity.dismissProgress(activity);
        LogUtil.logError("onDownloadFailure#" + e.getMessage());
    }
}
