package app.config

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil

/**
 * Hands file downloads to the system DownloadManager and reports them to the one listener set.
 * DownloadCompleteBR receives the system's completion broadcast and calls onDownloadComplete or
 * onDownloadFailed.
 */
class DownloadManager2 private constructor() {

    interface DownloadListener {
        fun onDownloadStarted()
        fun onDownloadCompleted(filepath: String)
        fun onDownloadFailure(e: Exception)
    }

    private var listener: DownloadListener? = null

    fun setDownloadListener(listener: DownloadListener?) {
        this.listener = listener
    }

    /**
     * Queues the url into the public Downloads folder under the name the url gives, with a
     * notification showing title and description.
     */
    fun download(context: Context, title: String?, description: String?, url: String?) {
        try {
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, null, null))
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
            listener?.onDownloadStarted()
        } catch (e: Exception) {
            onDownloadFailed(e)
        }
    }

    fun startDownload(context: Context, title: String?, description: String?, url: String?) =
        download(context, title, description, url)

    fun downloadFile(context: Context, title: String?, description: String?, url: String?) =
        download(context, title, description, url)

    fun onDownloadComplete(filePath: String?) {
        listener?.onDownloadCompleted(filePath ?: "")
    }

    fun onDownloadFailed(e: Exception) {
        listener?.onDownloadFailure(e)
    }

    companion object {
        private val shared = DownloadManager2()

        @JvmField
        val companion = Companion

        @JvmStatic
        fun getInstance(): DownloadManager2 = shared

        @JvmStatic
        fun instance(): DownloadManager2 = shared
    }
}
