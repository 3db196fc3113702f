/*
 * Wraps an already inflated LinearLayout root and exposes its progress bar, load-more product list
 * and status text as public final fields. bind is the only way to build one. It looks the three
 * views up by id in a fixed order and throws, naming the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ProductStatusBinding {
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  /**
   * Bound to R.id.rvProductList, while the similar field in CategoryOfferListingBinding comes from
   * R.id.lvProductList.
   */
  public final LoadMoreRecyclerView productListRecyclerView;

  public final RobotoRegularTextView statusText;

  private ProductStatusBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull LoadMoreRecyclerView productListRecyclerView,
      @NonNull RobotoRegularTextView statusText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.productListRecyclerView = productListRecyclerView;
    this.statusText = statusText;
  }

  @NonNull
  public static ProductStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is pb, rvProductList, tvStatus. The id assigned last before a failed check is
      // the one the exception names.
      id = R.id.pb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      LoadMoreRecyclerView productListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productListRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ProductStatusBinding((LinearLayout) rootView, progressBar, productListRecyclerView,
          statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
