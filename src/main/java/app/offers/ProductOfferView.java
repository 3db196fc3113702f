/*
 * Contract that ProductOfferPresenter implements: load filters or products from a URL, request a
 * product, report the total count.
 */
package app.offers;

import android.content.Context;

import app.callback4.Refreshable;
import app.order.ProductInfo;

public interface ProductOfferView extends Refreshable {

    void loadOfferFilter(Context c, String url);

    void requestProduct(Context context, ProductInfo model);

    int getTotalCount();

    void loadOfferProducts(Context c, String url);
}
