/*
 * Declares the same eight callbacks as SimilarProductsView: a current/substitute product pair, a
 * product list, clearing, loading, and error, info and warning messages.
 */
package app.productsearch.contract;

import java.util.List;

import app.order.ProductInfo;

public interface SubstituteProductsView {
    void showProductPair(ProductInfo currentProduct, ProductInfo substituteProduct);
    void showProductList(List<? extends ProductInfo> products);
    void clearProducts();
    void showLoading(String message);
    void hideLoading();
    void showError(String message);
    void showInfo(String message);
    void showWarning(String message);
}
