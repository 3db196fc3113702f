/*
 * Reapplies the language saved in LanguageHelper to this fragment's context each time a child
 * fragment attaches and each time this fragment resumes.
 */
package app.config2;

import androidx.fragment.app.Fragment;

import app.util.LanguageHelper;

import kotlin.jvm.internal.Intrinsics;

public class ConfigFragment extends Fragment {

    @Override
    public void onAttachFragment(Fragment childFragment) {
        Intrinsics.checkNotNullParameter(childFragment, "childFragment");
        super.onAttachFragment(childFragment);
        // Runs after super, so the child is already attached when the locale is applied.
        LanguageHelper.setLocale(getContext(), LanguageHelper.getLanguage(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        LanguageHelper.setLocale(getContext(), LanguageHelper.getLanguage(getContext()));
    }
}
