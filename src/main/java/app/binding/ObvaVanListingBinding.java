/*
 * Gives typed access to the views of the activity_shop_by_brand_listing layout: an included
 * toolbar section wrapped in ActivityTabbedBinding, and a no-data text. The inflate overloads
 * build the tree and pass it to bind. bind binds the included section first, then looks up the
 * text, and throws a NullPointerException naming the first missing id. The root must be a
 * LinearLayout.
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

public final class ObvaVanListingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActivityTabbedBinding layoutToolbar;

  @NonNull
  public final RobotoRegularTextView tvNoData;

  private ObvaVanListingBinding(@NonNull LinearLayout rootView,
      @NonNull ActivityTabbedBinding layoutToolbar, @NonNull RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObvaVanListingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObvaVanListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that bind gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_shop_by_brand_listing, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObvaVanListingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Any exception from ActivityTabbedBinding.bind propagates out unchanged. In that case
      // tvNoData is never checked.
      ActivityTabbedBinding binding_layoutToolbar = ActivityTabbedBinding.bind(layoutToolbar);

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new ObvaVanListingBinding((LinearLayout) rootView, binding_layoutToolbar, tvNoData);
    }
    // The message names the resource, for example package:id/tvNoData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
