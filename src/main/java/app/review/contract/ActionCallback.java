package app.review.contract;

import app.order.ProductInfo;
import java.util.List;

public interface ActionCallback  {
    public void onStart();
    public void onFinish();
    public void onError(String err);
    /**
     * The wildcard list is read-only for adding, so receivers can only read the items.
     */
    public void onSuccess(List<? extends ProductInfo> list);
}
