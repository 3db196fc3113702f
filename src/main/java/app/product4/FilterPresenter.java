/*
 * Fetches filter-panel data for a SortFilterView and offers it as brands, price bounds and dosage
 * forms. There are two entry points: onConsentShown sends a deals-only GET, and onConsentAccepted
 * sends one keyed by the view's keyword. Both check the view and the network, show loading, and
 * route the result through the static bridges onFilterResponse and onFetchFailed into
 * handleFilterResponse or showEmptyState. refresh clears the only field, the view, and each
 * callback path then returns early through isDetached.
 */
package app.product4;

import android.content.Context;
import android.net.Uri;

import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.SortFilterView;
import app.listener2.ConsentListener;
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

public final class FilterPresenter implements ConsentListener {
    /**
     * Set by the constructor and cleared by refresh; null is the detached state that every handler
     * checks.
     */
    private SortFilterView view;

    public FilterPresenter(SortFilterView view) {
        this.view = view;
    }

    /**
     * Requests data filtered by the view's keyword through reserved_keyword instead of only_deal;
     * otherwise it matches onConsentShown step for step.
     */
    @Override
    public void onConsentAccepted(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isDetached()) {
            return;
        }
        // Without network, the no-internet message is shown and no loading indicator or request
        // starts.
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
                onFetchFailed(FilterPresenter.this);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                onFilterResponse(FilterPresenter.this, response);
            }
        }).getRequest("fetchFilterData", buildReservedKeywordUrl(context));
    }

    @Override
    public void refresh() {
        // Detaches the view, so the results of requests still in flight are ignored.
        this.view = null;
    }

    public boolean isDetached() {
        return view == null;
    }

    /**
     * Requests the deals-only panel built by buildFilterUrl; failure and success go through the
     * same static bridges as onConsentAccepted.
     */
    @Override
    public void onConsentShown(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (isDetached()) {
            return;
        }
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
                FilterPresenter.onFetchFailed(FilterPresenter.this);
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                FilterPresenter.onFilterResponse(FilterPresenter.this, response);
            }
        }).getRequest("fetchFilterData", buildFilterUrl(context));
    }

    /**
     * Query is the FILTER_PANEL base from ConfigStore and fixed flags, then per-context payment
     * type, app version, pan-India flag, warehouse and pincode, ending with format=1. Parameters
     * appear in append order.
     */
    private final String buildFilterUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStore.getUrl(context, "FILTER_PANEL"));
        sb.append("?only_deal=1&include_discontinued=0&bbug=");
        sb.append(AppConstants.getPaymentType(context));
        sb.append("&m=1&prefix=0&device=2&mtype=0&app_version=");
        sb.append(DeviceInfo.getVersionName(context));
        sb.append("&panindia=");
        sb.append(AppConstants.getPanIndia(context));
        sb.append("&wh=");
        sb.append(AppConstants.getWarehouseId(context));
        sb.append("&pincode=");
        sb.append(AppConstants.getPincode(context));
        sb.append("&format=1");
        return sb.toString();
    }

    /**
     * Same parameters as buildFilterUrl, except only_deal is replaced by reserved_keyword. Its
     * value is the view title, percent-encoded.
     */
    private final String buildReservedKeywordUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStore.getUrl(context, "FILTER_PANEL"));
        sb.append("?reserved_keyword=");
        // Uri.encode escapes spaces and reserved characters such as & and =, keeping the whole
        // keyword inside one parameter.
        sb.append(view != null ? Uri.encode(view.getKeyword()) : null);
        sb.append("&include_discontinued=0&bbug=");
        sb.append(AppConstants.getPaymentType(context));
        sb.append("&m=1&prefix=0&device=2&mtype=0&app_version=");
        sb.append(DeviceInfo.getVersionName(context));
        sb.append("&panindia=");
        sb.append(AppConstants.getPanIndia(context));
        sb.append("&wh=");
        sb.append(AppConstants.getWarehouseId(context));
        sb.append("&pincode=");
        sb.append(AppConstants.getPincode(context));
        sb.append("&format=1");
        return sb.toString();
    }

    /**
     * Same extraction as parseDosageForms but over items.Brand. Each key is trimmed, kept if
     * hasValue accepts it, and title-cased. Missing sections give an empty list, and any exception
     * keeps what was collected so far.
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
                    CharSequence rawKey = brandArray.optJSONObject(i).optString("key");
                    // strip characters up to ' ' from both ends
                    int end = rawKey.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        // Blank means a char code at or below space. The loop first advances start
                        // past leading blanks, then moves end back over trailing ones. For a key
                        // of three spaces, start reaches 3, end stays 2, and subSequence(3, 3) is
                        // empty.
                        boolean isBlankChar = Intrinsics.compare(rawKey.charAt(!startFound ? start : end), ' ') <= 0;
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

                    String key = rawKey.subSequence(start, end + 1).toString();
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

    /**
     * Reads items.DosageForm[].key the same way parseBrands reads brands; a response without that
     * array gives an empty list, which does not stop the panel from showing.
     */
    private final List<String> parseDosageForms(String response) {
        List<String> list = new ArrayList();

        try {
            JSONObject items = new JSONObject(response).optJSONObject("items");

            JSONArray dosageArray = null;
            if (items != null) {
                dosageArray = items.optJSONArray("DosageForm");
            }

            if (dosageArray == null) {
                dosageArray = new JSONArray();
            }

            if (dosageArray.length() > 0) {
                int count = dosageArray.length();
                for (int i = 0; i < count; ++i) {
                    // optJSONObject returns null for a non-object element, so optString then
                    // throws and the catch below ends the loop, keeping the earlier entries.
                    CharSequence rawKey = dosageArray.optJSONObject(i).optString("key");
                    // strip characters up to ' ' from both ends
                    int end = rawKey.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    while (start <= end) {
                        boolean isBlankChar = Intrinsics.compare(rawKey.charAt(!startFound ? start : end), ' ') <= 0;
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

                    String key = rawKey.subSequence(start, end + 1).toString();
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

    private final void handleFilterResponse(String response) {
        if (isDetached()) {
            return;
        }

        ResponseParser parser = ResponseParser.instance;
        double[] priceRange = parser.parsePriceRange(response);
        double[] discountRange = parser.parseDiscountRange(response);
        List<String> brands = this.parseBrands(response);
        List<String> dosageForms = this.parseDosageForms(response);
        // Brands and both range arrays must be non-empty, while dosage forms may be empty and are
        // passed as they are. The discount range only gates this check and is not passed on.
        // Indexes 0 and 1 of priceRange are read, so a non-empty price range needs two entries.
        if (!brands.isEmpty() && priceRange.length != 0 && discountRange.length != 0) {
            if (view != null) {
                view.hideLoading();
            }

            if (view != null) {
                view.showSorts(brands, priceRange[0], priceRange[1], dosageForms);
            }
        } else {
            // Any missing part falls back to hiding loading and calling onNoSorts.
            showEmptyState();
        }
    }

    /**
     * Static bridge that both anonymous listeners' onError use.
     */
    public static final void onFetchFailed(FilterPresenter presenter) {
        presenter.showEmptyState();
    }

    /**
     * Shared failure path: hides loading, then calls onNoSorts, unless detached.
     */
    private final void showEmptyState() {
        if (isDetached()) {
            return;
        }

        if (view != null) {
            view.hideLoading();
        }

        if (view != null) {
            view.onNoSorts();
        }
    }

    /**
     * Static bridge that both listeners' onSuccess use to reach the private handler.
     */
    public static final void onFilterResponse(FilterPresenter presenter, String response) {
        presenter.handleFilterResponse(response);
    }
}
