/*
 * Shows products from the user's past orders within a chosen number of months, lets the user
 * select some and moves them into the cart. onCreate creates a ReorderListPresenter with this
 * activity as its ActionCallback. It takes the month count from the NO_OF_MONTHS extra, or
 * defaultMonths if that extra is absent, and requests the list. The ActionCallback overrides
 * (onSuccess, onError, showProgress, hideProgress) update the screen. The filter dialog changes
 * selectedMonthIndex and selectedMonths and reloads. The order button reads the adapter's
 * selectedProducts map and pushes those items into the CartManager singleton before opening the
 * cart.
 */
package com.ralrerix.order.ui.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.orders2.ReOrderAdapter
import app.analytics.FirebaseAnalyticsLogger
import app.cart.CartManager
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import app.review.contract.ActionCallback
import app.binding.ReorderBinding
import app.feedback.ToastHelper
import app.order.ProductInfo
import app.navigation2.CartNavigator
import app.order2.ReorderListPresenter
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import webengage.WebEngageEvents

class ReOrderActivity : BaseActivity(), ActionCallback {

    private var binding: ReorderBinding? = null

    private var presenter : ReorderListPresenter? = null

    private var adapter : ReOrderAdapter? = null

    /**
     * Position in monthNames that the filter dialog shows as checked. loadMonthOptions sets it
     * first, and each dialog choice replaces it.
     */
    private var selectedMonthIndex: Int = 0

    private var filterDialog: AlertDialog? = null

    private val tag = "ReOrderActivity"

    /**
     * Month count used when the intent carries no NO_OF_MONTHS extra, and the text
     * loadMonthOptions looks for to preselect a dialog entry.
     */
    private var defaultMonths: String = "3"

    private var monthNames: Array<String> = arrayOf()

