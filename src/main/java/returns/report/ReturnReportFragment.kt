/*
 * Shows a paged list of sales returns for a date window and pulls further pages as the list
 * scrolls. ReturnStatusPresenter reads the request values back through this fragment's getters and
 * sends results to showProducts. onCreate must run first: it sets the window span and the initial
 * range and creates the presenter, and then onViewCreated reads the arguments and makes the first
 * fetch. The first non-empty batch builds the adapter, and later batches are appended to it. Both
 * retry controls move the window one span further back and restart at page 1.
 */
package returns.report

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrerix.R
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.sales_return.ui.activity.ReturnHistoryActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.config2.ConfigFragment
import app.contract.list.ProductListView
import app.aldaria.ReturnStatusContract
import app.aldaria.ReturnStatusPresenter
import app.salesreturn.SalesReturnOrderItem
import app.model2.OrderAddress
import app.salesreturn.adapter.ReturnHistoryAdapter2
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import app.ui.binding.requireView
import config.ConfigStore
import connectivity.NetworkUtils

class ReturnReportFragment : ConfigFragment(), ProductListView {

    /**
     * Bound in onCreateView; all of these stay null until then.
     */
    private var recyclerView: LoadMoreRecyclerView? = null
    private var progressBar: ProgressBar? = null
    private var requestMoreCenter: LinearLayout? = null
    private var informMessage: TextView? = null
    private var requestCenterButton: Button? = null
    private var requestMoreLayout: LinearLayout? = null
    private var requestMoreText: TextView? = null

    /**
     * The presenter reads the request values through these getters. The return-type flag carries returnType,
     * subtitle carries categoryId, category name carries fromDate, and query carries toDate. Each
     * falls back to an empty string until it is set.
     */
    override fun getReturnTypeFlag(): String {
        return returnType ?: ""
    }

    override fun getSubtitle(): String {
        return categoryId ?: ""
    }

    override fun getCategoryName(): String {
        return fromDate ?: ""
    }

    override fun getQuery(): String {
        return toDate ?: ""
    }

    override fun getPageCount(): Int {
        return page
    }

    override fun getCurrentPage(): Int {
        return 50
    }

    /**
     * Assigned in onCreate; calling fetchStatusWiseList before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ReturnStatusContract
    /**
     * One-based page number sent through getPageCount. Both retry controls reset it to 1, and
     * scrolling to the end raises it.
     */
    private var page = 1

    /**
     * UI changes from presenter callbacks are posted to the main looper, so they run on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * categoryId and returnType come from the fragment arguments; toDate and fromDate are
     * MM-dd-yyyy strings written by updateDateRange.
     */
    private var categoryId: String? = null
    private var returnType: String? = null
    private var toDate: String? = null
    private var fromDate: String? = null
    /**
     * Stays null until the first non-empty batch arrives; whether it is null decides between
     * building the list and appending to it.
     */
    private var adapter: ReturnHistoryAdapter2? = null

    override fun getHeaders(): Map<String, String> {
        return AppConstants.buildRequestParams(context)
    }

    override fun getUserId(): String {
        return AppConstants.getUserId(context!!)
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.checkNetwork(context)
    }

    override fun showToast(res: Int) {
        handler.post {
            // Skips the toast if the fragment has already lost its context by the time the post
            // runs.
            val ctx = context ?: return@post
            ToastHelper.showShortToast(ctx, ctx.getString(res))
        }
    }

    override fun showError(msg: String) {
        handler.post {
            ToastHelper.showShortToast(context, msg)
        }
    }

    override fun showProgress() {
        // Unlike hideProgress, this is not posted, so the view changes at once on the calling
        // thread.
        progressBar!!.visibility = (View.VISIBLE)
    }

    override fun hideProgress() {
        handler.post {
            progressBar!!.visibility = (View.GONE)
        }
    }

    override fun showBanners(banners: List<OrderAddress>) {
    }

