/*
 * Adapts a list of ShopByCategoryModel items into grid or list rows that show a title and an
 * image. getView reuses recycled row views by keeping a MyViewHolder in each view's tag. Each
 * row's image is loaded through Picasso with a rectangle placeholder from DrawableFactory. When an
 * item has no image link, the row shows only that placeholder.
 */
package shopbycategory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.ui.binding.bindViewLazy
import app.util.DrawableFactory
import app.util.AppUtils
import category.ShopByCategoryModel
import com.ralrerix.R
import com.squareup.picasso.Picasso

class ShopByCategoryAdapter(
    private val context: Context,
    private val items: List<ShopByCategoryModel>,
) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): Any = items[position]
    /**
     * Every row reports id 0, so item ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0L

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: MyViewHolder
        val view: View

        // A fresh view gets its holder stored in the tag, and a recycled view gets its holder back
        // from the tag, so the casts below depend on every view coming from this branch.
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_shopbycate_item, null, false)
            holder = MyViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as MyViewHolder
        }

        // getItem returns Any, so the value is cast back to the model type that items holds.
        val item = getItem(position) as ShopByCategoryModel
        holder.titleView.text = item.title
        val imageLink = item.imageUrl

        if (AppUtils.hasValue(imageLink)) {
            Picasso.get()
                .load(imageLink)
                .placeholder(DrawableFactory.createRectDrawable())
                .into(holder.imageView)
        } else {
            // Cancelling first stops a Picasso load still pending from this view's earlier row
            // from finishing later and replacing the placeholder on a recycled row.
            Picasso.get().cancelRequest(holder.imageView)
            holder.imageView.setImageDrawable(DrawableFactory.createRectDrawable())
        }

        return view
    }

    /**
     * Both views are looked up lazily through bindViewLazy on first access and then kept, so the
     * id lookup happens at most once per inflated row.
     */
    class MyViewHolder(itemView: View) {
        val titleView: TextView by bindViewLazy(R.id.shopByCateTitle, itemView)
        val imageView: ImageView by bindViewLazy(R.id.shopByCateimage, itemView)
    }
}