    /**
     * Current month count as text. It is sent as LastMonth and shown in the month label, and an
     * empty value hides that label.
     */
    private var selectedMonths : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReorderBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setupActionBar()
        presenter = ReorderListPresenter(this)
        FirebaseAnalyticsLogger.shared.logScreenView(this, tag, tag)
        bindClickListeners()
        loadMonthOptions()
        selectedMonths =
            if (intent.hasExtra("NO_OF_MONTHS")) intent.getStringExtra("NO_OF_MONTHS").toString() else defaultMonths
        loadOrders(selectedMonths)
        updateMonthLabel()
        WebEngageEvents.trackPageViewed(this, tag)
    }

    private fun bindClickListeners() {
        binding?.checkAll?.setOnClickListener { toggleSelectAll(it) }
        binding?.btnOrderNow?.setOnClickListener { onMoveToCartClicked(it) }
    }

    /**
     * By the time the listener runs, the click has already flipped the checkbox. Checked selects
     * every adapter row and shows the order bar with the all-selected text. Unchecked clears the
     * selection and hides the bar.
     */
    private fun toggleSelectAll(view : View) {
        if (binding!!.checkAll.isChecked) {
            adapter!!.selectAll()
            showSelectAllBar()
            setTotalText(getString(R.string.lbl_all_item_selected))
        } else {
            adapter!!.clearSelection()
            hideSelectAllBar()
        }
    }

    /**
     * Does nothing until a list has created the adapter. With nothing selected it only shows a
     * toast. Otherwise it copies the selected map's values into a new list.
     */
    private fun onMoveToCartClicked(view: View) {
        val adapter = this.adapter ?: return
        val selectedProducts = adapter.selectedProducts
        if (!selectedProducts.isEmpty()) {
            moveItemsToCart(ArrayList(selectedProducts.values))
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.select_an_item))
        }
    }

    override fun hideProgress() {
        if (isFinishing) return
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * Each item whose prescriptionOtc is "O" or "M" goes through addItem, and every other item
     * through updateItem. The cart opens, and this screen finishes, only if the cart count is
     * above zero after the loop; otherwise the user stays here.
     */
    private fun moveItemsToCart(items: ArrayList<ProductInfo?>) {
        if (items.isNotEmpty()) {
            for (item in items) {
                val cart = CartManager.getInstance()!!
                if (("O" == item!!.prescriptionOtc || "M" == item.prescriptionOtc)) {
                    cart.addItem(this, item)
                } else {
                    cart.updateItem(this, item)
                }
                LogUtil.logFailure(item.prescriptionOtc)
            }
            val cart = CartManager.getInstance()!!
            if(cart.getTotalItemCount(this) > 0){
                CartNavigator.COMPANION.openCart(this)
                this.finish()
            }
        } else {
            LogUtil.logError("No items to move to cart")
        }
    }

    /**
     * Starts from the shared request parameters, then adds fixed Group, SubGroup and Section
     * values, the user id, the month filter, and asks for page 1 with up to 100 records. When
     * offline it only shows a toast, so the current list stays as it was.
     */
    private fun loadOrders(noOfMonths: String) {
        if (NetworkUtils.isConnected(this)) {
            val params: MutableMap<String?, String?> = HashMap()
            params.putAll(AppConstants.buildRequestParams(this))
            params["Group"] = "garsalor_front"
            params["SubGroup"] = "reorder"
            params["Section"] = "listdata"
            params["CustUserId"] = AppConstants.getUserId(this)
            params["LastMonth"] = noOfMonths
            params["pageNo"] = "1"
            params["recordPerPage"] = "100"
            presenter?.loadReorderList(params)
        } else ToastHelper.showCenterToastLong(
            this@ReOrderActivity,
            this@ReOrderActivity.getString(R.string.txt_no_internet)
        )
    }

    /**
     * The loop does not stop at the first match, so the last label containing defaultMonths wins.
     * For example, labels "1 Month", "3 Months", "6 Months" with defaultMonths "3" give index 1.
     */
    private fun loadMonthOptions() {
        monthNames = resources.getStringArray(R.array.filter_months_array)
        for (i in monthNames.indices) {
            if (monthNames[i].contains(defaultMonths)) selectedMonthIndex = i
        }
    }

    override fun onSuccess(items: List<ProductInfo>) {
        showItems(items)
    }

    /**
     * The first non-empty result creates and attaches the adapter. Later results reset the
     * select-all checkbox, clear the old selection and swap the items into the same adapter. A
     * null or empty list hides the data container and shows the no-data text.
     */
    private fun showItems(items: List<ProductInfo>?) {
        if (!items.isNullOrEmpty()) {
            if (adapter == null) {
                adapter = ReOrderAdapter(this, items, this)
                binding?.lvOrderList?.adapter = adapter
            } else {
                setSelectAllChecked(false)
                adapter?.clearSelection()
                adapter?.setItems(items)
                adapter?.notifyDataSetChanged()
                binding?.checkAll?.visibility = View.VISIBLE
            }
            binding?.llDataContainer?.visibility = View.VISIBLE
            binding?.tvNoData?.visibility = View.GONE
        } else {
            binding?.llDataContainer?.visibility = View.GONE
            binding?.tvNoData?.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.list_menu, menu)
        // Only the filter action is offered on this screen, and search is hidden.
        menu.findItem(R.id.action_filter).setVisible(true)
        menu.findItem(R.id.action_search).setVisible(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            showFilterDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The single-choice list preselects selectedMonthIndex, and tapping a row acts at once with no
     * confirm button. The shown dialog is kept in filterDialog so onMonthSelected can dismiss it.
     */
    private fun showFilterDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.lbl_filter_by))
        builder.setSingleChoiceItems(
            monthNames,
            selectedMonthIndex
        ) { dialog, which -> onMonthSelected(dialog, which) }
        builder.setNegativeButton(getString(R.string.cancel), null)
        builder.create()
        builder.setCancelable(true)
        filterDialog = builder.show()
    }

    private fun onMonthSelected(dialog: DialogInterface?, which: Int) {
        selectedMonthIndex = which
        LogUtil.logError("month => " + monthNames[which])
        // The month count is the first space-separated word of the label
        val newMonth: String = Regex(" ").split(monthNames[which], 0)[0]
        selectedMonths = newMonth
        // The list is reloaded and the label refreshed only when the parsed count has a value. The
        // dialog is dismissed either way.
        if (AppUtils.hasValue(newMonth)) {
            loadOrders(newMonth)
            updateMonthLabel()
        }
        filterDialog!!.dismiss()
    }

    /**
     * Fills month_selection_msg with the count, so selecting "6 Months" shows the message with
     * "6".
     */
    fun updateMonthLabel() {
        if (AppUtils.hasValue(selectedMonths)) {
            binding?.tvMonthSelectionMsg?.text =
                getString(R.string.month_selection_msg, selectedMonths)
            binding?.tvMonthSelectionMsg?.visibility = View.VISIBLE
        } else {
            binding?.tvMonthSelectionMsg?.visibility = View.GONE
        }
    }

    /**
     * The error text is not shown; any failure just switches to the no-data view.
     */
    override fun onError(error: String) {
        binding?.tvNoData?.visibility = View.VISIBLE
        binding?.llDataContainer?.visibility = View.GONE
    }

    /**
     * Skipped once the activity is finishing, matching hideProgress.
     */
    override fun showProgress() {
        if (isFinishing) return
        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun setupActionBar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setTitle(getString(R.string.lbl_reorder))
        }
    }

    fun setSelectAllChecked(checked: Boolean) {
        binding?.checkAll?.isChecked = checked
    }

    fun setTotalText(text: String) {
        binding?.tvItemSelected?.setText(text)
    }

    /**
     * Shows the same order bar as showSelectAllBar, but also returns true.
     */
    fun showSelectAllBarResult(): Boolean {
        binding?.llOrder?.visibility = View.VISIBLE
        return true
    }

    fun showSelectAllBar() {
        binding?.llOrder?.visibility = View.VISIBLE
    }

    fun hideSelectAllBar() {
        binding?.llOrder?.visibility = View.GONE
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
