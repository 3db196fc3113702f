/*
 * Fetches the user's notification list and marks single notifications as read, reporting to a
 * ProductsView. onAction and showMessage each do nothing without a view; otherwise they call
 * hideLoading, send a form request built from the shared base parameters plus fixed group and
 * section fields, and on every reply post showLoading followed by the outcome to the main thread.
 * A reply counts as successful only when its status code is "2000"; otherwise the server's
 * response message is shown.
 */
package app.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.parser2.NotificationParser;
import app.api.parser2.ResponseParser;
import app.callback4.ContextCallback;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.util.AppConstants;
import app.util.LogUtil;
import app.view3.ProductsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotificationPresenter implements ContextCallback {

    private ProductsView view;
    private final Handler handler;

    public NotificationPresenter(ProductsView view) {
        this.view = view;
        // Main-looper handler, so every view call made from a reply runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onAction(Context c) {
        if (view != null) {
            this.view.hideLoading();
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener(){
                @Override
                public void onError(String tag, String error) {
                    // A transport error passes the error string straight to a toast.
                    handler.post(() -> {
                        view.showLoading();
                        view.showToast(error);
                    });
                }

                @Override
                public void onSuccess(String tag, String response) {
                    if ("2000".equals(ResponseParser.getStatusCode(response))) {
                        // Parsed on the callback thread before posting; a "2000" reply with no
                        // items goes to showError with the server's message rather than to
                        // showProducts.
                        List products = NotificationParser.getInstance().parse(response);
                        handler.post(() -> {
                            view.showLoading();
                            if(!products.isEmpty()){
                                view.showProducts(products);
                            }else {
                                view.showError(ResponseParser.getResponseMessage(response));
                            }
                        });
                    } else {
                        // A non-"2000" status is shown as a toast here, whereas the read request
                        // below uses showMessage.
                        handler.post(() -> {
                            view.showLoading();
                            view.showToast(ResponseParser.getResponseMessage(response));

                        });
                    }
                }
            });
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.putAll(AppConstants.buildRequestParams(c));
            postParam.put("Group", "garsalor_common");
            postParam.put("SubGroup", "mobileApi");
            postParam.put("Section", "notificationList");
            // Only the list request carries UserId; the read request below identifies the
            // notification alone.
            postParam.put("UserId", AppConstants.getUserId(c));
            requestHandler.postFormRequest("loadNotification", ApiUrls.apiGetUrl, postParam);
        }
    }

    @Override
    public void showMessage(Context c, String notificationId) {
        LogUtil.logFailure("Enter in BellNotificationPresenterImpl readNotification");
        if (view != null) {
            this.view.hideLoading();
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    handler.post(() -> {
                        view.showLoading();
                        view.showMessage(error);
                    });
                }

                @Override
                public void onSuccess(String tag, String response) {
                    if ("2000".equals(ResponseParser.getStatusCode(response))) {
                        // A successful read leads to showEmpty, not to a refreshed list; the list
                        // is fetched again only by another onAction call.
                        handler.post(() -> {
                            view.showLoading();
                            view.showEmpty();
                        });
                    } else {
                        handler.post(() -> {
                            view.showLoading();
                            view.showMessage(ResponseParser.getResponseMessage(response));
                        });

                    }
                }
            });
            Map<String, String> postParam = new HashMap<String, String>();
            postParam.putAll(AppConstants.buildRequestParams(c));
            postParam.put("Group", "garsalor_common");
            postParam.put("SubGroup", "mobileApi");
            postParam.put("Section", "notificationHideShow");
            postParam.put("NotificationId", notificationId);
            // Sent to the POST endpoint, while the list request above uses the GET URL constant.
            requestHandler.postFormRequest("readNotification", ApiUrls.apiPostUrl, postParam);
        }
    }
}
