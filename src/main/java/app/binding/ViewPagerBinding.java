/*
 * Binds an inflated layout whose root is a CoordinatorLayout to a TabLayout, Toolbar and
 * ViewPager, looked up by the id_tabs, id_toolbar and id_viewpager ids in that order. bind throws
 * a NullPointerException naming the first id not found, and otherwise returns an instance with all
 * three fields set.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

public final class ViewPagerBinding {
    private final CoordinatorLayout rootView;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    private ViewPagerBinding(CoordinatorLayout rootView, TabLayout tabs, Toolbar toolbar, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public static ViewPagerBinding bind(View rootView) {
        int id = R.id.id_tabs;
        TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
        if (tabs != null) {
            id = R.id.id_toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                id = R.id.id_viewpager;
                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                    // The CoordinatorLayout cast runs only after all three lookups succeed, so a
                    // root of another class fails here with ClassCastException.
                    return new ViewPagerBinding((CoordinatorLayout) rootView, tabs, toolbar, viewPager);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
