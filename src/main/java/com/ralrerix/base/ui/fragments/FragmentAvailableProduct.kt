/*
 * Shows a paged list of products for a signed-in user and connects the list's actions to the
 * shared cart. onViewCreated binds the views, creates the ProductRequestPresenter and registers a
 * broadcast receiver, then fetches the first page if a session exists. The ProductListView
 * callbacks implemented here, chiefly showPage, clearList and showNoResults, post their view
 * changes through a main-looper handler. showPage builds the adapter and the load-more listener
 * once, then appends later pages. The page number, the adapter and the pendingFetch flag are
 * shared between these callbacks, the broadcast reset and the login and resume hooks.
 */
package com.ralrerix.base.ui.fragments

import app.adapters2.ProductListAdapter
import helper.AmountLimitHelper
import app.analytics.FirebaseAnalyticsLogger
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.requireView
import app.cart.CartManager
import app.cart.CartStore
import app.cart.CartUpdateListener
import com.ralrerix.R
import com.ralrerix.base.ui.MainActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.integrated_search.activity.BelveRoActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils
import app.decoration.DividerItemDecoration
import app.event.LoginListener
import app.event.LoginService
import app.feedback.ToastHelper
import app.user.api.LoginNavigator
import app.order.ProductInfo
import app.presenter.ProductRequestPresenter
import app.session.SessionManager
import app.util.AppConstants
import app.util.CommonUtils
import app.util.LogUtil
import app.util.isPositiveNumber
import app.view3.ProductListView
import webengage.WebEngageEvents

