/*
 * Relays download events to the due report activity: start passes false to its progress call,
 * failure dismisses progress at once, and completion dismisses it ten seconds later.
 */
package com.ralrerix.report.activity;

import app.config.DownloadManager2;
import org.jetbrains.annotations.NotNull;
import app.util.LogUtil;

public final class DownloadCallback implements DownloadManager2.DownloadListener {
    final DueReportActivity activity;

    DownloadCallback(DueReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadCompleted(@NotNull String filepath) {
        LogUtil.logError("onDownloadCompleted");
        // The 10000 ms delay runs on the activity's main-looper handler, so the dismissal happens
        // on the UI thread.
        DueReportActivity.getHandler(activity).postDelayed(() -> hideLoaderDelayed(activity), 10000);
    }

    private static void hideLoaderDelayed(DueReportActivity activity) {
        DueReportActivity.hideLoaderAndNotify(activity);
    }

    @Override
    public void onDownloadFailure(@NotNull Exception e) {
        DueReportActivity.hideLoaderAndNotify(activity);
        LogUtil.logError("onDownloadFailure#" + e.getMessage());
    }

    @Override
    public void onDownloadStarted() {
        LogUtil.logError("onDownloadStarted");
        DueReportActivity.setLoading(activity, false);
    }
}
