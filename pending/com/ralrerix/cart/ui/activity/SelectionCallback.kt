package com.ralrerix.cart.ui.activity

import model.Coupon
import app.cart.search.CouponCodeDetailsFragment

class SelectionCallback(
    private val activity: PaymentOptionsActivity,
    private val fragment: CouponCodeDetailsFragment
) : CouponCodeDetailsFragment.OnApplyListener {
    override fun onApply(selected: Coupon?) {
        PaymentOptionsActivity.getBinding(activity)?.coupon?.couponCodeInput!!.setText("")

        PaymentOptionsActivity.setAppliedCoupon(activity, selected!!.code)

        PaymentOptionsActivity.getCouponAdapter(activity)!!.applySavedCoupon(
            PaymentOptionsActivity.getAppliedCoupon(
                activity
            )!!
        )
        PaymentOptionsActivity.getCouponAdapter(activity)!!.render()
        PaymentOptionsActivity.applyCouponFromAdapter(activity, selected.code, "add")
        fragment.dismiss()
    }
}
