/*
 * Binds a layout with a LinearLayout root and thirty required child views to public final fields.
 * inflate inflates R.layout.activity_order_details and delegates to bind; bind can also be called
 * directly on a view inflated elsewhere. bind resolves the children one by one in the order the
 * fields are declared and stops at the first absent one, throwing a NullPointerException that
 * names it. Otherwise it passes everything to the private constructor in that same order, so a
 * successful call yields an instance with every field non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Instances come only from bind, since the constructor is private; inflate and bind are the public
 * entry points.
 */
public final class OrderDetailsBinding {
    /**
     * Bound from R.id.appbar, the first id bind checks. A root with no children, or one that is
     * not a ViewGroup, therefore fails on this id.
     */
    public final AppBarLayout appBar;
    /**
     * contentLL and the other LinearLayout fields are each cast to LinearLayout in bind, so none
     * of these ids may sit on a view of an unrelated class in the layout.
     */
    public final LinearLayout contentLL;
    public final LinearLayout courierChargeLL;
    public final LinearLayout llAssociatedOrder;
    public final LinearLayout llCoupon;
    public final LinearLayout llDeliveryCode;
    public final LinearLayout llDeliveryCodeList;
    public final LinearLayout llProductList;
    /**
     * Bound from R.id.progressBar; the cast in bind requires the view with that id to be a
     * ProgressBar, not just any View.
     */
    public final ProgressBar progressBar;
    /**
     * Cast to RecyclerView in bind, so a subclass in the layout is accepted, but the field exposes
     * only the RecyclerView type.
     */
    public final RecyclerView rvAssociatedOrder;
    /**
     * Holds the view passed to bind after a cast to LinearLayout, and is exposed only through
     * getRoot rather than as a public field.
     */
    private final LinearLayout rootView;
    /**
     * Unlike every other field here, its id constant comes from a dependency's R class rather than
     * the app's R. The lookup matches on that integer, so the layout's scroll view must carry the
     * id this constant resolves to.
     */
    public final NestedScrollView scrollView;
    public final LinearLayout shippingChargeLL;
    public final Toolbar toolbar;
    /**
     * One of only two RobotoLightTextView fields, the other being tvDeliveryCode. Their casts in
     * bind differ from the RobotoRegularTextView casts around them, so changing the widget class
     * in the layout needs a matching change in bind.
     */
    public final RobotoLightTextView tvAddLine;
    public final RobotoRegularTextView tvCoupon;
    public final RobotoRegularTextView tvCourierCharge;
    public final RobotoLightTextView tvDeliveryCode;
    public final RobotoRegularTextView tvDueAmount;
    public final RobotoRegularTextView tvDuePaid;
    public final RobotoRegularTextView tvNetAmount;
    public final RobotoRegularTextView tvOrderBy;
    public final RobotoRegularTextView tvOrderDate;
    public final RobotoRegularTextView tvOrderId;
    public final RobotoRegularTextView tvOrderStatus;
    public final RobotoRegularTextView tvProductCount;
    public final RobotoRegularTextView tvRoundVal;
    public final RobotoRegularTextView tvSaving;
    public final RobotoRegularTextView tvShippingCharge;
    public final RobotoRegularTextView tvSubTotal;
    public final RobotoRegularTextView tvTrackCourier;

