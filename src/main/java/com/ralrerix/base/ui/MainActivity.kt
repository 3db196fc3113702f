/*
 * Hosts the app's main screen: a toolbar with cart and notification action views, a bottom
 * navigation bar bound to the navigation host, and a side drawer. onCreate loads config and user
 * data, registers for push tokens and listens for a local home broadcast. On each resume it
 * registers cart and login listeners, applies flags set by that broadcast and dispatches any
 * pending deep link to ActionUrlNavigator. The pending link lives in actionUrl and
 * actionUrlSource; onNewIntent, the broadcast receiver and the launch intent fill these fields,
 * and each consumer resets them to "". Back presses close the drawer first, then pop the
 * navigation stack, then need a second press within two seconds to exit.
 */
package com.ralrerix.base.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import app.analytics.FirebaseAnalyticsLogger
import app.api.parser2.ResponseParser
import app.api.parser3.OrderSummaryManager
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.config.ApiUrls
import app.config.DownloadManager2
import app.customer.CustomerForm
import app.dialog2.ChildUsersDialog
import app.dialogs.DialogHelper
import app.event.LoginListener
import app.event.LoginService
import app.feedback.ToastHelper
import helper.AmountLimitHelper
import app.model2.OrderAddress
import app.navigation2.ActionUrlNavigator
import app.navigation2.CartNavigator
import app.notify.FcmPrefs
import app.notify.FcmRegistrar
import app.permission.PermissionCallback
import app.prefs.PreferenceManager2
import app.presenter.LogoutPresenter
import app.session.SessionManager
import app.shorturl.ShortUrlManager
import app.state.BusinessProfile
import config.ConfigStore
import app.ui.binding.bindActivityViewLazy
import app.update.AppUpdateHelper
import app.update.InAppUpdateManager
import app.update.UpdateCallback
import app.user.api.UserApi
import app.user.api.BannerLoader
import app.user.api.FragmentNavigator
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import app.view3.BackListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.razorpay.Checkout
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.base.ui.activity.AppMandatoryUpdateActivity
import com.ralrerix.base.ui.activity.BellNotificationActivity
import com.ralrerix.base.ui.fragments.FragmentNavigationDrawer
import com.ralrerix.home.activity.UnderMaintenanceActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import com.ralrerix.rs_services.SwipeDestroyService
import connectivity.NetworkUtils
import feedback.AppRatingHelper
import feedback.HomeScreenFeedback
import webengage.WebEngageEvents
import java.util.ArrayList
import java.util.HashMap

/**
 * Registers itself with LoginService and CartManager in onResume and removes itself in onDestroy,
 * so cart and login callbacks reach it only between those points.
 */
class MainActivity : BaseActivity(), CartUpdateListener, LoginListener, BackListener {

    /**
     * Stays null until setupNavigationDrawer runs; setupBackButton returns early while it is null.
     */
    private var drawer: FragmentNavigationDrawer? = null

    /**
     * First taken from the activity layout in initMainActivity, then replaced by the view inside
     * the cart action view in onCreateOptionsMenu. updateCartBadge dereferences it with !!, so it
     * must be assigned before any cart callback arrives.
     */
    private var cartCountView: TextView? = null
    private var notificationCountView: TextView? = null
    /**
     * Non-null only after onCreateOptionsMenu has run; onResume uses it as the sign that a badge
     * exists to refresh.
     */
    private var cartActionView: FrameLayout? = null

    private var notificationActionView: FrameLayout? = null
    private var logoView: ImageView? = null
    
    // Menu items
    private var profileMenuItem: MenuItem? = null
    private var childUserMenuItem: MenuItem? = null
    
    /**
     * The first back press at the root sets this and a delayed task clears it 2000 ms later; a
     * press while it is still true finishes the activity.
     */
    private var backPressedOnce: Boolean = false

    /**
     * Set true when the status check returns "N" and the saved user has no id, set false for any
     * other status and after onBack. It is read only through isLogoutInProgress.
     */
    private var logoutInProgress: Boolean = false
    /**
     * Set by the home broadcast; the next onResume calls resetToHome, which clears it.
     */
    private var needsBackButtonReset: Boolean = false
    /**
     * Taken from the broadcast's rating extra; onResume shows the rate dialog once and then clears
     * it.
     */
    private var appRatingDialogOpen = false
    /**
     * Set true when the banner load succeeds, or in onResume for a guest with no selected group.
     * The delayed check in onHomePageComplete consumes it and resets it after calling
     * HomeScreenFeedback.
     */
    private var shouldCallFeedbackManager = false
    /**
     * A new presenter is created on each trackLogout call made while online.
     */
    private var logoutTracker: LogoutPresenter? = null
    /**
     * Written here only by navigateToHome and clearActionUrl; other classes can read it but cannot
     * set it.
     */
    var pendingActionUrl: String = ""
        private set
    /**
     * Created in onCreate; onActivityResult and onDestroy dereference it with !!, so both rely on
     * onCreate having run.
     */
    private var activityResultHelper: InAppUpdateManager? = null
    /**
     * Shared by the flash sale, user status, user info, group list and child user requests;
     * fetchAppConfig uses its own new UserApi instead.
     */
    var profileController: UserApi = UserApi()
        private set

