/*
 * Loads pages of products for a ProductListView and sends requests for single products. reload()
 * checks connectivity, builds a paged query from the view's getters and shows the parsed items
 * with their total, or the empty state. selectProduct() posts the product's id, name and
 * prescription field and shows the server's message. The view field is the only state: refresh()
 * sets it to null, and each callback returns early after that.
 */
package app.presenter3;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract3.ProductListView;
import app.order.ProductInfo;
import app.support.listener.ProductListener;
import app.util.AppUtils;
import app.util.LogUtil;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class ProductListPresenter implements ProductListener {

    private ProductListView view;

    public ProductListPresenter(ProductListView callback) {
        this.view = callback;
    }

    public boolean isViewDetached() {
        return (null == this.view);
    }

    @Override
    public void selectProduct(ProductInfo item) {
        // Builds the same form request as ProductGridPresenter.selectProduct, except that
        // BBGroupId comes from getBbGroupId().
        if (null!= view) {
            view.showLoading();
        }
        ServiceRequestHandler request = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String key, String error) {
                if (isViewDetached()) { return; }
                if (null != view) {
                    view.hideLoading();
                }
                if (null != view) {
                    view.showError(error);
                }
            }

            @Override
            public void onSuccess(String key, String response) {
                if (isViewDetached()) { return; }
                if (null != view) {
                    view.hideLoading();
                }
                String message = ResponseParser.getMessageArrayText(response);
                if (null != view) {
                    view.showError(message);
                }
            }
        });
        Map<String,String> params = new HashMap<>();
        // The headers go in first, so the fixed keys below override any header with the same name.
        params.putAll(view.getHeaders());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        params.put("UserId", String.valueOf(null!=view? view.getCustomerId() : null));
        params.put("BBGroupId", String.valueOf(null!=view? view.getBbGroupId() : null));
        params.put("productId", item.getProductId());
        params.put("productName", item.getProductName());
        params.put("productType", item.getPrescriptionOtc());
        request.postFormRequest("requestProduct", ApiUrls.API_POST_URL, params);
    }

    /**
     * Returns null after refresh() has run.
     */
    public final ProductListView getView() {
        return view;
    }

    @Override
    public void reload() {
        if (isViewDetached()) { return; }

        // When offline it returns before showLoading(), so nothing needs hiding.
        if (null != view && !view.isNetworkAvailable()) {
            if (null!=view) {
                view.showMessage(R.string.txt_no_internet);
            }
            return;
        }
        // Read once and used by both the query and the callbacks below.
        Integer page = (null != view ? view.getPage() : null);
        boolean isFirstPage = (null != page && 1 == page);
        if (isFirstPage) {
            if (null != view) {
                view.showLoading();
            }
        }
        ServiceRequestHandler request = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String key, String error) {
                if (isViewDetached()) { return; }
                // Loading is hidden here on every page, although it is shown only for page 1.
                if (null!=view) {
                    view.hideLoading();
                }
                if (null!=view) {
                    view.showEmpty();
                }
            }

            @Override
            public void onSuccess(String key, String response) {
                if (isViewDetached()) { return; }
                if (null!=view) {
                    view.hideLoading();
                }
                ArrayList<ProductInfo> items = ProductResponseParser.INSTANCE.parsePurchasedItems(response);
                // The data token is read only from the page 1 response and passed to
                // showResultInfo().
                if (null!= page && 1 == page) {
                    if (null!=view) {
                        view.showResultInfo(ProductResponseParser.INSTANCE.parseDataToken(response));
                    }
                }
                boolean available = !items.isEmpty();
                if (available) {
                    // The total comes from parseTotal on the response, not from items.size(). Both
                    // numbers are logged before display.
                    int total = ProductResponseParser.INSTANCE.parseTotal(response);
                    LogUtil.logError("fetchProducts " + items.size() + " " + total);
                    if (null != view) {
                        view.showProducts(items, total);
                    }
                } else {
                    if (null != view) {
                        view.showEmpty();
                    }
                }
            }
        });
        Map<String, String> params = new LinkedHashMap<>();
        boolean isPharmacy = (null != view && Boolean.TRUE == view.isPharmacy());
        if (isPharmacy) {
            params.put("utype", "P");
        }
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(null!=view? view.getSize() : null));
        params.put("bbug", String.valueOf(null!=view? view.getBbGroupId() : null));
        params.put("ptype", Objects.toString(null!=view? view.getPharmacyType() : null, ""));
        params.put("wh", Objects.toString(null!=view? view.getAuthToken() : null, ""));
        params.put("panindia", Objects.toString(null!=view? view.getDeviceId() : null, ""));
        params.put("pincode", Objects.toString(null != view ? view.getUserId() : null, ""));

        // mtype=1 is sent for a pharmacy whose pharmacy type is "p" in any case, or for a
        // non-pharmacy view. A pharmacy with another type, for example "x", sends no mtype.
        boolean isPtr = (null != view && Boolean.TRUE == view.isPharmacy() && StringsKt.equals("p", null != view ? view.getPharmacyType() : null, true));
        if (isPtr) {
            params.put("mtype", "1");
        } else {
            boolean isNonPtr = (null != view && Boolean.TRUE != view.isPharmacy());
            if (isNonPtr) {
                params.put("mtype", "1");
            }
        }
        params.put("m", "0");
        params.put("include_discontinued", "0");
        // A null data token is written as the text "null".
        params.put("datatoken", String.valueOf(null!=view? view.getDataToken() : null));
        params.put("pagename", "NewPharmacy");
        String query = AppUtils.toQueryString(params);
        request.getRequest("fetchProducts", ApiUrls.INSTANCE.getMostSellingUrl() + query);
    }

    /**
     * Detaches the view; callbacks that run later see isViewDetached() and stop.
     */
    @Override
    public void refresh() {
        this.view = null;
    }
}
