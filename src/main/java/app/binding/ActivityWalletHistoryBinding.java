/*
 * Binds the activity_wallet_history layout to typed fields: an app bar with a toolbar, a data
 * container, a load-more list, a no-data text and an included progress layout wrapped as a
 * ProgressBinding. The one-argument inflate delegates to the three-argument one, which inflates
 * the layout and passes the root to bind. bind fetches each child by id and either returns a fully
 * populated instance or throws on the first missing id. Nothing is cached or shared between
 * instances.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ActivityWalletHistoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A nested binding over the included progress layout rather than a raw view, built in bind from
   * the view found under R.id.layout_progress.
   */
  @NonNull
  public final ProgressBinding layoutProgress;

  @NonNull
  public final LinearLayout dataContainer;

  /**
   * Filled from R.id.lvList, so renaming this field does not change which view it refers to.
   */
  @NonNull
  public final LoadMoreRecyclerView productList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView noDataText;

  private ActivityWalletHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ProgressBinding layoutProgress,
      @NonNull LinearLayout dataContainer, @NonNull LoadMoreRecyclerView productList,
      @NonNull Toolbar toolbar, @NonNull RobotoRegularTextView noDataText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.layoutProgress = layoutProgress;
    this.dataContainer = dataContainer;
    this.productList = productList;
    this.toolbar = toolbar;
    this.noDataText = noDataText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wallet_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of the lookups only decides which id is reported when several are missing: the
    // first absent one in this sequence wins.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      ProgressBinding binding_layoutProgress = ProgressBinding.bind(layoutProgress);

      id = R.id.llDataContainer;
      LinearLayout dataContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.lvList;
      LoadMoreRecyclerView productList =
          (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView noDataText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityWalletHistoryBinding((LinearLayout) rootView, appBar,
          binding_layoutProgress, dataContainer, productList, toolbar, noDataText);
    }
    // With toolbar missing, for instance, the appbar, layout_progress, llDataContainer and lvList
    // lookups pass. id ends as R.id.toolbar, and that resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
