/*
 * Inflates and binds the three cart section layouts for CartSectionAdapter: deal offers, live cart
 * products and the removed-product notice, with a divider layout for any other type. Each of the
 * three holds a nested RecyclerView or a message view. Deal adapter events first update the
 * CartManager instance, and inner list events are relayed to the CartListener captured during
 * inflation. Because the helper is one shared object, that listener is whichever adapter inflated
 * a holder last, and it is held only weakly. Deal texts come from ConfigStore templates filled
 * with values from the loaded order summary.
 */
package app.cart3

import android.content.Context
import java.lang.ref.WeakReference
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import app.cart.model.CartSection
import config.ConfigStore
import connectivity.NetworkUtils
import app.order.ProductInfo
import app.api.parser3.OrderSummaryManager
import app.ui.binding.ItemClickListener
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import app.feedback.ToastHelper
import com.ralrerix.R

/**
 * Helper Class
 */
object CartSectionHelper {
    /**
     * A weak reference lets the adapter be garbage collected even though this object lives as long
     * as the process. Once that happens, listener reads null and every listener?. call is skipped.
     */
    private var listenerRef: WeakReference<CartListener>? = null
    private var listener: CartListener?
        get() = listenerRef?.get()
        set(value) {
            listenerRef = value?.let { WeakReference(it) }
        }
    /**
     * Fetched once, when the object is first used. The deal callbacks dereference it with !!, so
     * they throw if getInstance returned null.
     */
    private var dataSource: CartManager? = CartManager.getInstance()

    /**
     * Dispatches on sectionType. Types other than the three known ones get no binding and keep the
     * divider layout as inflated.
     */
    fun bindSection(context: Context,
                    viewPools: Map<Int, RecyclerView.RecycledViewPool>,
                    vh: SectionViewHolder,
                    item: CartSection,
                    callback: ItemClickListener<String>?) {
        val viewType = item.sectionType
        if (viewType == SectionType.SECTION_DEAL.code) {
            bindDealSection(context, viewPools, vh, viewType, item, callback)
        } else if (viewType == SectionType.SECTION_CART_PRODUCTS.code) {
            bindCartProducts(context, viewPools, vh, viewType, item, callback)
        } else if (viewType == SectionType.SECTION_REMOVED_PRODUCTS.code) {
            bindRemovedProducts(context, viewPools, vh, viewType, item, callback)
        }
    }

    fun inflateViewHolder(viewType: Int,
                          inflater: LayoutInflater,
                          parent: ViewGroup,
                          cartListener: CartListener): SectionViewHolder {
        var vh: SectionViewHolder
        LogUtil.logError("inflateViewHolder :$viewType")
        // Overwrites the shared listener on every inflation, so events from any bound section go
        // to the adapter that inflated most recently.
        listener = cartListener
        if (viewType == SectionType.SECTION_DEAL.code) {
            val layout = inflater.inflate(R.layout.cart_deal_products, parent, false)
            vh = SectionViewHolder(layout)
        } else if (viewType == SectionType.SECTION_CART_PRODUCTS.code) {
            val layout = inflater.inflate(R.layout.live_cart_products, parent, false)
            vh = SectionViewHolder(layout)
        } else if (viewType == SectionType.SECTION_REMOVED_PRODUCTS.code) {
            val layout = inflater.inflate(R.layout.cart_removed_product_msg_layout, parent, false)
            vh = SectionViewHolder(layout)
        } else {
            val layout = inflater.inflate(R.layout.home_page_section_divider, parent, false)
            vh = SectionViewHolder(layout)
        }
        return vh
    }

