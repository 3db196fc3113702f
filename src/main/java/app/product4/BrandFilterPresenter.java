/*
 * Loads brand, price and discount filter data for the view's search text and hands it back to a
 * BrandFilterView. onDialogShown checks the view and the network, shows loading, and sends one
 * GET. Its callbacks go through the static bridges onFetchFailed and onSearchResponse into
 * showEmptyState or handleSearchResponse. The view reference is the only state: refresh clears it,
 * and every callback path checks isDetached first, so a late response after refresh changes
 * nothing.
 */
package app.product4;

import android.content.Context;

import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.BrandFilterView;
import app.listener2.DialogListener;
import app.order.ResponseParser;
import config.ConfigStore;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DeviceInfo;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class BrandFilterPresenter implements DialogListener {
    /**
     * Null means detached, and every handler then returns without touching the view.
     */
    private BrandFilterView view;

    public BrandFilterPresenter(BrandFilterView view) {
        this.view = view;
    }

    @Override
    public void onDialogShown(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isDetached()) {
            return;
        }

        // When offline, the no-internet message is shown and neither the loading indicator nor the
        // request is started.
        if (!view.isNetworkAvailable()) {
            view.showMessage(R.string.txt_no_internet);
            return;
        }

        view.showLoading();
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                onFetchFailed(BrandFilterPresenter.this);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                onSearchResponse(BrandFilterPresenter.this, response);
            }
        }).getRequest("fetchFilterData", buildSearchUrl(context));
    }

    @Override
    public void refresh() {
        // Detaches the view; a request already in flight still completes, but the isDetached
        // checks drop its result.
        this.view = null;
    }

    public boolean isDetached() {
        return this.view == null;
    }

    /**
     * Query is the FILTER_PANEL base from ConfigStore, the percent-encoded search text as q, fixed
     * flags, then payment type, app version, pan-India flag, warehouse and pincode for this
     * context, in append order.
     */
    private final String buildSearchUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStore.getUrl(context, "FILTER_PANEL"));
        sb.append("?q=");
        sb.append(AppUtils.encodeUrl(view != null ? view.getSearchText() : null));
        sb.append("&key=250&ptype=O&include_discontinued=0&strict_match=1&bbug=");
        sb.append(AppConstants.getPaymentType(context));
        sb.append("&m=1&device=2&mtype=1&app_version=");
        sb.append(DeviceInfo.getVersionName(context));
        sb.append("&panindia=");
        sb.append(AppConstants.getPanIndia(context));
        sb.append("&wh=");
        sb.append(AppConstants.getWarehouseId(context));
        sb.append("&pincode=");
        sb.append(AppConstants.getPincode(context));
        return sb.toString();
    }

    /**
     * Returns trimmed, title-cased names from items.Brand[].key. A missing items or Brand gives an
     * empty list. Malformed JSON, or an element that is not an object (optJSONObject returns null
     * and optString then throws), is caught, so only the names collected before the failure are
     * returned.
     */
    private final List<String> parseBrands(String response) {
        List<String> list = new ArrayList();

        try {
            JSONObject items = new JSONObject(response).optJSONObject("items");

            JSONArray brandArray = null;
            if (items != null) {
                brandArray = items.optJSONArray("Brand");
            }

            if (brandArray == null) {
                brandArray = new JSONArray();
            }

            if (brandArray.length() > 0) {
                int count = brandArray.length();
                for (int i = 0; i < count; ++i) {
                    CharSequence item_key = brandArray.optJSONObject(i).optString("key");
                    // strip characters up to ' ' from both ends
                    int end = item_key.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        // A char at or below space counts as blank, as in String.trim; the first
                        // phase walks start forward, the second walks end back. Example: two
                        // spaces, acme, then a newline ends with start 2 and end 5, giving acme;
                        // an all-blank key pushes start past end and gives an empty string.
                        boolean isBlankChar = Intrinsics.compare(item_key.charAt(!startFound ? start : end), ' ') <= 0;
                        if (!startFound) {
                            if (!isBlankChar) {
                                startFound = true;
                            } else {
                                ++start;
                            }
                        } else {
                            if (!isBlankChar) {
                                break;
                            }
                            --end;
                        }
                    }

                    String key = item_key.subSequence(start, end + 1).toString();
                    // Only keys that AppUtils.hasValue accepts are kept, after capitalizeWords
                    // title-cases them.
                    if (AppUtils.hasValue(key)) {
                        String title = AppUtils.capitalizeWords(key);
                        Intrinsics.checkNotNullExpressionValue(title, "toTitleCase(key)");
                        list.add(title);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return list;
    }

    private final void handleSearchResponse(String response) {
        if (isDetached()) {
            return;
        }

        ResponseParser parser = ResponseParser.instance;
        double[] priceRange = parser.parsePriceRange(response);
        double[] discountRange = parser.parseDiscountRange(response);
        List<String> brands = this.parseBrands(response);
        // Brands are shown only with at least one brand and both range arrays non-empty;
        // priceRange[0], priceRange[1] and discountRange[1] are then read, so a non-empty range
        // needs two entries. Anything else falls back to showEmptyState.
        if (!brands.isEmpty() && priceRange.length != 0 && discountRange.length != 0) {
            if (view != null) {
                view.hideLoading();
            }

            if (view != null) {
                view.showBrands(brands, priceRange[0], priceRange[1], discountRange[1]);
            }
        } else {
            this.showEmptyState();
        }
    }

    /**
     * Static bridge that the listener's onError uses; a failure ends in the same empty state as
     * unusable data.
     */
    public static final void onFetchFailed(BrandFilterPresenter presenter) {
        presenter.showEmptyState();
    }

    private final void showEmptyState() {
        if (isDetached()) {
            return;
        }

        if (view != null) {
            view.hideLoading();
        }

        if (view != null) {
            view.onNoBrands();
        }
    }

    /**
     * Static bridge that the listener's onSuccess uses to reach the private handler.
     */
    public static final void onSearchResponse(BrandFilterPresenter presenter, String response) {
        presenter.handleSearchResponse(response);
    }
}
