/*
 * Callback contract for a result flow: a shown hook that receives a Context, then the ProductInfo
 * result.
 */
package app.listener2;

import android.content.Context;

import app.order.ProductInfo;

import app.callback4.Refreshable;

public interface ResultListener extends Refreshable {
    void onResultShown(Context context);

    void onResult(ProductInfo group);
}
