/*
 * Shows products eligible for an expiry return and lets the user pick rows and a reason, then
 * hands the picked rows to ExpiryReturnCompleteActivity. onCreate reads the search keys from the
 * intent. Every fetch passes buildRequestParams to the presenter, and its callbacks (showOptions,
 * setSearchTerm, setFilter, hideProgress) are posted to the main thread, where they feed
 * handleItemsResult or showError. Pages are requested three rows at a time and appended to one
 * adapter. Load-more, the request-more controls and a successful return each change pageIndex or
 * the date range before calling the presenter again. The adapter's selectedItems map holds the
 * selection; the toggles, selectSingleItem and the reason dialog change it, and openCompleteScreen
 * reads it.
 */
package com.ralrerix.sales_return.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.R
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.salesreturn.adapter.SalesReturnProductAdapter
import app.ui.binding.bindActivityViewLazy
import config.ConfigStore
import connectivity.NetworkUtils
import app.contract.list.FilterPanelView
import app.feedback.ToastHelper
import app.salesreturn.ReturnItemData
import app.salesreturn.ReturnNote
import app.returns.parser.ReturnResponseParser
import app.aldaria.ParamsListener
import app.aldaria.SrItemsPresenterImpl
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

/**
 * Implements FilterPanelView, so the presenter built from this instance drives the screen through
 * showOptions, setSearchTerm, setFilter, the progress callbacks, getPageCount and isEnabled.
 */
class ExpiryReturnDetailsActivity : BaseActivity(), FilterPanelView {
    companion object {
        private var TAG = "ExpiryReturnDetailsActivity"
    }

    private val toolbarView: Toolbar by bindActivityViewLazy(R.id.toolbar, this)
    private val progressBarView: ProgressBar by bindActivityViewLazy(R.id.progressBar, this)
    private val recyclerView: LoadMoreRecyclerView by bindActivityViewLazy(R.id.rvSalesReturn, this)
    private val btnContinue: Button by bindActivityViewLazy(R.id.btnContinue, this)
    private val tvAllReason: TextView by bindActivityViewLazy(R.id.tvAllReason, this)
    private val tvErrorMsg: TextView by bindActivityViewLazy(R.id.tvErrorMsg, this)
    private val ibFullReturn: ImageButton by bindActivityViewLazy(R.id.ibFullReturn, this)
    private val ibAllCheckBox: ImageButton by bindActivityViewLazy(R.id.ibAllCheckBox, this)
    private val llFullReturn: LinearLayout by bindActivityViewLazy(R.id.llFullReturn, this)
    private val llAllSelect: LinearLayout by bindActivityViewLazy(R.id.llAllSelect, this)
    private val llReasons: LinearLayout by bindActivityViewLazy(R.id.llReasons, this)
    private val llRequestMoreCenter: LinearLayout by bindActivityViewLazy(R.id.llRequestMoreCenter, this)
    private val btnRequestCenter: Button by bindActivityViewLazy(R.id.btnRequestCenter, this)
    private val llRequestMore: LinearLayout by bindActivityViewLazy(R.id.llRequestMore, this)
    private val tvRequestMore: TextView by bindActivityViewLazy(R.id.tvRequestMore, this)
    private val tvSearchMsg: TextView by bindActivityViewLazy(R.id.tvSearchMsg, this)

    /**
     * Search keys from the intent. Apart from panIndiaUser, each one becomes an empty string when
     * the extra has no value, and buildRequestParams maps null to an empty string as well.
     */
    private var orderId: String? = null
    private var invoiceId: String? = null
    private var productId: String? = null
    private var productName: String? = null
    /**
     * Dates are held as dd-MM-yyyy text; setDateRange rewrites both, and buildRequestParams
     * converts them for the request.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var panIndiaUser: String? = null

    /**
     * Reason code picked in the all-rows reason dialog. When it is empty, openCompleteScreen sends
     * the first selected item's order number instead.
     */
    private var fullReturnReason: String = ""
    /**
     * Holds the last value received through setFilter.
     */
    private var fullReturnFlag: String = "0"

