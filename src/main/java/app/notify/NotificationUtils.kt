/*
 * Posts app notifications in one of three styles: a big picture when an image URL downloads, inbox
 * text otherwise, or big text for a longer push message. Each public method sets the tap intent
 * and a pending intent, builds a NotificationCompat.Builder on a fixed channel, and hands them to
 * a private method that applies a shared chain of builder settings. That private method makes sure
 * the channel exists on API 26 and later, then posts under notificationId. The id is fixed per
 * instance, so each notification from one instance replaces the previous one from it.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Patterns
import androidx.core.app.NotificationCompat
import app.util.AppUtils
import app.util.LogUtil
import com.ralrerix.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Random
import javax.net.ssl.HttpsURLConnection

class NotificationUtils(mContext: Context) {

    private val channelId: String = "ss_channel_01"
    /**
     * Drawn once per instance from 0 to 1000 inclusive: nextInt(1001) gives 0..1000 and the added
     * 0 changes nothing. Two instances may draw the same id and then replace each other's
     * notifications.
     */
    private var notificationId: Int = Random().nextInt(1000 - 0 + 1) + 0
    private var context: Context

    init {
        context = mContext
        LogUtil.logError("NotificationUtils=>$notificationId")
    }

    /**
     * Runs before every notify: on API 26 and later a notification is only shown on a created
     * channel, so the channel is created with the same id the builders use. Below API 26 the
     * manager is returned untouched.
     */
    private fun prepareNotificationManagerForSendingMessage(mNotificationManager: NotificationManager): NotificationManager {
        var mNotificationManager = mNotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.logError("createNotificationChannel")
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, "RalreRix", importance)
            notificationChannel.setDescription("RalreRix")
            notificationChannel.enableLights(true)
            notificationChannel.setLightColor(Color.parseColor("#0c8fdf"))
            notificationChannel.enableVibration(true)
            notificationChannel.setVibrationPattern(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            mNotificationManager.createNotificationChannel(notificationChannel)
        }
        return mNotificationManager
    }

    /**
     * Does a blocking network read in the calling thread, so callers must not be on the main
     * thread. Returns null on an IOException, and decodeStream gives null for data it cannot
     * decode; the connection is closed in either case.
     */
    private fun getBitmapFromURL(strURL: String): Bitmap? {
        return try {
            val url = URL(strURL)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                val input = connection.inputStream
                input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            // Log exception
            e.printStackTrace()
            null
        }
    }

    /**
     * Parses text in the given pattern, in the device's default time zone, into epoch milliseconds
     * for setWhen; text that does not parse gives 0.
     */
    private fun getCurrentTimeStamp(timeStamp: String?): Long {
        try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return dateFormat.parse(timeStamp).getTime()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return 0
    }

    private fun showBigPictureNotification(messageImage: Bitmap, mBuilder: NotificationCompat.Builder, icon: Int, title: String?, message: String?, timeStamp: String?, resultPendingIntent: PendingIntent, alarmSound: Uri) {
        val bigPictureStyle: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle()
        bigPictureStyle.setBigContentTitle(AppUtils.toSpanned(title))
        bigPictureStyle.setSummaryText(AppUtils.toSpanned(message))
        bigPictureStyle.bigPicture(messageImage)
        // The second setSmallIcon overrides the first, so the small icon is
        // R.drawable.ic_launcher; the icon argument is only used for the large icon, decoded from
        // resources on each call.
        val notification: Notification = mBuilder.setSmallIcon(icon).setTicker(AppUtils.toSpanned(title)).setAutoCancel(true).setContentTitle(AppUtils.toSpanned(title))
                .setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(bigPictureStyle).setWhen(getCurrentTimeStamp(timeStamp))
                .setSmallIcon(R.drawable.ic_launcher).setColor(context.resources.getColor(R.color.orange_500)).setLargeIcon(BitmapFactory.decodeResource(context.resources, icon)).setContentText(AppUtils.toSpanned(message)).build()
        var manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        manager = prepareNotificationManagerForSendingMessage(manager as NotificationManager)
        manager.notify(notificationId, notification)
    }

    private fun showBigTextNotification(mBuilder: NotificationCompat.Builder, icon: Int, title: String, message: String, strPushMessage: String, timeStamp: String, resultPendingIntent: PendingIntent, alarmSound: Uri) {
        val bigTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(AppUtils.toSpanned(title))
        bigTextStyle.setSummaryText(AppUtils.toSpanned(message))
        // The expanded view shows strPushMessage in full, while the collapsed view shows message
        // as content text.
        bigTextStyle.bigText(AppUtils.toSpanned(strPushMessage))
        val notification: Notification = mBuilder.setSmallIcon(icon).setTicker(AppUtils.toSpanned(title)).setAutoCancel(true).setContentTitle(AppUtils.toSpanned(title))
                .setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(bigTextStyle).setWhen(getCurrentTimeStamp(timeStamp))
                .setSmallIcon(R.drawable.ic_launcher).setColor(context.resources.getColor(R.color.orange_500)).setLargeIcon(BitmapFactory.decodeResource(context.resources, icon)).setContentText(AppUtils.toSpanned(message)).build()
        var manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        manager = prepareNotificationManagerForSendingMessage(manager as NotificationManager)
        manager.notify(notificationId, notification)
    }

    private fun showNotification2(mBuilder: NotificationCompat.Builder, icon: Int, title: String?, message: String?, timeStamp: String?, resultPendingIntent: PendingIntent, alarmSound: Uri) {
        // Inbox style holding a single line with the message; the rest of the builder chain
        // matches the other two styles.
        val inboxStyle: NotificationCompat.InboxStyle = NotificationCompat.InboxStyle()
        inboxStyle.addLine(AppUtils.toSpanned(message))
        val notification: Notification = mBuilder.setSmallIcon(icon).setTicker(AppUtils.toSpanned(title)).setAutoCancel(true).setContentTitle(AppUtils.toSpanned(title))
                .setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(inboxStyle).setWhen(getCurrentTimeStamp(timeStamp))
                .setSmallIcon(R.drawable.ic_launcher).setColor(context.resources.getColor(R.color.orange_500)).setLargeIcon(BitmapFactory.decodeResource(context.resources, icon)).setContentText(AppUtils.toSpanned(message)).build()
        var manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
        manager = prepareNotificationManagerForSendingMessage(manager as NotificationManager)
        manager.notify(notificationId, notification)
    }

    /**
     * Posts nothing unless strPushMessage has a value; title, message and timeStamp must then be
     * non-null, since each is unwrapped with !!.
     */
    fun showBigTextNotification(title: String?, message: String?, strPushMessage: String?, timeStamp: String?, intent: Intent) {
        if (AppUtils.hasValue(strPushMessage)) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity
            // forward, clearing activities above it, and hands it this intent through onNewIntent
            // instead of starting a new one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching pending intent
            // and makes a new one, so a tap delivers this intent's extras.
            val resultPendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
            val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            showBigTextNotification(builder, R.mipmap.ic_launcher, title!!, message!!, strPushMessage!!, timeStamp!!, resultPendingIntent, alarmSound)
        }
    }

    /**
     * An empty message posts nothing; no image URL gives the inbox style; a URL of 4 characters or
     * fewer, or one failing Patterns.WEB_URL, posts nothing; a valid URL whose download fails
     * falls back to the inbox style; a decoded image gives the big-picture style. The download
     * runs in the calling thread.
     */
    fun showNotificationWithImage(title: String?, message: String?, timeStamp: String?, intent: Intent, imageUrl: String?) {
        if (TextUtils.isEmpty(message)) {
            return
        }
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, channelId)
        val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        var bitmap: Bitmap? = null
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl != null && imageUrl.length > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                bitmap = getBitmapFromURL(imageUrl)
            } else {
                return
            }
        }
        if (bitmap != null) {
            showBigPictureNotification(bitmap, builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound)
        } else {
            showNotification2(builder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound)
        }
    }

    /**
     * Passes a null image URL, so a non-empty message always ends in the inbox style.
     */
    fun showNotification(title: String?, message: String?, timeStamp: String?, intent: Intent) {
        showNotificationWithImage(title, message, timeStamp, intent, null)
    }

    companion object

}
