/*
 * Declares the callbacks for a screen that shows a current product beside a substitute, or a
 * product list, plus loading, error, info and warning messages.
 */
package app.productsearch.contract;

import java.util.List;

import app.order.ProductInfo;

public interface SimilarProductsView {
    void showProductPair(ProductInfo currentProduct, ProductInfo substituteProduct);
    void showProductList(List<? extends ProductInfo> products);
    void clearProducts();
    void showLoading(String message);
    void hideLoading();
    void showError(String message);
    void showInfo(String message);
    void showWarning(String message);
}
