/*
 * Inflates activity_my_dashboard, or wraps an existing root, and exposes thirteen views as public
 * final fields, one of them a nested ProgressBinding built from an included layout. Every path in
 * ends at bind. bind looks views up in a fixed order, binds the progress include as soon as it is
 * found, and returns an instance only when every lookup succeeds. A missing view ends the call
 * with a NullPointerException naming its id. getRoot then gives callers the LinearLayout root to
 * display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class DashboardBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  /**
   * maxLayout, multipleLayout and savingAndEarnLayout are bound to R.id.llMax, R.id.llMultiple and
   * R.id.llSavingNEarn respectively.
   */
  public final LinearLayout maxLayout;

  public final LinearLayout multipleLayout;

  public final LinearLayout savingAndEarnLayout;

  /**
   * Holds the ProgressBinding built from the view found under R.id.progress_layout; that raw View
   * is not kept as a field here.
   */
  public final ProgressBinding progressLayout;

  /**
   * listRecyclerView and utilitiesRecyclerView map to R.id.rvList and R.id.rvUtilities.
   */
  public final RecyclerView listRecyclerView;

  public final RecyclerView utilitiesRecyclerView;

  public final Toolbar toolbar;

  public final RobotoRegularTextView buyAgainText;

  public final RobotoRegularTextView noDataText;

  public final RobotoRegularTextView totalEarningText;

  public final RobotoRegularTextView totalSavingText;

  public final RobotoRegularTextView yearText;

  private DashboardBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout maxLayout, @NonNull LinearLayout multipleLayout,
      @NonNull LinearLayout savingAndEarnLayout, @NonNull ProgressBinding progressLayout,
      @NonNull RecyclerView listRecyclerView, @NonNull RecyclerView utilitiesRecyclerView, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView buyAgainText, @NonNull RobotoRegularTextView noDataText,
      @NonNull RobotoRegularTextView totalEarningText, @NonNull RobotoRegularTextView totalSavingText,
      @NonNull RobotoRegularTextView yearText) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.maxLayout = maxLayout;
    this.multipleLayout = multipleLayout;
    this.savingAndEarnLayout = savingAndEarnLayout;
    this.progressLayout = progressLayout;
    this.listRecyclerView = listRecyclerView;
    this.utilitiesRecyclerView = utilitiesRecyclerView;
    this.toolbar = toolbar;
    this.buyAgainText = buyAgainText;
    this.noDataText = noDataText;
    this.totalEarningText = totalEarningText;
    this.totalSavingText = totalSavingText;
    this.yearText = yearText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent, so the root gets no container
    // layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive the root's layout params. Attaching is done by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in a fixed order, appbar first and yearText last. Only the first absent one
    // is named, because id is overwritten before each lookup.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.llMax;
      LinearLayout maxLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxLayout == null) {
        break missingId;
      }

      id = R.id.llMultiple;
      LinearLayout multipleLayout = ViewBindings.findChildViewById(rootView, id);
      if (multipleLayout == null) {
        break missingId;
      }

      id = R.id.llSavingNEarn;
      LinearLayout savingAndEarnLayout = ViewBindings.findChildViewById(rootView, id);
      if (savingAndEarnLayout == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      // Typed as a plain View because it is not stored itself; ProgressBinding.bind wraps it on
      // the next step.
      View progress_layout = ViewBindings.findChildViewById(rootView, id);
      if (progress_layout == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method at once, before listRecyclerView and the later
      // views are looked up.
      ProgressBinding progressLayout = ProgressBinding.bind(progress_layout);

      id = R.id.rvList;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvUtilities;
      RecyclerView utilitiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (utilitiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBuyAgain;
      RobotoRegularTextView buyAgainText = ViewBindings.findChildViewById(rootView, id);
      if (buyAgainText == null) {
        break missingId;
      }

      // This id name also appears in AlphabetSearchBinding. Lookups search only under this root,
      // so the two layouts do not interfere.
      id = R.id.tvNoData;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.tvTotalEarning;
      RobotoRegularTextView totalEarningText = ViewBindings.findChildViewById(rootView, id);
      if (totalEarningText == null) {
        break missingId;
      }

      id = R.id.tvTotalSaving;
      RobotoRegularTextView totalSavingText = ViewBindings.findChildViewById(rootView, id);
      if (totalSavingText == null) {
        break missingId;
      }

      id = R.id.tvYear;
      RobotoRegularTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      // The root cast happens only after all lookups and the nested bind pass. A non-LinearLayout
      // root therefore surfaces as ClassCastException instead of the missing-view error.
      return new DashboardBinding((LinearLayout) rootView, appbar, maxLayout, multipleLayout, savingAndEarnLayout,
          progressLayout, listRecyclerView, utilitiesRecyclerView, toolbar, buyAgainText, noDataText, totalEarningText,
          totalSavingText, yearText);
    }
    // Reached only through a break, with id naming the first absent view. For example, if
    // llMultiple and tvYear are both absent, the block breaks at llMultiple, so that is the name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