    /**
     * Presenter callbacks are posted through this handler so that view changes run on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private lateinit var presenter: ParamsListener

    /**
     * Buffer for the rows handed to the next screen. collectSelectedItems appends to it, so it
     * must be cleared before each collection.
     */
    private var selectedItems: ArrayList<ReturnItemData>? = null
    private var adapter: SalesReturnProductAdapter? = null
    /**
     * True only while full-return mode is on. toggleFullReturn sets it, and toggleSelectAll clears
     * it when it switches to plain select-all.
     */
    private var allItemsSelected = false
    /**
     * When true, onBackPressed shows a wait toast instead of leaving the screen.
     */
    private var busy = false
    private var reasonList: ArrayList<ReturnNote>? = null
    private var amountExemptReasons: ArrayList<ReturnNote>? = null

    // Pagination
    private var pageIndex: Int = 1
    /**
     * Sent as RecordPerPage with every request.
     */
    private val pageSize: Int = 3
    /**
     * Cleared once a later page comes back empty, after which load-more only closes its footer.
     * tvRequestMore and a successful return set it back to true.
     */
    private var hasMorePages = true

    /**
     * The order is fixed: the presenter and the buffer must exist before setupViews triggers the
     * first fetch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_returning_products)

        presenter = SrItemsPresenterImpl(this)
        selectedItems = ArrayList()

        val intent = intent

        // A missing or empty extra becomes "", so later checks only need AppUtils.hasValue.
        orderId = if (AppUtils.hasValue(intent.getStringExtra("ORDER_ID")))
            intent.getStringExtra("ORDER_ID") else ""
        invoiceId = if (AppUtils.hasValue(intent.getStringExtra("INVOICE_ID")))
            intent.getStringExtra("INVOICE_ID") else ""
        productId = if (AppUtils.hasValue(intent.getStringExtra("PRODUCT")))
            intent.getStringExtra("PRODUCT") else ""
        productName = if (AppUtils.hasValue(intent.getStringExtra("PRODUCT_NAME")))
            intent.getStringExtra("PRODUCT_NAME") else ""
        startDate = if (AppUtils.hasValue(intent.getStringExtra("StartDate")))
            intent.getStringExtra("StartDate") else ""
        endDate = if (AppUtils.hasValue(intent.getStringExtra("EndDate")))
            intent.getStringExtra("EndDate") else ""
        panIndiaUser = intent.getStringExtra("isPanIndiaUser")

        // A search needs at least a product name, order id or invoice id; a product id alone
        // closes the screen at once.
        if (!AppUtils.hasValue(productName) && !AppUtils.hasValue(orderId) && !AppUtils.hasValue(invoiceId)) {
            finish()
            return
        }

        setupToolbar()
        setupViews()
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbarView)
        // Relies on setSupportActionBar above having installed the toolbar; otherwise
        // supportActionBar would be null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = getString(R.string.expiry_return)
    }

    /**
     * Starts with the selection controls hidden and the all-rows reason label disabled.
     * handleItemsResult reveals them once rows arrive.
     */
    private fun setupViews() {
        ibAllCheckBox.setImageResource(R.drawable.vg_checkno_blue)
        setContinueEnabled(false)
        llAllSelect.visibility = View.INVISIBLE
        llReasons.visibility = View.INVISIBLE
        progressBarView.visibility = View.GONE
        btnContinue.visibility = View.GONE

        ibFullReturn.setOnClickListener { toggleFullReturn() }
        ibAllCheckBox.setOnClickListener { toggleSelectAll() }
        btnContinue.setOnClickListener { openCompleteScreen() }
        // Reason options come from the cached config entry. amountExemptReasons is the list that
        // handleItemsResult attaches to every fetched row.
        reasonList = ReturnResponseParser.INSTANCE.parseKeyValueItems(ConfigStore.getConfigData(this, "List_sr_reason_expiry"))
        amountExemptReasons = ReturnResponseParser.INSTANCE.parseKeyValueItems(ConfigStore.getConfigData(this, "List_sr_reason_expiry"))

        // Centre request-more control: restarts at page 1 and moves the date window 180 days
        // further back. setDateRange(false) does this only when startDate has a value.
        btnRequestCenter.setOnClickListener {
            pageIndex = 1
            setDateRange(false)
            presenter.onParamsReady(buildRequestParams())
        }

        // Bottom request-more control: same as the centre one, but it also hides itself and
        // re-enables paging, which ends when an empty later page arrives.
        tvRequestMore.setOnClickListener {
            llRequestMore.visibility = View.GONE
            pageIndex = 1
            setDateRange(false)
            hasMorePages = true
            presenter.onParamsReady(buildRequestParams())
        }

        // First fetch. It uses the intent's date range unchanged, at page 1.
        presenter.onParamsReady(buildRequestParams())
    }

