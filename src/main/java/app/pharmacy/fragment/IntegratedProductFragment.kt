/*
 * Shows a paged list of products for a search query and filter values, loading them through a
 * presenter that reads its request values back from this fragment's getters. onViewCreated binds
 * the view, creates a main-looper handler and the presenter, and asks for page 1 through
 * attachContext. The presenter answers through showItems, which merges results with the cart via
 * CartManager and posts showProducts to the main thread. There, page 1 builds a new adapter and
 * later pages append to it. Scrolling to the end raises page and requests again, while a
 * filter-screen result resets to page 1 and reloads. The cart listener is registered in onResume
 * and removed in onDestroy.
 */
package app.pharmacy.fragment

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
import app.cart.contract.CheckoutView
import app.cart2.ProductListAdapter2
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.presenter3.ProductGridPresenter
import app.support.listener.ProductAttachListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.new_pharmacy.activity.MSFilterActivity
import com.ralrerix.product_listing.new_pharmacy.activity.MSKeywordActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

/**
 * These values are vars because onCreate reloads them from the arguments and onActivityResult
 * overwrites them with the filter screen's result.
 */
class IntegratedProductFragment(
    private var query: String,
    private var productType: String,
    private var filterBrandItems: String,
    private var filterPriceRange: String,
    private var filterSortBy: String,
    private var filterDiscount: String
):
	Fragment(R.layout.fragment_integrated), ProductListAdapter2.CartListener,
	CartUpdateListener, CheckoutView {

	// What the callers pass also travels in the arguments, which the system hands back when it
	// recreates the fragment through the no-argument constructor.
	constructor() : this("", "", "", "", "", "")

	init {
		// The keys here must match the ones read in onCreate.
		arguments = bundleOf("query" to query, "productType" to productType, "filterBrandItems" to filterBrandItems,
			"filterPriceRange" to filterPriceRange, "filterSortBy" to filterSortBy, "filterDiscount" to filterDiscount)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requireArguments().run {
			// A missing key yields an empty string, never null.
			query = getString("query", "")
			productType = getString("productType", "")
			filterBrandItems = getString("filterBrandItems", "")
			filterPriceRange = getString("filterPriceRange", "")
			filterSortBy = getString("filterSortBy", "")
			filterDiscount = getString("filterDiscount", "")
		}
	}

	private var binding: ProductStatusBinding? = null
	private var adapter: ProductListAdapter2? = null
	private var handler: Handler? = null
	private var presenter: ProductAttachListener? = null
	/**
	 * One-based page counter; it drives getQuantity and getPostcode and decides whether
	 * showProducts appends to the list or rebuilds it.
	 */
	private var page: Int = 1
	
	private var repository: CartManager? = CartManager.getInstance()
	
	/**
	 * Set by setCoupon from the presenter; getPostcode returns it only once page is above 1.
	 */
	private var token: String = ""
	
	private fun notifyAdapter() {
		adapter?.notifyDataSetChanged()
	}
	
	
	/**
	 * Always reached through handler.post in showItems, so it runs on the main looper.
	 */
	private fun showProducts(
		syncedProducts: List<ProductInfo?>,
		pageNumber: Int) {
		
		binding?.productListRecyclerView?.visibility = View.VISIBLE
		binding?.statusText?.visibility = View.GONE
		// Later pages are appended to the existing adapter
		if (adapter != null && 1 != page) {
			adapter?.addItems(syncedProducts)
			binding?.productListRecyclerView?.setItemCount(adapter?.itemCount ?: 0)
			binding?.productListRecyclerView?.stopLoadMore()
		} else {
			// Runs on page 1, or when onActivityResult has cleared the adapter; the new adapter
			// replaces the old list and the listeners are set again.
			adapter = ProductListAdapter2(context!!, syncedProducts)
			binding?.productListRecyclerView?.adapter = adapter
			adapter?.setListener(this)
			binding?.productListRecyclerView?.layoutManager = LinearLayoutManager(
				context
			)
			binding?.productListRecyclerView?.addItemDecoration(
				DividerItemDecoration(
					context
				)
			)
			// The listener captures pageNumber from the call that created it, and later appends do
			// not replace it.
			binding?.productListRecyclerView?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
				override fun onLoadMore() {
					if (!isNetworkAvailable()) {
						binding?.productListRecyclerView?.stopLoadMore()
						return
					}
					// Loading stops when the captured pageNumber equals the current item count,
					// e.g. pageNumber 120 with 120 rows shown means no further request.
					if (adapter != null && pageNumber == adapter?.getItemCount()) {
						binding?.productListRecyclerView?.stopLoadMore()
						return
					}
					// Incremented before the request, so getQuantity reports the next page and
					// getPostcode switches from empty to the stored token, e.g. page 1 becomes 2.
					page++
					presenter?.attachContext(context!!)
				}
			})
			binding?.productListRecyclerView?.setOnRecyclerViewScrollListener(object 
				:
				LoadMoreRecyclerView.OnRecyclerViewScrollListener {
				override fun onScrollStateChanged(
					recyclerView: RecyclerView,
					newState: Int
				
				) {
					
					// Scroll events can arrive after the fragment is detached, when activity is
					// null.
					activity?: return
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING
						|| newState == RecyclerView.SCROLL_STATE_SETTLING) {
						CommonUtils.hideKeyboardFromFocus(activity)
					}
				}
				
				
				override fun onScrolled(
					recyclerView: RecyclerView,
					dx: Int,
					dy: Int
				
				) {
				
				}
				
				
			})
			
			
		}
	}
	
	/**
	 * The presenter builds its request from these getters; each returns one stored field under the
	 * interface's name, e.g. getAddress gives the price range and getCity gives the sort order.
	 */
	override fun getAddress(): String {
		return filterPriceRange
	}
	
	override fun getCity(): String {
		return filterSortBy
	}
	
	// The paging token is only sent after the first page
	override fun getPostcode(): String {
		
		return (if (page == 1) "" else token)
	}
	
	override fun getPhone(): String {
		return productType
	}
	
	/**
	 * Keeps the paging token reported with a response so the next page request can send it.
	 */
	override fun setCoupon(tkn: String) {
		
		token = tkn
		
	}
	
	override fun getCountry(): String {
		return filterDiscount
	}
	
	override fun getEmail(): String {
		return filterBrandItems
	}
	
	override fun getQuantity(): Int {
		return page
	}
	
	// Number of products requested per page
	override fun getPageNumber(): Int {
		return 50
	}
	
	override fun getName(): String {
		// These getters use context!!, so they throw if the presenter calls them while the
		// fragment is detached.
		return AppConstants.getPaymentType(context!!)
	}
	
	override fun getUserId(): String {
		return AppConstants.getPincode(context!!)
	}
	
	override fun isNetworkAvailable(): Boolean {
		return NetworkUtils.isNetworkAvailable(context)
	}
	
	override fun getAuthToken(): String {
		return AppConstants.getWarehouseId(context!!)
	}
	
	override fun getDeviceId(): String {
		return AppConstants.getPanIndia(context!!)
	}
	
	override fun getCustomerId(): String {
		return AppConstants.getUserId(context!!)
	}
	
	override fun getHeaders(): Map<String, String> {
		return AppConstants.buildRequestParams(context)
	}
	
	
	/**
	 * Any cart change redraws the whole list, whatever position is given.
	 */
	override fun onPriceUpdated(position: Int, value: Float) {
		notifyAdapter()
		
	}
	
	override fun onQuantityUpdated(position: Int, value: Float) {
		notifyAdapter()
	}
	
	override fun onItemRemoved(position: Int, value: Float) {
		notifyAdapter()
	}
	
	/**
	 * Request code 108 is the one onActivityResult checks for.
	 */
	fun openFilter() {
		val intent = Intent(this.context, MSFilterActivity::class.java)
		intent.putExtra("INTENT_KEY_0", "INTENT_KEY_1")
		intent.putExtra("ITEM_TYPE", getPhone())
		intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
		intent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
		intent.putExtra("FILTER_SORT_BY", filterSortBy)
		intent.putExtra("FILTER_DISCOUNT", filterDiscount)
		startActivityForResult(intent, 108)
		
	}
	
	override fun showError(res: String) {
		
		// Posting lets this be called from any thread; before onViewCreated the handler is null
		// and nothing is shown.
		handler?.post {
			ToastHelper.showShortToast(context, res)
		}
		
	}
	
	override fun onNotifyRequested(product: ProductInfo) {
		
		activity?.let {
			// Without a stored user id, the login screen opens instead of the product being passed
			// to the presenter.
			if (!AppUtils.hasValue(AppConstants.getUserId(context!!))) {
				it.startActivity(Intent(it, LoginSignUpActivity::class.java))
				return
			}
			presenter?.selectProduct(product)
		}
		
		
	}
	
	override fun onCartUpdated(product: ProductInfo) {
		context ?: return
		
		// Products whose type matches pTypeCode, ignoring case, are updated in the cart; every
		// other type is added.
		if (AppConstants.pTypeCode.equals(product.productType, true)) {
			repository!!.updateItem(context!!, product)
			
		} else {
			repository!!.addItem(context!!, product)
		}
		
		
	}
	
	override fun onRemoveItem(id: String) {
		
		repository!!.removeItem(context!!, id)
		
		
	}
	
	
	/**
	 * Empty input, or an empty list after cart processing, leaves the screen unchanged.
	 */
	override fun showItems(products: List<ProductInfo?>, pageNumber: Int) {
		
		if (products.isEmpty())
			return
		// Cart processing runs on the calling thread, and only the view work is posted.
		val syncedProducts = repository!!.processItems(context!!, products)
		if (syncedProducts.isEmpty())
			return
		
		handler?.post {
			
			showProducts(syncedProducts, pageNumber)
			
		}
		
		
	}
	
	override fun onProductClicked(product: ProductInfo) {
		context ?: return
		
		// The same case-insensitive pTypeCode check picks the details screen.
		val intent = if (AppConstants.pTypeCode.equals(product.productType, true))
			Intent(context, MedicineDetailsActivity::class.java)
		else
			Intent(context, OtcProductDetailsActivity::class.java)
		
		intent.putExtra("PRODUCT_ID", product.productId)
		intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
		startActivity(intent)
	}
	
	override fun reset() {
		context ?: return
		
		handler?.post {
			// Past page 1, an empty result only stops the load-more spinner and keeps the rows
			// already shown; on page 1 the list is replaced by the no-product message.
			if (page > 1) {
				binding?.productListRecyclerView?.stopLoadMore()
			} else {
				binding?.productListRecyclerView?.visibility = View.GONE
				binding?.statusText?.visibility = View.VISIBLE
				binding?.statusText?.text = getString(R.string.no_product_found)
				
			}
		}
		
		
	}
	
	
	// Applies the filters returned by the filter screen and reloads from the first page
	override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		// Any other request or result code is ignored apart from the super call.
		if (108 == requestCode && 801 == resultCode) {
			query = intent?.getStringExtra("SEARCH_QUERY") ?: ""
			filterBrandItems = intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
			filterPriceRange = intent?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
			filterSortBy = intent?.getStringExtra("FILTER_SORT_BY") ?: ""
			filterDiscount = intent?.getStringExtra("FILTER_DISCOUNT") ?: ""
			// A missing FILTER_STATUS counts as false, so shouldExit is true.
			val shouldExit = intent?.getBooleanExtra("FILTER_STATUS", false) == false
			if (shouldExit && activity is MSKeywordActivity) {
				(activity as MSKeywordActivity).finish()
			}
			// With the adapter cleared and page back at 1, the next showProducts builds a fresh
			// list and getPostcode sends no token.
			adapter = null
			page = 1
			binding?.statusText?.visibility = View.GONE
			presenter?.attachContext(context!!)
			
			
		}
		
	}
	
	
	override fun onDestroy() {
		// Pairs with addListener in onResume.
		repository!!.removeListener(this)
		presenter?.refresh()
		// A list update already posted must not run once the fragment is gone.
		handler?.removeCallbacksAndMessages(null)
		super.onDestroy()
		
	}
	
	/**
	 * Registered on every resume, while removal happens only in onDestroy.
	 */
	override fun onResume() {
		super.onResume()
		
		repository!!.addListener(this)
		
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		binding = ProductStatusBinding.bind(view)
		FirebaseAnalyticsLogger.shared
			.logScreenView(
				activity, "MSProductFilterFragment",
				"MSProductFilterFragment"
			)
		
		// The handler exists only from here on, so posts made earlier through handler?.post do
		// nothing.
		handler = Handler(Looper.getMainLooper())
		// The presenter keeps this fragment as its view; attachContext starts the first page
		// request.
		presenter = ProductGridPresenter(this)
		presenter?.attachContext(context!!)
	}
	
	override fun showLoading() {
		context ?: return
		// Unlike hideLoading, this changes visibility directly, so callers must already be on the
		// main thread.
		binding?.progressBar?.visibility = View.VISIBLE
		
	}
	
	override fun hideLoading() {
		context ?: return
		
		handler?.post {
			binding?.progressBar?.visibility = View.GONE
			
		}
		
		
	}
	
	

    /**
     * These interface methods are aliases that route to the loading, toast and network methods
     * above.
     */
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessage(messageResId: Int) = ToastHelper.showShortToast(context, getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    /**
     * requireContext throws when the fragment is detached rather than passing null on.
     */
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())
}
