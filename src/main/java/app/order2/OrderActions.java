/*
 * Declares the order requests a presenter sends, each built from a parameter map, with reorder
 * also taking a Context.
 */
package app.order2;

import android.content.Context;

import java.util.Map;

public interface OrderActions {
    void reorder(Context context, Map<String, String> map);
    void fetchGroupedOrders(Map<String, String> map);
    void fetchCancelReasons(Map<String, String> map);
    void fetchOrderDetails(Map<String, String> map);
    void cancelOrder(Map<String, String> map);
}
