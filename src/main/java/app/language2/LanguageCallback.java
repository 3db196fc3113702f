/*
 * Handles the outcome of the language-list request started by LanguagePresenter2.loadLanguages and
 * reports it to the presenter's view. onError shows the error text as given. onSuccess parses the
 * response with BrandParser into Brand objects. It shows the localised "something went wrong"
 * message when parsing gives null or an empty list, and shows the results otherwise. Both
 * callbacks do nothing when context is null.
 */
package app.language2;

import android.content.Context;

import com.ralrerix.R;

import java.util.List;

import app.brand.data.Brand;
import app.brand.data.BrandParser;
import app.config.ServiceInteractionListener;
import app.search3.SearchResultView;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageCallback implements ServiceInteractionListener {

    /**
     * loadLanguages always passes a non-null context. The null checks below matter only for other
     * callers of the package-private constructor.
     */
    final Context context;
    final LanguagePresenter2 presenter;

    LanguageCallback(Context context, LanguagePresenter2 presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override // app.config.ServiceInteractionListener
    public void onError(String tag, String error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
        Context context = this.context;
        if (context == null) {
            return;
        }
        // getView is static and is called here through an instance. It simply returns the
        // presenter's view.
        presenter.getView(presenter).showMessage(error);
    }

    @Override // app.config.ServiceInteractionListener
    public void onSuccess(String tag, String response) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(response, "response");
        Context context = this.context;
        if (context == null) {
            return;
        }
        List<Brand> languages = BrandParser.shared.parseBrands(response);
        // An empty list is treated as a failure, so the user never sees an empty result set from
        // this path.
        if (languages == null || languages.isEmpty()) {
            SearchResultView searchResultView = presenter.getView(this.presenter);
            String message = this.context.getString(R.string.something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(message, "context.getString(R.string.something_went_wrong)");
            searchResultView.showMessage(message);
            return;
        }
        // The parsed list is passed straight to the view without further filtering.
        this.presenter.getView(this.presenter).showResults(languages);
    }
}
