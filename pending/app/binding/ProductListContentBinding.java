package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Offers only bind. The caller supplies an already-inflated root, and there is no getRoot
 * accessor.
 */
public final class ProductListContentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView productList;

  @NonNull
  public final RobotoRegularTextView noDataText;

  @NonNull
  public final ProgressBar progressBar;

  private ProductListContentBinding(@NonNull FrameLayout rootView,
      @NonNull LoadMoreRecyclerView productList, @NonNull RobotoRegularTextView noDataText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.productList = productList;
    this.noDataText = noDataText;
    this.progressBar = progressBar;
  }

  @NonNull
  public static ProductListContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups stop at the first null, so when several views are absent only the earliest in this
      // order is reported.
      id = R.id.lvProducts;
      LoadMoreRecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.noDataTV;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast runs only after all lookups succeed, so a wrong
      // type throws ClassCastException.
      return new ProductListContentBinding((FrameLayout) rootView, productList, noDataText,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
