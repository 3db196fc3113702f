/*
 * Fetches generic-medicine salt and manufacturer groups for a return-order screen. onRetry checks
 * that a view is attached and online, fills a parameter map from the view's getters, shows
 * progress and posts the map to the generic salt URL. The response listener hides progress and
 * passes the parsed groups to setReturnLists, or shows the no-data state on error. refresh
 * detaches the view, and the request step and both callbacks check for that first, so responses
 * arriving afterwards change nothing.
 */
package presenter2;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.parser2.ProductParser;
import app.returns.ui.ReturnScreenCallback;
import returns.view.ReturnOrderView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class GenericMedicinePresenter implements ReturnScreenCallback {
    /**
     * Null after refresh; all view access reads this field rather than a captured copy.
     */
    private ReturnOrderView view;

    public GenericMedicinePresenter(ReturnOrderView returnReasonView) {

        this.view = returnReasonView;
    }
    public boolean isViewDetached() {
        return this.view == null;
    }

    @Override
    public void onRetry() {

        if (isViewDetached()) {
            return;
        }
        ReturnOrderView currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        // Offline: show the no-internet message and send nothing.
        if (!currentView.isNetworkAvailable()) {
            currentView = this.view;
            if (currentView != null) {
                currentView.showMessage(R.string.txt_no_internet);
                return;
            }
            return;
        }
        Map hashMap = new HashMap();
        currentView = this.view;
        // A missing auth token is sent as an empty string under the warehouseId key.
        String auth_token = currentView != null ? currentView.getAuthToken() : null;
        if (auth_token == null) {
            auth_token = "";
        }
        hashMap.put("warehouseId", auth_token);
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("panindia", currentView.getDeviceId());
        currentView = this.view;
        Intrinsics.checkNotNull(currentView);
        hashMap.put("pincode", currentView.getPincode());
        // Page and size are fixed, so one request asks for page "1" with a size of "999".
        hashMap.put("page", new String() + "1");
        hashMap.put("size", new String() + "999");
        currentView = this.view;

        // String.valueOf turns a null from a detached view into the text "null" rather than
        // omitting the key.
        hashMap.put("app_version", String.valueOf(currentView != null ? currentView.getOrderId() : null));
        currentView = this.view;
        hashMap.put("app_version_code", String.valueOf(currentView != null ? currentView.getTitle2() : null));
        hashMap.put("app_type", "N");
        currentView = this.view;
        if (currentView != null) {
            currentView.showProgress();
        }
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                if (isViewDetached()) {
                    return;
                }
                // The listener reads the presenter's field at callback time, so a refresh during
                // the request is seen here.
                ReturnOrderView currentView = view;
                Intrinsics.checkNotNull(currentView);
                currentView.hideProgress();
                currentView = view;
                if (currentView != null) {
                    currentView.showNoData();
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                ReturnOrderView currentView = view;
                if (currentView != null) {
                    currentView.hideProgress();
                }
                currentView = view;
                if (currentView != null) {
                    currentView.setReturnLists(ProductParser.parseSaltAndMfgGroups(response));
                }
            }
        });

        orderRequestHandler.postParamsRequest("fetchGenericMedicineInfo", ApiUrls.Companion.getGenericSaltUrl(), hashMap);
    }

    public final ReturnOrderView getView() {
        return this.view;
    }

    @Override
    public void refresh() {
        this.view = null;
    }
}