    private val tag = "MainActivity"

    /**
     * These three views are read through bindActivityViewLazy delegates. In onCreate, their first
     * use (setupToolbar) comes after setContentView.
     */
    private val toolbarBinding: Toolbar by bindActivityViewLazy(R.id.toolbar, this)
    private val bottomNavigationBinding: BottomNavigationView by bindActivityViewLazy(R.id.bottom_navigation, this)
    private val drawerLayoutBinding: DrawerLayout by bindActivityViewLazy(R.id.drawer_layout, this)



    /**
     * Bound to the main looper. Network callbacks use it to reach the UI thread, and it also runs
     * the delayed toolbar icon and feedback tasks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This field and the next hold the pending deep link and its source tag. The receiver,
     * onNewIntent and handlePushNotificationRedirect write them; every path that acts on them
     * resets them to "".
     */
    private var actionUrl: String? = ""
    private var actionUrlSource: String? = ""

    /**
     * Registered in onCreate for "HOME_SCREEN_BROAD_CAST" and unregistered in onDestroy. It only
     * records flags and the link; the visible effects happen on the next onResume.
     */
    private val homeBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.logFailure(tag + "=>HomeScreenShowBroadcastReceiver=>onReceive=>")
            needsBackButtonReset = true

            // The extra is removed right after being read, so this intent object no longer carries
            // it.
            appRatingDialogOpen = intent.getBooleanExtra(AppConstants.appRatingAction, false)
            intent.removeExtra(AppConstants.appRatingAction)
            LogUtil.logError("onReceive(AppRatingDialogOpen)" + appRatingDialogOpen)

            val isPasswordChange = intent.getBooleanExtra(AppConstants.changePasswordAction, false)

            LogUtil.logError("onReceive(isPasswordChange)" + isPasswordChange)

            // A password change records the logout through trackLogout and then opens the login
            // screen.
            if (isPasswordChange) {
                intent.removeExtra(AppConstants.changePasswordAction)
                LogUtil.logError("onReceive(isPasswordChange)" + isPasswordChange)
                onPasswordChanged()
            }

            //ActionURL functionality starts
            actionUrl = if (intent.hasExtra(AppConstants.actionUrlKey)) intent.getStringExtra(AppConstants.actionUrlKey) else ""
            actionUrlSource = if (intent.hasExtra(AppConstants.actionUrlSourceKey)) intent.getStringExtra(AppConstants.actionUrlSourceKey) else ""

