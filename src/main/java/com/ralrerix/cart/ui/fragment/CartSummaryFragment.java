/*
 * Shows a bottom order-summary panel whose button label and click action depend on which of three
 * activities hosts it. On resume it registers with the shared OrderSummaryManager, loads the
 * stored summary and redraws it 250 ms later; on destroy it unregisters. Every summary, whether
 * pushed by the manager or replayed from cartData, enters through onOrderSummaryChanged, which
 * hides the container unless the payable amount passes AppUtils.isPositiveNumber and otherwise
 * hands it to renderSummary. renderSummary builds "label@color@value" rows for
 * OrderSummaryAdapter. Loading callbacks swap the continue button and progress view after a 250 ms
 * delay.
 */
package com.ralrerix.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrerix.R;
import com.ralrerix.cart.ui.activity.OrderPayOptionsActivity;
import com.ralrerix.cart.ui.activity.PaymentOptionsActivity;
import com.ralrerix.cart.ui.activity.RSCartActivityV2;

import java.util.ArrayList;

import app.api.parser3.OrderSummaryListener;
import app.api.parser3.OrderSummaryManager;
import app.binding.BottomCartSummaryBinding;
import app.cart3.OrderSummaryAdapter;
import app.feedback.ToastHelper;
import model.OrderSummary;
import app.util.AppUtils;
import app.util.LogUtil;
import connectivity.NetworkUtils;
import kotlin.jvm.internal.Intrinsics;

public final class CartSummaryFragment extends Fragment implements OrderSummaryListener {
    private BottomCartSummaryBinding binding;
    /**
     * Whether bottomCartLayout is shown. It starts false to match the GONE set in setupViews, and
     * both toggle methods read and flip it, so either tap target keeps the panel and flag in step.
     */
    private boolean discountVisible;
    /**
     * Summary loaded in onResume, kept so refreshCartSummary can replay it after a delay.
     */
    private OrderSummary cartData;
    private final String TAG = "CartSummaryFragment";
    /**
     * Bound to the main looper, so the delayed runnables posted from listener callbacks touch
     * views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public CartSummaryFragment() {
        // The framework inflates this layout; the binding is attached to it later in
        // onViewCreated.
        super(R.layout.fragment_live_cart_summary);
    }

    /**
     * The cast matches the host because configureContinueButton wires this handler only when the
     * host is a PaymentOptionsActivity.
     */
    private static final void onPlaceOrderClick(CartSummaryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        PaymentOptionsActivity activity = (PaymentOptionsActivity) fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        activity.onPlaceOrderClicked();
    }

    /**
     * Opens PaymentOptionsActivity only when a network is available; otherwise it shows a long
     * centered no-internet toast and stays on the cart.
     */
    private static final void onContinueClick(CartSummaryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        boolean connected = NetworkUtils.isNetworkAvailable(fragment.getActivity());
        if (connected) {
            Intent intent = new Intent(fragment.getActivity(), PaymentOptionsActivity.class);
            fragment.startActivity(intent);
        } else {
            ToastHelper.showCenterToastLong(fragment.getActivity(), fragment.getString(R.string.txt_no_internet));
        }
    }

    /**
     * Like onPlaceOrderClick, the cast relies on configureContinueButton wiring this only for an
     * OrderPayOptionsActivity host.
     */
    private static final void onPayClick(CartSummaryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        OrderPayOptionsActivity activity = (OrderPayOptionsActivity) fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        activity.onPayClicked();
    }

    /**
     * Sums only the cart and coupon discounts, treating a value that fails isPositiveNumber as 0,
     * then truncates to an int after the rupee symbol. For example, cart "40.5" and coupon "10"
     * give 50.5, shown as the symbol followed by "50".
     */
    private final String formatTotalPrice(OrderSummary data) {
        float cartDiscount;
        if (AppUtils.isPositiveNumber(data.getCartDiscount())) {
            String discount = data.getCartDiscount();
            Intrinsics.checkNotNull(discount);
            cartDiscount = Float.parseFloat(discount);
        } else {
            cartDiscount = Float.parseFloat("0");
        }

        float couponDiscount;
        if (AppUtils.isPositiveNumber(data.getCouponDiscount())) {
            String coupon = data.getCouponDiscount();
            Intrinsics.checkNotNull(coupon);
            couponDiscount = Float.parseFloat(coupon);
        } else {
            couponDiscount = Float.parseFloat("0");
        }

        float fTotal = cartDiscount + couponDiscount;
        return getString(R.string.rupee_sym_txt) + (int) fTotal;
    }

