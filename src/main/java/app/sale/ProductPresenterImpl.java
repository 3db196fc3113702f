/*
 * Loads product lists and sends product requests through ServiceRequestHandler, passing the
 * results to a GenericProductView. Every call shows progress first, and only insertProductRequest
 * hides it again in its callbacks. Product lists are parsed by ProductResponseParser and sale data
 * by FlashSaleParser. An empty or unparsed result falls back to a message read from a string
 * resource through the given context.
 */
package app.sale;

import android.content.Context;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.customer.CustomerForm;
import app.flashsale.FlashSaleParser;
import app.order.ProductInfo;
import app.util.AppConstants;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import view.GenericProductView;

public final class ProductPresenterImpl implements ProductPresenter {
    private GenericProductView view;
    public ProductPresenterImpl(GenericProductView view) {
        this.view = view;
    }

    @Override
    public void fetchOtcProducts(Context c, String filterKey) {
        view.showProgress();
        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String filter, String json) {
                List<ProductInfo> list = ProductResponseParser.INSTANCE.parseProductRows(json);

                // The list is used without a null check, so the parser must return an empty list
                // rather than null when nothing is found.
                if (!list.isEmpty()) {
                    view.showProducts(list);
                } else {
                    view.showInfoMessage(c.getString(R.string.lbl_no_product_found));
                }
            }

            @Override
            public void onError(String err, String msg) {
                view.showInfoMessage(msg);
            }

        }).getRequest("fetchOTCProducts", filterKey);
    }

    @Override
    public void insertProductRequest(Context c, ProductInfo p) {
        Map<String, String> map = new HashMap<>();
        // The common parameters go in first, so the fixed Group, SubGroup and Section values and
        // the user and product fields below replace any entries with the same keys.
        map.putAll(AppConstants.buildRequestParams(c));
        map.put("Group", "garsalor_front");
        map.put("SubGroup", "dashBoardApi");
        map.put("Section", "insertRequestProduct");
        map.put("UserId", AppConstants.getUserId(c));
        map.put("BBGroupId", AppConstants.getPaymentType(c));
        map.put("productId", p.getProductId());
        map.put("productName", p.getProductName());
        map.put("productType", p.getPrescriptionOTC());
        view.showProgress();
        new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onSuccess(String filter, String json) {
                view.hideProgress();
                // The server's message on success is shown through showError, so the view presents
                // it the same way as a failure message.
                String msg = ResponseParser.getMessageArrayText(json);
                view.showError(msg);
            }

            @Override
            public void onError(String err, String msg) {
                view.hideProgress();
                view.showError(msg);
            }
        }).postFormRequest("ProductRequest", ApiUrls.apiPostUrl, map);
    }

    @Override
    public void fetchMedProducts(Context context, String url) {
        view.showProgress();
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String filter, String json) {
                List<ProductInfo> list = ProductResponseParser.INSTANCE.parseProductRows(json);
                // An empty parse result is reported as a generic error toast rather than a "no
                // product found" message.
                if (!list.isEmpty()) {
                    view.showMedicines(list);
                } else {
                    view.showToast(context.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onError(String err, String msg) {
                view.showToast(msg);
            }

        }).getRequest("fetchMedProducts", url);

    }

    @Override
    public void fetchSaleProducts(Context context, Map<String, String> param) {
        view.showProgress();
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String filter, String json) {
                CustomerForm list = FlashSaleParser.factory.parseFlashSale(json);
                // A null result from parseFlashSale is treated as a failure and shown as a notice
                // with the generic error text.
                if (list != null) {
                    view.showMedicineDetails(list);
                } else {
                    view.showNotice(context.getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onError(String err, String msg) {
                view.showNotice(msg);
            }

        }).postFormRequest("getSaleFromServer", ApiUrls.apiGetUrl, param);
    }
}
