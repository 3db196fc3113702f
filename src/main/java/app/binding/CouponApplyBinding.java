/*
 * Binds a coupon entry section to typed fields: an apply button, a clearable code input, a coupons
 * layout and a status text. With no inflate method, callers pass an already inflated view to bind.
 * bind resolves four children by id in order, takes the root as container, and throws if any child
 * is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class CouponApplyBinding {
  private final LinearLayout rootView;

  public final RobotoRegularButton applyButton;

  public final ClearableEditText couponCodeInput;

  public final LinearLayout container;

  public final LinearLayoutCompat couponsLayout;

  public final RobotoRegularTextView applyStatus;

  private CouponApplyBinding(LinearLayout rootView, RobotoRegularButton applyButton,
      ClearableEditText couponCodeInput, LinearLayout container, LinearLayoutCompat couponsLayout,
      RobotoRegularTextView applyStatus) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.couponCodeInput = couponCodeInput;
    this.container = container;
    this.couponsLayout = couponsLayout;
    this.applyStatus = applyStatus;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static CouponApplyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnApply;
      // The declared type fixes the generic return type of findChildViewById. A view with this id
      // but a different class therefore fails with ClassCastException, not with the missing-id
      // exception.
      RobotoRegularButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.etCouponCode;
      ClearableEditText couponCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (couponCodeInput == null) {
        break missingId;
      }

      // The root is reused as container with no lookup. A root of another class throws
      // ClassCastException here, after two children have already been found.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.llCoupons;
      LinearLayoutCompat couponsLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponsLayout == null) {
        break missingId;
      }

      id = R.id.tvApplyStatus;
      RobotoRegularTextView applyStatus = ViewBindings.findChildViewById(rootView, id);
      if (applyStatus == null) {
        break missingId;
      }

      return new CouponApplyBinding((LinearLayout) rootView, applyButton, couponCodeInput,
          container, couponsLayout, applyStatus);
    }
    // Example: if llCoupons is missing, btnApply and etCouponCode have passed, id is
    // R.id.llCoupons, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
