/*
 * Contract for substitute products, parallel to the similar-products contract. It also has a
 * nested listener, which GenericSaltPresenter implements to load generic salt data.
 */
package app.product2;

import android.content.Context;
import java.util.Map;

public interface SubstituteProductsContract {

    void requestProduct(Map<String, String> params);
    void fetchSubstituteProducts(Context context, String productId);
    void checkPinCode(Map<String, String> params);
    void fetchProductDetails(Map<String, String> params);
    interface GenericSaltListener {
        void loadGenericSalt(String sourceType, String genId, String genericName, String proId, String language);
    }
}