    /**
     * Both detailsToggle and payableAmountText open the same bottomCartLayout. The layout is
     * hidden first so its state matches discountVisible being false, and the continue button is
     * configured last.
     */
    private final void setupViews(View view) {
        Intrinsics.checkNotNull((binding != null ? binding.detailsToggle : null));
        (binding != null ? binding.detailsToggle : null).setOnClickListener(view1 -> toggleDiscountDetails(this, view1));
        Intrinsics.checkNotNull((binding != null ? binding.bottomCartLayout : null));
        (binding != null ? binding.bottomCartLayout : null).setVisibility(View.GONE);

        Intrinsics.checkNotNull((binding != null ? binding.payableAmountText : null));
        (binding != null ? binding.payableAmountText : null).setOnClickListener(view1 -> toggleAdditionalDetails(this, view1));
        configureContinueButton();
    }

    /**
     * Hides or shows the layout from the current flag, then flips the flag; from the initial false
     * state one tap makes it VISIBLE and sets the flag to true.
     */
    private static final void toggleDiscountDetails(CartSummaryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (fragment.discountVisible) {
            Intrinsics.checkNotNull((fragment.binding != null ? fragment.binding.bottomCartLayout : null));
            (fragment.binding != null ? fragment.binding.bottomCartLayout : null).setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNull((fragment.binding != null ? fragment.binding.bottomCartLayout : null));
            (fragment.binding != null ? fragment.binding.bottomCartLayout : null).setVisibility(View.VISIBLE);
        }
        fragment.discountVisible = !fragment.discountVisible;
    }

    /**
     * Behaves the same as toggleDiscountDetails and shares its flag, so tapping the payable amount
     * and the details toggle in turn still alternates correctly.
     */
    private static final void toggleAdditionalDetails(CartSummaryFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (fragment.discountVisible) {
            Intrinsics.checkNotNull((fragment.binding != null ? fragment.binding.bottomCartLayout : null));
            (fragment.binding != null ? fragment.binding.bottomCartLayout : null).setVisibility(View.GONE);
        } else {
            Intrinsics.checkNotNull((fragment.binding != null ? fragment.binding.bottomCartLayout : null));
            (fragment.binding != null ? fragment.binding.bottomCartLayout : null).setVisibility(View.VISIBLE);
        }
        fragment.discountVisible = !fragment.discountVisible;
    }

    /**
     * Replays the cached summary through the listener entry point, so a null or non-positive
     * payable amount hides the container rather than reaching renderSummary.
     */
    private static final void refreshCartSummary(CartSummaryFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.onOrderSummaryChanged(fragment.cartData);
    }

