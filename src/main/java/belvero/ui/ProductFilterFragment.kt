/*
 * Lists the products that match a search query and its filters, 30 per page. The fragment is the
 * ProductListView for a ProductListPresenter, which onViewCreated creates and starts. The fragment
 * supplies the page, size, filters and stored ids through its getters and receives results through
 * showProducts, showEmpty and showError, whose UI work is posted to a main-looper Handler. A page
 * 1 result rebuilds the adapter and the scroll listeners. Later pages are requested by the
 * load-more listener and appended. New filters come back from ISFilterActivity through
 * onActivityResult, which resets to page 1 and reloads. The query and filters survive recreation
 * through the saved-state bundle. Cart edits go to the CartManager singleton, and the fragment is
 * registered for its callbacks from onResume until onDestroy.
 */
package belvero.ui

import android.content.Context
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
import app.listener2.ActionListener
import app.order.ProductInfo
import app.product4.ProductListPresenter
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import connectivity.NetworkUtils
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.integrated_search.activity.ISFilterActivity
import com.ralrerix.integrated_search.activity.ISKeywordActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity

class ProductFilterFragment(
    private var query: String, productType: String, filterBrandItems: String,
    filterPriceRange: String, filterSortBy: String, filterDiscount: String
) :
    Fragment(R.layout.fragment_integrated),
    ProductListAdapter.ProductActionListener, CartUpdateListener, ProductListView {

    private var binding: ProductStatusBinding? = null
    private var handler: Handler? = null

    private var productAdapter: ProductListAdapter? = null
    private var productType: String
    private var filterBrandItems: String
    private var filterPriceRange: String
    private var filterSortBy: String
    private var filterDiscount: String
    private var page = 1
    private var presenter: ActionListener? = null
    private var productManager: CartManager? = null
    private var dividerDecoration: DividerItemDecoration? = null

    /**
     * The CartManager instance is fetched once here, and the later !! uses depend on it being set.
     */
    init {
        this.productType = productType
        this.filterBrandItems = filterBrandItems
        this.filterPriceRange = filterPriceRange
        this.filterSortBy = filterSortBy
        this.filterDiscount = filterDiscount
        productManager = CartManager.getInstance()
    }

    /**
     * This constructor sets every value to an empty string. Values passed to the main constructor
     * are restored after recreation only through onSaveInstanceState and onCreate.
     */
    constructor() : this("", "", "", "", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each saved key replaces the constructor value, and a missing key keeps the current
        // value.
        savedInstanceState?.let {
            query = it.getString("SEARCH_QUERY") ?: query
            productType = it.getString("PRODUCT_TYPE") ?: productType
            filterBrandItems = it.getString("FILTER_BRAND_ITEMS") ?: filterBrandItems
            filterPriceRange = it.getString("FILTER_PRICE_RANGE") ?: filterPriceRange
            filterSortBy = it.getString("FILTER_SORT_BY") ?: filterSortBy
            filterDiscount = it.getString("FILTER_DISCOUNT") ?: filterDiscount
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("SEARCH_QUERY", query)
        outState.putString("PRODUCT_TYPE", productType)
        outState.putString("FILTER_BRAND_ITEMS", filterBrandItems)
        outState.putString("FILTER_PRICE_RANGE", filterPriceRange)
        outState.putString("FILTER_SORT_BY", filterSortBy)
        outState.putString("FILTER_DISCOUNT", filterDiscount)
    }

    private fun refreshAdapter() {
        productAdapter?.notifyDataSetChanged()
    }

    override fun getUserId(): String? {
        return AppConstants.getPincode(requireContext())
    }

    override fun getPriceRange(): String? {
        return filterPriceRange
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(context)
    }

    override fun getAuthToken(): String? {
        return AppConstants.getWarehouseId(requireContext())
    }

    override fun getSortOrder(): String? {
        return filterSortBy
    }

    override fun getDataToken(): String? {
        // Always returns an empty string.
        return ""
    }

    override fun onPriceUpdated(i: Int, v: Float) {
        refreshAdapter()
    }

    override fun getDeviceId(): String? {
        return AppConstants.getPanIndia(requireContext())
    }

    override fun getPharmacyType(): String? {
        return productType
    }

    override fun showMessage(res: Int) {
        // Posting runs the toast on the main thread. Before onViewCreated the handler is null, so
        // the message is dropped.
        handler?.post {
            ToastHelper.showShortToast(
                context, getString(res)
            )
        }
    }

    override fun onQuantityUpdated(i: Int, v: Float) {
        refreshAdapter()
    }

    override fun showResultInfo(tkn: String) {
    }

    override fun getCustomerId(): String? {
        return AppConstants.getUserId(requireContext())
    }

    override fun showError(res: String) {
        handler?.post {
            ToastHelper.showShortToast(
                context, res
            )
        }
    }

    /**
     * Request code 108 matches the check in onActivityResult. The current query and filters are
     * passed so the filter screen opens with them.
     */
    fun openFilters() {
        val i = Intent(context, ISFilterActivity::class.java)
        i.putExtra("INTENT_KEY_0", "INTENT_KEY_1")
        i.putExtra("SEARCH_QUERY", query)
        i.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
        i.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
        i.putExtra("FILTER_SORT_BY", filterSortBy)
        i.putExtra("FILTER_DISCOUNT", filterDiscount)
        startActivityForResult(i, 108)
    }

    override fun getDiscountPercent(): String? {
        return filterDiscount
    }

    override fun getBrandFilter(): String? {
        return filterBrandItems
    }

    override fun onRequestStock(productInfo: ProductInfo) {
        val activity: Context? = activity
        if (null != activity) {
            // The action is forwarded to the presenter only when a user id is stored. Otherwise
            // the login screen opens instead.
            if (AppUtils.hasValue(AppConstants.getUserId(requireContext()))) {
                val productListPresenter = presenter
                productListPresenter?.onAction(productInfo)
            } else {
                val i = Intent(activity, LoginSignUpActivity::class.java)
                activity.startActivity(i)
            }
        }
    }

    override fun onQuantityChanged(productInfo: ProductInfo) {
        context ?: return

        // Products whose type equals pTypeCode, ignoring case, are updated in the cart. All other
        // products are added.
        if (AppConstants.pTypeCode.equals(productInfo.getProductType(), true)) {
            productManager!!.updateItem(requireContext(), productInfo)
        } else {
            productManager!!.addItem(requireContext(), productInfo)
        }
    }

    override fun onProductRemoved(productId: String) {
        productManager!!.removeItem(requireContext(), productId)
    }

    override fun getHeaders(): Map<String, String>? {
        return AppConstants.buildRequestParams(context)
    }

    override fun getPage(): Int {
        return page
    }

    override fun onItemRemoved(i: Int, v: Float) {
        refreshAdapter()
    }

    override fun getSize(): Int {
        // Fixed at 30 for every request.
        return 30
    }

    override fun getBbGroupId(): String? {
        return AppConstants.getPaymentType(
            requireContext()
        )
    }

    override fun showProducts(products: List<ProductInfo>, totalSize: Int) {
        // Returns without touching the UI when the input is empty or when processItems leaves
        // nothing to show.
        if (products.isEmpty()) {
            return
        }

        val productInfoList = productManager!!.processItems(requireContext(), products)

        if (productInfoList.isEmpty()) {
            return
        }

        handler?.post {
            binding?.productListRecyclerView?.setVisibility(View.VISIBLE)
            binding?.statusText?.setVisibility(View.GONE)

            // A new adapter is built when there is none yet or when page is 1, so a reload after a
            // filter change replaces the rows instead of appending to them.
            if (null == productAdapter ||
                1 == page
            ) {
                productAdapter = ProductListAdapter(
                    requireContext(), productInfoList
                )
                binding?.productListRecyclerView?.setAdapter(productAdapter)
                productAdapter?.setListener(this)
                binding?.productListRecyclerView?.setLayoutManager(
                    LinearLayoutManager(context)
                )
                // The previous divider is removed before a new one is added, so repeated page 1
                // loads do not stack dividers.
                dividerDecoration?.let { binding?.productListRecyclerView?.removeItemDecoration(it) }
                dividerDecoration = DividerItemDecoration(context)
                binding?.productListRecyclerView?.addItemDecoration(
                    dividerDecoration!!
                )
                binding?.productListRecyclerView
                    ?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                        override fun onLoadMore() {
                            // When offline, page is not incremented, so the same page is requested
                            // on the next load-more.
                            if (!isNetworkAvailable()) {
                                binding?.productListRecyclerView?.setLoaded()
                                return
                            }
                            // totalSize is the value from the page 1 call that created this
                            // listener. With totalSize 75, after two pages the adapter holds 60
                            // rows, so page becomes 3 and the presenter reloads. Once the adapter
                            // holds 75 rows, loading stops.
                            val lastItem =
                                null != productAdapter && totalSize == productAdapter?.getItemCount()
                            if (lastItem) {
                                binding?.productListRecyclerView?.setLoaded()
                            } else {
                                ++page
                                presenter?.onActionStarted(
                                    context!!
                                )
                            }
                        }
                    })
                binding?.productListRecyclerView
                    ?.setOnRecyclerViewScrollListener(object :
                        LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                        override fun onScrollStateChanged(list: RecyclerView, scrollState: Int) {
                            if (null == activity) {
                                return
                            }
                            // Hides the keyboard as soon as the list is dragged or flung.
                            if (RecyclerView.SCROLL_STATE_DRAGGING == scrollState ||
                                RecyclerView.SCROLL_STATE_SETTLING == scrollState
                            ) {
                                CommonUtils.hideKeyboardFromFocus(activity)
                            }
                        }

                        override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                        }
                    })
            } else {
                // Later pages are appended to the existing adapter. The list is then given the new
                // item count and setLoaded is called.
                productAdapter?.addItems(productInfoList)
                binding?.productListRecyclerView?.setItemCount(productAdapter?.getItemCount() ?: 0)
                binding?.productListRecyclerView?.setLoaded()
            }
        }
    }

    override fun onActionUrl(actionUrl: String) {
        (activity as ISKeywordActivity).sendHomeBroadcast(actionUrl)
    }

    override fun onProductClicked(productInfo: ProductInfo) {
        context ?: return

        // The detail screen is chosen by product type, using the same pTypeCode test as
        // onQuantityChanged.
        val intent = if (AppConstants.pTypeCode.equals(productInfo.getProductType(), true)) {
            Intent(context, MedicineDetailsActivity::class.java)
        } else {
            Intent(context, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", productInfo.getProductId())
        intent.putExtra("PRODUCT_TITLE", productInfo.getProductName())
        startActivity(intent)
    }

    override fun showEmpty() {
        context ?: return

        handler?.post {
            // On later pages an empty result means there are no more pages, so only the loading
            // state is ended. Only page 1 shows the no-products text.
            if (1 < page) {
                binding?.productListRecyclerView?.setLoaded()
                return@post
            }
            binding?.productListRecyclerView?.setVisibility(View.GONE)
            binding?.statusText?.setVisibility(View.VISIBLE)
            binding?.statusText?.setText(getString(R.string.no_product_found))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request 108 with result code 801 is handled. Missing extras become empty strings,
        // and productType is kept as it was.
        if (108 == requestCode &&
            801 == resultCode
        ) {
            query = data?.getStringExtra("SEARCH_QUERY") ?: ""
            filterBrandItems = data?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
            filterPriceRange = data?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
            filterSortBy = data?.getStringExtra("FILTER_SORT_BY") ?: ""
            filterDiscount = data?.getStringExtra("FILTER_DISCOUNT") ?: ""

            // When FILTER_STATUS is false, the host ISKeywordActivity is finished. The reload
            // below still starts.
            if (data != null && !data.getBooleanExtra("FILTER_STATUS", false)) {
                if (activity is ISKeywordActivity) {
                    (activity as ISKeywordActivity).finish()
                }
            }

            // The rows are cleared and page is reset to 1, so the next showProducts call rebuilds
            // the adapter.
            productAdapter?.clearItems()
            page = 1

            binding?.statusText?.setVisibility(View.GONE)
            presenter?.onActionStarted(requireContext())
        }
    }

    override fun onDestroy() {
        // Stops cart callbacks, which were registered in onResume.
        productManager!!.removeListener(this)

        val productListPresenter = presenter
        productListPresenter?.refresh()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers for cart changes each time the fragment resumes.
        productManager!!.addListener(this)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        binding = ProductStatusBinding.bind(view)
        FirebaseAnalyticsLogger.shared.logScreenView(
            activity, "ISProductFilterFragment",
            "ISProductFilterFragment"
        )

        // The handler is created before the presenter starts loading, so the first posted UI
        // updates have a handler to run on.
        handler = Handler(Looper.getMainLooper())

        presenter = ProductListPresenter(this)
        presenter?.onActionStarted(requireContext())
    }

    override fun showProgress() {
        context ?: return

        // Unlike hideProgress, this sets the visibility directly instead of posting it to the
        // handler.
        binding?.progressBar?.setVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        context ?: return

        handler?.post { binding?.progressBar?.setVisibility(View.GONE) }
    }

    override fun isPharmacy(): Boolean {
        // True when the stored value equals "1", ignoring case.
        return "1".equals(
            AppConstants.getOrderId(
                requireContext()
            ), true
        )
    }

    override fun getTitle(): String? {
        return query
    }

    /**
     * These aliases all delegate to showProgress, hideProgress, showMessage, isNetworkAvailable or
     * the AppConstants parameter builders.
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
