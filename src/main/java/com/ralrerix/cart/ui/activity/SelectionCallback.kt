/*
 * Applies the coupon chosen in the details fragment to PaymentOptionsActivity: it clears the typed
 * code, stores and marks the chosen code in the coupon adapter and redraws it, sends an "add"
 * through applyCoupon, and then dismisses the fragment.
 */
package com.ralrerix.cart.ui.activity

import model.Coupon
import app.cart.search.CouponCodeDetailsFragment

class SelectionCallback(
    private val activity: PaymentOptionsActivity,
    private val fragment: CouponCodeDetailsFragment
) : CouponCodeDetailsFragment.OnApplyListener {
    override fun onApply(selected: Coupon?) {
        activity.binding?.coupon?.couponCodeInput!!.setText("")

        activity.appliedCoupon = selected!!.code

        activity.couponAdapter!!.applySavedCoupon(
            activity.appliedCoupon!!
        )
        activity.couponAdapter!!.render()
        activity.applyCoupon(selected.code, "add")
        fragment.dismiss()
    }
}
