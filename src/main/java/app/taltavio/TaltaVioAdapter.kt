/*
 * Supplies the cells of an adapter-backed grid from a list of AuthToken items. Each cell shows the
 * item's token as text, or, when AppUtils.isGifUrl accepts the item's secret, loads that secret
 * with Picasso into an image and hides the text. Row views are reused through a holder kept in
 * each view's tag.
 */
package app.taltavio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model2.AuthToken
import app.util.AppUtils
import app.util.DrawableFactory
import com.ralrerix.R
import com.squareup.picasso.Picasso

class TaltaVioAdapter internal constructor(
    private val context: Context,
    private var brands: ArrayList<AuthToken>?
) : BaseAdapter() {

    /**
     * brands must not be null; the non-null assertions here and below throw if it is.
     */
    override fun getCount(): Int = brands!!.size

    override fun getItem(position: Int): Any = brands!![position]

    /**
     * Every item reports id 0.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        val viewHolder: BrandViewHolder
        val rowView: View

        // Only a new row is inflated and given a holder; a recycled row already carries its holder
        // in its tag.
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(context)
            rowView = layoutInflater.inflate(R.layout.brand_grid_item, null)
            viewHolder = BrandViewHolder(rowView)

            rowView.tag = viewHolder
        } else {
            rowView = convertView
            viewHolder = convertView.tag as BrandViewHolder
        }

        val authToken = brands!![position]

        viewHolder.textView.text = authToken.token
        // Both views get their visibility set on each call, because a recycled row may still show
        // the other mode from its previous item.
        if (AppUtils.isGifUrl(authToken.secret)) {
            // The drawable from DrawableFactory is shown until Picasso finishes loading the image.
            Picasso.get().load(authToken.secret).placeholder(DrawableFactory.createRectDrawable()).into(viewHolder.imageView)
            viewHolder.textView.visibility = View.GONE
            viewHolder.imageView.visibility = View.VISIBLE
        } else {
            viewHolder.textView.visibility = View.VISIBLE
            viewHolder.imageView.visibility = View.GONE
        }
        return rowView
    }

    internal class BrandViewHolder(view: View) {
        var imageView: ImageView = view.findViewById(R.id.ivImage)
        var textView: TextView = view.findViewById(R.id.tvTitle)
    }

}
