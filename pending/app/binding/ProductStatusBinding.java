package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Holds three views under a LinearLayout root. With no inflate here, instances come only from bind
 * on a view that was already inflated.
 */
public final class ProductStatusBinding {
  private final LinearLayout rootView;

  public final ProgressBar pb;

  public final LoadMoreRecyclerView rvProductList;

  public final RobotoRegularTextView tvStatus;

  private ProductStatusBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar pb,
      @NonNull LoadMoreRecyclerView rvProductList, @NonNull RobotoRegularTextView tvStatus) {
    this.rootView = rootView;
    this.pb = pb;
    this.rvProductList = rvProductList;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ProductStatusBinding bind(@NonNull View rootView) {
    int id;
    // pb is checked first, then rvProductList, then tvStatus. The first one absent is the only id
    // named in the exception.
    missingId: {
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rvProductList;
      LoadMoreRecyclerView rvProductList = ViewBindings.findChildViewById(rootView, id);
      if (rvProductList == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast runs only after all three views are found. A root that is not a LinearLayout
      // throws ClassCastException.
      return new ProductStatusBinding((LinearLayout) rootView, pb, rvProductList, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