    /**
     * Only items is used. The reason lists passed in are ignored, and the activity's own lists
     * from setupViews are used instead.
     */
    override fun showOptions(items: List<ReturnItemData>, reasonList: List<String>, amountExemptReasons: List<String>) {
        if (isFinishing) return
        mainHandler.post { handleItemsResult(items, this) }
    }

    /**
     * Handles one page of results. An empty page either offers to search an older date range
     * (product-name search) or ends paging. A non-empty page creates or extends the adapter and
     * then sets which selection controls are shown.
     */
    private fun handleItemsResult(items: List<ReturnItemData>, ctx: ExpiryReturnDetailsActivity) {
        if (items.isEmpty()) {
            LogUtil.logError("pageIndex " + pageIndex + " - " + AppUtils.hasValue(productName))
            // Empty first page on a product-name search: shows the centre prompt when no rows
            // exist yet, otherwise the bottom one. The message names the date range that was
            // searched. The early return keeps hasMorePages unchanged.
            if (AppUtils.hasValue(productName)) {
                if (pageIndex == 1) {
                    if (adapter != null) {
                        val itemTotal = if (adapter != null) adapter!!.itemCount else 0
                        if (itemTotal > 0) {
                            llRequestMoreCenter.visibility = View.GONE
                            llRequestMore.visibility = View.VISIBLE
                        } else {
                            llRequestMoreCenter.visibility = View.VISIBLE
                            llRequestMore.visibility = View.GONE
                        }
                    } else {
                        llRequestMoreCenter.visibility = View.VISIBLE
                        llRequestMore.visibility = View.GONE
                    }
                    tvSearchMsg.text = getString(R.string.lbl_sr_prod_search_1, startDate, endDate)
                    return
                } else {
                    llRequestMoreCenter.visibility = View.GONE
                    llRequestMore.visibility = View.VISIBLE
                }
            } else {
                LogUtil.logError(" pageIndex " + pageIndex)
                // Any other search with nothing on the first page shows the no-data message in
                // place of the list.
                if (pageIndex <= 1) {
                    recyclerView.visibility = View.GONE
                    val emptyMsg = getString(R.string.no_data_found)
                    tvErrorMsg.text = emptyMsg
                    tvErrorMsg.visibility = View.VISIBLE
                    return
                }
            }
            recyclerView.onLoadMoreComplete()
            hasMorePages = false
            return
        }

        // Attaches the configured reason list to every new row before the adapter sees it.
        for (itemData in items) itemData.setImages(amountExemptReasons)

        llRequestMoreCenter.visibility = View.GONE
        val current = adapter
        // The first page builds the adapter and installs the listeners once. Later pages only
        // append. Setting adapter to null in onActivityResult forces this branch to run again.
        if (current == null) {
            adapter = SalesReturnProductAdapter(this@ExpiryReturnDetailsActivity, items)
            recyclerView.setAdapter(adapter)
            recyclerView.setLayoutManager(LinearLayoutManager(this@ExpiryReturnDetailsActivity))
            recyclerView.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    // When offline, load-more does not request and only closes the footer, so
                    // pageIndex does not advance.
                    if (!isEnabled()) {
                        recyclerView.onLoadMoreComplete()
                        return
                    }
                    if (hasMorePages) {
                        // pageIndex is raised before building params, so the request asks for the
                        // next page. showError lowers it again if that request fails.
                        pageIndex++
                        presenter.onParamsReady(buildRequestParams())
                    } else {
                        recyclerView.onLoadMoreComplete()
                    }
                }
            })
            recyclerView.setOnRecyclerViewScrollListener(object : LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        CommonUtils.hideKeyboardFromFocus(this@ExpiryReturnDetailsActivity)
                }
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            })
        } else {
            current.addItems(items)
            recyclerView.setItemCount(adapter!!.itemCount)
            recyclerView.onLoadMoreComplete()
            // The adapter's searchQuery is "1" while select-all is on. Toggling again here
            // normally selects every row, including the appended ones, because the selection count
            // no longer matches the row count.
            if ("1" == adapter!!.searchQuery) {
                toggleSelectAll()
            }
        }

        tvErrorMsg.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        btnContinue.visibility = View.VISIBLE
        setContinueEnabled(false)

        // Continue and the bulk controls are shown only when at least one row has a positive unit
        // count and thumbnailUrl.
        if (hasValidSelection()) {
            llReasons.visibility = View.VISIBLE
            llAllSelect.visibility = View.VISIBLE
            btnContinue.visibility = View.VISIBLE
        } else {
            llReasons.visibility = View.GONE
            llAllSelect.visibility = View.GONE
            btnContinue.visibility = View.GONE
        }

        // The all-rows dialog offers the reasons of the first row of this page. Each new page
        // rebinds the listener.
        tvAllReason.setOnClickListener { showReasonDialog(items[0]) }

        // This block runs last, so on an order search it overrides the reason and select-all
        // visibility set above.
        if (AppUtils.hasValue(orderId)) {
            adapter!!.isOrderSearch = true
            llReasons.visibility = View.VISIBLE
            llAllSelect.visibility = View.VISIBLE
        } else {
            adapter!!.isOrderSearch = false
            llReasons.visibility = View.GONE
            llAllSelect.visibility = View.GONE
        }
    }

    /**
     * A row counts only when both its unitCount and thumbnailUrl parse as positive numbers.
     * collectSelectedItems uses the same test.
     */
    private fun hasValidSelection(): Boolean {
        for (item in adapter!!.displayItems) {
            if (AppUtils.isPositiveNumber("" + item.unitCount) && AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                return true
            }
        }
        return false
    }

    /**
     * Lists the reason texts of the given row. A tap finds the note whose text matches, ignoring
     * case, stores its code in fullReturnReason and applies its text to every row through the
     * adapter.
     */
    private fun showReasonDialog(item: ReturnItemData) {
        val reasons = item.getImages()
        val returnReasons = item.items
        if (reasons == null && returnReasons == null) return
        val alertDialogBuilder = AlertDialog.Builder(this@ExpiryReturnDetailsActivity)
        alertDialogBuilder.setTitle(getString(R.string.select_reason_all))
        val reasonStr = ArrayList<String>()
        for (i in reasons!!.indices) reasonStr.add(reasons[i].reasonText!!)
        val reasonArray = reasonStr.toTypedArray()
        alertDialogBuilder.setItems(reasonArray) { _, which ->
            for (note in reasons) {
                if (note.reasonText.equals(reasonArray[which], ignoreCase = true)) {
                    fullReturnReason = note.reasonCode!!
                    tvAllReason.text = note.reasonText
                    adapter!!.applyReasonToAll(note.reasonText!!)
                    break
                }
            }
        }
        val alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Builds a fresh map on each call from the shared base params plus this screen's fixed group
     * keys. It reads the current pageIndex and date range, so callers update those first. For
     * example, after one load-more PageNo is "2" and RecordPerPage is "3".
     */
    private fun buildRequestParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "Salesreturn_itemwise_expiry"
        params["Section"] = "listdata"
        params["CustUserId"] = AppConstants.getUserId(this)
        params["ProductId"] = productId ?: ""
        params["ProductName"] = productName ?: ""
        params["PurchaseInvNo"] = invoiceId ?: ""
        params["OrderId"] = orderId ?: ""
        params["SearchFilterStartDate"] = AppUtils.ChangeDateFormatToMMDDYYYYNoTimeV2(startDate)
        params["SearchFilterEndDate"] = AppUtils.ChangeDateFormatToMMDDYYYYNoTimeV2(endDate)
        params["PageNo"] = "" + pageIndex
        params["RecordPerPage"] = "" + pageSize
        params["isExpiryReturn"] = "Y"
        return params
    }

    /**
     * Walks the adapter's selection map and keeps the entries that pass the same positive-number
     * test as hasValidSelection. It appends to the shared buffer and returns it, without clearing.
     */
    private fun collectSelectedItems(): ArrayList<ReturnItemData>? {
        for ((_, value) in adapter!!.selectedItems) {
            val item = value
            if (AppUtils.isPositiveNumber("" + item.unitCount) &&
                AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                selectedItems!!.add(item)
            }
        }
        return selectedItems
    }

    /**
     * Leaves the given row as the only selection: first it drops the key of every displayed row,
     * then it stores the given row under its brand text.
     */
    fun selectSingleItem(itm: ReturnItemData) {
        LogUtil.logError("selectionSingleItem item " + itm.getBrand())
        if (!adapter!!.selectedItems.isEmpty()) {
            for (vgNoteData in adapter!!.displayItems) {
                adapter!!.selectedItems.remove(vgNoteData.getBrand())
            }
        }
        adapter!!.selectedItems.put(itm.getBrand().toString(), itm)
    }

    /**
     * Switches full-return mode. If the mode is on and every row is selected, it clears the
     * selection and the adapter's status filter. Otherwise it selects all rows, sets each amount
     * to its unit count and takes score and note from the row's first reason entry. In both cases
     * it resets the select-all icon and search query.
     */
    private fun toggleFullReturn() {
        if (adapter == null) return
        ibAllCheckBox.setImageResource(R.drawable.vg_checkno_blue)
        adapter!!.updateSearchQuery("0")
        LogUtil.logError("modifyFullReturn adapter.selectedItem.size() " + adapter!!.selectedItems.size + " - SRItems " + adapter!!.itemCount)
        // Both conditions must hold. If more rows were loaded since selecting, the counts differ
        // and the else branch selects everything again, adding the new rows.
        if (allItemsSelected && adapter!!.selectedItems.size == adapter!!.itemCount) {
            for (vgNoteData in adapter!!.displayItems) {
                adapter!!.selectedItems.remove(vgNoteData.getBrand())
            }
            adapter!!.updateStatusFilter("0")
            allItemsSelected = false
            ibFullReturn.setImageResource(R.drawable.vg_checkno_blue)
            setContinueEnabled(false)
        } else {
            for (item in adapter!!.displayItems) {
                item.amount = item.unitCount
                item.score = item.items[0].reasonCode.toString()
                item.note = item.items[0].reasonText
                adapter!!.selectedItems.put(item.getBrand().toString(), item)
            }
            adapter!!.updateStatusFilter("1")
            allItemsSelected = true
            ibFullReturn.setImageResource(R.drawable.vg_checkok_blue)
            setContinueEnabled(true)
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Switches plain select-all and always turns full-return mode off. Coming from full-return
     * mode it keeps every row selected and only changes mode. Otherwise it clears the selection
     * when every row is selected, and selects all when not.
     */
    private fun toggleSelectAll() {
        ibFullReturn.setImageResource(R.drawable.vg_checkno_blue)
        adapter!!.updateStatusFilter("0")
        // allItemsSelected is true here only because full-return mode was on. This branch moves
        // the selection to select-all, where searchQuery "1" marks the state.
        if (allItemsSelected) {
            for (item in adapter!!.displayItems) {
                item.amount = item.unitCount
                item.score = item.items[0].reasonCode.toString()
                item.note = item.items[0].reasonText
                adapter!!.selectedItems.put(item.getBrand().toString(), item)
            }
            adapter!!.updateSearchQuery("1")
            allItemsSelected = false
            setContinueEnabled(true)
            ibAllCheckBox.setImageResource(R.drawable.vg_checkok_blue)
        } else {
            LogUtil.logError("adapter.selectedItem.size() " + adapter!!.selectedItems.size + " - SRItems " + adapter!!.itemCount)
            if (adapter!!.selectedItems.size == adapter!!.itemCount) {
                for (vgNoteData in adapter!!.displayItems) {
                    adapter!!.selectedItems.remove(vgNoteData.getBrand())
                }
                adapter!!.updateSearchQuery("0")
                setContinueEnabled(false)
                ibAllCheckBox.setImageResource(R.drawable.vg_checkno_blue)
            } else {
                for (item in adapter!!.displayItems) {
                    item.amount = item.unitCount
                    item.score = item.items[0].reasonCode.toString()
                    item.note = item.items[0].reasonText
                    adapter!!.selectedItems.put(item.getBrand().toString(), item)
                }
                adapter!!.updateSearchQuery("1")
                setContinueEnabled(true)
                ibAllCheckBox.setImageResource(R.drawable.vg_checkok_blue)
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Sets the select-all icon and the reason label from whether the selection map holds as many
     * entries as the adapter has rows.
     */
    fun updateCheckAllState() {
        if (adapter!!.selectedItems.size == adapter!!.itemCount) {
            setContinueEnabled(true)
            ibAllCheckBox.setImageResource(R.drawable.vg_checkok_blue)
        } else {
            setContinueEnabled(false)
            ibAllCheckBox.setImageResource(R.drawable.vg_checkno_blue)
        }
    }

    /**
     * Affects only the all-rows reason label, through its colour and clickability. The Continue
     * button's visibility is set elsewhere.
     */
    private fun setContinueEnabled(enabled: Boolean) {
        if (enabled) {
            tvAllReason.setTextColor(resources.getColor(R.color.light_bg_dark_primary_text))
            tvAllReason.isClickable = true
        } else {
            tvAllReason.setTextColor(resources.getColor(R.color.light_bg_dark_disabled_text))
            tvAllReason.isClickable = false
        }
    }

    /**
     * Posted, so it may be called from any thread.
     */
    override fun hideProgress() {
        if (isFinishing) return
        mainHandler.post { progressBarView.visibility = View.GONE }
    }

    /**
     * Not posted: it changes the view directly, so callers must be on the main thread.
     */
    override fun showProgress() {
        if (isFinishing) return
        progressBarView.visibility = View.VISIBLE
    }

    override fun setSearchTerm(error: String) {
        if (isFinishing) return
        mainHandler.post { showError(error, this) }
    }

    /**
     * Lets the presenter read the page currently requested.
     */
    override fun getPageCount(): Int = pageIndex

    /**
     * Shows a load failure: on later pages only ends the loading footer, on the first page
     * shows the message (or a default one) in place of the list and as a toast.
     */
    private fun showError(error: String, activity: ExpiryReturnDetailsActivity) {
        // On a later page, pageIndex is lowered again so the next load-more retries the page that
        // failed.
        if (activity.pageIndex > 1) {
            activity.pageIndex--
            activity.recyclerView.onLoadMoreComplete()
        } else {
            activity.recyclerView.visibility = View.GONE
            var message = error
            if (!AppUtils.hasValue(message)) {
                message = activity.getString(R.string.no_data_found)
            }
            activity.tvErrorMsg.text = message
            activity.tvErrorMsg.visibility = View.VISIBLE
            ToastHelper.showCenterToastLong(activity, message)
        }
    }

    /**
     * Clears the buffer before collecting so that rows are not repeated, then opens the completion
     * screen only when the selection map has entries and at least one of them passes the
     * positive-number test.
     */
    private fun openCompleteScreen() {
        selectedItems!!.clear()
        selectedItems = collectSelectedItems()
        if (adapter!!.selectedItems.size > 0 && selectedItems != null && !selectedItems!!.isEmpty()) {
            val intent = Intent(this, ExpiryReturnCompleteActivity::class.java)
            intent.putExtra("isPanIndiaUser", panIndiaUser)
            intent.putExtra("ORDER_ID", orderId)
            intent.putExtra("INVOICE_ID", invoiceId)
            intent.putExtra("SELECTED_ITEMS", selectedItems)
            intent.putExtra("allItemSelection", allItemsSelected)
            intent.putExtra(
                "srFullReason",
                if (AppUtils.hasValue(fullReturnReason)) fullReturnReason
                else selectedItems!![0].getOrderNo()
            )
            // Request code 0 is the code that onActivityResult checks.
            startActivityForResult(intent, 0)
        } else {
            ToastHelper.showCenterToastLong(this@ExpiryReturnDetailsActivity, getString(R.string.sr_select_error))
        }
    }

    /**
     * Posted to the main thread. A value of "1", ignoring case, shows the full-return row; any
     * other value hides it.
     */
    override fun setFilter(value: String) {
        mainHandler.post { updateFullReturnVisibility(this, value) }
    }

    private fun updateFullReturnVisibility(ctx: ExpiryReturnDetailsActivity, value: String) {
        ctx.fullReturnFlag = value
        val visible = "1".equals(value, ignoreCase = true)
        ctx.llFullReturn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A result code of 123 with STATUS "success" resets the selection controls and discards the
     * adapter. It then reloads page 1 for the 180 days up to today, so the list is rebuilt from
     * scratch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (requestCode == 0) {
            if (123 == resultCode) {
                val status = data.getStringExtra("STATUS")
                if ("success".equals(status, ignoreCase = true)) {
                    llAllSelect.visibility = View.INVISIBLE
                    llReasons.visibility = View.INVISIBLE
                    setContinueEnabled(false)
                    ibAllCheckBox.setImageResource(R.drawable.vg_checkno_blue)
                    for (vgNoteData in adapter!!.displayItems) {
                        adapter!!.selectedItems.remove(vgNoteData.getBrand())
                    }
                    // With adapter null, the next handleItemsResult builds a new adapter instead
                    // of appending to the old rows.
                    if (adapter != null) adapter = null
                    pageIndex = 1
                    setDateRange(true)
                    hasMorePages = true
                    presenter.onParamsReady(buildRequestParams())
                }
            }
        }
    }

    override fun onBackPressed() {
        if (busy) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        super.onBackPressed()
    }

    /**
     * Computes a 180-day window, which is 15,552,000,000 ms. With fromToday it ends today.
     * Otherwise the new window ends at the old startDate, so repeated calls step back 180 days at
     * a time. With no startDate nothing changes.
     */
    private fun setDateRange(fromToday: Boolean) {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        var date: Date? = null
        if (fromToday) {
            endDate = sdf.format(Calendar.getInstance().time)
            try {
                date = sdf.parse(endDate!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val dateStartSrDays: Long = 180L * 24 * 60 * 60 * 1000
            // date stays null if parsing fails, so a successful parse is needed here.
            val sdd = date!!.time - dateStartSrDays
            startDate = sdf.format(Date(sdd))
        } else if (AppUtils.hasValue(startDate)) {
            endDate = startDate
            try {
                date = sdf.parse(endDate!!)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val dateStartSrDays: Long = 180L * 24 * 60 * 60 * 1000
            val sdd = date!!.time - dateStartSrDays
            startDate = sdf.format(Date(sdd))
        } else {
            return
        }
        LogUtil.logFailure("dateInString - $startDate**$endDate")
    }

    /**
     * Load-more uses this to skip paging when no network is available.
     */
    override fun isEnabled(): Boolean = NetworkUtils.isNetworkAvailable(this)

    /**
     * Routes the toolbar's up arrow through onBackPressed, so the busy check applies to it as
     * well.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
