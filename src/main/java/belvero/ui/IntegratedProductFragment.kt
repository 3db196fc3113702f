/*
 * Shows one product type's search results as a paged list, driven by a ProductRequestPresenter
 * that reports back through the ProductListView callbacks. When the view is created, the list
 * comes either from items cached in a BelveRoActivity host or from a call to onResultShown on the
 * presenter. Each result batch passes through CartManager.processItems and is then posted to the
 * main looper. The first batch builds the adapter and the load-more listener, and later batches
 * are appended to it. After every batch, the items, page index and total are written back to the
 * host. The cart listener is added in onResume and removed in onDestroy.
 */
package belvero.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.ProductListAdapter
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductStatusBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.contract3.ProductListView
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.listener2.ResultListener
import app.order.ProductInfo
import app.product4.ProductRequestPresenter
import app.search5.ProductCategory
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
import connectivity.NetworkUtils

/**
 * Shows one product type's search results as a paged list, reusing items, page index and total
 * count kept by BelveRoActivity when it is the host.
 */
class IntegratedProductFragment: Fragment(R.layout.fragment_integrated), ProductListAdapter.ProductActionListener,
    CartUpdateListener, ProductListView {

    /**
     * Null until onViewCreated binds it; every use goes through a safe call or `!!`, so touching
     * the view before then either does nothing or throws.
     */
    private var binding: ProductStatusBinding? = null
    /**
     * Stays null until the first non-empty batch arrives; updateProducts checks for null to decide
     * between building a new adapter and appending to the existing one.
     */
    private var adapter: ProductListAdapter? = null
    /**
     * Page numbers start at 1; the value is restored from the host, raised by load-more, and
     * returned by getPage.
     */
    private var pageIndex: Int = 1
    private var query: String = ""
    private var productType: String = ""
    /**
     * Bound to the main looper in onViewCreated; calls to handler?.post made before that are
     * silently skipped.
     */
    private var handler: Handler? = null
    private var presenter: ResultListener? = null

    /**
     * Every use dereferences this with `!!`, so a null instance throws at its first use.
     */
    private val cartManager: CartManager? = CartManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument becomes an empty string, which is then also what getTitle and
        // getPharmacyType return.
        query = arguments?.getString("query")?: ""
        productType = arguments?.getString("productType")?: ""
    }

    override fun onDestroy() {
        // Removed only here but added in each onResume, so the listener stays registered while the
        // fragment is paused or stopped.
        cartManager!!.removeListener(this)
        presenter?.refresh()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        cartManager!!.addListener(this)
        FirebaseAnalyticsLogger.shared.logScreenView(activity, "ISProductFragment", "ISProductFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductStatusBinding.bind(view)
        // Cleared so that a recreated view builds a fresh adapter for the new RecyclerView instead
        // of appending to one bound to the old view.
        adapter = null
        handler = Handler(Looper.getMainLooper())
        presenter = ProductRequestPresenter(this)
        if (activity is BelveRoActivity) {
            // A case-insensitive match with pTypeCode selects productItems and N_OTC; anything
            // else selects secondaryProductItems and OTC, the same mapping saveSearchState uses
            // when writing.
            val type = AppConstants.pTypeCode.equals(productType, true)
            val act = activity as BelveRoActivity
            val productList: List<ProductInfo> = if (type) act.productItems else act.secondaryProductItems
            val productCategory = if (type) ProductCategory.N_OTC else ProductCategory.OTC
            // Without a saved entry, paging starts at 1 and the total is taken as 0.
            pageIndex = act.productCounts[productCategory.label] ?: 1
            val totalMatches = act.categoryCounts[productCategory.label] ?: 0
            LogUtil.logError("ISProductFragment(ArraySize) ${productList.size}")
            LogUtil.logError("ISProductFragment(pageIndex) $pageIndex")
            LogUtil.logError("ISProductFragment(totalMatch) $totalMatches")
            // An empty cache triggers the presenter; otherwise the cached items are shown again
            // without a new request.
            if (productList.isEmpty()) {
                presenter?.onResultShown(requireContext())
            } else {
                showProducts(productList, totalMatches)
            }
        } else {
            presenter?.onResultShown(requireContext())
        }
    }

    override fun showProducts(products: List<ProductInfo>,  totalMatch: Int) {
        // An empty batch returns here without touching the view; empty results are handled through
        // showEmpty.
        if (products.isEmpty()) return
        val syncedProducts = cartManager!!.processItems(requireContext(), products)
        if (syncedProducts.isEmpty()) return
        // The posted call runs updateProducts on the main looper whatever thread called
        // showProducts.
        handler?.post { updateProducts(syncedProducts, totalMatch) }
    }

    /**
     * True only when the stored order id is the string "1", ignoring case.
     */
    override fun isPharmacy(): Boolean = "1".equals(AppConstants.getOrderId(requireContext()), true)

    override fun getPriceRange(): String {
        return ""
    }

    override fun getBrandFilter(): String {
        return ""
    }

    override fun getDiscountPercent(): String {
        return ""
    }

    override fun getTitle(): String {
        return query
    }

    override fun getPage(): Int {
        return pageIndex
    }

    override fun getSize(): Int {
        // The page size is fixed at 30 items per page.
        return 30
    }

    override fun getPharmacyType(): String {
        return productType
    }

    override fun getAuthToken(): String {
        return AppConstants.getWarehouseId(requireContext())
    }

    override fun getDataToken(): String {
        return ""
    }

    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    override fun getSortOrder(): String {
        return ""
    }

    override fun getBbGroupId(): String {
        return AppConstants.getPaymentType(requireContext())
    }

    override fun getUserId(): String {
        return AppConstants.getPincode(requireContext())
    }

    override fun getCustomerId(): String {
        return AppConstants.getUserId(requireContext())
    }

    override fun getDeviceId(): String {
        return AppConstants.getPanIndia(requireContext())
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(context);
    }

    override fun showProgress() {
        // A null context means the fragment is not attached, so the progress bar is left alone.
        if (context == null) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun showResultInfo(tkn: String) {

    }

    override fun hideLoading() {
        if (context == null) return
        handler?.post { hideProgress() }
    }

    override fun showEmpty() {
        if (context == null) return
        handler?.post { showEmptyStatus() }
    }

    override fun showError(res: String) {
        handler?.post { showToastMessage(res) }
    }

    override fun showMessage(resId: Int) {
        handler?.post { showToastResource(resId) }
    }

    override fun onQuantityUpdated(position: Int, quantity: Float) {
        // Any cart change redraws the whole list instead of only the row at position.
        notifyAdapterChanged()
    }

    override fun onItemRemoved(position: Int, quantity: Float) {
        notifyAdapterChanged()
    }

    override fun onProductClicked(product: ProductInfo) {
        if (context == null) return
        val intent: Intent
        // The product's own type, not the fragment's productType, decides which detail screen
        // opens.
        if (AppConstants.pTypeCode.equals(product.getProductType(), true)) {
            intent = Intent(context, MedicineDetailsActivity::class.java)
        } else {
            intent = Intent(context, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    override fun onQuantityChanged(product: ProductInfo) {
        if (context == null) return
        // Products of the pTypeCode type go through updateItem; all others go through addItem.
        if (AppConstants.pTypeCode.equals(product.getProductType(), true)) {
            cartManager!!.updateItem(requireContext(), product)
        } else {
            cartManager!!.addItem(requireContext(), product)
        }
    }

    override fun onPriceUpdated(position: Int, price: Float) {
        notifyAdapterChanged()
    }

    override fun onProductRemoved(id: String) {
        cartManager!!.removeItem(requireContext(), id)
    }

    override fun onRequestStock(product: ProductInfo) {
        val activity = activity
        if (activity != null) {
            // A user counts as logged in when the stored user id passes AppUtils.hasValue;
            // otherwise the login screen opens and no request is sent.
            val loggedIn = AppUtils.hasValue(AppConstants.getUserId(requireContext()))
            if (loggedIn) {
                presenter?.onResult(product)
            } else {
                activity.startActivity(Intent(activity, LoginSignUpActivity::class.java))
            }

        }
    }

    /**
     * The host must be BelveRoActivity; the cast throws ClassCastException for any other
     * activity.
     */
    override fun onActionUrl(actionUrl: String) {
        (activity as BelveRoActivity).refreshSearchFilter(actionUrl)
    }

    private fun notifyAdapterChanged() {
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    // Stores the loaded items, page index and total match count in the host activity
    private fun saveSearchState(totalMatch: Int) {
        // Nothing is saved until an adapter exists or when the host is not a BelveRoActivity.
        if (adapter != null && activity is BelveRoActivity) {
            val isMedicine = AppConstants.pTypeCode.equals(productType, true)
            val act = activity as BelveRoActivity
            val productCategory:  ProductCategory
            if (isMedicine) {
                productCategory = ProductCategory.N_OTC
                act.productItems = adapter?.items ?: emptyList()
            } else {
                productCategory = ProductCategory.OTC
                act.secondaryProductItems = adapter?.items ?: emptyList()
            }
            // Keyed by the category label so that onViewCreated can find the page index and total
            // again for this type.
            act.productCounts[productCategory.label] = pageIndex
            act.categoryCounts[productCategory.label] = totalMatch
        }
    }

    override fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    private fun showToastMessage(res: String) {
        ToastHelper.showShortToast(context, res)
    }

    private fun showToastResource(res: Int) {
        ToastHelper.showShortToast(context, getString(res))
    }

    private fun showEmptyStatus() {
        // On a later page, an empty result only stops the load-more indicator and keeps the list
        // visible; on page 1 the list is hidden and the status text is shown.
        if (pageIndex > 1) {
            binding?.productListRecyclerView?.finishLoadMore()
        } else {
            binding?.productListRecyclerView!!.visibility = View.GONE
            binding?.statusText!!.visibility = View.VISIBLE
        }
    }

    private fun updateProducts(productList: List<ProductInfo?>, totalMatch: Int) {
        // Each non-empty batch makes the list visible again and hides any empty status left from
        // earlier.
        binding?.productListRecyclerView!!.visibility = View.VISIBLE
        binding?.statusText!!.visibility = View.GONE
        if (adapter == null) {
            adapter = ProductListAdapter(requireContext(), productList)
            binding?.productListRecyclerView?.adapter = adapter
            adapter?.setListener(this)
            binding?.productListRecyclerView?.layoutManager = LinearLayoutManager(context)
            binding?.productListRecyclerView?.addItemDecoration(DividerItemDecoration(context))
            // This listener captures totalMatch from the first batch; the totals of later batches
            // reach the host but not this check.
            binding?.productListRecyclerView?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    if (isNetworkAvailable()) {
                        // For example, with 75 matches and 30 per page, the list holds 60 items
                        // after pages 1 and 2, so page 3 is requested; at 75 items the count
                        // equals the total and loading stops.
                        val isLastItem = adapter?.let { totalMatch == it.itemCount } ?: false
                        if (isLastItem) {
                            binding?.productListRecyclerView?.finishLoadMore()
                        } else {
                            // Raised before the presenter call, so getPage already returns the
                            // next page when it is read during that call.
                            pageIndex++
                            presenter?.onResultShown(context!!)
                        }
                    } else {
                        // With no network, the load-more indicator is stopped and the page number
                        // is left unchanged.
                        binding?.productListRecyclerView?.finishLoadMore()
                    }
                }
            })

            binding?.productListRecyclerView?.setOnRecyclerViewScrollListener(object :
                LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val activity = activity?: return
                    if (activity is BelveRoActivity) {
                        // The host receives every scroll state change.
                        activity.updateErrorVisibility(newState)
                    }
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // The keyboard is hidden whenever the user starts dragging the list or it
                        // is still settling.
                        CommonUtils.hideKeyboardFromFocus(activity)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            })
            saveSearchState(totalMatch)
        } else {
            // Later batches are appended, and the load-more view is given the new item count
            // before its loading state ends.
            adapter?.addItems(productList)
            binding?.productListRecyclerView?.setItemCount(adapter?.itemCount ?: 0)
            binding?.productListRecyclerView?.finishLoadMore()
            saveSearchState(totalMatch)
        }
    }
    /**
     * These alternate names from the view contract forward to the progress, message and network
     * methods above.
     */
    override fun showLoading() = showProgress()
    override fun showProgressDialog() = showProgress()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())


    companion object {
        // The two values are stored as arguments and read back in onCreate, so they survive
        // recreation of the fragment.
        fun newInstance(query: String, productType: String): IntegratedProductFragment {
            val bundle = Bundle()
            bundle.putString("query", query)
            bundle.putString("productType", productType)
            val fragment = IntegratedProductFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
