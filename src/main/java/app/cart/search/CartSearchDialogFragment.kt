/*
 * Shows a full-screen product search dialog that takes typed or spoken queries, waits for typing
 * to pause, builds a paged search URL and passes it to the presenter. Results come back through
 * the FilterView callbacks: showBrands and showSalts append to one shared product list, and
 * showFilterTitle handles a request that ends without a list. The fields page, products, hasMore
 * and adapter carry paging state between these callbacks. Any edit to the text restarts paging at
 * page 1. Product taps open detail screens, and cart actions dismiss the dialog and hand the
 * product to the host activity.
 */
package app.cart.search

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.ApiUrls
import app.callback4.ResultListener
import app.cart3.ProductAdapter
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.presenter.ProductSearchPresenter
import app.ui.dialog.ProgressFragment
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import app.view3.FilterView
import com.ralrerix.R
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.cart.ui.activity.RSCartActivityV2
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import connectivity.NetworkUtils
import webengage.WebEngageEvents
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Serves as the presenter's view through FilterView and receives row actions from ProductAdapter
 * through ProductListener.
 */
class CartSearchDialogFragment : ProgressFragment(), FilterView, ProductAdapter.ProductListener {
    // region View
    private var headerFrame: FrameLayout? = null
    private var searchInput: EditText? = null
    private var closeButton: ImageButton? = null
    private var clearButton: ImageButton? = null
    private var micIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var productList: LoadMoreRecyclerView? = null
    /**
     * Stays 0 until the first URL is built, then is fixed at 50 by buildSearchUrl on every call.
     */
    private var pageSize = 0
    private var noDataText: TextView? = null
    // endregion

    // region Presenter
    private var presenter: ResultListener? = null
    // endregion

