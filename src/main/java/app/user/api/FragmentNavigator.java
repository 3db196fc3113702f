package app.user.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a screen's fragment in a container of the hosting activity (MainActivity's
 * R.id.container_body, over its navigation host), on the back stack so that back returns to what
 * was there.
 */
public final class FragmentNavigator {

    private FragmentNavigator() {}

    public static void navigateTo(FragmentActivity activity, Fragment fragment, String tag, int containerId) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Pops every fragment shown above the first one. */
    public static void popToRoot(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), 0);
        }
    }
}
