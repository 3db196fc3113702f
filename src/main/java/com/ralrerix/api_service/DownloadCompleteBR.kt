/*
 * Receives a broadcast carrying a download id, looks up that download's row in the system
 * DownloadManager, and passes the outcome to the DownloadManager2 singleton: the local URI on
 * success, an exception otherwise. Any exception raised along the way is also reported as a
 * failure, and the cursor is closed on every path.
 */
package com.ralrerix.api_service

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import app.config.DownloadManager2
import app.util.LogUtil

class DownloadCompleteBR : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        var cursor: Cursor? = null
        try {
            LogUtil.logError("DownloadCompleteBR=>onReceive")
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // A missing extra yields -1, which matches no row, so the column reads below throw and
            // the catch reports the failure.
            val referenceId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1
            )

            val query = DownloadManager.Query()
            query.setFilterById(referenceId)
            cursor = downloadManager.query(query)
            cursor.moveToFirst()

            val status = cursor.getInt(
                cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
            )


            val filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))

            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                LogUtil.logError("DownloadCompleteBR=>>FilePath=>"+filePath)
                DownloadManager2.instance().onDownloadComplete(filePath)
            } else {
                DownloadManager2.instance().onDownloadFailed(IllegalAccessException("File not downloaded!!!Check url"))
            }
        }catch (e:Exception){
            e.printStackTrace()
            DownloadManager2.instance().onDownloadFailed(e)
        } finally {
            cursor?.close()
        }
    }
}
