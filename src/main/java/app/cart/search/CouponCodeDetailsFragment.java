/*
 * Shows one coupon's code and description in a full-screen dialog and reports an apply tap to a
 * listener. The caller gets an instance from FACTORY, then calls setCoupon and setOnApplyListener
 * before the view is built. onViewCreated reads the coupon and wires the buttons, and
 * onActivityCreated sizes the window. If the saved order summary already holds the same code,
 * ignoring case, the apply button is relabelled and only closes the dialog.
 */
package app.cart.search;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.api.parser3.OrderSummaryManager;
import model.Coupon;
import model.OrderSummary;
import app.ui.dialog.ProgressFragment;
import app.util.AppUtils;

import kotlin.text.StringsKt;

import com.ralrerix.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CouponCodeDetailsFragment extends ProgressFragment {
    public static final Factory FACTORY = new Factory(null);
    private OnApplyListener listener;
    private Coupon coupon;
    private ImageButton closeButton;
    private Button applyButton;
    private TextView couponCodeView;
    private TextView titleView;
    private TextView descriptionView;
    private WebView webView;
    private final String tag = "CouponCodeInfoDetailsFragment";

    /**
     * The public constructor ignores its marker argument and delegates to the private one.
     * newInstance returns a fresh fragment with no coupon or listener set.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(final DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final CouponCodeDetailsFragment newInstance() {
            return new CouponCodeDetailsFragment();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstance) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstance);
        closeButton = view.findViewById(R.id.ibClose);
        couponCodeView = view.findViewById(R.id.tvCouponCode);
        titleView = view.findViewById(R.id.tvCouponTitle);
        descriptionView = view.findViewById(R.id.tvCouponDesc);
        webView = view.findViewById(R.id.webView);

        applyButton = view.findViewById(R.id.btnApply);
        // This first handler applies the coupon; it is replaced further down when the coupon is
        // already applied.
        applyButton.setOnClickListener(v -> onApplyClick(v));
        couponCodeView.setText(coupon.getCode());
        // The title is filled in but stays hidden, so only the code and the description, passed
        // through AppUtils.toSpanned, are visible.
        titleView.setVisibility(View.GONE);
        titleView.setText(coupon.getTitle());
        descriptionView.setText(AppUtils.toSpanned(coupon.getDescription()));
        closeButton.setOnClickListener(v -> onCloseClick(closeButton));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // A null summary leaves the apply action as wired above.
        OrderSummary orderSummary = OrderSummaryManager.Companion.getInstance().loadOrderSummary(getContext());
        if (orderSummary != null) {
            // A coupon that is already applied only closes the dialog
            if (StringsKt.equals(coupon.getCode(), orderSummary.getCouponCode(), true)) {
                // Example: coupon code "save10" against summary code "SAVE10" matches, because the
                // comparison ignores case.
                applyButton.setText(getString(R.string.already_applied));
                applyButton.setEnabled(true);
                applyButton.setOnClickListener(v->onAlreadyAppliedClick(v));
            }
        }
    }

    public interface OnApplyListener {
        void onApply(Coupon coupon);
    }

    public final void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // checkNotNull throws if the dialog or its window is null, so the fragment must be shown
        // as a dialog. The transparent background and match-parent size let the layout fill the
        // screen.
        Dialog dialog = CouponCodeDetailsFragment.this.getDialog();
        Intrinsics.checkNotNull(dialog);
        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The inflater is cloned into an AppTheme wrapper so the layout takes that theme's
        // styling. The view is not attached to the container.
        Context context = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        inflater = inflater.cloneInContext(context);
        return inflater.inflate(R.layout.coupon_code_details_fragment, container, false);
    }

    private final void onCloseClick(final View closeButton) {
        final Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();
    }

    private final void onApplyClick(final View applyButton) {
        // Passes the bound coupon to the listener from setOnApplyListener; this handler does not
        // dismiss the dialog.
        this.listener.onApply(this.coupon);
    }

    private final void onAlreadyAppliedClick(final View applyButton) {
        final Dialog dialog = this.getDialog();
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();
    }

    public final void setOnApplyListener(final OnApplyListener listener) {
        this.listener = listener;
    }
}
