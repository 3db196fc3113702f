/*
 * Binds the progress bar, load-more list and status text of a product-list layout to fields. Only
 * bind is offered, so the caller must inflate the layout itself and pass its root, which must be a
 * LinearLayout. A missing view causes a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ProductListBinding {
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final LoadMoreRecyclerView productList;

  public final RobotoRegularTextView tvStatus;

  private ProductListBinding(LinearLayout rootView, ProgressBar progressBar,
      LoadMoreRecyclerView productList, RobotoRegularTextView tvStatus) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.productList = productList;
    this.tvStatus = tvStatus;
  }

  public static ProductListBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The ids differ from the field names: progressBar is R.id.pb and productList is
      // R.id.rvProductList.
      id = R.id.pb;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      LoadMoreRecyclerView productList = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView tvStatus = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all three views exist; a root of another type throws ClassCastException
      // here.
      return new ProductListBinding((LinearLayout) rootView, progressBar, productList, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the lookup that failed, so the message names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
