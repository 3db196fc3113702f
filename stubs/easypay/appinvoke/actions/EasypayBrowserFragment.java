/* Stand-in for the Paytm SDK's EasypayBrowserFragment (no registry serves the SDK): the app uses it only as a type. */
package easypay.appinvoke.actions;

import androidx.fragment.app.Fragment;

public class EasypayBrowserFragment extends Fragment {
}
