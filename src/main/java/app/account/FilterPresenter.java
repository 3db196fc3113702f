/*
 * Fetches filter data with a GET request and hands the parsed price range and brand list to a
 * FilterView. The request URL is built from a configured base value plus stored payment, version,
 * location and warehouse values. The type string picks the ptype query value, and any type other
 * than "M" or "O" yields an empty URL. Network errors with a context, and empty brand lists, both
 * end in the view's onRefresh.
 */
package app.account;

import android.content.Context;

import java.util.List;

import config.ConfigStore;
import app.order.ResponseParser;
import app.order.KeyValue;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.productsearch.contract.FilterView;
import app.util.AppConstants;
import app.util.DeviceInfo;

public final class FilterPresenter implements FilterDataApi {
    private FilterView view;
    public FilterPresenter(FilterView filterView) {
        this.view = filterView;
    }
    private final void handleResponse(String response) {
        // An empty array skips showLocation; otherwise elements 0 and 1 are passed as its two
        // arguments.
        double[] parsePriceRange = ResponseParser.instance.parsePriceRange(response);
        if (parsePriceRange.length > 0) {
            view.showLocation(parsePriceRange[0], parsePriceRange[1]);
        }
        List<KeyValue> parseBrands = ResponseParser.instance.parseBrands(response);
        // A null or empty brand list goes to showEmptyState, which calls onRefresh on the view.
        if (parseBrands == null || parseBrands.isEmpty()) {
            showEmptyState();
        } else {
            view.showCategories(parseBrands);
        }
    }
    private final void showEmptyState() {
        view.onRefresh();
    }

    @Override
    public void fetchFilterData(Context context, String type) {
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                // With a null context the error is dropped without touching the view.
                if (context == null) {
                    return;
                }
                FilterPresenter.this.showEmptyState();
            }
            @Override
            public void onSuccess(String tag, String response) {
                FilterPresenter.this.handleResponse(response);
            }
        }).getRequest("fetchFilterData", buildFilterUrl(context, type));
    }
    private final String buildFilterUrl(Context context, String type) {
        String configValue;
        StringBuilder sb;
        String deviceQuery;
        String paymentType;
        String versionName;
        String panIndia;
        String warehouseId;
        String pincode;
        String query;
        // Both branches read the same six values and differ only in ptype: P for type "M" and O
        // for type "O".
        if ("M".equals(type)) {
            configValue = ConfigStore.getConfigValue(context, "FILTER_PANEL");
            paymentType = AppConstants.getPaymentType(context);
            versionName = DeviceInfo.getVersionName(context);
            panIndia = AppConstants.getPanIndia(context);
            warehouseId = AppConstants.getWarehouseId(context);
            pincode = AppConstants.getPincode(context);
            sb = new StringBuilder();
            sb.append(configValue);
            query = "?ptype=P&flash_sale=1&only_flash_sale=1&sortorder=desc&include_inactive=0&include_discontinued=0&bbug=";
        } else {
            if (!"O".equals(type)) {
                // An unknown type returns an empty string, which fetchFilterData still passes to
                // getRequest.
                return "";
            }
            configValue = ConfigStore.getConfigValue(context, "FILTER_PANEL");
            paymentType = AppConstants.getPaymentType(context);
            versionName = DeviceInfo.getVersionName(context);
            panIndia = AppConstants.getPanIndia(context);
            warehouseId = AppConstants.getWarehouseId(context);
            pincode = AppConstants.getPincode(context);
            sb = new StringBuilder();
            sb.append(configValue);
            query = "?ptype=O&flash_sale=1&only_flash_sale=1&sortorder=desc&include_inactive=0&include_discontinued=0&bbug=";
        }
        // Example for type "O": the FILTER_PANEL value, then "?ptype=O&flash_sale=1&...&bbug="
        // plus the payment type, then "&m=1&prefix=0&device=2&mtype=0&app_version=" plus the
        // version name. After that come &panindia=, &wh= and &pincode= with their values, and the
        // URL ends with "&format=1". Values are appended as they are, with no encoding.
        sb.append(query);
        sb.append(paymentType);
        deviceQuery = "&m=1&prefix=0&device=2&mtype=0&app_version=";
        sb.append(deviceQuery);
        sb.append(versionName);
        sb.append("&panindia=");
        sb.append(panIndia);
        sb.append("&wh=");
        sb.append(warehouseId);
        sb.append("&pincode=");
        sb.append(pincode);
        sb.append("&format=1");
        return sb.toString();
    }
}
