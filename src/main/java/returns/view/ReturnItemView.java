package returns.view;

import app.order.ProductInfo;

import java.util.List;
import java.util.Map;

/**
 * Paged list of returnable items for one order and invoice, plus submit results.
 *
 * Implemented by an activity (MedicineSearchDialogActivity), so PagedView is not taken (Activity's
 * getTitle() is final). The members GenericProductPresenter reads are declared here under the
 * activity's names.
 */
public interface ReturnItemView {

    boolean isNetworkAvailable();

    void showMessageRes(int messageResId);

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    int getPage();

    int getPageSize();

    String getSearchQuery();

    String getWarehouseId();

    String getPanIndia();

    String getPincode();

    String getUserId();

    Map<String, String> getRequestParams();

    String getTitle2();

    String getOrderId();

    String getInvoiceId();

    String getReason();

    String getStatusText();

    void showItems(List<ProductInfo> list, int totalCount);

    /**
     * Ends the load: page 1 with nothing found shows the not-found text.
     */
    void hideProgress();

    void showSubmitResult(Map<String, String> result);
}
