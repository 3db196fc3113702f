/*
 * Binds a bottom cart panel: a proceed button with its progress bar, an image toggle button, an
 * order-summary container holding a list, and the total price text. Unlike the other bindings it
 * has no inflate or getRoot, so bind is the only way in. The root is reachable through the public
 * cartRoot field, which holds the same object as the private rootView. bind resolves six IDs and
 * casts the root part-way through the chain.
 */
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

public final class BottomCartSummaryBinding {
    /**
     * Private and not exposed by any method; the same object is published as cartRoot.
     */
    private final LinearLayout rootView;

    public final RobotoRegularButton continueButton;

    public final ImageButton detailsToggle;

    public final LinearLayout bottomCartLayout;

    /**
     * Not found by ID: findChildViewById does not match the root itself, so this comes from
     * casting the view passed to bind.
     */
    public final LinearLayout cartRoot;

    /**
     * Found by its own ID under the root, so it is a different view from bottomCartLayout and
     * cartRoot.
     */
    public final LinearLayout summaryContainer;

    public final ListView summaryList;

    public final ProgressBar progressView;

    public final RobotoRegularTextView payableAmountText;

    private BottomCartSummaryBinding(
            LinearLayout rootView,
            RobotoRegularButton continueButton,
            ImageButton detailsToggle,
            LinearLayout bottomCartLayout,
            LinearLayout cartRoot,
            LinearLayout summaryContainer,
            ListView summaryList,
            ProgressBar progressView,
            RobotoRegularTextView payableAmountText) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.detailsToggle = detailsToggle;
        this.bottomCartLayout = bottomCartLayout;
        this.cartRoot = cartRoot;
        this.summaryContainer = summaryContainer;
        this.summaryList = summaryList;
        this.progressView = progressView;
        this.payableAmountText = payableAmountText;
    }


    public static BottomCartSummaryBinding bind(View rootView) {
        int viewId;
        // Lookups run btnProceed, ibCartSummary, llBottomCart, llOrderSummary, lvCartSummary,
        // pbProceed, tvTotalPrice, and viewId is updated before each one.
        viewId = R.id.btnProceed;
        RobotoRegularButton continueButton =
                (RobotoRegularButton) ViewBindings.findChildViewById(rootView, R.id.btnProceed);
        if (continueButton != null) {
            viewId = R.id.ibCartSummary;
            ImageButton detailsToggle =
                    (ImageButton) ViewBindings.findChildViewById(rootView, R.id.ibCartSummary);
            if (detailsToggle != null) {
                viewId = R.id.llBottomCart;
                LinearLayout bottomCartLayout =
                        (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llBottomCart);
                if (bottomCartLayout != null) {
                    // The root view itself is also exposed as the cart layout
                    LinearLayout llCart = (LinearLayout) rootView;

                    // The root cast above runs before these remaining lookups. A root that is not
                    // a LinearLayout therefore throws ClassCastException, even if views further
                    // down are also missing.
                    viewId = R.id.llOrderSummary;
                    LinearLayout summaryContainer =
                            (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llOrderSummary);
                    if (summaryContainer != null) {
                        viewId = R.id.lvCartSummary;
                        ListView summaryList = (ListView) ViewBindings.findChildViewById(rootView, R.id.lvCartSummary);
                        if (summaryList != null) {
                            viewId = R.id.pbProceed;
                            ProgressBar progressView =
                                    (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.pbProceed);
                            if (progressView != null) {
                                viewId = R.id.tvTotalPrice;
                                RobotoRegularTextView payableAmountText =
                                        (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvTotalPrice);
                                if (payableAmountText != null) {

                                    // llCart is passed twice, filling both rootView and cartRoot
                                    // with the same object.
                                    return new BottomCartSummaryBinding(
                                            llCart,
                                            continueButton,
                                            detailsToggle,
                                            bottomCartLayout,
                                            llCart,
                                            summaryContainer,
                                            summaryList,
                                            progressView,
                                            payableAmountText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btnProceed and ibCartSummary exist but llBottomCart does not, the root is
        // never cast and the message names llBottomCart.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
