/*
 * Shows the signed-in user's requested products as a paged list and serves as the view that
 * ProductRequestPresenter calls back into. Loading starts in onViewCreated or after a login, goes
 * through loadRequestedProducts to the presenter, and returns through showPage, clearList and the
 * progress methods, most of which post their view changes to a main-thread Handler. The page
 * counter and the adapter are shared state: the first page's result builds the adapter and its
 * scroll listeners, later pages append to it, and a local broadcast resets both so the list
 * reloads from page one. When no user is signed in, a login prompt replaces the list.
 */
package com.ralrerix.base.ui.fragments

import app.adapters.ProductSearchAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ralrerix.R
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.integrated_search.activity.BelveRoActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import app.decoration.DividerItemDecoration
import app.event.LoginListener
import app.event.LoginService
import app.feedback.ToastHelper
import app.user.api.FragmentNavigator
import app.user.api.LoginNavigator
import app.order.ProductInfo
import app.presenter.ProductRequestPresenter
import app.productrequest.RequestProductFragment
import app.session.SessionManager
import app.util.AppConstants
import app.util.CommonUtils
import app.util.LogUtil
import app.view3.ProductListView
import webengage.WebEngageEvents

class FragmentRequestedProduct : Fragment(R.layout.fragment_requested_product),
    ProductListView,
    LoginListener {
    private var progressBar: ProgressBar? = null
    private var noDataText: TextView? = null
    var productList: LoadMoreRecyclerView? = null
        private set
    private var addButton: FloatingActionButton? = null
    private var floatingLayout: LinearLayout? = null
    private var loginLayout: LinearLayout? = null
    private var frameContent: FrameLayout? = null
    private var loginText: TextView? = null
    /**
     * Set by onLoggedIn and consumed by the next onResume, so the reload after signing in waits
     * until the fragment is back in the foreground.
     */
    private var pendingLogin = false
    private var adapter: ProductSearchAdapter? = null
    var presenter: ProductRequestPresenter? = null
        private set
    private var viewFake: View? = null
    /**
     * Bound to the main looper so presenter callbacks can post view changes from whatever thread
     * they arrive on.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One-based page counter the presenter reads through getPageCount; onLoadMore raises it, and
     * onViewCreated and the broadcast receiver reset it to 1.
     */
    private var page = 1
    /**
     * Never changed here; the presenter reads it through getCurrentPage.
     */
    private var pageSize = 10

    /**
     * Reloads the list from the first page when a product request is broadcast.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtil.logError("in bcrProductRequested")
            // Dropping the adapter makes the next showProducts build a fresh one from page one
            // instead of appending to the old rows.
            if (this@FragmentRequestedProduct.adapter != null) this@FragmentRequestedProduct.adapter =
                null
            this@FragmentRequestedProduct.page = 1
            loadRequestedProducts()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removal in onDetach, so the listener lives for the whole attachment,
        // which can outlast several views.
        LoginService.getInstance().addListener(this)

    }

    override fun onDestroy() {
        // Undoes the registration made in onViewCreated; this runs once per fragment, while
        // registration may run once per view.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onDetach() {
        LoginService.getInstance().removeListener(this)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.logError(TAG + " " + this.isVisible + " " + this.isHidden)

        // Only a visible fragment swaps in the login prompt; a hidden one falls through to the
        // pendingLogin check.
        if (!SessionManager.isUserLoggedIn() && this.isVisible) {
            productList?.visibility = View.GONE
            loginLayout?.visibility = View.VISIBLE
            return
        }

        // Clearing the flag after the call keeps later resumes from reloading again.
        if (pendingLogin) {
            loadRequestedProducts()
            pendingLogin = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ProductRequestPresenter(this)
        // A recreated view has a new RecyclerView, so the adapter and page are reset and the list
        // is built afresh.
        adapter = null
        page = 1
        // Unregistering first keeps a second onViewCreated from registering the same receiver
        // twice, which would reload twice per broadcast.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(receiver, IntentFilter("REQT_PRODUCT_BROAD_CAST"))

        viewFake = requireView(R.id.viewFake, view)
        frameContent = requireView(R.id.flContent, view) as FrameLayout
        loginLayout = requireView(R.id.llLogin, view) as LinearLayout
        loginText = requireView(R.id.tvLogin, view) as TextView
        progressBar = requireView(R.id.pb, view) as ProgressBar

        productList = view.findViewById<LoadMoreRecyclerView>(R.id.rvProducts)
        noDataText = view.findViewById<TextView>(R.id.tvNodata)
        addButton = view.findViewById<FloatingActionButton>(R.id.btnAdd)
        floatingLayout = view.findViewById<LinearLayout>(R.id.llFloating)
        floatingLayout!!.visibility = View.GONE

        noDataText?.text = getString(R.string.txt_no_requested_product)
        loginText?.setOnClickListener { view: View -> onLoginClick(view) }
        addButton?.show()
        addButton?.setOnClickListener { view: View -> onAddClick(view) }
        // Signed-out users get no request here; onResume shows the login prompt, and onLoggedIn
        // followed by the next onResume triggers the first load.
        if (SessionManager.isUserLoggedIn()) loadRequestedProducts()

        WebEngageEvents.trackPageViewed(context!!, TAG)
    }

    override fun showProgress() {
        // A null context means the fragment is detached, so presenter callbacks that arrive late
        // do nothing.
        if (context == null) {
            return
        }

        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Opens the screen to request a new product.
     */
    private fun onAddClick(view: View) {
        FragmentNavigator.navigateTo(
            requireActivity(),
            RequestProductFragment(), "RequestProduct", R.id.container_body
        )
    }

    /**
     * Request parameters for the product list call.
     */
    override fun getDefaultParams(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    /**
     * Only reveals the no-data text; the error string itself is not displayed.
     */
    override fun setTitle(error: String) {
        noDataText!!.visibility = View.VISIBLE
    }

    override fun setItems(requestedProductList: ArrayList<ProductInfo>) {
    }


    override fun hideProgress() {
        if (context == null) {
            return
        }

        // Unlike showProgress, the hide is posted, so it runs after any showProducts or
        // updateListState posted before it.
        handler.post { hideProgressBar() }
    }

    private fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Opens the login screen.
     */
    private fun onLoginClick(v: View) {
        LoginNavigator.openLogin(requireContext())
    }

    /**
     * Only hides the prompt and flags the reload; the fetch itself runs in onResume, and only when
     * a user was found.
     */
    override fun onLoggedIn() {
        val user = SessionManager.getUser()
        LogUtil.logError(TAG + " user " + user)
        pendingLogin = user != null
        loginLayout?.visibility = View.GONE
    }

    override fun onLoggedOut() {
    }


    /**
     * Fetches the requested products if the device is online, else shows a toast.
     */
    private fun loadRequestedProducts() {
        if (NetworkUtils.isConnected(activity)) {
            presenter!!.fetchRequestedProducts()
        } else {
            ToastHelper.showBottomToast(activity, getString(R.string.txt_no_internet))
        }
    }

    override fun clearList() {
        if (context == null) {
            return
        }
        handler.post { updateListState() }
    }

    /**
     * Tells an empty later page from an empty first page: with page 3, only the load-more spinner
     * stops and the rows stay; with page 1, the no-data text replaces the list.
     */
    private fun updateListState() {
        if (page > 1) {
            productList?.stopLoading()
        } else {
            productList!!.visibility = View.GONE
            noDataText!!.visibility = View.VISIBLE
        }
    }

    /**
     * position is the value the presenter passed to showPage as its page argument; only the
     * load-more check below uses it.
     */
    private fun showProducts(products: List<ProductInfo>, position: Int) {
        productList!!.visibility = View.VISIBLE
        noDataText!!.visibility = View.GONE
        loginLayout!!.visibility = View.GONE

        // The first result builds the adapter and wires the listeners, then returns before
        // setItemCount and stopLoading, which run only for appended pages.
        if (adapter == null) {
            adapter = ProductSearchAdapter(requireContext(), products)
            productList?.setAdapter(adapter)
            productList?.setLayoutManager(LinearLayoutManager(context))
            // The RecyclerView survives an adapter reset from the broadcast, so this check keeps
            // dividers from stacking on each rebuild.
            if (productList?.itemDecorationCount == 0) {
                productList?.addItemDecoration(DividerItemDecoration(context))
            }
            productList?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    if (!isNetworkAvailable()) {
                        productList?.stopLoading()
                        return
                    }
                    // Everything is loaded once the adapter holds the reported total.
                    val allLoaded: Boolean =
                        if (adapter != null) position == adapter?.getItemCount() else false
                    // The listener closes over the position from the call that built the adapter,
                    // so later pages do not change it; with position 25, loading stops once the
                    // adapter holds 25 items.
                    if (allLoaded) {
                        productList?.stopLoading()

                        return
                    }
                    // Raising page before fetching makes getPageCount report the next page, so the
                    // second request asks for page 2.
                    page = page + 1
                    presenter?.fetchRequestedProducts()
                }
            })

            productList?.setOnRecyclerViewScrollListener(object :
                LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

                override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                    // Scroll events can arrive after detach, so a null activity ends the callback
                    // before the cast and the keyboard call.
                    if (activity == null) {
                        return
                    }

                    (activity as? BelveRoActivity)?.updateErrorVisibility(state)
                    // Starting a drag or settling a fling hides the soft keyboard.
                    if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) CommonUtils.hideKeyboardFromFocus(
                        activity
                    )
                }
            })
            return
        } else {
            adapter?.addProducts(products)
        }

        // Tells the load-more view how many rows exist after appending, then ends the spinner that
        // the load-more request started.
        productList?.setItemCount(adapter?.getItemCount() ?: 0)
        productList?.stopLoading()
    }

    private fun handleItems(list: ArrayList<ProductInfo>) {
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(this.context)
    }

    /**
     * Reports the page counter above, while getCurrentPage below reports the fixed pageSize of 10.
     */
    override fun getPageCount() = page

    override fun getCurrentPage() = pageSize


    override fun showPage(products: List<ProductInfo>, page: Int) {
        // An empty page posts nothing, so the list and any load-more spinner stay as they are.
        if (products.isEmpty()) return

        handler.post { showProducts(products, page) }
    }

    override fun getUserId(): String {
        return AppConstants.getUserId(requireContext())
    }

    override fun showNoResults() {
    }

    override fun getCategory(): String {
        return "R"
    }

    override fun getSearchQuery(): String {
        return "Y"
    }

    companion object {
        private var TAG: String = "FragmentRequestedProduct"
        fun getTag(): String {
            return TAG
        }
    }

    override fun addItems(requestedProductList: ArrayList<ProductInfo>) {
        handleItems(requestedProductList)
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
     * Posted so that presenter errors from any thread show the toast on the main thread.
     */
    override fun showError(message: String) {
        handler.post { ToastHelper.showBottomToast(activity, message) }
    }
    /**
     * These three resolve a string resource to text and show it the same way showError does.
     */
    override fun showMessage(messageResId: Int) = showError(getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showError(getString(messageResId))
    override fun showToast(messageResId: Int) = showError(getString(messageResId))
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
}
