/*
 * Loads generic salt information for a product and feeds it to a GenericSaltView. loadGenericSalt
 * sends the ids, name, source type, language and the view's current search text. On a non-empty
 * parse the listener clears the view and shows the suggestions; otherwise it falls back to an
 * empty state. Every entry point and callback returns early when no view is attached.
 */
package app.product2;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.GenericInfo;
import app.order.GenericParser;
import app.productsearch.contract.GenericSaltView;
import app.util.LogUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GenericSaltPresenter implements SubstituteProductsContract.GenericSaltListener {

    private GenericSaltView view;

    public GenericSaltPresenter(GenericSaltView view) {
        this.view = view;
    }

    /**
     * The empty state clears the search and then signals onSearchStarted. It is used both for a
     * null or empty parse and for request errors.
     */
    private void showEmptyState() {
        if (isDetached()) return;
        view.onSearchCleared();
        view.onSearchStarted();
    }

    @Override
    public void loadGenericSalt(String sourceType, String saltId, String genName, String productId, String lang) {

        if (isDetached()) return;

        view.onSearchFailed();

        LogUtil.logError("language == >" + lang);

        Map<String, String> postData = new HashMap<>();
        postData.put("GenericId", saltId);
        postData.put("GenericName", genName);
        postData.put("ProductId", productId);
        postData.put("genericView", "M");
        postData.put("sourceType", sourceType);
        postData.put("lang", lang);
        // RouteId carries the view's search text and is sent as an empty string when that text is
        // null.
        String routeId = view != null ? view.getSearchText() : null;
        postData.put("RouteId", routeId == null ? "" : routeId);


        LogUtil.logError("fetchGenericSaltInfo " + postData);

        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String requestCode, String response) {

                if (isDetached()) return;

                // A null result and an empty list are both treated as "nothing found".
                List<GenericInfo> genericList = GenericParser.INSTANCE.parseGenerics(response);
                if (genericList == null || genericList.isEmpty()) {
                    showEmptyState();
                    return;
                }

                view.onSearchCleared();
                view.showSuggestions(genericList);
            }

            @Override
            public void onError(String requestCode, String message) {
                if (isDetached()) return;
                showEmptyState();
            }
        }).postParamsRequest("fetchGenericSaltInfo", ApiUrls.INSTANCE.getGenericDetailsUrl(), postData);

    }

    /**
     * The presenter counts as detached whenever its view reference is null.
     */
    public boolean isDetached() {
        return view == null;
    }
}
