/*
 * Binds a product list view: a load-more recycler, a progress bar, a status text, an order button
 * and a no-product layout, all under a root LinearLayout. There is no inflate; callers pass an
 * inflated root to bind, which finds each child by id in order and throws naming the first one
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ProductRecyclerBinding {
  /**
   * Public, with no getter; it holds the same object as llProductList.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the view with id btnOrder.
   */
  @NonNull
  public final RobotoRegularButton orderButton;

  @NonNull
  public final LinearLayout noProductLayout;

  @NonNull
  public final LinearLayout llProductList;

  /**
   * Filled from the view with id lvProducts; typed as LoadMoreRecyclerView, so the view under that
   * id must be one or the cast in bind fails.
   */
  @NonNull
  public final LoadMoreRecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RobotoRegularTextView tvStatus;

  private ProductRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton orderButton, @NonNull LinearLayout noProductLayout,
      @NonNull LinearLayout llProductList, @NonNull LoadMoreRecyclerView productsRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull RobotoRegularTextView tvStatus) {
    this.rootView = rootView;
    this.orderButton = orderButton;
    this.noProductLayout = noProductLayout;
    this.llProductList = llProductList;
    this.productsRecyclerView = productsRecyclerView;
    this.progressBar = progressBar;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ProductRecyclerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves it naming the missing view.
      id = R.id.btnOrder;
      RobotoRegularButton orderButton = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.llNoProduct;
      LinearLayout noProductLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noProductLayout == null) {
        break missingId;
      }

      // llProductList is the root view itself, not a looked-up child, so it needs no id. A
      // non-LinearLayout root throws ClassCastException here, before productsRecyclerView and the later
      // views are checked.
      LinearLayout llProductList = (LinearLayout) rootView;

      id = R.id.lvProducts;
      LoadMoreRecyclerView productsRecyclerView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView tvStatus = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ProductRecyclerBinding((LinearLayout) rootView, orderButton, noProductLayout, llProductList,
          productsRecyclerView, progressBar, tvStatus);
    }
    // Example: with tvStatus absent, the button, no-product layout, root cast, recycler and
    // progress bar all pass, and the message names R.id.tvStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