            LogUtil.logError("onReceive=>actionUrl=>$actionUrl#actionUrlSource=>$actionUrlSource")
            val isClearActivities =
                if (intent.hasExtra("INTENT_FILTER_CLEAR_ACTIVITIES")) intent.getStringExtra(
                    "INTENT_FILTER_CLEAR_ACTIVITIES"
                )
                else ""
            // The link is stored with the "LINK" tag; onHomePageComplete later reads
            // ShortUrlManager.getActionUrl and getUniqueCode.
            ShortUrlManager.saveActionUrl(this@MainActivity, actionUrl, "LINK")
            intent.removeExtra(AppConstants.actionUrlKey)
            intent.removeExtra(AppConstants.actionUrlSourceKey)
            //ActionURL functionality ends
        }
    }

    private fun onHomePageComplete() {
        if (isFinishing) {
            return
        }

        actionUrl = ShortUrlManager.getActionUrl(this)
        actionUrlSource = ShortUrlManager.getUniqueCode(this)
        LogUtil.logError("$tag#onHomePageComplete#actionUrl=>$actionUrl")
        LogUtil.logError("$tag#onHomePageComplete#actionUrlSource=>$actionUrlSource")

        // Cleared before dispatch because this method runs on every resume that does not take the
        // FCM branch.
        ShortUrlManager.clearActionUrl(this)

        // The checks run in this order, so a URL containing both host strings takes the first
        // branch.
        if (actionUrl!!.contains("www.shop.example")) {
            redirectToUrl(actionUrl)
        } else if (actionUrl!!.contains("short.example")) {
            try {
                // If the last path segment is empty or null, no request is sent; any exception
                // from parsing or from the request is swallowed.
                val uniqueCode = Uri.parse(actionUrl).lastPathSegment
                if (AppUtils.hasValue(uniqueCode)) {
                    ShortUrlManager.requestActionUrl(
                        this,
                        actionUrl,
                        uniqueCode,
                        object : ShortUrlManager.ShortUrlCallback {
                            override fun onUrlReceived(url: String) {
                                // Posted so that navigation runs on the UI thread, whichever
                                // thread delivers the callback.
                                mainHandler.post { redirectToUrl(url) }
                            }

                            override fun onFailure() {
                                LogUtil.logError("onActionUrlNotFound")
                            }
                        }
                    )
                }
            } catch (ignored: Exception) {
            }
        } else {
            LogUtil.logError("Undefined Action URL")

            // Waits 2500 ms and reads the flag only when the task runs, so a banner load that
            // succeeds during the wait still triggers the feedback.
            mainHandler.postDelayed({
                LogUtil.logError("$tag shouldCallFeedbackManager $shouldCallFeedbackManager")
                if (shouldCallFeedbackManager) {
                    LogUtil.logError("$tag HomeScreenFeedbackManager")
                    HomeScreenFeedback.screens.onHomeShown(this, mainHandler)
                    shouldCallFeedbackManager = false
                }
            }, (2000 + 500).toLong())
        }
        actionUrl = ""
        actionUrlSource = ""
    }

    /**
     * Copies the link from the activity's current intent only when both extras have values, and
     * removes them so a later resume does not process them again. A link with source "FCM_PUSH" is
     * logged and redirected. Anything else falls through to onHomePageComplete. For example,
     * onNewIntent may set the fields with "FCM_PUSH" while the current intent carries no extras;
     * the next resume then redirects.
     */
    private fun handlePushNotificationRedirect() {
        LogUtil.logError("$tag onPushNotificationRedirect")
        val intent = intent
        val url = intent.getStringExtra(AppConstants.actionUrlKey)
        val code = intent.getStringExtra(AppConstants.actionUrlSourceKey)
        if (AppUtils.hasValue(url) && AppUtils.hasValue(code)) {
            actionUrl = url
            actionUrlSource = code
            intent.removeExtra(AppConstants.actionUrlKey)
            intent.removeExtra(AppConstants.actionUrlSourceKey)
        }
        if (AppUtils.hasValue(actionUrl) && "FCM_PUSH" == actionUrlSource) {
            try {
                FirebaseAnalyticsLogger.shared.logPushNotificationEntry(this, actionUrl)
                redirectToUrl(actionUrl)
                actionUrl = ""
                actionUrlSource = ""
            } catch (ignored: Exception) {
            }
        } else {
            onHomePageComplete()
        }
    }

    /**
     * For example, with a saved version of 41 and a running version of 42, the stored FCM state is
     * cleared, no token remains, and a new one is requested from FirebaseMessaging. Any exception
     * is printed and ignored.
     */
    private fun registerForPushTokens() {
        if (isFinishing) {
            return
        }
        try {
            val savedVersionCode = FcmPrefs.instance.getSavedVersionCode(this)
            // A newer app version drops the stored FCM state
            if (DeviceInfo.getVersionCode(this).toString().toInt() > savedVersionCode) {
                FcmPrefs.instance.clearPref(this)
            }


            // If a token is already stored, it is sent again instead of fetching a new one.
            if (AppUtils.hasValue(FcmPrefs.instance.getFcmToken(this))) {
                FcmRegistrar.sendFcmIdToServer(this)
            } else {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            LogUtil.logError(
                                "Fetching FCM registration token failed " + task.exception
                            )
                            return@addOnCompleteListener
                        }
                        // Get new FCM registration token
                        val fcmId = task.result
                        if (AppUtils.hasValue(fcmId)) {
                            LogUtil.logError("$tag" + "FCMKey received")
                            // The new token is marked as not yet sent, then stored, then sent, in
                            // that order.
                            FcmPrefs.saveFcmIdSavedStatus(this, false)

                            FcmPrefs.saveFcmToken(this, fcmId)

                            FcmRegistrar.sendFcmIdToServer(this)
                        }
                    }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from onResume. The activity finishes after starting the update screen, so it does not
     * stay underneath it.
     */
    private fun checkMandatoryUpdate() {
        if (AppUpdateHelper.isUpdateMandatory(this)) {
            startActivity(Intent(this, AppMandatoryUpdateActivity::class.java))
            finish()
        }
    }

    /**
     * Opens the cart only when a user id is stored; a guest is sent to the login screen.
     */
    private fun openCartOrLogin() {
        if (AppUtils.hasValue(AppConstants.getUserId(this))) {
            CartNavigator.COMPANION.openCart(this)
        } else {
            startActivity(Intent(this, LoginSignUpActivity::class.java))
        }
    }

    /**
     * Returns silently when no child users are stored. Picking the id that
     * SessionManager.getUserId returns clears the child session and broadcasts
     * "BRActivityStackClearMainRecreate". Picking any other id sends a request to fetch that child
     * user.
     */
    fun openChildUserList() {
        val childList = ResponseParser.parseMultiUserDetails(PreferenceManager2.getChildUsers(this))
        if (childList.isEmpty()) return
        LogUtil.logError("$tag openChildUserList " + childList.size)

        mainHandler.post {
            val dialog = ChildUsersDialog(this, childList)
            dialog.setCallback(object : ChildUsersDialog.ChildUserCallback {
                override fun onUserSelected(selectedId: String) {
                    LogUtil.logError("$tag ChildUsersDialog $selectedId")
                    if (selectedId == SessionManager.getUserId()) {
                        SessionManager.clearChildSession(this@MainActivity)
                        val intent = Intent("BRActivityStackClearMainRecreate")
                        LocalBroadcastManager.getInstance(this@MainActivity).sendBroadcast(intent)
                    } else {
                        profileController.fetchChildUser(
                            this@MainActivity,
                            selectedId,
                            object : UserApi.ChildUsersCallback {
                                override fun onSuccess(result: String) {
                                }

                                override fun onError() {
                                }
                            }
                        )
                    }
                }

                override fun cancel() {
                }
            })
            dialog.show()
        }
    }

    /**
     * Stores the link and navigates to homeFragment. Popping inclusively up to an existing
     * homeFragment first means the back stack keeps a single home entry.
     */
    fun navigateToHome(actionUrl: String) {
        pendingActionUrl = actionUrl
        
        // Navigate to home destination using Navigation Component
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.homeFragment, true)
            .build()
        
        Navigation.findNavController(this, R.id.mainNavHostFragment)
            .navigate(R.id.homeFragment, null, navOptions)
    }

    /**
     * Posted because fetchAppConfig's failure callback calls it. The activity finishes so that it
     * does not stay under the maintenance screen.
     */
    private fun openMaintenanceScreen() {
        if (isFinishing) {
            return
        }

        mainHandler.post {
            startActivity(Intent(this, UnderMaintenanceActivity::class.java))
            finish()
        }
    }

    /**
     * Does nothing for a null or empty list. The dialog lists each entry's email with the first
     * one checked. OK saves the chosen entry's name, or "2" when the name is null, then broadcasts
     * USER_GROUP_CHANGE. For example, choosing the second of two entries whose name is null saves
     * "2".
     */
    fun showUserGroupList(userGroupList: ArrayList<OrderAddress>?) {
        if (userGroupList == null || userGroupList.isEmpty()) {
            return
        }

        LogUtil.logError("openUserGroupList " + userGroupList.size)
        mainHandler.post {
            val groupArray = ArrayList<String>()

            for (g in userGroupList) {
                groupArray.add(g.email)
            }

            val gArray = groupArray.toTypedArray<String>()
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.lbl_user_group_select_msg))
                .setSingleChoiceItems(
                    gArray,
                    0,
                    null
                )
                .setPositiveButton(
                    R.string.lbl_ok
                ) { dialog, _ ->
                    dialog.dismiss()
                    val selectedPosition = (dialog as AlertDialog).listView.checkedItemPosition
                    LogUtil.logError(
                        "selectedPosition " + selectedPosition + " groupId " + userGroupList[selectedPosition].name
                    )
                    PreferenceManager2.saveSelectedGroupId(
                        this,
                        userGroupList[selectedPosition].name ?: "2"
                    )
                    val intent = Intent("USER_GROUP_CHANGE")

                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }.show()
        }
    }

    /**
     * Pops the fragment manager back to its root only when it holds more than one entry, then
     * returns the toolbar to drawer mode and clears the reset flag.
     */
    private fun resetToHome() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            FragmentNavigator.popToRoot(this)
        }

        setupBackButton(false)
        needsBackButtonReset = false
    }

    /**
     * Skipped while finishing; setupBackButton calls it to hide the bar on sub screens and show it
     * at the root.
     */
    private fun setBottomNavVisibility(visibility: Int) {
        if (isFinishing) {
            return
        }

        bottomNavigationBinding.visibility = visibility
    }

    /**
     * Runs setupToolbar on every call, so the support action bar is set again each time. Enabling
     * shows an up arrow that calls onBackPressed and hides the bottom bar. Disabling rebinds the
     * drawer toggle and shows the bottom bar. Nothing happens before setupNavigationDrawer or
     * while finishing.
     */
    fun setupBackButton(enable: Boolean) {
        LogUtil.logFailure("setUpBackButton()$enable")

        if (isFinishing || drawer == null) {
            return
        }

        setupToolbar()

        if (enable) {
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)

            // The arrow icon is set 150 ms later, after the action bar changes above have been
            // made.
            mainHandler.postDelayed(
                {
                    toolbarBinding.setNavigationIcon(R.drawable.vg_action_arrow_back_white)
                },
                150
            )

            toolbarBinding.setNavigationOnClickListener {
                try {
                    onBackPressed()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            LogUtil.logFailure("setUpBackButton##BackButton Enabled##")
            setBottomNavVisibility(View.GONE)
        } else {
            drawer!!.setupDrawer(findViewById<DrawerLayout>(R.id.drawer_layout), toolbarBinding)
            LogUtil.logFailure("setUpBackButton##BackButton Disabled##")

            setBottomNavVisibility(View.VISIBLE)
        }
    }

    /**
     * Tapping the logo goes home with an empty link, which replaces any pending link.
     */
    private fun setupToolbar() {
        logoView = findViewById<ImageView>(R.id.ivLogo)

        setSupportActionBar(toolbarBinding)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)
        this.supportActionBar?.setDisplayShowTitleEnabled(false)

        logoView?.setOnClickListener { navigateToHome("") }
    }

    /**
     * The activity is not finished; the login screen opens on top of it.
     */
    fun onPasswordChanged() {
        LogUtil.logError(tag + " do after onPasswordChange task")
        trackLogout()
        startActivity(Intent(this, LoginSignUpActivity::class.java))
    }

    /**
     * A null URL is passed on as "".
     */
    fun redirectToUrl(actionUrl: String?) {
        LogUtil.logError("$tag onUrlRedirection $actionUrl")
        ActionUrlNavigator().navigateFromMainActionUrl(this, actionUrl?:"")
    }

    /**
     * All three cart events refresh the badge the same way; only the item count is shown on it.
     */
    override fun onPriceUpdated(totalCartItems: Int, subtotal: Float) {
        updateCartBadge(totalCartItems, subtotal)
    }

    override fun onQuantityUpdated(totalCartItems: Int, subtotal: Float) {
        updateCartBadge(totalCartItems, subtotal)
    }

    override fun onItemRemoved(totalCartItems: Int, subtotal: Float) {
        updateCartBadge(totalCartItems, subtotal)
    }

    /**
     * Login and logout both refresh the profile tab title and fetch the sale status again.
     */
    override fun onLoggedIn() {
        updateProfileMenuTitle()
        fetchSaleStatus()
    }


    /**
     * For example, 3 items shows "3", while 0 or fewer hides the badge.
     */
    private fun updateCartBadge(totalCartItems: Int, subtotal: Float) {
        if (totalCartItems > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = totalCartItems.toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }

    /**
     * The result comes back through onActivityResult, which first passes every result to the
     * in-app update manager.
     */
    fun openLoginForResult(_code: Int) {
        startActivityForResult(
            Intent(this, LoginSignUpActivity::class.java),
            _code
        )
    }

    /**
     * Fetches config over the network only when no local config exists; a failure flagged as a
     * forced update opens the maintenance screen, and otherwise the API URLs are reloaded from the
     * stored config. The sale flag is reset to "0" before the fetch, so it stays off if the fetch
     * fails. A successful "P" banner load stores the popup info and arms the feedback check.
     */
    fun fetchAppConfig() {
        val localConfig = ConfigStore.getConfig(this)
        val appConfig = UserApi()
        if (localConfig == null || localConfig.isEmpty()) {
            appConfig.fetchConfig(this, object : UserApi.Callback {
                override fun onFailure(forceUpdate: Boolean) {
                    if (forceUpdate) {
                        openMaintenanceScreen()
                    }
                    LogUtil.logError("FetchAppConfigIntercept#error")
                }

                override fun onSuccess() {
                    LogUtil.logError("FetchAppConfigIntercept#fetchConfig" + " in " + tag)
                }
            })
        } else {
            ApiUrls.reload()
        }

        PreferenceManager2.saveFlashSaleActive(this, "0")
        fetchSaleStatus()

        val nativeAds: BannerLoader = BannerLoader()
        nativeAds.load(this, "P", object : BannerLoader.ReferralFetchListener {
            override fun onSuccess(response: String) {
                shouldCallFeedbackManager = true
                PreferenceManager2.savePopupInfo(this@MainActivity, response)
            }

            override fun onError() {
            }
        })
    }

    /**
     * The layout must contain a FragmentNavigationDrawer at this id, because the result is
     * dereferenced with !!.
     */
    fun setupNavigationDrawer() {
        drawer = supportFragmentManager.findFragmentById(R.id.navigationDrawer) as FragmentNavigationDrawer?
        drawer!!.setupDrawer(drawerLayoutBinding, toolbarBinding)
    }

    /**
     * The response fields are stored as they stand: gstin becomes the sale active flag, city the
     * popup image and state the popup URL, all written on the main thread.
     */
    private fun fetchSaleStatus() {
        profileController.fetchFlashSale(this, object : UserApi.FlashSaleCallback {
            override fun onSuccess(cform: CustomerForm?) {
                mainHandler.post {
                    LogUtil.logError("IsSaleActive ${cform!!.gstin} salePopup ${cform.city}")
                    PreferenceManager2.saveFlashSaleActive(this@MainActivity, cform.gstin)
                    PreferenceManager2.saveSalePopupImage(this@MainActivity, cform.city)
                    PreferenceManager2.saveSalePopupUrl(this@MainActivity, cform.state)
                }
            }

            override fun onError() {
            }
        })
    }

    /**
     * For a logged-in user, the status check and the info fetch are both started without waiting
     * for each other. A guest gets the group list instead, stored as returned.
     */
    fun fetchUserInfo() {
        if (AppUtils.hasValue(SessionManager.getUserId())) {

            profileController.checkUserStatus(this, object : UserApi.UserStatusCallback {
                override fun onSuccess(status: String?) {
                    //status = "N" - force logout
                    if ("N".equals(status, true)) {
                        mainHandler.post {
                            val user = SessionManager.getSavedUser()
                            if (!AppUtils.hasValue(user?.getUserId())) {
                                LogUtil.logError("fetchUserStatus $status force logout")
                                logoutInProgress = true
                            }
                        }
                    } else {
                        logoutInProgress = false
                    }
                }
            })

            profileController.fetchUserInfo(this, object : UserApi.UserInfoCallback {
                override fun onSuccess(userModel: BusinessProfile) {
                    LogUtil.logError("fetchUserSuccess in " + tag + " ")
                    val user = SessionManager.getUser()
                    if (user != null) {
                        WebEngageEvents.trackUserLogin(this@MainActivity, user)
                    }
                }

                override fun onError() {
                    LogUtil.logError("user info fetch error in " + tag)
                }
            })
        } else {
            profileController.fetchGroupList(this, object : UserApi.GroupListCallback {
                override fun onSuccess(userGroupList: String) {
                    mainHandler.post {
                        PreferenceManager2.saveUserGroups(this@MainActivity, userGroupList)
                    }
                }
                override fun onError() {
                }
            })
        }
    }

    /**
     * The cart is cleared, and OrderSummaryManager notified, only when it holds at least one item.
     */
    fun clearSession() {
        //clear existing cart items
        if (CartManager.getSharedInstance()!!.getTotalItemCount(this) > 0) {
            CartManager.getSharedInstance()!!.clearCart(this)
            OrderSummaryManager.getInstance()!!.notifyCleared()
        }
    }

    fun isLogoutInProgress(): Boolean {
        return logoutInProgress
    }

    /**
     * Clears only pendingActionUrl; actionUrl and the link held by ShortUrlManager are left as
     * they are.
     */
    fun clearActionUrl() {
        pendingActionUrl = ""
    }

    override fun onLoggedOut() {
        updateProfileMenuTitle()
        fetchSaleStatus()
    }

    /**
     * Logs the user out in this order: payment checkout data, config, child session and then user
     * session, before the logout notice. Listeners, including this activity while registered,
     * therefore see a signed-out session in onLoggedOut. The cart is cleared and the logout
     * tracked afterwards.
     */
    override fun onBack() {
        try {
            Checkout.clearUserData(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ConfigStore.clearConfig(this)

        SessionManager.clearChildSession(this)
        SessionManager.clearUserSession(this)

        LoginService.getInstance().notifyLoggedOut()
        clearSession()
        logoutInProgress = false
        WebEngageEvents.trackLogout(this)
    }

    /**
     * A blank URL does nothing. A denied permission just dismisses progress. A started download
     * shows progress, a failure dismisses it at once, and a completed download dismisses it after
     * 5000 ms.
     */
    fun downloadFile(url: String, title: String, desc: String) {
        if (AppUtils.isBlankValue(url)) {
            return
        }

        requestExternalStoragePermission(object : PermissionCallback {
            override fun onPermissionResult(allowed: Boolean) {
                if (allowed) {
                    val manager = DownloadManager2.getInstance()
                    manager.setDownloadListener(object : DownloadManager2.DownloadListener {
                        override fun onDownloadStarted() {
                            LogUtil.logError("onDownloadStarted")
                            postShowProgress(false)
                        }

                        override fun onDownloadCompleted(filepath: String) {
                            LogUtil.logError("onDownloadCompleted")
                            mainHandler.postDelayed({ postDismissProgress() }, 5000)
                        }

                        override fun onDownloadFailure(e: Exception) {
                            postDismissProgress()

                            LogUtil.logError("onDownloadFailure#" + e.message)
                        }
                    })
                    manager.download(this@MainActivity, title, desc, url)
                } else {
                    postDismissProgress()
                }
            }
        })
    }

    /**
     * The base request parameters are copied in first, so the fixed keys set afterwards replace
     * any with the same name. A missing user id is sent as "". When offline, only a toast is shown
     * and nothing is sent.
     */
    fun trackLogout() {
        if (NetworkUtils.isConnected(this@MainActivity)) {
            logoutTracker = LogoutPresenter(this)
            val params: MutableMap<String, String>? = HashMap<String, String>()
            params?.putAll(AppConstants.buildRequestParams(this@MainActivity))
            params?.set("Group", "garsalor_front")
            params?.set("SubGroup", "user")
            params?.set("Section", "userlogouttracking")
            params?.set("UserId", SessionManager.getUserId()?:"")
            params?.set("UserAgent", "mob app")

            logoutTracker!!.requestLogout(params!!)
        } else {
            ToastHelper.showBottomToast(this@MainActivity,getString(R.string.txt_no_internet))
        }
    }

    /**
     * profileMenuItem must be set here before updateProfileMenuTitle, which uses it with !!. The
     * cart count view found here is later replaced in onCreateOptionsMenu.
     */
    fun initMainActivity() {
        LogUtil.logError( "$tag initMainActivity")
        cartCountView = findViewById<TextView?>(R.id.cart_item_count)

        // Get menu items
        val menu = bottomNavigationBinding.menu

        profileMenuItem = menu.findItem(R.id.profileLandingFragment)

        updateProfileMenuTitle()
    }

    /**
     * The name is split on single spaces. "First Last" gives "First", a one-word name is used
     * whole, and a trailing space as in "Name " still gives two parts, so the title is "Name". A
     * missing user id or an empty name falls back to lbl_you.
     */
    private fun updateProfileMenuTitle() {
        val user = SessionManager.getUser()
        LogUtil.logError("configureLoginState ${user?.getUserId()}")
        LogUtil.logError("configureLoginState ${user?.getCustomerName()}")
        if (AppUtils.hasValue(user?.getUserId())) {
            val nameValue: String = user?.getCustomerName() ?: ""
            if (AppUtils.hasValue(nameValue)) {
                val splits = Regex(" ").split(nameValue, 0).toTypedArray()
                if (splits.size >= 2) profileMenuItem!!.title = splits[0]
                else profileMenuItem!!.title = nameValue
            } else {
                profileMenuItem!!.setTitle(R.string.lbl_you)
            }
        } else {
            profileMenuItem!!.setTitle(R.string.lbl_you)
        }

    }

    /**
     * The first press shows a toast and clears the stored config; a second press within 2000 ms
     * calls AmountLimitHelper.onAppExit and finishes the activity.
     */
    private fun handleExitBackPress() {
        if (backPressedOnce) {
            AmountLimitHelper.onAppExit(this)
            finish()
            return
        }
        backPressedOnce = true
        ToastHelper.showBottomToast(this, getString(R.string.back_press_txt))
        ConfigStore.clearConfig(this)
        // A second back press within this window closes the app
        Handler(Looper.getMainLooper()).postDelayed(
            { backPressedOnce = false },
            2000
        )
    }

    /**
     * fetchAppConfig runs before setContentView, and only the work it posts touches views. The
     * toolbar, bottom bar and drawer are set up after the layout. initMainActivity sets
     * profileMenuItem before any login callback can use it, and the receiver is registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fetchAppConfig()

        setContentView(R.layout.activity_main_v2)

        setupToolbar()
        fetchUserInfo()

        activityResultHelper = InAppUpdateManager()
        activityResultHelper!!.setActivity(this)

        NavigationUI.setupWithNavController(
            bottomNavigationBinding,
            Navigation.findNavController(this, R.id.mainNavHostFragment)
        )

        initMainActivity()
        setupNavigationDrawer()
        registerForPushTokens()
        // Started for the app's run, so it hears when the task is swiped away.
        startService(Intent(this, SwipeDestroyService::class.java))

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(homeBroadcastReceiver, IntentFilter("HOME_SCREEN_BROAD_CAST"))
    }

    /**
     * The cart and notification items use custom action views, so their own click listeners handle
     * taps. The call item is shown only when a customer care number is configured.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        childUserMenuItem = menu.findItem(R.id.action_child_user)

        cartActionView = menu.findItem(R.id.action_mycart).actionView as FrameLayout
        cartCountView = cartActionView!!.findViewById(R.id.cart_item_count)
        updateCartBadge(
            CartManager.getSharedInstance()!!.getTotalItemCount(this),
            CartManager.getSharedInstance()!!.getSubtotal(this)
        )
        cartActionView!!.setOnClickListener { openCartOrLogin() }

        notificationActionView = menu.findItem(R.id.action_notifications).actionView as FrameLayout
        notificationCountView = notificationActionView!!.findViewById(R.id.notification_item_count)
        notificationActionView!!.setOnClickListener {
            startActivity(Intent(this, BellNotificationActivity::class.java))
        }

        menu.findItem(R.id.action_call).isVisible =
            AppUtils.hasValue(ConfigStore.getValue(this, "CustomerCareNumber"))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_call -> {
                CommonUtils.callNumber(ConfigStore.getValue(this, "CustomerCareNumber"), this)
                true
            }
            R.id.action_child_user -> {
                openChildUserList()
                true
            }
            // Taps on the cart are handled by the action view's listener, so this branch only
            // consumes the event.
            R.id.action_mycart -> true
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The callback's own _mode parameter hides the argument, so the dialog depends on the mode
     * reported back. When mode 0 is skipped and the limit has not been reached, a dialog is shown;
     * either button marks it dismissed, and confirming also opens the store through
     * CommonUtils.rateApp.
     */
    fun checkAppUpdate(_mode: Int) {
        activityResultHelper?.checkForUpdate(_mode, object : UpdateCallback {
            override fun onUpdateStarted() {}

            override fun onUpdateSkipped(_mode: Int) {
                if (_mode == 0) {
                    if (!AmountLimitHelper.isLimitReached(this@MainActivity)) {
                        DialogHelper.showDialogAsync(this@MainActivity,
                            getString(R.string.lbl_info),
                            getString(R.string.txt_app_update_mandetory),getString(R.string.txt_playstore),getString(R.string.cancel_txt),
                            object : DialogHelper.DialogCallback {
                                override fun onConfirm() {
                                    AmountLimitHelper.setLimitDismissed(this@MainActivity, true)
                                    CommonUtils.rateApp(this@MainActivity)
                                }

                                override fun onCancel() {
                                    AmountLimitHelper.setLimitDismissed(this@MainActivity, true)
                                }
                            },true)
                    }
                }
            }
        })
    }

    /**
     * Every result, including those with null data, is forwarded to the update manager; the null
     * check only skips the log line.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHelper!!.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        LogUtil.logError("$tag=>onActivityResult=>requestCode=>$requestCode#resultCode=>$resultCode")
    }

    /**
     * Listeners are added on every resume. The reset, badge and rating flags set elsewhere are
     * applied here. A guest with no selected group arms the feedback check. The pending link is
     * handled near the end, after these flags.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.logError("$tag onResume")
        if (isFinishing) {
            return
        }
        checkMandatoryUpdate()
        LoginService.getInstance().addListener(this)
        CartManager.getSharedInstance()!!.addListener(this)
        if (needsBackButtonReset) {
            resetToHome()
        }
        if (cartActionView != null) {
            updateCartBadge(
                CartManager.getSharedInstance()!!.getTotalItemCount(this),
                CartManager.getSharedInstance()!!.getSubtotal(this)
            )
        }
        if (appRatingDialogOpen) {
            AppRatingHelper.showRateUsDialog(this, true, mainHandler)
            appRatingDialogOpen = false
        }
        if (!AppUtils.hasValue(AppConstants.getUserId(this)) &&
            !AppUtils.hasValue(PreferenceManager2.getSelectedGroupId(this))
        ) {
            shouldCallFeedbackManager = true
        }
        handlePushNotificationRedirect()
        CommonUtils.onActivityResumed(this)
    }

    /**
     * Values from the new intent go straight into the fields, or null if absent. The activity's
     * current intent is not replaced, so handlePushNotificationRedirect on the following resume
     * acts on these fields.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        actionUrl = intent.getStringExtra(AppConstants.actionUrlKey)
        actionUrlSource = intent.getStringExtra(AppConstants.actionUrlSourceKey)
        intent.removeExtra(AppConstants.actionUrlKey)
        intent.removeExtra(AppConstants.actionUrlSourceKey)
        LogUtil.logError("onNewIntent:$actionUrl")
    }

    /**
     * Reverses the registrations made in onCreate and onResume before calling super.
     */
    override fun onDestroy() {
        LoginService.getInstance().removeListener(this)
        CartManager.getSharedInstance()!!.removeListener(this)
        LocalBroadcastManager.getInstance(this@MainActivity)
            .unregisterReceiver(homeBroadcastReceiver)
        activityResultHelper!!.unregisterListener()
        super.onDestroy()
    }

    /**
     * The drawer is closed first. If it was not open, the navigation stack is popped when it has a
     * previous entry, and the exit confirmation runs only at its root.
     */
    override fun onBackPressed() {
        LogUtil.logFailure("$tag#onBackPressed#")
        if (drawerLayoutBinding.isDrawerOpen(Gravity.START)) {
            drawerLayoutBinding.closeDrawer(Gravity.START)
            return
        }
        if (!drawerLayoutBinding.isDrawerOpen(Gravity.START)) {
            // The host's view is gone while a screen shown over it in container_body is up.
            val navController = findViewById<View>(R.id.mainNavHostFragment)?.let { Navigation.findNavController(it) }
            // A null controller, when the host view is not found, also leads to the exit
            // confirmation.
            if (navController?.previousBackStackEntry != null) {
                navController.popBackStack()
                return
            }
            handleExitBackPress()
        }
    }

    /**
     * The toolbar up action runs the same back logic before deferring to the default handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
