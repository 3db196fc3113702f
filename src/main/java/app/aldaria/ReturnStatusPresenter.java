/*
 * Loads two return-report datasets for a ProductListView: a paged list of returned invoice items
 * filtered by start and end date, user, status and return type, and the list of return statuses.
 * Both build a LinkedHashMap from the view's headers plus fixed Group, SubGroup and Section keys
 * and post it to API_GET_URL. Responses are parsed by ReturnResponseParser and shown through the
 * view. Every entry point and callback stops once refresh has detached the view.
 */
package app.aldaria;

import app.config.ApiUrls;
import app.config.HttpRequestService;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.contract.list.ProductListView;
import app.model2.OrderAddress;
import app.returns.parser.ReturnResponseParser;
import app.salesreturn.SalesReturnOrderItem;

import com.ralrerix.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter to fetch return status data.
 */
public final class ReturnStatusPresenter implements ReturnStatusContract {

    /**
     * Set to null by refresh and never reattached, so the presenter stops updating the view for
     * good after refresh.
     */
    private  ProductListView statusView;

    public ReturnStatusPresenter(ProductListView ReturnStatusPresenter) {
        this.statusView = ReturnStatusPresenter;
    }

    public boolean isViewDetached() {
        return statusView == null;
    }

    @Override
    public void refresh() {
        // Detaches the view, so responses that arrive later are dropped.
        statusView = null;
    }

    @Override
    public void fetchStatusWiseList() {
        if (isViewDetached() ) {
            return;
        }
        if (statusView != null && !statusView.isNetworkConnected()) {
            if (statusView != null) {
                statusView.showToast(R.string.txt_no_internet);
            }
            return;
        }

        // Only the first page shows the spinner: a getPageCount() of 1 shows it while 2 does not.
        // hideProgress is still called in both callbacks.
        boolean showProgress = false;
        if (statusView != null) {
            showProgress = statusView.getPageCount() == 1;
        }
        if (showProgress && statusView != null) {
            statusView.showProgress();
        }
        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached() ) {
                    return;
                }
                statusView.hideProgress();
                statusView.showError(text);
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                // Checked again inside the callback because refresh may run while the request is
                // pending.
                if (isViewDetached() ) {
                    return;
                }
                statusView.hideProgress();
                // The parsed list goes to showProducts whatever its size; an empty page is not
                // reported as an error here.
                List<SalesReturnOrderItem> items = ReturnResponseParser.INSTANCE.parseReturnInvoices(text);
                if (statusView != null){
                    statusView.showProducts(items);
                }

            }
        });

        Map<String, String> postParam = new LinkedHashMap<>();
        // Headers go in first, so a header key that matches one of the fixed keys below is
        // overwritten; the map keeps insertion order.
        postParam.putAll(statusView.getHeaders());
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "Salesreturnreport");
        postParam.put("Section", "returnedItemList");
        // String.valueOf on a null getter result yields the text "null", so a missing date, user,
        // status or type is sent as "null" rather than as an empty string.
        postParam.put("SalesReturnStartDate",String.valueOf(statusView!=null?statusView.getCategoryName():null));
        postParam.put("SalesReturnEndDate", String.valueOf(statusView!=null?statusView.getQuery():null));
        postParam.put("BBId", String.valueOf(statusView!=null?statusView.getUserId():null));
        postParam.put("SalesReturnStatus", String.valueOf(statusView!=null?statusView.getSubtitle():null));
        // pageNo is taken from getPageCount() and recordPerPage from getCurrentPage(); for
        // example, a page count of 3 sends pageNo "3".
        postParam.put("pageNo", String.valueOf(statusView!=null?Integer.valueOf(statusView.getPageCount()):null));
        postParam.put("recordPerPage", String.valueOf(statusView!=null?Integer.valueOf(statusView.getCurrentPage()):null));
        postParam.put("ReturnType", String.valueOf(statusView!=null?statusView.getReturnTypeFlag():null));
        service.postFormRequest("fetchStatusWiseList", ApiUrls.API_GET_URL, postParam);
    }

    @Override
    public void fetchReturnStatusList() {
        if (isViewDetached()) {
            return;
        }
        if (statusView != null && !statusView.isNetworkConnected()) {
            if (statusView != null) {
                statusView.showToast(R.string.txt_no_internet);
            }
            return;
        }

        HttpRequestService service = new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String networkCallListener, String text) {
                if (isViewDetached() ) {
                    return;
                }
                statusView.hideProgress();
                statusView.showError(text);
            }

            @Override
            public void onSuccess(String networkCallListener, String text) {
                if (isViewDetached()) {
                    return;
                }
                statusView.hideProgress();
                ArrayList<OrderAddress> addrs = ReturnResponseParser.INSTANCE.parseStatusList(text);

                // An empty status list shows the generic error toast instead of calling
                // showBanners.
                if (!addrs.isEmpty() ) {
                    if (statusView != null){
                        statusView.showBanners(addrs);
                    }
                } else {
                    statusView.showToast(R.string.something_went_wrong);
                }

            }
        });

        Map<String, String> postParam = new LinkedHashMap<>();
        // Uses the same header-first map as the paged fetch, but with no filter or paging keys.
        postParam.putAll(statusView.getHeaders());
        postParam.put("Group", "garsalor_front");
        postParam.put("SubGroup", "Salesreturnreport");
        postParam.put("Section", "salesReturnStatusList");
        service.postFormRequest("getReturnStatusList", ApiUrls.API_GET_URL, postParam);
    }
}
