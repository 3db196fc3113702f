/*
 * Binds the item_order_in_order_details layout, whose root is a LinearLayout, to seven text views
 * found by ID plus the root itself. inflate builds the tree under an optional parent and hands the
 * root to bind; bind casts the root first, then searches for each text view and constructs the
 * object only when all are found. The root is exposed three ways, through rootView, rootView1 and
 * getRoot, all holding the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class OrderInDetailsItemBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Always the same object as rootView; bind fills both from its one root argument.
   */
  @NonNull
  public final LinearLayout rootView1;

  @NonNull
  public final RobotoBoldTextView tvBillAmount;

  @NonNull
  public final RobotoBoldTextView tvInvoice;

  @NonNull
  public final RobotoBoldTextView tvOrder;

  @NonNull
  public final RobotoRegularTextView tvOrderStatus;

  @NonNull
  public final RobotoRegularTextView tvPaymentMode;

  @NonNull
  public final RobotoRegularTextView tvPaymentStatus;

  @NonNull
  public final RobotoRegularTextView tvType;

  private OrderInDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootView1, @NonNull RobotoBoldTextView tvBillAmount,
      @NonNull RobotoBoldTextView tvInvoice, @NonNull RobotoBoldTextView tvOrder,
      @NonNull RobotoRegularTextView tvOrderStatus, @NonNull RobotoRegularTextView tvPaymentMode,
      @NonNull RobotoRegularTextView tvPaymentStatus, @NonNull RobotoRegularTextView tvType) {
    this.rootView = rootView;
    this.rootView1 = rootView1;
    this.tvBillAmount = tvBillAmount;
    this.tvInvoice = tvInvoice;
    this.tvOrder = tvOrder;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPaymentMode = tvPaymentMode;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvType = tvType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderInDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters at this point; the tree joins it only through
    // the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_order_in_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderInDetailsItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Cast before any search; no break can come before the first id assignment, so id is always
      // set when the message is built, and a root that is not a LinearLayout throws
      // ClassCastException here before any lookup.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.tvBillAmount;
      RobotoBoldTextView tvBillAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBillAmount == null) {
        break missingId;
      }

      id = R.id.tvInvoice;
      RobotoBoldTextView tvInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoice == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      RobotoBoldTextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvOrderStatus;
      RobotoRegularTextView tvOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderStatus == null) {
        break missingId;
      }

      id = R.id.tvPaymentMode;
      RobotoRegularTextView tvPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMode == null) {
        break missingId;
      }

      id = R.id.tvPaymentStatus;
      RobotoRegularTextView tvPaymentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentStatus == null) {
        break missingId;
      }

      id = R.id.tvType;
      RobotoRegularTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // rootView and rootView1 get the same root; this second cast cannot fail because the first
      // already succeeded.
      return new OrderInDetailsItemBinding((LinearLayout) rootView, rootView1, tvBillAmount,
          tvInvoice, tvOrder, tvOrderStatus, tvPaymentMode, tvPaymentStatus, tvType);
    }
    // For example, if every view but tvType is found, the last search breaks out with id set to
    // R.id.tvType and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
