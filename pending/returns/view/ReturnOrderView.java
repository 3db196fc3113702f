package returns.view;

import app.order.ProductInfo;

import app.view3.SessionView;

import java.util.List;

import kotlin.Pair;

/**
 * View for a return order screen; both lists arrive together.
 */
public interface ReturnOrderView extends SessionView {

    String getTitle();

    String getOrderId();

    void setReturnLists(Pair<? extends List<ProductInfo>, ? extends List<ProductInfo>> pair);

    void hideProgress();
}
