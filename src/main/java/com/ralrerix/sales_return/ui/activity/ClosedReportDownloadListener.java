/*
 * Drives the loading state of RequestReturnClosedActivity while its closed-return report
 * downloads. A start shows the loading state, and a failure hides it at once and logs the message.
 * A finished download hides it ten seconds later, through the activity's main-thread handler. The
 * listener keeps the activity it was built with.
 */
package com.ralrerix.sales_return.ui.activity;

import android.os.Handler;

import app.config.DownloadManager2;
import kotlin.jvm.internal.Intrinsics;
import app.util.LogUtil;

public final class ClosedReportDownloadListener implements DownloadManager2.DownloadListener {
    final RequestReturnClosedActivity activity;

    ClosedReportDownloadListener(RequestReturnClosedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStarted() {
        LogUtil.logError("onDownloadStarted");
        activity.showLoading();
    }

    @Override
    public void onDownloadCompleted(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filepath");
        LogUtil.logError("onDownloadCompleted");
        Handler handler = RequestReturnClosedActivity.getHandler(activity);
        Intrinsics.checkNotNull(handler);
        // 10 * 1000 is 10,000 ms; the handler comes from the activity's onCreate, so the hide runs
        // on the main thread.
        handler.postDelayed(() -> dismissLoading(activity), 10 * 1000);
    }

    private static final void dismissLoading(RequestReturnClosedActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.hideLoading();
    }

    @Override
    public void onDownloadFailure(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        activity.hideLoading();
        LogUtil.logError("onDownloadFailure#" + e.getMessage());
    }
}
