/*
 * Presenter that fetches keyword details for a permalink and hands the parsed key/value map to a
 * filter view. openFile builds a form from the app's common request params, fixed routing keys and
 * the link, then posts it. On a JSON reply it parses the map and posts showFilters to a
 * main-looper Handler, so the view is updated on the main thread.
 */
package app.search4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback2.FileHandler;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.details.FilterView;
import app.order.ResponseParser;
import app.util.AppConstants;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class KeywordPresenterImpl implements FileHandler {
    /**
     * Handler bound to the main looper; showFilters reaches the view only through it.
     */
    private final Handler handler;
    private FilterView view;

    public KeywordPresenterImpl(FilterView view) {
        this.view = view;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void openFile(Context context, String link) {
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String message) {
                // failures are ignored
                handler.post(() -> {
                });
            }

            @Override
            public void onSuccess(String tag, String response) {
                // The view and JSON checks run in the callback, but getView is read again when the
                // posted runnable runs.
                if (getView() != null && AppUtils.isJson(response)) {
                    final Map<String, String> map = ResponseParser.INSTANCE.parseKeywordTitle(response);
                    handler.post(() -> getView().showFilters(map));
                }
            }
        });

        Map<String, String> map = new HashMap<>();
        // Common request params go in first, so the routing keys and Permalink put after them win
        // on a key clash.
        map.putAll(AppConstants.buildRequestParams(context));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "Keywordrs");
        map.put("Section", "getKeywordDetails");
        map.put("UserId", AppConstants.getUserId(context));
        map.put("Permalink", link);
        requestHandler.postFormRequest("getKeyword", ApiUrls.apiGetUrl, map);
    }

    public final FilterView getView() {
        return this.view;
    }
}
