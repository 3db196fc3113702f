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

/**
 * Holds typed references to the views of a due payment screen, looked up once by bind. This class
 * has no inflate or getRoot, so callers inflate the layout themselves and pass its root in.
 */
public final class DuePaymentBinding {
    public final RobotoBoldTextView btnPay;
    public final TextInputEditText etDue;
    private final LinearLayout rootView;
    public final LinearLayout rootLayout;
    public final LinearLayout llDue;
    public final LinearLayoutCompat llDueSec;
    public final RobotoRegularTextView noDataTV;
    public final ProgressBar loader;
    public final LoadMoreRecyclerView rvOrders;
    public final RobotoRegularTextView tvDueDesc;
    public final View viewFake;

    private DuePaymentBinding(LinearLayout rootView2, RobotoBoldTextView btnPay2, TextInputEditText etDue2, LinearLayout rootLayout2, LinearLayout llDue2, LinearLayoutCompat llDueSec2, RobotoRegularTextView noDataTV2, ProgressBar progressBar2, LoadMoreRecyclerView rvOrders2, RobotoRegularTextView tvDueDesc2, View viewFake2) {
        this.rootView = rootView2;
        this.btnPay = btnPay2;
        this.etDue = etDue2;
        this.rootLayout = rootLayout2;
        this.llDue = llDue2;
        this.llDueSec = llDueSec2;
        this.noDataTV = noDataTV2;
        this.loader = progressBar2;
        this.rvOrders = rvOrders2;
        this.tvDueDesc = tvDueDesc2;
        this.viewFake = viewFake2;
    }

    /**
     * Every listed view is required. A null from any lookup drops to the throw below instead of
     * building a partial binding.
     */
    public static DuePaymentBinding bind(View rootView2) {
        int id = R.id.btnPay;
        RobotoBoldTextView btnPay2 = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView2, id);
        if (btnPay2 != null) {
            id = R.id.etDue;
            TextInputEditText etDue2 = (TextInputEditText) ViewBindings.findChildViewById(rootView2, id);
            if (etDue2 != null) {
                // The root itself is cast rather than looked up, because findChildViewById
                // searches only below the root. A root that is not a LinearLayout fails here with
                // ClassCastException.
                LinearLayout rootLayout2 = (LinearLayout) rootView2;
                id = R.id.llDue;
                LinearLayout llDue2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                if (llDue2 != null) {
                    id = R.id.llDueSec;
                    LinearLayoutCompat llDueSec2 = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView2, id);
                    if (llDueSec2 != null) {
                        id = R.id.noDataTV;
                        RobotoRegularTextView noDataTV2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                        if (noDataTV2 != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(rootView2, id);
                            if (progressBar2 != null) {
                                id = R.id.rvOrders;
                                LoadMoreRecyclerView rvOrders2 = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView2, id);
                                if (rvOrders2 != null) {
                                    id = R.id.tvDueDesc;
                                    RobotoRegularTextView tvDueDesc2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                    if (tvDueDesc2 != null) {
                                        id = R.id.viewFake;
                                        View viewFake2 = ViewBindings.findChildViewById(rootView2, id);
                                        if (viewFake2 != null) {
                                            // rootLayout2 is passed twice, so rootView and
                                            // rootLayout always refer to the same LinearLayout.
                                            return new DuePaymentBinding(rootLayout2, btnPay2, etDue2, rootLayout2, llDue2, llDueSec2, noDataTV2, progressBar2, rvOrders2, tvDueDesc2, viewFake2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried, so the message names the first missing view in lookup
        // order. Views after it are not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
