/*
 * Binds the recently purchased screen: app bar, toolbar, a progress bar, a status text and a
 * LoadMoreRecyclerView for the products. The inflate overloads create the layout and pass its root
 * to bind. bind resolves five children in order and either constructs the binding or throws naming
 * the first absent id. Here the toolbar is bound directly as a Toolbar widget, with no nested
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class RecentlyPurchasedActivityBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final ProgressBar progressBar;

  public final LoadMoreRecyclerView productList;

  public final Toolbar toolbar;

  public final RobotoRegularTextView statusText;

  private RecentlyPurchasedActivityBinding(LinearLayout rootView, AppBarLayout appBar,
      ProgressBar progressBar, LoadMoreRecyclerView productList, Toolbar toolbar,
      RobotoRegularTextView statusText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.progressBar = progressBar;
    this.productList = productList;
    this.toolbar = toolbar;
    this.statusText = statusText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent set to false, so the null parent never reaches
   * addView.
   */
  public static RecentlyPurchasedActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RecentlyPurchasedActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root; the root is added to it below only
    // on request.
    View root = inflater.inflate(R.layout.activity_recently_purchased, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentlyPurchasedActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // appbar is checked first, so it is the id reported when the layout lacks every child.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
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

      // Toolbar is the androidx widget; a view with this id but of another class throws
      // ClassCastException at this assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      RobotoRegularTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new RecentlyPurchasedActivityBinding((LinearLayout) rootView, appBar, progressBar,
          productList, toolbar, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
