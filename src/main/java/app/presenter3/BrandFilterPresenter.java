/*
 * Fetches filter data for a product listing and hands the parsed brand names, price range and
 * discount or margin range to a CartView. attach() checks connectivity, shows loading and sends a
 * GET request built from the view's values. The callback then parses the response and either shows
 * the summary or hides loading and calls clearCart(). All steps share the single view field, and
 * showBrands() and notifyFailure() check isViewDetached() before touching it.
 */
package app.presenter3;

import android.content.Context;

import app.cart.contract.CartView;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ResponseParser;
import app.support.listener.ContextListener;
import app.util.AppUtils;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrandFilterPresenter implements ContextListener {

    private CartView view;

    public BrandFilterPresenter(CartView callback) {
        this.view = callback;
    }

    @Override
    public void refresh() {
        // isViewDetached becomes true here, so responses that arrive later are dropped.
        this.view = null;
    }

    public boolean isViewDetached() {
        return (null == this.view);
    }

    @Override
    public void attach(Context context) {
        if (isViewDetached()) { return; }

        // When offline it shows the no-internet message and returns before showLoading() and
        // before any request, so there is nothing to hide afterwards.
        boolean noInternet = (null != view && !view.isNetworkAvailable());
        if (noInternet) {
            if (null != view) {
                view.showMessage(R.string.txt_no_internet);
            }
            return;
        }
        if (null != view) {
            view.showLoading();
        }

        // Both outcomes go through methods that check detachment again, because the response
        // arrives after attach() has returned.
        ServiceRequestHandler request = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String key, String error) {
                notifyFailure();
            }

            @Override
            public void onSuccess(String key, String response) {
                showBrands(response);
            }
        });
        // A LinkedHashMap keeps insertion order, so the query string lists the parameters in the
        // order they are put here.
        Map<String,String> params = new LinkedHashMap<>();

        boolean isPharmacy = (null != view && Boolean.TRUE == view.isPharmacy());
        // utype is sent only in the pharmacy case; otherwise the key is left out rather than sent
        // empty.
        if (isPharmacy) {
            params.put("utype", "P");
        }
        // String.valueOf turns a null group id into the text "null", while the lines below use
        // Objects.toString with an empty default.
        params.put("bbug", String.valueOf(null!=view? view.getBbGroupId() : null));
        params.put("ptype", Objects.toString(null!=view? view.getTotal() : null, ""));
        params.put("wh", Objects.toString(null!=view? view.getAuthToken() : null, ""));
        params.put("panindia", Objects.toString(null!=view? view.getDeviceId() : null, ""));
        params.put("pincode", Objects.toString(null!=view? view.getPincode() : null, ""));
        params.put("mtype", "1");
        params.put("pagename", "NewPharmacy");
        String query = AppUtils.toQueryString(params);
        request.getRequest("fetchFilterData", ApiUrls.INSTANCE.getMostSellingFilterUrl() + query);
    }

    private void showBrands(String response) {
        if (isViewDetached()) { return; }

        // prices[0] and prices[1] are passed on below, so a non-empty price array is read as
        // holding at least two values.
        double[] prices = ResponseParser.instance.parsePriceRange(response);
        double[] discounts;
        // The margin range is used only when the view is a pharmacy and getTotal() equals "p"
        // ignoring case, so "P" also matches. Any other value, including null, falls back to the
        // discount range.
        boolean isPtr = (null != view && Boolean.TRUE == view.isPharmacy() && StringsKt.equals("p", view.getTotal(), true));
        if (isPtr) {
            discounts = ResponseParser.instance.parsePtrMarginRange(response);
        } else {
            discounts = ResponseParser.instance.parseDiscountRange(response);
        }
        List<String> brands = parseBrands(response);

        // The result needs at least one brand and non-empty price and discount arrays; if any part
        // is empty, the whole result is treated as a failure. Only discounts[1] is passed on.
        boolean available = (!brands.isEmpty() && 0 != prices.length && 0 != discounts.length);
        if (!available) {
            notifyFailure();
        } else {
            if (null != view) {
                view.hideLoading();
            }
            if (null != view) {
                view.showSummary(brands, prices[0], prices[1], discounts[1]);
            }
        }
    }

    /**
     * Reads the "key" of each element in items.Brand, trims it, keeps only values that
     * AppUtils.hasValue accepts and capitalises them, in response order. An exception is caught
     * and returns whatever was collected so far, which is empty if the root fails to parse.
     */
    private List<String> parseBrands(String response) {
        List<String> brands = new ArrayList<>();
        try {
            JSONObject resultObj = new JSONObject(response).optJSONObject("items");
            JSONArray brandArray = (null != resultObj? resultObj.optJSONArray("Brand") : null);

            int size = (null != brandArray ? brandArray.length() : 0);
            if (size > 0) {
                for (int i=0; i < size; i++) {
                    JSONObject itemObj = brandArray.optJSONObject(i);
                    String title = itemObj.optString("key").trim();
                    if (AppUtils.hasValue(title)) {
                        brands.add(AppUtils.capitalizeWords(title));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brands;
    }

    /**
     * Shared by the error callback and the no-data path: it hides loading and then calls
     * clearCart() on the view.
     */
    private void notifyFailure() {
        if (isViewDetached()) { return; }

        if (null != view) {
            view.hideLoading();
        }
        if (null != view) {
            view.clearCart();
        }
    }
}
