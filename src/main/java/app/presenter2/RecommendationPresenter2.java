/*
 * Drives a chain of three form POSTs to the same endpoint for a category screen. onAttach requests
 * flat category values. A JSON reply with status code "2000" is handed to the view's showError and
 * then starts loadStatusList. That step's success goes to showSuccess and then starts
 * loadRecommendations, whose reply RecommendationsResponseListener handles. Any other reply or a
 * transport error shows a generic message. The only shared state is the view reference: onDestroy
 * clears it, each step returns early when it is null, and callbacks check it again because replies
 * can arrive after destruction.
 */
package app.presenter2;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.CategoryView;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

public final class RecommendationPresenter2 implements LifecycleHost {

    /**
     * Null once onDestroy has run; the methods and callbacks below treat null as detached and
     * touch the view no further.
     */
    private CategoryView view;

    @Override
    public void onDestroy() {
        view = null;
    }

    public boolean isDetached() {
        return view == null;
    }

    public RecommendationPresenter2(CategoryView view) {
        this.view = view;
    }

    /**
     * Static accessor so RecommendationsResponseListener, which holds only the presenter, can read
     * the current view, possibly null, when its reply arrives.
     */
    public static final CategoryView getView(RecommendationPresenter2 presenter) {
        return presenter.view;
    }

    @Override
    public void onAttach(Context c) {
        if (isDetached())
            return;

        // The isDetached check above guarantees view is non-null here; without a connection no
        // request is sent and the chain stops.
        if (!(view.isNetworkAvailable())) {
            if (view != null) {
                view.showMessage(R.string.txt_no_internet);
            }
            return;
        }

        final HttpRequestService httpRequestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String requestTag, String response) {
                // Success needs both a JSON body and status code "2000"; a non-JSON body or any
                // other code falls through to the generic message and ends the chain.
                if (app.util.AppUtils.isJson(response) && "2000".equals(ResponseParser.getStatusCode(response))) {
                    if (view != null) {
                        // The field is read again here because onDestroy may have cleared it while
                        // the request was in flight.
                        CategoryView view = RecommendationPresenter2.this.view;
                        if (view != null) {
                            view.showError(response);
                        }
                    }
                    // The next step is started even if the view was cleared; loadStatusList then
                    // returns at its own isDetached check.
                    loadStatusList(c);
                } else {
                    if (view != null) {
                        view.showMessage(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onError(String requestTag, String message) {
                if (view != null) {
                    view.showMessage(R.string.something_went_wrong);
                }
            }
        });
        Map<String, String> params = new HashMap<>();

        // Common params are copied first, so the fixed Group, SubGroup and Section keys below
        // overwrite any same-named entries from the view.
        params.putAll(view.getCommonParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "recommendation");
        params.put("Section", "flat_cat_sub_list");
        params.put("format_type", "key_value");
        httpRequestService.postFormRequest("fetchFlatCatSubCatValues", ApiUrls.apiGetUrl, params);
    }


    public void loadRecommendations(Context c) {
        if (isDetached())
            return;

        if (!(view.isNetworkAvailable())) {
            if (view != null) {
                view.showMessage(R.string.txt_no_internet);
            }
            return;
        }

        final HttpRequestService httpRequestService = new ServiceRequestHandler(new RecommendationsResponseListener(c,this));
        Map<String, String> params = new HashMap<>();
        params.putAll(view.getCommonParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "recommendation");
        params.put("Section", "itemlist");
        // A null customer id is sent as an empty string rather than left out, so the key is always
        // present.
        params.put("CustUserId", view.getCustomerId() == null ? "" : view.getCustomerId());
        params.put("sort", "latest");
        params.put("total_count", "0");
        params.put("pageNumber", "1");

        // OrderId is added only when AppUtils.hasValue accepts the category id; otherwise the key
        // is left out entirely.
        if (AppUtils.hasValue(view.getCategoryId())) {
            params.put("OrderId", view.getCategoryId() == null ? "" : view.getCategoryId());
        }

        httpRequestService.postFormRequest("fetchRecommendations", ApiUrls.apiGetUrl, params);
    }

    public void loadStatusList(Context c) {

        if (isDetached())
            return;

        if (!(view.isNetworkAvailable())) {
            if (view != null) {
                view.showMessage(R.string.txt_no_internet);
            }
            return;
        }

        final HttpRequestService httpRequestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String requestTag, String response) {
                if (app.util.AppUtils.isJson(response) && "2000".equals(ResponseParser.getStatusCode(response))) {
                    if (view != null) {
                        CategoryView view = RecommendationPresenter2.this.view;
                        if (view != null) {
                            view.showSuccess(response);
                        }
                    }
                    // Last link of the chain: the recommendations reply goes to
                    // RecommendationsResponseListener rather than an inline callback.
                    loadRecommendations(c);
                } else {
                    if (view != null) {
                        view.showMessage(R.string.something_went_wrong);
                    }
                }
            }

            @Override
            public void onError(String requestTag, String message) {
                if (view != null) {
                    view.showMessage(R.string.something_went_wrong);
                }
            }
        });
        Map<String, String> params = new HashMap<>();

        params.putAll(view.getCommonParams());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "recommendation");
        params.put("Section", "status_list");
        httpRequestService.postFormRequest("fetchStatusList", ApiUrls.apiGetUrl, params);
    }
}
