/*
 * Binds a product listing screen whose root LinearLayout holds an included pager container and a
 * text view for the no-data state. inflate builds it from its layout and passes the root to bind;
 * bind finds the container and binds it, then finds the text view, throwing with the resource name
 * of the first id not found.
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

public final class ProductListingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPagerBinding mainContainer;

  @NonNull
  public final RobotoRegularTextView noDataTextView;

  private ProductListingBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPagerBinding mainContainer, @NonNull RobotoRegularTextView noDataTextView) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.noDataTextView = noDataTextView;
  }

  /**
   * Returns the root LinearLayout the binding was built from.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ProductListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below does when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_product_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.mainContainer;
      // mainContainer is an included layout bound as a ViewPagerBinding. A failure inside that
      // bind throws its own exception before noDataTextView is looked up.
      View mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }
      ViewPagerBinding binding_mainContainer = ViewPagerBinding.bind(mainContainer);

      // The field noDataTextView comes from the id noDataTV.
      id = R.id.noDataTV;
      RobotoRegularTextView noDataTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass; a root of another class throws
      // ClassCastException here.
      return new ProductListingBinding((LinearLayout) rootView, binding_mainContainer, noDataTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
