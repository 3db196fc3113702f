package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for a cart summary panel. Only bind is offered, so the caller supplies an already
 * inflated view whose root is a LinearLayout. There is no getRoot, so cartRoot is how callers
 * reach the root.
 */
public final class BottomCartSummaryBinding {
    private final LinearLayout rootView;

    public final RobotoRegularButton proceedButton;

    public final ImageButton cartSummaryButton;

    public final LinearLayout bottomCartLayout;

    public final LinearLayout cartRoot;

    public final LinearLayout orderSummaryLayout;

    public final ListView cartList;

    public final ProgressBar progressBar;

    public final RobotoRegularTextView totalPriceText;

    private BottomCartSummaryBinding(
            LinearLayout rootView,
            RobotoRegularButton proceedButton,
            ImageButton cartSummaryButton,
            LinearLayout bottomCartLayout,
            LinearLayout cartRoot,
            LinearLayout orderSummaryLayout,
            ListView cartList,
            ProgressBar progressBar,
            RobotoRegularTextView totalPriceText) {
        this.rootView = rootView;
        this.proceedButton = proceedButton;
        this.cartSummaryButton = cartSummaryButton;
        this.bottomCartLayout = bottomCartLayout;
        this.cartRoot = cartRoot;
        this.orderSummaryLayout = orderSummaryLayout;
        this.cartList = cartList;
        this.progressBar = progressBar;
        this.totalPriceText = totalPriceText;
    }


    public static BottomCartSummaryBinding bind(View rootView) {
        int viewId;
        // Lookups run in order and the first null ends them. viewId then names that view.
        viewId = R.id.btnProceed;
        RobotoRegularButton proceedButton =
                (RobotoRegularButton) ViewBindings.findChildViewById(rootView, R.id.btnProceed);
        if (proceedButton != null) {
            viewId = R.id.ibCartSummary;
            ImageButton cartSummaryButton =
                    (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibCartSummary);
            if (cartSummaryButton != null) {
                viewId = R.id.llBottomCart;
                LinearLayout bottomCartLayout =
                        (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llBottomCart);
                if (bottomCartLayout != null) {
                    // The root view itself is also exposed as the cart layout
                    LinearLayout llCart = (LinearLayout) rootView;

                    // The cast above runs before these remaining lookups. A root that is not a
                    // LinearLayout therefore throws ClassCastException even when llOrderSummary or
                    // a later view is also missing.
                    viewId = R.id.llOrderSummary;
                    LinearLayout orderSummaryLayout =
                            (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llOrderSummary);
                    if (orderSummaryLayout != null) {
                        viewId = R.id.lvCartSummary;
                        ListView cartList = (ListView) ViewBindings.findChildViewById(rootView, R.id.lvCartSummary);
                        if (cartList != null) {
                            viewId = R.id.pbProceed;
                            ProgressBar progressBar =
                                    (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pbProceed);
                            if (progressBar != null) {
                                viewId = R.id.tvTotalPrice;
                                RobotoRegularTextView totalPriceText =
                                        (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvTotalPrice);
                                if (totalPriceText != null) {

                                    // The same root object fills both rootView and cartRoot, so
                                    // the two fields always refer to one view.
                                    return new BottomCartSummaryBinding(
                                            llCart,
                                            proceedButton,
                                            cartSummaryButton,
                                            bottomCartLayout,
                                            llCart,
                                            orderSummaryLayout,
                                            cartList,
                                            progressBar,
                                            totalPriceText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId names the first missing view, e.g. lvCartSummary when the order summary exists
        // but the list does not.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
