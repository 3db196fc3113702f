/*
 * Shows ProductInfo items as selectable reorder rows in an adapter view and keeps the current
 * selection in selectedProducts, keyed by productId. Tapping a row title toggles that product in
 * the map. It then tells the ReOrderActivity to update its select-all state, selection bar and
 * count text. selectAll and clearSelection change the map all at once. Rows with a positive base
 * price also get a price block and a quantity field that opens QuantityChangeDialog, whose result
 * writes into the ProductInfo and selects it. Each change ends with notifyDataSetChanged, so
 * getView redraws the check marks from the map.
 */
package app.orders2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.ApiUrls
import app.dialog2.QuantityChangeDialog
import app.order.ProductInfo
import app.util.AppUtils
import app.util.DrawableFactory
import com.ralrerix.R
import com.ralrerix.order.ui.activity.ReOrderActivity
import com.squareup.picasso.Picasso

class ReOrderAdapter(
    private val context: Context,
    private var items: List<ProductInfo>,
    private val frag: ReOrderActivity
) : BaseAdapter() {

    /**
     * Keyed by productId, so items with the same id share one entry.
     */
    val selectedProducts: MutableMap<String, ProductInfo> = HashMap()
    override fun getItem(position: Int): ProductInfo = items[position]
    override fun getCount(): Int = items.size
    /**
     * The position serves as the id, so ids are not stable across setItems.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val viewHolder: ViewHolder

        // Recycled rows reuse the ViewHolder kept in the view's tag instead of calling
        // findViewById again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_reorder, null, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }

        val item = getItem(position)

        viewHolder.title.text = item.productDisplayName
        viewHolder.lastOrderView.text = item.hsnCode

        val checkDrawableRes: Int
        // The check icon is chosen from map membership on every bind, so recycled rows never keep
        // a stale check state.
        if (selectedProducts.containsKey(item.productId)) {
            checkDrawableRes = R.drawable.vg_checkok
        } else {
            checkDrawableRes = R.drawable.vg_checkno
        }
        viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(checkDrawableRes, 0, 0, 0)

        if (AppUtils.isPositiveNumber(item.itemBasePrice)) {
            viewHolder.priceLayout.visibility = View.VISIBLE
            // paintFlags is reset to 0 because a recycled row may still carry the strike-through
            // set in the other branch.
            if (AppUtils.isPositiveNumber(item.ptr)) {
                viewHolder.offerPriceView.text = "PTR : ${context.resources.getString(R.string.rupee_sym_txt)}${item.ptr}"
                viewHolder.priceView.text = "MRP : ${context.resources.getString(R.string.rupee_sym_txt)}${item.itemBasePrice}"
                viewHolder.priceView.paintFlags = 0
                if (!AppUtils.isPositiveNumber(item.ptrDiscPercent))
                    viewHolder.offerPercentView.text = ""
                else
                    viewHolder.offerPercentView.text = "${context.getString(R.string.lbl_discount)} : ${item.ptrDiscPercent}%"
            } else {

                // mrpText is read as a percentage. With "15", offerPrice is shown, the base price
                // is struck through, and the label reads "15% off".
                if (!AppUtils.isPositiveNumber(item.mrpText)) {
                    viewHolder.offerPriceView.text = context.resources.getString(R.string.rupee_sym_txt) + item.itemBasePrice
                    viewHolder.priceView.text = ""
                    viewHolder.offerPercentView.text = ""
                } else {
                    viewHolder.offerPriceView.text = context.resources.getString(R.string.rupee_sym_txt) + item.offerPrice
                    viewHolder.priceView.text = context.resources.getString(R.string.rupee_sym_txt) + item.itemBasePrice
                    viewHolder.priceView.paintFlags = viewHolder.offerPercentView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    viewHolder.offerPercentView.text = item.mrpText + "% off"
                }
            }
            // Shows bbMinQty when no quantity is set yet, so quantity 0 with bbMinQty 5 shows "5".
            viewHolder.itemCountView.text = if (item.itemQuantity >= 1) "${item.itemQuantity}" else item.bbMinQty.toString()
            viewHolder.itemCountView.setOnClickListener {
                // The dialog range runs from bbMinQty up to 99.
                showQuantityDialog(item, item.bbMinQty, 99)
            }
        } else {
            viewHolder.priceLayout.visibility = View.GONE
        }

        viewHolder.plusButton.visibility = View.GONE

        // Checkbox select logic
        viewHolder.title.setOnClickListener {
            if (!selectedProducts.containsKey(item.productId)) {
                selectedProducts[item.productId] = item
            } else {
                selectedProducts.remove(item.productId)
            }

            // The select-all box is checked only when the map holds as many entries as the list.
            frag.setSelectAllChecked(selectedProducts.size == items.size)

            if (selectedProducts.isNotEmpty()) {
                frag.showSelectAllBar()
                frag.setTotalText("${selectedProducts.size} ${context.getString(R.string.lbl_item_selected)}")
            } else {
                frag.hideSelectAllBar()
            }
            // Redraws every row so the toggled check icon appears.
            notifyDataSetChanged()
        }
        loadImage(context, viewHolder.icon, ApiUrls.productSmallImageUrl + item.productImageLink)
        return view
    }

    /**
     * Does not notify or prune the selection; the caller must call notifyDataSetChanged, and
     * entries from the old list stay in selectedProducts.
     */
    fun setItems(items: List<ProductInfo>) {
        this.items = items
    }

    /**
     * Each item is put under its productId, overwriting any entry already there.
     */
    fun selectAll() {
        for (i in items.indices) {
            selectedProducts[items[i].productId] = items[i]
            notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selectedProducts.clear()
        notifyDataSetChanged()
    }


    private fun loadImage(context: Context, icon: ImageView, url: String) {
        Picasso.get().load(url).placeholder(R.drawable.icon_no_image).into(icon)
    }

    private fun showQuantityDialog(product: ProductInfo, mini: Int, maxi: Int) {
        val quantityDialog = QuantityChangeDialog(
            context, mini, maxi, product, false
        )
        quantityDialog.setCallback(object : QuantityChangeDialog.QuantityCallback {
            override fun onQuantitySelected(newValue: Int) {
                // The shared ProductInfo is changed in place, so the next getView shows the new
                // quantity. Choosing a quantity also selects the product.
                product.itemQuantity = newValue
                selectedProducts[product.productId] = product
                (context as ReOrderActivity).showSelectAllBarResult()
                (context as ReOrderActivity).setTotalText("${selectedProducts.size} Item Selected")
                notifyDataSetChanged()
            }

            override fun onOpenUrl(actionUrl: String) {}
            override fun cancel() {}
        })
        quantityDialog.show()
        // The window is sized after show() to 300 by 480 dp, converted to pixels by
        // DrawableFactory.dpToPx.
        quantityDialog.window!!.setLayout(DrawableFactory.dpToPx(300, context), DrawableFactory.dpToPx(480, context))
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    class ViewHolder(v: View) {
        val title: TextView = v.findViewById(R.id.tvTitle)
        val itemCountView: TextView = v.findViewById(R.id.tvItemCount)
        val icon: ImageView = v.findViewById(R.id.ivIcon)
        val plusButton: Button = v.findViewById(R.id.btnPlus)
        val priceLayout: LinearLayout = v.findViewById(R.id.llPriceInfo)
        val offerPriceView: TextView = v.findViewById(R.id.tvOfferPrice)
        val priceView: TextView = v.findViewById(R.id.tvPrice)
        val offerPercentView: TextView = v.findViewById(R.id.tvOfferPercentage)
        val lastOrderView: TextView = v.findViewById(R.id.tvLastOrderDate)
    }
}
