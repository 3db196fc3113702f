/*
 * Receives download events for UpdateBusinessProfileActivity, logs each one, and opens the
 * finished file through the activity.
 */
package com.ralrerix.account.activity;

import android.os.Build;

import app.config.DownloadManager2;

import app.util.LogUtil;

public final class DownloadCallback implements DownloadManager2.DownloadListener {
	private final UpdateBusinessProfileActivity activity;

	DownloadCallback(UpdateBusinessProfileActivity activity) {
		this.activity = activity;
	}

	private static void openFileAfterDelay(UpdateBusinessProfileActivity activity, String filePath) {
		activity.openFile(filePath);
	}

	@Override
	public void onDownloadCompleted(String filepath) {
		LogUtil.logError("onDownloadCompleted");
		// From API level N on, the open is posted to the activity's main-looper handler with a
		// 5000 ms delay. Older versions open the file at once on the calling thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			activity.getUiHandler().postDelayed(() -> openFileAfterDelay(activity, filepath), 5000L);
		} else {
			activity.openFile(filepath);
		}
	}

	@Override
	public void onDownloadFailure(Exception e) {
		LogUtil.logError("onDownloadFailure#" + e.getMessage());
	}

	@Override
	public void onDownloadStarted() {
		LogUtil.logError("onDownloadStarted");
	}
}
