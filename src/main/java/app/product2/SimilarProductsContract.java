/*
 * Contract for similar products: request a product, list similar items by id, check a pin code,
 * fetch details.
 */
package app.product2;

import android.content.Context;
import java.util.Map;

public interface SimilarProductsContract {

    void requestProduct(Map<String, String> params);
    void fetchSimilarProducts(Context context, String productId);
    void checkPinCode(Map<String, String> params);
    void fetchProductDetails(Map<String, String> params);

}
