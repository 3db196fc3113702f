/*
 * Drives a product grid through a CheckoutView. attachContext() builds a filtered, sorted, paged
 * product query and shows the parsed page. selectProduct() posts a request for one product and
 * shows the server's message. The mode comes from AppConstants.getOrderId(context): "1" together
 * with getPhone() equal to "p" selects the PTR margin and price fields, and every other case uses
 * the discount and offer-price fields. refresh() drops the view, and each callback returns early
 * once it is null.
 */
package app.presenter3;

import android.content.Context;

import app.api.parser2.ProductResponseParser;
import app.api.parser2.ResponseParser;
import app.cart.contract.CheckoutView;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.order.ProductInfo;
import app.search5.ProductParser;
import app.support.listener.ProductAttachListener;
import app.util.AppConstants;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class ProductGridPresenter implements ProductAttachListener {

    private CheckoutView view;

    public ProductGridPresenter(CheckoutView callback) {
        this.view = callback;
    }

    public boolean isViewDetached() {
        return (null == this.view);
    }

    /**
     * Shows loading, then posts a form with the view's headers and the product's id, name and
     * prescription field. Both outcomes hide loading and call showError: on failure with the error
     * string, on success with ResponseParser's message text.
     */
    @Override
    public void selectProduct(ProductInfo product) {
        if (null != view) {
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
        // The headers go in first, so the fixed keys and product fields below replace any header
        // with the same name.
        params.putAll(view.getHeaders());
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "dashBoardApi");
        params.put("Section", "insertRequestProduct");
        // String.valueOf turns a null customer id or name into the text "null".
        params.put("UserId", String.valueOf(null!=view? view.getCustomerId() : null));
        params.put("BBGroupId", String.valueOf(null!=view? view.getName() : null));
        params.put("productId", product.getProductId());
        params.put("productName", product.getProductName());
        params.put("productType", product.getPrescriptionOtc());
        request.postFormRequest("requestProduct", ApiUrls.API_POST_URL, params);
    }

    @Override
    public void refresh() {
        this.view = null;
    }

    @Override
    public void attachContext(Context context) {
        if (isViewDetached()) { return; }

        // The page is read once; the callbacks below use this same value, so a later change of the
        // view's page does not alter how this response is handled.
        Integer page = (null != view ? view.getQuantity() : null);
        boolean isFirstPage = (null != page && 1 == page);
        if (isFirstPage) {
            if (null != view) {
                view.showLoading();
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        // utype=P is sent only when the stored order id equals "1" ignoring case; a null id
        // compares false.
        if (Boolean.TRUE == StringsKt.equals("1", AppConstants.getOrderId(context), true)) {
            params.put("utype", "P");
        }
        // A null page is written as the text "null" in the query.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(null!=view? view.getPageNumber() : null));
        params.put("bbug", String.valueOf(null!=view? view.getName() : null));
        params.put("ptype", Objects.toString(null!=view? view.getPhone() : null, ""));
        params.put("wh", Objects.toString(null!=view? view.getAuthToken() : null, ""));
        params.put("panindia", Objects.toString(null!=view? view.getDeviceId() : null, ""));
        params.put("pincode", Objects.toString(null!=view? view.getUserId() : null, ""));
        params.put("m", "0");

        // mtype=1 is sent when the id is "1" and getPhone() is "p", or when the id is "0".
        // Example: id "1" with phone value "x" sends no mtype, and so does any id other than "0"
        // or "1".
        boolean isPtr = (Boolean.TRUE == StringsKt.equals("1", AppConstants.getOrderId(context), true)
                && Boolean.TRUE == StringsKt.equals("p", null!=view? view.getPhone() : null, true));
        if (isPtr) {
            params.put("mtype", "1");
        } else {
            boolean isNonPtr = (Boolean.TRUE == StringsKt.equals("0", AppConstants.getOrderId(context), true));
            if (isNonPtr) {
                params.put("mtype", "1");
            }
        }
        params.put("include_discontinued", "0");
        params.put("datatoken", String.valueOf(null!=view? view.getPostcode() : null));
        params.put("pagename", "NewPharmacy");
        // Only the MfgGroup value is URL-encoded by this method before it goes into the map.
        params.put("MfgGroup", AppUtils.encodeUrl(null!=view? view.getEmail() : null));
        params.put("price", Objects.toString(null!=view? view.getAddress() : null, ""));
        String discountKey;
        String discountValue;
        // Uses the same test as isPtr to choose the parameter name, ptr_margin_percent or
        // disc_perc. The value is getCountry() in both cases, or empty when null.
        boolean isPtrPrice = (Boolean.TRUE == StringsKt.equals("1", AppConstants.getOrderId(context), true)
                && Boolean.TRUE == StringsKt.equals("p", null!=view? view.getPhone() : null, true));
        if (isPtrPrice) {
            discountKey = "ptr_margin_percent";
            discountValue = Objects.toString(null!=view? view.getCountry() : null, "");
        } else {
            discountKey = "disc_perc";
            discountValue = Objects.toString(null!=view? view.getCountry() : null, "");
        }
        params.put(discountKey, discountValue);

        // The sort label from getCity() is matched ignoring case. A blank label sends empty sortby
        // and sortorder. "brand" sorts by MfgGroup ascending. "margin_desc" and "margin_asc" sort
        // by a margin or discount field. "alpha_order" sorts by ProductName ascending. "desc"
        // sorts by an offer-price field descending.
        String sortLabel = Objects.toString(null!=view? view.getCity() : null, "");
        String sortBy, sortOrder;
        if (StringsKt.isBlank(sortLabel)) {
            sortBy = "";
            sortOrder = "";
        } else {
            boolean isBrandSort = StringsKt.equals("brand", sortLabel, true);
            boolean isHighDiscount = StringsKt.equals("margin_desc", sortLabel, true);
            boolean isLowDiscount = StringsKt.equals("margin_asc", sortLabel, true);
            boolean isAlphaSort = StringsKt.equals("alpha_order", sortLabel, true);
            boolean isHighPrice = StringsKt.equals("desc", sortLabel, true);
            if (isBrandSort) {
                sortBy = "MfgGroup";
                sortOrder = "asc";
            } else {
                if (isHighDiscount || isLowDiscount) {
                    sortOrder = (isHighDiscount? "desc" : "asc");
                    // PTRMarginPercent is used only when the id is "1" and getPhone() is "p". For
                    // example, id "0" sorts by BBDiscountPercent.
                    boolean isPtrDiscount = (Boolean.TRUE == StringsKt.equals("1", AppConstants.getOrderId(context), true)
                            && Boolean.TRUE == StringsKt.equals("p", null!=view? view.getPhone() : null, true));
                    if (isPtrDiscount) {
                        sortBy = "PTRMarginPercent";
                    } else {
                        sortBy = "BBDiscountPercent";
                    }
                } else {
                    if (isAlphaSort) {
                        sortOrder = "asc";
                        sortBy = "ProductName";
                    } else {
                        // Any label not matched above ends here in ascending order. Example:
                        // "price_low" is not brand, margin or alpha, so it sorts by PTROfferPrice
                        // or BBOfferPrice ascending.
                        sortOrder = (isHighPrice? "desc" : "asc");
                        boolean isPtrPrice2 = (Boolean.TRUE == StringsKt.equals("1", AppConstants.getOrderId(context), true)
                                && Boolean.TRUE == StringsKt.equals("p", null!=view? view.getPhone() : null, true));
                        if (isPtrPrice2) {
                            sortBy = "PTROfferPrice";
                        } else {
                            sortBy = "BBOfferPrice";
                        }
                    }
                }
            }
        }
        params.put("sortby", sortBy);
        params.put("sortorder", sortOrder);

        // Loading is hidden in the callbacks only for page 1, the only page that showed it.
        ServiceRequestHandler request = new ServiceRequestHandler(new ServiceInteractionListener() {

            @Override
            public void onError(String key, String error) {
                if (isViewDetached()) { return; }
                if (null != page && 1 == page) {
                    if (null != view) {
                        view.hideLoading();
                    }
                }
                if (null != view) {
                    // reset() runs on failure for every page, not just the first.
                    view.reset();
                }
            }

            @Override
            public void onSuccess(String key, String response) {
                if (isViewDetached()) { return; }
                if (null != page && 1 == page) {
                    if (null != view) {
                        view.hideLoading();
                    }
                }
                ArrayList<ProductInfo> items = ProductResponseParser.INSTANCE.parsePurchasedItems(response);
                // The data token is taken only from the first page's response and handed to
                // setCoupon().
                if (null != page && 1 == page) {
                    if (null != view) {
                        view.setCoupon(ProductResponseParser.INSTANCE.parseDataToken(response));
                    }
                }
                // A null or empty list is treated as no data and resets the view. Otherwise the
                // total comes from ProductParser.getProductCount on the response rather than from
                // the list size.
                boolean available = (null != items && !items.isEmpty());
                if (available) {
                    int total = ProductParser.getProductCount(response);
                    if (null != view) {
                        view.showItems(items, total);
                    }
                } else {
                    if (null != view) {
                        view.reset();
                    }
                }
            }
        });
        String query = AppUtils.toQueryString(params);
        request.getRequest("fetchFilteredProducts", ApiUrls.INSTANCE.getMostSellingUrl() + query);
    }
}
