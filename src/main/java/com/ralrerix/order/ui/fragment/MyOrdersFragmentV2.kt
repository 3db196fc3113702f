/*
 * Shows the signed-in user's orders as a paged, sectioned list and sends each order action to
 * another screen: details, tracking, invoice download, reorder, cancel, pay due and service
 * request. The fragment is the view for OrderPresenter. Results come back through the
 * ReviewDetailView callbacks, which post their UI work to the main looper. Paging state lives in
 * pageNo, isLoading, isLastPage and adapter. A null adapter makes the next result build a fresh
 * list, and any other adapter appends to it. Login changes, the child-user broadcast and the pay
 * or cancel results all reload the list from page 1.
 */
package com.ralrerix.order.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.FirebaseAnalyticsLogger
import app.api.parser2.ResponseParser
import app.binding.DuePaymentBinding
import app.cart.CartManager
import app.decoration.DividerItemDecoration
import app.dialogs.DialogHelper
import app.event.LoginListener
import app.event.LoginService
import app.feedback.ToastHelper
import app.navigation2.CartNavigator
import app.order2.OrderActions
import app.order2.OrderPresenter
import app.orders2.OrderSectionAdapter
import app.review.contract.ReviewDetailView
import app.session.SessionManager
import app.state.OrderRecord
import app.user.api.LoginNavigator
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import com.google.android.material.snackbar.Snackbar
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.base.ui.MainActivity
import com.ralrerix.cart.ui.activity.OrderPayOptionsActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.order.ui.activity.OrderCancelActivity
import com.ralrerix.order.ui.activity.OrderDetailsActivity
import com.ralrerix.order.ui.activity.OrderTrackingActivity
import com.ralrerix.service_request.activity.MyRecommendationActivity
import connectivity.NetworkUtils
import model.medicine.MedicineDetail
import model.medicine.MedicineResult
import model.medicine.SearchState
import webengage.WebEngageEvents

/**
 * Acts as the presenter's view and as a LoginService listener. It is registered in onAttach and
 * removed in onDetach and again in onDestroy.
 */
class MyOrdersFragmentV2 : Fragment(R.layout.fragment_orders_v2), ReviewDetailView, LoginListener {

    private var binding: DuePaymentBinding? = null
    private var presenter: OrderActions? = null
    private var snackbar: Snackbar? = null
    /**
     * Set when a page returns fewer than recordsPerPage orders. While it is true, onLoadMore
     * requests nothing more.
     */
    private var isLastPage = false
    /**
     * True only while a load-more request is in flight. It keeps showLoading from covering the
     * screen and tells showOrdersOnUi whether the full-screen loader is up.
     */
    private var isLoading = false
    private var adapter: OrderSectionAdapter? = null
    /**
     * Set by onLoggedIn and read once by onResume, which loads the orders and clears it.
     */
    private var resumeAfterLogin = false
    private var user: OrderRecord? = null
    private var isLoadingIndicatorShown: Boolean = false
    private val tag = "MyOrdersFragment"
    /**
     * Presenter callbacks post through this handler, so view changes run on the main looper
     * whatever thread the callback came from.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Page numbers start at 1. buildOrderListParams reads pageNo at call time, so callers change
     * it before they request.
     */
    private var pageNo = 1
    /**
     * Page size, also used as the last-page test. With 5 per page, a page of 3 orders marks the
     * end.
     */
    private val recordsPerPage = 5
    /**
     * Kept so that a rebuilt list can remove the previous decoration before adding a new one;
     * without that, each rebuild would stack another divider.
     */
    private var divider: DividerItemDecoration? = null


    // -----------------------------------------------------------------------
    // Broadcast when active child user changes in another screen
    // -----------------------------------------------------------------------

