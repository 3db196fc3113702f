/*
 * Shows the home screen as a list of sections that a presenter fetches page by page, and routes
 * taps, search and action URLs from it. A load starts in loadHomePage, which drops the adapter,
 * resets page and sets isLoading. The presenter then calls back through the view methods, and
 * setSalts, addSalt and setGroups post to the main looper to build or extend the SectionAdapter.
 * setInStock ends a load by clearing isLoading and setting hasMore, which the scroll listener
 * needs before it asks for the next page. Broadcasts and login events reload at once, while cart
 * changes and location broadcasts only set needsRefresh, which onResume consumes.
 */
package com.ralrerix.home.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.FirebaseAnalyticsLogger
import app.cache.ResponseCache
import callbacks.CartCallbacks
import app.cart.CartManager
import app.cart.CartUpdateListener
import cartsync.CartSyncManager
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.base.ui.MainActivity
import com.ralrerix.integrated_search.activity.BelveRoActivity
import config.ConfigStore
import connectivity.NetworkUtils
import app.feedback.ToastHelper
import app.view3.ProductDetailView
import helper.AmountLimitHelper
import app.event.LoginListener
import app.event.LoginService
import app.navigation.NavMenuService
import app.navigation2.CartNavigator
import app.api.parser2.ResponseParser
import app.prefs.PreferenceManager2
import app.home.HomeScreenPresenter
import app.order.ProductInfo
import app.home.sections.HomeSectionHelper
import app.home.sections.SectionAdapter
import app.home.sections.SectionType
import app.session.SessionManager
import app.content.HomeScreenState
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LanguageHelper
import app.util.LogUtil

/**
 * Serves as the presenter's view, a login listener and a cart listener at once. The login and cart
 * listeners are added in onResume and removed in onDestroy and onDestroyView.
 */
