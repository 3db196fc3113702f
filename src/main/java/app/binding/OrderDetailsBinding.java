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
 * Typed references to the thirty views of the order details layout, all required. bind looks the
 * views up in the same order the constructor takes them. Either every field is set or no binding
 * is returned.
 */
public final class OrderDetailsBinding {
    public final AppBarLayout appBar;
    public final LinearLayout contentLL;
    public final LinearLayout courierChargeLL;
    public final LinearLayout llAssociatedOrder;
    public final LinearLayout llCoupon;
    public final LinearLayout llDeliveryCode;
    public final LinearLayout llDeliveryCodeList;
    public final LinearLayout llProductList;
    public final ProgressBar progressBar;
    public final RecyclerView rvAssociatedOrder;
    /**
     * Kept private and reachable only through getRoot. It is the same object bind received, cast
     * to LinearLayout.
     */
    private final LinearLayout rootView;
    public final NestedScrollView scrollView;
    public final LinearLayout shippingChargeLL;
    public final Toolbar toolbar;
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
     * Most parameters share a type, LinearLayout or RobotoRegularTextView, so two swapped
     * arguments still compile and quietly wire a field to the wrong view. Keep the call in bind in
     * step with this parameter order.
     */
    private OrderDetailsBinding(LinearLayout rootView2, AppBarLayout appBar2, LinearLayout contentLL2, LinearLayout courierChargeLL2, LinearLayout llAssociatedOrder2, LinearLayout llCoupon2, LinearLayout llDeliveryCode2, LinearLayout llDeliveryCodeList2, LinearLayout llProductList2, ProgressBar progressBar2, RecyclerView rvAssociatedOrder2, NestedScrollView scrollView2, LinearLayout shippingChargeLL2, Toolbar toolbar2, RobotoLightTextView tvAddLine2, RobotoRegularTextView tvCoupon2, RobotoRegularTextView tvCourierCharge2, RobotoLightTextView tvDeliveryCode2, RobotoRegularTextView tvDueAmount2, RobotoRegularTextView tvDuePaid2, RobotoRegularTextView tvNetAmount2, RobotoRegularTextView tvOrderBy2, RobotoRegularTextView tvOrderDate2, RobotoRegularTextView tvOrderId2, RobotoRegularTextView tvOrderStatus2, RobotoRegularTextView tvProductCount2, RobotoRegularTextView tvRoundVal2, RobotoRegularTextView tvSaving2, RobotoRegularTextView tvShippingCharge2, RobotoRegularTextView tvSubTotal2, RobotoRegularTextView tvTrackCourier2) {
        this.rootView = rootView2;
        this.appBar = appBar2;
        this.contentLL = contentLL2;
        this.courierChargeLL = courierChargeLL2;
        this.llAssociatedOrder = llAssociatedOrder2;
        this.llCoupon = llCoupon2;
        this.llDeliveryCode = llDeliveryCode2;
        this.llDeliveryCodeList = llDeliveryCodeList2;
        this.llProductList = llProductList2;
        this.progressBar = progressBar2;
        this.rvAssociatedOrder = rvAssociatedOrder2;
        this.scrollView = scrollView2;
        this.shippingChargeLL = shippingChargeLL2;
        this.toolbar = toolbar2;
        this.tvAddLine = tvAddLine2;
        this.tvCoupon = tvCoupon2;
        this.tvCourierCharge = tvCourierCharge2;
        this.tvDeliveryCode = tvDeliveryCode2;
        this.tvDueAmount = tvDueAmount2;
        this.tvDuePaid = tvDuePaid2;
        this.tvNetAmount = tvNetAmount2;
        this.tvOrderBy = tvOrderBy2;
        this.tvOrderDate = tvOrderDate2;
        this.tvOrderId = tvOrderId2;
        this.tvOrderStatus = tvOrderStatus2;
        this.tvProductCount = tvProductCount2;
        this.tvRoundVal = tvRoundVal2;
        this.tvSaving = tvSaving2;
        this.tvShippingCharge = tvShippingCharge2;
        this.tvSubTotal = tvSubTotal2;
        this.tvTrackCourier = tvTrackCourier2;
    }

