/*
 * Fetches filter options for a flash sale and passes them to a FilterView. fetchFilterData builds
 * a GET URL from configuration and per-user values and sends it through ServiceRequestHandler. On
 * success, handleFilterResponse forwards the price range and brand list to the view. On failure,
 * or when no brands are found, notifyEmpty asks the view to refresh instead.
 */
package app.sale;

import android.content.Context;

import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.KeyValue;
import app.order.ResponseParser;
import app.productsearch.contract.FilterView;
import config.ConfigStore;
import app.util.AppConstants;
import app.util.DeviceInfo;

import java.util.List;

public final class FilterPresenterImpl implements FilterPresenter {
    private FilterView view;
    public FilterPresenterImpl(FilterView view) {
        this.view = view;
    }

    @Override
    public void fetchFilterData(Context context, String saleId) {
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String filter, String json) {
                handleFilterResponse(json);
            }

            @Override
            public void onError(String err, String msg) {
                // After a failed request, the view refreshes unless the context is null.
                if (context == null) return;
                notifyEmpty();
            }
        }).getRequest("fetchFilterData", buildFilterUrl(context, saleId));
    }

    /**
     * Only bbug, app_version, panindia, wh, pincode and flash_sale_id change per call; the other
     * query values are fixed, and ptype is sent empty.
     */
    private String buildFilterUrl(Context c, String id) {
        return ConfigStore.getUrl(c,"FILTER_PANEL") + "?ptype="
                + "&flash_sale=1"
                + "&only_flash_sale=1"
                + "&sortorder=" + "desc"
                + "&include_inactive=0"
                + "&include_discontinued=0"
                + "&bbug="+ AppConstants.getPaymentType(c)
                + "&m=1"
                + "&prefix=0"
                + "&device=2"
                + "&mtype=0"
                + "&app_version="+ DeviceInfo.getVersionName(c)
                + "&panindia="+ AppConstants.getPanIndia(c)
                + "&wh="+ AppConstants.getWarehouseId(c)
                + "&pincode="+ AppConstants.getPincode(c)
                + "&flash_sale_id=" + id
                + "&format=1";
    }

    private void handleFilterResponse(String json) {
        double[] prices = ResponseParser.instance.parsePriceRange(json);
        // A non-empty array is read at indices 0 and 1, so the parser must return at least two
        // values whenever it returns any; for example, {100.0, 500.0} leads to showLocation(100.0,
        // 500.0).
        if (prices.length > 0) {
            view.showLocation(prices[0], prices[1]);
        }
        List<KeyValue> list = ResponseParser.instance.parseBrands(json);

        // A null or empty brand list still ends in onRefresh, even if the price range was already
        // passed to the view above.
        if (list != null && !list.isEmpty()) {
           view.showCategories(list);
        } else {
            notifyEmpty();
        }
    }

    private void notifyEmpty() {
        view.onRefresh();
    }
}
