/*
 * Feeds a ListView with summary lines, each encoded as a string that is split on '@' into title,
 * text colour and optional price. Row views are reused through convertView, with an
 * OrderSummaryViewHolder kept in the view tag, so findViewById runs only for newly inflated rows.
 */
package app.cart3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.util.LogUtil
import com.ralrerix.R

class OrderSummaryAdapter(private val context: Context, list: List<String>) : BaseAdapter() {
    private val inflater: LayoutInflater
    private val list: List<String>

    override fun getItem(position: Int): String {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0.
        return 0
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        var convertView = cv
        val holder: OrderSummaryViewHolder
        if (convertView == null) {
            @SuppressLint("InflateParams") val layout = inflater.inflate(R.layout.adapter_order_summary_item, null, false)
            holder = OrderSummaryViewHolder(layout)
            convertView = layout
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as OrderSummaryViewHolder
        }
        val item = getItem(position)
        LogUtil.logFailure("$item")
        // Each item is "title@color", optionally followed by "@price"
        val parts = Regex("@").split(item, 0).toTypedArray()
        holder.titleView.setText(parts[0])
        // parts[1] must exist and be a colour that Color.parseColor accepts; otherwise this line
        // throws.
        holder.titleView.setTextColor(Color.parseColor(parts[1]))
        holder.priceView.setText(if (3 == parts.size) parts[2] else "")
        return convertView!!
    }

    class OrderSummaryViewHolder(v: View) {
        var titleView: TextView
        var priceView: TextView

        init {
            titleView = v.findViewById<TextView>(R.id.tvTitle)
            priceView = v.findViewById<TextView>(R.id.tvPrice)
        }
    }

    init {
        inflater = LayoutInflater.from(this.context)
        this.list = list
    }
}
