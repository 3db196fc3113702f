/*
 * Shows one replacement product as a card with a title, an image, either a price block or an
 * out-of-stock block, optional scheme and therapy texts, and a cart control. The product is read
 * from the fragment arguments, while the click listener lives only in a field. onViewCreated fills
 * the views and wires the taps. The add/remove button and the quantity dialog both change the
 * shared CartManager and keep the count label and the button's label and background in step with
 * the cart.
 */
package app.medicine2

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import app.cart.CartManager
import app.dialog2.QuantityChangeDialog
import app.order.ProductInfo
import app.ui.binding.ItemClickListener
import app.ui.binding.bindViewLazy
import app.ui.binding.requireView
import app.util.AppConstants
import app.util.AppUtils
import config.ConfigStore
import app.util.LogUtil
import app.util.DrawableFactory.dpToPx
import com.ralrerix.R
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.squareup.picasso.Picasso

/**
 * The no-argument constructor is what the framework calls when it re-creates the fragment. On that
 * path no listener is set, so taps on the title and image do nothing.
 */
class ReplacementProductFragment() : Fragment() {

    // The product travels in the arguments, so a card the system re-creates shows it again. The
    // click listener can't; the host replaces the card with a new one when it reloads.
    constructor(productItem: ProductInfo, onRecyclerViewItemClick: ItemClickListener<ProductInfo?>) : this() {
        arguments = Bundle().apply { putSerializable("productItem", productItem) }
        this.onRecyclerViewItemClick = onRecyclerViewItemClick
    }

    /**
     * This getter reads the arguments again on every access instead of caching the product. It
     * throws if the fragment was built without arguments.
     */
    private val productItem: ProductInfo get() = requireArguments().getSerializable("productItem") as ProductInfo

    /**
     * The listener stays null when the fragment is re-created, which is why every call uses a safe
     * call.
     */
    private var onRecyclerViewItemClick: ItemClickListener<ProductInfo?>? = null

    /**
     * These two views are fields, not locals, because the button listener and the dialog callback
     * update them after onViewCreated has returned.
     */
    private var itemCountView: TextView? = null

