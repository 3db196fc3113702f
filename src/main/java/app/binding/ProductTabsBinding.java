/*
 * Binds a view tree whose root is a CoordinatorLayout, holding a TabLayout, a toolbar, a
 * ViewPager2 and a RadioGroup with two radio buttons. Only bind exists, so the tree must already
 * be inflated by the caller. bind resolves six ids in order and throws a NullPointerException
 * naming the first missing one.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

public final class ProductTabsBinding {
  /**
   * The root is typed CoordinatorLayout, and bind's final cast enforces that.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout idTabs;

  @NonNull
  public final Toolbar idToolbar;

  @NonNull
  public final ViewPager2 idViewpager;

  @NonNull
  public final RadioButton rbMed;

  @NonNull
  public final RadioButton rbOtc;

  @NonNull
  public final RadioGroup rgProductType;

  private ProductTabsBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout idTabs,
      @NonNull Toolbar idToolbar, @NonNull ViewPager2 idViewpager, @NonNull RadioButton rbMed,
      @NonNull RadioButton rbOtc, @NonNull RadioGroup rgProductType) {
    this.rootView = rootView;
    this.idTabs = idTabs;
    this.idToolbar = idToolbar;
    this.idViewpager = idViewpager;
    this.rbMed = rbMed;
    this.rbOtc = rbOtc;
    this.rgProductType = rgProductType;
  }

  @NonNull
  public static ProductTabsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.id_tabs;
      TabLayout idTabs = ViewBindings.findChildViewById(rootView, id);
      if (idTabs == null) {
        break missingId;
      }

      id = R.id.id_toolbar;
      Toolbar idToolbar = ViewBindings.findChildViewById(rootView, id);
      if (idToolbar == null) {
        break missingId;
      }

      id = R.id.id_viewpager;
      ViewPager2 idViewpager = ViewBindings.findChildViewById(rootView, id);
      if (idViewpager == null) {
        break missingId;
      }

      // rbMed and rbOtc are found anywhere under the root by id, so bind does not check that they
      // sit inside rgProductType.
      id = R.id.rbMed;
      RadioButton rbMed = ViewBindings.findChildViewById(rootView, id);
      if (rbMed == null) {
        break missingId;
      }

      id = R.id.rbOtc;
      RadioButton rbOtc = ViewBindings.findChildViewById(rootView, id);
      if (rbOtc == null) {
        break missingId;
      }

      id = R.id.rgProductType;
      RadioGroup rgProductType = ViewBindings.findChildViewById(rootView, id);
      if (rgProductType == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all six lookups; a root of another class throws
      // ClassCastException here.
      return new ProductTabsBinding((CoordinatorLayout) rootView, idTabs, idToolbar, idViewpager,
          rbMed, rbOtc, rgProductType);
    }
    // If the three tab views resolve but rbMed is absent, id holds R.id.rbMed here, and rbOtc and
    // rgProductType were never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
