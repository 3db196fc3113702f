/*
 * Binds the activity_order_pay_success layout to typed fields: a button, three text views, a data
 * container and an included progress layout. inflate produces the root and calls bind, which
 * resolves each child by id in turn. bind either builds the object through the private constructor
 * or throws, naming the first id it could not find. layoutProgress is the only field that is
 * itself a binding rather than a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ActivityOrderPaySuccessBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueShoppingButton;

  /**
   * Wraps the included progress layout, so its inner views are reached through this nested binding
   * instead of through direct fields here.
   */
  @NonNull
  public final ProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final RobotoRegularTextView messageText;

  @NonNull
  public final RobotoRegularTextView orderText;

  @NonNull
  public final RobotoRegularTextView titleText;

  private ActivityOrderPaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueShoppingButton, @NonNull ProgressBinding layoutProgress,
      @NonNull LinearLayout dataContainer, @NonNull RobotoRegularTextView messageText,
      @NonNull RobotoRegularTextView orderText, @NonNull RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.continueShoppingButton = continueShoppingButton;
    this.layoutProgress = layoutProgress;
    this.dataContainer = dataContainer;
    this.messageText = messageText;
    this.orderText = orderText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by addView, so the view passed to
    // bind is always this layout's own root.
    View root = inflater.inflate(R.layout.activity_order_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderPaySuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in this fixed order and stop at the first absent view, so later views are never
    // searched once one is missing.
    missingId: {
      id = R.id.btnContinueShopping;
      Button continueShoppingButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (continueShoppingButton == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      // Looked up as a plain View because it is the root of an included layout. The null check
      // comes first, so ProgressBinding.bind is never handed null.
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      ProgressBinding binding_layoutProgress = ProgressBinding.bind(layoutProgress);

      id = R.id.llDataContainer;
      LinearLayout dataContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      RobotoRegularTextView messageText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      RobotoRegularTextView orderText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView titleText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityOrderPaySuccessBinding((LinearLayout) rootView, continueShoppingButton,
          binding_layoutProgress, dataContainer, messageText, orderText, titleText);
    }
    // If, say, tvMessage is missing, id still holds R.id.tvMessage when control lands here, and
    // the thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