    private fun bindCartProducts(context: Context,
                                 viewPools: Map<Int, RecyclerView.RecycledViewPool>,
                                 vh: SectionViewHolder,
                                 viewType: Int,
                                 item: CartSection,
                                 callback: ItemClickListener<String>?) {
        LogUtil.logError("setCartProducts " + item.products.size)
        val recyclerView = vh.lvProduct
        // The cast requires products to be a MutableList at runtime; otherwise it throws
        // ClassCastException.
        val products = item.products as MutableList<ProductInfo>
        setupProductList(context,
                viewPools,
                viewType,
                recyclerView,
                products,
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
    }

    private fun bindDealSection(context: Context,
                                viewPools: Map<Int, RecyclerView.RecycledViewPool>,
                                vh: SectionViewHolder,
                                viewType: Int,
                                item: CartSection,
                                callback: ItemClickListener<String>?) {
        vh.tvTitle.text = ConfigStore.getConfigData(context, "DealTitle")
        bindDealInfo(context, vh)
        // The button is hidden here yet still gets a click handler, so the handler acts only if
        // something else makes the button visible.
        vh.btnMore.visibility = View.GONE
        vh.btnMore.setOnClickListener { v -> onDealTitleClick(context, v) }
        // Each deal card is half the screen width, for example 540 px on a 1080 px wide screen, so
        // two fit side by side.
        val itemWidth = CommonUtils.getScreenWidth(context) / 2
        val itemHeight = context.resources.getDimension(R.dimen.hp_product_item_with_height).toInt()
        val recyclerView = vh.rvList
        val rvAdapter = DealAdapter(context, item.products, itemWidth, itemHeight)
        rvAdapter.setListener(object : DealAdapter.DealListener {
            override fun onItemSelected(product: ProductInfo, position: Int) {}
            // Removes the product from CartManager first. It then reports through onIncrement with
            // the cart-products type, which the adapter turns into onProductRemoved when that
            // section exists.
            override fun onShareCode(productId: String, product: ProductInfo) {
                dataSource!!.removeItem(context, productId)
                listener?.onIncrement(SectionType.SECTION_CART_PRODUCTS.code, product)
            }

            override fun onAddToCart(product: ProductInfo) {
                // Products whose prescriptionOtc is "M" or "O" are added as new cart items, and
                // all others go through updateItem. In either case onDecrement follows, and the
                // adapter forwards it as onProductAdded.
                if ("M" == product.prescriptionOtc || "O" == product.prescriptionOtc) {
                    dataSource!!.addItem(context, product)
                } else {
                    dataSource!!.updateItem(context, product)
                }
                listener?.onDecrement(SectionType.SECTION_CART_PRODUCTS.code, product)
            }
        })
        vh.rvList.adapter = rvAdapter
        vh.rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Uses the pool stored for the deal view type, so inner item views can be reused across
        // nested lists of that type.
        recyclerView.setRecycledViewPool(viewPools[viewType])
        recyclerView.setHasFixedSize(true)
    }

    private fun onDealTitleClick(context: Context, v: View) {
        if (listener != null) {
            // The DealTitle config text is passed as the message, and the adapter forwards it
            // unchanged as the url of onDealTitleClicked.
            val url = ConfigStore.getConfigData(context, "DealTitle")
            listener!!.showMessage(url)
        }
    }

    private fun setupProductList(context: Context,
                                 viewPools: Map<Int, RecyclerView.RecycledViewPool>,
                                 viewType: Int,
                                 recyclerView: RecyclerView,
                                 products: List<ProductInfo>,
                                 layoutManager: RecyclerView.LayoutManager) {
        LogUtil.logError("items " + products.size)
        val offerItemWidth = CommonUtils.getScreenWidth(context) / 2
        val promoItemHeight = context.resources.getDimension(R.dimen.hp_product_item_with_height).toInt()
        LogUtil.logError("offerItemWidth# $offerItemWidth - promoItemHeight# $promoItemHeight")
        recyclerView.visibility = View.VISIBLE
        val rvAdapter: CartAdapter
        rvAdapter = CartAdapter(context, products)
        rvAdapter.setListener(object : CartAdapter.CartListener {
            override fun onProductAction(productId: String, item: ProductInfo) {
                // When offline, taps show a centred toast and are not passed on to the listener.
                if (NetworkUtils.isNetworkConnected(context)) {
                    listener?.onIncrement(viewType, item)
                } else {
                    ToastHelper.showCenterToast(context,
                            context.getString(R.string.txt_no_internet))
                }
            }

            override fun onProductUpdated(product: ProductInfo) {
                if (NetworkUtils.isNetworkConnected(context)) {
                    listener?.onDecrement(viewType, product)
                } else {
                    ToastHelper.showCenterToast(context,
                            context.getString(R.string.txt_no_internet))
                }
                // Redraws the inner list in both branches, including after the offline toast.
                rvAdapter.notifyDataSetChanged()
            }
        })
        recyclerView.adapter = rvAdapter
        // viewPools holds a pool only for view types that have had a holder created. For any other
        // type the map returns null.
        recyclerView.setRecycledViewPool(viewPools[viewType])
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
    }

    private fun bindRemovedProducts(context: Context,
                                    viewPools: Map<Int, RecyclerView.RecycledViewPool>,
                                    vh: SectionViewHolder,
                                    viewType: Int,
                                    item: CartSection,
                                    callback: ItemClickListener<String>?) {
        val removeMsgView = vh.tvErrorMsg
        if (item.removedItems.isNotEmpty()) {
            val builder = StringBuilder()
            // Builds HTML: a note label, then one "* " line per removed item using its email
            // field, each followed by two <br> breaks. AppUtils.toSpanned turns the result into
            // styled text.
            builder.append(context.getString(R.string.lbl_note) + "<br>")
            for (product in item.removedItems) {
                builder.append("* " + product.email + "<br><br>")
            }
            LogUtil.logError("builder $builder")
            removeMsgView.text = AppUtils.toSpanned(builder.toString())
            removeMsgView.visibility = View.VISIBLE
        } else {
            // An empty removed list hides the message instead of showing the bare note label.
            removeMsgView.visibility = View.GONE
        }
    }

    /**
     * Fills tvDesc from two templates. In each, <X> receives the amount still needed or the
     * remaining quantity, and <XX> receives the configured deal price formatted with lbl_price.
     * Replacing <X> first leaves <XX> intact, because <XX> does not contain the text <X>.
     */
    fun bindDealInfo(context: Context, vh: SectionViewHolder) {
        val summary = OrderSummaryManager.getInstance()?.loadOrderSummary(context)
        val configDealPrice = ConfigStore.getConfigData(context, "DealPrice")
        val dealPriceDifference = summary?.dealAmountRequired
        val dealRemaining = summary?.dealQtyRemaining
        val template = ConfigStore.getConfigData(context, "DealCartMinAmt")
        val remaining = ConfigStore.getConfigData(context, "DealQtyRemains")
        val builder = StringBuilder()
        // Adds the minimum-amount line only when the required difference is positive. The line
        // ends with a newline so that the quantity line starts below it.
        if (AppUtils.isPositiveNumber(dealPriceDifference)) {
            val diffPrice = context.getString(R.string.lbl_price, dealPriceDifference)
            val minimumAmountMsg = template.replace("<X>", diffPrice, false)
            val dealPrice = context.getString(R.string.lbl_price, configDealPrice)
            builder.append(minimumAmountMsg.replace("<XX>", dealPrice, false) + "\n")
        }
        // The text is set and shown only in this branch. With a positive amount difference but no
        // positive remaining quantity, the minimum-amount line is built but the view is hidden.
        if (AppUtils.isPositiveNumber(dealRemaining)) {
            val remainingMsg = remaining.replace("<X>", dealRemaining!!, false)
            val dealPrice = context.getString(R.string.lbl_price, configDealPrice)
            builder.append(remainingMsg.replace("<XX>", dealPrice, false))
            vh.tvDesc.text = builder
            vh.tvDesc.visibility = View.VISIBLE
        } else {
            vh.tvDesc.visibility = View.GONE
        }
    }
}
