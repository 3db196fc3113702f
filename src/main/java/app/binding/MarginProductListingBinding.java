/*
 * Binds the margin product listing screen, whose root LinearLayout holds a nested product-tabs
 * layout and a no-data text view. bind resolves mainContainer and wraps it with
 * ProductTabsBinding.bind before it looks up noDataTV. It throws a NullPointerException naming the
 * first missing id, as the other bindings here do.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class MarginProductListingBinding {
  private final LinearLayout rootView;

  public final ProductTabsBinding mainContainer;

  public final RobotoRegularTextView noDataTV;

  private MarginProductListingBinding(LinearLayout rootView, ProductTabsBinding mainContainer,
      RobotoRegularTextView noDataTV) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.noDataTV = noDataTV;
  }

  /**
   * The root is exposed as getRootView, not getRoot as in the other bindings, so callers must use
   * this name for this class.
   */
  public LinearLayout getRootView() {
    return rootView;
  }

  public static MarginProductListingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MarginProductListingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_margin_product_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MarginProductListingBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.mainContainer;
      View mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }
      // The nested binding is created before noDataTV is checked, so ProductTabsBinding.bind runs
      // even when noDataTV later turns out to be missing.
      ProductTabsBinding binding_mainContainer = ProductTabsBinding.bind(mainContainer);

      id = R.id.noDataTV;
      RobotoRegularTextView noDataTV = ViewBindings.findChildViewById(rootView, id);
      if (noDataTV == null) {
        break missingId;
      }

      return new MarginProductListingBinding((LinearLayout) rootView, binding_mainContainer,
          noDataTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
