/*
 * Binds an existing view tree to a progress bar, a plain RecyclerView and a status text, and has
 * no inflate method of its own. bind looks up the three children by id in order and returns a
 * complete instance or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ProductListViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A plain RecyclerView, unlike the LoadMoreRecyclerView fields in the other bindings of this
   * package; it comes from R.id.rvProductList.
   */
  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final RobotoRegularTextView statusText;

  private ProductListViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView productList,
      @NonNull RobotoRegularTextView statusText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.productList = productList;
    this.statusText = statusText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.pb;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      RecyclerView productList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView statusText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ProductListViewBinding((LinearLayout) rootView, progressBar, productList,
          statusText);
    }
    // For example, with pb present but rvProductList absent, id holds R.id.rvProductList here and
    // the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
