/*
 * Gives typed access to the children of the activity_bonus_details layout. inflate builds the view
 * tree and passes its root to bind. bind looks up six required children by id in a fixed order and
 * wraps the progress child in a ProgressBinding. It throws a NullPointerException naming the first
 * id it cannot find. All references are set once in the private constructor, which runs only after
 * every lookup succeeds, so a returned instance never lacks a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.LoadMoreRecyclerView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityBonusDetailsBinding {
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Wraps the view found under R.id.layout_progress; bind hands that view to ProgressBinding.bind
   * before it checks the ids that follow.
   */
  @NonNull
  public final ProgressBinding progressLayout;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataContainer;

  /**
   * Found under R.id.lvList. Field names here do not always match layout ids, so find a field's
   * view in the layout by the id that bind uses.
   */
  @NonNull
  public final LoadMoreRecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView noDataText;

  private ActivityBonusDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ProgressBinding progressLayout,
      @NonNull LinearLayout dataContainer, @NonNull LoadMoreRecyclerView list,
      @NonNull Toolbar toolbar, @NonNull RobotoRegularTextView noDataText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.progressLayout = progressLayout;
    this.dataContainer = dataContainer;
    this.list = list;
    this.toolbar = toolbar;
    this.noDataText = noDataText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityBonusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent with attachToRoot false, so the root's layout params are built for
   * parent. addView then attaches the root only when asked. Passing attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityBonusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bonus_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order appbar, layout_progress, llDataContainer, lvList, toolbar, tvNoData;
   * the first one that is absent ends the block. rootView must be a LinearLayout, or the cast on
   * success throws ClassCastException.
   */
  @NonNull
  public static ActivityBonusDetailsBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its id.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      ProgressBinding progressLayout = ProgressBinding.bind(layoutProgress);

      id = R.id.llDataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.lvList;
      LoadMoreRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      return new ActivityBonusDetailsBinding((LinearLayout) rootView, appBar, progressLayout,
          dataContainer, list, toolbar, noDataText);
    }
    // getResourceName gives the id in package:id/name form, so a layout lacking only the toolbar
    // yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