    private val orderChangeReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {

            // While the fragment is hidden the broadcast is ignored, and no reload is queued for
            // later.
            if (isVisible) {
                // Clearing the adapter makes the next showOrders build a new adapter and attach
                // its listeners instead of appending the reloaded orders to the old list; the
                // reload starts again from page 1.
                adapter = null
                pageNo = 1
                presenter?.fetchGroupedOrders(buildOrderListParams())
            }
        }
    }

    // -----------------------------------------------------------------------
    // Result launcher for order pay / cancel flows
    // -----------------------------------------------------------------------

    internal val orderPayLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onOrderPayResult(result)

        }

    /**
     * Merges the common request parameters, then adds fixed routing keys and the paging values.
     * For example, after onLoadMore raises pageNo from 1, the request carries pageNo "2" and
     * recordPerPage "5".
     */
    private fun buildOrderListParams(): Map<String, String> = HashMap<String, String>().apply {

        putAll(AppConstants.buildRequestParams(activity))
        put("Group", "garsalor_front")
        put("SubGroup", "myorders")
        put("Section", "listdata_v1")
        // requireActivity throws when the fragment is not attached, so this builder is only safe
        // to call while attached.
        put("CustUserId", AppConstants.getUserId(requireActivity()))
        put("orderType", "NULL")
        put("pageNo", pageNo.toString())
        put("recordPerPage", recordsPerPage.toString())
    }

    // =======================================================================
    // Lifecycle
    // =======================================================================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LoginService.getInstance().addListener((this as LoginListener))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is set from here until onDestroyView. Most helpers use safe calls because
        // posted callbacks can run after the view is gone.
        binding = DuePaymentBinding.bind(view)
        FirebaseAnalyticsLogger.shared.logScreenView(context, tag, tag)

        presenter = OrderPresenter(this)

        // No request is made for a signed-out user here; onResume shows the login snackbar
        // instead.
        if (SessionManager.isUserLoggedIn()) {
            loadOrders()
        }

        WebEngageEvents.trackPageViewed(requireContext(), "Order List")
    }

    override fun onResume() {
        super.onResume()

        LogUtil.logError("in MyOrdersFragmentV2")

        // Each resume while signed out hides the list and shows a snackbar. It returns before the
        // receiver is registered, so a signed-out fragment does not react to child-user changes.
        if (!SessionManager.isUserLoggedIn()) {

            binding?.rvOrders?.visibility = View.GONE
            showLoginSnackbar()

            return
        }

        // A login finished elsewhere only sets the flag, and this is where that login turns into
        // an order load.
        if (resumeAfterLogin) {

            loadOrders()
            resumeAfterLogin = false
        }

        // Register receiver to reload when child user changes
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(orderChangeReceiver)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            orderChangeReceiver,
            IntentFilter("CHILD_USER_CHANGE"),
        )
    }

    override fun onDetach() {
        adapter = null
        // The indefinite login snackbar would otherwise outlive the fragment's host.
        snackbar?.dismiss()
        LoginService.getInstance().removeListener(this)

        super.onDetach()
    }

    override fun onDestroy() {

        LoginService.getInstance().removeListener(this)
        // onDestroy runs before onDetach, so requireContext still has a context here.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(orderChangeReceiver)

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the binding, adapter and pageNo makes a recreated view start again at page 1
        // with a newly built adapter.
        binding = null
        adapter = null
        pageNo = 1
    }

    // =======================================================================
    // View.ReviewDetailView implementation
    // =======================================================================

    override fun showLoading() {
        // During load-more the full-screen loader and touch block are skipped, and the list's
        // load-more state shows the progress instead.
        if (!isLoading) {
            isLoadingIndicatorShown = true

            // Re-launch on the main thread
            mainHandler.post {
                showLoader()
            }
        }
    }

    /**
     * The message argument is not shown; this callback only takes the loader down.
     */
    override fun showName(errorMsg: String) {
        hideLoading()
    }

    override fun hideLoading() {
        isLoadingIndicatorShown = false

        // The hide is always posted, even when nothing was shown, so any touch block left on the
        // window is cleared.
        mainHandler.post {
            hideLoader()
        }
    }

    override fun showTitle(msg: String) {

        // Returns only when both the activity and the context are null; otherwise the page error
        // is posted.
        if (null == getActivity() && null == context)
            return

        // Post to the main thread
        mainHandler.post {
            showPageError(msg)
        }
    }

    private fun showToast(res: String) {
        ToastHelper.showCenterToast(context, res)
    }

    override fun showError(res: String) {

        // Post to the main thread
        mainHandler.post {
            showToast(res)
        }
    }

    private fun showErrorAlert(error: String) {
        ToastHelper.showShortToast(context, error)
    }

    override fun showNote(error: String) {
        mainHandler.post {
            showErrorAlert(error)
        }
    }

    override fun showProduct(orderDetails: MedicineResult) {

        hideLoading()

        // Hides the loader first, then opens the details screen with the whole parsed result as an
        // extra.
        requireActivity().startActivity(Intent(activity, OrderDetailsActivity::class.java).apply {
            putExtra("ORDER_DETAILS", orderDetails)
        })
    }

    override fun showMessage(resId: Int) {

        // Resolves the string resource and shows it as a centred toast through showError.
        val string = getString(resId)
        showError(string)
    }

    /**
     * These overrides add no behaviour of their own; each one forwards to showLoading,
     * hideLoading, showMessage or a shared lookup helper.
     */
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showProgressDialog() = showLoading()

    override fun hideProgressDialog() = hideLoading()

    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)

    override fun showToast(messageResId: Int) = showMessage(messageResId)

    override fun isNetworkConnected() = NetworkUtils.isNetworkAvailable(context)

    override fun isNetworkAvailable() = NetworkUtils.isNetworkAvailable(context)

    override fun getCustomerId(): String = AppConstants.getUserId(requireContext())

    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(requireContext())

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())

    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())

    /**
     * Responses given to this callback are handled as a cart listing by handleOrdersResponse.
     */
    override fun showDate(response: String) {
        mainHandler.post {
            handleOrdersResponse(response)
        }
    }

    /**
     * Each page of order sections arrives here and is rendered on the main looper.
     */
    override fun showRatings(orders: MutableList<SearchState>) {
        mainHandler.post {
            showOrdersOnUi(orders)
        }
    }

    override fun onLoggedIn() {

        user = SessionManager.user
        LogUtil.logError("$tag user $user")
        // The list is not loaded here; the flag defers the load until onResume. Example: a login
        // that produces no user leaves the flag false, so nothing is reloaded.
        resumeAfterLogin = user != null

        LogUtil.logError("$tag isResumeFragmentAfterUserLogin $resumeAfterLogin")
    }

    override fun onLoggedOut() {}

    // =======================================================================
    // Private helpers — data loading
    // =======================================================================

    private fun loadOrders() {

        // Used only for first-page loads. With no network, the no-internet text is shown and the
        // list's visibility is left as it was.
        if (NetworkUtils.isNetworkAvailable(activity)) {

            presenter?.fetchGroupedOrders(buildOrderListParams())

        } else {
            binding?.apply {
                noDataTV.visibility = View.VISIBLE
                noDataTV.text = getString(R.string.txt_no_internet)
            }
        }
    }

    // -----------------------------------------------------------------------
    // UI helpers
    // -----------------------------------------------------------------------

    // Blocks touches on the window while the loader is visible
    private fun showLoader() {
        // The flag is set on the host window, so touches are blocked across the whole activity
        // until hideLoader clears it.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )
        binding?.loader?.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.loader?.visibility = View.GONE
    }

    private fun showLoginSnackbar() {

        // The binding is dereferenced without a check, so this needs a live view, as onResume has
        // after onViewCreated. The snackbar stays until its action is tapped or onDetach dismisses
        // it.
        snackbar = Snackbar
            .make(
                binding!!.rootLayout,
                getString(R.string.login_to_view_orders),
                Snackbar.LENGTH_INDEFINITE,
            )
            .setAnchorView(binding!!.viewFake)
            .setAction(R.string.login_txt, ::openLoginScreen)

        snackbar?.show()
    }

    private fun openLoginScreen(view: View) {
        // The view parameter is not used; it exists so the function reference matches the snackbar
        // action's click-listener shape.
        LoginNavigator.openLogin(requireContext())
    }

    private fun showPageError(msg: String) {
        // A failed later page rolls pageNo back so the next scroll asks for the same page again.
        // For example, page 3 fails, pageNo goes back to 2, and the next onLoadMore raises it to 3
        // once more. A first-page failure replaces the list with the message.
        if (pageNo > 1) {

            pageNo--
            isLoading = false
            binding?.rvOrders?.loadMoreComplete()

        } else {
            binding?.apply {
                rvOrders.visibility = View.GONE
                noDataTV.visibility = View.VISIBLE
                noDataTV.text = msg
            }
        }
    }

    private fun showOrdersOnUi(orders: MutableList<SearchState>) {
        // During load-more, showLoading never showed the full-screen loader, so it is hidden
        // only for a first-page load.
        if (!isLoading) hideLoading()

        binding?.apply {
            noDataTV.visibility = View.GONE
            rvOrders.visibility = View.VISIBLE
        }

        showOrders(orders)
    }

    private fun openOrderTracking(orderId: String) {

        // Without a user id the tap is ignored.
        if (AppUtils.isBlankValue(AppConstants.getUserId(requireContext()))) return

        val intent = Intent(activity, OrderTrackingActivity::class.java)
        // The order id is Base64-encoded before being passed to the tracking screen.
        intent.putExtra("ORDER_ID", AppUtils.base64Encode(orderId))
        startActivity(intent)
    }

    private fun trackOrder(orderId: String) {
        this.openOrderTracking(orderId)
    }

    private fun checkLoginAndOpenCart() {
        if (AppUtils.hasValue(AppConstants.getUserId(requireContext())))
            CartNavigator.COMPANION.openCart(requireContext())
        else startActivity(Intent(context, LoginSignUpActivity::class.java))
    }

    private fun handleOrdersResponse(response: String) {

        // A non-JSON response is ignored without feedback. A JSON listing that is null or empty
        // shows a generic toast. Any other listing is added to the cart, and then the cart or the
        // login screen opens.
        if (AppUtils.isJson(response)) {
            val products = ResponseParser.INSTANCE.parseCartListing(response)
            if (products.isNullOrEmpty()) {
                ToastHelper.showShortToast(context, getString(R.string.something_went_wrong))
            } else {
                CartManager.getInstance()!!.addItems(requireContext(), products)
                checkLoginAndOpenCart()
            }
        }
    }

    // =======================================================================
    // Private helpers — order list management
    // =======================================================================

    private fun showOrders(orders: List<SearchState>) {

        // Results that arrive while detached are dropped without touching the list.
        if (null == activity || null == context) return

        // For example, 5 orders leaves loading open and 4 ends it. A last page of exactly 5
        // therefore costs one more request, which comes back short.
        isLastPage = orders.size < recordsPerPage

        // A null adapter means a first page or a forced reload from the receiver, the pay result
        // or a recreated view.
        if (adapter == null) {

            // ------------------------------------------------------------------
            // First page — build the adapter
            // ------------------------------------------------------------------
            adapter = OrderSectionAdapter(requireContext(), orders)

            adapter?.setListener(object : OrderSectionAdapter.SectionListener {

                // ── Order tap → open order details ──

                override fun onOrderClick(myOrderData: MedicineDetail) {

                    Intent(activity, OrderDetailsActivity::class.java).apply {
                        // The order's name field is used as its id and Base64-encoded, as in
                        // openOrderTracking.
                        putExtra("ORDER_ID", AppUtils.base64Encode(myOrderData.name))
                        activity!!.startActivity(this)
                    }
                }

                // ── Track button ──

                override fun onOrderAction(myOrderData: MedicineDetail) {

                    // A missing name is sent as an empty id, which openOrderTracking still passes
                    // on.
                    trackOrder(myOrderData.name ?: "")
                }

                // ── CSV or Purchase Invoice download ──

                override fun onOrderToggle(myOrderData: MedicineDetail, csv: Boolean) {

                    val invoiceUrl: String
                    val fileName: String

                    // Both branches append the Base64 user id to a base link taken from the order:
                    // code for CSV, strength for the purchase invoice. Without that field the link
                    // is empty but the download call is still made.
                    if (csv) {
                        invoiceUrl = if (AppUtils.hasValue(myOrderData.code))
                            myOrderData.code + AppUtils.base64Encode(AppConstants.getUserId(context!!))
                        else ""

                        LogUtil.logError("csv link $invoiceUrl")
                        fileName = "CSV Invoice"
                        (activity as MainActivity).downloadFile(invoiceUrl, fileName, fileName)

                    } else {
                        invoiceUrl = if (AppUtils.hasValue(myOrderData.strength))
                            myOrderData.strength + AppUtils.base64Encode(AppConstants.getUserId(context!!))
                        else ""

                        LogUtil.logError("invoice link $invoiceUrl")
                        fileName = "Purchase Invoice"
                        (activity as MainActivity).downloadFile(invoiceUrl, fileName, fileName)
                    }
                }

                // ── Re-order ──

                override fun onOrderTrack(myOrderData: MedicineDetail) {

                    // Reorder goes through the presenter with parameters from buildReorderParams;
                    // a null name becomes an empty order id.
                    presenter?.reorder(
                        activity,
                        buildReorderParams(myOrderData.name ?: "")
                    )
                }

                // ── Cancel order (shows confirmation dialog) ──

                override fun onOrderRate(myOrderData: MedicineDetail) {

                    // Tapping rate opens a cancel confirmation here. The dialog is set up with
                    // false as its final argument.
                    DialogHelper.showDialogAsync(
                        context, "",
                        requireContext().getString(R.string.lbl_want_to_cancel_order),
                        requireContext().getString(R.string.lbl_yes),
                        requireContext().getString(R.string.lbl_no),
                        CancelConfirmListener(this@MyOrdersFragmentV2, myOrderData),
                        false
                    )
                }

                // ── Service request for the order ──

                override fun onOrderReturn(myOrderData: MedicineDetail) {

                    activity!!.startActivity(Intent(activity, MyRecommendationActivity::class.java).apply {
                        putExtra("ORDER_ID", myOrderData.name)
                        putExtra("ENTRY_POINT", "SR")
                    })
                }

                // ── Pay due ──

                override fun onPayDue(pId: String, amount: String) {

                    LogUtil.logError("orderList parentOrderId $pId orderAmount $amount")

                    // The pay flow's result also comes back through onOrderPayResult, which may
                    // reload the list.
                    orderPayLauncher.launch(Intent(context, OrderPayOptionsActivity::class.java).apply {
                        putExtra("ORDER_ID", pId)
                        putExtra("ORDER_AMOUNT", amount)
                    })
                }

            })

            // Adapter, item count, layout manager, divider and load-more listener are all set
            // again on each rebuild.
            binding?.rvOrders?.setAdapter(adapter)
            // A rebuilt list counts its own sections, not those of the list it replaces.
            binding?.rvOrders?.setItemCount(adapter?.itemCount ?: 0)
            binding?.rvOrders?.setLayoutManager(LinearLayoutManager(context))
            divider?.let { binding?.rvOrders?.removeItemDecoration(it) }
            divider = DividerItemDecoration(context)
            binding?.rvOrders?.addItemDecoration(divider!!)
            binding?.rvOrders?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    LogUtil.logError("setOrderAdapter onLoadMore ")
                    // On a scroll to the end, pageNo is raised before the request because
                    // buildOrderListParams reads it. With no network or no more pages, the
                    // load-more state is ended right away.
                    if (NetworkUtils.isNetworkAvailable(context) && !isLastPage) {
                        LogUtil.logFailure("nothingToLoad $isLastPage")
                        pageNo++
                        isLoading = true
                        presenter?.fetchGroupedOrders(buildOrderListParams())
                    } else {
                        isLoading = false
                        binding?.rvOrders?.loadMoreComplete()
                    }
                }
            })

        } else {
            // ------------------------------------------------------------------
            // Subsequent pages — append to existing list
            // ------------------------------------------------------------------

            adapter!!.addSections(orders)
            binding?.rvOrders?.setItemCount(adapter?.itemCount ?: 0)
            binding?.rvOrders?.loadMoreComplete()
            isLoading = false
        }
    }

    private fun onOrderPayResult(result: ActivityResult) {
        // Only a successful result carrying "finalOrderLists" causes a reload.
        if (Activity.RESULT_OK == result.resultCode) {
            val data = result.data
            val orderListData = data?.getStringArrayListExtra("finalOrderLists")
            if (orderListData != null) {
                // The adapter is marked and then dropped. The refetch rebuilds the list from the
                // server, from page 1. A result without "finalOrderLists" changes nothing.
                adapter?.markCancelledOrders(orderListData)
                adapter = null
                pageNo = 1
                presenter?.fetchGroupedOrders(buildOrderListParams())
            }
        }
    }

    // -----------------------------------------------------------------------
    // Reorder params
    // -----------------------------------------------------------------------

    private fun buildReorderParams(orderId: String): Map<String, String> =

        HashMap<String, String>().apply {
            // Built on the same base parameters as the list request, but with the reorder section
            // and the order id; pUpdatedBy is empty when the session has no user id.
            putAll(AppConstants.buildRequestParams(activity))
            put("Group", "garsalor_front")
            put("SubGroup", "myorders")
            put("Section", "reordercart")
            put("pOrderId", orderId)
            put("pUpdatedBy", SessionManager.getUserId() ?: "")
        }

    /**
     * Needs an attached fragment, because requireContext throws otherwise.
     */
    override fun getUserId(): String = AppConstants.getUserId(requireContext())
}

// ===========================================================================
// Private CancelConfirmListener
// ===========================================================================

private class CancelConfirmListener(
    private val fragment: MyOrdersFragmentV2,
    private val orderData: MedicineDetail
) : DialogHelper.DialogCallback {

    /**
     * Launches through the fragment's launcher so the cancel screen's result reaches
     * onOrderPayResult. The order's manufacturer field is sent as the order amount.
     */
    override fun onConfirm() {
        fragment.orderPayLauncher.launch(
            Intent(fragment.context, OrderCancelActivity::class.java).apply {
                putExtra("ORDER_ID", orderData.name)
                putExtra("ORDER_AMOUNT", orderData.manufacturer)
            })
    }

    /**
     * Dismissing the confirmation leaves the order and the list unchanged.
     */
    override fun onCancel() { /* no-op */
    }
}
