/*
 * Holds typed references to the views of an already inflated layout whose root must be a
 * LinearLayout. The static bind method fills them in. It looks up nine children by id in a fixed
 * order, and each step runs only if the previous view was found. On success it passes them, with
 * the root, to the private constructor; at the first missing id it throws instead, so a caller
 * gets either a fully populated binding or none. There is no inflate method here, so callers
 * inflate the layout themselves before calling bind.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class DuePaymentBinding {
    public final RobotoBoldTextView btnPay;
    public final TextInputEditText etDue;
    private final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final LinearLayout llDue;
    public final LinearLayoutCompat llDueSec;
    public final RobotoRegularTextView noDataTV;
    /**
     * Named loader but bound from the R.id.progressBar entry, so renaming that id in the layout
     * means changing the lookup in bind, not this field.
     */
    public final ProgressBar loader;
    public final LoadMoreRecyclerView rvOrders;
    public final RobotoRegularTextView tvDueDesc;
    public final View viewFake;

    private DuePaymentBinding(LinearLayout rootView, RobotoBoldTextView btnPay, TextInputEditText etDue, LinearLayout rootLayout, LinearLayout llDue, LinearLayoutCompat llDueSec, RobotoRegularTextView noDataTV, ProgressBar loader, LoadMoreRecyclerView rvOrders, RobotoRegularTextView tvDueDesc, View viewFake) {
        this.rootView = rootView;
        this.btnPay = btnPay;
        this.etDue = etDue;
        this.rootLayout = rootLayout;
        this.llDue = llDue;
        this.llDueSec = llDueSec;
        this.noDataTV = noDataTV;
        this.loader = loader;
        this.rvOrders = rvOrders;
        this.tvDueDesc = tvDueDesc;
        this.viewFake = viewFake;
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches the root's children
     * and their subtrees but not the root itself, and returns the first match. If rootView is not
     * a ViewGroup, every lookup returns null and the call fails at btnPay.
     */
    public static DuePaymentBinding bind(View rootView) {
        int id = R.id.btnPay;
        RobotoBoldTextView btnPay = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
        if (btnPay != null) {
            id = R.id.etDue;
            TextInputEditText etDue = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (etDue != null) {
                // This cast runs only after btnPay and etDue are found, so a root that is not a
                // LinearLayout gets past those two lookups and then fails with ClassCastException
                // rather than the missing-view message.
                LinearLayout rootLayout = (LinearLayout) rootView;
                id = R.id.llDue;
                LinearLayout llDue = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (llDue != null) {
                    id = R.id.llDueSec;
                    LinearLayoutCompat llDueSec = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                    if (llDueSec != null) {
                        id = R.id.noDataTV;
                        RobotoRegularTextView noDataTV = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                        if (noDataTV != null) {
                            id = R.id.progressBar;
                            ProgressBar loader = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (loader != null) {
                                id = R.id.rvOrders;
                                LoadMoreRecyclerView rvOrders = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (rvOrders != null) {
                                    id = R.id.tvDueDesc;
                                    RobotoRegularTextView tvDueDesc = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvDueDesc != null) {
                                        id = R.id.viewFake;
                                        View viewFake = ViewBindings.findChildViewById(rootView, id);
                                        if (viewFake != null) {
                                            // rootLayout is passed twice, so rootView and
                                            // rootLayout always refer to the same LinearLayout.
                                            return new DuePaymentBinding(rootLayout, btnPay, etDue, rootLayout, llDue, llDueSec, noDataTV, loader, rvOrders, tvDueDesc, viewFake);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the constant of the lookup that returned null, so the message names the
        // first missing view. For example, if llDueSec is absent, id was last set to R.id.llDueSec
        // and getResourceName yields its package:id/llDueSec form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
