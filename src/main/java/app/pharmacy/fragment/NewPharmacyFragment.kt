/*
 * Shows a paged product list for the product type given in the arguments, acting as the view for
 * ProductListPresenter and as a cart listener for CartManager. onViewCreated either restores
 * items, page index, page token and total from NewPharmacyActivity or asks the presenter to
 * reload. The presenter builds requests from the getters here and answers through showProducts,
 * showEmpty and showResultInfo. List updates are posted through a main-looper handler. Scrolling
 * to the end raises pageIndex and reloads while hasMore holds, and each shown batch is written
 * back to the host activity so a recreated view resumes where it stopped.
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
import app.cart2.ProductListAdapter2
import app.contract3.ProductListView
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.presenter3.ProductListPresenter
import app.search5.ProductCategory
import app.support.listener.ProductListener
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
 * Acts as adapter listener, cart update listener and presenter view at once; the getters below
 * feed the presenter's requests and the show methods take its answers.
 */
class NewPharmacyFragment() : Fragment(R.layout.fragment_integrated),ProductListAdapter2.CartListener,
    CartUpdateListener, ProductListView {
    // The type travels in the arguments, which the system hands back when it recreates the fragment.
    constructor(productType: String) : this() {
        arguments = bundleOf("productType" to productType)
    }
    /**
     * Read on each access; requireArguments throws if the fragment was built without arguments,
     * and a missing key yields an empty string.
     */
    private val productType: String get() = requireArguments().getString("productType", "")

    /**
     * Shared cart singleton; the fragment registers with it in onResume and unregisters in
     * onDestroy, and all cart changes from the list go through it.
     */
    private var presenter: CartManager? = CartManager.getInstance()
    /**
     * Cleared only by showEmpty on a page after the first; once false, load-more ends without a
     * request.
     */
    private var hasMore: Boolean = true
    /**
     * Set by showResultInfo after each response, sent by getDataToken for pages after the first,
     * and saved to the host activity.
     */
    private var nextPageToken: String = ""
    private var binding : ProductStatusBinding? = null

    private var adapter: ProductListAdapter2? = null
    /**
     * Main-looper handler created in onViewCreated; posts made while it is null are skipped by the
     * null-safe calls.
     */
    private var handler: Handler? = null
    /**
     * ProductListPresenter that loads pages; reload asks it for the page in pageIndex.
     */
    private var listener: ProductListener?= null
    /**
     * One-based page number, raised by load-more and restored from the host activity; after two
     * scroll-to-end loads it is 3.
     */
    private var pageIndex: Int = 1

    /**
     * Returns the stored pincode; context!! throws if the presenter asks while the fragment is
     * detached.
     */
    override fun getUserId(): String {
        return AppConstants.getPincode(context!!)
    }

    override fun getPriceRange(): String {
        return ""
    }


    override fun getPharmacyType(): String {
        return productType
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isNetworkAvailable(context)
    }

    /**
     * Returns the stored warehouse id.
     */
    override fun getAuthToken(): String {
        return AppConstants.getWarehouseId(context!!)
    }



    /**
     * Only stores the token; the next load-more request reads it through getDataToken.
     */
    override fun showResultInfo(tkn: String) {
        nextPageToken = tkn
    }

    /**
     * Posted so the toast is shown on the main thread.
     */
    override fun showError(res: String) {
        handler?.post {
            ToastHelper.showShortToast(context, res)
        }
    }

    /**
     * Cart changes redraw the whole list; position and value are not used.
     */
    override fun onPriceUpdated(position: Int, value: Float) {
        notifyAdapterChanged()
    }

    override fun onQuantityUpdated(position: Int, value: Float) {
        notifyAdapterChanged()
    }


    override fun getBrandFilter(): String {
        return ""
    }

    override fun onItemRemoved(position: Int, value: Float) {
        notifyAdapterChanged()
    }


    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * With a stored user id the product goes to the presenter's selectProduct; otherwise the login
     * screen opens instead.
     */
    override fun onNotifyRequested(p: ProductInfo) {
        activity?.let { activity ->
            if (AppUtils.hasValue(AppConstants.getUserId(context!!))) {
                listener?.selectProduct(p)
            } else {
                activity.startActivity(
                    Intent(
                        activity,
                        LoginSignUpActivity::class.java
                    )
                )
            }
        }
    }

    override fun getCustomerId(): String {
        return AppConstants.getUserId(context!!)
    }



    /**
     * Returns the stored pan-India value.
     */
    override fun getDeviceId(): String {
        return AppConstants.getPanIndia(context!!)
    }

    override fun getDiscountPercent(): String {
        return  ""
    }



    /**
     * Returns the stored payment type.
     */
    override fun getBbGroupId(): String {
        return AppConstants.getPaymentType(context!!)
    }


    override fun getSortOrder(): String {
        return ""
    }

    /**
     * Products whose type matches pTypeCode, ignoring case, are updated in the cart and all others
     * are added; without a context nothing happens.
     */
    override fun onCartUpdated(p: ProductInfo) {
        context?:return
        if(AppConstants.pTypeCode.equals(p.getProductType(),true)){
            presenter!!.updateItem(context!!,p)
        }else{
            presenter!!.addItem(context!!,p)
        }
    }

    override fun onRemoveItem(id: String) {
        presenter!!.removeItem(context!!,id)
    }

    /**
     * Built from the nullable context, unlike getDefaultParams, which requires one.
     */
    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    override fun getPage(): Int {
        return pageIndex
    }

    /**
     * Each request asks for 50 items.
     */
    override fun getSize(): Int {
        return 50
    }

    /**
     * The first page is requested without a token; pageIndex 2 sends the token last passed to
     * showResultInfo.
     */
    override fun getDataToken(): String {
        return if(pageIndex == 1){
            ""
        }else{
            nextPageToken
        }
    }


    /**
     * An empty batch changes nothing here, since the presenter reports no results through
     * showEmpty. The view work is posted and skipped if the context is gone when it runs.
     */
    override fun showProducts(products: List<ProductInfo>, total: Int) {
        if (products.isEmpty())
            return
        handler?.post {
            context ?: return@post
            binding?.productListRecyclerView!!.visibility = View.VISIBLE
            binding?.statusText!!.visibility = View.GONE
            // The first non-empty batch for each view creates the adapter and registers the
            // listeners; later batches only append.
            if (adapter == null) {
                adapter = ProductListAdapter2(
                    context!!, products
                )
                binding?.productListRecyclerView?.adapter = adapter
                adapter?.setListener(this@NewPharmacyFragment)
                binding?.productListRecyclerView?.layoutManager = LinearLayoutManager(context)
                binding?.productListRecyclerView?.addItemDecoration(
                    DividerItemDecoration(
                        context
                    )
                )
                // Load-more is wired once, together with the adapter; each trigger either ends at
                // once or raises pageIndex and reloads, and that response arrives in the else
                // branch below.
                binding?.productListRecyclerView?.setOnLoadMoreListener(object :
                    LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        // Without network no page is requested and pageIndex stays as it is.
                        if (!isNetworkAvailable()) {
                            binding?.productListRecyclerView?.loadComplete()
                            return
                        }
                        if (hasMore) {
                            pageIndex++
                            listener?.reload()
                        } else {
                            binding?.productListRecyclerView?.loadComplete()
                        }
                    }
                })
                binding?.productListRecyclerView?.setOnRecyclerViewScrollListener(object :
                    LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                    // Dragging or settling hides the keyboard.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        if (activity == null)
                            return
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> CommonUtils.hideKeyboardFromFocus(
                                activity
                            )
                        }

                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
                })
            } else {
                // Later pages are appended, then the list gets the new item count and loadComplete
                // so load-more can fire again.
                adapter?.addItems(products)
                LogUtil.logError("adapter.itemCount " + adapter?.itemCount)
                binding?.productListRecyclerView?.setItemCount(adapter?.itemCount?:0)
                binding?.productListRecyclerView?.loadComplete()
            }
            // Runs after both branches, so the host activity holds every item shown so far along
            // with the current page and total.
            saveSelectionState(total)
        }
    }

    override fun onProductClicked(p: ProductInfo) {
        context?:return
        // Products matching pTypeCode, ignoring case, open the medicine details screen and all
        // others the OTC details screen, both with product id and display name as extras.
        val intent = if(AppConstants.pTypeCode.equals(p.getProductType(),true)){
            Intent(context, MedicineDetailsActivity::class.java)
        }else{
            Intent(context, OtcProductDetailsActivity::class.java)
        }
        intent.putExtra("PRODUCT_ID",p.getProductId())
        intent.putExtra("PRODUCT_TITLE",p.getProductDisplayName())
        startActivity(intent)

    }

    override fun showEmpty() {
        context ?: return
        handler?.post {
            // An empty page after the first means the end was reached, so loading stops and
            // hasMore is cleared; an empty first page hides the list and shows the status text.
            if (pageIndex > 1) {
                binding?.productListRecyclerView?.loadComplete()
                hasMore = false
            } else {
                binding?.productListRecyclerView!!.visibility = View.GONE
                binding?.statusText!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sets visibility directly, without posting, unlike hideLoading.
     */
    override fun showLoading() {
        context ?: return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        context ?: return
        handler?.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun showMessage(resId: Int) {
        handler?.post {
            ToastHelper.showShortToast(context, getString(resId))
        }
    }

    /**
     * True only when the stored order id is "1", ignoring case.
     */
    override fun isPharmacy(): Boolean {
        return "1".equals(AppConstants.getOrderId(context!!), true)
    }

    override fun getTitle(): String {
        return ""
    }

    // Keeps the loaded items, page index and total match count in the host activity
    private fun saveSelectionState(total: Int) {
        // Nothing is saved before the first batch has created the adapter.
        if (adapter == null) {
            return
        }
        // Only NewPharmacyActivity holds this state; any other host keeps nothing.
        if (activity is NewPharmacyActivity) {
            var map: MutableMap<String, Int>
            val category: ProductCategory
            if (AppConstants.pTypeCode.equals(
                    productType,
                    true
                )) {
                (activity as NewPharmacyActivity).setMedicineItems(adapter?.getItems() ?: emptyList())
                map = (activity as NewPharmacyActivity).getMedicineQuantities()
                category = ProductCategory.N_OTC
            } else {
                (activity as NewPharmacyActivity).setOtcItems(adapter?.getItems() ?: emptyList())
                map = (activity as NewPharmacyActivity).getMedicineQuantities()
                category = ProductCategory.OTC
            }
            // Both branches keep the page index in getMedicineQuantities, the page token in
            // getDataTokens and the total match count in getOtcQuantities, keyed by category label.
            // onViewCreated reads them back from the same maps.
            map[category.getLabel()] = pageIndex
            (activity as NewPharmacyActivity).getDataTokens()[category.getLabel()] = nextPageToken
            (activity as NewPharmacyActivity).getOtcQuantities()[category.getLabel()] = total
        }
    }

    /**
     * Unregisters from the shared cart and tells the presenter to refresh before the base class
     * runs.
     */
    override fun onDestroy() {
        presenter!!.removeListener(this)
        listener?.refresh()
        // A list update already posted must not run once the fragment is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Cart updates reach the fragment from its first resume until onDestroy.
        presenter!!.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ProductStatusBinding.bind(view)
        // A recreated view gets a fresh binding, so the adapter is cleared to make the next
        // showProducts build and wire a new one on it.
        adapter = null

        FirebaseAnalyticsLogger.shared.logScreenView(activity, "NewPharmacyFragment", "NewPharmacyFragment")

        // Created before the presenter and before showProducts below, because every list update is
        // posted through it and is dropped while it is null.
        handler = Handler(
            Looper.getMainLooper()
        )
        listener = ProductListPresenter(this )
        if (activity is NewPharmacyActivity) {
            val list: List<ProductInfo>
            var totalMatch = 0
            // State saved in the host activity is restored. pageIndex falls back to 1, the page
            // token to "" and totalMatch to 0. A non-empty saved list is shown without a request;
            // an empty one starts a fresh load.
            if (AppConstants.pTypeCode.equals(productType, true)) {
                list = (activity as NewPharmacyActivity).getMedicineItems()
                pageIndex =
                    (activity as NewPharmacyActivity).getMedicineQuantities()[ProductCategory.N_OTC.getLabel()]
                        ?: 1
                nextPageToken = (activity as NewPharmacyActivity).getDataTokens()[ProductCategory.N_OTC.getLabel()] ?: ""
                totalMatch =
                    (activity as NewPharmacyActivity).getOtcQuantities()[ProductCategory.N_OTC.getLabel()]
                        ?: 0
            } else {
                list = (activity as NewPharmacyActivity).getOtcItems()
                pageIndex =
                    (activity as NewPharmacyActivity).getMedicineQuantities()[ProductCategory.OTC.getLabel()]
                        ?: 1
                nextPageToken = (activity as NewPharmacyActivity).getDataTokens()[ProductCategory.OTC.getLabel()] ?: ""
                totalMatch =
                    (activity as NewPharmacyActivity).getOtcQuantities()[ProductCategory.OTC.getLabel()]
                        ?: 0
            }
            LogUtil.logError("NewPharmacyFragment(ArraySize) " + list.size)
            LogUtil.logError("NewPharmacyFragment(pageIndex) " + pageIndex)
            LogUtil.logError("NewPharmacyFragment(totalMatch) " + totalMatch)
            // A medicine list saved with page 3 and total 120 is shown at once, and the next
            // load-more asks for page 4 with the saved token.
            if (list.isEmpty()) {
                listener?.reload()
            } else {
                showProducts(list, totalMatch)
            }
        } else {
            // Any other host has no saved state, so the list always starts at page 1.
            listener?.reload()
        }
    }

    /**
     * The remaining contract methods forward to the loading, message, network and
     * request-parameter helpers.
     */
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    /**
     * requireContext throws if the fragment is not attached.
     */
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())
}
