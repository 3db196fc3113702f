/*
 * Binds a layout that holds a TabLayout and a ViewPager2 under a LinearLayout root. Only bind is
 * offered, so the caller inflates the layout itself and passes its root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

import androidx.viewbinding.ViewBindings;

public final class TabsViewPagerBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView: bind casts the root itself rather than looking up a child, so
   * this field can never be reported missing.
   */
  public final LinearLayout container;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  private TabsViewPagerBinding(LinearLayout rootView, LinearLayout container,
      TabLayout tabLayout, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public static TabsViewPagerBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // before any missing ids are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tabs;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new TabsViewPagerBinding((LinearLayout) rootView, container, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names R.id.tabs or R.id.vp2, whichever lookup failed first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
