/*
 * Shows a two-column, endlessly scrolling grid of products of one type and keeps it in step with
 * the cart. ProductListPresenter fetches pages and calls back through the ProductListView methods
 * here, which supply request values and push results onto the main thread. The first batch builds
 * the adapter and layout manager, and each later batch replaces a placeholder row after a delay. A
 * scroll listener asks for the next page near the end of the list, sharing pageIndex, pageToken
 * and isLoading with the fetch callbacks. Loaded items and paging state are copied into a hosting
 * NewPharmacyActivity so a rebuilt view can show them without refetching, and CartManager
 * callbacks redraw the grid from onResume until onDestroy.
 */
package app.pharmacy.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductListViewBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.cart2.ProductAdapter
import app.search5.ProductCategory.N_OTC
import app.search5.ProductCategory.OTC
import app.support.listener.ProductListener
import app.feedback.ToastHelper
import app.gridspacing.GridSpacingItemDecoration
import app.contract3.ProductListView
import app.order.ProductInfo
import app.presenter3.ProductListPresenter
import app.util.AppConstants
import app.util.LogUtil
import app.util.AppUtils
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.product_listing.new_pharmacy.activity.NewPharmacyActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

/**
 * The empty primary constructor is the one the system uses when it recreates the fragment; the
 * product type picks between the N_OTC and OTC caches and labels kept in the hosting activity.
 */
