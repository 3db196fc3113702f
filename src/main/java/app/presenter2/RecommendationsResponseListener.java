/*
 * Handles the reply to the recommendations request: a success is parsed into a list and shown as
 * categories, and an error is logged and shown as a generic message.
 */
package app.presenter2;

import android.content.Context;

import app.config.ServiceInteractionListener;
import app.contract.CategoryView;
import app.support.ticket.SupportJsonParser;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.List;

public final class RecommendationsResponseListener implements ServiceInteractionListener {

    final Context context;
    RecommendationsResponseListener(Context context, RecommendationPresenter2 presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    final RecommendationPresenter2 presenter;

    @Override
    public void onSuccess(String requestTag, String response) {
        List parsedTickets = SupportJsonParser.parseTickets(context,response);
        // The list's size is logged before display, so the parser must return a non-null list
        // here.
        LogUtil.logError("Recommendations "+parsedTickets.size());

        // The view is read from the presenter when the reply arrives, so a presenter destroyed
        // while the request was in flight yields null and nothing is shown.
        CategoryView view = RecommendationPresenter2.getView(presenter);
        if (view != null) {
            view.showCategories(parsedTickets);
        }
    }

    /**
     * Errors are shown to the user as a message, as in the other steps of the chain.
     */
    @Override
    public void onError(String requestTag, String message) {
        LogUtil.logError("Recommendations error "+message);
        CategoryView view = RecommendationPresenter2.getView(presenter);
        if (view != null) {
            view.showMessage(R.string.something_went_wrong);
        }
    }
}
