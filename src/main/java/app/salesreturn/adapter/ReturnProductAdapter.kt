/*
 * Shows a list of return line items, each row with details, a check box, a quantity picker and a
 * reason picker. Picked rows are kept in selectedItems, keyed by each item's brand.
 * onBindViewHolder sets each row's visibility from the item's unitCount and thumbnailUrl, whether
 * it is selected, and the fullReturn and allBoxChecked flags. Taps go through ItemClickListener
 * and two dialogs, which change the ReturnItemData in place, update selectedItems, call the
 * hosting SROrderDetailsActivity and rebind the row. The context must be that activity, because
 * several handlers cast it.
 */
package app.salesreturn.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import config.ConfigStore
import app.salesreturn.ReturnNote
import app.salesreturn.ReturnImageStore
import app.salesreturn.ReturnItemData
import app.ui.binding.bindViewLazy
import app.util.LogUtil
import app.util.AppUtils
import com.ralrerix.R
import com.ralrerix.sales_return.ui.activity.SROrderDetailsActivity

/**
 * The adapter copies items into displayedItems once; reasons is the list of reason codes that
 * updateImageVisibility checks a chosen score against.
 */
class ReturnProductAdapter(
    private val context: Context,
    private val items: List<ReturnItemData>,
    private val reasons : List<String>,
    private val onItemClick: (String) -> Unit
) :
    RecyclerView.Adapter<ReturnProductAdapter.ViewHolder>() {

     /**
      * Read as a number: when AppUtils.isPositiveNumber holds, selected rows hide their controls,
      * and updateImageVisibility shows the image section only when this is exactly "0". The setter
      * rebinds every row so the change shows at once.
      */
     var fullReturn = "0"
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

     /**
      * This flag is checked only for selected rows when fullReturn is not positive: a positive
      * value hides reasonText but keeps the check box and quantity shown.
      */
     var allBoxChecked = "0"
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * Switches ItemClickListener between toggling rows in selectedItems (true) and handing one
     * returnable item to setSingleSelection (false).
     */
    var orderSearch: Boolean = false
    /**
     * Only this adapter writes the map; entries are added by ItemClickListener and
     * showQuantityPicker and removed by ItemClickListener.
     */
    var selectedItems = HashMap<String, ReturnItemData>()
        private set
    var displayedItems: MutableList<ReturnItemData> = ArrayList()
        private set

    init {
        // Copies the list, so later additions go through addItems and do not change items.
        displayedItems.addAll(items)
    }

    /**
     * Appends without checking for duplicates and rebinds every row.
     */
    fun addItems(newItems: List<ReturnItemData>) {
        displayedItems.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Rebinds only the row at position.
     */
    fun refreshItem(position: Int, invoiceItemId: String) {
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_sales_return_product, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * The steps run in order and later steps override visibility set by earlier ones: details
     * first, then the non-returnable override, then the selected or unselected state, then the
     * image section.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapterPosition = holder.adapterPosition
        val item = displayedItems[adapterPosition]
        holder.productNameText.text = item.productId

        // Status cases
        holder.statusText.text = when {
            // The status text is chosen by item.price, ignoring case. For the first two cases
            // every "?" in the config text is replaced with imageUrl; for example, price "expdate"
            // uses the "noSRmed" text.
            item.price.equals("DispatchedDate", ignoreCase = true) ->
                ConfigStore.getConfigData(context, "noSRotc").replace("?", "${item.imageUrl}")

            item.price.equals("ExpDate", ignoreCase = true) ->
                ConfigStore.getConfigData(context, "noSRmed").replace("?", "${item.imageUrl}")

            item.price.equals("IcePacked", ignoreCase = true) ->
                ConfigStore.getConfigData(context, "noSRice")

            else ->
                ConfigStore.getConfigData(context, "nonReturnPrdMsg")
        }

        // Status visibility
        holder.statusText.visibility =
            if ("0".equals(item.thumbnailUrl, ignoreCase = true)) View.VISIBLE else View.GONE

        // Details
        holder.expDateText.text = context.getString(R.string.lbl_exp_date) + " : " + item.status
        holder.mrpText.text = context.getString(R.string.lbl_mrp) + " : " + item.state
        holder.batchNumberText.text = context.getString(R.string.batch_number) + item.message
        holder.orderedQtyText.text = context.getString(R.string.ordered_qty) + item.quantity
        holder.returnableQtyText.text = context.getString(R.string.returnable_quantity) + item.unitCount
        // hasValue chooses between remark and an empty string, so the label always shows.
        holder.invNoText.text = context.getString(R.string.lbl_inv_no) + " : " + if (AppUtils.hasValue(item.remark)) item.remark else ""
        holder.orderIdText.text = context.getString(R.string.lbl_ord_id) + if (AppUtils.hasValue(
                item.comment)) item.comment else ""
        holder.closedQtyText.text = context.getString(R.string.lbl_closed_qty) + item.reason

        // Visibility toggles
        holder.returningLayout.visibility = if (AppUtils.isPositiveNumber(item.unitCount.toString())) View.VISIBLE else View.GONE
        // The previous-return line is shown only for a positive totalCount.
        if (AppUtils.isPositiveNumber(item.totalCount.toString())) {
            holder.prevReturnQtyText.text = context.getString(R.string.prev_return_qty) + item.totalCount
            holder.prevReturnQtyText.visibility = View.VISIBLE
        } else {
            holder.prevReturnQtyText.visibility = View.GONE
        }

        // A row is not returnable unless both unitCount and thumbnailUrl are positive numbers. For
        // example, unitCount 0 hides returningLayout even though the earlier line showed it, and a
        // reason from orderNo is shown in its place when present.
        if (!AppUtils.isPositiveNumber(item.unitCount.toString()) || !AppUtils.isPositiveNumber(item.thumbnailUrl)) {
            holder.checkBox.visibility = View.GONE
            holder.returningLayout.visibility = View.GONE
            holder.reasonDropdown.visibility = View.GONE

            if (AppUtils.hasValue(item.orderNo)) {
                holder.reasonOnlyText.text = context.getString(R.string.reason) + item.orderNo
                holder.reasonOnlyText.visibility = View.VISIBLE
            } else {
                holder.reasonOnlyText.visibility = View.GONE
            }
        }

        // Selected logic
        if (selectedItems.containsKey(item.brand)) {
            // Selected rows check fullReturn first. With fullReturn "1" and allBoxChecked "1", the
            // check box and quantity become INVISIBLE, which keeps their space, and reasonText is
            // hidden.
            LogUtil.logError("ItemSelected isFullReturn- $fullReturn isAllBoxChecked- $allBoxChecked")
            when {
                AppUtils.isPositiveNumber(fullReturn) -> {
                    holder.checkBox.visibility = View.INVISIBLE
                    holder.returnQtyLayout.visibility = View.INVISIBLE
                    holder.reasonText.visibility = View.GONE
                }
                !AppUtils.isPositiveNumber(allBoxChecked) -> {
                    holder.checkBox.visibility = View.VISIBLE
                    holder.returnQtyLayout.visibility = View.VISIBLE
                    holder.reasonText.visibility = View.VISIBLE
                }
                else -> {
                    holder.checkBox.visibility = View.VISIBLE
                    holder.returnQtyLayout.visibility = View.VISIBLE
                    holder.reasonText.visibility = View.GONE
                }
            }
            // Whatever branch ran, a selected row shows the returning and reason areas with its
            // stored amount and note.
            holder.returningLayout.visibility = View.VISIBLE
            holder.reasonDropdown.visibility = View.VISIBLE
            holder.checkBox.setImageResource(R.drawable.vg_checkok_blue)
            holder.qtyText.text = item.amount.toString()
            holder.reasonText.text = item.note.toString()
        } else {
            // Unselected rows reset their state on every bind.
            if (AppUtils.isPositiveNumber(item.unitCount.toString()) && AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                holder.checkBox.visibility = View.VISIBLE
                holder.returningLayout.visibility = View.VISIBLE
            }
            holder.reasonDropdown.visibility = View.GONE
            holder.imageSection.visibility = View.GONE
            holder.checkBox.setImageResource(R.drawable.vg_checkno_blue)

            // The quantity returns to unitCount, and when the item has reason options the reason
            // becomes the placeholder with score "0". A reason picked before selecting is
            // therefore dropped on the next bind.
            item.amount = item.unitCount
            holder.qtyText.text = item.amount.toString()
            if (item.items.isNotEmpty()) {
                item.score = "0"
                item.note = context.getString(R.string.select_a_reason)
            }

            holder.reasonText.text = item.note
        }

        // Reason-based image visibility
        if (AppUtils.isPositiveNumber(item.score)) {
            // The image section needs a positive score. updateImageVisibility then also needs the
            // score to be in reasons and fullReturn "0", and updateImageText fills the upload
            // label. A null score or brand is passed as "".
            updateImageVisibility(holder,item.score ?: "")
            updateImageText(holder,item.brand ?: "")
        } else {
            holder.imageSection.visibility = View.GONE
        }

        // Listeners
        holder.productNameText.setOnClickListener(ItemClickListener(adapterPosition, item))
        // The name and the check box share one listener, which holds the position and item from
        // this bind.
        holder.checkBox.setOnClickListener(ItemClickListener(adapterPosition, item))
        holder.qtyText.setOnClickListener {
            showQuantityPicker(adapterPosition, item)
        }

        holder.reasonText.setOnClickListener {
            showReasonPicker(adapterPosition, holder, item)
        }
        holder.uploadImageText.setOnClickListener {
            // The cast requires the hosting context to be SROrderDetailsActivity; any other
            // context throws ClassCastException here.
            val activity = context as SROrderDetailsActivity
            activity.openUploadImage(
                item.brand ?: "",
                item.itemName ?: "",
                adapterPosition
            )
        }
    }

    /**
     * Offers 1 through unitCount. For unitCount 3 the options are "1", "2" and "3", and choosing
     * index 1 sets amount to 2. A quantity that is not positive shows no dialog.
     */
    private fun showQuantityPicker(position: Int, item: ReturnItemData) {
        val maxQuantity = item.unitCount
        if(!AppUtils.isPositiveNumber(maxQuantity.toString())) {
            return
        }
        val qtyOptions = (1..maxQuantity).map { it.toString() }.toTypedArray()
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select Quantity")
        builder.setItems(qtyOptions) { _, which ->
            val selectedQty = qtyOptions[which].toInt()
            item.amount = selectedQty
            // Choosing a quantity also selects a returnable row that is not yet selected, so the
            // chosen amount is kept by the selected branch of the bind.
            if(!selectedItems.containsKey(item.brand) && AppUtils.isPositiveNumber(item.unitCount.toString()) && AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                selectedItems[item.brand.toString()] = item
            }
            (context as SROrderDetailsActivity).refreshSelectAllIcon()
            // Rebinds the row after the host's select-all icon is refreshed.
            notifyItemChanged(position)
        }
        builder.create().show()
    }

    /**
     * The labels come from item.items, not from the adapter's reasons list. Every ReturnNote must
     * have a non-null reasonText, because !! throws otherwise.
     */
    private fun showReasonPicker(position: Int, holder: ViewHolder, item: ReturnItemData) {
        val reasons: List<ReturnNote> = item.items
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select a Reason")
        val reasonStr = reasons.map { it.reasonText!! }.toTypedArray()
        builder.setItems(reasonStr) { _, which ->
            for (reason in reasons) {
                if (reason.reasonText.equals(reasonStr[which], ignoreCase = true)) {
                    item.score = reason.reasonCode.toString()
                    item.note = reason.reasonText ?: context.getString(R.string.select_a_reason)
                    LogUtil.logError("selecting reason " + reason.reasonCode)
                    // Updates the captured holder at once; the rebind below then works out the
                    // image section again from the new score.
                    updateImageVisibility(holder, reason.reasonCode.toString())
                }
            }
            notifyItemChanged(position)
        }
        builder.create().show()
    }

    /**
     * Looks up selectedReason in the constructor's reasons list. For reasons ["2","5"], a reason
     * "5" with fullReturn "0" shows the section; with fullReturn "1", or with reason "3", it hides
     * it.
     */
    private fun updateImageVisibility(holder: ViewHolder, selectedReason: String) {
        LogUtil.logError("shouldShowImageSec selecting reason $selectedReason")
        LogUtil.logError("shouldShowImageSec selecting reason $reasons")
        val matchedReason = reasons.firstOrNull { it == selectedReason }

        LogUtil.logError("shouldShowImageSec selecting reason from list $matchedReason")
        val shouldShowImageSec = "0" == fullReturn && AppUtils.hasValue(
            matchedReason
        )
        holder.imageSection.visibility = if (shouldShowImageSec) View.VISIBLE else View.GONE
    }

    /**
     * Counts the displayed items that pass the same returnable test as the bind, using both
     * unitCount and thumbnailUrl; returns 0 for an empty list.
     */
    fun getReturnableCount(): Int {
        val returningItems: MutableList<ReturnItemData?> = ArrayList()
        for (p in displayedItems) {
            if (AppUtils.isPositiveNumber(p.unitCount.toString())
                && AppUtils.isPositiveNumber(p.thumbnailUrl)
            ) returningItems.add(p)
        }
        return if (returningItems.isNotEmpty()) returningItems.size else 0
    }

    override fun getItemCount(): Int {
        return displayedItems.size
    }

    /**
     * Holds the row's views; each is bound through bindViewLazy with its id and itemView.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val checkBox: ImageButton by bindViewLazy(R.id.ibCheckBox, itemView)
        val productNameText: TextView by bindViewLazy(R.id.tvProductName, itemView)
        val statusText: TextView by bindViewLazy(R.id.tvStatus, itemView)
        val mrpText: TextView by bindViewLazy(R.id.tvMRP, itemView)
        val batchNumberText: TextView by bindViewLazy(R.id.tvBatchNumber, itemView)
        val returnableQtyText: TextView by bindViewLazy(R.id.tvReturnableQty, itemView)
        val orderedQtyText: TextView by bindViewLazy(R.id.tvOrderedQty, itemView)
        val qtyText: TextView by bindViewLazy(R.id.tvQty, itemView)
        val reasonText: TextView by bindViewLazy(R.id.tvReason, itemView)
        val reasonOnlyText: TextView by bindViewLazy(R.id.tvReasonOnly, itemView)
        val prevReturnQtyText: TextView by bindViewLazy(R.id.tvPrevReturnQty, itemView)
        val expDateText: TextView by bindViewLazy(R.id.tvExpDate, itemView)
        val invNoText: TextView by bindViewLazy(R.id.tvInvNo, itemView)
        val orderIdText: TextView by bindViewLazy(R.id.tvOrderId, itemView)
        val closedQtyText: TextView by bindViewLazy(R.id.tvClosedQty, itemView)
        val returningLayout: LinearLayout by bindViewLazy(R.id.llReturning, itemView)
        val reasonDropdown: LinearLayout by bindViewLazy(R.id.llReasonDropdown, itemView)
        val returnQtyLayout: LinearLayout by bindViewLazy(R.id.llReturnQty, itemView)
        val imageSection: LinearLayout by bindViewLazy(R.id.llImageSec, itemView)
        val uploadImageText: TextView by bindViewLazy(R.id.tvUploadImage, itemView)

    }

    /**
     * Reads how many images ReturnImageStore holds for brandId. For 2 images the label is "2 "
     * plus images_selected in colorPrimary, followed by " " plus image_edit in red_500;
     * TextUtils.concat keeps both spans. With no images it shows the plain upload_image text.
     */
    private fun updateImageText(holder: ViewHolder,brandId : String) {
        val uploadedImages = ReturnImageStore.instance.getImagePathsByItem(context, brandId)

        if (uploadedImages.isNotEmpty()) {
            // Prepare multi-colored text
            val spannable = SpannableString(uploadedImages.size.toString() + " " + context
                .getString(R.string.images_selected))
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.colorPrimary
                    )
                ),
                0,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val edit = SpannableString(" " + context.getString(R.string.image_edit))
            edit.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.red_500
                    )
                ),
                0,
                edit.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val finalText = TextUtils.concat(spannable, edit)
            holder.uploadImageText.text = finalText
        } else {
            holder.uploadImageText.text = context.getString(R.string.upload_image)
        }
    }



    /**
     * The position and item are those of the bind that created this listener.
     */
    inner class ItemClickListener(
        private val position: Int,
        private val item: ReturnItemData
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            LogUtil.logError("getIsOrderSearch " + this@ReturnProductAdapter.orderSearch)
            // In order-search mode a tap toggles the row. Deselecting resets the amount to
            // unitCount, the score to "0" and the note to the placeholder. Selecting is allowed
            // only for returnable rows and resets the amount and, when options exist, the reason.
            if (this@ReturnProductAdapter.orderSearch) {
                if (selectedItems.containsKey(item.brand)) {
                    item.amount = item.unitCount
                    item.score = "0"
                    item.note = context
                        .getString(R.string.select_a_reason)
                    selectedItems.remove(item.brand)
                } else {
                    if(AppUtils.isPositiveNumber(item.unitCount.toString()) && AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                        item.amount = item.unitCount
                        if (item.items.isNotEmpty()) {
                            item.score = "0"
                            item.note = context
                                .getString(R.string.select_a_reason)
                        }
                        selectedItems[item.brand.toString()] = item
                    }
                }

                (context as SROrderDetailsActivity).refreshSelectAllIcon()
            } else {
                // Outside order-search mode, selectedItems is left untouched, and only a
                // returnable item goes to setSingleSelection.
                if(AppUtils.isPositiveNumber(item.unitCount.toString()) && AppUtils.isPositiveNumber(item.thumbnailUrl)) {
                    (context as SROrderDetailsActivity).setSingleSelection(item)
                }
            }
            // Rebinds the tapped row in both modes so the check box image and the controls follow
            // the new state.
            notifyItemChanged(position)
        }
    }
}
