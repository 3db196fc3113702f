/*
 * Binds the item_my_order layout: fifteen child views, one LinearLayout and fourteen text views of
 * two custom classes, are found by ID and held in final fields next to a private LinearLayout
 * root. The only inflate overload takes a parent and an attach flag, builds the tree, and passes
 * its root to bind, which can also be called on a tree built elsewhere. bind searches in a fixed
 * order and builds the object only after all fifteen searches succeed, so every field of an
 * instance is non-null.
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

public final class MyOrderItemBinding {
  /**
   * Private, reached through getRoot; unlike llItem it is the root itself rather than a child
   * found by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  /**
   * Bold and regular fields differ in class; bind assigns each lookup to the class declared here,
   * so a layout that uses the other class under an ID makes bind throw ClassCastException.
   */
  @NonNull
  public final RobotoBoldTextView tvBillAmount;

  @NonNull
  public final RobotoBoldTextView tvCancel;

  @NonNull
  public final RobotoBoldTextView tvCsvDownload;

  @NonNull
  public final RobotoBoldTextView tvDate;

  @NonNull
  public final RobotoBoldTextView tvDetails;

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
  public final RobotoBoldTextView tvReorder;

  @NonNull
  public final RobotoBoldTextView tvServiceRequest;

  @NonNull
  public final RobotoBoldTextView tvTrack;

  @NonNull
  public final RobotoRegularTextView tvType;

  private MyOrderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llItem,
      @NonNull RobotoBoldTextView tvBillAmount, @NonNull RobotoBoldTextView tvCancel,
      @NonNull RobotoBoldTextView tvCsvDownload, @NonNull RobotoBoldTextView tvDate,
      @NonNull RobotoBoldTextView tvDetails, @NonNull RobotoBoldTextView tvInvoice,
      @NonNull RobotoBoldTextView tvOrder, @NonNull RobotoRegularTextView tvOrderStatus,
      @NonNull RobotoRegularTextView tvPaymentMode,
      @NonNull RobotoRegularTextView tvPaymentStatus, @NonNull RobotoBoldTextView tvReorder,
      @NonNull RobotoBoldTextView tvServiceRequest, @NonNull RobotoBoldTextView tvTrack,
      @NonNull RobotoRegularTextView tvType) {
    // The constructor is private, so bind is the only way in and supplies every argument non-null.
    this.rootView = rootView;
    this.llItem = llItem;
    this.tvBillAmount = tvBillAmount;
    this.tvCancel = tvCancel;
    this.tvCsvDownload = tvCsvDownload;
    this.tvDate = tvDate;
    this.tvDetails = tvDetails;
    this.tvInvoice = tvInvoice;
    this.tvOrder = tvOrder;
    this.tvOrderStatus = tvOrderStatus;
    this.tvPaymentMode = tvPaymentMode;
    this.tvPaymentStatus = tvPaymentStatus;
    this.tvReorder = tvReorder;
    this.tvServiceRequest = tvServiceRequest;
    this.tvTrack = tvTrack;
    this.tvType = tvType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no one-argument overload, callers always state the parent and the attach choice; a given
   * parent is used for layout parameters during inflation even when attachToParent is false.
   */
  @NonNull
  public static MyOrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_order, parent, false);
    // Attachment happens only here, after inflation; with attachToParent true a null parent throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOrderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Searched first, so when several IDs are absent the error names the earliest in this order;
      // a missing llItem hides any later gaps.
      id = R.id.llItem;
      LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
      if (llItem == null) {
        break missingId;
      }

      id = R.id.tvBillAmount;
      RobotoBoldTextView tvBillAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBillAmount == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      RobotoBoldTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvCsvDownload;
      RobotoBoldTextView tvCsvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvCsvDownload == null) {
        break missingId;
      }

      id = R.id.tvDate;
      RobotoBoldTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDetails;
      RobotoBoldTextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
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

      id = R.id.tvReorder;
      RobotoBoldTextView tvReorder = ViewBindings.findChildViewById(rootView, id);
      if (tvReorder == null) {
        break missingId;
      }

      id = R.id.tvServiceRequest;
      RobotoBoldTextView tvServiceRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceRequest == null) {
        break missingId;
      }

      id = R.id.tvTrack;
      RobotoBoldTextView tvTrack = ViewBindings.findChildViewById(rootView, id);
      if (tvTrack == null) {
        break missingId;
      }

      id = R.id.tvType;
      RobotoRegularTextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, so a root of another type fails with
      // ClassCastException only once every child has been found.
      return new MyOrderItemBinding((LinearLayout) rootView, llItem, tvBillAmount, tvCancel,
          tvCsvDownload, tvDate, tvDetails, tvInvoice, tvOrder, tvOrderStatus, tvPaymentMode,
          tvPaymentStatus, tvReorder, tvServiceRequest, tvTrack, tvType);
    }
    // Example: with llItem through tvPaymentMode found and tvPaymentStatus missing, the eleventh
    // search breaks out with id holding R.id.tvPaymentStatus, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