    /**
     * Returns the root given to bind, already cast to LinearLayout.
     */
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent, so the inflater has nothing to resolve the root's layout_ attributes against
     * and drops them. Prefer the three-argument form when those attributes matter.
     */
    public static OrderDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view itself, so bind always receives the
     * inflated root, never the parent. parent still supplies layout params. If attachToParent is
     * true, parent must be non-null or addView throws NullPointerException.
     */
    public static OrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_order_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup searches only the root's descendants, so none of these IDs may sit on the root
     * itself. A view found under the right ID but of another class throws ClassCastException at
     * its cast, before the null check, and that error does not name the ID.
     */
    public static OrderDetailsBinding bind(View rootView2) {
        // One id variable is overwritten before each lookup so the throw at the end can name
        // whichever view was missing. Adding a lookup without first assigning its ID here would
        // make the message name the wrong view.
        int id = R.id.appbar;
        AppBarLayout appBar2 = (AppBarLayout) ViewBindings.findChildViewById(rootView2, id);
        if (appBar2 != null) {
            id = R.id.contentLL;
            LinearLayout contentLL2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
            if (contentLL2 != null) {
                id = R.id.courierChargeLL;
                LinearLayout courierChargeLL2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                if (courierChargeLL2 != null) {
                    id = R.id.llAssociatedOrder;
                    LinearLayout llAssociatedOrder2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                    if (llAssociatedOrder2 != null) {
                        id = R.id.llCoupon;
                        LinearLayout llCoupon2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                        if (llCoupon2 != null) {
                            id = R.id.llDeliveryCode;
                            LinearLayout llDeliveryCode2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                            if (llDeliveryCode2 != null) {
                                id = R.id.llDeliveryCodeList;
                                LinearLayout llDeliveryCodeList2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                                if (llDeliveryCodeList2 != null) {
                                    id = R.id.llProductList;
                                    LinearLayout llProductList2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                                    if (llProductList2 != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(rootView2, id);
                                        if (progressBar2 != null) {
                                            id = R.id.rvAssociatedOrder;
                                            RecyclerView rvAssociatedOrder2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, id);
                                            if (rvAssociatedOrder2 != null) {
                                                // This ID comes from the com.razorpay R class, not
                                                // the app's own R. The layout's scroll view must
                                                // carry the value that constant holds, and it must
                                                // be a NestedScrollView for the cast to pass.
                                                id = com.razorpay.R.id.scrollView;
                                                NestedScrollView scrollView2 = (NestedScrollView) ViewBindings.findChildViewById(rootView2, id);
                                                if (scrollView2 != null) {
                                                    id = R.id.shippingChargeLL;
                                                    LinearLayout shippingChargeLL2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
                                                    if (shippingChargeLL2 != null) {
                                                        id = R.id.toolbar;
                                                        Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(rootView2, id);
                                                        if (toolbar2 != null) {
                                                            id = R.id.tvAddLine;
                                                            // tvAddLine and tvDeliveryCode are cast to
                                                            // RobotoLightTextView, while the other text views
                                                            // use RobotoRegularTextView. Switching either widget
                                                            // class in the layout without changing its cast here
                                                            // fails at bind time.
                                                            RobotoLightTextView tvAddLine2 = (RobotoLightTextView) ViewBindings.findChildViewById(rootView2, id);
                                                            if (tvAddLine2 != null) {
                                                                id = R.id.tvCoupon;
                                                                RobotoRegularTextView tvCoupon2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                if (tvCoupon2 != null) {
                                                                    id = R.id.tvCourierCharge;
                                                                    RobotoRegularTextView tvCourierCharge2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                    if (tvCourierCharge2 != null) {
                                                                        id = R.id.tvDeliveryCode;
                                                                        RobotoLightTextView tvDeliveryCode2 = (RobotoLightTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                        if (tvDeliveryCode2 != null) {
                                                                            id = R.id.tvDueAmount;
                                                                            RobotoRegularTextView tvDueAmount2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                            if (tvDueAmount2 != null) {
                                                                                id = R.id.tvDuePaid;
                                                                                RobotoRegularTextView tvDuePaid2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                if (tvDuePaid2 != null) {
                                                                                    id = R.id.tvNetAmount;
                                                                                    RobotoRegularTextView tvNetAmount2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                    if (tvNetAmount2 != null) {
                                                                                        id = R.id.tvOrderBy;
                                                                                        RobotoRegularTextView tvOrderBy2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                        if (tvOrderBy2 != null) {
                                                                                            id = R.id.tvOrderDate;
                                                                                            RobotoRegularTextView tvOrderDate2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                            if (tvOrderDate2 != null) {
                                                                                                id = R.id.tvOrderId;
                                                                                                RobotoRegularTextView tvOrderId2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                if (tvOrderId2 != null) {
                                                                                                    id = R.id.tvOrderStatus;
                                                                                                    RobotoRegularTextView tvOrderStatus2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                    if (tvOrderStatus2 != null) {
                                                                                                        id = R.id.tvProductCount;
                                                                                                        RobotoRegularTextView tvProductCount2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                        if (tvProductCount2 != null) {
                                                                                                            id = R.id.tvRoundVal;
                                                                                                            RobotoRegularTextView tvRoundVal2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                            if (tvRoundVal2 != null) {
                                                                                                                id = R.id.tvSaving;
                                                                                                                RobotoRegularTextView tvSaving2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                if (tvSaving2 != null) {
                                                                                                                    id = R.id.tvShippingCharge;
                                                                                                                    RobotoRegularTextView tvShippingCharge2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                    if (tvShippingCharge2 != null) {
                                                                                                                        id = R.id.tvSubTotal;
                                                                                                                        RobotoRegularTextView tvSubTotal2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                        if (tvSubTotal2 != null) {
                                                                                                                            id = R.id.tvTrackCourier;
                                                                                                                            RobotoRegularTextView tvTrackCourier2 = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView2, id);
                                                                                                                            if (tvTrackCourier2 != null) {
                                                                                                                                // The root is cast only after all thirty lookups
                                                                                                                                // succeed. A root that is not a LinearLayout
                                                                                                                                // therefore reports ClassCastException rather than
                                                                                                                                // the missing-view message.
                                                                                                                                return new OrderDetailsBinding((LinearLayout) rootView2, appBar2, contentLL2, courierChargeLL2, llAssociatedOrder2, llCoupon2, llDeliveryCode2, llDeliveryCodeList2, llProductList2, progressBar2, rvAssociatedOrder2, scrollView2, shippingChargeLL2, toolbar2, tvAddLine2, tvCoupon2, tvCourierCharge2, tvDeliveryCode2, tvDueAmount2, tvDuePaid2, tvNetAmount2, tvOrderBy2, tvOrderDate2, tvOrderId2, tvOrderStatus2, tvProductCount2, tvRoundVal2, tvSaving2, tvShippingCharge2, tvSubTotal2, tvTrackCourier2);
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
        // Reached only when some lookup returned null. The nesting stops at the first one, so the
        // message names that view, and any later missing ones stay unreported until it is present.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
