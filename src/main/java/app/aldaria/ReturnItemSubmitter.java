/*
 * Submits ordinary, non-expiry sales returns from a CatalogView: selected files go to the bulk
 * upload, otherwise a full-order or item-wise form request is posted. The flow matches the expiry
 * submitter, but requests carry isExpiryReturn "N" and SubGroup "salesreturn_itemwise", send
 * images from getCategory and add TotalReturnValue from getSubCategory. Progress is shown before
 * each request and hidden in every callback. Status "2000" clears the selection, while any other
 * status or an error is shown via setBrand.
 */
package app.aldaria;

import android.content.Context;

import app.api.parser2.ResponseParser;
import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.list.CatalogView;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.text.StringsKt;

public final class ReturnItemSubmitter implements ReturnSubmitter {
    private final CatalogView itemSubmitView;

    public ReturnItemSubmitter(CatalogView itemView) {
        this.itemSubmitView = itemView;
    }

    /**
     * Sends the selected file references in one upload call to the bulk return URL with the global
     * reference-files parameter; a JSON reply is passed unparsed to setSortOrder.
     */
    private void uploadReturnOrders(List<String> list) {
        if (itemSubmitView == null) {
            return;
        }
        itemSubmitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {

            public void onError(String networkCall, String error) {
                dismissWithError(error);
            }

            public void onSuccess(String networkCall, String response) {
                if (AppUtils.isJson(response)) {
                    CatalogView baseView = itemSubmitView;
                    baseView.hideProgress();
                    baseView.setSortOrder(response);
                } else {
                    // A transport that succeeds but returns a non-JSON body is still treated as a
                    // failure and reported with a fixed text.
                    dismissWithError("Something went wrong");
                }
            }
        });
        requestService.uploadFiles("processUploadReturnOrder", ApiUrls.INSTANCE.getBulkSrUploadUrl(), ApiUrls.INSTANCE.getRefFilesGlobalParam(), list);
    }

    /**
     * Failure path for uploads only: it hides progress and reports through setDepartment, not
     * through setBrand as the form submissions do.
     */
    private void dismissWithError(String error) {
        CatalogView baseView = itemSubmitView;
        if (baseView == null) {
            return;
        }
        baseView.hideProgress();
        itemSubmitView.setDepartment(error);
    }

    /**
     * Unlike dismissWithError, this does not test the view for null, so it must only be reached
     * with an attached view, as the submit paths ensure.
     */
    private void displayMessage(String message) {
        itemSubmitView.setBrand(message);
    }

    /**
     * Selected files win; otherwise a case-insensitive check of the search term against "1"
     * picks full or item-wise return. Without a view or network nothing happens.
     */
    public void submitReturn(Context c) {
        if (isViewDetached() || !itemSubmitView.isNetworkConnected()) {
            return;
        }
        if (itemSubmitView.getSelectedValues() != null && !itemSubmitView.getSelectedValues().isEmpty()) {
            uploadReturnOrders(itemSubmitView.getSelectedValues());
        } else if (StringsKt.equals("1", itemSubmitView.getSearchTerm(), true)) {
            submitFullReturn(c);
        } else {
            submitItemReturns(c);
        }
    }

    @Override
    public void submitFullReturn(Context c) {
        // Rechecked because callers may invoke this method directly instead of through
        // submitReturn.
        if (isViewDetached() || !itemSubmitView.isNetworkConnected()) {
            return;
        }
        itemSubmitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String networkCall, String response) {
                // hideProgress runs before the status test, so the spinner stops for both success
                // and a server-side rejection.
                itemSubmitView.hideProgress();
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    itemSubmitView.clearSelection();
                } else {
                    displayMessage(ResponseParser.getResponseMessage(response));
                }
            }

            @Override
            public void onError(String networkCall, String error) {
                if (isViewDetached()){
                    return;
                }
                itemSubmitView.hideProgress();
                displayMessage(error);
            }
        });
        Map<String, String> postParam = new HashMap<>();
        // Shared params go in first, and later puts overwrite any duplicate key, so the fixed
        // Group, SubGroup and Section always win.
        postParam.putAll(AppConstants.buildRequestParams(c));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "salesreturn_itemwise");
        postParam.put("Section", "savedata_fullSR");
        String userId = SessionManager.INSTANCE.getUserId();
        postParam.put("CreatedBy",userId != null ? userId : "");
        String orderId = itemSubmitView.getQuery();
        // Only CreatedBy and OrderId fall back to an empty string; the reason, images and total
        // value are put exactly as the view returns them, null included.
        postParam.put("OrderId",orderId != null ? orderId : "");

        postParam.put("DeliveryActionReasonId",itemSubmitView.getDepartment());
        postParam.put("imagesSR",itemSubmitView.getCategory());
        postParam.put("SalesReturnStatusId","");
        postParam.put("isExpiryReturn", "N");
        // TotalReturnValue is sent only by this submitter, not by the expiry one.
        postParam.put("TotalReturnValue",itemSubmitView.getSubCategory());

        LogUtil.logError("submitSRFull postParam- " + postParam);
        requestService.postFormRequest("submitSRFull", ApiUrls.API_POST_URL, postParam);
    }

    @Override
    public void submitItemReturns(Context c) {
        if (isViewDetached() || !itemSubmitView.isNetworkConnected()) {
            return;
        }
        itemSubmitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached()){
                    return;
                }
                itemSubmitView.hideProgress();
                displayMessage(text);
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                itemSubmitView.hideProgress();
                if ("2000".equals(ResponseParser.getStatusCode(text))) {
                    itemSubmitView.clearSelection();
                } else {
                    displayMessage(ResponseParser.getResponseMessage(text));
                }
            }
        });
        Map<String, String> postParam = new HashMap<>();
        postParam.putAll(AppConstants.buildRequestParams(c));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "salesreturn_itemwise");
        // Item-wise save with "savedata_multiple": the invoice id comes from getSelectedKey, the
        // invoice item id from getSortOrder and the quantity from getBrand.
        postParam.put("Section", "savedata_multiple");
        String userId = SessionManager.INSTANCE.getUserId();
        // Item-wise saves record the user as UpdatedBy, where full returns use CreatedBy.
        postParam.put("UpdatedBy",userId != null ? userId : "");
        String invoiceId = itemSubmitView.getSelectedKey();
        postParam.put("InvoiceId", invoiceId != null ? invoiceId : "");
        String invoiceItemId = itemSubmitView.getSortOrder();
        postParam.put("InvoiceItemId", invoiceItemId != null ? invoiceItemId : "");
        postParam.put("ReturnQty",itemSubmitView.getBrand());

        postParam.put("DeliveryActionReasonId",itemSubmitView.getDepartment());
        postParam.put("imagesSR",itemSubmitView.getCategory());
        postParam.put("SalesReturnStatusId","");
        postParam.put("isExpiryReturn", "N");
        postParam.put("TotalReturnValue",itemSubmitView.getSubCategory());

        LogUtil.logError("submitSRItems postParam- " + postParam);
        requestService.postFormRequest("submitSRItems", ApiUrls.API_POST_URL, postParam);
    }

    /**
     * The result is fixed for the instance's life, because the field is final and only set in the
     * constructor.
     */
    public boolean isViewDetached() {
        return itemSubmitView == null;
    }
}
