/*
 * Gives typed access to a tabbed screen's tab strip, toolbar and ViewPager under a
 * CoordinatorLayout root. Only bind is offered, so the caller must inflate the layout and pass its
 * root. bind looks up the three views in order and throws on the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralrerix.R;

public final class ActivityTabbedBinding {
    private final CoordinatorLayout rootView;

    public final TabLayout tabs;

    public final Toolbar toolbar;

    public final ViewPager viewPager;

    private ActivityTabbedBinding(
            CoordinatorLayout rootView, TabLayout tabs, Toolbar toolbar, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public static ActivityTabbedBinding bind(View rootView) {
        // Updated before each lookup, so the error names the view that failed.
        int viewId;
        viewId = R.id.tabs;
        TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabs);
        if (tabs != null) {
            viewId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar != null) {
                viewId = R.id.viewpager;
                ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewpager);
                if (viewPager != null) {

                    // Throws ClassCastException if the root is not a CoordinatorLayout, once all
                    // three children are found.
                    return new ActivityTabbedBinding((CoordinatorLayout) rootView, tabs, toolbar, viewPager);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
