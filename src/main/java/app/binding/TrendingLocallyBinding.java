/*
 * Binds R.layout.activity_trending_locally: an app bar, a toolbar, a RecyclerView inside
 * llSearchType, a FrameLayout used as a container, and a no-data text. Callers either call
 * inflate, which builds the tree and calls bind, or call bind on an existing root. bind finds the
 * six ids in order and throws NullPointerException for the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class TrendingLocallyBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Only the FrameLayout itself is bound here; whatever is placed inside it is not looked up.
   */
  public final FrameLayout fragmentContainer;

  public final RecyclerView searchTypeList;

  public final LinearLayout llSearchType;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvNoData;

  private TrendingLocallyBinding(LinearLayout rootView, AppBarLayout appBar,
      FrameLayout fragmentContainer, RecyclerView searchTypeList,
      LinearLayout llSearchType, Toolbar toolbar,
      RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragmentContainer = fragmentContainer;
    this.searchTypeList = searchTypeList;
    this.llSearchType = llSearchType;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the caller must add getRoot() to a hierarchy.
   */
  public static TrendingLocallyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TrendingLocallyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to parent afterwards only when asked, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_trending_locally, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TrendingLocallyBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // searchTypeList is read from R.id.hlvSearchType, so a search for the field name in the
      // layout will not find it.
      id = R.id.hlvSearchType;
      RecyclerView searchTypeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchTypeList == null) {
        break missingId;
      }

      id = R.id.llSearchType;
      LinearLayout llSearchType = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSearchType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      RobotoRegularTextView tvNoData = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a LinearLayout for this cast
      // to succeed.
      return new TrendingLocallyBinding((LinearLayout) rootView, appBar, fragmentContainer,
          searchTypeList, llSearchType, toolbar, tvNoData);
    }
    // id was last set just before the failing lookup, so the exception names the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
