/*
 * Interface for screen-level tracking, with lifecycle-style calls (initialize, resume, flush,
 * release) alongside screen and purchase reports; it fixes no call order.
 */
package app.payorder;

import android.content.Context;

import app.order.ProductInfo;

/**
 * Contract for screen-level tracking.
 */
public interface ScreenTracker {

    void trackScreen(Context context, String screenName);

    void initialize(Context context);

    void release();

    void flush(Context context);

    void resume(Context context);

    void trackPurchase(Context context, String orderId,
                       String identifier, String total, String location, ProductInfo item);
}
