/*
 * Binds the activity_order_cancel layout, whose root LinearLayout is exposed twice: privately as
 * rootView through getRoot and publicly as rootContent. Its children are a close icon, a reasons
 * container, a progress bar, a RecyclerView for the reason list and a message text view. inflate
 * builds the tree and calls bind, which resolves ids in order and stops at the first absent one
 * with a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityOrderCancelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout rootContent;

  /**
   * Filled from id llList, not from an id matching this field name.
   */
  @NonNull
  public final LinearLayout layoutReasons;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCancelReasonList;

  /**
   * Filled from id tvMsg.
   */
  @NonNull
  public final RobotoRegularTextView tvCancelMessage;

  private ActivityOrderCancelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout rootContent, @NonNull LinearLayout layoutReasons,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCancelReasonList,
      @NonNull RobotoRegularTextView tvCancelMessage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rootContent = rootContent;
    this.layoutReasons = layoutReasons;
    this.progressBar = progressBar;
    this.rvCancelReasonList = rvCancelReasonList;
    this.tvCancelMessage = tvCancelMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderCancelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params during inflation; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_order_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCancelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Example: if ivClose and llList exist but progressBar does not, id equals R.id.progressBar at
    // the break and the last two lookups never run.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be reported missing. The cast runs
      // here, before layoutReasons and the later lookups, so a non-LinearLayout root throws a
      // ClassCastException first.
      LinearLayout rootContent = (LinearLayout) rootView;

      id = R.id.llList;
      LinearLayout layoutReasons = ViewBindings.findChildViewById(rootView, id);
      if (layoutReasons == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvCancelReasonList;
      RecyclerView rvCancelReasonList = ViewBindings.findChildViewById(rootView, id);
      if (rvCancelReasonList == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      RobotoRegularTextView tvCancelMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMessage == null) {
        break missingId;
      }

      // This second cast repeats the one already done for rootContent, so by this point it cannot
      // fail.
      return new ActivityOrderCancelBinding((LinearLayout) rootView, ivClose, rootContent, layoutReasons,
          progressBar, rvCancelReasonList, tvCancelMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
