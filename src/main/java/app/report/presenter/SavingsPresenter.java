/*
 * Drives the savings dashboard through four form posts. The summary call shows no loader, passes
 * the parsed map straight to the view, and falls back to an empty state on transport errors. The
 * savings history call follows the loader, non-empty-list or error pattern. The buy-again call
 * reads a count from the response. When AppUtils.isPositiveNumber accepts that count, the call
 * chains into loadCartProducts, which builds its own parameter map and passes the raw cart
 * response to the view when it is JSON.
 */
package app.report.presenter;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.parser.JsonParser;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;

import com.ralrerix.R;

import contract.SavingsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.model.HistoryItem;

public final class SavingsPresenter implements contract.DashboardPresenter {

    private final SavingsView view;

    public SavingsPresenter(SavingsView view) {
        this.view = view;
    }

    private void reportError(String errorMsg) {
        view.hideLoader();
        view.showError(errorMsg);
    }

    @Override
    public void fetchSaveNEarnHistory(Context c, Map<String, String> postParam) {
        if (view != null) {
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // The parsed map is shown whatever it contains; only a transport error
                    // switches to the empty state.
                    Map<String, String> mItems = JsonParser.INSTANCE.parseSavingsSummary(response);
                    view.showSaveNEarnSummary(mItems);
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    view.showEmptyState();
                }
            }).postFormRequest("fetchSaveNEarnHistory", ApiUrls.apiGetUrl, postParam);
        }
    }


    @Override
    public void fetchSavingsHistory(Context c, Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    List<HistoryItem> items = JsonParser.INSTANCE.parseMonthlySavings(response);
                    if (!items.isEmpty()) {
                        view.hideLoader();
                        view.showSavingsHistory(items);
                    } else {
                        // An empty history shows the no-savings string resolved from the Context
                        // captured by the callback.
                        reportError(c.getString(R.string.no_savings_found));
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                    reportError(errorMsg);
                }
            }).postFormRequest("fetchSavingsHistory", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void fetchProductsToBuyAgain(Context c, Map<String, String> postParam) {
        if (view != null) {
            view.showLoader();
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // The response is read inline. If ResponseData is absent or parsing fails, the
                    // loader is hidden and the no-products state is shown.
                    try {
                        // The JSONObject constructor throws on malformed text, which sends control
                        // to the catch block below.
                        JSONObject respObj = new JSONObject(response);
                        JSONObject resp = respObj.optJSONObject("ResponseData");
                        if (resp != null) {
                            // optString returns an empty string when the key is missing, and
                            // AppUtils.isPositiveNumber decides the branch from that value.
                            String itemCount = resp.optString("data");
                            // The loader is hidden before either branch, so during the cart
                            // request showCartLoading is the only busy state.
                            view.hideLoader();
                            if (AppUtils.isPositiveNumber(itemCount)) {
                                view.showCartLoading();
                                // The cart request starts only after this response is handled, so
                                // the two calls run in order.
                                loadCartProducts(c);
                            } else {
                                view.showNoProducts();
                            }
                        } else {
                            view.hideLoader();
                            view.showNoProducts();
                        }
                    } catch (Exception e) {
                        // Any exception, including a malformed body, ends in the no-products state
                        // with the loader hidden.
                        e.printStackTrace();
                        view.hideLoader();
                        view.showNoProducts();
                    }

                }

                @Override
                public void onError(String tag, String errorMsg) {
                    view.hideLoader();
                    view.showNoProducts();
                }
            }).postFormRequest("fetchProductsToBuyAgain", ApiUrls.apiGetUrl, postParam);
        }
    }

    /**
     * Sends the cart request with its own parameters. The view receives the raw response string
     * only when AppUtils.isJson accepts it.
     */
    public void loadCartProducts(Context c) {
        if (view != null) {
            ServiceRequestHandler handler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    if (AppUtils.isJson(response)) {
                        view.showCartProducts(response);
                    }
                }

                @Override
                public void onError(String tag, String errorMsg) {
                }

            });
            // Starts from the common request parameters for the Context and then adds fixed group,
            // subgroup and section keys; because these puts come after putAll, they replace any
            // common keys of the same name.
            Map<String, String> map = new HashMap<>();
            map.putAll(AppConstants.buildRequestParams(c));
            map.put("Group", "garsalor_common");
            map.put("SubGroup", "mobileHomeApi");
            map.put("Section", "miniCartV2");
            String userId = SessionManager.INSTANCE.getUserId();
            // A null session user id is sent as an empty string, so the key is never omitted.
            map.put("UpdatedBy", (userId == null) ? "" : userId);
            // UserId comes from AppConstants.getUserId(c), separate from the session value sent as
            // UpdatedBy.
            String token = AppConstants.getUserId(c);
            map.put("UserId", token);

            handler.postFormRequest("fetchProductsInCart", ApiUrls.apiGetUrl, map);
        }
    }

}
