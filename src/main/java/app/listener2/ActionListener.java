/*
 * Callback contract for an action flow: a start hook that receives a Context, then the chosen
 * ProductInfo.
 */
package app.listener2;

import android.content.Context;

import app.order.ProductInfo;

import app.callback4.Refreshable;

public interface ActionListener extends Refreshable {
    void onActionStarted(Context context);

    void onAction(ProductInfo group);
}