    // region State required in this class
    private var isSearching = false
    private var isFetchingPage = false
    private var isScrollLoading = false
    private var adapter: ProductAdapter? = null
    private val TAG = "RSCartSearchDialogFragment"
    /**
     * One-based page number. updateClearButton resets it to 1, load-more increments it,
     * getFilterCount reports it, and showFilterTitle uses it to tell a failed first page from a
     * failed later page.
     */
    private var page = 1
    /**
     * Created at construction, replaced by each qualifying keystroke and cancelled in
     * onDestroyView, so at most one search is pending at a time.
     */
    private var debounceTimer: Timer? = Timer()
    /**
     * Recomputed after every page arrives; load-more requests are made only while it is true.
     */
    private var hasMore = true
    /**
     * Holds every page received for the current query; its size is compared with the presenter's
     * count to decide whether more pages exist.
     */
    private var products = mutableListOf<ProductInfo>()
    /**
     * Bound to the main looper so that work started on the debounce timer's thread can update
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val productType = ""

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment starts.
     */
    private val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The recognizer returns candidate phrases with the best match first, so only element
            // 0 is used.
            val spokenText = result.data
                ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!spokenText.isNullOrEmpty()) {
                MainScope().launch {
                    // Setting the text fires the TextWatcher, so a spoken query goes through the
                    // same debounce and search path as a typed one.
                    setSearchText(spokenText[0])
                }
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            ToastHelper.showSystemToast(context, getString(R.string.search_cancelled))
        }
        LogUtil.logError("resultSearchTest(resultCode) : " + result.resultCode)
    }
    // endregion

    // region Public API and constructors
    fun setSearchText(text: String) {
        searchInput?.setText(text)
        // Puts the cursor after the inserted text so further typing appends to it.
        CommonUtils.moveCursorToEnd(searchInput)
    }

    companion object {
        fun create() = CartSearchDialogFragment()
    }
    // endregion

    // region CallBacks
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Clears the window background and sizes the window to match its parent in both
        // directions, so the dialog covers the screen.
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setLayout(width, height)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ProductSearchPresenter(this)
        WebEngageEvents.trackPageViewed(context!!, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back press hides the soft keyboard before dismissing, the same steps as the close
        // button.
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                dialog!!.dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        // A window feature must be requested before content is added, which is why this runs
        // before the layout is inflated.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_cart_elastic_search, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Shows the keyboard every time the dialog resumes, ready for typing.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    override fun onDestroyView() {
        // Cancels any scheduled search so it cannot run after the views are gone.
        debounceTimer?.cancel()
        super.onDestroyView()
    }
    // endregion

    private fun buildSearchUrl(query: String): String {
        // Example: "  para cet " is trimmed to "para cet" and encoded to "para+cet". On page 2 the
        // URL carries q=para+cet&page=2&size=50. If encoding throws, the raw trimmed text is used.
        var query = query
        try {
            query = URLEncoder.encode(query.trim { it <= ' ' }, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        pageSize = 50
        val url = (ApiUrls.searchListUrl + "ptype=" + productType + "&q=" + query.trim { it <= ' ' }
                + "&page=" + page + "&size=" + pageSize + "&bbug=" + AppConstants.getPaymentType(requireContext())
                + "&m=0&prefix=0&device=2&mtype=1&app_version=" + DeviceInfo.getVersionName(requireContext())
                + "&panindia=" + AppConstants.getPanIndia(requireContext())
                + "&wh=" + AppConstants.getWarehouseId(requireContext()) + "&pincode=" + AppConstants.getPincode(requireContext()))
        LogUtil.logFailure("search url $url")
        return url
    }

    private fun clearAdapter() {
        if (adapter != null) {
            adapter!!.clearItems()
        }
    }

    /**
     * Builds the no-result text once; showFilterTitle and updateClearButton only change its
     * visibility.
     */
    private fun showNoResultMessage() {
        val offerMsg = StringBuilder()
        offerMsg.append(Html.fromHtml("<![CDATA[ <br /> <font color='#2196F3'><b>No search result found </b></font ><br />]]>"))
        offerMsg.append("Currently no such product is available in our store.")
        noDataText!!.text = AppUtils.toSpanned(offerMsg.toString())
    }

    private fun bindViews(view: View) {
        headerFrame = view.findViewById(R.id.flHeader)
        searchInput = view.findViewById(R.id.etSearch)
        closeButton = view.findViewById(R.id.ibClose)
        clearButton = view.findViewById(R.id.ibCross)
        progressBar = view.findViewById(R.id.progressBar)
        noDataText = view.findViewById(R.id.noDataTV)
        micIcon = view.findViewById(R.id.ivMic)

        // Filled in at bind time but shown only when showFilterTitle reports an empty first page.
        showNoResultMessage()

        searchInput!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While offline, a keystroke does nothing: no reset, no clear-button update and no
                // search.
                if (NetworkUtils.isConnected(context)) {
                    onQueryChanged()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        clearButton!!.setOnClickListener(View.OnClickListener { v -> onClearClick(v) })
        closeButton!!.setOnClickListener { v -> onCloseClick(v) }
        micIcon?.setOnClickListener { startVoiceSearch() }
        productList = view.findViewById(R.id.lvProductList)

        // A payment type of "2" gets the products hint. Types "4", "8" and any other value all get
        // the product/brand hint.
        val hintResId = when {
            "2" == AppConstants.getPaymentType(requireActivity()) -> R.string.lbl_search_products
            "4" == AppConstants.getPaymentType(requireActivity())
                    || "8" == AppConstants.getPaymentType(requireActivity()) -> R.string.hint_search_prod_brand
            else -> R.string.hint_search_prod_brand
        }
        searchInput!!.hint = requireContext().getString(hintResId)
    }

    /**
     * Besides toggling the clear button, it drops all paging state, so every edit starts a fresh
     * result list at page 1.
     */
    private fun updateClearButton(query: String) {
        page = 1
        products.clear()
        clearAdapter()
        noDataText!!.visibility = View.GONE
        if (query.isNotEmpty()) {
            clearButton!!.visibility = View.VISIBLE
        } else {
            clearButton!!.visibility = View.GONE
        }
    }

    private fun onClearClick(view: View) {
        searchInput!!.setText("")
    }

    private fun onCloseClick(view: View) {
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog!!.dismiss()
    }

    /**
     * Runs on every text change. It resets the list, cancels the pending search and schedules a
     * new one if the query is long enough.
     */
    private fun onQueryChanged() {
        val query = searchInput!!.text.toString().trim { it <= ' ' }
        // An empty query also hides the list and progress bar, because no search will be scheduled
        // to update them.
        if (query.isEmpty()) {
            if (adapter != null && adapter!!.itemCount > 0) {
                adapter!!.clearItems()
                productList!!.visibility = View.INVISIBLE
            }
            progressBar!!.visibility = View.GONE
        }
        updateClearButton(query)
        debounceTimer?.cancel()
        // Queries shorter than three characters never reach the server. For example, typing "pa"
        // cancels any pending search, and typing "par" schedules one for a second later unless
        // another edit arrives first.
        if (query.length >= 3) {
            // Search only once typing has paused for a second
            debounceTimer = Timer()
            debounceTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    postProgressVisibility(true)
                    // Runs on the timer's thread, so the progress change is posted to the main
                    // handler. The URL is built from the query captured when the task was
                    // scheduled.
                    presenter!!.onFailure(buildSearchUrl(query.trim { it <= ' ' }))
                }
            }, 1000)
        }
    }

    /**
     * Sends a free-form speech recognition request; the result arrives in speechLauncher.
     */
    private fun startVoiceSearch() {
        if (context == null) {
            return
        }

        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // Both the preferred and the requested recognition language are set to the same locale
            // tag.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-IN")
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-IN")
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        }

        // Devices without a speech recognizer throw here, and a toast is shown in place of the
        // prompt.
        try {
            speechLauncher.launch(speechIntent)
        } catch (_: ActivityNotFoundException) {
            ToastHelper.showSystemToast(context, getString(R.string.speech_not_supported))
        }
    }

    /**
     * Shows the presenter's message as a long toast in the center of the screen.
     */
    override fun setQuery(str: String) {
        ToastHelper.showCenterToastLong(activity, str)
    }

    private fun postProgressVisibility(show: Boolean) {
        handler.post { applyProgressVisibility(show) }
    }

    /**
     * Hides the progress bar with INVISIBLE, so the bar keeps its layout space.
     */
    private fun applyProgressVisibility(show: Boolean) {
        progressBar!!.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * An item whose prescriptionOtc is "P" opens MedicineDetailsActivity; every other value opens
     * OtcProductDetailsActivity.
     */
    private fun openProductDetails(item: ProductInfo) {
        val intent: Intent =
            if ("P" == item.prescriptionOtc) {
                Intent(activity, MedicineDetailsActivity::class.java)
            } else {
                Intent(activity, OtcProductDetailsActivity::class.java)
            }

        intent.putExtra("PRODUCT_ID", item.productId)
        intent.putExtra("PRODUCT_TITLE", item.productDisplayName)
        val showElasticSearch = "ELASTIC_SEARCH"
        intent.putExtra("ELASTIC_SEARCH", showElasticSearch)
        startActivity(intent)
    }

    /**
     * Starts from the shared request parameters and then adds routing keys and product fields.
     * Because these are put afterwards, they replace any shared entry with the same key.
     */
    private fun buildRequestParams(item: ProductInfo): Map<String, String> {
        val lstprms: MutableMap<String, String> = HashMap()
        lstprms.putAll(AppConstants.buildRequestParams(activity))
        lstprms["Group"] = "garsalor_front"
        lstprms["SubGroup"] = "dashBoardApi"
        lstprms["Section"] = "insertRequestProduct"
        lstprms["UserId"] = AppConstants.getUserId(requireActivity())
        lstprms["BBGroupId"] = AppConstants.getPaymentType(requireActivity())
        lstprms["productId"] = item.productId
        lstprms["productName"] = item.productName
        lstprms["productType"] = item.prescriptionOtc
        return lstprms
    }

    /**
     * Lets the presenter read which page is being requested.
     */
    override fun getFilterCount(): Int {
        return this.page
    }

    override fun showFilterTitle(msg: String) {
        LogUtil.logError(TAG + "->" + "showFilterTitle")
        isSearching = false
        isFetchingPage = false
        isScrollLoading = false
        // When page > 1, a load-more call has failed, so only the footer spinner is stopped and
        // the rows already shown stay. On page 1 the list is hidden and the no-result message is
        // shown.
        if (this.page > 1) {
            productList?.finishLoading()
        } else {
            productList!!.visibility = View.INVISIBLE
            progressBar!!.visibility = View.GONE
            noDataText!!.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a received page. The first call creates the adapter and installs the load-more
     * listener once. Later calls append rows and stop the load-more spinner.
     */
    override fun showBrands(products: List<ProductInfo>) {
        productList!!.visibility = View.VISIBLE
        noDataText!!.visibility = View.GONE
        postProgressVisibility(false)
        this.products.addAll(products)
        // Example: if the presenter count is 120, then after 50 rows hasMore is true, and after
        // the third page (120 rows) it turns false.
        hasMore = presenter!!.getCount() != this.products.size
        LogUtil.logFailure("onListReceived product.size-> ${this.products.size} isMoreDataAvailable-> $hasMore")
        if (adapter == null) {
            adapter = ProductAdapter(requireContext(), products)
            adapter!!.setListener(this)
            productList!!.adapter = adapter
            productList?.layoutManager = LinearLayoutManager(context)

            productList?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                // The page number is incremented before the URL is built, so the request asks for
                // the next page of the current text.
                override fun onLoadMore() {
                    if (NetworkUtils.isConnected(context) && hasMore) {
                        page++
                        val key = buildSearchUrl(getQueryText())
                        presenter!!.onFailure(key)
                    } else {
                        productList?.finishLoading()
                    }
                }
            })
        } else {
            adapter?.addProducts(products)
            productList?.setItemCount(adapter?.itemCount ?: 0)
            productList?.finishLoading()
        }
        CommonUtils.hideKeyboardFromFocus(context)
    }

    override fun setSelectedGroups(data: Set<String>) {
    }

    /**
     * Appends a further page. An empty page ends paging by clearing hasMore, so later scrolls only
     * stop the spinner.
     */
    override fun showSalts(product: List<ProductInfo>) {
        if (product.isNotEmpty()) {
            products.addAll(product)
            hasMore = presenter!!.getCount() != products.size
            LogUtil.logFailure("onMoreReceived product.size-> ${products.size} isMoreDataAvailable-> $hasMore")
            if (adapter != null) {
                adapter!!.addProducts(product)
                adapter!!.notifyDataSetChanged()
                productList!!.finishLoading()
            }
        } else {
            hasMore = false
            productList!!.finishLoading()
        }
        CommonUtils.hideKeyboardFromFocus(context)
    }

    /**
     * The request needs a network connection and a stored user id. Without a user id the login
     * screen opens; without a network a toast is shown.
     */
    override fun onDetailsRequested(product: ProductInfo) {
        if (NetworkUtils.isConnected(activity)) {
            val ctx: Context? = activity
            if (ctx != null) {
                if (AppUtils.hasValue(AppConstants.getUserId(requireContext()))) {
                    presenter?.onDataReceived(buildRequestParams(product))
                } else {
                    ctx.startActivity(Intent(ctx, LoginSignUpActivity::class.java))
                }
            }
        } else {
            ToastHelper.showBottomToast(activity, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Hides the keyboard and dismisses before forwarding the product. The host activity must be an
     * RSCartActivityV2, or the cast fails.
     */
    override fun onAddToCart(p: ProductInfo) {
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog!!.dismiss()
        (activity as RSCartActivityV2?)!!.onProductAdded(p)
    }

    override fun onItemSelected(p: ProductInfo) {
        openProductDetails(p)
    }

    /**
     * Forwards the id and product to the host's onProductRemoved after closing the dialog, with
     * the same host requirement as onAddToCart.
     */
    override fun onShareCode(id: String, product: ProductInfo) {
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog!!.dismiss()
        (activity as RSCartActivityV2?)!!.onProductRemoved(id, product)
    }

    /**
     * Reads the trimmed text live, so load-more pages follow whatever the field holds when the
     * user scrolls.
     */
    fun getQueryText() = searchInput!!.text.toString().trim { it <= ' ' }
}
