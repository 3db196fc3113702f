package returns.view;

import app.order.ProductInfo;

import java.util.List;

import kotlin.Pair;

/**
 * View for a return order screen; both lists arrive together.
 *
 * Implemented by an activity (GenericMedicineActivity), so it has no getTitle() (Activity's is final);
 * GenericMedicinePresenter reads the members below.
 */
public interface ReturnOrderView {

    boolean isNetworkAvailable();

    void showMessage(int messageResId);

    void showProgress();

    void showNoData();

    String getAuthToken();

    String getDeviceId();

    String getPincode();

    String getTitle2();

    String getOrderId();

    void setReturnLists(Pair<? extends List<ProductInfo>, ? extends List<ProductInfo>> pair);

    void hideProgress();
}
