/*
 * Contract for loading filter options for one sale, given its id.
 */
package app.sale;

import android.content.Context;

public interface FilterPresenter {
     void fetchFilterData(Context context, String saleId);
}