class HomeFragment : Fragment(R.layout.fragment_home_page), ProductDetailView, LoginListener,
    CartUpdateListener {

    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var searchTextView: TextView? = null
    private var micImageView: ImageView? = null
    private var recyclerView: RecyclerView? = null

    private var adapter: SectionAdapter? = null
    /**
     * Built in onViewCreated as a HomeScreenPresenter with this fragment as its view. Until then,
     * every null-safe presenter call does nothing.
     */
    private var presenter: CartCallbacks? = null

    /**
     * UI changes from presenter callbacks go through this main-looper handler, so they run on the
     * main thread whichever thread the callback comes from.
     */
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var cachedDataStore: CartManager? = CartManager.getInstance()

    /**
     * Shared gate for both full reloads and paging: loadHomePage returns early while it is true,
     * and the scroll listener asks for no page.
     */
    private var isLoading = false
    /**
     * Starts false, so no page is requested on scroll until a setInStock call passes true.
     */
    private var hasMore = false

    /**
     * Number of rows from the end at which the scroll listener asks for the next page.
     */
    private var loadThreshold = 3
    /**
     * Reset to 1 by loadHomePage and incremented by the scroll listener; the presenter reads it
     * through getQuantity.
     */
    private var page = 1
    private var itemCount = 0
    private var lastVisibleItem: Int = 0
    private var pendingReload = false
    /**
     * Set by the cart callbacks and by locationReceiver. onResume reloads once and clears it, so
     * several changes while away cause only one reload.
     */
    private var needsRefresh = false
    private var lastLoadTime: Long = 0
    /**
     * Written by setBrand and read back by getName; holds "0" until the presenter sets it.
     */
    private var selectedCategory: String = "0"

    private val TAG = "HomeFragment"
    /**
     * Assigned only in initAdapter; the scroll listener reads it on every scroll event.
     */
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Refreshes the user info at once but defers the home reload to the next onResume through
     * needsRefresh.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (activity as MainActivity).fetchUserInfo()
            needsRefresh = true
            pendingReload = true
        }
    }

    private val groupReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Acts only while the fragment is visible; a hidden fragment ignores the group change
            // entirely and does not flag a later reload.
            if (isVisible) {
                (activity as MainActivity).fetchAppConfig()
                (activity as MainActivity).fetchUserInfo()
                (activity as MainActivity).initMainActivity()
                (activity as MainActivity).setupNavigationDrawer()
                loadHomePage()
            }
        }
    }

    /**
     * Reloads the home page on every child-user change, visible or not.
     */
    private val childUserReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadHomePage()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The three receivers registered here are unregistered in onDestroy, so they stay live
        // while the view is torn down and rebuilt.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(locationReceiver, IntentFilter("LOCATION_CHANGE"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(groupReceiver, IntentFilter("USER_GROUP_CHANGE"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(childUserReceiver, IntentFilter("CHILD_USER_CHANGE"))
    }

    override fun onDestroy() {
        presenter?.onLoadStarted()
        HomeSectionHelper.releaseBannerTimers()
        LoginService.getInstance().removeListener(this)
        // requireContext throws if the fragment is already detached, so this cleanup relies on
        // onDestroy running before onDetach.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(locationReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(groupReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(childUserReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Pairs with the addListener in onResume.
        cachedDataStore!!.removeListener(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logError("$TAG onResume")

        LoginService.getInstance().addListener(this)
        cachedDataStore!!.addListener(this)

        // The reload runs before the flag is cleared, so a change that arrives during this call is
        // not lost.
        if (needsRefresh) {
            loadHomePage()
            needsRefresh = false
        }
        if (pendingReload) {
            pendingReload = false
        }

        // Runs on a later main-loop turn, after onResume returns. The pending URL is cleared right
        // after it is handled, so it acts only once.
        mainHandler.post {
            handleActionUrl((activity as MainActivity).pendingActionUrl)
            (activity as MainActivity).clearActionUrl()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FirebaseAnalyticsLogger.shared.logScreenView(
            context,
            TAG, TAG
        )
        presenter = HomeScreenPresenter(this)
        swipeRefreshLayout = requireView(R.id.swipeRefreshLayout, view) as SwipeRefreshLayout
        searchTextView = requireView(R.id.tvActionSearch, view) as TextView
        micImageView = requireView(R.id.ivMic, view) as ImageView
        recyclerView = requireView(R.id.rvMain, view) as RecyclerView
        setupViews()
    }

    override fun getAuthToken(): String = AppConstants.getWarehouseId(requireContext())

    override fun getDeviceId(): String = AppConstants.getDeviceId(requireContext())

    override fun getProducts(): List<ProductInfo> {
        val list = cachedDataStore!!.getAllItems(requireContext())
        return if (list.isEmpty()) emptyList() else list
    }

    override fun hideLoading() {
        // Both checks run when this is called, not when the posted block runs.
        if (context == null || swipeRefreshLayout == null) return
        mainHandler.post { swipeRefreshLayout!!.isRefreshing = false }
    }

    override fun setDosage(response: String) {
        // Stored under "HOME_TOP"; setupViews hands the same cached response to the presenter when
        // there is no network.
        ResponseCache.storeResponse(context, "HOME_TOP", response)
    }

    override fun getUserId(): String {
        return AppConstants.getUserId(requireContext())
    }

    /**
     * Read and written straight through AmountLimitHelper with no field behind it; setManufacturer
     * writes it.
     */
    var uOM: String
        get() = AmountLimitHelper.getAmountLimit(context)
        set(value) {
            AmountLimitHelper.setAmountLimit(
                context,
                value
            )
        }

    override fun setManufacturer(name: String) {
        uOM = name
    }

    /**
     * Falls back to an empty string when the config has no value for the key.
     */
    override fun getPrice(): String =
        ConfigStore.getValue(context, "ORDER_PROCESS_CUTOFF") ?: ""

    override fun getGroupId(): String {
        return AppConstants.getGroupId(requireContext())
    }

    override fun getMaxQuantity(): Int {
        return 5
    }

    override fun setBrand(value: String) {
        selectedCategory = value
    }

    override fun getName(): String {
        return selectedCategory
    }

    /**
     * Exposes the paging counter that the scroll listener advances.
     */
    override fun getQuantity(): Int = page

    override fun getSaltName(): String {
        return ""
    }

    override fun getProductName(): String = PreferenceManager2.getFlashSaleActive(requireContext())

    override fun getBrand(): String = LanguageHelper.getLanguage(context)

    override fun getCommonParams(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    override fun showLoading() {
        if (context == null) return
        // The start time is used for the duration log in setInStock. That log uses whole
        // seconds, so 2500 ms prints 2.
        lastLoadTime = System.currentTimeMillis()
        mainHandler.post { showRefreshing() }
    }

    override fun setInStock(shouldLoadMore: Boolean) {
        // Cleared before the post, so the scroll listener may request the next page even before
        // the posted block sets hasMore.
        isLoading = false
        LogUtil.logError("onHomePageLoadComplete(InSec)=>" + (System.currentTimeMillis() - lastLoadTime) / 1000)
        mainHandler.post {
            // Checked when the post runs, as in setSalts.
            if (context == null) return@post
            // isLoading is normally false by now, which stops the spinner; it stays on only if
            // another load started in between.
            swipeRefreshLayout!!.isRefreshing = isLoading
            LogUtil.logError("onHomePageLoadComplete shouldLoadMore $shouldLoadMore")
            hasMore = shouldLoadMore
            if ((activity as MainActivity).isLogoutInProgress()) {
                (activity as MainActivity).trackLogout()
            }
        }
    }

    override fun setSalts(sections: List<HomeScreenState>) {
        mainHandler.post {
            // Checked when the post runs: the fragment can be taken off (a logout returns to a new
            // home tab) between the answer and the post.
            if (context == null) return@post
            if (adapter == null) {
                initAdapter(sections)
            } else {
                adapter?.addSections(sections)
            }
        }
    }

    // Sizes each home section according to its type and the screen width.
    override fun selectSalt(screenState: HomeScreenState): HomeScreenState {
        val selectedIndex = screenState.getSelectedIndex()

        // Screen width 1080 gives a width of 1080 / 3 - 12 = 348 with integer division. The height
        // comes from the dimension resource, or 294 when context is null.
        if (selectedIndex == SectionType.SECTION_TOP_MENU.code ||
            selectedIndex == SectionType.SECTION_OFFER_DEAL.code ||
            selectedIndex == SectionType.SECTION_BUY_AGAIN.code
        ) {
            screenState.setPage(CommonUtils.getScreenWidth(context) / 3 - 12)
            screenState.setPageSize(
                context?.resources
                    ?.getDimensionPixelSize(R.dimen.hp_top_bar_item_height) ?: 294
            )
        } else if (selectedIndex == SectionType.SECTION_PRODUCT_COUNT_BANNER.code) {
            // Only one or two items are sized; a banner with any other item count keeps its
            // incoming sizes.
            if (screenState.items.size == 2) {
                screenState.setPage(CommonUtils.getScreenWidth(context) / 2)
                screenState.setPageSize(
                    context?.resources
                        ?.getDimensionPixelSize(R.dimen.dimen_90dp) ?: 270
                )
            } else if (screenState.items.size == 1) {
                // A width of 1080 gives 1070, and the height keeps a 1080:450 ratio: 1070 / 1080 *
                // 450 = 445.8, truncated to 445.
                val width = (CommonUtils.getScreenWidth(context) - 10.0).toInt()
                screenState.setPage(width)
                screenState.setPageSize((width / 1080.0 * 450.0).toInt())
            }
        } else if (selectedIndex == SectionType.SECTION_ORDER_NOTIFICATION.code) {
            screenState.setPage(CommonUtils.getScreenWidth(context))
            screenState.setPageSize(
                context?.resources
                    ?.getDimensionPixelSize(R.dimen.dimen_90dp) ?: 270
            )
        } else if (selectedIndex == SectionType.SECTION_NOTIFICATION.code) {
            screenState.setPage(CommonUtils.getScreenWidth(context))
            screenState.setPageSize(
                context?.resources
                    ?.getDimensionPixelSize(R.dimen.dimen_90dp) ?: 270
            )
        } else if (selectedIndex == SectionType.SECTION_NEW_ARRIVALS.code || selectedIndex == SectionType.SECTION_KEYWORD_BASED_PRODUCT.code) {
            // Half the screen width; 1080 gives 540. The height falls back to 450 without a
            // context.
            screenState.setPage(CommonUtils.getScreenWidth(context) / 2)
            screenState.setPageSize(
                context?.resources
                    ?.getDimensionPixelSize(R.dimen.height_160dp) ?: 450
            )
        }
        // Section types not matched above come back with their sizes unchanged.
        return screenState
    }

    private fun loadItemsDelayed(sections: List<HomeScreenState>) {
        // Does nothing if recyclerView is null. Otherwise the sections reach setSalts 2000 ms
        // later, and setSalts posts once more before the adapter sees them.
        recyclerView?.postDelayed({ this.reloadItems(sections) }, 2000)
    }

    private fun reloadItems(sections: List<HomeScreenState>) {
        setSalts(sections)
        attachScrollListener()
    }

    override fun setGroups(sections: List<HomeScreenState>) {
        if (context == null) return
        // Adapter creation is posted to the main looper. setSalts and addSalt, already on it,
        // build the adapter at once, so a batch answered before a posted build isn't dropped.
        mainHandler.post { this.initAdapter(sections) }
    }

    override fun addSalt(section: HomeScreenState) {
        if (context == null) return
        mainHandler.post { this.applyItem(section) }
    }

    /**
     * Runs on the main looper through addSalt. The first section after a reload builds the
     * adapter, and later ones are appended to it.
     */
    private fun applyItem(newSection: HomeScreenState) {
        if (adapter == null) {
            initAdapter(listOf(newSection))
        } else {
            adapter?.addSection(newSection)
        }
    }

    override fun refresh() {
        // Opens the cart screen on the main thread; the navigator needs a non-null context when
        // the post runs.
        mainHandler.post { this.openCart() }
    }

    private fun openCart() {
        CartNavigator.COMPANION.openCart(context!!)
    }

    override fun onPriceUpdated(itemCount: Int, orderValue: Float) {
        // The counts and order value are ignored; any cart change only marks the home page for a
        // reload on the next onResume.
        needsRefresh = true
    }

    override fun onQuantityUpdated(itemCount: Int, orderValue: Float) {
        needsRefresh = true
    }

    override fun onItemRemoved(itemCount: Int, orderValue: Float) {
        needsRefresh = true
    }

    override fun setPrice(response: String) {
        mainHandler.post {
            // Non-JSON responses are dropped silently, and a null or empty product list leaves the
            // cart unchanged.
            if (AppUtils.isJson(response)) {
                val products = ResponseParser.instance.parseCartProducts(response)
                if (products != null && !products.isEmpty()) {
                    CartManager.getInstance()!!.addItems(requireContext(), products)
                }
            }
        }
    }

    override fun onAddToCart() {
        mainHandler.post { this.syncCart() }
    }

    private fun syncCart() {
        // The local cart is refreshed first, then items and totals are synced in that order.
        CartManager.getInstance()!!.refresh(requireContext())
        CartSyncManager.getInstance()!!.syncItems(requireContext())
        CartSyncManager.getInstance()!!.syncTotals(requireContext())
    }

    override fun onLoggedIn() {
        // Login and logout both rebuild the page, subject to the isLoading and network guard in
        // loadHomePage.
        loadHomePage()
    }

    override fun onLoggedOut() {
        loadHomePage()
    }

    override fun showAttributes(data: Map<String, String>) {
        mainHandler.post { this.saveData(data) }
    }

    private fun saveData(data: Map<String, String>) {
        // Saves before notifying, so the notification follows the write.
        PreferenceManager2.saveDynamicExtraData(context, data)
        NavMenuService.getInstance().notifyListeners()
    }

    /**
     * Defers through the handler and then a further 2000 ms delay, unlike setSalts, which posts
     * once.
     */
    override fun showSalts(sections: List<HomeScreenState>) {
        mainHandler.post { this.loadItemsDelayed(sections) }
    }

    private fun setupViews() {
        swipeRefreshLayout!!.setProgressViewOffset(
            false, resources.getDimensionPixelSize(R.dimen.refresher_offset),
            resources.getDimensionPixelSize(R.dimen.refresher_offset_end)
        )
        swipeRefreshLayout!!.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.deep_orange_500),
            ContextCompat.getColor(requireContext(), R.color.blue_500),
            ContextCompat.getColor(requireContext(), R.color.green_500)
        )
        swipeRefreshLayout!!.setOnRefreshListener { this.refreshHome() }
        searchTextView!!.setOnClickListener { v: View? -> this.onSearchClicked(v) }
        micImageView?.setOnClickListener { v: View? -> this.onVoiceSearchClicked(v) }
        // The first load needs a connection; offline, the presenter gets the last response that
        // setDosage cached under "HOME_TOP".
        if (isNetworkAvailable()) {
            loadHomePage()
        } else {
            presenter?.onItemAdded(ResponseCache.getResponse(context, "HOME_TOP"))
        }
    }

    private fun initAdapter(sections: List<HomeScreenState>) {
        // Builds the adapter, layout manager and scroll listener once per adapter. loadHomePage
        // sets adapter to null so the next batch reaches this branch again.
        if (adapter == null) {
            adapter = SectionAdapter(
                requireContext(),
                sections,
                object : ItemClickListener<String> {
                    override fun onItemClick(url: String) {
                        // Routing uses only the last path segment of the tapped URL. For example,
                        // ".../frequently_bought" takes the first branch whatever the host or
                        // query.
                        val segment =
                            Uri.parse(url).lastPathSegment
                        if ("frequently_bought" == segment) {
                            // A user with an id gets the presenter call with "N"; a user without
                            // one is sent to the login screen instead.
                            if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
                                presenter?.onLoadFailed("N")
                            } else {
                                context!!.startActivity(
                                    Intent(
                                        context,
                                        LoginSignUpActivity::class.java
                                    )
                                )
                            }
                        } else if ("bought_maximum_quantity" == segment) {
                            // Same rule as frequently_bought, but the presenter call uses "Q"; any
                            // other segment goes to the activity's redirectToUrl.
                            if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
                                presenter?.onLoadFailed("Q")
                            } else {
                                context!!.startActivity(
                                    Intent(
                                        context,
                                        LoginSignUpActivity::class.java
                                    )
                                )
                            }
                        } else {
                            (activity as MainActivity).redirectToUrl(url)
                        }
                    }
                })
            recyclerView?.setAdapter(adapter)
            linearLayoutManager = LinearLayoutManager(context)
            recyclerView?.setLayoutManager(linearLayoutManager)
            // Keeps up to 50 off-screen rows built so scrolling back does not rebind them.
            recyclerView?.setItemViewCacheSize(50)
            // Attached after linearLayoutManager is assigned, because the listener reads it on
            // each scroll.
            attachScrollListener()
        }
    }

    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(context)

    // Requests the next page once the list is scrolled close to its end.
    private fun attachScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                itemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Loads the next page when the last visible row is within loadThreshold of the
                // end. For example, with 20 items and the last visible position at 17, 20 <= 17 +
                // 3 holds. isLoading blocks repeat requests from later scroll events until
                // setInStock clears it, and hasMore comes from that callback's
                // shouldLoadMore.
                if (!isLoading && hasMore && (itemCount <= (lastVisibleItem + loadThreshold))
                ) {
                    // The page advances before the presenter call, which reads it through
                    // getQuantity.
                    page++
                    presenter?.onCheckout()
                    isLoading = true
                }
            }
        })
    }

    private fun onSearchClicked(view: View?) {
        startSearch(false)
    }

    private fun onVoiceSearchClicked(view: View?) {
        startSearch(true)
    }

    private fun startSearch(isVoiceSearch: Boolean) {
        // Offline, a toast is shown and no search screen opens.
        if (!isNetworkAvailable()) {
            showToast(R.string.txt_no_internet)
            return
        }

        val intent = Intent(
            activity,
            BelveRoActivity::class.java
        )
        // The same search activity serves both entries; this flag tells it whether the mic was
        // tapped.
        intent.putExtra("VOICE_SEARCH", isVoiceSearch)
        startActivity(intent)
    }

    private fun handleActionUrl(urlValue: String?) {
        // A blank or null URL does nothing.
        if (AppUtils.isBlankValue(urlValue)) {
            return
        }
        LogUtil.logError("onActionUrlNavigation(ActionUrl) : $urlValue")
        val uri: Uri = Uri.parse(urlValue)
        val segment = uri.lastPathSegment
        // The first four segments match case-insensitively, but "request_and_available_products"
        // must match exactly. Unknown segments do nothing.
        if ("myaccount".equals(segment, true)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_profileLandingFragment)
        } else if ("myorders".equals(segment, true)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_myOrdersFragment)
        } else if ("ordersheet".equals(segment, true)) {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_orderSheetFragment)
        } else if ("requestedAvailableProduct".equals(segment, true) ||
            "request_and_available_products" == segment
        ) {
            NavHostFragment.findNavController(this).navigate(R.id.action_homeFragment_to_fragmentProductRequestNew)
        }
    }

    private fun loadHomePage() {
        // Also covers a pull-to-refresh while a load is running: the spinner just stops and no
        // second request starts.
        if (isLoading || !isNetworkAvailable()) {
            swipeRefreshLayout?.setRefreshing(false)
            return
        }

        // Dropping the adapter makes the next setSalts or applyItem build
        // a fresh adapter, so the new results replace the old list instead of being appended to
        // it.
        adapter?.clearSections()
        HomeSectionHelper.releaseBannerTimers()
        adapter = null
        page = 1

        // This is set before the presenter call and cleared only in setInStock, which also
        // makes the scroll listener wait.
        isLoading = true
        val user = SessionManager.getUser()
        val childUser = SessionManager.getChildUser()
        // Only a signed-in user without a child user takes onDismiss; no user, or any child user,
        // takes onCartOpened.
        if (user != null && childUser == null) {
            presenter?.onDismiss()
        } else {
            presenter?.onCartOpened()
        }
    }

    /**
     * The pull-to-refresh handler takes the same path as every other reload, so it shares the same
     * guard.
     */
    private fun refreshHome() {
        loadHomePage()
    }

    // The rest of BaseView, each the plain form of a member above.
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showError(message: String) {
        // Posted so the toast is shown on the main thread.
        mainHandler.post { ToastHelper.showCenterToast(context, message) }
    }
    override fun showMessageResId(messageResId: Int) = showToast(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getCustomerId(): String = SessionManager.getUserId()
    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(context)
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(context)

    override fun showToast(messageRes: Int) {
        mainHandler.post { showMessage(messageRes) }
    }

    /**
     * Not posted itself; showToast wraps it in a post, so direct calls must already be on the main
     * thread.
     */
    override fun showMessage(messageRes: Int) {
        ToastHelper.showCenterToast(context, getString(messageRes))
    }

    /**
     * Only reached through the post in showLoading, so the spinner starts on the main thread.
     */
    private fun showRefreshing() {
        swipeRefreshLayout!!.setRefreshing(true)
    }
}
