/*
 * Presenter contract: submit one product request, load products from a URL, read a total.
 */
package app.product2;

import android.content.Context;
import app.order.ProductInfo;

public interface BulkRequestContract {

    void insertRequestProduct(Context context, ProductInfo product);
    int getQuantity();
    void loadProducts(Context context, String url);

}
