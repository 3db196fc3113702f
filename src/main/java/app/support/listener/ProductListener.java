/*
 * Refreshable callback that receives a chosen ProductInfo, which must not be null, and a reload
 * request.
 */
package app.support.listener;

import org.jetbrains.annotations.NotNull;

import app.callback4.Refreshable;
import app.order.ProductInfo;

public interface ProductListener extends Refreshable {
    void selectProduct(@NotNull ProductInfo productInfo);

    void reload();
}
