/*
 * Shows a paged list of products the user bought within a chosen window of months, with a dialog
 * to change that window. onCreate builds the view binding and presenter and asks the presenter for
 * the month filters. The presenter then talks back through the ItemFilterView overrides: it pushes
 * data and state into setFilters, showItems, reset and the progress methods, and pulls paging
 * inputs from getCount (page number), getSubtitleText (days) and getPosition. Those pushed UI
 * changes are posted to the main looper. Cart edits go out to the shared CartManager, and its
 * CartUpdateListener callbacks come back here to redraw the list.
 */
package com.ralrerix.product_listing.recently_purchased.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ProductListAdapter
import app.analytics.FirebaseAnalyticsLogger
import app.binding.RecentlyPurchasedActivityBinding
import app.garsalor.GarsaLorPresenter
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.filter.ItemFilterView
import app.order.ProductInfo
import recentpurchase.RecentPurchasePresenter
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.integrated_search.activity.BelveRoActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils

class RecentPurchaseActivity : BaseActivity(), ItemFilterView, CartUpdateListener,
    ProductListAdapter.ProductActionListener {
    private var binding: RecentlyPurchasedActivityBinding? = null
    private var adapter: ProductListAdapter? = null
    private var presenter: RecentPurchasePresenter? = null
    private var filterDialog: AlertDialog? = null
    /**
     * Index of the checked row in the filter dialog, kept so the dialog reopens with the same row
     * checked.
     */
    private var selectedMonthIndex = 0
    private val logTag = "RecentPurchaseActivity"
    private val cartManager: CartManager = CartManager.instance
    /**
     * Window sent to the presenter through getSubtitleText; the default matches the default of 3
     * months times 30.
     */
    private var days: String = "90"
    /**
     * Page requested next, read by the presenter through getCount; showFilterDialog resets it to 1
     * and onLoadMore increments it.
     */
    private var pageNumber = 1
    /**
     * Compared against totalMatch in onLoadMore to decide whether another page is requested.
     */
    private var positions: Int = 15
    private val mainHandler = Handler(Looper.getMainLooper())
    private var selectedMonth: String = "3"
    private var months: Array<String> = arrayOf<String>()
    override fun setSelectedId(month: String) {
        // setFilters matches this value against the month labels to find selectedMonthIndex.
        this.selectedMonth = month
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecentlyPurchasedActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        presenter = GarsaLorPresenter(this)
        FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag)
        setupToolbar()
        // The dialog has no rows until the presenter answers through setFilters.
        presenter?.applyMonthsFilter()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(getString(R.string.lbl_recent_purchase))
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(this)
    }

    override fun getHeaderText(): String {
        return AppConstants.getWarehouseId(this)
    }

    override fun getFooterText(): String {
        return AppConstants.getPanIndia(this)
    }

    override fun getSubtitleText(): String {
        return days
    }

    override fun getEmptyMessage(): String {
        val message = AppUtils.encodeWithSalt(AppConstants.getUserId(this))
        return message
    }

    override fun getCurrentUserId(): String {
        return AppConstants.getUserId(this)
    }

    override fun getRequestParams(): Map<String, String> {
        return AppConstants.buildRequestParams(this)
    }

    override fun getCount(): Int = pageNumber


    override fun getKey(): String {
        return AppConstants.getPaymentType(this)
    }

    override fun getPosition(): Int {
        return positions
    }


    override fun showItems(products: List<ProductInfo>, totalMatch: Int) {
        // An empty batch leaves the list, status text and load-more state untouched.
        if (products.isEmpty()) return
        mainHandler.post {
            binding?.productList?.visibility = View.VISIBLE
            binding?.statusText?.visibility = View.GONE
            // The first non-empty batch creates the adapter and wires the listeners once. Later
            // batches take the else branch and append.
            if (adapter == null) {
                adapter = ProductListAdapter(this, products)
                binding?.productList?.setAdapter(adapter)
                adapter?.setListener(this)
                binding?.productList?.setLayoutManager(LinearLayoutManager(this))
                binding?.productList?.addItemDecoration(DividerItemDecoration(this))
                // This listener is set only once, so the totalMatch it reads is the value from the
                // first batch, not from later pages.
                binding?.productList?.setOnLoadMoreListener(object :
                    LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        if (!isNetworkAvailable()) {
                            binding?.productList?.loadMoreComplete()
                            return
                        }
                        LogUtil.logError("parsePurchasedItems setProducts totalMatch " + totalMatch + " " + getPosition())
                        // fewer results than a full page means there is nothing more to load
                        if (totalMatch < getPosition()) {
                            binding?.productList?.loadMoreComplete()
                            return
                        }
                        pageNumber++
                        presenter?.fetchProductIds()
                    }
                })
                binding?.productList?.setOnRecyclerViewScrollListener(object :
                    LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (isFinishing) return
                        // Hides the soft keyboard as soon as the user starts dragging the list or
                        // a fling is settling.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                            || newState == RecyclerView.SCROLL_STATE_SETTLING
                        ) {
                            CommonUtils.hideKeyboardFromFocus(this@RecentPurchaseActivity)
                        }
                    }
                })
            } else {
                // The item count is handed to the recycler view after appending so its load-more
                // logic sees the new size.
                adapter?.addItems(products)
                binding?.productList?.setItemCount(adapter?.itemCount ?: 0)
                binding?.productList?.loadMoreComplete()
            }
        }
    }

    override fun reset() {
        if (isFinishing) return
        LogUtil.logError("parsePurchasedItems setNoProducts " + pageNumber)
        mainHandler.post {
            // After the first page, an empty answer only ends the load-more spinner. On the first
            // page, the list is swapped for the status text.
            if (pageNumber > 1) {
                binding?.productList?.loadMoreComplete()
            } else {
                binding?.productList?.visibility = View.GONE
                binding?.statusText?.visibility = View.VISIBLE
            }
        }
    }

    override fun showProgress() {
        if (isFinishing) return
        LogUtil.logError("$logTag onShowProgress")
        mainHandler.post {
            binding?.progressBar?.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (isFinishing) return
        LogUtil.logError("$logTag onHideProgress")
        mainHandler.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun setFilters(months: List<String>) {
        mainHandler.post {
            // Runs on the main looper, so months may still be empty if the dialog opens before
            // this post runs.
            this.months = months.toTypedArray<String>()
            for (i in this.months.indices) {
                // The match is a substring test and the loop does not stop early, so the last
                // matching label wins. For example, "3" against ["1 Month", "3 Months", "6
                // Months"] gives index 1.
                if (this.months[i].contains(this.selectedMonth)) {
                    selectedMonthIndex = i
                }
            }
        }
    }

    override fun showMessage(messageId: Int) {
        mainHandler.post {
            ToastHelper.showCenterToastLong(
                this,
                getString(messageId)
            )
        }
    }

    override fun showMessageText(res: String) {
        mainHandler.post {
            ToastHelper.showCenterToastLong(this, res)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.list_menu, menu)
        menu.findItem(R.id.action_filter).setVisible(true)
        return true
    }

    override fun onDestroy() {
        // Unregisters the cart listener that onResume registers.
        cartManager.removeListener(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        if (id == R.id.action_filter) {
            showFilterDialog()
        } else if (id == R.id.action_search) {
            startActivity(Intent(this, BelveRoActivity::class.java))
        }
        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Registering here and refreshing right away picks up cart changes made while another
        // screen was in front.
        cartManager.addListener(this)
        refreshAdapter()
    }

    override fun onQuantityUpdated(index: Int, quantity: Float) {
        // The index and values from CartManager are not used; every cart callback redraws all
        // rows.
        refreshAdapter()
    }

    override fun onItemRemoved(index: Int, quantity: Float) {
        refreshAdapter()
    }

    override fun onPriceUpdated(index: Int, price: Float) {
        refreshAdapter()
    }


    private fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onQuantityChanged(product: ProductInfo) {
        // Products of the oTypeCode type or of type "M" are added to the cart; every other type
        // goes through updateItem.
        if ((AppConstants.oTypeCode == product.productType) || "M" == product.productType) {
            cartManager.addItem(this, product)
        } else {
            cartManager.updateItem(this, product)
        }
    }

    override fun onProductRemoved(productId: String) {
        cartManager.removeItem(this, productId)
    }

    override fun onRequestStock(item: ProductInfo) {
        // A stock request needs a stored user id. Without one, the login/sign-up screen opens
        // instead.
        if (AppUtils.hasValue(AppConstants.getUserId(this))) {
            presenter?.requestProduct(item)
        } else {
            startActivity(Intent(this, LoginSignUpActivity::class.java))
        }
    }

    override fun onProductClicked(item: ProductInfo) {
        openProductDetails(item)
    }

    override fun onActionUrl(actionUrl: String) {
        // Hands the action URL to whatever listens for this local broadcast, with an empty source,
        // and then closes this screen.
        val brodecastIntent = Intent("HOME_SCREEN_BROAD_CAST")
        brodecastIntent.putExtra(AppConstants.actionUrlKey, actionUrl)
        brodecastIntent.putExtra(AppConstants.actionUrlSourceKey, "")
        LocalBroadcastManager.getInstance(this).sendBroadcast(brodecastIntent)
        finish()
    }


    private fun openProductDetails(product: ProductInfo) {
        val intent: Intent
        // Only the pTypeCode type opens the medicine details screen; every other type opens the
        // OTC details screen.
        if ((AppConstants.pTypeCode == product.productType)) {
            intent = Intent(this, MedicineDetailsActivity::class.java)
        } else {
            intent = Intent(this, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    private fun showFilterDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.lbl_filter_by))
        builder.setSingleChoiceItems(
            months,
            selectedMonthIndex
        ) { _, which ->
            selectedMonthIndex = which
            LogUtil.logError("month => " + months[which])
            // Example: the label "6 Months" splits on spaces into ["6", "Months"], so pos is "6".
            val parts =
                Regex(" ")
                    .split(months[which], 0)
                    .toTypedArray<String>()
            val pos: String = parts[0]
            if (pos.length > 0) {
                // the leading number of the label is a count of months; the filter takes days
                days = (pos.toInt() * 30).toString()
                // Starting over from page 1 and clearing the adapter makes the next showItems
                // batch replace the old rows instead of trailing them.
                pageNumber = 1
                if (adapter != null) {
                    adapter!!.clearItems()
                }
                presenter?.fetchProductIds()
            }
            // filterDialog is assigned by builder.show() below, before any row can be tapped, so
            // it is set by the time this runs.
            filterDialog!!.dismiss()
        }

        builder.setNegativeButton(getString(R.string.cancel), null)

        builder.create()
        builder.setCancelable(true)
        // The dialog is kept so the choice handler above can dismiss it after a row is tapped.
        filterDialog = builder.show()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