class FragmentAvailableProduct :
    Fragment(R.layout.fragment_requested_product),  ProductListView,
    ProductListAdapter.ProductActionListener,
    CartUpdateListener, LoginListener {
    private var fakeView: View? = null
    private var contentLayout: FrameLayout? = null
    private var loginLayout: LinearLayout? = null
    private var loginText: TextView? = null
    private var progressBar: ProgressBar? = null
    var productList: LoadMoreRecyclerView? = null
    var presenter: ProductRequestPresenter? = null
    private var noDataView: TextView? = null
    private var adapter: ProductListAdapter? = null
    /**
     * Cart store taken from CartManager in onViewCreated; onResume subscribes this fragment to it
     * and onDestroy unsubscribes, so both rely on onViewCreated having run first.
     */
    private var actionPresenter: CartStore? = null
    private var isUserVisible = false
    /**
     * Set by onLoggedIn when a user is present, then read and cleared in onResume, so a fetch
     * after login waits until the fragment resumes.
     */
    private var pendingFetch = false

    /**
     * Asks the presenter for the current page only when a connection exists; offline it shows a
     * toast and leaves page and adapter untouched.
     */
    private fun fetchProducts() {
        if (NetworkUtils.isNetworkConnected(activity)) {
            presenter!!.fetchRequestedProducts()
        } else {
            ToastHelper.showBottomToast(activity, getString(R.string.txt_no_internet))
        }
    }

    // Reloads the list from the first page when the available tab is selected
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.logError("in bcrAvailableProducts")
            adapter?.let {
                // Dropping the adapter makes the next showPage take its first-page branch,
                // building a fresh adapter and listeners instead of appending to the old rows.
                adapter = null
            }
            page = 1
            fetchProducts()
        }
    }
    /**
     * View changes are posted to the main thread's queue, so they run there whatever thread calls
     * the view method, after the current message finishes.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * One-based page number; onLoadMore raises it, while the receiver and onViewCreated reset it
     * to 1, and clearList uses it to tell an empty first page from an exhausted later one.
     */
    private var page: Int = 1
    /**
     * Returned by getCurrentPage and never reassigned.
     */
    private var pageSize: Int = 10


    /**
     * A prescriptionOtc of "P" opens the medicine screen; any other value opens the OTC screen
     * with the same extras.
     */
    private fun openProductDetails(product: ProductInfo) {
        val intent =
            if ("P" == product.prescriptionOtc) {
                Intent(activity, MedicineDetailsActivity::class.java)
            } else {
                Intent(activity, OtcProductDetailsActivity::class.java)
            }

        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH")
        startActivity(intent)
    }

    private fun notifyAdapter() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Starts from the shared request params, then sets the fixed routing keys and product fields;
     * keys put later replace any with the same name from the shared set.
     */
    private fun buildRequestParams(product: ProductInfo): Map<String, String> {
        val params = HashMap<String, String>()

        params.putAll(AppConstants.buildRequestParams(activity))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "dashBoardApi"
        params["Section"] = "insertRequestProduct"
        params["UserId"] = AppConstants.getUserId(activity!!)
        params["BBGroupId"] = AppConstants.getPaymentType(activity!!)
        params["productId"] = product.productId
        params["productName"] = product.productName
        params["productType"] = product.prescriptionOtc

        return params
    }

    override fun setItems(requestedProductList: ArrayList<ProductInfo>) {
    }

    /**
     * Has an empty body, so products handed to addItems are not shown; rows reach the list only
     * through showPage.
     */
    private fun setAvailableProducts(list: ArrayList<ProductInfo>) {

    }

    override fun showProgress() {
        if (context == null) return
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Posted rather than applied directly, so it runs after any showPage already queued on the
     * handler.
     */
    override fun hideProgress() {
        if (context == null) return
        handler.post {
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * Appending the Spanned result to a StringBuilder keeps only its text, so the second fromHtml
     * call parses that plain text to get what noDataView shows.
     */
    private fun showNoProductFound() {
        val builder = StringBuilder()
        builder.append(
            Html.fromHtml(
                "<![CDATA[ <br /> <font color='#2196F3'><b>" + context!!
                    .getString(R.string.no_product_found) + "</b></font ><br />]]>"
            )
        )
        noDataView!!.text = Html.fromHtml(builder.toString())
    }

    /**
     * Unlike clearList, this changes visibility at once without posting to the handler.
     */
    override fun showNoResults() {
        showNoProductFound()
        productList!!.visibility = View.GONE
        noDataView!!.visibility = View.VISIBLE
    }

    override fun getSearchQuery(): String {
        return "N"
    }

    /**
     * An empty result on page 2 or later only stops the load-more footer and keeps the rows
     * already loaded; on page 1 it swaps the list for the no-data view.
     */
    override fun clearList() {
        if (context == null) return
        handler.post {
            if (page > 1) {
                productList?.finishLoadMore()
            } else {
                productList!!.visibility = View.GONE
                noDataView!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the page number, whereas getCurrentPage below returns pageSize.
     */
    override fun getPageCount(): Int {
        return page
    }

    override fun getDefaultParams(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    /**
     * An empty list returns before anything is posted, so a load-more in progress is not finished
     * here; clearList covers that case.
     */
    override fun showPage(products: List<ProductInfo>, totalMatch: Int) {
        if (products.isEmpty()) return
        handler.post {
            productList!!.visibility = View.VISIBLE
            noDataView!!.visibility = View.GONE
            loginLayout?.visibility = View.GONE
            if (adapter == null) {
                adapter = ProductListAdapter(
                    context!!,
                    products
                )
                productList?.adapter = adapter
                adapter?.setListener(this)
                productList?.layoutManager = LinearLayoutManager(context)
                // The RecyclerView outlives adapter resets, so the divider is added only while
                // none is attached, which keeps dividers from stacking after each broadcast
                // reload.
                if (productList?.itemDecorationCount == 0) {
                    productList?.addItemDecoration(DividerItemDecoration(context))
                }

                // The listener keeps the totalMatch from the call that built the adapter, and it
                // is replaced only when the adapter is rebuilt. With totalMatch 25 and pages of
                // 10, the counts are 10, 20 and 25, so the third load-more call sees 25 == 25 and
                // stops.
                productList?.setOnLoadMoreListener(object :
                    LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        if (!isNetworkAvailable()) {
                            productList?.finishLoadMore()
                            return
                        }
                        LogUtil.logError("totalMatch $totalMatch adapter?.itemCount ${adapter?.itemCount}")
                        // Exact equality with a null-safe fallback: with no adapter, or a count
                        // different from totalMatch, loading continues.
                        val isEndOfList = adapter?.let { it.itemCount == totalMatch } == true
                        if (isEndOfList) {
                            productList?.finishLoadMore()
                            return
                        }
                        // Incremented before fetching so the presenter reads the next page number
                        // through getPageCount.
                        page++
                        presenter?.fetchRequestedProducts()
                    }
                })

                productList?.setOnRecyclerViewScrollListener(object :
                    LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        deltaX: Int,
                        deltaY: Int
                    ) {
                        // No-op
                    }

                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        val activity = activity ?: return // Safe unwrap activity

                        // Scroll state is passed on only when the host is
                        // BelveRoActivity. Other hosts ignore it.
                        if (activity is BelveRoActivity) {
                            activity.updateErrorVisibility(newState)
                        }

                        // The keyboard is hidden as soon as the user drags the list or a fling is
                        // settling.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            CommonUtils.hideKeyboardFromFocus(activity)
                        }
                    }
                })
            } else {
                // Later pages are appended; setItemCount passes the new total to the load-more
                // view before the footer is finished.
                adapter?.addItems(products)
                productList?.setItemCount(adapter?.itemCount ?: 0)
                productList?.finishLoadMore()
            }
        }
    }

    override fun onProductClicked(p: ProductInfo) {
        openProductDetails(p)
    }

    /**
     * Removes the product from the cart store, then redraws every row.
     */
    override fun onProductRemoved(id: String) {
        actionPresenter!!.removeItem(activity!!, id)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Offline, no request is sent and only a toast appears.
     */
    override fun onRequestStock(product: ProductInfo) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            val params = buildRequestParams(product)
            presenter!!.submitProductRequest(params)
        } else {
            ToastHelper.showBottomToast(activity, getString(R.string.txt_no_internet))
        }
    }

    override fun onActionUrl(actionUrl: String) {
        (activity as MainActivity).redirectToUrl(actionUrl)
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkConnected(context)
    }

    /**
     * Shows the given error text in place of the list.
     */
    override fun setTitle(error: String) {
        noDataView!!.text = error
        productList!!.visibility = View.GONE
        noDataView!!.visibility = View.VISIBLE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only when the view exists and the tab becomes visible; a positive amount limit is reset
        // before markRequestsSeen runs, so the same stored value does not trigger it twice.
        if (view != null && isVisibleToUser) {
            isUserVisible = true
            val amountLimit = AmountLimitHelper.getAmountLimit(context)
            if (amountLimit.isPositiveNumber()) {
                AmountLimitHelper.resetAmountLimit(context)
                presenter!!.markRequestsSeen()
            }
        } else {
            isUserVisible = false
        }
    }

    override fun addItems(availableProductList: ArrayList<ProductInfo>) {
        setAvailableProducts(availableProductList)
    }

    companion object {
        private var TAG = "FragmentAvailableProduct"
    }

    override fun getCurrentPage(): Int = pageSize

    /**
     * The login listener is added on attach and removed in onDetach, so it spans the fragment's
     * whole attachment, not just its view.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        LoginService.getInstance().addListener(this)
    }

    /**
     * The receiver is registered in onViewCreated but unregistered only here; onViewCreated's own
     * unregister keeps a recreated view from registering it twice.
     */
    override fun onDestroy() {
        actionPresenter!!.removeListener(this)
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onDetach() {
        LoginService.getInstance().removeListener(this)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Subscribes on every resume and unsubscribes only in onDestroy.
        actionPresenter!!.addListener(this)

        // A signed-out user on a visible fragment sees the login layout; returning here skips the
        // pending fetch and the screen-view log.
        if (!SessionManager.isUserLoggedIn() && isVisible) {
            productList?.visibility = View.GONE
            loginLayout?.visibility = View.VISIBLE
            return
        }

        // Consumes the login-time request once; the flag is cleared after the fetch call, whether
        // or not a connection was present.
        if (pendingFetch) {
            fetchProducts()
            pendingFetch = false
        }

        FirebaseAnalyticsLogger.shared.logScreenView(
            activity, TAG, TAG
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionPresenter = CartManager.getStore()

        presenter = ProductRequestPresenter(this)
        // The fragment instance can outlive its view, so list state starts over each time a view
        // is created.
        adapter = null
        page = 1

        // Unregistering first keeps a single registration of the receiver when the view is
        // recreated.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            receiver,
            IntentFilter("AVAILABLE_TAB_SELECTION")
        )

        fakeView = requireView(R.id.viewFake, view)
        contentLayout = requireView(R.id.flContent, view) as FrameLayout
        loginLayout = requireView(R.id.llLogin, view) as LinearLayout
        loginText = requireView(R.id.tvLogin, view) as TextView
        progressBar = requireView(R.id.pb, view) as ProgressBar
        productList = requireView(R.id.rvProducts, view) as LoadMoreRecyclerView
        noDataView = requireView(R.id.tvNodata, view) as TextView

        noDataView?.text =
            getString(R.string.txt_no_available_product)

        loginText?.setOnClickListener {
            LoginNavigator.openLogin(requireContext())
        }

        // With no session nothing is fetched here; the list loads later through onLoggedIn and
        // onResume.
        if (SessionManager.isUserLoggedIn()) {
            fetchProducts()
        }

        WebEngageEvents.trackPageViewed(context!!, TAG)
    }


    override fun getUserId(): String {
        return AppConstants.getUserId(context!!)
    }

    override fun getCategory(): String {
        return "A"
    }

    override fun onQuantityChanged(p: ProductInfo) {
        if (context == null) return
        // "M" and "O" products go through addItem; every other type is updated in place with
        // updateItem.
        if (p.prescriptionOtc == "M"
            || p.prescriptionOtc == "O"
        ) {
            actionPresenter!!.addItem(activity!!, p)
        } else {
            actionPresenter!!.updateItem(activity!!, p)
        }
    }

    /**
     * The cart callbacks below ignore position and quantity and redraw every row.
     */
    override fun onPriceUpdated(
        position: Int,
        quantity: Float
    ) {
        notifyAdapter()
    }

    override fun onItemRemoved(
        position: Int,
        quantity: Float
    ) {
        notifyAdapter()
    }

    override fun onQuantityUpdated(
        position: Int,
        quantity: Float
    ) {
        notifyAdapter()
    }

    /**
     * pendingFetch becomes true only when the session returns a user; the login layout is hidden
     * at once, but loading waits for onResume.
     */
    override fun onLoggedIn() {
        val user = SessionManager.getUser()
        LogUtil.logError(FragmentRequestedProduct.getTag() + " user " + user)
        if (user != null) {
            pendingFetch = true
        } else {
            pendingFetch = false
        }
        loginLayout?.visibility = View.GONE
    }

    override fun onLoggedOut() {
    }

    // The rest of SessionView and BaseView, each the plain form of a member above.
    override fun getAuthToken(): String = AppConstants.getAuthToken(requireContext())
    override fun getDeviceId(): String = AppConstants.getDeviceId(requireContext())
    override fun getCustomerId(): String = AppConstants.getCustUserId(requireContext())
    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(context)
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(context)
    override fun showLoading() = showProgress()
    override fun hideLoading() = hideProgress()
    override fun showProgressDialog() = showProgress()
    override fun hideProgressDialog() = hideProgress()
    /**
     * The message methods below all end up here, so every message is shown as a toast posted to
     * the main thread.
     */
    override fun showError(message: String) {
        handler.post { ToastHelper.showBottomToast(activity, message) }
    }
    override fun showMessage(messageResId: Int) = showError(getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showError(getString(messageResId))
    override fun showToast(messageResId: Int) = showError(getString(messageResId))
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
}
