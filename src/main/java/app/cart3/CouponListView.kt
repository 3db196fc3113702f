/*
 * Fills a LinearLayoutCompat with one inflated row per coupon. Each row shows the code, title and
 * description, a checked or unchecked radio icon based on isApplied, and a more button only when
 * moreInfo has a value. The row, its radio button and its more button carry the Coupon as their
 * view tag. Two shared click listeners read that tag to report a selection or a more request to
 * the CouponClickListener. applySavedCoupon changes isApplied on the coupons, so it must run
 * before render for the radio icons to reflect it.
 */
package app.cart3

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import model.Coupon
import app.util.AppUtils
import com.ralrerix.R

class CouponListView(
    private val context: Context,
    private val layout: LinearLayoutCompat,
    private val coupons: List<Coupon>,
) {
    private var clickListener: CouponClickListener? = null
    /**
     * Shared by every row and radio button. The tag set in render tells which coupon was tapped,
     * and taps do nothing until a listener is set.
     */
    private val onSelectClickListener = View.OnClickListener { v ->
        val coupon = v.tag as Coupon
        if (clickListener != null) {
            clickListener!!.onCouponSelected(coupon)
        }
    }

    interface CouponClickListener {
        fun onCouponSelected(coupon: Coupon)
        fun onCouponMore(coupon: Coupon)
    }

    /**
     * Attached only to the more buttons, which render hides when moreInfo has no value.
     */
    private val onMoreClickListener = View.OnClickListener { v ->
        val coupon = v.tag as Coupon
        if (clickListener != null) {
            clickListener!!.onCouponMore(coupon)
        }
    }

    fun render() {
        // Clearing first means render can be called again without rows piling up.
        if (layout.childCount > 0) {
            // Clears old rows and requests a layout pass.
            layout.removeAllViews()
        }
        for (coupon in coupons) {
            // With a null parent, the root's layout params from the XML are not applied, and the
            // row takes the container's defaults when it is added.
            @SuppressLint("InflateParams") val view = LayoutInflater.from(context).inflate(R.layout.coupon_item, null, false)
            val ibRadio = view.findViewById<ImageButton>(R.id.ibRadio)
            val tvCouponCode = view.findViewById<TextView>(R.id.tvCouponCode)
            val tvCouponTitle = view.findViewById<TextView>(R.id.tvCouponTitle)
            val tvCouponDesc = view.findViewById<TextView>(R.id.tvCouponDesc)
            val viewMoreButton = view.findViewById<ImageButton>(R.id.ibMore)
            tvCouponCode.text = coupon.code
            tvCouponTitle.text = coupon.title
            tvCouponDesc.text = coupon.description
            ibRadio.setImageResource(if (coupon.isApplied) R.drawable.vg_radio_button_checked_blue_24px else R.drawable.vg_radio_button_unchecked_blue_24px)
            if (AppUtils.hasValue(coupon.moreInfo)) {
                viewMoreButton.visibility = View.VISIBLE
            } else {
                viewMoreButton.visibility = View.GONE
            }
            view.tag = coupon
            ibRadio.tag = coupon
            view.setOnClickListener(onSelectClickListener)
            ibRadio.setOnClickListener(onSelectClickListener)
            viewMoreButton.tag = coupon
            viewMoreButton.setOnClickListener(onMoreClickListener)
            layout.addView(view)
        }
    }

    fun setClickListener(p: CouponClickListener) {
        clickListener = p
    }

    fun applySavedCoupon(savedAppliedCoupon: String) {
        if (AppUtils.hasValue(savedAppliedCoupon)) {
            for (coupon in coupons) {
                // Matching ignores case and marks every coupon with that code. Coupons already
                // applied stay applied, since none is reset to false.
                if (savedAppliedCoupon.equals(coupon.code, true)) {
                    coupon.isApplied = true
                }
            }
        }
    }
}
