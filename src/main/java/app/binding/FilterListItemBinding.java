/*
 * Wraps one filter_list_item layout and exposes its brand name and brand count texts as fields.
 * inflate creates the view, optionally adds it to a parent, and passes it to bind, which checks
 * that both text views exist. The root must be a LinearLayout and also serves as itemLayout. Only
 * the three-argument inflate exists, so every caller passes a parent argument, which may be null
 * only when attachToParent is false.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class FilterListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final RobotoRegularTextView tvBrandCount;

  @NonNull
  public final RobotoRegularTextView tvBrandName;

  private FilterListItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout,
      @NonNull RobotoRegularTextView tvBrandCount, @NonNull RobotoRegularTextView tvBrandName) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.tvBrandCount = tvBrandCount;
    this.tvBrandName = tvBrandName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that bind gets the item root, not the parent. The
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.filter_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      // itemLayout is the root cast, not found by id. A root of another type throws
      // ClassCastException here, before any id is checked.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tvBrandCount;
      RobotoRegularTextView tvBrandCount = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandCount == null) {
        break missingId;
      }

      id = R.id.tvBrandName;
      RobotoRegularTextView tvBrandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      return new FilterListItemBinding((LinearLayout) rootView, itemLayout, tvBrandCount,
          tvBrandName);
    }
    // The message names the resource, such as package:id/tvBrandName when only that text is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