    /**
     * Parameter order is the contract with the single call in bind. Most parameters share the type
     * RobotoRegularTextView or LinearLayout, so swapping two of them still compiles but wires each
     * field to the other's view.
     */
    private OrderDetailsBinding(LinearLayout rootView, AppBarLayout appBar, LinearLayout contentLL, LinearLayout courierChargeLL, LinearLayout llAssociatedOrder, LinearLayout llCoupon, LinearLayout llDeliveryCode, LinearLayout llDeliveryCodeList, LinearLayout llProductList, ProgressBar progressBar, RecyclerView rvAssociatedOrder, NestedScrollView scrollView, LinearLayout shippingChargeLL, Toolbar toolbar, RobotoLightTextView tvAddLine, RobotoRegularTextView tvCoupon, RobotoRegularTextView tvCourierCharge, RobotoLightTextView tvDeliveryCode, RobotoRegularTextView tvDueAmount, RobotoRegularTextView tvDuePaid, RobotoRegularTextView tvNetAmount, RobotoRegularTextView tvOrderBy, RobotoRegularTextView tvOrderDate, RobotoRegularTextView tvOrderId, RobotoRegularTextView tvOrderStatus, RobotoRegularTextView tvProductCount, RobotoRegularTextView tvRoundVal, RobotoRegularTextView tvSaving, RobotoRegularTextView tvShippingCharge, RobotoRegularTextView tvSubTotal, RobotoRegularTextView tvTrackCourier) {
        // The assignments only mirror the parameters; nothing is checked again here because bind
        // has already rejected nulls.
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLL = contentLL;
        this.courierChargeLL = courierChargeLL;
        this.llAssociatedOrder = llAssociatedOrder;
        this.llCoupon = llCoupon;
        this.llDeliveryCode = llDeliveryCode;
        this.llDeliveryCodeList = llDeliveryCodeList;
        this.llProductList = llProductList;
        this.progressBar = progressBar;
        this.rvAssociatedOrder = rvAssociatedOrder;
        this.scrollView = scrollView;
        this.shippingChargeLL = shippingChargeLL;
        this.toolbar = toolbar;
        this.tvAddLine = tvAddLine;
        this.tvCoupon = tvCoupon;
        this.tvCourierCharge = tvCourierCharge;
        this.tvDeliveryCode = tvDeliveryCode;
        this.tvDueAmount = tvDueAmount;
        this.tvDuePaid = tvDuePaid;
        this.tvNetAmount = tvNetAmount;
        this.tvOrderBy = tvOrderBy;
        this.tvOrderDate = tvOrderDate;
        this.tvOrderId = tvOrderId;
        this.tvOrderStatus = tvOrderStatus;
        this.tvProductCount = tvProductCount;
        this.tvRoundVal = tvRoundVal;
        this.tvSaving = tvSaving;
        this.tvShippingCharge = tvShippingCharge;
        this.tvSubTotal = tvSubTotal;
        this.tvTrackCourier = tvTrackCourier;
    }

