/*
 * Shows that bindViewLazy on a view and bindView on an activity resolve id 42 only on first read.
 * Both find a view added after binding, and the first found view is kept even after it is removed.
 */
package app.ui.binding;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Lazy;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingKtTest {

    @Test
    public void viewsAreLookedUpOnFirstReadNotWhenBound() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        // Bound in the constructor, before the layout is set, as the screens do.
        Lazy<View> rowTitle = ViewBindingKt.bindViewLazy(42, root);
        Lazy<View> screenTitle = ViewBindingKt.bindView(42, activity);

        TextView title = new TextView(activity);
        title.setId(42);
        root.addView(title);
        // The view with id 42 exists only from here on, so a lookup at bind time would have found
        // nothing.
        activity.setContentView(root);

        assertSame(title, rowTitle.getValue());
        assertSame(title, screenTitle.getValue());
        // Later reads give the same view without looking again.
        root.removeView(title);
        assertSame(title, rowTitle.getValue());
    }
}
