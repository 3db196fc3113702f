/*
 * Loads product rows from a search endpoint for an attached ItemListView and hands the results
 * back to it. fetchProducts builds query parameters from the view's getters and its Filter, maps
 * the sort order onto sortby and sortorder, and sends a GET request. The view field is the only
 * shared state: refresh() sets it to null, after which fetchProducts does nothing. Responses that
 * arrive after that are dropped without touching the view.
 */
package app.search;

import androidx.annotation.Nullable;

import app.api.parser2.ProductResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.itemlist.ItemListView;
import app.order.Filter;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.text.StringsKt;

import com.ralrerix.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProductSearchPresenter implements ProductSearchContract {

    /**
     * Null means detached, and every response path checks this before using the view.
     */
    private @Nullable ItemListView view;

    public ProductSearchPresenter(@Nullable ItemListView view) {
        this.view = view;
    }

    public boolean isViewDetached(){
        return view == null;
    }

    @Override
    public void refresh(){
        // Detaches the view instead of reloading; the view.refresh() calls in the listener go to
        // the view, not to this method.
        view = null;
    }

    public final @Nullable ItemListView getView(){
        return view;
    }

    /**
     * This method used for fetching products from ES
     */
    @Override
    public void fetchProducts(){
        if(isViewDetached()) return;
        if(!view.isNetworkAvailable()){
            view.showToast(R.string.txt_no_internet);
            return;
        }
        // The progress indicator appears only for page 1; later pages, or a null page index, load
        // without it.
        Integer pageIndex = view.getPageIndex();
        if(pageIndex!=null && 1== pageIndex){
            view.showProgress();
        }
        ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                // The view may have been detached by refresh() while the request was in flight.
                if(isViewDetached()) return;
                view.hideProgress();
                List list = ProductResponseParser.INSTANCE.parseProductRows(response);
                if(!list.isEmpty()) {
                    // totalCount is the size of this response's list, not a server-side total: 20
                    // parsed rows pass 20 as the total.
                    int totalCount = list.size();
                    LogUtil.logError("fetchProductIdsFromES " + list.size() + " " + totalCount);
                    view.showItems(list, totalCount);
                }else{
                    // An empty result is handled the same way as an error, by asking the view to
                    // refresh.
                    view.refresh();
                }

            }
            @Override
            public void onError(String tag, String error) {
                if(isViewDetached()) return;
                view.hideProgress();
                view.refresh();
            }
        });
        // LinkedHashMap keeps the parameters in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        boolean showInStock =  view !=null && view.isEnabled();
        Filter range = view != null ? view.getPageModel() : null;

        // utype is "P" only when the view reports itself enabled, otherwise empty.
        params.put("utype", showInStock ? "P" : "");
        params.put("wh", view !=null && view.getAuthToken()!=null?view.getAuthToken() : "");
        params.put("panindia", view !=null && view.getDeviceId()!=null?view.getDeviceId() : "");
        params.put("pincode", view !=null  && view.getUserId()!=null? view.getUserId() : "");
        params.put("bbug", view !=null && view.getTitle()!=null ? view.getTitle() : "");
        params.put("device", "2");
        params.put("m", "1");
        params.put("include_discontinued", "0");
        params.put("app_version", view !=null && view.getSubtitle()!=null ? view.getSubtitle() : "");
        params.put("strict_match", "1");
        params.put("format", "1");
        params.put("only_deal", "1");

        // Dosage and brand are URL-encoded and sent only when they have a value; the price range
        // is added unencoded.
        if (AppUtils.hasValue(range != null ? range.getDosage() : null)) {
            String encodeString = AppUtils.encodeUrl(range != null ? range.getDosage() : null);
            params.put("selectedDosage", encodeString);
        }

        if (AppUtils.hasValue(range != null ? range.getBrand() : null)) {
            String encodeString = AppUtils.encodeUrl(range != null ? range.getBrand() : null);
            params.put("MfgGroup", encodeString);
        }

        if (AppUtils.hasValue(range != null ? range.getPriceRange() : null)) {
            params.put("price", range != null && range.getPriceRange() != null ? range.getPriceRange() : "");
        }

        // Matching is case-insensitive: disc_per_desc gives BBDiscountPercent desc, disc_per_asc
        // gives BBDiscountPercent asc, and relevance gives relevance desc. Any other value, such
        // as "asc", gives OfferPrice with that value as the sort order. A blank value sends both
        // keys empty.
        String sortOrderForApi = range != null && range.getSortOrder() != null ? range.getSortOrder() : "";
        if (StringsKt.isBlank(sortOrderForApi)) {
            params.put("sortby", "");
            params.put("sortorder", "");
        } else if (StringsKt.equals("disc_per_desc", sortOrderForApi, true)) {
            params.put("sortby", "BBDiscountPercent");
            params.put("sortorder", "desc");
        } else if (StringsKt.equals("disc_per_asc", sortOrderForApi, true)) {
            params.put("sortby", "BBDiscountPercent");
            params.put("sortorder", "asc");
        } else if (StringsKt.equals("relevance", sortOrderForApi, true)) {
            params.put("sortby", sortOrderForApi);
            params.put("sortorder", "desc");
        } else {
            params.put("sortby", "OfferPrice");
            params.put("sortorder", sortOrderForApi);
        }
        // The tag fetchProductsFromES is passed with the request, but the listener ignores tags.
        String url = ApiUrls.instance.getTrackingUrl() + AppUtils.toQueryString(params);
        requestHandler.getRequest("fetchProductsFromES", url);
    }

}
