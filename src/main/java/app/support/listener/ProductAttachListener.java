/*
 * Refreshable callback that receives a chosen ProductInfo and, in a separate call, an Android
 * Context.
 */
package app.support.listener;

import android.content.Context;

import app.callback4.Refreshable;
import app.order.ProductInfo;

public interface ProductAttachListener extends Refreshable {
    abstract void selectProduct(ProductInfo product);

    abstract void attachContext(Context context);
}
