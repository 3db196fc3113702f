/*
 * Extends the base view with callbacks for showing category key-value pairs, refreshing, and
 * showing a latitude/longitude location.
 */
package app.productsearch.contract;

import java.util.List;

import app.base.BaseView;
import app.order.KeyValue;

public interface FilterView extends BaseView {
    void showCategories(List<KeyValue> list);

    void onRefresh();

    void showLocation(double latitude,double longitude);
}
