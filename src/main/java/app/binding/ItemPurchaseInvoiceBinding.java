/*
 * Binds one purchase-invoice row: a download icon, amount, date and invoice-number texts, and a
 * product-type text in a bold text view. inflate inflates the row layout with attachToRoot false,
 * attaches it only when asked, and passes the root to bind. bind checks five IDs in order and
 * either returns a binding with every field set or throws naming the first absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ItemPurchaseInvoiceBinding {
    /**
     * Root of the row as passed to bind, returned by getRoot.
     */
    private final LinearLayout rootView;

    /**
     * An ImageView, not a button; any click handling is set up by the caller.
     */
    public final ImageView downloadIcon;

    public final RobotoRegularTextView amountText;

    public final RobotoRegularTextView dateText;

    public final RobotoRegularTextView invoiceNoText;

    /**
     * The only bold-styled view here; the cast fails if the layout uses another text view class
     * for tvProdType.
     */
    public final RobotoBoldTextView productTypeText;

    private ItemPurchaseInvoiceBinding(
            LinearLayout rootView,
            ImageView downloadIcon,
            RobotoRegularTextView amountText,
            RobotoRegularTextView dateText,
            RobotoRegularTextView invoiceNoText,
            RobotoBoldTextView productTypeText) {
        this.rootView = rootView;
        this.downloadIcon = downloadIcon;
        this.amountText = amountText;
        this.dateText = dateText;
        this.invoiceNoText = invoiceNoText;
        this.productTypeText = productTypeText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent supplies layout params during inflation and must be non-null when attachToParent is
     * true.
     */
    public static ItemPurchaseInvoiceBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_purchase_invoice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPurchaseInvoiceBinding bind(View rootView) {
        // Follows each lookup so the failure message can name the missing view.
        int viewId;
        viewId = R.id.ivDownload;
        ImageView downloadIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.ivDownload);
        if (downloadIcon != null) {
            viewId = R.id.tvAmount;
            RobotoRegularTextView amountText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvAmount);
            if (amountText != null) {
                viewId = R.id.tvDate;
                RobotoRegularTextView dateText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvDate);
                if (dateText != null) {
                    viewId = R.id.tvInvoiceNo;
                    RobotoRegularTextView invoiceNoText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, R.id.tvInvoiceNo);
                    if (invoiceNoText != null) {
                        viewId = R.id.tvProdType;
                        // Last lookup; reaching the constructor requires all five views.
                        RobotoBoldTextView productTypeText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, R.id.tvProdType);
                        if (productTypeText != null) {

                            // The root is cast to LinearLayout only here, after all children were
                            // found.
                            return new ItemPurchaseInvoiceBinding((LinearLayout) rootView, downloadIcon, amountText,
                                    dateText, invoiceNoText, productTypeText);
                        }
                    }
                }
            }
        }
        // Example: if tvDate is missing, ivDownload and tvAmount were already found, viewId holds
        // R.id.tvDate, and its resource name ends up in the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
