/*
 * Parses a flash sale reply into a CustomerForm with FlashSaleParser and passes it to the
 * callback. A null parse result makes no call, and a request error calls onError; the callback
 * must not be null.
 */
package app.user.api;

import app.config.ServiceInteractionListener;
import app.customer.CustomerForm;
import app.flashsale.FlashSaleParser;

final class FlashSaleListener implements ServiceInteractionListener {
    final UserApi.FlashSaleCallback callback;

    FlashSaleListener(UserApi.FlashSaleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String tag, String response) {
        CustomerForm customer = FlashSaleParser.factory.parseFlashSale(response);
        if (customer != null) {
            callback.onSuccess(customer);
        }
    }

    @Override
    public void onError(String tag, String error) {
        callback.onError();
    }
}
