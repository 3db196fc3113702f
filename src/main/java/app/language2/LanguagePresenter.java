/*
 * Contract for starting a language-list load; implemented by LanguagePresenter2.
 */
package app.language2;

import android.content.Context;

public interface LanguagePresenter {
    void loadLanguages(Context context);
}
