/*
 * Holds an ordered, mutable list of cart sections and shows each one as a row of a RecyclerView,
 * passing inflation and binding to CartSectionHelper. The adapter hands itself over as the
 * CartListener when holders are inflated. Quantity and title events raised inside a section
 * therefore come back through onIncrement, onDecrement and showMessage, and are forwarded to the
 * SectionActionListener set with setCartListener. Sections are found by their sectionType, and
 * each mutator adds, replaces or removes sections and then sends the matching RecyclerView change
 * notice.
 */
package app.cart3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart.model.CartSection
import app.order.ProductInfo
import app.api.parser3.OrderSummaryManager
import app.ui.binding.ItemClickListener
import app.util.AppUtils
import app.util.LogUtil

class CartSectionAdapter(
    private val context: Context,
    items: List<CartSection>,
    private val callback: ItemClickListener<String>,
) : RecyclerView.Adapter<SectionViewHolder>(), CartListener {
    private val items: MutableList<CartSection>
    /**
     * Keyed by view type. Each new holder puts a fresh pool here, and bindSection looks up the
     * pool by the section's type for that section's inner list.
     */
    private val viewPools: MutableMap<Int, RecyclerView.RecycledViewPool> = LinkedHashMap()

    interface SectionActionListener {
        fun onProductRemoved(productId: String, product: ProductInfo)
        fun onProductAdded(product: ProductInfo)
        fun onDealTitleClicked(url: String)
    }

    /**
     * Nullable; events arriving while it is null are dropped, since every call through it is
     * guarded.
     */
    private var listener: SectionActionListener? = null

    fun setCartListener(listener: SectionActionListener?) {
        this.listener = listener
    }

    fun addDealSection(item: CartSection) {
        // Inserting at the front shifts every existing position by one, and notifyDataSetChanged
        // makes all rows rebind.
        items.add(0, item)
        LogUtil.logError("addDealSection " + items.size)
        notifyDataSetChanged()
    }

    fun addMultipleSections(sections: List<CartSection>) {
        // The old size is the first new position: with 2 sections present and 3 added, positions 2
        // to 4 are reported as inserted.
        val start_i = items.size
        LogUtil.logError("addMultipleSection start index " + start_i + " " + sections.size)
        items.addAll(sections)
        notifyItemRangeInserted(start_i, sections.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        viewPools[viewType] = RecyclerView.RecycledViewPool()
        return CartSectionHelper.inflateViewHolder(viewType, inflater, parent, this)
    }

    override fun onBindViewHolder(vh: SectionViewHolder, position: Int) {
        // Reads the holder's adapterPosition rather than the position argument, and wraps callback
        // so that clicks from inside the section reach it.
        CartSectionHelper.bindSection(context, viewPools, vh, items[vh.adapterPosition], object : ItemClickListener<String> {
            override fun onItemClick(item: String) {
                callback.onItemClick(item)
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].sectionType
    }

    /**
     * Returns the position of the first section with the given type, or -1 when no section has it.
     */
    private fun indexOfSection(type: Int): Int {
        var i_p = -1
        for (section in items) {
            if (section.sectionType == type) {
                i_p = items.indexOf(section)
                break
            }
        }
        return i_p
    }

    fun clearItems() {
        if (items.isNotEmpty()) {
            items.clear()
            notifyDataSetChanged()
        }
    }

    /**
     * Gives the cart-products section's product list cast to MutableList, or a new empty list when
     * that section is absent.
     */
    val cartProducts: List<ProductInfo>
        get() {
            var products: MutableList<ProductInfo> = ArrayList()
            val i_section = indexOfSection(SectionType.SECTION_CART_PRODUCTS.code)
            if (i_section > -1) {
                val items = items[i_section].products
                products = items as MutableList<ProductInfo>
            }
            return products
        }

    fun updateCartProducts(liveProducts: List<ProductInfo>) {
        val i_section = indexOfSection(SectionType.SECTION_CART_PRODUCTS.code)
        if (i_section > -1) {
            items[i_section].products = liveProducts
            notifyItemChanged(i_section)
        }
        // Runs even when no cart-products section exists, so any removed-products notice is
        // dropped on every update.
        removeSection(SectionType.SECTION_REMOVED_PRODUCTS.code)
    }

    /**
     * Reloads the order summary. The deal section is rebound while the summary reports a positive
     * remaining deal quantity, and it is removed otherwise.
     */
    fun refreshDealSection() {
        val i_section = indexOfSection(SectionType.SECTION_DEAL.code)
        if (i_section > -1) {
            val summary = OrderSummaryManager.getInstance()?.loadOrderSummary(context)
            if (AppUtils.isPositiveNumber(summary?.dealQtyRemaining)) {
                notifyItemChanged(i_section)
            } else {
                removeSection(SectionType.SECTION_DEAL.code)
            }
        }
    }

    override fun showMessage(title: String) {
        if (listener != null) {
            listener!!.onDealTitleClicked(title)
        }
    }

    /**
     * Reports to the listener only when a section of that type is present. The listener receives
     * onProductRemoved, and then that section is redrawn.
     */
    override fun onIncrement(type: Int, product: ProductInfo) {
        val i_section = indexOfSection(type)
        if (i_section > -1) {
            listener?.onProductRemoved(product.productId, product)
            notifyItemChanged(i_section)
        }
    }

    /**
     * Same guard as onIncrement, but the listener receives onProductAdded before the section is
     * redrawn.
     */
    override fun onDecrement(type: Int, product: ProductInfo) {
        val i_section = indexOfSection(type)
        if (i_section > -1) {
            listener?.onProductAdded(product)
            notifyItemChanged(i_section)
        }
    }

    fun removeSection(type: Int) {
        val i_p = indexOfSection(type)
        if (i_p > -1) {
            items.removeAt(i_p)
            notifyItemRemoved(i_p)
        }
    }

    init {
        // Copies the constructor list, so later changes here do not touch the caller's list.
        this.items = ArrayList(items)
    }
}
