/*
 * Lists products for a sales return and lets the user pick items to return, each with a quantity
 * and a reason. Picks are kept in selectedItems, keyed by each item's brand text. Rows come from
 * displayItems, which is seeded from the constructor list and extended by addItems. Binding both
 * fills views and writes amount, score and note back onto the ReturnItemData objects. Items that
 * fail the returnable test are put into selectedItems automatically while binding; returnable ones
 * are added through the checkbox or the quantity and reason dialogs. The context is cast to
 * ExpiryReturnDetailsActivity whenever a selection changes, so it must be that activity.
 */
package app.salesreturn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.salesreturn.ReturnItemData
import app.ui.binding.bindViewLazy
import app.util.AppUtils.hasValue
import app.util.AppUtils.isPositiveNumber
import app.util.LogUtil.logError
import com.ralrerix.R
import com.ralrerix.sales_return.ui.activity.ExpiryReturnDetailsActivity
import config.ConfigStore.getConfigData

class SalesReturnProductAdapter(
    private val context: Context,
    private val items: List<ReturnItemData>
) : RecyclerView.Adapter<SalesReturnProductAdapter.ProductViewHolder>() {

    /**
     * Picked items keyed by brand.toString(). The same ReturnItemData object is stored, so later
     * changes to its amount, score or note are visible through this map too.
     */
    val selectedItems: HashMap<String, ReturnItemData> = hashMapOf()
    /**
     * When true, tapping the name or checkbox toggles the item in selectedItems. When false, the
     * tap is handed to the activity's selectSingleItem instead.
     */
    var isOrderSearch: Boolean = false
    val displayItems: MutableList<ReturnItemData> = mutableListOf()

    var searchQuery = "0"
    /**
     * Defaults to "0". When isPositiveNumber accepts it, returnable rows make their checkbox and
     * quantity area INVISIBLE, so they keep their space but are not shown.
     */
    private var statusFilter = "0"

    init {
        displayItems.addAll(items)
    }

    /**
     * Searches the reason options of the first constructor item for reasonName, ignoring case. For
     * each match, it copies that option's code into score and its text into note on every
     * constructor item. The constructor list must be non-empty, since items[0] throws otherwise.
     * Rows appended later through addItems live only in displayItems and are left unchanged. When
     * options share a name, the last match wins. With no match nothing changes, but the list is
     * still redrawn.
     */
    fun applyReasonToAll(reasonName: String) {
        items[0].items.forEach { reasonItem ->
            if (reasonName.equals(reasonItem.reasonText, ignoreCase = true)) {
                items.forEach { item ->
                    item.score = reasonItem.reasonCode.toString()
                    item.note = reasonItem.reasonText
                }
            }
        }
        notifyDataSetChanged()
    }

    fun updateSearchQuery(query: String) {
        searchQuery = query
        notifyDataSetChanged()
    }

    fun updateStatusFilter(status: String) {
        statusFilter = status
        notifyDataSetChanged()
    }

    /**
     * Appends to displayItems only, so applyReasonToAll, which walks the constructor list, does
     * not reach these rows.
     */
    fun addItems(newItems: List<ReturnItemData>) {
        displayItems.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is resolved through the bindViewLazy delegate on first access rather than when
         * the holder is created.
         */
        val checkBox by bindViewLazy<ImageButton>(R.id.ibCheckBox, itemView)
        val productNameView by bindViewLazy<TextView>(R.id.tvProductName, itemView)
        val statusView by bindViewLazy<TextView>(R.id.tvStatus, itemView)
        val mrpView by bindViewLazy<TextView>(R.id.tvMRP, itemView)
        val batchNumberView by bindViewLazy<TextView>(R.id.tvBatchNumber, itemView)
        val returnableQtyView by bindViewLazy<TextView>(R.id.tvReturnableQty, itemView)
        val orderedQtyView by bindViewLazy<TextView>(R.id.tvOrderedQty, itemView)
        val qtyView by bindViewLazy<TextView>(R.id.tvQty, itemView)
        val reasonView by bindViewLazy<TextView>(R.id.tvReason, itemView)
        val reasonOnlyView by bindViewLazy<TextView>(R.id.tvReasonOnly, itemView)
        val prevReturnQtyView by bindViewLazy<TextView>(R.id.tvPrevReturnQty, itemView)
        val expDateView by bindViewLazy<TextView>(R.id.tvExpDate, itemView)
        val invNoView by bindViewLazy<TextView>(R.id.tvInvNo, itemView)
        val orderIdView by bindViewLazy<TextView>(R.id.tvOrderId, itemView)
        val closedQtyView by bindViewLazy<TextView>(R.id.tvClosedQty, itemView)
        val returningLayout by bindViewLazy<LinearLayout>(R.id.llReturning, itemView)
        val reasonDropdownLayout by bindViewLazy<LinearLayout>(R.id.llReasonDropdown, itemView)
        val returnQtyLayout by bindViewLazy<LinearLayout>(R.id.llReturnQty, itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_sales_return_product, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val pos = holder.adapterPosition
        val data = displayItems[pos]

        // ---- Set basic texts ----
        holder.productNameView.text = data.productId
        // The status line shows only when thumbnailUrl equals "0", ignoring case. Its text is
        // filled in at the end of the bind.
        if ("0".equals(data.thumbnailUrl, ignoreCase = true)) {
            holder.statusView.visibility = View.VISIBLE
        }else {
            holder.statusView.visibility = View.GONE
        }
        holder.expDateView.text = context.getString(R.string.lbl_exp_date) + " : " + data.status
        holder.mrpView.text = context.getString(R.string.lbl_mrp) + " : " + data.state
        holder.batchNumberView.text = context.getString(R.string.batch_number) + data.message
        holder.orderedQtyView.text = context.getString(R.string.ordered_qty) + data.quantity
        holder.returnableQtyView.text = context.getString(R.string.returnable_quantity) + data.unitCount
        // Invoice number and order id fall back to empty text when hasValue rejects remark or
        // comment. The other fields are appended as they are.
        holder.invNoView.text = context.getString(R.string.lbl_inv_no) + " : " + (if (hasValue(data.remark)) data.remark else "")
        holder.orderIdView.text = context.getString(R.string.lbl_ord_id) + (if (hasValue(data.comment)) data.comment else "")
        holder.closedQtyView.text = context.getString(R.string.lbl_closed_qty) + data.reason

        // ---- Visibility / state logic ----
        if (isPositiveNumber(data.unitCount.toString())) {
            // The returning section follows whether unitCount passes isPositiveNumber. The branch
            // below sets it again.
            holder.returningLayout.visibility = View.VISIBLE
        } else {
            holder.returningLayout.visibility = View.GONE
        }

        if (isPositiveNumber(data.totalCount.toString())) {
            // Previous return quantity is shown only when totalCount passes isPositiveNumber.
            holder.prevReturnQtyView.text = context.getString(R.string.prev_return_qty) + data.totalCount
            holder.prevReturnQtyView.visibility = View.VISIBLE
        } else {
            holder.prevReturnQtyView.visibility = View.GONE
        }

        // An item counts as returnable only when both unitCount and thumbnailUrl pass
        // isPositiveNumber. For example, unitCount 5 with thumbnailUrl "0" falls to the
        // non-returnable branch, which is also the case where the status line was made visible
        // above.
        if (isPositiveNumber(data.unitCount.toString()) && isPositiveNumber(data.thumbnailUrl)) {
            // returnable
            if (isPositiveNumber(statusFilter)) {
                holder.checkBox.visibility = View.INVISIBLE
                holder.returnQtyLayout.visibility = View.INVISIBLE
            } else {
                holder.checkBox.visibility = View.VISIBLE
                holder.returnQtyLayout.visibility = View.VISIBLE
            }

            holder.returningLayout.visibility = View.VISIBLE
            holder.reasonDropdownLayout.visibility = View.VISIBLE
        } else {
            // non-returnable
            data.amount = data.unitCount
            // On every bind, a non-returnable row is written into selectedItems with its full
            // unitCount, score "0" and the select-a-reason text. The selection check below
            // therefore finds it and sets the checked image on a checkbox that is GONE.
            data.score = "0"
            data.note = context.getString(R.string.select_a_reason)
            selectedItems[data.brand.toString()] = data

            holder.checkBox.visibility = View.GONE
            holder.returningLayout.visibility = View.GONE
            holder.reasonDropdownLayout.visibility = View.GONE

            // Instead of the dropdown, the row shows orderNo as plain reason text, or hides that
            // line when hasValue rejects it.
            if (!hasValue(data.orderNo)) {
                holder.reasonOnlyView.visibility = View.GONE
            } else {
                holder.reasonOnlyView.text =
                    context.getString(R.string.reason) + data.orderNo
                holder.reasonOnlyView.visibility = View.VISIBLE
            }
        }

        // Selection state
        if (selectedItems.containsKey(data.brand)) {
            // Selected rows keep the amount and reason chosen earlier, read back from the same
            // object stored in selectedItems.
            holder.checkBox.setImageResource(R.drawable.vg_checkok_blue)
            holder.qtyView.text = data.amount.toString()
            holder.reasonView.text = data.note.toString()
        } else {
            // Unselected rows are reset on each bind. Amount goes back to unitCount. When reason
            // options exist, score and note take the first option, and note falls back to the
            // select-a-reason text if hasValue rejects that option's text. Example: unitCount 4
            // and first option code 2 give quantity "4" and score "2".
            holder.checkBox.setImageResource(R.drawable.vg_checkno_blue)
            data.amount = data.unitCount
            holder.qtyView.text = data.amount.toString()

            if (!data.items.isNullOrEmpty()) {
                data.score = data.items[0].reasonCode.toString()
                data.note = if (hasValue(data.items[0].reasonText)) {
                    data.items[0].reasonText
                } else {
                    context.getString(R.string.select_a_reason)
                }
            }
            holder.reasonView.text = data.note
        }

        // ---- Click listeners ----
        holder.productNameView.setOnClickListener(ProductClickListener(data))
        // Name and checkbox get a new listener on each bind, bound to the data this holder now
        // shows.
        holder.checkBox.setOnClickListener(ProductClickListener(data))

        holder.qtyView.setOnClickListener { showQuantityDialog(data) }
        holder.reasonView.setOnClickListener { showReasonDialog(data) }

        // ---- Status text ----
        val statusText = when {
            // The message is chosen by price. "DispatchedDate" uses config key noSRotc and
            // "ExpDate" uses noSRmed, each with every "?" replaced by the text of imageUrl.
            // "IcePacked" uses noSRice, and anything else uses nonReturnPrdMsg, all matched
            // ignoring case.
            data.price.equals("DispatchedDate", ignoreCase = true) -> {
                val base = getConfigData(context, "noSRotc")
                base.replace("?", data.imageUrl.toString())
            }
            data.price.equals("ExpDate", ignoreCase = true) -> {
                val base = getConfigData(context, "noSRmed")
                base.replace("?", data.imageUrl.toString())
            }
            else -> {
                val keyForNoNonRet = if (data.price.equals("IcePacked", ignoreCase = true)) "noSRice" else "nonReturnPrdMsg"
                getConfigData(context, keyForNoNonRet)
            }
        }
        holder.statusView.text = statusText
    }

    override fun getItemCount(): Int = displayItems.size

    // ----- Dialog helpers -----

    private fun showQuantityDialog(data: ReturnItemData) {
        val unitCount = data.unitCount
        // The dialog offers 1 through unitCount and opens only when unitCount passes
        // isPositiveNumber. Example: unitCount 3 offers "1", "2" and "3", and picking the second
        // sets amount to 2.
        if (!isPositiveNumber(unitCount.toString())) return

        val quantities = (1..unitCount).map { it.toString() }.toTypedArray()
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select Quantity")
        builder.setItems(quantities) { _, which ->
            data.amount = quantities[which].toInt()
            // Picking a quantity also selects the item if it is not selected yet. An already
            // selected item keeps its entry, which is the same object, so the new amount shows.
            if (!selectedItems.containsKey(data.brand)) {
                selectedItems[data.brand.toString()] = data
            }
            (context as ExpiryReturnDetailsActivity).updateCheckAllState()
            notifyDataSetChanged()
        }
        builder.create().show()
    }

    private fun showReasonDialog(data: ReturnItemData) {
        val reasonItems = data.items
        // Offers the item's own reason texts. The choice is matched back by text, ignoring case,
        // and the break makes the first matching option supply score and note.
        val names = reasonItems.map { it.reasonText!! }.toTypedArray()

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select a Reason")
        builder.setItems(names) { _, which ->
            // Find matching reason and apply to this item
            for (reasonItem in reasonItems) {
                if (reasonItem.reasonText
                        .equals(names[which], ignoreCase = true)
                ) {
                    data.score = reasonItem.reasonCode.toString()
                    data.note = reasonItem.reasonText
                    if (!selectedItems.containsKey(data.brand)) {
                        // Choosing a reason selects the item, just as picking a quantity does.
                        selectedItems[data.brand.toString()] = data
                    }
                    break
                }
            }
            (context as ExpiryReturnDetailsActivity).updateCheckAllState()
            notifyDataSetChanged()
        }
        builder.create().show()
    }

    /**
     * Bound to a single item. Every tap ends with a full redraw so the checkbox images and reason
     * texts reflect the new state.
     */
    inner class ProductClickListener(private val data: ReturnItemData) : View.OnClickListener {
        override fun onClick(v: View) {
            logError("getIsOrderSearch $isOrderSearch")
            if (isOrderSearch) {
                // Deselecting resets amount to unitCount, score to "0" and note to the
                // select-a-reason text. Selecting sets amount to unitCount and takes the first
                // reason option, when there is one, before storing the item.
                if (selectedItems.containsKey(data.brand)) {
                    // deselect
                    data.amount = data.unitCount
                    data.score = "0"
                    data.note = context.getString(R.string.select_a_reason)
                    selectedItems.remove(data.brand)
                } else {
                    // select
                    data.amount = data.unitCount
                    if (data.items.isNotEmpty()) {
                        data.score = data.items[0].reasonCode.toString()
                        data.note = if (hasValue(data.items[0].reasonText)) {
                            data.items[0].reasonText
                        } else {
                            context.getString(R.string.select_a_reason)
                        }
                    }
                    selectedItems[data.brand.toString()] = data
                }
                (context as ExpiryReturnDetailsActivity).updateCheckAllState()
            } else {
                (context as ExpiryReturnDetailsActivity).selectSingleItem(data)
            }
            notifyDataSetChanged()
        }
    }
}
