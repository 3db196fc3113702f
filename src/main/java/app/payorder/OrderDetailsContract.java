/*
 * Extends Refreshable with two fetch calls; OrderDetailsPresenter implements both and uses
 * refresh() to detach its view.
 */
package app.payorder;

import android.content.Context;

import app.callback4.Refreshable;

import java.util.Map;

/**
 * Contract for order details operations.
 */
public interface OrderDetailsContract extends Refreshable {

    void fetchOrderDetails(Context context, Map<String, String> params);

    void fetchOfferProducts(String url);

}
