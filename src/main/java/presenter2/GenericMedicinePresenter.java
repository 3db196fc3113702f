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

/**
 * Loads salt and manufacturer groups for the return screen; refresh() detaches the view, and later
 * calls and callbacks do nothing.
 */
public final class GenericMedicinePresenter implements ReturnScreenCallback {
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
        ReturnOrderView returnOrderView = this.view;
        Intrinsics.checkNotNull(returnOrderView);
        if (!returnOrderView.isNetworkAvailable()) {
            ReturnOrderView baseView = this.view;
            if (baseView != null) {
                baseView.showMessage(R.string.txt_no_internet);
                return;
            }
            return;
        }
        Map hashMap = new HashMap();
        ReturnOrderView returnOrderView2 = this.view;
        String auth_token = returnOrderView2 != null ? returnOrderView2.getAuthToken() : null;
        // A null token is replaced so warehouseId never maps to null.
        if (auth_token == null) {
            auth_token = "";
        }
        hashMap.put("warehouseId", auth_token);
        ReturnOrderView returnOrderView3 = this.view;
        Intrinsics.checkNotNull(returnOrderView3);
        hashMap.put("panindia", returnOrderView3.getDeviceId());
        ReturnOrderView returnOrderView4 = this.view;
        Intrinsics.checkNotNull(returnOrderView4);
        hashMap.put("pincode", returnOrderView4.getPincode());
        // Always asks for page 1 with size 999 so the whole list arrives in one response; this
        // presenter never pages.
        hashMap.put("page", new String() + "1");
        hashMap.put("size", new String() + "999");
        ReturnOrderView returnOrderView5 = this.view;

        // String.valueOf turns a null view value into the text "null", so the key is sent rather
        // than omitted.
        hashMap.put("app_version", String.valueOf(returnOrderView5 != null ? returnOrderView5.getOrderId() : null));
        ReturnOrderView returnOrderView6 = this.view;
        hashMap.put("app_version_code", String.valueOf(returnOrderView6 != null ? returnOrderView6.getTitle2() : null));
        hashMap.put("app_type", "N");
        ReturnOrderView baseView2 = this.view;
        if (baseView2 != null) {
            baseView2.showProgress();
        }
        ServiceRequestHandler orderRequestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(error, "error");
                // Responses that arrive after refresh() are dropped, so a released screen is never
                // touched.
                if (isViewDetached()) {
                    return;
                }
                ReturnOrderView baseView = view;
                Intrinsics.checkNotNull(baseView);
                baseView.hideProgress();
                ReturnOrderView returnOrderView = view;
                if (returnOrderView != null) {
                    // On failure the list switches to its empty state; the error text is not
                    // shown.
                    returnOrderView.showNoData();
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                Intrinsics.checkNotNullParameter(tag, "tag");
                Intrinsics.checkNotNullParameter(response, "response");
                if (isViewDetached()) {
                    return;
                }
                ReturnOrderView baseView = view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
                ReturnOrderView returnOrderView = view;
                if (returnOrderView != null) {
                    returnOrderView.setReturnLists(ProductParser.parseSaltAndMfgGroups(response));
                }
            }
        });

        // The parameter map is posted under the tag fetchGenericMedicineInfo; the result reaches
        // the listener above.
        orderRequestHandler.postParamsRequest("fetchGenericMedicineInfo", ApiUrls.Companion.getGenericSaltUrl(), hashMap);
    }

    public final ReturnOrderView getView() {
        return this.view;
    }

    @Override
    public void refresh() {
        // Drops the view so pending callbacks see a detached presenter and return early.
        this.view = null;
    }
}
