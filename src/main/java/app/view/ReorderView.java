package app.view;

import app.order.ProductInfo;

import java.util.List;

/**
 * The saved order sheet screen, as ReorderPresenter drives it: progress, the loaded list or its
 * empty state, a failed request, and the reply to a quantity change or deletion.
 */
public interface ReorderView {
    void showProgress();

    void hideProgress();

    void onError(String error);

    void showReorderList(List<ProductInfo> list);

    void showEmptyList();

    void onRemovedFromWishList(String message);
}
