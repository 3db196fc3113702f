/*
 * Binds an existing view tree that holds an order button, a no-product panel, a load-more product
 * list, a progress bar and a status text. There is no inflate method here, so the caller must
 * already have the view. bind resolves each child by id in order and either constructs the
 * instance or throws, naming the first missing id. The root appears twice: as the private rootView
 * behind getRoot and as the public rootLayout field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class OrderProductsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton orderButton;

  @NonNull
  public final LinearLayout noProductLayout;

  /**
   * Holds the same object as rootView, letting callers reach the root as a public field without
   * calling getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LoadMoreRecyclerView productList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView statusText;

  private OrderProductsBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton orderButton, @NonNull LinearLayout noProductLayout,
      @NonNull LinearLayout rootLayout, @NonNull LoadMoreRecyclerView productList,
      @NonNull ProgressBar progressBar, @NonNull RobotoRegularTextView statusText) {
    this.rootView = rootView;
    this.orderButton = orderButton;
    this.noProductLayout = noProductLayout;
    this.rootLayout = rootLayout;
    this.productList = productList;
    this.progressBar = progressBar;
    this.statusText = statusText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups proceed btnOrder, llNoProduct, lvProducts, progressBar, tvStatus. The first null
    // breaks out with id still set to that view's id.
    missingId: {
      id = R.id.btnOrder;
      RobotoRegularButton orderButton =
          (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.llNoProduct;
      LinearLayout noProductLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noProductLayout == null) {
        break missingId;
      }

      // There is no lookup and no id update here: the root is cast directly, so it can never be
      // the reported missing view. A root that is not a LinearLayout throws ClassCastException at
      // this line instead.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.lvProducts;
      LoadMoreRecyclerView productList =
          (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView statusText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new OrderProductsBinding((LinearLayout) rootView, orderButton, noProductLayout,
          rootLayout, productList, progressBar, statusText);
    }
    // If lvProducts is absent, id is R.id.lvProducts here even though the rootLayout step ran
    // after llNoProduct, because that step never assigns id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
