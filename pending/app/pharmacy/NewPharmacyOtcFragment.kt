/*
 * Shows one product type's listing as a two-column paged grid and keeps the host activity's cache
 * of it in step. onViewCreated either replays the items, page and total cached on a
 * NewPharmacyActivity, or calls onDismiss on a new ProductPresenter. The presenter then reports
 * back through the ProductListView callbacks, which post their UI work to a main-looper Handler.
 * showProducts builds the adapter once and appends later pages, and every delivery is written back
 * through saveListState. Adapter actions go to CartManager, the presenter or a detail screen, and
 * each cart callback redraws the whole list.
 */
package app.pharmacy

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ProductListBinding
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.cart2.ProductListAdapter
import app.contract3.ProductListView
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.product3.ProductPresenter
import app.returns.listener.ReturnStatusListener
import app.search5.ProductCategory
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.new_pharmacy.activity.NewPharmacyActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

/**
 * Serves as the presenter's list view, the adapter's product-action listener and a cart listener.
 * productType picks the cache slot and key (pTypeCode versus anything else) and is returned by
 * getPharmacyType.
 */
class NewPharmacyOtcFragment(private val productType: String) : Fragment(R.layout.fragment_new_pharmacy), ProductListView, ProductListAdapter.ProductActionListener, CartUpdateListener {

    /**
     * 1-based page counter. onLoadMore raises it, getPage reports it, and it is restored from and
     * saved to the host activity.
     */
    private var pageIndex = 1
    /**
     * Created in onViewCreated as ProductPresenter(this) but held as ReturnStatusListener. Only
     * onDismiss, refresh and onItemChanged are called on it.
     */
    private var presenter: ReturnStatusListener? = null
    private var adapter: ProductListAdapter? = null
    private var binding: ProductListBinding? = null
    /**
     * Shared CartManager instance. This fragment registers on it in onResume and unregisters in
     * onDestroy.
     */
    private var cartManager: CartManager? = CartManager.getInstance()
    /**
     * Main-looper handler made in onViewCreated. Callbacks posted through it run on the UI thread,
     * and while it is null the posts are skipped.
     */
    private var uiHandler: Handler? = null

