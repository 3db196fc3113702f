/*
 * Binds an order list view tree whose root must be a LinearLayout: an order-now button, a content
 * container, a RecyclerView for orders, a progress bar, a FrameLayout container, filter and
 * no-data text views and a plain View. The class offers only bind, with no inflate or getRoot, so
 * instances come from binding a tree that already exists. bind checks eight ids in order and
 * throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class OrderListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOrderNow;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Typed as RecyclerView, so the lookup under lvOrderList requires that class.
   */
  @NonNull
  public final RecyclerView lvOrderList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout rlContainer;

  @NonNull
  public final RobotoRegularTextView tvFilter;

  @NonNull
  public final RobotoRegularTextView tvNodata;

  /**
   * Typed as plain View, so any widget class under id viewFake satisfies its lookup.
   */
  @NonNull
  public final View viewFake;

  private OrderListBinding(@NonNull LinearLayout rootView, @NonNull Button btnOrderNow,
      @NonNull LinearLayout llContent, @NonNull RecyclerView lvOrderList,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout rlContainer,
      @NonNull RobotoRegularTextView tvFilter, @NonNull RobotoRegularTextView tvNodata,
      @NonNull View viewFake) {
    this.rootView = rootView;
    this.btnOrderNow = btnOrderNow;
    this.llContent = llContent;
    this.lvOrderList = lvOrderList;
    this.progressBar = progressBar;
    this.rlContainer = rlContainer;
    this.tvFilter = tvFilter;
    this.tvNodata = tvNodata;
    this.viewFake = viewFake;
  }

  /**
   * The only entry point; the root must be a LinearLayout, which the cast at the end checks only
   * after all eight lookups pass.
   */
  @NonNull
  public static OrderListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btnOrderNow;
      Button btnOrderNow = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderNow == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.lvOrderList;
      RecyclerView lvOrderList = ViewBindings.findChildViewById(rootView, id);
      if (lvOrderList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      // rlContainer must be a FrameLayout; another class under this id throws ClassCastException
      // rather than the missing-view error.
      FrameLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      RobotoRegularTextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvNodata;
      RobotoRegularTextView tvNodata = ViewBindings.findChildViewById(rootView, id);
      if (tvNodata == null) {
        break missingId;
      }

      id = R.id.viewFake;
      // Example: if the first seven ids resolve but viewFake is absent, id holds R.id.viewFake at
      // the break and that name goes into the message.
      View viewFake = ViewBindings.findChildViewById(rootView, id);
      if (viewFake == null) {
        break missingId;
      }

      return new OrderListBinding((LinearLayout) rootView, btnOrderNow, llContent, lvOrderList,
          progressBar, rlContainer, tvFilter, tvNodata, viewFake);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
