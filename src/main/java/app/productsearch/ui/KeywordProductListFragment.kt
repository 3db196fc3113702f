/*
 * Shows a paged, load-more list of products for one keyword and is the view that a
 * KbProductPresenterImpl reports into. onViewCreated binds the layout, creates the presenter and
 * calls attach; results come back through showProducts, showEmpty and showError. Each load-more
 * raises pageIndex, which the presenter can read back through getPageCount, and calls attach
 * again. Updates from those callbacks are posted to the main-thread handler before they touch
 * views. Cart changes arrive through CartUpdateListener and redraw the list; the listener is
 * registered in onResume and removed in onDestroyView.
 */
package app.productsearch.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters2.ProductListAdapter
import app.binding.ProductListBinding2
import app.callback2.CartCallback
import app.cart.CartManager
import app.cart.CartUpdateListener
import app.contract.details.ProductPageView
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.search4.KbProductPresenterImpl
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.keyword_product_list.activity.KBProductListActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils

class KeywordProductListFragment(private val keyword: String) :
    Fragment(R.layout.fragment_product_loadmore_recycleview_listing),
    ProductListAdapter.ProductActionListener,
    CartUpdateListener,
    ProductPageView {

    /**
     * Null until onViewCreated binds the view; most uses go through ?. but showLoading and
     * hideLoading use !!, which throws if they run before binding.
     */
    private var binding: ProductListBinding2? = null
    private var adapter: ProductListAdapter? = null
    private var presenter: CartCallback? = null

    /**
     * One-based page number: starts at 1, goes up once per accepted load-more and is reset to 1 in
     * onDestroyView.
     */
    private var pageIndex = 1
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread the
     * presenter calls back on.
     */
    private var handler = Handler(Looper.getMainLooper())

    private var productManager: CartManager? = CartManager.getInstance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductListBinding2.bind(view)
        presenter = KbProductPresenterImpl(this)
        LogUtil.logError("keyword : " + keyword)
        // The same attach call is repeated from onLoadMore for each later page.
        presenter!!.attach(requireContext())
    }

    /* ---------- View Methods ---------- */

    override fun showLoading() {
        // Not posted to the handler, unlike hideLoading, so it changes the view on the calling
        // thread.
        binding?.progressBar!!.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // A null context means the fragment is detached, so nothing is posted.
        if (context == null) return
        handler.post {
            binding?.progressBar!!.visibility = View.GONE
        }
    }

    override fun showProducts(products: List<ProductInfo>, totalMatch: Int) {
        val processedItems = productManager!!.processItems(requireContext(), products)
        // When processing leaves nothing, the method returns before finishLoadMore is reached.
        if(processedItems.isEmpty()){
            return
        }

        LogUtil.logError("ItemSize ${products.size}")
        LogUtil.logError("TotalMatch $totalMatch")
        LogUtil.logError("PageIndex : $pageIndex")

        handler.post {
            // The first non-empty batch builds the adapter and the load-more listener; later
            // batches take the else branch and are appended.
            if (adapter == null) {
                adapter = ProductListAdapter(requireContext(), processedItems)
                binding?.productList?.adapter = adapter
                adapter?.setListener(this)
                // Layout manager
                binding?.productList?.layoutManager =
                    LinearLayoutManager(context)

                binding?.productList?.addItemDecoration((DividerItemDecoration(context)))
                binding?.productList?.setOnLoadMoreListener(object :
                    LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        if(!isNetworkAvailable()){
                            binding?.productList?.finishLoadMore()
                            return
                        }
                        // The listener is created once, so it keeps the totalMatch of the first
                        // batch; with totalMatch 40 and 40 items shown, loading stops here.
                        if (totalMatch == adapter?.itemCount) {
                            binding?.productList?.finishLoadMore()
                            return
                        }
                        // Incremented before attach so the presenter sees the next page number
                        // through getPageCount.
                        pageIndex++

                        presenter?.attach(context!!)
                    }
                })
            } else {
                // Appends the batch, tells the list its new item count, then ends the loading
                // state.
                adapter?.addItems(processedItems)
                binding?.productList?.setItemCount(adapter?.itemCount ?: 0)
                binding?.productList?.finishLoadMore()
            }
        }
    }

    override fun showEmpty() {
        handler.post {
            // After page 1, an empty result only ends the load-more and leaves the items already
            // shown on screen.
            if (pageIndex > 1) {
                binding?.productList?.finishLoadMore()
                return@post
            }
            binding?.statusText?.visibility = View.VISIBLE
            binding?.statusText?.text = getString(R.string.no_product_found)
        }

    }

    override fun showError(res: String) {
        handler.post {
            ToastHelper.showShortToast(context, res)
        }
    }

    /* ---------- Navigation ---------- */

    override fun onProductClicked(product: ProductInfo) {
        if (context == null) {
            return
        }
        openProductDetails(product)
    }


    override fun onActionUrl(actionUrl: String) {
        // The host activity must be a KBProductListActivity; the cast throws otherwise.
        val activityy = activity as KBProductListActivity
        activityy.onActionUrl(actionUrl)
    }

    /* ---------- Connectivity ---------- */

    override fun isNetworkAvailable(): Boolean =
        NetworkUtils.isNetworkAvailable(context)

    /* ---------- Paging ---------- */

    override fun getCurrentPage(): Int = 50

    override fun getPageCount(): Int = pageIndex

    override fun getCategoryName(): String = keyword

    /* ---------- Request Params ---------- */

    override fun getUserId(): String =
        AppConstants.getPincode(requireContext())

    override fun getStoreId(): String =
        AppConstants.getUserId(requireContext())

    override fun getDeviceId(): String =
        AppConstants.getPanIndia(requireContext())

    override fun getAuthToken(): String =
        AppConstants.getWarehouseId(requireContext())

    override fun getSortKey(): String =
        AppConstants.getPaymentType(requireContext())

    override fun getHeaders(): Map<String, String> =
        AppConstants.buildRequestParams(context)

    /* ---------- Action Handlers ---------- */

    override fun onQuantityChanged(product: ProductInfo) {
        // Product types "M" and "O" go through addItem; every other type goes through updateItem.
        if ("M" == product.productType || "O" == product.productType) {
            productManager!!.addItem(requireContext(), product)
        } else {
            productManager!!.updateItem(requireContext(), product)
        }
    }


    override fun onProductRemoved(id: String) {
        productManager!!.removeItem(requireContext(), id)
    }


    override fun onRequestStock(product: ProductInfo) {
        // Runs only while attached; a user with no stored user id is sent to login instead of the
        // presenter.
        activity?.let { act ->
            if (AppUtils.hasValue(AppConstants.getUserId(requireContext()))) {
                presenter?.onItemSelected(product)
            } else {
                act.startActivity(Intent(act, LoginSignUpActivity::class.java))
            }
        }
    }

    /* ---------- Navigation ---------- */

    private fun openProductDetails(product: ProductInfo) {
        var intent: Intent? = null
        // A product type equal to AppConstants.pTypeCode opens the medicine screen; every other
        // type opens the OTC screen.
        if (AppConstants.pTypeCode == product.productType) {
            intent = Intent(context, MedicineDetailsActivity::class.java)
        } else {
            intent = Intent(context, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        startActivity(intent)
    }

    /* ---------- Cart Updates ---------- */

    override fun onQuantityUpdated(id: Int, quantity: Float) = cancelLoading()

    override fun onPriceUpdated(id: Int, price: Float) = cancelLoading()

    override fun onItemRemoved(id: Int, listSize: Float) = cancelLoading()

    // Redraws the product list after a cart change.
    private fun cancelLoading() {
        // Before the first batch there is no adapter, so a cart change has nothing to redraw.
        if (adapter == null) return
        adapter?.notifyDataSetChanged()
    }

    /* ---------- Lifecycle ---------- */

    override fun onDestroyView() {
        // Pairs with addListener in onResume so cart callbacks stop once the view is gone.
        productManager!!.removeListener(this)
        presenter?.refresh()
        // Drops queued posts so they cannot run against the destroyed view.
        handler.removeCallbacksAndMessages(null)
        // Clearing the adapter and page makes a recreated view rebuild from page 1.
        adapter = null
        pageIndex = 1
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; removal happens only in onDestroyView.
        productManager!!.addListener(this)
    }

    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessage(messageResId: Int) = ToastHelper.showShortToast(context, getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun getCustomerId(): String = AppConstants.getUserId(requireContext())
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())
}
