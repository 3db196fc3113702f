package returns.view;

import app.order.ProductInfo;

import app.contract3.PagedView;

import app.view3.SessionView;

import java.util.List;
import java.util.Map;

/**
 * Paged list of returnable items for one order and invoice, plus submit results.
 */
public interface ReturnItemView extends PagedView , SessionView {

    String getTitle2();

    String getOrderId();

    String getInvoiceId();

    String getReason();

    String getStatusText();

    void showItems(List<ProductInfo> list, int totalCount);

    void hideProgress();

    void showSubmitResult(Map<String, String> result);
}