    private final void renderSummary(OrderSummary data) {
        // Skips rendering while the fragment is detached or not visible; nothing is redrawn until
        // another summary arrives.
        if (getContext() == null) return;
        if (!isVisible()) return;

        LogUtil.logFailure("RoundOfVal => " + data.getRoundOffValue());
        float youPay = 0.0f;
        // In the cart activity, the amount shown excludes shipping and courier charges. For
        // example, payable "500", shipping "40" and courier "10" give 450.0. A charge that fails
        // isPositiveNumber is subtracted as 0.
        if (getActivity() instanceof RSCartActivityV2) {
            String payableAmount = data.getPayableAmount();
            Intrinsics.checkNotNull(payableAmount);
            // The payable string has already passed isPositiveNumber in onOrderSummaryChanged
            // before renderSummary runs.
            float fParseFloat = Float.parseFloat(payableAmount);
            float shingCharge = 0;
            float courierCharge = 0;
            if (AppUtils.isPositiveNumber(data.getShippingCharge())) {
                String shipping = data.getShippingCharge();
                Intrinsics.checkNotNull(shipping);
                shingCharge = Float.parseFloat(shipping);
            } else {
                shingCharge = Float.parseFloat("0");

            }
            fParseFloat -= shingCharge;
            if (AppUtils.isPositiveNumber(data.getCourierCharge())) {
                String courier = data.getCourierCharge();
                Intrinsics.checkNotNull(courier);
                courierCharge = Float.parseFloat(courier);
            } else {
                courierCharge = Float.parseFloat("0");

            }

            fParseFloat -= courierCharge;
            youPay = fParseFloat;
            if ((null != binding ? binding.payableAmountText : null) != null) {
                String rupeeSymbol = getString(R.string.rupee_sym_txt);
                String amountText = String.valueOf(youPay);

                // A result that passes the check is shown truncated: 450.0 becomes "450".
                // Otherwise only the symbol is shown.
                if (AppUtils.isPositiveNumber(amountText)) {
                    amountText = String.valueOf((int) youPay);
                } else {
                    amountText = "";
                }
                (binding != null ? binding.payableAmountText : null).setText(rupeeSymbol + amountText);
            }
        } else {
            if ((null != binding ? binding.payableAmountText : null) != null) {
                String rupeeSymbol = getString(R.string.rupee_sym_txt);
                // Other hosts show the payable string as received, without subtracting charges.
                String payable = AppUtils.isPositiveNumber(data.getPayableAmount()) ? data.getPayableAmount() : "";
                (binding != null ? binding.payableAmountText : null).setText(rupeeSymbol + payable);
            }
        }

        // Each row is "label@color@value" for the summary adapter
        String totalRupee = getString(R.string.rupee_sym_txt);
        ArrayList<String> items = new ArrayList();
        // The first row is always the total, with an empty amount if the total fails the check.
        String totalItem = requireActivity().getString(R.string.lbl_total) + "@#000000@" + totalRupee + (AppUtils.isPositiveNumber(data.getTotalAmount()) ? data.getTotalAmount() : "");
        items.add(totalItem);

        // Shipping and courier rows appear only on the payment options screen, and only for
        // charges that pass the check.
        if (getActivity() instanceof PaymentOptionsActivity) {
            if (AppUtils.isPositiveNumber(data.getShippingCharge())) {
                items.add(requireActivity().getString(R.string.lbl_shipping_charge) + "@#d35400@" + getString(R.string.rupee_sym_txt) + (AppUtils.isPositiveNumber(data.getShippingCharge()) ? data.getShippingCharge() : "0"));
            }
            if (AppUtils.isPositiveNumber(data.getCourierCharge())) {
                items.add(requireActivity().getString(R.string.lbl_courier_charge) + "@#d35400@" + getString(R.string.rupee_sym_txt) + (AppUtils.isPositiveNumber(data.getCourierCharge()) ? data.getCourierCharge() : "0"));
            }
        }
        String discountRupee = getString(R.string.rupee_sym_txt);
        // The cart discount row is always added, falling back to "0"; the coupon and additional
        // discount rows below are added only when their values pass the check.
        items.add(requireActivity().getString(R.string.lbl_cart_discount) + "@#000000@" + discountRupee + (AppUtils.isPositiveNumber(data.getCartDiscount()) ? data.getCartDiscount() : "0"));

        if (AppUtils.isPositiveNumber(data.getCouponDiscount())) {
            String couponRupee = getString(R.string.rupee_sym_txt);
            items.add(requireActivity().getString(R.string.lbl_coupon_discount) + "@#000000@" + couponRupee + (AppUtils.isPositiveNumber(data.getCouponDiscount()) ? data.getCouponDiscount() : "0"));

        }

        if (AppUtils.isPositiveNumber(data.getAdditionalDiscount())) {
            String additionalRupee = getString(R.string.rupee_sym_txt);
            items.add(requireActivity().getString(R.string.lbl_additional_discount) + "@#000000@" + additionalRupee + (AppUtils.isPositiveNumber(data.getAdditionalDiscount()) ? data.getAdditionalDiscount() : "0"));

        }

        // The total discount row comes from formatTotalPrice, which counts cart and coupon
        // discounts.
        String totalDiscount = formatTotalPrice(data);
        items.add((requireActivity().getString(R.string.lbl_total_discount)) + "@#27ae60@" + totalDiscount);

        String roundedRupee = getString(R.string.rupee_sym_txt);
        // The round-off value is checked with hasValue instead of isPositiveNumber, so any value
        // hasValue accepts is shown as received; otherwise "0" is shown.
        items.add(requireActivity().getString(R.string.lbl_rounded) + "@#d35400@" + roundedRupee + (AppUtils.hasValue(data.getRoundOffValue()) ? data.getRoundOffValue() : "0"));

        // For the cart activity the final row repeats the truncated youPay computed above; for
        // other hosts it uses the raw payable string.
        if (getActivity() instanceof RSCartActivityV2) {
            items.add(requireActivity().getString(R.string.lbl_you_pay) + "@#F44336@" + getString(R.string.rupee_sym_txt) + (int) youPay);
        } else {
            items.add(requireActivity().getString(R.string.lbl_you_pay) + "@#F44336@" + getString(R.string.rupee_sym_txt) + (AppUtils.isPositiveNumber(data.getPayableAmount()) ? data.getPayableAmount() : ""));
        }
        if ((binding != null ? binding.summaryList : null) != null) {
            // A new adapter is built on every render, replacing the previous rows.
            binding.summaryList.setAdapter(new OrderSummaryAdapter(requireContext(), items));
        }
    }

