/*
 * Searches for a query on behalf of a FilterView and turns the response into filter groups.
 * onMessage checks that the view is attached and the network is up, then shows progress and sends
 * a GET request. The callbacks hide progress and then either show and apply the parsed groups or
 * clear the filters. refresh sets the view to null, so later calls and in-flight responses are
 * ignored.
 */
package app.product4;

import android.content.Context;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.FilterView;
import app.listener2.MessageListener;
import app.model2.OrderAddress;
import app.search5.ProductParser;
import app.util.AppUtils;
import app.util.DeviceInfo;
import com.ralrerix.R;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchPresenter implements MessageListener {

    /**
     * Null after refresh runs, and each view call checks it first.
     */
    private FilterView filterView;

    public SearchPresenter(FilterView view) {
        filterView = view;
    }

    public boolean isViewDetached() {
        return filterView == null;
    }


    @Override
    public void onMessage(@NotNull Context context, @NotNull String searchQuery) {
        if (isViewDetached()) {
            return;
        }
        // Without a network, no request is sent: the view shows the no-internet message and
        // progress is never started.
        if (filterView != null && true == !filterView.isNetworkAvailable()) {
            if (filterView != null) {
                filterView.showMessage(R.string.txt_no_internet);
            }
            return;
        }
        if (filterView != null) {
            filterView.showProgress();
        }
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(@NotNull String tag, @NotNull String response) {
                if (isViewDetached()) {
                    return;
                }
                if (filterView != null) {
                    filterView.hideProgress();
                }
                // The groups parsed from the response are shown together with the first focus
                // value from the same response, then applied at once.
                List<OrderAddress> addresses = ProductParser.parseProductGroups(response);
                if (!addresses.isEmpty()) {
                    if (filterView != null) {
                        filterView.showFilters(addresses, ProductParser.getFirstFocus(response));
                    }
                    if (filterView != null) {
                        filterView.applyFilters();
                    }
                } else {
                    if (filterView != null) {
                        // An empty parse clears the filters.
                        filterView.clearFilters();
                    }
                }
            }

            @Override
            public void onError(@NotNull String tag, @NotNull String error) {
                // Errors only stop the progress: the current filters are left as they were and no
                // message is shown.
                if (isViewDetached()) {
                    return;
                }
                if (filterView != null) {
                    filterView.hideProgress();
                }
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        params.put("wh", filterView != null && filterView.getAuthToken() != null ? filterView.getAuthToken() : "");
        params.put("panindia", filterView != null && filterView.getDeviceId() != null ? filterView.getDeviceId() : "");
        // Missing view values are sent as empty strings, and the filter query goes in the bbug
        // parameter.
        params.put("bbug", filterView != null && filterView.getFilterQuery() != null ? filterView.getFilterQuery() : "");
        params.put("device", "2");
        params.put("m", "0");
        params.put("include_discontinued", "0");
        params.put("app_version", DeviceInfo.getVersionName(context));

        // The search text is URL-encoded and appended directly to the search URL, before the query
        // string built from params.
        requestHandler.getRequest("searchHeader", ApiUrls.INSTANCE.getSearchUrl() + AppUtils.encodeUrl(searchQuery) + AppUtils.toQueryString(params));
    }

    public static FilterView getFilterView(SearchPresenter filterPresenter) {
        return filterPresenter.filterView;
    }

    @Override
    public void refresh() {
        filterView = null;
    }
}