    private var plusButton: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_replacement_product_item, container, false)
    }

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        val tvReplacementTitle by bindViewLazy<TextView>(R.id.tvReplacementTitle, v)
        val tvTitle by bindViewLazy<TextView>(R.id.tvTitle, v)
        val ivImage by bindViewLazy<ImageView>(R.id.ivImage, v)
        val tvExpiryDate by bindViewLazy<TextView>(R.id.tvExpiryDate, v)
        val llPriceInfo by bindViewLazy<LinearLayoutCompat>(R.id.llPriceInfo, v)
        val tvOfferPrice by bindViewLazy<TextView>(R.id.tvOfferPrice, v)
        val tvMrp by bindViewLazy<TextView>(R.id.tvMrp, v)
        val tvOfferPercentage by bindViewLazy<TextView>(R.id.tvOfferPercentage, v)
        val tvSchemeOfferText by bindViewLazy<TextView>(R.id.tvSchemeOfferText, v)

        // Both views are looked up right away and kept in the fields, unlike the delegated locals
        // above.
        plusButton = requireView(R.id.btnPlus, v) as Button
        itemCountView = requireView(R.id.tvItemCount, v) as TextView

        val llStock by bindViewLazy<LinearLayoutCompat>(R.id.llStock, v)
        val tvStock by bindViewLazy<TextView>(R.id.tvStock, v)
        val btnRequest by bindViewLazy<Button>(R.id.btnRequest, v)
        val tvOfsMRP by bindViewLazy<TextView>(R.id.tvOfsMRP, v)

        // The card heading comes from the config store, not from a string resource.
        tvReplacementTitle.text = ConfigStore.getString(context, "ReferenceProductMsg")

        tvTitle.text = productItem.productDisplayName

        // The if/else yields one Picasso request that is then loaded into ivImage. If the URL
        // check fails, the default header drawable is loaded directly, so no network request is
        // made.
        if (AppUtils.hasValue(productItem.productImageUrl)) {
            Picasso.get()
                .load(productItem.productImageUrl)
                .placeholder(R.drawable.ic_default_hp_header)
        } else {
            Picasso.get()
                .load(R.drawable.ic_default_hp_header)
        }.into(ivImage)

        tvTitle.setOnClickListener {
            onRecyclerViewItemClick?.onItemClick(productItem)
        }

        ivImage.setOnClickListener {
            onRecyclerViewItemClick?.onItemClick(productItem)
        }

        // The check on itemBasePrice picks the layout: if it passes, the price block shows and the
        // stock block hides; otherwise the out-of-stock block is shown.
        if (AppUtils.isPositiveNumber(productItem.itemBasePrice)) {
            llPriceInfo.visibility = View.VISIBLE
            llStock.visibility = View.GONE

            // The PTR layout needs a passing ptr check and either the order id or the guest PTR
            // flag equal to "1". For example, with ptr 80 and base price 100, the card shows "PTR
            // : " plus the rupee symbol and 80, and "MRP : " plus the rupee symbol and 100.
            if (AppUtils.isPositiveNumber(productItem.ptr) && ("1".equals(
                    AppConstants.getOrderId(context!!), true
                ) || "1" == AppConstants.getGuestPtrFlag(context!!))
            ) {
                tvOfferPrice.text =
                    "PTR : ${context!!.resources.getString(R.string.rupee_sym_txt)}${productItem.ptr}"
                tvMrp.text =
                    "MRP : ${context!!.resources.getString(R.string.rupee_sym_txt)}${productItem.itemBasePrice}"
                // Clearing the strike-through flag leaves none on the MRP in the PTR layout.
                tvMrp.setPaintFlags(tvMrp.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                // The discount line is blanked when the check on ptrDiscPercent fails, so the
                // field shows no stale text.
                if (AppUtils.isPositiveNumber(productItem.ptrDiscPercent)) {
                    tvOfferPercentage.text =
                        context!!.getString(R.string.lbl_discount) + ": " + productItem.ptrDiscPercent + "%"
                } else {
                    tvOfferPercentage.text = ""
                }
            } else if (AppUtils.isPositiveNumber(productItem.mrpText)) {
                tvOfferPrice.text =
                    "${context!!.resources.getString(R.string.rupee_sym_txt)}${productItem.offerPrice}"
                tvMrp.text =
                    "${context!!.resources.getString(R.string.rupee_sym_txt)}${productItem.itemBasePrice}"
                tvMrp.setPaintFlags(tvMrp.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                tvOfferPercentage.text = productItem.mrpText + "% off"

            } else {
                // With no PTR or percentage data, only the base price is shown, and the MRP and
                // percentage fields are cleared.
                tvOfferPrice.text = if (AppUtils.hasValue(productItem.itemBasePrice)) {
                    "${context!!.resources.getString(R.string.rupee_sym_txt)}${productItem.itemBasePrice}"
                } else {
                    ""
                }
                tvMrp.text = ""
                tvOfferPercentage.text = ""
            }
        } else {
            llPriceInfo.visibility = View.GONE
            llStock.visibility = View.VISIBLE
            // If dispensingMode matches pTypeCode (ignoring case), the medicine out-of-stock
            // message key is used; otherwise the OTC key is used.
            tvStock.text = ConfigStore.getString(
                context, if (AppConstants.pTypeCode.equals(
                        productItem.dispensingMode, true
                    )
                ) "OutOfStockMsgMed" else "OutOfStockMsgOtc"
            )

            // The last known MRP appears through the item_mrp format only when its check passes;
            // otherwise that line is hidden.
            if (AppUtils.isPositiveNumber(productItem.lastMRP)) {
                tvOfsMRP.visibility = View.VISIBLE
                val mrpText = getString(R.string.item_mrp, productItem.lastMRP)
                tvOfsMRP.text = mrpText
            } else {
                tvOfsMRP.visibility = View.GONE
            }

            if ("Y".equals(
                    productItem.interactionNote, true
                ) && !AppUtils.hasValue(productItem.expiryInfo)
            ) {
                LogUtil.logError("llRequest show")
            } else {
                LogUtil.logError("llRequest hide")
            }
            btnRequest.visibility = View.GONE

            // The request tap goes to whichever of the two detail activities hosts the fragment.
            // Under any other host the tap does nothing.
            btnRequest.setOnClickListener(View.OnClickListener {

                val fragmentActivity = activity
                if (fragmentActivity is MedicineDetailsActivity) {
                    fragmentActivity.submitRequest()
                } else if (fragmentActivity is OtcProductDetailsActivity) {
                    fragmentActivity.submitProductRequest()
                }
            })
        }

        // mfgCode fills the scheme text view and is hidden when it is empty.
        if (AppUtils.hasValue(productItem.mfgCode)) {
            tvSchemeOfferText.text = productItem.mfgCode
            tvSchemeOfferText.visibility = View.VISIBLE
        } else {
            tvSchemeOfferText.visibility = View.GONE
        }

        // therapyClass is shown in the view with the expiry-date id.
        if (AppUtils.hasValue(productItem.therapyClass)) {
            tvExpiryDate.visibility = View.VISIBLE
            tvExpiryDate.text = productItem.therapyClass
        } else {
            tvExpiryDate.visibility = View.GONE
        }

        // The starting state comes from the cart count. A count of 3 shows "3" with an orange
        // Remove button. A count of 0 shows bbMinQty with a green Add button.
        val productCount = CartManager.getSharedInstance()!!
            .getProductCount(context!!, productItem.productId)
        if (productCount >= 1) {
            itemCountView!!.text = "$productCount"
            plusButton!!.setBackgroundResource(R.drawable.btn_orange)
            plusButton!!.text = getString(R.string.lbl_remove)
        } else {
            itemCountView!!.text = (productItem.bbMinQty).toString()
            plusButton!!.setBackgroundResource(R.drawable.btn_green)
            plusButton!!.text = getString(R.string.lbl_add)
        }

        // Tapping the count opens the quantity dialog, starting at bbMinQty and capped by
        // dosageRestriction.
        itemCountView!!.setOnClickListener {
            showQuantityDialog(
                productItem, productItem.bbMinQty, productItem.dosageRestriction
            )
        }

        // The cart is checked again at tap time instead of trusting the button label, so the
        // toggle stays right after the dialog has added the item.
        plusButton!!.setOnClickListener {
            if (CartManager.getSharedInstance()!!
                    .getProductCount(context!!, productItem.productId) >= 1
            ) {
                // Both branches reset the label to bbMinQty. When an item is added this way, its
                // quantity is whatever productItem carries, not the typed count.
                itemCountView!!.text = (productItem.bbMinQty).toString()
                plusButton!!.setBackgroundResource(R.drawable.btn_green)
                plusButton!!.text = getString(R.string.lbl_add)

                CartManager.getSharedInstance()!!
                    .removeItem(
                        context!!, productItem.productId
                    )
            } else {
                itemCountView!!.text = (productItem.bbMinQty).toString()
                plusButton!!.setBackgroundResource(R.drawable.btn_orange)
                plusButton!!.text = getString(R.string.lbl_remove)

                CartManager.getSharedInstance()!!.addItem(context!!, productItem)
            }
        }


    }

    /**
     * A chosen quantity is written onto the product, the product is re-added to the cart, and the
     * label and button switch to the Remove state, the same as a plus tap.
     */
    private fun showQuantityDialog(product: ProductInfo, quantity: Int, limit: Int) {
        val dialog = QuantityChangeDialog(
            context, quantity, limit, product, false
        )

        dialog.setCallback(object : QuantityChangeDialog.QuantityCallback {
            @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
            override fun onQuantitySelected(count: Int) {
                product.setItemQuantity(count)
                CartManager.getSharedInstance()!!.addItem(context!!, product)
                itemCountView!!.text = count.toString()
                plusButton!!.setBackgroundResource(R.drawable.btn_orange)
                plusButton!!.text = getString(R.string.lbl_remove)
            }

            override fun onOpenUrl(actionUrl: String) {

            }

            override fun cancel() {

            }
        })

        // After the dialog is shown, its window is sized to 300 by 480 dp, converted to pixels
        // through dpToPx for the current context.
        dialog.show()
        dialog.getWindow()!!.setLayout(dpToPx(300, context), dpToPx(480, context))
    }
}
