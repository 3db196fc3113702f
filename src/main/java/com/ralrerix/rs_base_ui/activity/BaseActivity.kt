/*
 * Base activity that applies the saved language and colour theme before a subclass builds its
 * views, and adds shared screen helpers. A single progress dialog is shown and dismissed through
 * runnables posted to the main looper. While resumed, the activity listens for two local
 * broadcasts that finish it or restart the app at MainActivity, and it relays system connectivity
 * changes to ConnectivityNotifier. Permission requests pass through an explanation dialog, then
 * the system prompt, and the outcome goes to one stored callback chosen by request code. openFile
 * hands a local file to an external viewer through FileProvider.
 */
package com.ralrerix.rs_base_ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralrerix.R
import com.ralrerix.base.ui.MainActivity

import app.feedback.ToastHelper
import app.permission.PermissionCallback
import app.permission.PermissionExplanationDialog
import app.permission.PermissionUtils
import app.util.LanguageHelper
import app.util.LogUtil
import app.util.UriPathResolver
import app.util.hasValue
import connectivity.ConnectivityNotifier
import connectivity.NetworkUtils

import java.io.File

import helper.AmountLimitHelper

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Shared by postShowProgress and postDismissProgress and only touched inside their main-thread
     * runnables; null means the next show builds a new dialog.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Single slot holding the callback of the latest permission request; a newer request replaces
     * an older pending one.
     */
    private var permissionCallback: PermissionCallback? = null
    /**
     * Set to this in onCreate and used by networkReceiver as the context for the availability
     * check.
     */
    private var currentActivity: BaseActivity? = null

    override fun attachBaseContext(base: Context) {
        // Wrapping the base context here lets resources resolve in the language LanguageHelper
        // chooses, before any view is created.
        super.attachBaseContext(LanguageHelper.onAttach(base))
    }
    protected fun postShowProgress(isCancelable: Boolean) {
        val context: Context = this
        // Posting to the main looper lets any thread call this; the dialog is built and shown only
        // on the UI thread.
        val mainHandler = Handler(mainLooper)
        val myRunnable = Runnable {
            // Skips showing once the activity is finishing, because a dialog cannot be attached to
            // a window that is going away.
            if (!isFinishing) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(context, R.style.ProgressDialog)
                    // The dialog is created non-cancelable and only gets the caller's setting
                    // after show, so a reused dialog picks up each call's flag.
                    progressDialog!!.setCancelable(false)
                }
                progressDialog!!.show()
                progressDialog!!.setCancelable(isCancelable)
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.custom_progress_layout, null, false)
                val progressView = view.findViewById<ImageView>(R.id.ivLoader)
                if (progressView != null) {
                    progressView.visibility = View.VISIBLE
                    // The cast assumes the ivLoader image in custom_progress_layout is an
                    // AnimationDrawable; any other drawable throws ClassCastException.
                    val drawable = progressView.drawable as AnimationDrawable
                    drawable.callback = progressView
                    drawable.setVisible(true, true)
                    drawable.start()
                }
                // Set after show, so this custom layout replaces the one the dialog builds when it
                // is first shown.
                progressDialog!!.setContentView(view)
            }
        }
        mainHandler.post(myRunnable)

    }
    //region progressDialog For Application
    protected fun postDismissProgress() {
        val mainHandler = Handler(mainLooper)
        // Posted on the same looper as the show runnable, so it runs after any show posted earlier
        // and cannot be overtaken by it.
        val myRunnable = Runnable {
            if (!isDestroyed && progressDialog != null) {
                progressDialog!!.dismiss()
                // Clearing the field makes the next postShowProgress create a fresh dialog instead
                // of reusing a dismissed one.
                progressDialog = null
            }
        }
        mainHandler.post(myRunnable)
    }

    public open fun isDeviceSupportCamera(): Boolean {

        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentActivity = this
        // Locale and theme are applied right after super.onCreate; setTheme only affects views
        // inflated later, so subclasses should set their content after calling this.
        LanguageHelper.setLocale(this, LanguageHelper.getLanguage(this))
        updateTheme()

    }

    override fun onDestroy() {
        try {
            // The IllegalArgumentException catch covers a receiver that is no longer registered,
            // so teardown carries on to super.onDestroy.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(activityStackClearReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mainRecreateReceiver)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver)
        } catch (ignored: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.logInfo("Permission=>onRequestPermissionsResult")
        

        // A null callback means no request is pending, or the last request passed null; the result
        // is then ignored.
        if (permissionCallback == null) {
            return  // No pending request
        }

        when (requestCode) {
            storagePermissionRequestCode -> {
                LogUtil.logInfo("onRequestPermissionsResult=>REQUEST_EXTERNAL_STORAGE")
                // 0 is PackageManager.PERMISSION_GRANTED. Both storage permissions must be
                // granted; an interrupted request returns empty arrays, so the size check yields
                // false.
                val storageGranted = grantResults.size == 2 &&  grantResults.get(0) == 0 && grantResults.get(1) == 0
                permissionCallback!!.onPermissionResult(storageGranted)
            }
            cameraPermissionRequestCode -> {
                LogUtil.logInfo("onRequestPermissionsResult=>REQUEST_CAMERA")
                // The camera flow requests three permissions, so all three must be granted. For
                // example, results [-1, 0, 0] (camera denied) report false.
                val cameraGranted = grantResults.size == 3 &&  grantResults.get(0) == 0 && grantResults.get(1) == 0 && grantResults.get(2) == 0
                permissionCallback!!.onPermissionResult(cameraGranted)
            }
        }
    }

    private val activityStackClearReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishes every BaseActivity that receives this broadcast except MainActivity,
            // leaving MainActivity as the only screen.
            if (this@BaseActivity !is MainActivity) {
                this@BaseActivity.finish()
            }
        }
    }

    val activityStackClearBroadcastReceiver: BroadcastReceiver
        get() = activityStackClearReceiver

    private val mainRecreateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Finishes this activity and starts MainActivity with CLEAR_TOP and NEW_TASK, which
            // clears the activities above an existing MainActivity instance.
            this@BaseActivity.finish()
            val mainIntent = Intent(this@BaseActivity, MainActivity::class.java)
            mainIntent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            this@BaseActivity.startActivity(mainIntent)
        }
    }


    val bRActivityStackClearMainRecreate: BroadcastReceiver get() = mainRecreateReceiver

    override fun onResume() {
        super.onResume()
        // Unregistering first stops repeated resumes from adding the same receivers twice, which
        // would deliver each broadcast more than once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityStackClearReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mainRecreateReceiver)

        // The action strings must match exactly what senders put in their local broadcast intents.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                activityStackClearReceiver,
                IntentFilter("ActivityStackClearBroadcastReceiver")
            )

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                mainRecreateReceiver,
                IntentFilter("BRActivityStackClearMainRecreate")
            )

        // Registered with the system rather than the local manager, so network events reach only
        // the activity that is currently resumed.
        registerReceiver(
                networkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
    }

    override fun onPause() {
        // Paired with the registration in onResume; it is undone before super.onPause.
        unregisterReceiver(networkReceiver)
        super.onPause()
    }

    //region BroadcastReceiver
    private val networkReceiver = object : BroadcastReceiver() {
        // Registered with the system, this also gets the sticky state on each resume. With no
        // notifier yet, no listener has been added, so there is no one to tell.
        // Listeners get true only when the action matches and a network is available.
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.logError("networkBroadcast=>" + intent.action)
            val connectivityNotifier = ConnectivityNotifier.getInstance() ?: return
            connectivityNotifier.dispatchConnectivity(
                ConnectivityManager.CONNECTIVITY_ACTION.equals(
                    intent.action,
                    true
                ) && NetworkUtils.isNetworkAvailable(currentActivity)
            )
        }
    }

    val networkBroadcast: BroadcastReceiver get() = networkReceiver
    //endregion

    //region Open External File.

    fun openFile(filePath: String) {
        LogUtil.logError("openFileBefore=>$filePath")
        // Returns without doing anything when hasValue rejects the path.
        if (!hasValue(filePath)) {
            return
        }

        val uriPathResolver = UriPathResolver
        // Any query string is stripped from the extension so a path such as "a.pdf?x=1" still
        // matches the PDF check.
        val ext = uriPathResolver.stripQueryParams(uriPathResolver.getExtension(filePath))

        val protocol = filePath.take(7)
        val file_Protocol = Regex("file://")
        val filePath = if (file_Protocol.matches(protocol))
            filePath.substring(7)
        else filePath
        LogUtil.logError("openFileAfter=>$filePath")


        // The path must lie under a root configured for this provider authority; getUriForFile
        // throws IllegalArgumentException otherwise.
        val uri: Uri = FileProvider.getUriForFile(
                this,
                "com.ralrerix.fileprovider", File(filePath)
        )

        val intent =
            Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
            uri,
            if (".pdf".equals(ext, true)) "application/pdf" else "image/*"
        )

        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The viewer runs in another app, so it needs the read grant to open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            // With no app able to handle the type, the user sees a toast instead of a crash; any
            // other launch failure shows the same message.
            ToastHelper.showCenterToastShort(this@BaseActivity, getString(R.string.lbl_no_app_for_doc))
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastHelper.showCenterToastShort(this@BaseActivity, getString(R.string.lbl_no_app_for_doc))
        }

    }
    //endregion

    private val storagePermissionRequestCode = 1003
    /**
     * These two codes tie showPermissionExplanation, the permission arrays it requests and the
     * branches in onRequestPermissionsResult together.
     */
    private val cameraPermissionRequestCode = 1004

    fun requestCameraPermission(callback: PermissionCallback?) {
        // The callback is stored before the null check, so passing null also clears any pending
        // callback.
        this.permissionCallback = callback
        if (callback == null) {
            return
        }

        // When everything is already granted, the callback fires at once with true and no dialog
        // appears.
        if (PermissionUtils.INSTANCE.hasAllPermissions(this)) {
            permissionCallback!!.onPermissionResult(true)
            return
        }

        // Check if rationale should be shown
        val shouldShowRationale = PermissionUtils.INSTANCE.shouldShowPermissionRationale(this)

        showPermissionExplanation(cameraPermissionRequestCode, shouldShowRationale)
    }

    fun requestExternalStoragePermission(callback: PermissionCallback?) {
        this.permissionCallback = callback
        if (callback == null) {
            return
        }

        if (PermissionUtils.INSTANCE.hasStoragePermissions(this)) {
            permissionCallback!!.onPermissionResult(true)
            return
        }

        // Check if rationale should be shown
        val shouldShowRationale = PermissionUtils.INSTANCE.shouldShowStorageRationale(this)

        showPermissionExplanation(storagePermissionRequestCode, shouldShowRationale)
    }

    /**
     * The code picks the icon and text for the dialog and the permission set to request; any other
     * code shows the dialog without permission info.
     */
    private fun showPermissionExplanation(permissionType: Int, shouldShowRationale: Boolean) {
        LogUtil.logError("Permission=>showPermissionExplanation")
        val explanationDialog = PermissionExplanationDialog(this)

        if (permissionType == cameraPermissionRequestCode) {
            explanationDialog.setPermissionInfo(
                R.drawable.vg_photo_camera_white_48px,
                R.string.lbl_camera_permission_explanation,
                cameraPermissionRequestCode,
                shouldShowRationale
            )
        } else if (permissionType == storagePermissionRequestCode) {
            explanationDialog.setPermissionInfo(
                R.drawable.vg_sd_storage_white_48px,
                R.string.lbl_gallery_permission_explanation,
                storagePermissionRequestCode,
                shouldShowRationale
            )
        }

        explanationDialog.setListener(object : PermissionExplanationDialog.Listener {
            override fun onContinue() {
                explanationDialog.dismiss()
                if (permissionType == cameraPermissionRequestCode) {
                    ActivityCompat.requestPermissions(
                        this@BaseActivity,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        cameraPermissionRequestCode
                    )
                } else if (permissionType == storagePermissionRequestCode) {
                    ActivityCompat.requestPermissions(
                        this@BaseActivity,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        storagePermissionRequestCode
                    )
                }

            }

            // Opening settings reports nothing to the callback; the user has to grant access there
            // and retry.
            override fun onSettings(requestCode: Int) {
                explanationDialog.dismiss()
                openAppSettings()
            }

            override fun onNotNow() {
                explanationDialog.dismiss()
                permissionCallback!!.onPermissionResult(false)
            }
        })

        // Dismissing the dialog with back or by touching outside is treated the same as declining.
        explanationDialog.setOnCancelListener { dialog ->
            permissionCallback!!.onPermissionResult(false)
        }

        explanationDialog.show()
    }


    private fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Opens the system details page for the fixed package name given here, not for the running
        // context's package.
        val uri = Uri.fromParts("package", "com.ralrerix", null)
        intent.data = uri
        startActivity(intent)
    }


    fun updateTheme() {

        // Index 1 or lower, including 0, selects the default theme, 2 to 5 select the coloured
        // themes, and higher values change nothing. For example, 3 gives AppTheme_Green and a
        // green status bar.
        if (AmountLimitHelper.getThemeIndex(applicationContext) <= 1) {
            setTheme(R.style.AppTheme)
            // This window flag is needed for the status bar colour set on the next line to take
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        } else if (AmountLimitHelper.getThemeIndex(applicationContext) == 2) {
            setTheme(R.style.AppTheme_Red)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.primaryColorDark_red)
        } else if (AmountLimitHelper.getThemeIndex(applicationContext) == 3) {
            setTheme(R.style.AppTheme_Green)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.primaryColorDark_green)
        } else if (AmountLimitHelper.getThemeIndex(applicationContext) == 4) {
            setTheme(R.style.AppTheme_Orange)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.primaryColorDark_orange)
        } else if (AmountLimitHelper.getThemeIndex(applicationContext) == 5) {
            setTheme(R.style.AppTheme_Pink)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.primaryColorDark_pink)
        }
    }

    companion object

    //endregion
}