    /**
     * While loading, the progress view takes the continue button's place; when loading ends the
     * button returns. Each view is null-checked, so a missing binding does nothing.
     */
    private static final void updateProgress(boolean visible, CartSummaryFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        if (visible) {
            if ((fragment.binding != null ? fragment.binding.continueButton : null) != null) {
                (fragment.binding != null ? fragment.binding.continueButton : null).setVisibility(View.GONE);
            }
            if ((fragment.binding != null ? fragment.binding.progressView : null) != null) {
                (fragment.binding != null ? fragment.binding.progressView : null).setVisibility(View.VISIBLE);
            }
        } else {
            if ((fragment.binding != null ? fragment.binding.continueButton : null) != null) {
                (fragment.binding != null ? fragment.binding.continueButton : null).setVisibility(View.VISIBLE);
            }
            if ((fragment.binding != null ? fragment.binding.progressView : null) != null) {
                (fragment.binding != null ? fragment.binding.progressView : null).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the label and click action for the host type. An unrecognised host only logs an error
     * and leaves the button with its layout defaults and no click listener.
     */
    private final void configureContinueButton() {
        if (getActivity() instanceof PaymentOptionsActivity) {
            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setText(requireContext().getString(R.string.lbl_place_order));
            }
            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setOnClickListener(view -> onPlaceOrderClick(this, view));
            }
        } else if (getActivity() instanceof RSCartActivityV2) {
            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setText(requireContext().getString(R.string.lbl_continue));
            }
            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setOnClickListener(view -> onContinueClick(this, view));
            }
        } else if (getActivity() instanceof OrderPayOptionsActivity) {
            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setText(requireContext().getString(R.string.lbl_pay_caps));
            }

            if ((binding != null ? binding.continueButton : null) != null) {
                (binding != null ? binding.continueButton : null).setOnClickListener(view -> onPayClick(this, view));
            }
        } else {
            LogUtil.logError(TAG + "->configureContinueButton");
        }
    }


    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        LogUtil.logError("in showPaymentProgress "+ isLoading);
        // The 250 ms delayed post runs updateProgress on the main thread whatever thread reported
        // the change.
        handler.postDelayed(() -> updateProgress(isLoading, this), 250);
    }

    @Override
    public void onDestroy() {
        LogUtil.logFailure("CartSummaryFragment" + "->onDestroy");
        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(orderSummaryManager);
        // Unregisters the listener that onResume registered, so the manager stops calling into
        // this fragment.
        orderSummaryManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logFailure("CartSummaryFragment->onResume");
        OrderSummaryManager orderSummaryManager = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(orderSummaryManager);
        orderSummaryManager.addListener(this);

        OrderSummaryManager instance = OrderSummaryManager.Companion.getInstance();
        Intrinsics.checkNotNull(instance);
        // A null result means there is no stored summary, so no refresh is scheduled and the panel
        // keeps its current state.
        cartData = instance.loadOrderSummary(getContext());
        if(cartData != null){
            // Rendering is delayed by 250 ms; renderSummary still returns early if the fragment is
            // not visible by then.
            handler.postDelayed(() -> refreshCartSummary(this), 250);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The binding must be set before setupViews, which requires its fields to be non-null.
        binding = BottomCartSummaryBinding.bind(view);
        setupViews(view);
    }

    @Override
    public void onOrderSummaryChanged(OrderSummary data) {
        LogUtil.logError("onCartDataChange->summary> "+ data);
        // Only data whose payable amount passes the check is rendered. Null data or any other
        // amount hides the whole summary container.
        if (data != null && AppUtils.isPositiveNumber(data.getPayableAmount())) {
            LogUtil.logError("CartVal() "+ data.getPayableAmount());
            if ((binding != null ? binding.summaryContainer : null) != null) {
                (binding != null ? binding.summaryContainer : null).setVisibility(View.VISIBLE);
            }
            renderSummary(data);
        } else {
            if ((binding != null ? binding.summaryContainer : null) != null) {
                (binding != null ? binding.summaryContainer : null).setVisibility(View.GONE);
            }
        }
    }
}
