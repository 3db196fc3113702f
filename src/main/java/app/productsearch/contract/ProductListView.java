/*
 * Extends the base view with callbacks for an error message, a list of product results and a
 * failure body.
 */
package app.productsearch.contract;

import java.util.List;

import app.base.BaseView;
import app.order.ProductInfo;

public interface ProductListView extends BaseView {
    void onError(String msg);

    void showResults(List<? extends ProductInfo> list);

    void showFailure(String body);
}
