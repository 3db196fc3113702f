/*
 * Shows a paged product list inside a fragment, acting as the view for a GenericProductPresenter
 * and as a listener on the shared CartManager. The presenter reads its request values from the
 * getters here, and every load is started by presenter.onCartClosed. Results come back through
 * showItems, hideProgress and the loading callbacks, which post their view changes to a
 * main-thread handler. pageNumber is the shared state: page 1 builds a new adapter and new scroll
 * listeners, while later pages append rows. Returning from the filter screen replaces the query
 * and filter strings, resets to page 1 and reloads; cart changes only redraw the list.
 */
package app.generic.medicine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.alphabet.ProductAdapter
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductStatusBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.returns.ui.ReturnScreenPresenter
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.generic_medicine.activity.GMFilterActivity
import com.ralrerix.product_listing.generic_medicine.activity.GMKeywordActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity
import connectivity.NetworkUtils
import presenter2.GenericProductPresenter
import returns.view.ReturnItemView

class GMProductFilterFragment(
    private var saltId: String,
    private var listType: Int,
    private var query: String,
    private var filterData: HashMap<String, String>,
    private val productType: String,
    private var filterBrandItems: String,
    private var filterPriceRange: String,
    private var filterSortBy: String,
    private var filterDiscount: String
) : Fragment(R.layout.fragment_integrated),
    ProductAdapter.ProductActionListener,
    CartUpdateListener, ReturnItemView {

    /**
     * Assigned in onViewCreated to a GenericProductPresenter wrapping this fragment; onDestroy
     * calls refresh on it, so it must be assigned by then.
     */
    private lateinit var presenter: ReturnScreenPresenter
    private var binding: ProductStatusBinding? = null
    private var adapter: ProductAdapter? = null
    /**
     * Shared cart instance. This fragment registers with it in onResume and unregisters in
     * onDestroy, and uses it to process incoming items and to change cart quantities.
     */
    private var productHelper: CartManager? = CartManager.getInstance()
    /**
     * Created on the main looper in onViewCreated. hideProgress, showItems, showMessage and
     * hideLoading post through it, so their view changes run on the main thread whichever thread
     * calls them; they do nothing while it is still null.
     */
    private var handler: Handler? = null

    /**
     * 1-based page reported to the presenter by getPage. showItems and hideProgress read it to
     * tell a first load from an appended one, onLoadMore increments it and onActivityResult resets
     * it to 1.
     */
    private var pageNumber = 1

    override fun onResume() {
        super.onResume()
        productHelper!!.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductStatusBinding.bind(view)
        FirebaseAnalyticsLogger.shared.logScreenView(
            activity,
            "GMProductFilterFragment",
            "GMProductFilterFragment"
        )
        handler = Handler(Looper.getMainLooper())
        presenter = GenericProductPresenter(this)
        // Requests the first page; the same call loads later pages and reloads after filtering.
        presenter.onCartClosed(context!!)
    }

    override fun onDestroy() {
        productHelper!!.removeListener(this)
        presenter.refresh()
        super.onDestroy()
    }

    override fun getStatusText(): String = saltId

    override fun showLoading() {
        if (context == null) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        if (context == null) return
        // On a later page only the load-more state is ended and the loaded rows stay; on page 1
        // the list is hidden and the no-product text is shown instead.
        handler?.post {
            if (pageNumber > 1) {
                binding?.productListRecyclerView?.notifyLoadComplete()
            } else {
                binding?.productListRecyclerView?.visibility = View.GONE
                binding?.statusText?.visibility = View.VISIBLE
                binding?.statusText?.text = getString(R.string.no_product_found)
            }
        }
    }

    override fun onNotifyRequested(product: ProductInfo) {
        val activity = activity ?: return
        // Users with a non-empty stored user id pass the product to the presenter; anyone else is
        // sent to the login screen, and the request is not kept for after login.
        if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
            presenter.onItemSelected(product)
        } else {
            activity.startActivity(
                Intent(
                    activity,
                    LoginSignUpActivity::class.java
                )
            )
        }
    }

    override fun onProductClick(product: ProductInfo) {
        if (context == null) return
        // A case-insensitive match against AppConstants.pTypeCode opens MedicineDetailsActivity;
        // every other product type opens OtcProductDetailsActivity.
        val intent =
            if (AppConstants.pTypeCode.equals(product.getProductType(), true)) {
                Intent(context, MedicineDetailsActivity::class.java)
            } else {
                Intent(context, OtcProductDetailsActivity::class.java)
            }
        intent.putExtra("PRODUCT_ID", product.getProductId())
        intent.putExtra("PRODUCT_TITLE", product.getProductDisplayName())
        startActivity(intent)
    }

    override fun getPage(): Int = pageNumber
    override fun getPageSize(): Int = 100

    /**
     * listType 0 swaps the roles of query and filterBrandItems between getSearchQuery and getReason.
     */
    override fun getSearchQuery(): String =
        if (listType == 0) query else filterBrandItems

    /**
     * Returns the app's version code converted to a string.
     */
    override fun getTitle2(): String = DeviceInfo.getVersionCode(context!!).toString()
    override fun getReason(): String =
        if (listType == 0) filterBrandItems else query

    /**
     * Each getter below returns what its body reads: the warehouse id, the buyer group, pan-india,
     * the pincode, the app version and the user id.
     */
    override fun getWarehouseId(): String = AppConstants.getWarehouseId(context!!)
    override fun getInvoiceId(): String = AppConstants.getPaymentType(context!!)
    override fun getPanIndia(): String = AppConstants.getPanIndia(context!!)
    override fun getPincode(): String = AppConstants.getPincode(context!!)
    override fun getOrderId(): String = DeviceInfo.getVersionName(context!!)
    override fun getUserId(): String = AppConstants.getUserId(context!!)

    override fun getRequestParams(): Map<String, String> =
        AppConstants.buildRequestParams(context)

    override fun showItems(
        items: List<ProductInfo>,
        totalCount: Int
    ) {
        // An empty page returns before anything is posted, so the view keeps its current state. If
        // CartManager.processItems leaves nothing, the call likewise ends without touching the
        // view.
        if (items.isEmpty()) return
        val list = productHelper!!.processItems(
            context!!, items
        )
        if (list.isEmpty()) return
        handler?.post {
            binding?.productListRecyclerView?.visibility = View.VISIBLE
            binding?.statusText?.visibility = View.GONE
            // Rows are appended only when an adapter exists and this is not page 1. A first page,
            // or any load after pageNumber is reset to 1, builds a fresh adapter and drops the
            // rows of earlier queries.
            if (adapter != null && 1 != pageNumber) {
                adapter?.addProducts(list)
                // Gives the load-more view its new row count, then ends its loading state so that
                // the next scroll can request another page.
                binding?.productListRecyclerView?.setItemCount(
                    adapter?.itemCount ?: 0
                )
                binding?.productListRecyclerView?.notifyLoadComplete()
            } else {
                adapter = ProductAdapter(
                    context!!, list, listType
                )
                binding?.productListRecyclerView?.adapter = adapter
                adapter?.setListener(this)
                binding?.productListRecyclerView?.layoutManager = LinearLayoutManager(context)
                // A divider is added only when the list has no decoration yet, so rebuilding the
                // adapter after a filter does not stack dividers.
                if ((binding?.productListRecyclerView?.itemDecorationCount ?: 0) == 0) {
                    binding?.productListRecyclerView?.addItemDecoration(
                        DividerItemDecoration(
                            context
                        )
                    )
                }
                binding?.productListRecyclerView?.setOnLoadMoreListener(object :
                    LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        if (!isNetworkAvailable()) {
                            binding?.productListRecyclerView?.notifyLoadComplete()
                            return
                        }
                        // totalCount is captured from the page-1 call that installed this
                        // listener. Loading stops once the adapter holds that many rows. With
                        // totalCount 250 and every item kept, pages 1 and 2 leave 100 and 200
                        // rows, page 3 brings the count to 250, and the next scroll only ends the
                        // load.
                        val totalLoaded = totalCount ==
                                adapter?.itemCount
                        if (totalLoaded) {
                            binding?.productListRecyclerView?.notifyLoadComplete()
                            return
                        }
                        // The page is advanced before the request, so getPage reports the new
                        // number to the presenter.
                        pageNumber++
                        presenter.onCartClosed(context!!)
                    }
                })
                binding?.productListRecyclerView?.setOnRecyclerViewScrollListener(object :
                    LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                    }
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        state: Int
                    ) {
                        val activity = activity ?: return
                        // Hides the soft keyboard as soon as the user drags or flings the list.
                        if (RecyclerView.SCROLL_STATE_DRAGGING == state || RecyclerView.SCROLL_STATE_SETTLING == state) {
                            CommonUtils.hideKeyboardFromFocus(activity)
                        }
                    }
                })
            }
        }
    }

    override fun showMessage(res: String) {
        handler?.post {
            ToastHelper.showShortToast(
                context, res
            )
        }
    }

    override fun showMessageRes(resourceId: Int) {
        handler?.post {
            ToastHelper.showShortToast(
                context, getString(resourceId)
            )
        }
    }


    override fun isNetworkAvailable(): Boolean =
        NetworkUtils.isNetworkConnected(context)

    override fun hideLoading() {
        if (context == null) return
        handler?.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result with request code 108, the code used by openFilterScreen, and result code
        // 801 is handled; any other result is ignored.
        if (108 == requestCode && 801 == resultCode) {
            // A missing extra, or a null data intent, resets that filter to an empty string rather
            // than keeping its old value.
            query = data?.getStringExtra("SEARCH_QUERY") ?: ""
            filterBrandItems = data?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
            filterPriceRange = data?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
            filterSortBy = data?.getStringExtra("FILTER_SORT_BY") ?: ""
            filterDiscount = data?.getStringExtra("FILTER_DISCOUNT") ?: ""
            // A FILTER_STATUS of false closes the host when it is a GMKeywordActivity. With a null
            // intent the check becomes null == false, so nothing is closed.
            if (data?.getBooleanExtra("FILTER_STATUS", false) == false) {
                val activity = activity
                if (activity is GMKeywordActivity) {
                    activity.finish()
                }
            }
            // Clearing the rows and resetting to page 1 make the next showItems build a new
            // adapter, and make an empty result show the no-product text.
            adapter?.clearProducts()
            pageNumber = 1
            binding?.statusText?.visibility = View.GONE
            presenter.onCartClosed(context!!)
        }
    }

    fun openFilterScreen() {
        val intent = Intent(context, GMFilterActivity::class.java)
        intent.putExtra("INTENT_KEY_0", "INTENT_KEY_1")
        intent.putExtra("SEARCH_QUERY", query)
        intent.putExtra("map", filterData)
        intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
        // Only the query, the filterData map and the brand items are sent. The price, sort and
        // discount strings are read back in onActivityResult but are not passed here. Request code
        // 108 ties the result to the check there.
        startActivityForResult(intent, 108)
    }


    override fun onQuantityChanged(product: ProductInfo) {
        if (context == null) return
        // Products whose type matches pTypeCode, ignoring case, go to updateItem; all other types
        // go through addItem.
        if (AppConstants.pTypeCode.equals(product.getProductType(), true)) {
            productHelper!!.updateItem(context!!, product)
        } else {
            productHelper!!.addItem(context!!, product)
        }
    }

    /**
     * The cart callbacks ignore the position and values they receive and redraw every row.
     */
    override fun onQuantityUpdated(position: Int, quantity: Float) {
        notifyAdapter()
    }

    override fun onPriceUpdated(position: Int, price: Float) {
        notifyAdapter()
    }

    override fun onItemRemoved(position: Int, total: Float) {
        notifyAdapter()
    }

    override fun onMfgGroupSelected(brand: String){
        // A blank manufacturer group is ignored; otherwise the group string is passed as both the
        // listing's group and its title.
        if (AppUtils.isBlankValue(brand)) return
        val manufacturerIntent = Intent(context, ObvaVanProductListingActivity::class.java)
        manufacturerIntent.putExtra("SHOP_BRAND_MFG_GROUP", brand)
        manufacturerIntent.putExtra("SHOP_BRAND_TITLE", brand)
        startActivity(manufacturerIntent)
    }

    override fun showSubmitResult(map: Map<String, String>) {
    }

    override fun onActionUrl(actionUrl: String) {
    }

    override fun onItemRemoved(id: String) {
        productHelper!!.removeItem(context!!, id)
    }


    private fun notifyAdapter() {
        adapter?.notifyDataSetChanged()
    }


}
