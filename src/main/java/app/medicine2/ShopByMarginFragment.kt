package app.medicine2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.medicine.ProductAdapter
import app.binding.RecyclerListBinding
import app.cart.CartManager
import app.cart.CartStore
import app.cart.CartUpdateListener
import config.ConfigStore
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.product2.BulkRequestContract
import app.product2.BulkRequestPresenter
import app.productsearch.contract.ProductListView
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.product_listing.ui.activity.ShopByMarginActivity
import connectivity.NetworkUtils

/**
 * Lists products sorted by discount, fetched in pages, and forwards row actions to the cart or
 * details screens. The fragment acts as the list view for its BulkRequestPresenter and as a cart
 * listener, and row callbacks arrive through ProductAdapter.ProductActionListener.
 */
class ShopByMarginFragment : Fragment(R.layout.fragment_product_listing),
    ProductAdapter.ProductActionListener, CartUpdateListener, ProductListView {
    /**
     * Holds the CartManager singleton set in onCreate; the cart callbacks and lifecycle methods
     * use it with !!, so they rely on onCreate having run first.
     */
    private var presenter: CartStore? = null
    private var adapter: ProductAdapter? = null
    /**
     * Collects every page received so far; its size is compared with the loader's reported
     * quantity to decide whether more pages exist.
     */
    private var products: MutableList<ProductInfo> = ArrayList()
    /**
     * One-based page index read by the url getter; load-more raises it before a request and
     * onError lowers it again after a failed later page.
     */
    private var page = 1
    private var pageSize = 0
    private var hasMoreData = true
    /**
     * User id read once in onCreate; onAddToCart only sends a request when this has a value,
     * otherwise it opens the login screen.
     */
    private var token: String? = ""
    /**
     * Sent as the disc_perc query value; the tab at position 0 replaces whatever was passed with
     * the fixed value "0-90".
     */
    private var keyword: String? = null
    private var prodType: String? = ""
    private var dataLoader: BulkRequestContract? = null
    private var binding: RecyclerListBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.logFailure("ShopByMarginFragment->onCreate")
        presenter = CartManager.getInstance()
        token = AppConstants.getUserId(requireContext())
        // The loader receives this fragment as its view, so its results come back through
        // showResults, showFailure and onError.
        dataLoader = BulkRequestPresenter(this)
    }

    override fun onDestroy() {
        // Detaches the cart listener that onResume registers, so cart changes stop reaching a
        // destroyed fragment.
        presenter!!.removeListener(this)
        super.onDestroy()
    }

    /**
     * Reads the arguments written by newInstance, resets paging and requests the first page. The
     * fragment's fields outlive its view, so without the reset a recreated view would append to
     * old rows and continue from the old page number.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RecyclerListBinding.bind(view)
        LogUtil.logFailure("ShopByMarginFragment->onViewCreated")
        LogUtil.logFailure("ARG_KEYWORD=>" + requireArguments().getString("arg_keyword"))
        val position: Int = requireArguments().getInt("arg_position")
        keyword = requireArguments().getString("arg_keyword")
        prodType = requireArguments().getString("arg_prod_type")?:""
        LogUtil.logFailure("ARG_POSITION=>$position")
        if (position == 0) {
            keyword = "0-90"
            LogUtil.logError("url - " + url)
        }
        // Clearing the adapter makes the next result build a new one bound to the new binding.
        adapter = null
        products.clear()
        page = 1
        hasMoreData = true
        if (dataLoader == null) return
        dataLoader!!.loadProducts(requireContext(), url)
    }

    /**
     * Handles each page of results. The early return drops results that arrive after the fragment
     * is detached.
     */
    fun setAllProducts(list: List<ProductInfo>){
        if (activity == null || context == null) return
        LogUtil.logFailure("ShopByMarginFragmentsetProductAdapter-Size->" + list.size)
        binding?.noDataTV?.visibility = View.GONE
        binding?.lvList?.visibility = View.VISIBLE
        this.products.addAll(list)
        // Paging stops once every result reported by the loader has been received
        hasMoreData = !(dataLoader != null && dataLoader!!.getQuantity() == this.products.size)
        LogUtil.logFailure("setAllProducts product.size-> " + this.products.size + " isMoreDataAvailable-> " + hasMoreData)
        // The first page builds the adapter from just that page and installs the load-more
        // listener. Later pages are appended to the existing adapter.
        if (adapter == null) {
            adapter = ProductAdapter(requireContext(), list)
            adapter!!.setListener(this)
            binding?.lvList?.setAdapter(adapter)
            binding?.lvList?.setLayoutManager(LinearLayoutManager(context))
            binding?.lvList?.setOnLoadMoreListener(object :
                LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    // With a reported quantity of 120 and pages of 50, the loaded size is 50 and
                    // then 100, so loading continues; after the third page it reaches 120 and
                    // loading stops. page is raised before the request because the url getter
                    // reads it.
                    if (NetworkUtils.isConnected(context) && hasMoreData) {
                        page++
                        if (dataLoader != null) {
                            dataLoader!!.loadProducts(requireContext(), url)
                        }
                    } else {
                        // Ends the footer when offline or when everything is loaded, so the list
                        // stops waiting.
                        binding?.lvList?.setLoadComplete()
                    }
                }
            })
        } else {
            adapter?.appendItems(list)
            // The recycler is given the adapter's new count so its load-more logic can track the
            // appended rows.
            binding?.lvList?.setItemCount(adapter?.itemCount ?: 0)
            binding?.lvList?.setLoadComplete()
        }
        CommonUtils.hideKeyboardFromFocus(context)
    }

    /**
     * Builds a new URL on every read and sets pageSize to 50 as a side effect. Results are sorted
     * by BBDiscountPercent in descending order. utype is "P" only when the order id equals "1",
     * ignoring case, and is empty otherwise. For page 2 with keyword "0-90" the query contains
     * disc_perc=0-90&page=2&size=50.
     */
    private val url: String
        get() {
            pageSize = 50
            val uType = if ("1".equals(AppConstants.getOrderId(requireContext()), true)) "P" else ""
            val baseUrl= ConfigStore.getValue(context,"PRODUCT_FILTER")
            return "$baseUrl" +
                    "q=&sortby=BBDiscountPercent&sortorder=desc&disc_perc=$keyword" +
                    "&page=$page&size=$pageSize" +
                    "&utype=" +
                    uType +
                    "&ptype=" +
                    prodType+
                    "&include_inactive=0&include_discontinued=0" +
                    "&m=0&bbug=" +
                    "${AppConstants.getPaymentType(requireContext())}" +
                    "&prefix=0&device=2&mtype=0&app_version=" +
                    "${DeviceInfo.getVersionName(requireContext())}" +
                    "&panindia=" +
                    "${AppConstants.getPanIndia(requireContext())}" +
                    "&wh=" +
                    "${AppConstants.getWarehouseId(requireContext())}" +
                    "&pincode=" +
                    "${AppConstants.getPincode(requireContext())}" +
                    "&format=1"
        }

    /**
     * Price and quantity changes redraw every row through refreshAdapter.
     */
    override fun onPriceUpdated(position: Int, price: Float) {
        refreshAdapter()
    }

    override fun onQuantityUpdated(adapterPosition: Int, newQuantity: Float) {
        refreshAdapter()
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    override fun onAddToCart(product: ProductInfo) {
        val mActivity = activity
        if (mActivity != null) {
            if (AppUtils.hasValue(token)) {
                if (dataLoader != null) {
                    dataLoader!!.insertRequestProduct(requireContext(), product)
                }
            } else {
                mActivity.startActivity(Intent(mActivity, LoginSignUpActivity::class.java))
            }
        }
    }

    /**
     * Products marked "M" or "O" are added to the cart. Every other value, including null, updates
     * an existing item.
     */
    override fun onQuantityChanged(product: ProductInfo) {
        if (product.getPrescriptionOtc() == "M" || product.getPrescriptionOtc() == "O") {
            presenter!!.addItem(requireContext(), product)
        } else {
            presenter!!.updateItem(requireContext(), product)
        }
    }

    override fun onRemoveFromCart(id: String) {
        presenter!!.removeItem(requireContext(), id)
    }

    override fun showResults(products: List<ProductInfo>) {
        setAllProducts(products)
    }

    /**
     * Shows the message centered without touching the list, unlike onError.
     */
    override fun showFailure(msg: String) {
        ToastHelper.showCenterToast(context, msg)
    }

    override fun onError(msg: String) {
        // After the first page, a failed load keeps the rows already shown, steps page back so the
        // same page is requested again, and ends the footer. Only a first-page failure replaces
        // the list with the message.
        if (page > 1) {
            page--
            binding?.lvList?.setLoadComplete()
        } else {
            binding?.noDataTV?.visibility = View.VISIBLE
            binding?.lvList?.visibility = View.GONE
            binding?.noDataTV?.text = msg
        }
    }

    /**
     * Both loading hooks are empty, and the progress methods below route here, so no progress is
     * shown.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onItemRemoved(position: Int, newTotalPrice: Float) {
        refreshAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Registers for cart updates each time the fragment resumes.
        presenter!!.addListener(this)
    }

    /**
     * Redraws all rows. It does nothing until the first page has created the adapter.
     */
    private fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onProductClick(product: ProductInfo) {
        openProductDetails(product)
    }

    /**
     * Assumes the host is a ShopByMarginActivity; the cast throws when the fragment is hosted
     * anywhere else.
     */
    override fun onActionUrl(actionUrl: String) {
        (activity as ShopByMarginActivity).sendHomeBroadcast(actionUrl)
    }

    /**
     * "P" opens the medicine details screen. Any other value, including null, opens the OTC
     * details screen. Both receive the same three extras.
     */
    private fun openProductDetails(productInfo: ProductInfo) {
        val intent =
            if ("P" == productInfo.getPrescriptionOtc()) Intent(
                getActivity(),
                MedicineDetailsActivity::class.java
            ) else Intent(
                getActivity(), OtcProductDetailsActivity::class.java
            )
        intent.putExtra("PRODUCT_ID", productInfo.getProductId())
        intent.putExtra("PRODUCT_TITLE", productInfo.getProductDisplayName())
        intent.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH")
        startActivity(intent)
    }
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showError(message: String) = ToastHelper.showShortToast(context, message)
    override fun showMessage(messageResId: Int) = ToastHelper.showShortToast(context, getString(messageResId))
    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)
    override fun showToast(messageResId: Int) = showMessage(messageResId)
    override fun isNetworkConnected(): Boolean = isNetworkAvailable()
    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(context)
    /**
     * getUserId and getCustomerId both return the stored user id.
     */
    override fun getUserId(): String = AppConstants.getUserId(requireContext())
    override fun getCustomerId(): String = AppConstants.getUserId(requireContext())
    /**
     * getHeaders and getDefaultParams return the same request parameters.
     */
    override fun getHeaders(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())


    companion object {
        // Stores the arguments under the keys that onViewCreated reads with requireArguments, so
        // the keys in both places must match.
        fun newInstance(position: Int, keyword: String?, prodType: String): ShopByMarginFragment {
            val args = Bundle()
            args.putInt("arg_position", position)
            args.putString("arg_keyword", keyword)
            args.putString("arg_prod_type", prodType)
            val fragment = ShopByMarginFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