class NewPharmacyOtcFragment() :
    Fragment(R.layout.fragment_otc_new_pharmacy),
    ProductListView,
    ProductAdapter.ProductActionListener, CartUpdateListener {
    // The type travels in the arguments, which the system hands back when it recreates the fragment.
    constructor(productType: String) : this() {
        arguments = bundleOf("productType" to productType)
    }
    /**
     * Read from the arguments on every access; requireArguments throws when no arguments were set,
     * and a missing key gives an empty string.
     */
    private val productType: String get() = requireArguments().getString("productType", "")
    private var binding: ProductListViewBinding? = null
    private var adapter: ProductAdapter? = null
    private var handler: Handler? = null
    private var listener: ProductListener? = null
    /**
     * Created together with the adapter on the first batch; configureSpanLookup and the scroll
     * listener read it, so neither may run before then.
     */
    lateinit var gridlayoutManager: GridLayoutManager
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    /**
     * Set when scrolling requests a page and cleared when that page is appended or the view is
     * destroyed, so scrolling has at most one page request in flight.
     */
    private var isLoading = false
    /**
     * Incremented before the request is made, so getPage already reports the page being fetched.
     */
    private var pageIndex = 1
    /**
     * With 50 items per page in a 2-column grid, a threshold of 6 items starts loading about three
     * rows before the end.
     */
    private var visibleThreshold = 6
    private var pageToken = ""
    /**
     * Holds CartManager.getInstance(); the !! uses below throw if it is ever null.
     */
    private var presenter: CartManager? = CartManager.getInstance()
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Removes the listener this method installed before adding a new one, so the repeated calls
     * from configureSpanLookup leave exactly one listener attached.
     */
    private fun addScrollListener() {
        scrollListener?.let { binding?.productList?.removeOnScrollListener(it) }
        binding?.productList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView, dx: Int, dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = gridlayoutManager.itemCount
                lastVisibleItem = gridlayoutManager.findLastVisibleItemPosition()
                LogUtil.logError("GRID totalItemCount $totalItemCount")
                LogUtil.logError("GRID lastVisibleItem $lastVisibleItem")
                LogUtil.logError("GRID visibleThreshold $visibleThreshold")
                LogUtil.logError("GRID isLoading $isLoading")
                LogUtil.logError("GRID compare " + (totalItemCount <= lastVisibleItem + visibleThreshold))

                // Example: with 50 items and the last visible at position 44, 50 <= 44 + 6 holds
                // and a load starts; at position 43 it is 50 <= 49 and nothing happens.
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    LogUtil.logError("GRID Api call start ")

                    // An empty ProductInfo is appended as a placeholder row while the page loads;
                    // onNextPageLoaded and handleEmptyResult remove the last item, so nothing else
                    // may be appended in between.
                    adapter?.addItem(ProductInfo())
                    pageIndex++
                    listener?.reload()
                    isLoading = true
                }
            }

        }.also { scrollListener = it })
    }

    /**
     * Also reinstalls the scroll listener, and is called again after every page change. When there
     * is no adapter, or the view type is neither 1 nor 0, the span size returned is -1.
     */
    fun configureSpanLookup() {
        addScrollListener()
        gridlayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 1 takes the whole row, view type 0 a single column
                val isHeader = adapter?.getItemViewType(position)
                return if (isHeader != null && isHeader == 1)
                    gridlayoutManager.spanCount
                else if (isHeader != null && isHeader == 0) 1 else -1
            }
        }
    }

    override fun onDestroy() {
        presenter!!.removeListener(this)

        listener?.refresh()
        // A list update already posted must not run once the fragment is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Cart callbacks arrive from here on; the matching removal is in onDestroy.
        presenter!!.addListener(this)
    }

    override fun onDestroyView() {
        // Clearing the adapter makes the next showProducts build a new adapter and layout manager
        // for the new view, and clearing isLoading lets that view request pages again.
        adapter = null
        isLoading = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductListViewBinding.bind(view)
        val analyticsLogger = FirebaseAnalyticsLogger.instance
        analyticsLogger.logScreenView(activity, "NewPharmacyOTCFragment", "NewPharmacyOTCFragment")

        handler = Handler(Looper.getMainLooper())
        listener = ProductListPresenter(this)
        // Only a NewPharmacyActivity host has cached state; any other host starts with a fresh
        // request.
        if (activity is NewPharmacyActivity) {
            val activity = activity as NewPharmacyActivity
            val data: List<ProductInfo>
            var totalMatches = 0
            // Restores state kept by the activity so a recreated fragment shows cached items
            // instead of refetching. medicineQuantities holds the page index, dataTokens the page
            // token and otcQuantities the total match count, keyed by label.
            if (AppConstants.pTypeCode.equals(productType, true)) {
                data = activity.medicineItems
                pageIndex = activity.medicineQuantities[N_OTC.label] ?: 1
                pageToken = activity.dataTokens[N_OTC.label] ?: ""
                totalMatches = activity.otcQuantities[N_OTC.label] ?: 0
            } else {
                data = activity.otcItems
                pageIndex = activity.medicineQuantities[OTC.label] ?: 1
                pageToken = activity.dataTokens[OTC.label] ?: ""
                totalMatches = activity.otcQuantities[OTC.label] ?: 0
            }
            LogUtil.logError("NewPharmacyFragment(ArraySize) " + data.size)
            LogUtil.logError("NewPharmacyFragment(pageIndex) " + pageIndex)
            LogUtil.logError("NewPharmacyFragment(totalMatch) " + totalMatches)

            // An empty cache means nothing was loaded before, so a page is requested; otherwise
            // the cached items are shown and paging continues from the restored index and token.
            if (data.isEmpty()) {
                listener?.reload()
            } else {
                showProducts(data, totalMatches)
            }
        } else {
            listener?.reload()
        }
    }

    override fun showProducts(products: List<ProductInfo>, totalMatches: Int) {
        // An empty batch returns before anything is posted, so neither the view nor the saved
        // state changes.
        if (products.isEmpty()) return
        // Posted to the main-thread handler, so it runs later and is dropped if onDestroy clears
        // the handler first.
        handler?.post {
            binding?.productList?.visibility = View.VISIBLE
            binding?.statusText?.visibility = View.GONE
            // No adapter means this is the first batch for this view, so the batch becomes the
            // adapter's data; otherwise it is a further page and is appended after a delay.
            if (adapter == null) {
                this.gridlayoutManager = GridLayoutManager(context, 2)
                binding?.productList?.setLayoutManager(gridlayoutManager)
                val adapter = ProductAdapter(
                    context!!,
                    products
                ).also { adapter = it }
                binding?.productList?.setAdapter(adapter)
                this.adapter?.setListener(this@NewPharmacyOtcFragment)
                // Added only when the adapter is created, so spacing is not stacked once per page.
                binding?.productList?.addItemDecoration(GridSpacingItemDecoration(10, 2))
                configureSpanLookup()
            } else {
                showProductsDelayed(products)
            }
            // Writes the adapter's items, page index, page token and match count back to the
            // activity after every batch.
            saveState(totalMatches)
        }
    }

    /**
     * Stores under N_OTC when the type matches AppConstants.pTypeCode, else under OTC. For a later
     * page this runs before the delayed append, so the items written are those the adapter holds
     * at that moment, placeholder row included.
     */
    private fun saveState(totalMatches: Int) {

        if (adapter != null && activity is NewPharmacyActivity) {
            var label = OTC.label
            val list: List<ProductInfo?> = adapter?.getItems() ?: emptyList()
            if (AppConstants.pTypeCode.equals(productType, true)) {
                (activity as NewPharmacyActivity).setMedicineItems(list as MutableList<ProductInfo>)
                (activity as NewPharmacyActivity).medicineQuantities[N_OTC.label] = pageIndex
                (activity as NewPharmacyActivity).dataTokens[N_OTC.label] = pageToken
                label = N_OTC.label
            } else {
                (activity as NewPharmacyActivity).setOtcItems(list as MutableList<ProductInfo>)
                (activity as NewPharmacyActivity).medicineQuantities[OTC.label] = pageIndex
                (activity as NewPharmacyActivity).dataTokens[OTC.label] = pageToken
            }
            (activity as NewPharmacyActivity).otcQuantities[label] = totalMatches
        }
    }

    /**
     * Waits 2000 ms on the RecyclerView's own queue, not the handler, so onDestroy does not cancel
     * this post.
     */
    private fun showProductsDelayed(moreData: List<ProductInfo>) {
        binding?.productList?.postDelayed(
            { onNextPageLoaded(moreData) },
            2000
        )
    }

    private fun onNextPageLoaded(moreData: List<ProductInfo>) {
        // The placeholder added by the scroll listener must still be the last item when it is
        // removed here.
        adapter?.removeItem(adapter!!.itemCount - 1)
        adapter?.addItems(moreData as MutableList<ProductInfo>)
        configureSpanLookup()
        // The span lookup and scroll listener are rebuilt before isLoading is cleared, so the next
        // page can be requested once this one is in place.
        isLoading = false
    }

    override fun hideLoading() {
        if (context == null) return
        handler?.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun getUserId(): String {
        // This getter and the others like it read values through AppConstants from the attached
        // context; context!! throws if the presenter asks while the fragment is detached.
        return AppConstants.getPincode(context!!)
    }

    override fun getPriceRange(): String {
        return ""
    }

    override fun getAuthToken(): String {
        return AppConstants.getWarehouseId(context!!)
    }

    override fun getSortOrder(): String {
        return ""
    }

    /**
     * The first page always goes without a token; later pages send the one stored by
     * showResultInfo.
     */
    override fun getDataToken(): String {
        return if (pageIndex == 1) "" else pageToken
    }


    override fun getDeviceId(): String {
        return AppConstants.getPanIndia(context!!)
    }

    override fun getCustomerId(): String {
        return AppConstants.getUserId(context!!)
    }


    override fun getDiscountPercent(): String {
        return ""
    }

    override fun getBrandFilter(): String {
        return ""
    }

    override fun getBbGroupId(): String {
        return AppConstants.getPaymentType(context!!)
    }

    override fun getTitle(): String {
        return ""
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }


    override fun showLoading() {
        if (context == null) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun showMessage(error: Int) {
        handler?.post { showMessageRes(this, error) }
    }

    override fun showError(error: String) {
        handler?.post { showMessage(this, error) }
    }

    override fun getPage(): Int {
        return pageIndex
    }

    override fun getSize(): Int {
        return 50
    }

    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    /**
     * The stored token is sent by getDataToken with the next page and copied to the activity by
     * saveState.
     */
    override fun showResultInfo(token: String) {
        pageToken = token
    }

    override fun getPharmacyType(): String {
        return productType
    }

    override fun onQuantityChanged(product: ProductInfo) {
        if(context==null)
            return

        // Products of the AppConstants.pTypeCode type are updated in the cart; all others are
        // added.
        if (AppConstants.pTypeCode.equals(product.productType, true)) {
            presenter!!.updateItem(context!!, product)
        } else {
            presenter!!.addItem(context!!, product)
        }

    }

    private fun refreshAdapter() {
        // Redraws every row so the quantities in the grid match the cart; before the first batch
        // there is no adapter and nothing happens.
        if (adapter != null) adapter!!.notifyDataSetChanged()
    }

    override fun onQuantityUpdated(productTypeId: Int, price: Float) {
        refreshAdapter()
    }

    override fun onItemRemoved(quantity: Int, price: Float) {
        refreshAdapter()
    }

    override fun onPriceUpdated(count: Int, totalPrice: Float) {
        refreshAdapter()
    }

    override fun onRemoveFromCart(medicineId: String) {
        presenter!!.removeItem(context!!, medicineId)
    }

    override fun showEmpty() {
        if(context==null)
            return
        // Posted like the other view updates, so handleEmptyResult runs on the main thread.
        handler?.post { handleEmptyResult(this) }
    }

    override fun onNotifyClicked(product: ProductInfo) {
        if(context==null)
            return
        val intent: Intent
        if (AppConstants.pTypeCode.equals(product.productType, true)) {
            intent = Intent(context, MedicineDetailsActivity::class.java)
        } else {
            intent = Intent(context, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    override fun isPharmacy(): Boolean {
        // True only when AppConstants.getOrderId returns "1", ignoring case.
        return "1".equals(AppConstants.getOrderId(context!!), true)
    }

    override fun onRequestClicked(productInfo: ProductInfo) {
        val context: Context? = activity
        if (context != null) {
            // A stored user id is required before the presenter's selectProduct runs; without one
            // the login screen opens and the request is dropped.
            if (AppUtils.hasValue(AppConstants.getUserId(this.context!!))) {
                listener?.selectProduct(productInfo)
            } else {
                val loginIntent = Intent(context, LoginSignUpActivity::class.java)
                context.startActivity(loginIntent)
            }
        }
    }
    /**
     * These forward to the methods above; getDefaultParams and getCommonParams throw when detached
     * because they use requireContext, whereas getHeaders passes a possibly null context.
     */
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())


    companion object {
        private fun showMessage(fragment: NewPharmacyOtcFragment, error: String) {
            ToastHelper.showShortToast(fragment.context, error)
        }

        private fun showMessageRes(fragment: NewPharmacyOtcFragment, error: Int) {
            ToastHelper.showShortToast(fragment.context, fragment.getString(error))
        }

        private fun handleEmptyResult(fragment: NewPharmacyOtcFragment) {

            // A later page with no results only removes the placeholder row, and isLoading stays
            // set, so scrolling requests no further pages; an empty first page hides the grid and
            // shows the status text instead.
            if (fragment.pageIndex > 1) {

                fragment.adapter?.removeItem(fragment.adapter!!.itemCount - 1)
                fragment.configureSpanLookup()

            } else {

                fragment.binding?.productList!!.visibility = View.GONE
                fragment.binding?.statusText!!.visibility = View.VISIBLE
            }
        }
    }

}
