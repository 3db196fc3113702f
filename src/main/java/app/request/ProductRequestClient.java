/*
 * Posts a product request form to the shared API endpoint and reports the outcome to a
 * RequestCallback on the main thread. sendProductRequest builds the form from the common request
 * parameters, the user id and eight values copied from postParam. It hands the form to a
 * ServiceRequestHandler whose listener routes success and error through the static deliver methods
 * into dispatch methods that post to the main Looper. handleResponse reports success only when the
 * status code is "2000" and the parsed message type is "success". Every other outcome goes to
 * onFailure with a message.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.HttpRequestService;
import app.config.ServiceRequestHandler;
import app.config.ServiceInteractionListener;
import app.config.ApiUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.util.AppConstants;

import connectivity.NetworkUtils;

import app.api.parser2.ResponseParser;

public final class ProductRequestClient {
    public void sendProductRequest(final Context context, Map<String, String> postParam, final RequestCallback callback) {
        // A null context or no network ends the call silently, so the callback is never invoked in
        // these cases.
        if (context == null) return;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        HttpRequestService httpRequestService = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onSuccess(String tag, String response) {
                deliverResponse(ProductRequestClient.this, context, response, callback);
            }

            @Override
            public void onError(String tag, String error) {
                deliverError(ProductRequestClient.this, callback, error);
            }
        });

        // Common parameters are copied first, so the fixed keys put afterwards override any
        // same-named common entry.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.putAll(AppConstants.buildRequestParams(context));
        dataMap.put("Group", "garsalor_front");
        dataMap.put("SubGroup", "dashBoardApi");
        dataMap.put("Section", "insertRequestProductV2");
        dataMap.put("CustUserId", AppConstants.getUserId(context));
        // Missing keys are sent as empty strings rather than left out. postParam itself must be
        // non-null.
        dataMap.put("ProductType", Objects.requireNonNullElse(postParam.get("ProductType"), ""));
        dataMap.put("ProductId", Objects.requireNonNullElse(postParam.get("ProductId"), ""));
        dataMap.put("ProductName", Objects.requireNonNullElse(postParam.get("ProductName"), ""));
        dataMap.put("CustName", Objects.requireNonNullElse(postParam.get("CustName"), ""));
        dataMap.put("CustEmail", Objects.requireNonNullElse(postParam.get("CustEmail"), ""));
        dataMap.put("CustMobile", Objects.requireNonNullElse(postParam.get("CustMobile"), ""));
        dataMap.put("Comment", Objects.requireNonNullElse(postParam.get("Comment"), ""));
        dataMap.put("QuantityReq", Objects.requireNonNullElse(postParam.get("QuantityReq"), ""));

        httpRequestService.postFormRequest("postProductRequest", ApiUrls.apiPostUrl, dataMap);
    }

    public static final void deliverResponse(final ProductRequestClient client, final Context context, final String response, final RequestCallback callback) {
        client.dispatchResponse(context, response, callback);
    }

    public static final void deliverError(final ProductRequestClient client, final RequestCallback callback, final String error) {
        client.dispatchError(callback, error);
    }

    private void dispatchResponse(final Context context, final String response, final RequestCallback callback) {
        // Posting to the main Looper runs the callback on the UI thread whatever thread the
        // listener fires on. The context argument is not used here.
        new Handler(Looper.getMainLooper()).post(() -> handleResponse(response, callback));
    }

    private static void handleResponse(String response, RequestCallback callback) {
        Map<String, String> messageMap;
        String statusCode = ResponseParser.getStatusCode(response);
        // For example, status "2000" with messageType "success" calls onSuccess. Status "2000"
        // with another messageType calls onFailure with that message. Any other status calls
        // onFailure with the general response message.
        if ("2000".equals(statusCode)) {
            messageMap = ResponseParser.instance.parseMessageArray(response);

            if (messageMap != null && "success".equals(messageMap.get("messageType"))) {
                callback.onSuccess();
            } else {
                // When the message array cannot be parsed into a map, this falls back to the
                // general response message.
                callback.onFailure(messageMap != null ? messageMap.get("message") : ResponseParser.getResponseMessage(response));
            }
        } else {
            callback.onFailure(ResponseParser.getResponseMessage(response));
        }
    }

    private void dispatchError(final RequestCallback callback, final String error) {
        // Transport errors are also delivered on the main thread, so callers can touch UI in
        // either callback.
        new Handler(Looper.getMainLooper()).post(() -> handleError(callback, error));
    }

    private static void handleError(RequestCallback callback, String error) {
        callback.onFailure(error);
    }

    public interface RequestCallback {
        void onSuccess();
        void onFailure(String errorMessage);
    }
}
