package returns.view;

import app.order.ProductInfo;

import app.view3.SessionView;

import java.util.List;

import ji.n_2;

/**
 * View for a return order screen; both lists arrive together.
 */
public interface ReturnOrderView extends SessionView {

    String getTitle();

    String getOrderId();

    void setReturnLists(n_2<? extends List<ProductInfo>, ? extends List<ProductInfo>> pair);

    void hideProgress();
}
