/*
 * Binds a vertical list of offer categories, where each row shows a title, a "more" button and a
 * horizontal list of up to 25 of that category's products. All counts and binds read
 * displayedOffers, which init fills once from the constructor's items. The "more" button starts
 * OfferCategoryProductActivity with the category's title and id. Events from each nested
 * ProductListAdapter go to the one OnProductClickListener given through setListener. Cart updates
 * and removals dereference that listener without a null check, so setListener must run before
 * those can fire.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import offer.CatalogOffer
import app.order.ProductInfo
import app.util.CommonUtils
import com.ralrerix.R
import app.taltavio.ProductListAdapter
import com.ralrerix.offer.ui.activity.OfferCategoryProductActivity

class OfferCategoryAdapter(
    private val context: Context, items: List<CatalogOffer>
) : RecyclerView.Adapter<OfferCategoryAdapter.OfferCategoryViewHolder>() {

    private var items: List<CatalogOffer> = items
    private var listener: OnProductClickListener? = null

    /**
     * Computed once at construction and passed, with itemHeight, to every nested
     * ProductListAdapter.
     */
    private val halfWidth: Int = CommonUtils.getScreenWidth(context) / 2
    private val itemHeight = context.resources.getDimension(R.dimen.hp_product_item_with_height).toInt()
    /**
     * One pool shared by every nested horizontal list, so product item views can be reused across
     * category rows.
     */
    private val recycledPool = RecyclerView.RecycledViewPool()
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Separate mutable copy of items, filled in init; later changes to the items field are not
     * seen here unless copied in.
     */
    private var displayedOffers: MutableList<CatalogOffer> = mutableListOf()

    class OfferCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val titleView : TextView by lazy { itemView.findViewById(R.id.tvTitle) }
        val moreButton : Button by lazy { itemView.findViewById(R.id.btnMore) }
        val productList: RecyclerView by lazy { itemView.findViewById(R.id.rvList) }
    }

    init {
        displayedOffers.addAll(this.items)
    }

    override fun getItemCount() = displayedOffers.size

    /**
     * Row 0 gets type 0 and every other row gets type 1, but onCreateViewHolder inflates the same
     * layout for both.
     */
    override fun getItemViewType(position: Int) = if(position == 0) 0 else 1

    private fun bindCategory(position: Int, holder: OfferCategoryViewHolder) {
        val catalog = displayedOffers[position]
        holder.titleView.text = catalog.title
        holder.moreButton.visibility = View.VISIBLE
        holder.moreButton.setOnClickListener {
            openCategory(catalog, it)
        }

        val rv = holder.productList
        // A new layout manager and adapter are built on every bind, so a recycled row never keeps
        // the previous category's products or scroll position.
        val layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
        rv.layoutManager = layoutManager
        val productList: MutableList<ProductInfo> = mutableListOf()
        // Show at most 25 products per category
        var itemList: List<ProductInfo> = catalog.products!!
        // For example, a category with 40 products takes subList(0, 25), a view of the first 25,
        // which addAll then copies into productList.
        if (itemList.size > 25) {
            itemList = itemList.subList(0, 25)
        }
        productList.addAll(itemList)
        rv.adapter = ProductListAdapter(rv.context, productList, halfWidth, itemHeight)
        (rv.adapter as ProductListAdapter).setListener(object : ProductListAdapter.Listener{
            override fun onItemSelected(product: ProductInfo, position: Int) {
                if (listener != null) listener!!.onProductClick(product, position)
            }

            override fun onCartUpdated(product: ProductInfo) {
                listener!!.onProductAction(product)
            }

            override fun onProductRemoved(id: String) {
                listener!!.onCategoryClick(id)
            }
        })
        rv.setRecycledViewPool(recycledPool)
    }

    private fun openCategory(catalog: CatalogOffer, view: View) {
        val intent = Intent(context, OfferCategoryProductActivity::class.java)
        // The target activity reads the extras under these keys: "TITLE" for the heading and
        // "PRODUCT_CATEGORY_ID" for the category.
        intent.putExtra("TITLE", catalog.title)
        intent.putExtra("PRODUCT_CATEGORY_ID", catalog.categoryId)
        context.startActivity(intent)
    }

    override fun onBindViewHolder(holder: OfferCategoryViewHolder, position: Int) {
        // Binds by the holder's adapter position rather than the position argument, and skips
        // binding entirely while displayedOffers is empty.
        val adapterPosition = holder.adapterPosition
        if (displayedOffers.isEmpty()) return
        bindCategory(adapterPosition, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferCategoryViewHolder {
        val view = inflater.inflate(R.layout.offer_products_layout, parent, false)
        return OfferCategoryViewHolder(view)
    }

    interface OnProductClickListener {
        fun onProductClick(product: ProductInfo, position: Int)
        fun onProductAction(product: ProductInfo)
        fun onCategoryClick(id: String)
    }

    fun setListener(l: OnProductClickListener) {
        listener = l
    }
}
