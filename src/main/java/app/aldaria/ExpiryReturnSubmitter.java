/*
 * Submits expiry sales returns from a CatalogView screen in one of three ways: uploading the
 * selected files, posting a full-order return, or posting item-wise returns. submitReturn picks
 * the path. Each path shows the view's progress, builds its request from the view's getters and
 * the session user, and reports back through the view once ServiceRequestHandler calls its
 * listener. Every form request carries isExpiryReturn "Y" and SubGroup
 * "Salesreturn_itemwise_expiry", and only response status "2000" counts as success and clears the
 * selection. The view reference is fixed at construction, so a null view turns every public call
 * into a no-op.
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

public final class ExpiryReturnSubmitter implements ReturnSubmitter {

    /**
     * Never reassigned; every getter used to build requests and every progress or message call
     * goes through this reference.
     */
    private final CatalogView submitView;

    public ExpiryReturnSubmitter(CatalogView catalogView) {
        this.submitView =catalogView;
    }

    /**
     * Uploads the given file references in one call under the tag "processUploadReturnOrder". A
     * JSON body is handed to the view raw through setSortOrder, while anything else, or a
     * transport error, ends in dismissWithError.
     */
    private void uploadReturnOrders(List<String> list) {
        if (submitView == null) {
            return;
        }
        submitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCall, String error) {
                dismissWithError(error);
            }

            @Override
            public void onSuccess(String networkCall, String response) {
                if (AppUtils.isJson(response)) {
                    CatalogView baseView = submitView;
                    baseView.hideProgress();
                    baseView.setSortOrder(response);
                } else {
                    dismissWithError("Something went wrong");
                }
            }
        });
        requestService.uploadFiles("processUploadReturnOrder", ApiUrls.INSTANCE.getBulkSrUploadUrl(), ApiUrls.INSTANCE.getRefFilesGlobalParam(), list);
    }

    /**
     * Shared failure path for uploads: it hides progress, then passes the text to setDepartment,
     * which is where this class reports upload errors.
     */
    private void dismissWithError(String error) {
        CatalogView baseView = submitView;
        if (baseView == null) {
            return;
        }
        baseView.hideProgress();
        submitView.setDepartment(error);
    }

    /**
     * Message path for the form submissions; the null check keeps a callback from failing when the
     * view is missing.
     */
    private void displayMessage(String message) {
        CatalogView baseView = submitView;
        if (baseView != null) {
            baseView.setBrand(message);
        }
    }



    @Override
    public void submitReturn(Context c) {
        // Both guards must pass before any branch runs, since every branch reads the view; without
        // a connection nothing is sent and nothing is shown.
        if (isViewDetached() || !submitView.isNetworkConnected()) {
            return;
        }
        // Selected files take priority over the search term: a non-empty list always uploads, even
        // when the term is "1".
        if (submitView.getSelectedValues() != null && !submitView.getSelectedValues().isEmpty()) {
            uploadReturnOrders(submitView.getSelectedValues());
        } else if (StringsKt.equals("1", submitView.getSearchTerm(), true)) {
            submitFullReturn(c);
        } else {
            submitItemReturns(c);
        }
    }

    @Override
    public void submitFullReturn(Context c) {
        // The guards are repeated because the interface lets callers reach this method directly,
        // bypassing submitReturn.
        if (isViewDetached() || !submitView.isNetworkConnected()) {
            return;
        }
        submitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String networkCall, String response) {
                submitView.hideProgress();
                if ("2000".equals(ResponseParser.getStatusCode(response))) {
                    submitView.clearSelection();
                } else {
                    displayMessage(ResponseParser.getResponseMessage(response));
                }
            }

            @Override
            public void onError(String networkCall, String error) {
                if (isViewDetached()){
                    return;
                }
                submitView.hideProgress();
                displayMessage(error);
            }
        });
        Map<String, String> postParam = new HashMap<>();
        // Common request params go in first so the fixed keys below overwrite any same-named
        // entry; for example, a "Section" from buildRequestParams would become "savedata_fullSR".
        postParam.putAll(AppConstants.buildRequestParams(c));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "Salesreturn_itemwise_expiry");
        postParam.put("Section", "savedata_fullSR");
        String userId = SessionManager.INSTANCE.getUserId();
        // A missing user or order id is sent as an empty string, whereas DeliveryActionReasonId is
        // put exactly as getDepartment returns it, null included, since HashMap accepts null
        // values.
        postParam.put("CreatedBy", userId != null ? userId : "");
        String orderId = submitView.getQuery();
        postParam.put("OrderId", orderId != null ? orderId : "");
        postParam.put("DeliveryActionReasonId", submitView.getDepartment());
        postParam.put("imagesSR", "");
        postParam.put("SalesReturnStatusId", "");
        postParam.put("isExpiryReturn", "Y");

        LogUtil.logError("submitSRFull postParam- " + postParam);
        requestService.postFormRequest("submitSRFull", ApiUrls.API_POST_URL, postParam);
    }

    @Override
    public void submitItemReturns(Context c) {
        if (isViewDetached() || !submitView.isNetworkConnected()) {
            return;
        }
        submitView.showProgress();
        HttpRequestService requestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached()){
                    return;
                }
                submitView.hideProgress();
                displayMessage(text);
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                submitView.hideProgress();
                if ("2000".equals(ResponseParser.getStatusCode(text))) {
                    submitView.clearSelection();
                } else {
                    displayMessage(ResponseParser.getResponseMessage(text));
                }
            }
        });
        Map<String, String> postParam = new HashMap<>();
        postParam.putAll(AppConstants.buildRequestParams(c));
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "Salesreturn_itemwise_expiry");
        // Item-wise save: the invoice and invoice item ids come from getSelectedKey and
        // getSortOrder, the quantity from getBrand, and UpdatedBy replaces the CreatedBy used by
        // full returns.
        postParam.put("Section", "savedata_multiple");
        String userId = SessionManager.INSTANCE.getUserId();
        postParam.put("UpdatedBy", userId != null ? userId : "");
        String invoiceId = submitView.getSelectedKey();
        postParam.put("InvoiceId", invoiceId != null ? invoiceId : "");
        String invoiceItemId = submitView.getSortOrder();
        postParam.put("InvoiceItemId", invoiceItemId != null ? invoiceItemId : "");
        // ReturnQty, like DeliveryActionReasonId, is not defaulted, so a null from the view is put
        // into the map as null.
        postParam.put("ReturnQty", submitView.getBrand());
        postParam.put("DeliveryActionReasonId", submitView.getDepartment());
        postParam.put("imagesSR", "");
        postParam.put("SalesReturnStatusId", "");
        postParam.put("isExpiryReturn", "Y");
        LogUtil.logError("submitSRItems postParam- " + postParam);
        requestService.postFormRequest("submitSRItems", ApiUrls.API_POST_URL, postParam);
    }

    /**
     * True only when the view was null at construction; the field is final, so the result never
     * changes for an instance.
     */
    public boolean isViewDetached() {
        return submitView == null;
    }
}
