/*
 * Binds the product filter screen: apply and clear buttons, a bottom layout, a progress bar, tabs
 * with a ViewPager2, and a nested toolbar binding. The inflate overloads create the layout and
 * hand the root to bind. bind checks seven children in a fixed order and returns only when all of
 * them are present. The first missing one ends the search and produces an exception naming it. The
 * root must be a LinearLayoutCompat, since the constructor call casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

public final class ProductFilterActivityBinding {
  private final LinearLayoutCompat rootView;

  public final Button applyButton;

  public final Button clearButton;

  public final ToolbarBinding toolbar;

  public final LinearLayout bottomLayout;

  public final ProgressBar progressBar;

  public final TabLayout tabs;

  public final ViewPager2 viewPager;

  private ProductFilterActivityBinding(LinearLayoutCompat rootView, Button applyButton,
      Button clearButton, ToolbarBinding toolbar, LinearLayout bottomLayout,
      ProgressBar progressBar, TabLayout tabs, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.clearButton = clearButton;
    this.toolbar = toolbar;
    this.bottomLayout = bottomLayout;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root is detached and carries no layout params from a
   * container.
   */
  public static ProductFilterActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProductFilterActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches here; attachment happens only through addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_is_product_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductFilterActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // This order fixes which id is reported when several are missing: btnApply is checked first
      // and vp last.
      id = R.id.btnApply;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.btnClear;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      // layout_toolbar is found as a plain View and wrapped in ToolbarBinding. The toolbar
      // field therefore holds that binding, not the view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs before llBottom, progressBar, tabs and vp are checked. An exception from
      // ToolbarBinding.bind propagates out unchanged and does not become this method's
      // missing-id message.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.llBottom;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayoutCompat cast runs only after every lookup has succeeded, so a wrong root
      // class surfaces as ClassCastException even when all children exist.
      return new ProductFilterActivityBinding((LinearLayoutCompat) rootView, applyButton,
          clearButton, binding_toolbar, bottomLayout, progressBar, tabs, viewPager);
    }
    // getResourceName returns the full package:type/entry name of the stored id; for example, a
    // missing vp produces a message ending in the vp entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
