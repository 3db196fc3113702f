/*
 * Receives download events and only logs each one, with a failure's message appended after a '#'.
 */
package com.ralrerix.auth.ui.activity;

import androidx.annotation.NonNull;

import app.config.DownloadManager2;

import app.util.LogUtil;

public final class ProfileDownloadListener implements DownloadManager2.DownloadListener {
    ProfileDownloadListener() {}

    @Override
    public void onDownloadCompleted(@NonNull String filepath) {
        LogUtil.logError("onDownloadCompleted");
    }

    @Override
    public void onDownloadFailure(@NonNull Exception e) {
        // A null message is appended as the text "null".
        LogUtil.logError("onDownloadFailure" + '#' + e.getMessage());
    }

    @Override
    public void onDownloadStarted() {
        LogUtil.logError("onDownloadStarted");
    }
}
