/*
 * Starts the language-list request and ties its result back to a SearchResultView. loadLanguages
 * shows progress, merges the shared request parameters with three routing keys, and posts the form
 * under the tag "getLanguageFromServer". A LanguageCallback built with this presenter later
 * delivers errors or parsed results to the same view.
 */
package app.language2;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceRequestHandler;
import app.search3.SearchResultView;
import app.util.AppConstants;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LanguagePresenter2 implements LanguagePresenter {
    private SearchResultView view;

    public LanguagePresenter2(SearchResultView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    // Accessor used by LanguageCallback
    public static final SearchResultView getView(LanguagePresenter2 presenter) {
        return presenter.view;
    }

    @Override
    // app.language2.LanguagePresenter
    public void loadLanguages(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.view.showProgress();
        // The shared parameters go in first, so the Group, SubGroup and Section values below
        // replace any keys with the same names.
        HashMap hashMap = new HashMap();
        hashMap.putAll(AppConstants.buildRequestParams(context));
        hashMap.put("Group", "garsalor_front");
        hashMap.put("SubGroup", "commonhelper");
        hashMap.put("Section", "language_list");
        new ServiceRequestHandler(new LanguageCallback(context, this)).postFormRequest("getLanguageFromServer", ApiUrls.apiGetUrl, hashMap);
    }
}
