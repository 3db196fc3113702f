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

/**
 * Holds the views of activity_my_dashboard, including the included progress layout as a nested
 * ProgressBinding. Every field is non-null once bind returns.
 */
public final class DashboardBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  public final LinearLayout llMax;

  public final LinearLayout llMultiple;

  public final LinearLayout llSavingNEarn;

  public final ProgressBinding progressLayout;

  public final RecyclerView rvList;

  public final RecyclerView rvUtilities;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvBuyAgain;

  public final RobotoRegularTextView tvNoData;

  public final RobotoRegularTextView tvTotalEarning;

  public final RobotoRegularTextView tvTotalSaving;

  public final RobotoRegularTextView tvYear;

  private DashboardBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout llMax, @NonNull LinearLayout llMultiple,
      @NonNull LinearLayout llSavingNEarn, @NonNull ProgressBinding progressLayout,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvUtilities, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvBuyAgain, @NonNull RobotoRegularTextView tvNoData,
      @NonNull RobotoRegularTextView tvTotalEarning, @NonNull RobotoRegularTextView tvTotalSaving,
      @NonNull RobotoRegularTextView tvYear) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llMax = llMax;
    this.llMultiple = llMultiple;
    this.llSavingNEarn = llSavingNEarn;
    this.progressLayout = progressLayout;
    this.rvList = rvList;
    this.rvUtilities = rvUtilities;
    this.toolbar = toolbar;
    this.tvBuyAgain = tvBuyAgain;
    this.tvNoData = tvNoData;
    this.tvTotalEarning = tvTotalEarning;
    this.tvTotalSaving = tvTotalSaving;
    this.tvYear = tvYear;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes stay unapplied
   * until a caller adds it somewhere.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Root layout params come from parent when one is given. addView is called only on request, and
   * it needs parent to be non-null in that case.
   */
  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in a fixed order, appbar first and tvYear last. Only the first absent one
    // is named, because id is overwritten before each lookup.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.llMax;
      LinearLayout llMax = ViewBindings.findChildViewById(rootView, id);
      if (llMax == null) {
        break missingId;
      }

      id = R.id.llMultiple;
      LinearLayout llMultiple = ViewBindings.findChildViewById(rootView, id);
      if (llMultiple == null) {
        break missingId;
      }

      id = R.id.llSavingNEarn;
      LinearLayout llSavingNEarn = ViewBindings.findChildViewById(rootView, id);
      if (llSavingNEarn == null) {
        break missingId;
      }

      // The included progress layout is found by the id set on its include. Only that root is
      // checked here. id is not updated for views inside it, so the message below can only ever
      // name progress_layout.
      id = R.id.progress_layout;
      View progress_layout = ViewBindings.findChildViewById(rootView, id);
      if (progress_layout == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method at once, before rvList and the later
      // views are looked up.
      ProgressBinding progressLayout = ProgressBinding.bind(progress_layout);

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvUtilities;
      RecyclerView rvUtilities = ViewBindings.findChildViewById(rootView, id);
      if (rvUtilities == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBuyAgain;
      RobotoRegularTextView tvBuyAgain = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyAgain == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvTotalEarning;
      RobotoRegularTextView tvTotalEarning = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalEarning == null) {
        break missingId;
      }

      id = R.id.tvTotalSaving;
      RobotoRegularTextView tvTotalSaving = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaving == null) {
        break missingId;
      }

      id = R.id.tvYear;
      RobotoRegularTextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // The cast to LinearLayout happens last. A root of another type fails with
      // ClassCastException only after every required view is found.
      return new DashboardBinding((LinearLayout) rootView, appbar, llMax, llMultiple, llSavingNEarn,
          progressLayout, rvList, rvUtilities, toolbar, tvBuyAgain, tvNoData, tvTotalEarning,
          tvTotalSaving, tvYear);
    }
    // getResourceName gives the "package:id/name" form of the first missing id, which is appended
    // to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
