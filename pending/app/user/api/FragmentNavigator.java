package app.user.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

/**
 * MainActivity's own fragment stack: screens shown in its container_body over the nav host, each on
 * the back stack under its tag.
 */
public final class FragmentNavigator {

    private FragmentNavigator() {
    }

    public static void navigateTo(Activity activity, Fragment fragment, String tag, int containerId) {
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) return;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Shows the fragment whose class name is screenName in MainActivity's container. */
    public static void openFragment(BaseActivity activity, String screenName, String tag) {
        if (activity == null || activity.isFinishing()) return;
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), screenName);
        navigateTo(activity, fragment, tag, R.id.container_body);
    }

    /** Pops every fragment above the first one shown. */
    public static void popToRoot(Activity activity) {
        if (!(activity instanceof FragmentActivity)) return;
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).getId(), 0);
        }
    }
}
