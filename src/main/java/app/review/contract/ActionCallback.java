/*
 * Callback for a product load: progress toggling, then an error message or a product list.
 */
package app.review.contract;

import app.order.ProductInfo;
import java.util.List;

public interface ActionCallback  {
    public void hideProgress();
    public void showProgress();
    public void onError(String err);
    public void onSuccess(List<? extends ProductInfo> list);
}
