/*
 * Shows past sales-return order items in a RecyclerView, with each row rendering labelled fields
 * as HTML-styled text and a download icon when the item has a PDF link. The adapter keeps its own
 * mutable copy of the rows. That copy is filled from the constructor list, extended by addItems,
 * and the whole list is redrawn after each append. Binding reads the row at the holder's adapter
 * position, fills the eleven views the holder looked up once at creation, and forwards download
 * taps to the DownloadListener supplied by the caller.
 */
package app.salesreturn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.salesreturn.SalesReturnOrderItem
import app.ui.binding.requireView
import app.util.AppUtils.formatShortDate
import app.util.AppUtils.hasValue
import app.util.AppUtils.toSpanned
import com.ralrerix.R

class ReturnHistoryAdapter2(
    private val context: Context,
    items: List<SalesReturnOrderItem>,
    private val listener: DownloadListener
) : RecyclerView.Adapter<ReturnHistoryAdapter2.ReturnHistoryViewHolder>() {

    /**
     * Callback the hosting screen implements. It receives the row's pdfLink, which is typed
     * nullable because the tap handler passes the link as it is.
     */
    interface DownloadListener {
        fun onDownloadRequested(url: String?)
    }

    /**
     * Owned copy of the rows, so appending in addItems never touches the list the caller passed
     * in.
     */
    private val returnHistory: MutableList<SalesReturnOrderItem> = mutableListOf()

    init {
        returnHistory.addAll(items)
    }

    class ReturnHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is found once when the holder is created and cast to its widget type. A layout
         * id bound to a different widget type would throw ClassCastException here.
         */
        val orderIdView: TextView = requireView(R.id.tvOrderId, itemView) as TextView
        val productNameView: TextView = requireView(R.id.tvProductName, itemView) as TextView
        val returnQtyView: TextView = requireView(R.id.tvReturnQty, itemView) as TextView
        val totalQtyView: TextView = requireView(R.id.tvTotalQty, itemView) as TextView
        val offerPriceView: TextView = requireView(R.id.tvOfferPrice, itemView) as TextView
        val mrpView: TextView = requireView(R.id.tvMrp, itemView) as TextView
        val acceptQtyView: TextView = requireView(R.id.tvAcceptQty, itemView) as TextView
        val returnReasonView: TextView = requireView(R.id.tvReturnReason, itemView) as TextView
        val downloadButton: ImageView = requireView(R.id.ivDownload, itemView) as ImageView
        val courierView: TextView = requireView(R.id.tvCourier, itemView) as TextView
        val docketView: TextView = requireView(R.id.tvDocket, itemView) as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnHistoryViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.return_history_item, parent, false)
        return ReturnHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReturnHistoryViewHolder, position: Int) {
        // Every label below is wrapped in the same blue bold span with the value appended after
        // the closing tags. The combined string is then handed to toSpanned, so values are
        // concatenated into the same markup as their labels.
        val data = returnHistory[holder.adapterPosition]

        // Order ID
        holder.orderIdView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_order_id) + " : </strong></span>" + data.orderId
        )

        // Product
        holder.productNameView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_product) + " : </strong></span>" + data.displayName
        )

        // Return qty
        holder.returnQtyView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_return_qty) + " : </strong></span>" + data.returnQty
        )

        // Total qty (ordered)
        holder.totalQtyView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.ordered_qty) + " </strong></span>" + data.orderedQuantity
        )

        // Offer price view shows the batch number
        holder.offerPriceView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.batch_number) + " </strong></span>" + data.itemBatchNo
        )

        // MRP view shows the return date
        holder.mrpView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_date) + " : </strong></span>" + formatShortDate(data.returnDate)
        )

        // Accepted qty
        holder.acceptQtyView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_accept_qty) + " : </strong></span>" + data.acceptedQty
        )

        // Reason + status
        holder.returnReasonView.text = toSpanned(
            "<span style=\"color: #0c8fdf;\"><strong>" +
                    context.getString(R.string.lbl_reason_status) + " </strong></span>" +
                    data.deliveryActionReasonDetails + "/" + data.salesReturnStatusDesc
        )

        // Courier
        if (hasValue(data.companyName)) {
            // Visibility is set in both branches because holders are recycled. A row without a
            // courier name must hide a view that an earlier row may have made visible.
            holder.courierView.visibility = View.VISIBLE
            holder.courierView.text = toSpanned(
                "<span style=\"color: #0c8fdf;\"><strong>" +
                        context.getString(R.string.lbl_courier) + " </strong></span>" + data.companyName
            )
        } else {
            holder.courierView.visibility = View.GONE
        }

        // Docket
        if (hasValue(data.docketNo)) {
            // Same show-or-hide rule as the courier line, driven by whether hasValue accepts
            // docketNo.
            holder.docketView.visibility = View.VISIBLE
            holder.docketView.text = toSpanned(
                "<span style=\"color: #0c8fdf;\"><strong>" +
                        context.getString(R.string.lbl_docket_no) + " </strong></span>" + data.docketNo
            )
        } else {
            holder.docketView.visibility = View.GONE
        }

        // Download icon
        if (hasValue(data.pdfLink)) {
            // The icon appears only when hasValue accepts pdfLink. Otherwise it is GONE, so it
            // takes no space in the row.
            holder.downloadButton.visibility = View.VISIBLE
        } else {
            holder.downloadButton.visibility = View.GONE
        }

        // The listener is replaced on every bind and captures this bind's data. A recycled holder
        // therefore reports the link of the row it now shows, not one from an earlier row.
        holder.downloadButton.setOnClickListener {
            listener.onDownloadRequested(data.pdfLink)
        }
    }

    /**
     * Appends to the end and calls notifyDataSetChanged, so every visible row is rebound, not only
     * the new ones. An empty list still triggers a full redraw.
     */
    fun addItems(data: List<SalesReturnOrderItem>) {
        returnHistory.addAll(data)
        notifyDataSetChanged()
    }


    /**
     * The count follows the owned copy, which includes everything appended through addItems.
     */
    override fun getItemCount(): Int = returnHistory.size
}
