/*
 * Contract for inserting a product and logging a request by product id and name.
 */
package app.product2;

import android.content.Context;
import app.order.ProductInfo;

public interface RequestProductContract {

    void insertProduct(Context context, ProductInfo product);
    void logRequest(Context context, String productId, String productName);

}
