/*
 * Shows the returnable items for one order, invoice or product and lets the user choose items,
 * quantities and reasons before moving on to SRCompleteActivity. buildParams builds each page
 * request and hands it to presenter.onParamsReady. The presenter answers through showOptions,
 * setSearchTerm, showProgress and hideProgress, and renderItems either creates the adapter or
 * appends a page to it. The selection lives in adapter.selectedItems, keyed by each item's brand
 * as a string, with two modes held in the adapter as "0"/"1" flags: fullReturn and allBoxChecked.
 * The activity keeps the matching reasons in srFullReasonId, reasonId and reasonText. The image
 * database is opened in onCreate because openSRCompleteActivity reads it later, and a successful
 * completion result clears the screen and reloads it.
 */
package com.ralrerix.sales_return.ui.activity

import app.salesreturn.adapter.ReturnProductAdapter
import webengage.WebEngageEvents
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReturnProductsBinding
import com.ralrerix.R
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView
import com.ralrerix.rs_base_ui.activity.BaseActivity
import config.ConfigStore
import connectivity.NetworkUtils
import app.contract.list.FilterPanelView
import app.feedback.ToastHelper
import helper.AmountLimitHelper
import app.returns.parser.ReturnResponseParser
import app.salesreturn.ReturnImageStore
import app.salesreturn.ReturnItemData
import app.salesreturn.ReturnNote
import app.aldaria.ParamsListener
import app.aldaria.SrItemsPresenterImpl
import app.util.CommonUtils
import app.util.LogUtil
import app.util.AppConstants
import app.util.AppUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Presenter callbacks can arrive off the main thread, so showOptions, setSearchTerm, setFilter and
 * hideProgress post their view work through handler, while showProgress touches the view directly.
 */
class SROrderDetailsActivity : BaseActivity(), FilterPanelView {

    private var binding: ReturnProductsBinding? = null
    private var presenter: ParamsListener? = null
    /**
     * Stays null until the first non-empty page arrives, and is set back to null after a completed
     * return so that the next page builds a fresh adapter instead of appending.
     */
    private var adapter: ReturnProductAdapter? = null

