/*
 * Binds an existing FrameLayout that holds a load-more product list, a no-data text and a progress
 * bar. bind is the only factory: it looks the three views up by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ProductListContentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final RobotoRegularTextView errorText;

  @NonNull
  public final ProgressBar progressLayout;

  private ProductListContentBinding(@NonNull FrameLayout rootView,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull RobotoRegularTextView errorText,
      @NonNull ProgressBar progressLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.errorText = errorText;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public static ProductListContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Field names differ from the ids: lvProducts fills recyclerView, noDataTV fills errorText
      // and progressBar fills progressLayout. Search by id when matching fields to the layout.
      id = R.id.lvProducts;
      LoadMoreRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.noDataTV;
      RobotoRegularTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new ProductListContentBinding((FrameLayout) rootView, recyclerView, errorText,
          progressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
