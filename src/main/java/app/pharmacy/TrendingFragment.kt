/*
 * Shows one product type's trending list in pages, driven by a presenter that calls back through
 * the ProductListView methods. onViewCreated either restores the items, page number and total
 * saved on a host TrendingActivity or asks the presenter for data. Presenter callbacks such as
 * showProducts, showEmpty, hideProgress and the message methods post onto a main-thread Handler,
 * which then builds or extends the adapter. Scrolling to the end advances pageIndex and asks the
 * presenter again until the adapter holds the reported total. Cart edits from list rows go to the
 * shared CartManager, and taps open a details screen chosen by product type.
 */
package app.pharmacy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductStatusBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.search5.ProductCategory
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.adapters2.ProductListAdapter
import app.contract3.ProductListView
import app.product3.ProductPresenter
import app.order.ProductInfo
import app.returns.listener.ReturnStatusListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.trending.activity.TrendingActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

class TrendingFragment() : Fragment(R.layout.fragment_integrated),
    ProductListAdapter.ProductActionListener, CartUpdateListener, ProductListView {
    // The type travels in the arguments, which the system hands back when it recreates the fragment.
    constructor(productType: String) : this() {
        arguments = bundleOf("productType" to productType)
    }
    /**
     * Read from the arguments on every access; requireArguments throws if none were set, and a
     * missing key yields an empty string.
     */
    private val productType: String get() = requireArguments().getString("productType", "")
    /**
     * Typed as ReturnStatusListener but assigned a ProductPresenter in onViewCreated; this
     * fragment calls onDismiss wherever it needs a page loaded, onItemChanged for stock requests
     * and refresh on destroy.
     */
    private var presenter: ReturnStatusListener? = null
    private lateinit var productActionHandler: CartManager
    private var productAdapter: ProductListAdapter? = null
    private var binding: ProductStatusBinding? = null
    /**
     * One-based page number handed to the presenter through getPage; it only increases in
     * onLoadMore and is restored from the host activity in onViewCreated.
     */
    private var pageIndex = 1
    /**
     * Created in onViewCreated; until then every method that posts through it silently drops its
     * work.
     */
    private var uiHandler: Handler? = null

    /**
     * Both constructors pass through the primary one, so this runs for every instance and the
     * lateinit field is set before any use.
     */
    init {
        productActionHandler = CartManager.getInstance()
    }

    private fun hideProgressView() {
        binding?.progressBar?.visibility = View.GONE
    }

    private fun showToastMessage(res: String) {
        ToastHelper.showShortToast(context, res)
    }

    private fun showToastResId(resId: Int) {
        ToastHelper.showShortToast(context, getString(resId))
    }

    private fun notifyAdapterChanged() {
        if (productAdapter != null) {
            productAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Called when the presenter reports no products: on a later page it only stops the load-more
     * indicator, while on page 1 it replaces the list with the status text.
     */
    private fun showLoadMoreEnd() {
        if (pageIndex > 1) {
            binding?.productListRecyclerView?.finishLoadMore()
        } else {
            binding!!.productListRecyclerView.visibility = View.GONE
            binding!!.statusText.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on the main thread via uiHandler. The first call builds the adapter and wires the list,
     * and later calls append the new page; either way the result is then copied to the host
     * activity.
     */
    private fun showProductList(products: List<ProductInfo>, total: Int) {

        binding!!.productListRecyclerView.visibility = View.VISIBLE
        binding!!.statusText.visibility = View.GONE
        if (productAdapter == null) { // Scenario 1: Initial load
            val context = requireContext()
            productAdapter = ProductListAdapter(context, products)

            binding?.productListRecyclerView?.setAdapter(productAdapter)
            productAdapter?.setListener(this)
            binding?.productListRecyclerView?.setLayoutManager(LinearLayoutManager(context))
            binding?.productListRecyclerView?.addItemDecoration(DividerItemDecoration(context))
            // This listener is attached only once, so total here stays the value from the first
            // load.
            binding?.productListRecyclerView?.setOnLoadMoreListener(object: LoadMoreRecyclerView.OnLoadMoreListener{
                override fun onLoadMore() {
                    if (!isNetworkAvailable()) {
                        binding?.productListRecyclerView?.finishLoadMore()
                        return
                    }
                    // With a total of 75 and a page size of 30, pages 1 to 3 bring the adapter to
                    // 30, 60 and 75 items, and at 75 this check ends paging instead of asking for
                    // page 4.
                    if (productAdapter != null &&
                        total == productAdapter!!.itemCount) {
                        binding?.productListRecyclerView?.finishLoadMore()
                        return
                    }
                    // Advanced before the request so the presenter can read the next page number
                    // through getPage.
                    pageIndex++
                    presenter?.onDismiss()
                }
            })
            binding?.productListRecyclerView?.setOnRecyclerViewScrollListener(object: LoadMoreRecyclerView.OnRecyclerViewScrollListener{
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                }

                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    val act = activity ?: return
                    // Dragging or flinging the list hides the soft keyboard; once the fragment is
                    // detached, activity is null and nothing happens.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING
                    ) {
                        CommonUtils.hideKeyboardFromFocus(act)
                    }
                }
            })
        } else {
            // Scenario 2: Adding more items (pagination)
            productAdapter!!.addItems(products)
            // Passes the adapter's new count to the list after appending.
            binding?.productListRecyclerView?.setItemCount(productAdapter?.itemCount?: 0)
            binding?.productListRecyclerView?.finishLoadMore()
        }
        saveProductsToActivity(total)
    }

    /**
     * Stores the adapter's items on the host activity under the product type, with the current
     * page in medicineQuantities and the total in otcQuantities, both keyed by the category label.
     * onViewCreated reads the same keys back to restore the list without requesting page 1 again.
     * Does nothing outside TrendingActivity or before the adapter exists.
     */
    private fun saveProductsToActivity(total: Int){
        if (productAdapter != null
            && activity is TrendingActivity) {
            var category: ProductCategory
            if (AppConstants.pTypeCode.equals(
                    productType, true
                )){
                category = ProductCategory.N_OTC
                (activity as TrendingActivity).medicineItems =
                    productAdapter!!.items?: emptyList()
                (activity as TrendingActivity).medicineQuantities[category.label] = pageIndex
            } else{
                category = ProductCategory.OTC
                (activity as TrendingActivity).otcItems =
                    productAdapter!!.items?: emptyList()
                (activity as TrendingActivity).medicineQuantities[category.label] = pageIndex
            }
            (activity as TrendingActivity).otcQuantities[category.label] = total
        }
    }

    override fun getUserId(): String {
        return AppConstants.getPincode(requireContext())
    }

    override fun getPriceRange(): String {
        return ""
    }

    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(context)

    override fun getAuthToken(): String {
        return AppConstants.getWarehouseId(requireContext())
    }

    override fun getSortOrder(): String {
        return ""
    }

    override fun getDataToken(): String {
        return ""
    }

    override fun onPriceUpdated(
        position: Int,
        priceChangePercentage: Float
    ) {
        notifyAdapterChanged()
    }

    override fun getDeviceId(): String {
        return AppConstants.getPanIndia(requireContext())
    }

    override fun getPharmacyType(): String {
        return productType
    }

    /**
     * Messages, errors, list updates and hiding progress are posted to the main thread, so
     * presenter callbacks may arrive from any thread.
     */
    override fun showMessage(resId: Int) {
        if (uiHandler != null) {
            uiHandler!!.post { showToastResId(resId) }
        }
    }

    override fun onQuantityUpdated(
        position: Int,
        quantityChangePercentage: Float
    ) {
        notifyAdapterChanged()
    }

    override fun showResultInfo(tkn: String) {
    }

    override fun getCustomerId(): String {
        return AppConstants.getUserId(requireContext())
    }

    override fun showError(res: String) {
        if (uiHandler != null) {
            uiHandler!!.post { showToastMessage(res) }
        }
    }

    override fun getDiscountPercent(): String {
        return ""
    }

    override fun getBrandFilter(): String {
        return ""
    }

    /**
     * When the stored user id has a value, the request goes to the presenter; otherwise the login
     * screen opens instead.
     */
    override fun onRequestStock(productInfo: ProductInfo) {
        val act = activity ?: return
        if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
            presenter?.onItemChanged(productInfo)
            return
        }
        val intent = Intent(act, LoginSignUpActivity::class.java)
        act.startActivity(intent)
    }

    /**
     * Products whose type matches pTypeCode, ignoring case, are updated in the cart; any other
     * type is added.
     */
    override fun onQuantityChanged(productInfo: ProductInfo) {
        if (context == null) return
        if (AppConstants.pTypeCode.equals(
                productInfo.productType, true
            )) {
            productActionHandler.updateItem(requireContext(), productInfo)
        } else {
            productActionHandler.addItem(requireContext(), productInfo)
        }
    }

    override fun onProductRemoved(productId: String) {
        productActionHandler.removeItem(requireContext(), productId)
    }


    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    override fun getPage(): Int = pageIndex

    override fun onItemRemoved(
        position: Int,
        quantityChangePercentage: Float
    ) {
        notifyAdapterChanged()
    }

    /**
     * Fixed page size the presenter receives alongside getPage.
     */
    override fun getSize(): Int = 30

    override fun getBbGroupId(): String {
        return AppConstants.getPaymentType(requireContext())
    }

    /**
     * An empty list is ignored here, so an empty page reaches the screen only through showEmpty.
     */
    override fun showProducts(
        products: List<ProductInfo>,
        total: Int
    ) {
        if (products.isEmpty()) return
        if (uiHandler != null) {
            uiHandler!!.post { showProductList(products, total) }
        }
    }

    /**
     * The same type test as onQuantityChanged picks the details screen; the product id and display
     * name travel as extras.
     */
    override fun onProductClicked(productInfo: ProductInfo) {
        if (context == null) return
        val intent: Intent = if (AppConstants.pTypeCode.equals(
                productInfo.productType, true
            )) {
            Intent(requireContext(), MedicineDetailsActivity::class.java)
        } else {
            Intent(requireContext(), OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", productInfo.productId)
        intent.putExtra("PRODUCT_TITLE", productInfo.productDisplayName)
        startActivity(intent)
    }

    override fun showEmpty() {
        if (context == null) return
        if (uiHandler != null) {
            uiHandler!!.post { showLoadMoreEnd() }
        }
    }

    /**
     * True only when the stored value equals "1", ignoring case.
     */
    override fun isPharmacy(): Boolean = "1".equals(
            AppConstants.getOrderId(requireContext()), true
        )

    override fun onActionUrl(actionUrl: String) {
        TODO("Not yet implemented")
    }

    override fun getTitle(): String {
        return ""
    }

    override fun onDestroy() {
        // Undoes the registration made in onResume and calls the presenter's refresh before
        // teardown.
        productActionHandler.removeListener(this)
        presenter?.refresh()
        // A list update already posted must not run once the fragment is gone.
        uiHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers for cart updates each time the fragment resumes.
        productActionHandler.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductStatusBinding.bind(view)
        FirebaseAnalyticsLogger.getInstance().logScreenView(activity, "TrendingFragment", "TrendingFragment")
        uiHandler = Handler(Looper.getMainLooper())
        presenter = ProductPresenter(this)

        val items: List<ProductInfo>

        // Inside a TrendingActivity, saved items and page state for this product type are
        // restored; with nothing saved, or in another host, the presenter is asked for the page
        // held in pageIndex.
        if (activity is TrendingActivity){

            val pageSize: Int
            if (AppConstants.pTypeCode.equals(
                    productType, true)){
                items = (activity as TrendingActivity).medicineItems
                // Falls back to page 1 and a total of 0 when nothing was saved for this category.
                pageIndex = (activity as TrendingActivity).medicineQuantities[ProductCategory.N_OTC.label]?: 1
                pageSize = (activity as TrendingActivity).otcQuantities[ProductCategory.N_OTC.label]?: 0
            } else{
                items = (activity as TrendingActivity).otcItems
                pageIndex = (activity as TrendingActivity).medicineQuantities[ProductCategory.OTC.label]?: 1
                pageSize = (activity as TrendingActivity).otcQuantities[ProductCategory.OTC.label]?: 0
            }

            LogUtil.logError("TrendingFragment(ArraySize) "+items.size)
            LogUtil.logError("TrendingFragment(pageIndex) "+pageIndex)
            LogUtil.logError("TrendingFragment(totalMatch) "+pageSize)

            if (items.isEmpty()) {
                presenter?.onDismiss()
            } else {
                // Goes through showProducts so the restored list takes the same posted path as
                // fetched data, with the saved total bounding further paging.
                showProducts(items, pageSize)
            }
        }else{
            presenter?.onDismiss()
        }
    }

    /**
     * Unlike hideProgress, this sets visibility directly instead of posting, so it acts on the
     * calling thread.
     */
    override fun showProgress() {
        if (context == null) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        if (context == null) return
        if (uiHandler != null) {
            uiHandler!!.post { hideProgressView() }
        }
    }

    /**
     * Alternate names the view contract also requires, each forwarding to the method of matching
     * purpose.
     */
    override fun showLoading() = showProgress()
    override fun hideLoading() = hideProgress()
    override fun showProgressDialog() = showProgress()
    override fun hideProgressDialog() = hideProgress()
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())
}
