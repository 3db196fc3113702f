/*
 * Inflates the activity_category_offer_product_listing layout, or wraps an existing root, and
 * exposes its app bar, product list, progress bar, toolbar and status text as public final fields.
 * Both inflate overloads end in bind. bind looks each view up by id and either builds the instance
 * or throws. getRoot returns the LinearLayout root so callers can place it in their own hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class CategoryOfferListingBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  /**
   * Bound to R.id.lvProductList, so the field name and the layout id differ.
   */
  public final LoadMoreRecyclerView productListRecyclerView;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvStatus;

  private CategoryOfferListingBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LoadMoreRecyclerView productListRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvStatus) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.productListRecyclerView = productListRecyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryOfferListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryOfferListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from
    // parent, while the check below does the actual adding. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_category_offer_product_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryOfferListingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw. id then holds the first absent id
    // in the order appbar, lvProductList, progressBar, toolbar, tvStatus.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.lvProductList;
      LoadMoreRecyclerView productListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productListRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new CategoryOfferListingBinding((LinearLayout) rootView, appbar, productListRecyclerView,
          progressBar, toolbar, tvStatus);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message names the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
