/*
 * Checks that a badge set on a tab position survives all the tabs being removed and added again,
 * and that only the badged tab gets a custom view.
 */
package com.ralrerix.customwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgedTabLayoutTest {

    @Test
    public void badgeStaysOnItsPositionWhenTheTabsAreMadeAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A MaterialComponents theme is set before the layout is built, since TabLayout reads
        // Material theme attributes when it is created.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        BadgedTabLayout tabs = new BadgedTabLayout(activity);
        addTabs(tabs);
        tabs.setBadgeText(2, "12");
        assertEquals("12", badge(tabs, 2));

        // A TabLayoutMediator removes and adds all tabs whenever the pager's adapter changes.
        tabs.removeAllTabs();
        addTabs(tabs);
        // After the rebuild, position 2 still shows badge 12 with its title in the custom view's
        // text1, and position 1, which never had a badge, has no custom view.
        assertEquals("12", badge(tabs, 2));
        assertEquals("Requested", ((TextView) tabs.getTabAt(2).getCustomView().findViewById(android.R.id.text1)).getText().toString());
        assertNull(tabs.getTabAt(1).getCustomView());
    }

    private static void addTabs(BadgedTabLayout tabs) {
        for (String title : new String[]{"Search", "Available", "Requested"}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
    }

    private static String badge(BadgedTabLayout tabs, int position) {
        // The badge view is found by its tag, the BadgedTabLayout class object, inside the tab's
        // custom view.
        TextView badge = tabs.getTabAt(position).getCustomView().findViewWithTag(BadgedTabLayout.class);
        return badge.getText().toString();
    }
}