    /**
     * While this is true, onBackPressed and the toolbar Up arrow are swallowed with a please-wait
     * toast.
     */
    private var isLoading: Boolean = false
    /**
     * Running total built by getSelectedItems from calculateItemAmount; openSRCompleteActivity
     * zeroes it, checks it against the returnable amount and forwards it as totalReturningAmount.
     */
    private var calculateAmount: Float = 0f
    private var orderId: String = ""
    private var invoiceId: String = ""
    private var productId: String = ""
    private var productName: String = ""
    /**
     * resetDateRange writes both dates as dd-MM-yyyy and parses startingDate with that pattern;
     * buildParams converts them before sending.
     */
    private var startingDate: String = ""
    private var endingDate: String = ""
    private var isPanIndiaUser: String = ""
    /**
     * Holds the last value received through setFilter.
     */
    private var allCheckedValue: String = "0"
    /**
     * Bound to the main looper so that presenter callbacks are moved onto the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var selectedItems: ArrayList<ReturnItemData> = ArrayList()
    /**
     * 1-based page sent as PageNo: onLoadMore increments it, setSearchTerm steps it back after a
     * failed later page, and every reload path resets it to 1.
     */
    private var pageIndex: Int = 1
    private val recordPerPage: Int = 3
    /**
     * Cleared when an empty later page arrives, after which scrolling to the end only stops the
     * load-more spinner until tvRequestMore or a completed return sets it again.
     */
    private var canLoadMore: Boolean = true
    private var reasonIds: List<String> = emptyList()
    /**
     * Row whose image upload was launched last, so that uploadLauncher can refresh that row when
     * the result returns.
     */
    private var selectedPosition: Int = -1
    /**
     * Reason codes from the presenter for which calculateItemAmount counts the item as zero.
     */
    private var emptyReasons: List<String> = emptyList()
    /**
     * Reason codes that require at least one stored image for the item before
     * openSRCompleteActivity lets the user continue.
     */
    private var imgPickingReasons: List<String> = emptyList()

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started.
     */
    private val uploadLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (Activity.RESULT_OK == result.resultCode) {
            // On RESULT_OK the "ID" extra, or "" when it is absent, goes to refreshItem for the
            // stored row; any other result code leaves the row as it is.
            val id = result.data?.getStringExtra("ID")
            adapter?.refreshItem(selectedPosition, id ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReturnProductsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Opened before any request, because openSRCompleteActivity later looks up stored image
        // paths per item.
        ReturnImageStore.instance.openDatabase(this)
        presenter = SrItemsPresenterImpl(this)

        // Missing extras become "", so later checks rely on isBlankValue and hasValue rather than
        // on null.
        orderId = intent.getStringExtra("ORDER_ID") ?: ""
        invoiceId = intent.getStringExtra("INVOICE_ID") ?: ""
        productId = intent.getStringExtra("PRODUCT") ?: ""
        productName = intent.getStringExtra("PRODUCT_NAME") ?: ""
        startingDate = intent.getStringExtra("StartDate") ?: ""
        endingDate = intent.getStringExtra("EndDate") ?: ""
        isPanIndiaUser = intent.getStringExtra("isPanIndiaUser") ?: ""
        // Without a product name, order id or invoice id there is nothing to query, so the screen
        // closes; the return stops onCreate from building the toolbar or sending a request after
        // finish.
        if (AppUtils.isBlankValue(productName) &&
            AppUtils.isBlankValue(orderId) && AppUtils.isBlankValue(
                invoiceId
            )
        ) {
            finish()
            return
        }

        setupToolbar()
        setupViews()
        WebEngageEvents.trackPageViewed(this, "Return Details Page")
    }

    /**
     * Routes the Up arrow through onBackPressed so the isLoading guard applies to it as well.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        if (isLoading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        super.onBackPressed()
    }

    /**
     * Only the SRCompleteActivity result (request code 0) with result code 123 and a STATUS of
     * "success", compared ignoring case, resets the screen; a null Intent is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        if (requestCode == 0 && 123 == resultCode &&
            ("success").equals(data.getStringExtra("STATUS"), true)
        ) {
            // The reset hides the select and reason rows, unticks both modes and clears every
            // stored reason, so the reloaded list starts with nothing selected.
            binding?.llAllSelect?.visibility = View.INVISIBLE
            binding?.llReasons?.visibility = View.INVISIBLE
            binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkno_blue)
            binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkno_blue)
            binding?.tvAllReason?.text = getString(R.string.select_reason_all)
            reasonId = ""
            reasonText = ""
            srFullReasonId = ""
            // Displayed items are removed from the selection by brand key before the adapter is
            // dropped.
            val items = adapter!!.displayedItems
            for (itm in items) {
                adapter!!.selectedItems.remove(itm.brand)
            }
            adapter = null
            // Rewinds to page 1 with a window that ends today, re-enables paging and requests
            // again; renderItems then builds a new adapter because adapter is null.
            pageIndex = 1
            resetDateRange(true)
            canLoadMore = true
            presenter?.onParamsReady(buildParams())
        }
    }

    /** Opens the image upload screen for a return line. */
    fun openUploadImage(invoiceItemId: String, itemInvoiceId: String, position: Int) {
        // The position is stored even when an id is blank, but the upload screen opens only when
        // both ids are present.
        selectedPosition = position
        if (!AppUtils.isBlankValue(invoiceItemId) && !AppUtils.isBlankValue(itemInvoiceId)) {
            val intent = Intent(this@SROrderDetailsActivity, UploadReturnImageActivity::class.java)
            intent.putExtra("INVOICE_ID", itemInvoiceId)
            intent.putExtra("PRODUCT_ID", invoiceItemId)
            uploadLauncher.launch(intent)
        }
    }

    /**
     * Removes every displayed item from the selection and then stores itm under its brand string,
     * so afterwards at most one displayed item is selected; entries whose keys are not among the
     * displayed items are left alone.
     */
    fun setSingleSelection(itm: ReturnItemData) {
        if (adapter!!.selectedItems.isNotEmpty()) {
            val items = adapter!!.displayedItems
            for (chk in items) {
                adapter!!.selectedItems.remove(chk.brand)
            }
        }
        adapter!!.selectedItems[itm.brand.toString()] = itm
        adapter?.notifyDataSetChanged()
    }

    override fun setFilter(value: String) {
        // Posted to the main thread: "1" shows the full-return row and any other value hides it.
        handler.post {
            allCheckedValue = value
            val shouldShow: Boolean = "1".equals(value, true)
            binding?.llFullReturn?.visibility = if (shouldShow) View.VISIBLE else View.GONE
        }
    }

    // --- Setup ---

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.lbl_req_return))
    }

    /**
     * The select and reason rows start invisible and Continue starts gone; renderItems reveals
     * them once rows arrive, and the first request for page 1 is sent here.
     */
    private fun setupViews() {
        binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkno_blue)
        binding?.llAllSelect?.visibility = View.INVISIBLE
        binding?.llReasons?.visibility = View.INVISIBLE
        binding?.progressBar?.visibility = View.GONE
        binding?.btnContinue?.visibility = View.GONE

        setupUiActions()
        presenter?.onParamsReady(buildParams())
    }

    private fun setupUiActions() {
        binding?.ibFullReturn?.setOnClickListener { toggleFullReturn() }

        binding?.ibAllCheckBox?.setOnClickListener { toggleAllItems() }

        binding?.btnContinue?.setOnClickListener { openSRCompleteActivity() }

        // The reason list is read from config and parsed once here; if it is null or empty,
        // showReason returns without opening a dialog.
        val availableReasons = ConfigStore.getConfigData(this, "List_sr_reason_normal")
        reasons = ReturnResponseParser.INSTANCE.parseKeyValueItems(availableReasons)

        // The shared reason picker opens only while full return or all-items mode is on.
        binding?.tvAllReason?.setOnClickListener {
            if ("1" == adapter?.fullReturn ||
                "1" == adapter?.allBoxChecked
            ) {
                showReason()
            }
        }

        // Moves the window back: the old start becomes the new end and the new start falls 180
        // days earlier, and paging restarts at page 1; canLoadMore is left as it was.
        binding?.btnRequestCenter?.setOnClickListener {
            pageIndex = 1
            resetDateRange(false)
            presenter?.onParamsReady(buildParams())
        }

        // Does the same shift as btnRequestCenter, and also hides its own row and turns paging
        // back on.
        binding?.tvRequestMore?.setOnClickListener {
            binding?.llRequestMore?.visibility = View.GONE
            pageIndex = 1
            resetDateRange(false)
            canLoadMore = true
            presenter?.onParamsReady(buildParams())
        }
    }

    /**
     * Common params go in first, so the fixed keys assigned afterwards replace any key of the same
     * name. For example, pageIndex 2 sends PageNo "2" with RecordPerPage "3", and isExpiryReturn
     * is always "N".
     */
    private fun buildParams(): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()
        params.putAll(AppConstants.getCommonParams(this))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "salesreturn_itemwise"
        params["Section"] = "listdata"
        params["CustUserId"] = AppConstants.getCustUserId(this)
        params["ProductId"] = productId
        params["ProductName"] = productName
        params["PurchaseInvNo"] = invoiceId
        params["OrderId"] = orderId
        params["SearchFilterStartDate"] = AppUtils.ChangeDateFormatToMMDDYYYYNoTimeV2(startingDate)
        params["SearchFilterEndDate"] = AppUtils.ChangeDateFormatToMMDDYYYYNoTimeV2(endingDate)
        params["PageNo"] = pageIndex.toString()
        params["RecordPerPage"] = recordPerPage.toString()
        params["isExpiryReturn"] = "N"
        return params
    }

    /**
     * Does nothing before the first page has built the adapter. Full-return mode always switches
     * all-items mode off first.
     */
    private fun toggleFullReturn() {
        if (adapter == null) return
        binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkno_blue)
        adapter!!.allBoxChecked = "0"
        LogUtil.logError(
            "modifyFullReturn adapter.selectedItem.size() " + adapter!!.selectedItems.size +
                    " - SRItems " + adapter!!.getReturnableCount()
        )
        // With full return on, a selection whose size equals returnableCount is cleared. Anything
        // else is filled.
        if ("1" == adapter!!.fullReturn && adapter!!.selectedItems.size == adapter!!.getReturnableCount()) {
            // For example, with 5 returnable and 5 selected under full return, this branch removes
            // every displayed item; with 4 selected, the else branch fills every row.
            val items = adapter!!.displayedItems
            for (itm in items) {
                val brand = itm.brand
                adapter!!.selectedItems.remove(brand)
            }
            // Turning full return off also forgets its reason, so turning it on again requires a
            // new choice in showReason.
            adapter!!.fullReturn = "0"
            srFullReasonId = ""
            binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkno_blue)
        } else {
            val itemData = adapter!!.displayedItems
            // Unlike toggleAllItems, this selects every displayed row without the isPositiveNumber
            // test. It also sets each amount to unitCount.
            for (itm in itemData) {
                itm.amount = itm.unitCount
                adapter!!.selectedItems[itm.brand.toString()] = itm
            }
            adapter!!.fullReturn = "1"
            binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkok_blue)
        }
        // After either branch the reason label goes back to its prompt text.
        binding?.tvAllReason?.text = getString(R.string.select_reason_all)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * All-items mode always turns full return off and forgets its reason. It clears the selection
     * when the selection size equals getReturnableCount() and fills it otherwise.
     */
    private fun toggleAllItems() {
        binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkno_blue)
        adapter!!.fullReturn = "0"
        srFullReasonId = ""
        LogUtil.logError(
            "adapter.selectedItem.size() " + adapter!!.selectedItems.size +
                    " - SRItems " + adapter!!.getReturnableCount()
        )
        if (adapter!!.selectedItems.size == adapter!!.getReturnableCount()) {
            val items = adapter!!.displayedItems
            for (itm in items) {
                adapter!!.selectedItems.remove(itm.brand)
            }
            adapter!!.allBoxChecked = "0"
            // Forgetting the all-items reason means a later fill gives each row score "0" and the
            // prompt note until a reason is picked again.
            reasonId = ""
            reasonText = ""
            binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkno_blue)
        } else {
            val returnData = adapter!!.displayedItems
            for (itm in returnData) {
                // Only rows where both unitCount and thumbnailUrl pass isPositiveNumber are
                // selected, and each gets its full unitCount as amount.
                if (AppUtils.isPositiveNumber(itm.unitCount.toString()) && AppUtils.isPositiveNumber(
                        itm.thumbnailUrl
                    )
                ) {
                    itm.amount = itm.unitCount
                    // Rows take the current all-items reason, or "0" and the prompt text when none
                    // has been picked yet.
                    itm.score =
                        if (AppUtils.hasValue(reasonId)) reasonId else "0"
                    itm.note =
                        if (AppUtils.hasValue(reasonText)) reasonText else getString(R.string.select_a_reason)
                    adapter!!.selectedItems[itm.brand.toString()] = itm
                }
            }
            adapter!!.allBoxChecked = "1"
            binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkok_blue)
        }

        binding?.tvAllReason?.text = getString(R.string.select_reason_all)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * reasonId and reasonText hold the reason for all-items mode, and srFullReasonId holds the
     * reason for full-return mode; openSRCompleteActivity requires whichever belongs to the active
     * mode.
     */
    private var reasonText = ""
    private var reasonId = ""
    private var srFullReasonId = ""
    private var reasons: ArrayList<ReturnNote>? = null

    /**
     * Lists the reason texts. On a pick, the first reason whose text matches ignoring case
     * supplies srFullReasonId ("0" when its code is null) and the label; break means duplicate
     * texts resolve to the earlier entry.
     */
    private fun showReason() {
        val sectedReason = reasons ?: return
        if (sectedReason.isEmpty()) return

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_reason_all))
        val items = ArrayList<String>()
        for (i in sectedReason.indices) {
            items.add(sectedReason[i].reasonText!!)
        }
        val selectedItem = items.toTypedArray()
        builder.setItems(selectedItem) { _, which ->
            for (selected in sectedReason) {
                if (selected.reasonText.equals(selectedItem[which], true)) {
                    srFullReasonId = selected.reasonCode ?: "0"
                    binding?.tvAllReason?.text = selected.reasonText

                    // Only in all-items mode is the pick also stored as reasonId and reasonText
                    // and written into the selected rows.
                    if ("1" == adapter?.allBoxChecked) {
                        reasonId = selected.reasonCode ?: ""
                        reasonText = selected.reasonText ?: getString(R.string.select_a_reason)
                        applyReasonToSelected(
                            selected.reasonCode ?: "",
                            selected.reasonText ?: ""
                        )
                    }
                    break
                }
            }
        }

        val dialog: Dialog = builder.create()
        dialog.show()
    }

    /**
     * Keeps the selected entries whose unitCount and thumbnailUrl pass isPositiveNumber. Each kept
     * item adds its calculateItemAmount to calculateAmount instead of resetting it, which is why
     * openSRCompleteActivity zeroes the total first.
     */
    private fun getSelectedItems(): ArrayList<ReturnItemData> {
        val list = ArrayList<ReturnItemData>()
        for (entry in adapter!!.selectedItems.entries) {
            val itm = entry.value
            LogUtil.logError("getSelectedItems " + itm.productId)
            if (AppUtils.isPositiveNumber(itm.unitCount.toString()) && AppUtils.isPositiveNumber(
                    itm.thumbnailUrl
                )
            ) {
                calculateAmount += calculateItemAmount(itm)
                list.add(itm)
            }
        }
        return list
    }

    private fun openSRCompleteActivity() {
        // Checks run in a fixed order: a non-empty selection, the reason for the active mode,
        // per-item reasons and images, then the amount limit. The first failure shows a toast and
        // stops.
        calculateAmount = 0f
        selectedItems.clear()
        selectedItems = getSelectedItems()
        if (selectedItems.isEmpty()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.sr_select_error))
            return
        }

        LogUtil.logError("openSRCompleteActivity selectedItems= " + selectedItems.size)
        LogUtil.logError(
            "openSRCompleteActivity fullReturn- " + adapter?.fullReturn +
                    " srFullReasonId- " + srFullReasonId +
                    " all check- " + adapter?.allBoxChecked +
                    "  reason id- " + reasonId
        )

        // Full return needs the shared reason chosen in showReason.
        if ("1" == adapter?.fullReturn &&
            AppUtils.isBlankValue(srFullReasonId)
        ) {
            ToastHelper.showBottomToast(this, getString(R.string.select_one_reason_all))
            return
        }
        // All-items mode needs reasonId, which is set only when a reason is picked while
        // allBoxChecked is "1".
        if ("1" == adapter?.allBoxChecked &&
            AppUtils.isBlankValue(
                reasonId
            )
        ) {
            ToastHelper.showBottomToast(this, getString(R.string.select_one_reason_all))
            return
        }
        // Without full return, each item must carry a score that passes isPositiveNumber. An item
        // whose score is in imgPickingReasons also needs at least one stored image path under its
        // brand.
        if ("0" == adapter?.fullReturn && selectedItems.isNotEmpty()) {
            for (item in selectedItems) {
                LogUtil.logError("Selected " + item.productId + " reason id " + item.score)
                if (!AppUtils.isPositiveNumber(item.score)) {
                    ToastHelper.showBottomToast(this@SROrderDetailsActivity, getString(R.string.select_a_reason))
                    return
                }

                val reason = imgPickingReasons.firstOrNull { it == item.score }
                val imgPaths = ReturnImageStore.instance.getImagePathsByItem(
                    this,
                    item.brand ?: ""
                )
                LogUtil.logError("verify image upload reason from list $reason")
                if (AppUtils.hasValue(reason) && imgPaths.isEmpty()) {
                    ToastHelper.showBottomToast(this, getString(R.string.upload_product_image))
                    return
                }
            }
        }
        // The limit check runs only when a returnable amount is stored. The comparison is strict,
        // so with a returnable amount of "1000" a total of 1000 passes and 1200 shows the message,
        // with the "?" in the label replaced by the amount limit or by "".
        val returnableAmount = AmountLimitHelper.getReturnableAmount(this)
        if (AppUtils.hasValue(returnableAmount)) {
            LogUtil.logError("returnableAmount $returnableAmount  calculateAmount $calculateAmount")
            val alertLbl = getString(R.string.lbl_exist_returnable_amount)
            val msg = alertLbl.replace(
                "?",
                if (AppUtils.hasValue(AmountLimitHelper.getAmountLimit(this))) AmountLimitHelper.getAmountLimit(this) else "",
                false
            )
            if (calculateAmount > returnableAmount.toFloat()) {
                ToastHelper.showBottomToast(this, msg)
                return
            }
        }

        // The Continue path opens SRCompleteActivity only when both the adapter map and the
        // filtered list are non-empty.
        if (adapter!!.selectedItems.size > 0 && selectedItems.isNotEmpty()) {
            val intent = Intent(this, SRCompleteActivity::class.java)
            intent.putExtra("isPanIndiaUser", isPanIndiaUser)
            intent.putExtra("ORDER_ID", orderId)
            // When the screen was opened by order or product without an invoice id, the first
            // selected item's itemName is sent as INVOICE_ID.
            intent.putExtra("INVOICE_ID", if (AppUtils.hasValue(invoiceId)) invoiceId else selectedItems[0].itemName)
            intent.putExtra("SELECTED_ITEMS", selectedItems)
            intent.putExtra(
                "allItemSelection",
                AppUtils.isPositiveNumber(adapter?.fullReturn)
            )
            intent.putExtra("totalReturningAmount", calculateAmount.toString())
            intent.putExtra("srFullReason", srFullReasonId)
            // Request code 0 is the one onActivityResult checks before resetting the screen.
            startActivityForResult(intent, 0)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.sr_select_error))
        }
    }

    /**
     * Counts zero for items whose score is in emptyReasons; otherwise it multiplies state, parsed
     * as Float, by amount. For example, state "12.5" with amount 4 gives 50.0.
     */
    private fun calculateItemAmount(el: ReturnItemData): Float {
        val value =
            emptyReasons.firstOrNull { it == el.score }
        LogUtil.logError("shouldShowImageSec selecting reason from list $value")
        if (AppUtils.hasValue(value)) return 0f
        val sqelf = el.state.toFloat()
        return sqelf * el.amount
    }

    // Sets the end date to today (or to the current start date) and the start date 180 days before it.
    private fun resetDateRange(currentTime: Boolean) {
        // Formatting today and parsing it back drops the time of day, so the range is measured
        // from midnight. 86400000L * 180 = 15,552,000,000 ms, which is 180 days.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy")
        var date: Date? = null
        val newDate: Date

        if (currentTime) {
            val currentDate = dateFormat.format(Calendar.getInstance().time)
            endingDate = currentDate
            try {
                date = dateFormat.parse(currentDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            newDate = Date(date!!.time - 86400000L * 180)
        } else {
            // With no start date the window is left unchanged, so the request-more buttons just
            // reload page 1 of the same range.
            if (!AppUtils.hasValue(startingDate)) return
            endingDate = startingDate
            val currentDate = endingDate
            try {
                date = dateFormat.parse(currentDate)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            newDate = Date(date!!.time - 86400000L * 180)
        }
        startingDate = dateFormat.format(newDate)
    }

    /**
     * A blank code is ignored. Otherwise every selected row that getSelectedItems keeps gets its
     * full unitCount, the code and the label. These are the same objects held in the adapter map,
     * so the refresh shows the change.
     */
    private fun applyReasonToSelected(reasonCode: String, reasonLabel: String) {
        if (AppUtils.isBlankValue(reasonCode)) return

        val list = getSelectedItems()
        if (list.isNotEmpty()) {
            for (itm in list) {
                itm.amount = itm.unitCount
                itm.score = reasonCode
                itm.note = reasonLabel
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Checks the displayed rows, not the selection, and returns true at the first row whose
     * unitCount and thumbnailUrl both pass isPositiveNumber.
     */
    private fun hasValidSelection(): Boolean {
        val returnData = adapter!!.displayedItems

        for (itm in returnData) {
            if (AppUtils.isPositiveNumber(itm.unitCount.toString()) && AppUtils.isPositiveNumber(
                    itm.thumbnailUrl
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * When the selection size equals getReturnableCount(), ticks the icon of the active mode.
     * Otherwise it switches the active mode off and clears its reason. Full return is checked
     * first, so only one mode is touched per call.
     */
    fun refreshSelectAllIcon() {
        if (adapter!!.selectedItems.size == adapter!!.getReturnableCount()) {
            if ("1" == adapter!!.fullReturn) {
                binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkok_blue)
            } else if ("1" == adapter!!.allBoxChecked) {
                binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkok_blue)
            }
        } else {
            if ("1" == adapter!!.fullReturn) {
                adapter?.fullReturn = "0"
                srFullReasonId = ""
                binding?.ibFullReturn?.setImageResource(R.drawable.vg_checkno_blue)
            } else if ("1" == adapter!!.allBoxChecked) {
                adapter?.allBoxChecked = "0"
                reasonId = ""
                reasonText = ""
                binding?.ibAllCheckBox?.setImageResource(R.drawable.vg_checkno_blue)
            }
        }
    }

    /**
     * Ignored once the activity is finishing. The reason lists are stored at once on the calling
     * thread, and rendering is posted to the main thread.
     */
    override fun showOptions(
        items: List<ReturnItemData>,
        imgPickingReasons: List<String>,
        amountExemptReasons: List<String>
    ) {
        if (isFinishing) return
        this.imgPickingReasons = imgPickingReasons
        emptyReasons = amountExemptReasons
        handler.post { renderItems(items, imgPickingReasons) }
    }

    /**
     * An empty page for a product-name search on page 1 shows the bottom request-more row if rows
     * are already listed, or the centre panel if not, with the searched dates in the message. It
     * returns early and keeps canLoadMore.
     */
    private fun renderItems(items: List<ReturnItemData>, imgPickingReasons: List<String>) {
        if (items.isEmpty()) {
            if (AppUtils.hasValue(productName)) {
                if (getPageCount() == 1) {
                    if (adapter != null && adapter!!.itemCount > 0) {
                        binding?.llRequestMoreCenter?.visibility = View.GONE
                        binding?.llRequestMore?.visibility = View.VISIBLE
                    } else {
                        binding?.llRequestMoreCenter?.visibility = View.VISIBLE
                        binding?.llRequestMore?.visibility = View.GONE
                    }

                    binding?.tvSearchMsg?.text = getString(
                        R.string.lbl_sr_prod_search_1,
                        startingDate,
                        endingDate
                    )
                    return
                }
                binding?.llRequestMoreCenter?.visibility = View.GONE
                binding?.llRequestMore?.visibility = View.VISIBLE
                binding?.rvSalesReturn?.loadMoreComplete()
            } else {
                LogUtil.logError(" pageIndex " + getPageCount())
                if (getPageCount() <= 1) {
                    binding?.rvSalesReturn?.visibility = View.GONE
                    val msg = getString(R.string.no_data_found)
                    binding?.tvErrorMsg?.text = msg
                    binding?.tvErrorMsg?.visibility = View.VISIBLE
                    return
                }
                binding?.rvSalesReturn?.loadMoreComplete()
            }
            canLoadMore = false
            return
        }

        binding?.llRequestMoreCenter?.visibility = View.GONE
        val a = adapter
        if (a == null) {
            // The first non-empty page builds the adapter with the image-reason codes and installs
            // the paging and scroll listeners once; later pages only append.
            val newAdapter = ReturnProductAdapter(this, items, imgPickingReasons) { }
            adapter = newAdapter
            binding?.rvSalesReturn?.adapter = newAdapter
            binding?.rvSalesReturn?.layoutManager = LinearLayoutManager(this)
            binding?.rvSalesReturn?.setOnLoadMoreListener(object : LoadMoreRecyclerView.OnLoadMoreListener {
                override fun onLoadMore() {
                    // While offline the spinner stops and pageIndex is not advanced, so the same
                    // page is requested on the next scroll.
                    if (!isEnabled()) {
                        binding?.rvSalesReturn?.loadMoreComplete()
                        return
                    }
                    if (canLoadMore) {
                        pageIndex += 1
                        presenter?.onParamsReady(buildParams())
                    } else {
                        binding?.rvSalesReturn?.loadMoreComplete()
                    }
                }
            })
            binding?.rvSalesReturn?.setOnRecyclerViewScrollListener(object : LoadMoreRecyclerView.OnRecyclerViewScrollListener {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Starting a drag hides the keyboard from whichever view has focus.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        CommonUtils.hideKeyboardFromFocus(this@SROrderDetailsActivity)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = Unit
            })
        } else {
            a.addItems(items)
            // The row count is passed on to the load-more view so that its end-of-list detection
            // follows the appended rows.
            binding?.rvSalesReturn?.setItemCount(adapter!!.itemCount)
            binding?.rvSalesReturn?.loadMoreComplete()
            // After a page is appended, the toggle for the active mode runs again. Each toggle
            // clears the selection instead when selectedItems.size equals getReturnableCount().
            when {
                AppUtils.isPositiveNumber(adapter?.fullReturn) -> toggleFullReturn()
                "1" == adapter!!.allBoxChecked -> toggleAllItems()
            }
        }
        binding?.tvErrorMsg?.visibility = View.GONE
        binding?.rvSalesReturn?.visibility = View.VISIBLE
        binding?.btnContinue?.visibility = View.VISIBLE
        // hasValidSelection decides whether the select and reason rows and Continue are shown. The
        // orderId check below then overrides the two rows: shown for order searches and hidden
        // otherwise.
        if (hasValidSelection()) {
            binding?.llAllSelect?.visibility = View.VISIBLE
            binding?.llReasons?.visibility = View.VISIBLE
            binding?.btnContinue?.visibility = View.VISIBLE
        } else {
            binding?.llAllSelect?.visibility = View.GONE
            binding?.llReasons?.visibility = View.GONE
            binding?.btnContinue?.visibility = View.GONE
        }

        if (AppUtils.hasValue(orderId)) {
            adapter!!.orderSearch = true
            binding?.llAllSelect?.visibility = View.VISIBLE
            binding?.llReasons?.visibility = View.VISIBLE
        } else {
            adapter!!.orderSearch = false
            binding?.llAllSelect?.visibility = View.GONE
            binding?.llReasons?.visibility = View.GONE
        }
    }

    /**
     * Handles a failed or empty request once it reaches the main thread. On page 1 the list is
     * hidden, and the error text, or no_data_found when the error is blank, is shown both inline
     * and as a toast.
     */
    override fun setSearchTerm(error: String) {
        if (isFinishing) return
        handler.post {
            // On later pages an error ends the load-more spinner and steps the page index back,
            // and the rows already shown stay visible.
            if (pageIndex > 1) {
                pageIndex -= 1
                binding?.rvSalesReturn?.loadMoreComplete()
            } else {
                binding?.rvSalesReturn?.visibility = View.GONE
                val msg = if (AppUtils.hasValue(error)) error else getString(R.string.no_data_found)
                binding?.tvErrorMsg?.text = msg
                binding?.tvErrorMsg?.visibility = View.VISIBLE
                ToastHelper.showCenterToastLong(this@SROrderDetailsActivity, msg)
            }
        }
    }

    /**
     * Paging uses this check to skip load-more requests while there is no network connection.
     */
    override fun isEnabled(): Boolean = NetworkUtils.isConnected(this)

    /**
     * Unlike hideProgress this is not posted, so it must be called on the main thread.
     */
    override fun showProgress() {
        if (isFinishing) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        if (isFinishing) return
        handler.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * Returns the current 1-based page, which renderItems uses to tell a first-page result from a
     * later one.
     */
    override fun getPageCount(): Int {
        return pageIndex
    }

    companion object {
        private var TAG: String? = "SROrderDetailsActivity"
    }
}
