/*
 * Shows products for a search query and a set of filters in a two-column grid, loads further pages
 * as the user scrolls, and passes cart and detail actions on to other screens. In onViewCreated a
 * ProductGridPresenter is created with this fragment as its view, and attachContext is called on
 * it. The fragment's getters return the query, the filters, the page number and the pagination
 * token, and showItems, reset, showError and the loading callbacks receive the results. The fields
 * pageNumber, isLoading and paginationToken hold the paging state between the scroll listener,
 * showItems and reset. A filter result sets this state back to the first page.
 */
package app.pharmacy.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductListViewBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.cart.contract.CheckoutView
import app.cart2.ProductAdapter
import app.feedback.ToastHelper
import app.gridspacing.GridSpacingItemDecoration
import app.order.ProductInfo
import app.presenter3.ProductGridPresenter
import app.support.listener.ProductAttachListener
import app.util.AppConstants
import app.util.LogUtil
import app.util.AppUtils
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.product_listing.new_pharmacy.activity.MSFilterActivity
import com.ralrerix.product_listing.new_pharmacy.activity.MSKeywordActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

class OtcProductListingFragment(
    private var query: String,
    private var productType: String,
    private var filterBrandItems: String,
    private var filterPriceRange: String,
    private var filterSortBy: String,
    private var filterDiscount: String
) : Fragment(R.layout.fragment_otc_new_pharmacy),
    ProductAdapter.ProductActionListener,
    CartUpdateListener,
    CheckoutView {

    // What the callers pass also travels in the arguments, which the system hands back when it
    // recreates the fragment through the no-argument constructor.
    constructor() : this("", "", "", "", "", "")

    init {
        // Every value goes into the arguments under its own key, and onCreate reads it back under
        // that same key.
        arguments = bundleOf("query" to query, "productType" to productType, "filterBrandItems" to filterBrandItems,
            "filterPriceRange" to filterPriceRange, "filterSortBy" to filterSortBy, "filterDiscount" to filterDiscount)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After this runs, the fields hold whatever the arguments hold, so values the system
        // restores take the place of those the constructor set.
        requireArguments().run {
            query = getString("query", "")
            productType = getString("productType", "")
            filterBrandItems = getString("filterBrandItems", "")
            filterPriceRange = getString("filterPriceRange", "")
            filterSortBy = getString("filterSortBy", "")
            filterDiscount = getString("filterDiscount", "")
        }
    }

    private var binding: ProductListViewBinding? = null
    private var adapter: ProductAdapter? = null
    private var handler: Handler? = null
    private var presenter: ProductAttachListener? = null
    lateinit var gridlayoutManager: GridLayoutManager
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    private var isLoading: Boolean = false
    private var pageNumber: Int = 1
    /**
     * The cart singleton is kept for the life of the fragment, and it receives the listener
     * registrations made in onResume and onDestroy.
     */
    private var productActionHelper: CartManager? = CartManager.getInstance()
    /**
     * This is the number of rows from the end at which the next page is requested.
     */
    private var visibleThreshold = 4
    /**
     * This token comes from the presenter through setCoupon and is sent back only for pages after
     * the first.
     */
    private var paginationToken = ""

    private var scrollListener: RecyclerView.OnScrollListener? = null

    private fun attachScrollListener() {
        // The previous listener is removed first, so that calling this again does not stack two
        // listeners that would each ask for the next page.
        scrollListener?.let { binding?.productList?.removeOnScrollListener(it) }
        binding?.productList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                lastVisibleItem = gridlayoutManager.findLastVisibleItemPosition()
                totalItemCount = gridlayoutManager.itemCount
                LogUtil.logError("GRID isLoading $isLoading")
                LogUtil.logError("GRID compare ${(totalItemCount <= lastVisibleItem + visibleThreshold)}")
                // Load the next page once the end of the list comes within the threshold
                if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    LogUtil.logError("GRID Api call start ")
                    // An empty ProductInfo is appended as a trailing placeholder.
                    // postProductsDelayed or reset removes it again as the last item.
                    adapter?.addItem(ProductInfo())
                    pageNumber += 1
                    // The page number is raised before attachContext is called, so getQuantity and
                    // getPostcode already report the new page.
                    presenter?.attachContext(requireContext())
                    isLoading = true
                }
            }
        }.also { scrollListener = it })
    }

    private fun postProductsDelayed(products: List<ProductInfo>) {
        if (binding?.productList == null) {
            return
        }
        binding!!.productList.postDelayed({
            // The trailing placeholder is dropped before the new page is appended. If there is no
            // adapter, index 0 is used.
            adapter?.removeItem(adapter?.itemCount?.minus(1) ?: 0)
            adapter?.addItems(products)
            // This also attaches the scroll listener again, so paging can go on after each page
            // that is appended.
            configureSpanSizeLookup()
        }, 2000)
    }

    private fun configureSpanSizeLookup() {
        attachScrollListener()
        // With a span count of 2, an item of view type 1 takes both columns and an item of view
        // type 0 takes one.
        gridlayoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // View type 1 takes the whole row, view type 0 a single cell
                override fun getSpanSize(position: Int): Int = when (adapter?.getItemViewType(position)) {
                    1 -> gridlayoutManager.spanCount
                    0 -> 1
                    else -> -1
                }
            }
    }

    override fun getUserId() = requireContext().let(AppConstants::getPincode)

    override fun getAddress() = filterPriceRange

    override fun getAuthToken() = requireContext().let(AppConstants::getWarehouseId)

    override fun getCity() = filterSortBy

    /**
     * On page 1 an empty token is returned. Later pages return the last token handed over through
     * setCoupon.
     */
    override fun getPostcode() = if (pageNumber == 1) {
        ""
    } else {
        paginationToken
    }

    override fun onPriceUpdated(position: Int, price: Float) = notifyAdapterChanged()

    override fun getDeviceId() = requireContext().let(AppConstants::getPanIndia)

    override fun getPhone() = productType

    override fun onQuantityUpdated(position: Int, quantity: Float) = notifyAdapterChanged()

    /**
     * The presenter hands the pagination token over through this call, and getPostcode returns it
     * for later pages.
     */
    override fun setCoupon(tkn: String) {
        paginationToken = tkn
    }

    override fun getCustomerId() = requireContext().let(AppConstants::getUserId)

    override fun showError(res: String) {
        // The toast is posted through the main-looper handler, so it is shown on the UI thread.
        handler?.post {
            ToastHelper.showShortToast(
                context, res
            )
        }
    }

    override fun getCountry() = filterDiscount

    override fun getEmail() = filterBrandItems

    override fun onRequestClicked(product: ProductInfo) {
        if (activity != null) {
            val activity = requireActivity()
            // Only a signed-in user, one with a stored user id, has the product passed to the
            // presenter. Anyone else is sent to the login and sign-up screen.
            if (AppUtils.hasValue(requireContext().let(AppConstants::getUserId))) {
                presenter?.selectProduct(product)
            } else {
                activity.startActivity(
                    Intent(
                        activity, LoginSignUpActivity::class.java
                    )
                )
            }
        }
    }

    override fun onQuantityChanged(product: ProductInfo) {
        context ?: return
        // Products whose type matches pTypeCode, compared without regard to case, are updated in
        // the cart. All other products are added.
        if (AppConstants.pTypeCode.equals(product.productType, true)) {
            productActionHelper!!.updateItem(requireContext(), product)
        } else {
            productActionHelper!!.addItem(requireContext(), product)
        }
    }

    override fun onRemoveFromCart(id: String) =
        productActionHelper!!.removeItem(requireContext(), id)

    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    /**
     * The current page number is reported here, starting at 1 and raised by one for each
     * scroll-triggered request.
     */
    override fun getQuantity() = pageNumber

    override fun onItemRemoved(position: Int, value: Float) = notifyAdapterChanged()

    /**
     * The value 50 is the page size. showItems compares the size of each first-page batch with it.
     */
    override fun getPageNumber() = 50

    override fun getName() = requireContext().let(AppConstants::getPaymentType)

    override fun showItems(
        products: List<ProductInfo>,
        productCount: Int
    ) {
        // An empty batch changes nothing. The empty state is shown only through reset.
        if (products.isEmpty()) {
            return
        }
        handler?.post {
            binding?.productList?.visibility = View.VISIBLE
            binding?.statusText?.visibility = View.GONE
            // On the first page, or when there is no adapter yet, the grid, adapter and listener
            // are built again. Later pages are appended to the existing adapter.
            if (adapter == null || 1 == pageNumber) {
                gridlayoutManager = GridLayoutManager(context, 2)
                binding?.productList?.layoutManager = gridlayoutManager
                adapter = ProductAdapter(requireContext(), products)
                binding?.productList?.adapter = adapter
                adapter?.setListener(this)
                // The spacing decoration is added only once. Otherwise, rebuilding for a new first
                // page would add to the gaps each time.
                if (binding?.productList?.itemDecorationCount == 0) {
                    binding?.productList?.addItemDecoration(
                        GridSpacingItemDecoration(10, 2)
                    )
                }
                // Paging is switched on only when a full page of 50 items came back. A shorter
                // first page means there is nothing further to load.
                if (products.size == getPageNumber()) {
                    configureSpanSizeLookup()
                }
            } else {
                // Clearing the flag here lets the scroll listener ask for the next page once more.
                // The items themselves are appended two seconds later by postProductsDelayed.
                isLoading = false
                postProductsDelayed(products)
            }
        }
    }

    override fun onNotifyClicked(product: ProductInfo) {
        val context = context ?: return
        val intent: Intent =
            if (AppConstants.pTypeCode.equals(product.productType, true)) {
                Intent(context, MedicineDetailsActivity::class.java)
            } else {
                Intent(context, OtcProductDetailsActivity::class.java)
            }
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    override fun reset() {
        context ?: return
        handler?.post {
            // On a later page, reset only removes the loading placeholder and keeps the items
            // already shown. On the first page, the list is swapped for the status text.
            if (pageNumber > 1) {
                adapter?.removeItem(adapter?.itemCount?.minus(1) ?: 0)
                configureSpanSizeLookup()
            } else {
                binding?.productList!!.visibility = View.GONE
                binding?.statusText!!.visibility = View.VISIBLE
            }
        }
    }

    fun openFilter() {
        val intent = Intent(context, MSFilterActivity::class.java)
        intent.putExtra("INTENT_KEY_0", "INTENT_KEY_1")
        intent.putExtra("ITEM_TYPE", getPhone())
        intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
        intent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
        intent.putExtra("FILTER_SORT_BY", filterSortBy)
        intent.putExtra("FILTER_DISCOUNT", filterDiscount)
        // onActivityResult checks for this same request code, 108.
        startActivityForResult(intent, 108)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 801 from the filter screen is acted on. Every filter that is missing
        // from the result becomes an empty string.
        if (108 == requestCode && 801 == resultCode) {
            query = data?.getStringExtra("SEARCH_QUERY") ?: ""
            filterBrandItems = data?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
            filterPriceRange = data?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
            filterSortBy = data?.getStringExtra("FILTER_SORT_BY") ?: ""
            filterDiscount = data?.getStringExtra("FILTER_DISCOUNT") ?: ""
            val activity: FragmentActivity? = activity
            // If the filter status is false and the host is MSKeywordActivity, that activity is
            // closed.
            if (data != null && !data.getBooleanExtra("FILTER_STATUS", false)
                && activity is MSKeywordActivity
            ) {
                activity.finish()
            }
            // Paging starts again from the first page. With pageNumber set to 1, the next
            // showItems rebuilds the adapter, and getPostcode again returns an empty token.
            adapter?.clear()
            pageNumber = 1
            binding?.statusText?.visibility = View.GONE
            presenter?.attachContext(requireContext())
        }
    }

    override fun onDestroy() {
        // This undoes the cart listener registration that onResume makes.
        productActionHelper!!.removeListener(this)
        presenter?.refresh()
        // A list update already posted must not run once the fragment is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The fragment is registered with the cart on each resume. Price, quantity and removal
        // events then refresh the adapter.
        productActionHelper!!.addListener(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductListViewBinding.bind(view)
        FirebaseAnalyticsLogger.shared.logScreenView(
            activity, "MSOtcProductFilterFragment", "MSOtcProductFilterFragment"
        )
        // The handler must exist before the presenter is created, because the result callbacks
        // post through it.
        handler = Handler(Looper.getMainLooper())
        presenter = ProductGridPresenter(this)
        // The first-page request is made from here, with pageNumber still at 1.
        presenter?.attachContext(requireContext())
    }

    override fun showLoading() {
        context ?: return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        context ?: return
        // Hiding the progress bar goes through the handler, while showLoading sets it straight
        // away.
        handler?.post { binding?.progressBar?.visibility = View.GONE }
    }

    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * All the progress and dialog variants are mapped onto the single progress bar, and all the
     * message variants onto the same short toast.
     */
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessage(messageResId: Int) = ToastHelper.showShortToast(context, getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(context)
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())
}
