package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

/**
 * Binds a CoordinatorLayout root with its tabs, toolbar and pager. There is no inflate here, so
 * the caller supplies an already inflated root.
 */
public final class ViewPagerBinding {
    private final CoordinatorLayout rootView;
    public final TabLayout tabs;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    private ViewPagerBinding(CoordinatorLayout rootView2, TabLayout tabs2, Toolbar toolbar2, ViewPager viewPager2) {
        this.rootView = rootView2;
        this.tabs = tabs2;
        this.toolbar = toolbar2;
        this.viewPager = viewPager2;
    }

    public static ViewPagerBinding bind(View rootView2) {
        int id = R.id.id_tabs;
        TabLayout tabs2 = (TabLayout) ViewBindings.findChildViewById(rootView2, id);
        if (tabs2 != null) {
            id = R.id.id_toolbar;
            Toolbar toolbar2 = (Toolbar) ViewBindings.findChildViewById(rootView2, id);
            if (toolbar2 != null) {
                id = R.id.id_viewpager;
                ViewPager viewPager2 = (ViewPager) ViewBindings.findChildViewById(rootView2, id);
                if (viewPager2 != null) {
                    return new ViewPagerBinding((CoordinatorLayout) rootView2, tabs2, toolbar2, viewPager2);
                }
            }
        }
        // The three lookups stop at the first null, and this message names that view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
