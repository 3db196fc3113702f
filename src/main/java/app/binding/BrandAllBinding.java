/*
 * Gives code that shows the activity_brand_all layout typed fields for its app bar, grid, toolbar
 * and no-data text, so it needs no repeated view lookups. Both inflate overloads build the view
 * tree and pass it to bind. bind checks each required child in a fixed order and builds the
 * instance only when all four are found. The first missing child ends bind with a
 * NullPointerException naming its id, and a root that is not a RelativeLayout fails the cast. The
 * fields are final and set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class BrandAllBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvNoData;

  private BrandAllBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull GridView gridView, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView tvNoData) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.gridView = gridView;
    this.toolbar = toolbar;
    this.tvNoData = tvNoData;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandAllBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrandAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent only supplies layout params.
    // Attaching is done by hand below, because with attach set the inflater would return the
    // parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_brand_all, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandAllBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The lookup uses R.id.tvNodata; the field name tvNoData plays no part in finding the
      // view.
      id = R.id.tvNodata;
      RobotoRegularTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new BrandAllBinding((RelativeLayout) rootView, appBar, gridView, toolbar, tvNoData);
    }
    // getResourceName turns the int id into a readable name of the form package:id/gridView for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
