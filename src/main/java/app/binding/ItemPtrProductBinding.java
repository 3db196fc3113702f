/*
 * Binds one product row layout: title, manufacturer-group, price and offer texts, scheme and
 * bought-early messages, an out-of-stock block with its message, a request button and a nested
 * count layout. inflate inflates with attachToRoot false and attaches by hand if asked, then calls
 * bind. bind resolves thirteen IDs in a fixed order. Part-way through, it builds the nested count
 * binding from the included subtree, and it throws on the first ID that resolves to nothing. The
 * fields are final, so a row's binding refers to one fixed view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ItemPtrProductBinding {
    /**
     * The view passed to bind, cast to LinearLayout only after every lookup succeeded, and
     * returned by getRoot.
     */
    private final LinearLayout rootView;

    public final RobotoRegularButton requestButton;

    /**
     * Not a view but a nested binding made by ItemCountBinding2.bind from the view under
     * R.id.layout_count; the row's count views are reached through it.
     */
    public final ItemCountBinding2 countLayout;

    public final LinearLayout contentLayout;

    /**
     * The only container here typed as RelativeLayout; if the layout declares a different type for
     * this ID, bind throws ClassCastException.
     */
    public final RelativeLayout outOfStockLayout;

    public final LinearLayout priceInfoLayout;

    public final RobotoRegularTextView boughtEarlyText;

    public final RobotoRegularTextView mfgGroupText;

    public final RobotoRegularTextView offerPercentageText;

    public final RobotoRegularTextView offerPriceText;

    public final RobotoRegularTextView outOfStockText;

    public final RobotoRegularTextView priceText;

    public final RobotoRegularTextView schemeText;

    public final RobotoRegularTextView titleText;

    private ItemPtrProductBinding(
            LinearLayout rootView,
            RobotoRegularButton requestButton,
            ItemCountBinding2 countLayout,
            LinearLayout contentLayout,
            RelativeLayout outOfStockLayout,
            LinearLayout priceInfoLayout,
            RobotoRegularTextView boughtEarlyText,
            RobotoRegularTextView mfgGroupText,
            RobotoRegularTextView offerPercentageText,
            RobotoRegularTextView offerPriceText,
            RobotoRegularTextView outOfStockText,
            RobotoRegularTextView priceText,
            RobotoRegularTextView schemeText,
            RobotoRegularTextView titleText) {
        this.rootView = rootView;
        this.requestButton = requestButton;
        this.countLayout = countLayout;
        this.contentLayout = contentLayout;
        this.outOfStockLayout = outOfStockLayout;
        this.priceInfoLayout = priceInfoLayout;
        this.boughtEarlyText = boughtEarlyText;
        this.mfgGroupText = mfgGroupText;
        this.offerPercentageText = offerPercentageText;
        this.offerPriceText = offerPriceText;
        this.outOfStockText = outOfStockText;
        this.priceText = priceText;
        this.schemeText = schemeText;
        this.titleText = titleText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no parent-less overload. parent supplies layout params during inflation and must be
     * non-null when attachToParent is true, because addView is then called on it.
     */
    public static ItemPtrProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_ptr_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPtrProductBinding bind(View rootView) {
        // Set just before each lookup, so the exception at the end reports the last ID that was
        // tried.
        int viewId;
        viewId = R.id.btnRequest;
        RobotoRegularButton requestButton = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, R.id.btnRequest);
        if (requestButton != null) {
            viewId = R.id.layout_count;
            // Kept as a plain View because it is handed to another binding rather than used
            // directly.
            View layoutCount = ViewBindings.findChildViewById(rootView, R.id.layout_count);
            if (layoutCount != null) {
                // Anything thrown by ItemCountBinding2.bind propagates out of this method at once.
                // The remaining lookups are skipped and viewId is not used for that error.
                ItemCountBinding2 countLayout = ItemCountBinding2.bind(layoutCount);

                // Lookups resume on the outer tree after the nested binding is built.
                viewId = R.id.llContent;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llContent);
                if (contentLayout != null) {
                    viewId = R.id.llOutOfStock;
                    // Like every cast in this chain, this is checked only at run time.
                    RelativeLayout outOfStockLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.llOutOfStock);
                    if (outOfStockLayout != null) {
                        viewId = R.id.llPriceInfo;
                        LinearLayout priceInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llPriceInfo);
                        if (priceInfoLayout != null) {
                            viewId = R.id.tvBoughtEarly;
                            RobotoRegularTextView boughtEarlyText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvBoughtEarly);
                            if (boughtEarlyText != null) {
                                viewId = R.id.tvMfgGroup;
                                RobotoRegularTextView mfgGroupText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvMfgGroup);
                                if (mfgGroupText != null) {
                                    viewId = R.id.tvOfferPercentage;
                                    RobotoRegularTextView offerPercentageText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvOfferPercentage);
                                    if (offerPercentageText != null) {
                                        viewId = R.id.tvOfferPrice;
                                        RobotoRegularTextView offerPriceText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvOfferPrice);
                                        if (offerPriceText != null) {
                                            viewId = R.id.tvOutOfStockMsg;
                                            RobotoRegularTextView outOfStockText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvOutOfStockMsg);
                                            if (outOfStockText != null) {
                                                viewId = R.id.tvPrice;
                                                RobotoRegularTextView priceText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvPrice);
                                                if (priceText != null) {
                                                    viewId = R.id.tvSchemeMsg;
                                                    RobotoRegularTextView schemeText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvSchemeMsg);
                                                    if (schemeText != null) {
                                                        viewId = R.id.tvTitle;
                                                        RobotoRegularTextView titleText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvTitle);
                                                        if (titleText != null) {

                                                            // The arguments are positional and must match the
                                                            // constructor order. Swapping two of the same-typed
                                                            // text views still compiles but wires each field to
                                                            // the wrong view.
                                                            return new ItemPtrProductBinding((LinearLayout) rootView, requestButton, countLayout, contentLayout,
                                                                    outOfStockLayout, priceInfoLayout, boughtEarlyText, mfgGroupText,
                                                                    offerPercentageText, offerPriceText, outOfStockText, priceText, schemeText, titleText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tvOfferPrice is missing, the eight earlier lookups (btnRequest through
        // tvOfferPercentage) succeed. viewId ends as R.id.tvOfferPrice, and that resource name
        // goes into the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
