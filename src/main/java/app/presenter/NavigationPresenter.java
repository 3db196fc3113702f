/*
 * Loads the left-menu navigation entries from the server and hands them to a LoadCallback view,
 * falling back to a locally cached copy of an earlier reply. handle shows progress, builds the
 * request from the shared base parameters plus fixed group, section and language fields, and sends
 * it. Both the success and error callbacks resolve items through resolveNavItems and post to the
 * supplied handler, which hides progress and then shows either the items or a "No result" error.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;

import app.api.parser2.ResponseParser;
import app.callback4.ContextHandler;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import helper.AmountLimitHelper;
import app.model2.Cart;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LanguageHelper;
import app.util.LogUtil;
import app.view3.LoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NavigationPresenter implements ContextHandler {

    private LoadCallback view;
    private final Handler handler;

    /**
     * The handler is used as given; if it is null, every reply is dropped and hideProgress is
     * never called.
     */
    public NavigationPresenter(LoadCallback view, Handler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void handle(Context context) {
        if (this.view == null) return;
        this.view.showProgress();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.putAll(AppConstants.buildRequestParams(context));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "commonhelper");
        postParam.put("Section", "language_app_left_menu");
        postParam.put("lang", LanguageHelper.getLanguage(context));
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String tag, String error) {
                if (context == null) return;
                if (view == null) return;
                if (handler == null) return;
                // Passes an empty string in place of a reply, so the cached copy is expected to
                // supply the items.
                List<Cart> cartItems = resolveNavItems(context, "");
                handler.post(() -> {
                    view.hideProgress();
                    if (!cartItems.isEmpty()) {
                        view.onLoaded(cartItems);
                    } else {
                        view.onError("No result");
                    }
                });
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (context == null) return;
                if (view == null) return;
                if (handler == null) return;
                // Parsing and cache access run on the callback's thread; only the view calls are
                // posted to the handler.
                List<Cart> cartItems = resolveNavItems(context, response);
                handler.post(() -> {
                    view.hideProgress();
                    if (!cartItems.isEmpty()) {
                        view.onLoaded(cartItems);
                    } else {
                        view.onError("No result");
                    }
                });
            }
        });
        requestHandler.postFormRequest("fetchNavigationDataV2", ApiUrls.apiGetUrl, postParam);
    }

    // Parses the response and caches it; falls back to the cached data when nothing usable came back.
    private List<Cart> resolveNavItems(Context context, String response) {
        List<Cart> navItems = new ArrayList<>();
        if (AppUtils.hasValue(response) && AppUtils.isJson(response)) {
            navItems = ResponseParser.getInstance().parseCategoryTree(response);
            // The cache is overwritten only by a reply that parsed to at least one item, so an
            // empty or malformed reply keeps the previous copy.
            if (navItems != null && !navItems.isEmpty()) {
                AmountLimitHelper.getInstance().saveCache(context, response);
            }
        }
        String cachedData = AmountLimitHelper.getInstance().loadCache(context);
        // The cache is used when parsing returned null, or returned nothing and a cached string
        // exists; for example, an empty list with no cache is returned as is and the view gets "No
        // result".
        if (navItems == null || (navItems.isEmpty() && AppUtils.hasValue(cachedData))) {
            navItems = ResponseParser.getInstance().parseCategoryTree(cachedData);
            LogUtil.logError("CacheData");
        }
        return navItems;
    }
}
