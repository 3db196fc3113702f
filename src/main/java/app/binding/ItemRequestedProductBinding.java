/*
 * Binds one item_requested_product row: an icon, a title, a requested-on text, and the root
 * LinearLayout, which is kept both as rootView and as the public contentLayout. Only the
 * three-argument inflate exists, so callers always pass a parent argument and choose whether to
 * attach. bind looks up three ids in order and throws a NullPointerException naming the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ItemRequestedProductBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RobotoRegularTextView tvRequestedOn;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  private ItemRequestedProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout contentLayout, @NonNull RobotoRegularTextView tvRequestedOn,
      @NonNull RobotoRegularTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.contentLayout = contentLayout;
    this.tvRequestedOn = tvRequestedOn;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRequestedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the row that parent's layout params while leaving it
    // detached; addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_requested_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRequestedProductBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast runs between the ivIcon and tvRequestedOn lookups, so a root that is not a
      // LinearLayout throws ClassCastException before the later ids are checked.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tvRequestedOn;
      RobotoRegularTextView tvRequestedOn = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestedOn == null) {
        break missingId;
      }

      // With ivIcon and tvRequestedOn present but no tvTitle, the break leaves id at R.id.tvTitle
      // and that name is reported.
      id = R.id.tvTitle;
      RobotoRegularTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemRequestedProductBinding((LinearLayout) rootView, ivIcon, contentLayout,
          tvRequestedOn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
