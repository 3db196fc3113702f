/*
 * Runs the flash sale countdown for FlashSaleActivityV2, writing the formatted remaining time into
 * the activity's timer text on each tick. At the end it shows zero, then either switches the
 * activity to its expired view or, for an upcoming sale, reloads the sale details after one
 * second.
 */
package com.ralrerix.flash_sale.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.binding.FlashSaleNewBinding;

public final class SaleCountdownTimer extends CountDownTimer {
    /**
     * The activity whose binding and saleType each callback reads.
     */
    final FlashSaleActivityV2 activity;

    SaleCountdownTimer(long totalTime, long interval, FlashSaleActivityV2 activity) {
        super(totalTime, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String formatTime = FlashSaleActivityV2.formatTime(activity, millisUntilFinished);
        FlashSaleNewBinding activityBinding = FlashSaleActivityV2.getBinding(activity);
        TextView textView = activityBinding != null ? activityBinding.timerText : null;
        if (textView != null) {
            textView.setText(formatTime);
        }
    }


    private static final void retryLoadFlashSale(FlashSaleActivityV2 activity) {
        FlashSaleActivityV2.reloadFlashSale(activity);
    }

    @Override
    public void onFinish() {
        FlashSaleNewBinding binding = FlashSaleActivityV2.getBinding(activity);
        TextView textView = binding != null ? binding.timerText : null;
        if (textView != null) {
            textView.setText(FlashSaleActivityV2.formatTime(activity, 0L));
        }
        // Only an upcoming sale reloads when the countdown ends; any other state shows the expired view
        if ("1".equals(FlashSaleActivityV2.getSaleType(activity)) || !"2".equals(FlashSaleActivityV2.getSaleType(activity))) {
            FlashSaleActivityV2.onSaleEnded(activity);
        } else {
            // The reload is posted to the activity's main handler with a one-second delay, and
            // then requests the sale details and status again.
            FlashSaleActivityV2.getHandler(activity).postDelayed(() -> retryLoadFlashSale(activity), 1000L);
        }
    }
}
