/*
 * Binds the activity_generic_products layout, which has a LinearLayout root. Inflating always goes
 * through bind, which looks up seven child views by id in a fixed order and throws on the first
 * one that is absent, so no field of a returned binding is null. The views held are an app bar, a
 * toolbar, a search-type list with its container, a load-more product list, a progress bar and a
 * no-data text.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class GenericProductsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView searchTypeList;

  @NonNull
  public final LinearLayout searchTypeContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LoadMoreRecyclerView productList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView noDataText;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked all
   * seven views.
   */
  private GenericProductsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull RecyclerView searchTypeList, @NonNull LinearLayout searchTypeContainer,
      @NonNull ProgressBar progressBar, @NonNull LoadMoreRecyclerView productList,
      @NonNull Toolbar toolbar, @NonNull RobotoRegularTextView noDataText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.searchTypeList = searchTypeList;
    this.searchTypeContainer = searchTypeContainer;
    this.progressBar = progressBar;
    this.productList = productList;
    this.toolbar = toolbar;
    this.noDataText = noDataText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated tree is detached and its root's layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call so that it returns the inflated root, not the
    // parent. Adding to the parent happens below instead, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_generic_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericProductsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path after it,
    // instead of repeating the throw seven times. The block's only normal exit is the return.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names the
      // earliest one, here appbar.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.hlvSearchType;
      RecyclerView searchTypeList = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeList == null) {
        break missingId;
      }

      id = R.id.llSearchType;
      LinearLayout searchTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      LoadMoreRecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException, and only after all seven lookups have succeeded.
      return new GenericProductsBinding((LinearLayout) rootView, appBar, searchTypeList,
          searchTypeContainer, progressBar, productList, toolbar, noDataText);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