    override fun showProducts(products: List<SalesReturnOrderItem>) {
        handler.post {
            // An empty first page with nothing loaded shows the centered message naming the
            // window's start and end dates. An empty later page, such as page 3, shows the
            // request-more bar and stops further paging.
            if (products.isEmpty()) {
                if (page == 1) {
                    if (adapter == null || (adapter?.itemCount ?: 0) <= 0) {
                        requestMoreCenter?.visibility = View.VISIBLE
                        informMessage?.text = context?.getString(
                            R.string.sr_data_not_found_in_range,
                            AppUtils.formatUsDate(getCategoryName()),
                            AppUtils.formatUsDate(getQuery())
                        )
                    } else {
                        requestMoreCenter?.visibility = View.GONE
                    }
                    requestMoreLayout?.visibility = (View.GONE)
                } else {
                    requestMoreCenter?.visibility = View.GONE
                    requestMoreLayout?.visibility = (View.VISIBLE)
                    recyclerView?.setLoaded()
                    canLoadMore = false
                }
                return@post
            }
            requestMoreCenter?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // The layout manager, the divider and the load-more listener are set up only here,
            // once, so later batches do not add another divider.
            if (adapter == null) {
                val context = getContext() ?: return@post
                adapter = ReturnHistoryAdapter2(
                    context,
                    products,
                    object : ReturnHistoryAdapter2.DownloadListener {
                        // Requires the host activity to be ReturnHistoryActivity; any other host
                        // makes this cast throw ClassCastException.
                        override fun onDownloadRequested(str: String?) {
                            (activity as ReturnHistoryActivity).downloadReport(str)
                        }
                    })
                recyclerView?.adapter = adapter
                recyclerView?.layoutManager = (LinearLayoutManager(context))
                recyclerView?.addItemDecoration(DividerItemDecoration(context))
                recyclerView?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                    override fun onLoadMore() {
                        // When offline, the loading state is released so that a later scroll can
                        // try again.
                        if (!isNetworkAvailable()) {
                            recyclerView?.setLoaded()
                            return
                        }
                        if (canLoadMore) {
                            // The page is raised before the fetch so the presenter reads the next
                            // page number through getPageCount.
                            page++
                            autoLoad = false
                            presenter.fetchStatusWiseList()
                        } else {
                            recyclerView?.setLoaded()
                        }
                    }
                })
            } else {
                adapter?.addItems(products)
                LogUtil.logError("adapter.itemCount " + adapter?.itemCount)
                // Passes the new total to the recycler and clears its loading flag.
                recyclerView?.setItemCount(adapter?.itemCount ?: 0)
                recyclerView?.setLoaded()
            }
        }
    }

    /**
     * Cleared when a later page comes back empty. Only the request-more text sets it back to true.
     */
    private var canLoadMore = true
    private var autoLoad = true
    private var monthOffsetMillis = 1L;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or empty config value falls back to "6". A non-numeric value makes toLong
        // throw NumberFormatException.
        val value: String = if (AppUtils.hasValue(ConfigStore.getConfigData(context, "ReturnReportFilterMonth"))) {
            ConfigStore.getConfigData(context, "ReturnReportFilterMonth")
        } else {
            "6"
        }

        val monthOffsetDays = value.toLong()
        LogUtil.logError("ReturnReportFilterMonth-> ${monthOffsetDays}")
        // 30 days in milliseconds
        LogUtil.logError("ReturnReportFilterMonth-> ${2592000000L}")
        // Each unit counts as 30 days. For example, "6" gives 6 × 2592000000 = 15552000000 ms, a
        // 180-day window.
        monthOffsetMillis = monthOffsetDays * 2592000000L
        LogUtil.logError("ReturnReportFilterMonth-> ${monthOffsetMillis}")

        // The range has to exist before onViewCreated makes its first fetch.
        updateDateRange(true)
        presenter = ReturnStatusPresenter(this)
    }

    /**
     * With [idSecondOrReturn] true the range ends today; otherwise it is moved back so that it
     * ends at the previous start date. The start date lies [monthOffsetMillis] before the end date.
     */
    private fun updateDateRange(idSecondOrReturn: Boolean) {
        val sdf = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
        var to: Date? = null

        if (idSecondOrReturn) {
            val currentDate = Calendar.getInstance().time
            toDate = sdf.format(currentDate)
            try {
                // Parsing the formatted string back drops the time of day, so the window starts at
                // midnight of today.
                to = sdf.parse(toDate!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val fromTime: Long = to!!.time - monthOffsetMillis
            val fDate = Date(fromTime)
            fromDate = sdf.format(fDate)
        } else if (AppUtils.hasValue(fromDate)) {
            val fTemp: String = fromDate!!
            toDate = fTemp
            try {
                to = sdf.parse(fTemp)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val fromTime: Long = to!!.time - monthOffsetMillis
            val fDate = Date(fromTime)
            fromDate = sdf.format(fDate)
        } else {
            // With no start date there is nothing to move back from, so the range stays as it is.
            return
        }
        LogUtil.logFailure("dateInString - $fromDate**$toDate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_list_w_o_cart_footer, null)

        recyclerView = view.findViewById(R.id.rvList)
        progressBar = view.findViewById(R.id.pb)
        requestMoreCenter = requireView(R.id.llRequestMoreCenter, view) as LinearLayout
        informMessage = requireView(R.id.tvInformMsg, view) as TextView
        requestCenterButton = requireView(R.id.btnRequestCenter, view) as Button
        requestMoreLayout = requireView(R.id.llRequestMore, view) as LinearLayout
        requestMoreText = requireView(R.id.tvRequestMore, view) as TextView

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both keys must have been set by newInstance; a fragment created without arguments throws
        // here.
        categoryId = arguments!!.getString("arg_category_id")
        returnType = arguments!!.getString("arg_return_type")

        // Unlike the request-more text, this button leaves canLoadMore as it was.
        requestCenterButton?.setOnClickListener {
            page = 1
            updateDateRange(false)
            autoLoad = false
            presenter.fetchStatusWiseList()
        }
        requestMoreText?.setOnClickListener {
            requestMoreLayout?.visibility = (View.GONE)
            page = 1
            updateDateRange(false)
            autoLoad = false
            canLoadMore = true
            presenter.fetchStatusWiseList()
        }
        // The first fetch uses the range computed in onCreate.
        presenter.fetchStatusWiseList()
    }



    companion object {
        /**
         * The argument keys match the ones read in onViewCreated.
         */
        fun newInstance(position: Int, statusId: String, returnType: String): ReturnReportFragment {
            val args = Bundle()
            args.putInt("arg_position", position)
            args.putString("arg_category_id", statusId)
            args.putString("arg_return_type", returnType)
            val fragment = ReturnReportFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * These contract methods only forward to the fragment's own progress, toast and network
     * methods.
     */
    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    override fun showProgressDialog() = showProgress()

    override fun hideProgressDialog() = hideProgress()

    override fun showMessage(messageResId: Int) = showToast(messageResId)

    override fun showMessageResId(messageResId: Int) = showToast(messageResId)

    override fun isNetworkConnected(): Boolean = isNetworkAvailable()

    /**
     * Uses requireContext, so this throws once the fragment is detached, whereas getHeaders passes
     * the nullable context.
     */
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(requireContext())

    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(requireContext())

    override fun getCustomerId(): String = AppConstants.getUserId(requireContext())
}
