/*
 * Adapts a list of AuthToken items to a grid, with one inflated cell per item. Each cell shows the
 * item's token, capitalized, as its title. The item's secret is loaded as the image through
 * Picasso only when AppUtils.isGifUrl accepts it; otherwise the cell gets a plain rectangle
 * drawable. Cells are recycled through a ViewHolder kept in the view's tag.
 */
package app.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralrerix.R
import com.squareup.picasso.Picasso
import app.model2.AuthToken
import app.util.AppUtils
import app.util.DrawableFactory

class SearchTaltaVioAdapter(private val context: Context, private var items: ArrayList<AuthToken>?) :
    BaseAdapter() {

    /**
     * Empties the same ArrayList passed to the constructor, so the caller's list is cleared too,
     * then redraws the grid.
     */
    fun clearItems() {
        this.items!!.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items!!.size
    }

    override fun getItem(position: Int): Any {
        return items!![position]
    }

    override fun getItemId(position: Int): Long {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val viewHolder: ViewHolder
        var convertView: View? = convertView
        // A new cell is inflated only when there is no recycled view to reuse; otherwise the
        // holder is taken back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_brand_grid_item, null)
            viewHolder = ViewHolder(convertView)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }

        val item = items!![position]
        viewHolder.titleView.text = AppUtils.capitalize(item.token)
        // Both branches set a drawable, so a recycled cell never keeps the previous item's image.
        if (AppUtils.isGifUrl(item.secret)) {
            Picasso.get().load(item.secret)
                .placeholder(DrawableFactory.createRectDrawable())
                .into(viewHolder.imageView)
        } else {
            viewHolder.imageView.setImageDrawable(DrawableFactory.createRectDrawable())
        }
        return convertView!!
    }

    class ViewHolder(v: View) {
        var imageView: ImageView = v.findViewById(R.id.ivImage)
        var titleView: TextView = v.findViewById(R.id.tvTitle)
    }
}