    /**
     * Returns the same LinearLayout that was passed to bind or produced by inflate.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so the root receives no layout params from a
     * parent.
     */
    public static OrderDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false regardless of attachToParent. The parent is only used to build the
        // root's layout params, and addView below performs the attach, so bind always receives the
        // inflated layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_order_details, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById walks the root's direct children and calls findViewById on
     * each, returning the first match. So the root's own id is never matched, and if two
     * descendants share an id, the one under the earlier child wins.
     */
    public static OrderDetailsBinding bind(View rootView) {
        // id is reassigned before every lookup and read only by the throw at the end, which is how
        // that message knows which view was missing.
        int id = R.id.appbar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBar != null) {
            id = R.id.contentLL;
            // Each nested if lets the next lookup run only when the previous view was found, so at
            // most one missing id is reported per call, even if several are absent.
            LinearLayout contentLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLL != null) {
                id = R.id.courierChargeLL;
                LinearLayout courierChargeLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (courierChargeLL != null) {
                    id = R.id.llAssociatedOrder;
                    LinearLayout llAssociatedOrder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (llAssociatedOrder != null) {
                        id = R.id.llCoupon;
                        LinearLayout llCoupon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (llCoupon != null) {
                            id = R.id.llDeliveryCode;
                            LinearLayout llDeliveryCode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (llDeliveryCode != null) {
                                id = R.id.llDeliveryCodeList;
                                LinearLayout llDeliveryCodeList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (llDeliveryCodeList != null) {
                                    id = R.id.llProductList;
                                    LinearLayout llProductList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (llProductList != null) {
                                        id = R.id.progressBar;
                                        // If a view is found under this id but is of another
                                        // class, the cast throws ClassCastException immediately,
                                        // bypassing the missing-view message below; the same holds
                                        // for every cast in this chain.
                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.rvAssociatedOrder;
                                            RecyclerView rvAssociatedOrder = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                            if (rvAssociatedOrder != null) {
                                                // This is the only constant not taken from the app's
                                                // R; if that dependency's id is removed or renamed,
                                                // this line stops compiling rather than failing at
                                                // run time.
                                                id = com.razorpay.R.id.scrollView;
                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                if (scrollView != null) {
                                                    id = R.id.shippingChargeLL;
                                                    LinearLayout shippingChargeLL = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (shippingChargeLL != null) {
                                                        id = R.id.toolbar;
                                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar != null) {
                                                            id = R.id.tvAddLine;
                                                            // Worked case: the layout has every view up to
                                                            // toolbar but lacks tvAddLine. This lookup returns
                                                            // null and id is left at R.id.tvAddLine. The
                                                            // remaining sixteen lookups are skipped, and the
                                                            // exception names tvAddLine.
                                                            RobotoLightTextView tvAddLine = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvAddLine != null) {
                                                                id = R.id.tvCoupon;
                                                                RobotoRegularTextView tvCoupon = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvCoupon != null) {
                                                                    id = R.id.tvCourierCharge;
                                                                    RobotoRegularTextView tvCourierCharge = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvCourierCharge != null) {
                                                                        id = R.id.tvDeliveryCode;
                                                                        RobotoLightTextView tvDeliveryCode = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvDeliveryCode != null) {
                                                                            id = R.id.tvDueAmount;
                                                                            RobotoRegularTextView tvDueAmount = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvDueAmount != null) {
                                                                                id = R.id.tvDuePaid;
                                                                                RobotoRegularTextView tvDuePaid = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvDuePaid != null) {
                                                                                    id = R.id.tvNetAmount;
                                                                                    // From here to tvTrackCourier, every lookup casts to
                                                                                    // RobotoRegularTextView, so any view at these ids
                                                                                    // that is not a RobotoRegularTextView fails the
                                                                                    // cast.
                                                                                    RobotoRegularTextView tvNetAmount = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvNetAmount != null) {
                                                                                        id = R.id.tvOrderBy;
                                                                                        RobotoRegularTextView tvOrderBy = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvOrderBy != null) {
                                                                                            id = R.id.tvOrderDate;
                                                                                            RobotoRegularTextView tvOrderDate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvOrderDate != null) {
                                                                                                id = R.id.tvOrderId;
                                                                                                RobotoRegularTextView tvOrderId = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvOrderId != null) {
                                                                                                    id = R.id.tvOrderStatus;
                                                                                                    RobotoRegularTextView tvOrderStatus = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvOrderStatus != null) {
                                                                                                        id = R.id.tvProductCount;
                                                                                                        RobotoRegularTextView tvProductCount = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvProductCount != null) {
                                                                                                            id = R.id.tvRoundVal;
                                                                                                            RobotoRegularTextView tvRoundVal = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvRoundVal != null) {
                                                                                                                id = R.id.tvSaving;
                                                                                                                RobotoRegularTextView tvSaving = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (tvSaving != null) {
                                                                                                                    id = R.id.tvShippingCharge;
                                                                                                                    RobotoRegularTextView tvShippingCharge = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (tvShippingCharge != null) {
                                                                                                                        id = R.id.tvSubTotal;
                                                                                                                        RobotoRegularTextView tvSubTotal = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (tvSubTotal != null) {
                                                                                                                            id = R.id.tvTrackCourier;
                                                                                                                            RobotoRegularTextView tvTrackCourier = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (tvTrackCourier != null) {
                                                                                                                                // Reached only with all thirty children non-null.
                                                                                                                                // The root is cast to LinearLayout only at this
                                                                                                                                // point, so a root of any other class gets through
                                                                                                                                // every lookup and then throws ClassCastException
                                                                                                                                // here.
                                                                                                                                return new OrderDetailsBinding((LinearLayout) rootView, appBar, contentLL, courierChargeLL, llAssociatedOrder, llCoupon, llDeliveryCode, llDeliveryCodeList, llProductList, progressBar, rvAssociatedOrder, scrollView, shippingChargeLL, toolbar, tvAddLine, tvCoupon, tvCourierCharge, tvDeliveryCode, tvDueAmount, tvDuePaid, tvNetAmount, tvOrderBy, tvOrderDate, tvOrderId, tvOrderStatus, tvProductCount, tvRoundVal, tvSaving, tvShippingCharge, tvSubTotal, tvTrackCourier);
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
                    }
                }
            }
        }
        // Built from rootView's Resources, so getResourceName returns the id in package:id/name
        // form. This exception is the only error raised for an absent view, and no partially
        // filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