    override fun showProducts(
        products: List<ProductInfo>,
        totalMatch: Int,
    ) {
        // An empty page returns before posting, so neither the views nor the load-more state
        // change. The no-result case goes through showEmpty.
        if (products.isEmpty()) {
            return
        }
        uiHandler?.post {
            binding?.productList!!.visibility = View.VISIBLE
            binding?.tvStatus!!.visibility = View.GONE
            // The first non-empty delivery creates the adapter and wires the grid and its
            // listeners. onViewCreated resets adapter to null, so a recreated view builds them
            // again.
            if (adapter == null) {
                adapter = ProductListAdapter(context!!, products).apply {
                    binding?.productList?.adapter = this
                    setListener(this@NewPharmacyOtcFragment)
                }
                binding?.productList?.layoutManager = GridLayoutManager(context, 2)
                binding?.productList?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        if (!isNetworkAvailable()) {
                            binding?.productList?.finishLoadMore()
                            return
                        }
                        // totalMatch here is the value from the call that created the adapter.
                        // Example: with totalMatch 100 and 100 items shown, finishLoadMore is
                        // called and pageIndex stays unchanged.
                        if (adapter != null && totalMatch == adapter!!.itemCount) {
                            binding?.productList?.finishLoadMore()
                            return
                        }
                        // Incremented before onDismiss so that getPage() returns the next page
                        // from then on.
                        pageIndex++
                        presenter?.onDismiss()
                    }
                })
                binding?.productList?.setOnRecyclerViewScrollListener(object : LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        val ctx = activity ?: return
                        // Hides the keyboard as soon as the user drags the list or a fling
                        // settles.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            CommonUtils.hideKeyboardFromFocus((ctx))
                        }
                    }

                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        dx: Int,
                        dy: Int
                    ) {
                    }
                })
                saveListState(totalMatch)
            } else {
                // Later pages are appended. setItemCount and finishLoadMore give the load-more
                // list its new size and end its loading state.
                adapter?.addProducts(products)
                binding?.productList?.setItemCount(adapter?.itemCount ?: 0)
                binding?.productList?.finishLoadMore()
                saveListState(totalMatch)
            }
        }
    }

    /**
     * Copies the adapter's products into the activity slot for productType. It stores pageIndex
     * and totalMatch under the same category key that onViewCreated reads back. Example: a
     * pTypeCode list on page 3 with totalMatch 120 stores medicineQuantities[N_OTC.label] = 3 and
     * otcQuantities[N_OTC.label] = 120. Does nothing without an adapter or when the host is
     * another activity.
     */
    private fun saveListState(totalMatch: Int) {
        if (adapter != null && activity is NewPharmacyActivity) {
            val quantities: MutableMap<String, Int>
            val key: String
            if (AppConstants.pTypeCode.equals(productType, true)) {
                (activity as NewPharmacyActivity).medicineItems = adapter?.products ?: emptyList()
                quantities = (activity as NewPharmacyActivity).medicineQuantities
                key = ProductCategory.N_OTC.label
            } else {
                (activity as NewPharmacyActivity).otcItems = adapter?.products ?: emptyList()
                // Both branches keep the page index in medicineQuantities and the total in
                // otcQuantities; only the key differs.
                quantities = (activity as NewPharmacyActivity).medicineQuantities
                key = ProductCategory.OTC.label
            }
            quantities[key] = pageIndex
            (activity as NewPharmacyActivity).otcQuantities[key] = totalMatch
        }
    }

    override fun showEmpty() {
        if (context == null) {
            return
        }
        uiHandler?.post {
            // On a later page an empty result only ends the load-more spinner and keeps the shown
            // items. On the first page the list is hidden and the status text is shown instead.
            if (pageIndex >1){
                binding?.productList?.finishLoadMore()
            }else {
                binding?.productList!!.visibility = View.GONE
                binding?.tvStatus!!.visibility = View.VISIBLE
            }
        }
    }


    override fun showLoading() {
        if (context == null) {
            return
        }
        // Unlike hideLoading, this sets visibility directly on the calling thread rather than
        // through uiHandler.
        binding?.progressBar?.visibility = View.VISIBLE
    }


    override fun hideLoading() {
        if (context == null) {
            return
        }
        uiHandler?.post { hideLoader() }
    }

    private fun hideLoader() {
        binding?.progressBar?.visibility = View.GONE
    }

    override fun showError(res: String) {
        uiHandler?.post {
            this.showToast(res)
        }
    }


    override fun showMessage(i: Int) {
        uiHandler?.post {
            this.showToastRes(i)
        }
    }

    private fun showToast(res: String) {
        ToastHelper.showShortToast(context, res)
    }

    private fun showToastRes(resId: Int) {
        ToastHelper.showShortToast(context, getString(resId))
    }

    override fun onDestroy() {
        // Unregisters from the shared cart and calls refresh on the presenter before the fragment
        // is destroyed.
        cartManager!!.removeListener(this)
        presenter?.refresh()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers on every resume, while removal happens only in onDestroy.
        cartManager!!.addListener(this)
        FirebaseAnalyticsLogger.shared.logScreenView(activity, "NewPharmacyOTCFragment", "NewPharmacyOTCFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductListBinding.bind(view)
        // Cleared so that showProducts treats the next delivery as the first and binds a new
        // adapter to this view.
        adapter = null
        uiHandler = Handler(Looper.getMainLooper())
        presenter=ProductPresenter(this)
        if (activity is NewPharmacyActivity) {
            val items: List<ProductInfo>
            val totalMatch: Int
            // Reads back what saveListState wrote, using the same key choice. The page defaults to
            // 1 and the total to 0 when nothing was saved.
            if (AppConstants.pTypeCode.equals(productType, true)) {
                items = (activity as NewPharmacyActivity).medicineItems
                pageIndex = (activity as NewPharmacyActivity).medicineQuantities[ProductCategory.N_OTC.label] ?: 1
                totalMatch = (activity as NewPharmacyActivity).otcQuantities[ProductCategory.N_OTC.label] ?: 0
            } else {
                items = (activity as NewPharmacyActivity).otcItems
                pageIndex = (activity as NewPharmacyActivity).medicineQuantities[ProductCategory.OTC.label] ?: 1
                totalMatch = (activity as NewPharmacyActivity).otcQuantities[ProductCategory.OTC.label] ?: 0
            }
            LogUtil.logError("NewPharmacyFragment(ArraySize) ${items.size}")
            LogUtil.logError("NewPharmacyFragment(pageIndex) $pageIndex")
            LogUtil.logError("NewPharmacyFragment(totalMatch) $totalMatch")
            // With no cached items the presenter's onDismiss is called. Otherwise the cached list
            // is shown without calling the presenter.
            if (items.isEmpty()) {
                presenter?.onDismiss()
            } else {
                showProducts(items, totalMatch)
            }
        } else {
            // Outside NewPharmacyActivity nothing is restored, so paging starts from 1.
            pageIndex = 1
            presenter?.onDismiss()
        }
    }

    // adapter listener

    override fun onProductClick(product: ProductInfo) {
        if (context == null) return
        val intent =
            if (AppConstants.pTypeCode.equals(product.productType, true))
                Intent(context, MedicineDetailsActivity::class.java)
            else
                Intent(context, OtcProductDetailsActivity::class.java)
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    override fun onNotifyMe(product: ProductInfo) {
        val ctx = activity ?: return
        // With a stored user id the product goes to the presenter's onItemChanged; without one the
        // login screen opens instead.
        if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
            presenter?.onItemChanged(product)
        } else {
            ctx.startActivity(Intent(ctx, LoginSignUpActivity::class.java))
        }
    }

    override fun onQuantityUpdated(product: ProductInfo) {
        if (context == null) return
        // pTypeCode products go through updateItem, and all others go through addItem.
        if (AppConstants.pTypeCode.equals(product.productType, true)) {
            cartManager!!.updateItem(context!!, product)
        } else {
            cartManager!!.addItem(context!!, product)
        }
    }

    override fun onRemoveFromCart(productId: String) {
        // context!! throws if the fragment is detached when the adapter calls this.
        cartManager!!.removeItem(context!!, productId)
    }

    // cart update

    override fun onQuantityUpdated(totalCarts: Int, totalPrice: Float) {
        // Any cart change redraws the whole list so that the shown quantities follow the cart.
        refreshAdapter()
    }

    override fun onPriceUpdated(totalCarts: Int, totalPrice: Float) {
        refreshAdapter()
    }

    override fun onItemRemoved(totalCarts: Int, totalPrice: Float) {
        refreshAdapter()
    }

    private fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    // Presenter override codes

    override fun getDataToken(): String = ""
    /**
     * Page size reported to the presenter.
     */
    override fun getSize(): Int = 50
    override fun getPage(): Int = pageIndex
    /**
     * True only when the stored order id equals "1", ignoring case.
     */
    override fun isPharmacy(): Boolean = "1".equals(AppConstants.getOrderId(context!!), true)
    override fun getPharmacyType(): String = productType
    override fun getTitle(): String = ""
    override fun getBrandFilter(): String = ""
    override fun getDiscountPercent(): String = ""
    override fun getPriceRange(): String = ""
    override fun getSortOrder(): String = ""

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(context)
    }

    override fun getAuthToken(): String {
        // Values come from these AppConstants getters: warehouse id for the auth token, pincode
        // for the user id, PanIndia value for the device id and stored user id for the customer
        // id.
        return AppConstants.getWarehouseId(context!!)
    }

    override fun getUserId(): String {
        return AppConstants.getPincode(context!!)
    }

    override fun getDeviceId(): String {
        return AppConstants.getPanIndia(context!!)
    }

    override fun getCustomerId(): String {
        return AppConstants.getUserId(context!!)
    }

    override fun getBbGroupId(): String = AppConstants.getPaymentType(context!!)

    override fun getHeaders(): Map<String, String> {
        // Passes the nullable context, while getDefaultParams uses requireContext, which throws
        // IllegalStateException when detached.
        return AppConstants.buildRequestParams(context)
    }

    override fun showResultInfo(tkn: String) {

    }

    /**
     * The progress and dialog variants all reuse the same progress bar through showLoading and
     * hideLoading.
     */
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())

    /**
     * Resource-id toasts are posted through showMessage, the same path as showMessageResId.
     */
    override fun showToast(messageResId: Int) = showMessage(messageResId)
}
