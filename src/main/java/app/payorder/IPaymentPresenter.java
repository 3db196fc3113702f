/*
 * Declares twenty void operations, so no call hands a result back directly. Amounts such as
 * totalAmount and eWalletAmount are passed as Strings, and most calls take the screen's Context.
 * Gateway results arrive as string maps, and some calls also take the result Bundle.
 */
package app.payorder;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import model.PaymentOption;

/**
 * What the checkout screen asks of its presenter: the payment options, the cart updates before
 * paying, placing the order and verifying each gateway's result.
 */
public interface IPaymentPresenter {

    void release();

    void loadOffers(Context context);

    void verifyPaytm(Context context, String paymentOption, Map<String, String> gatewayInfo);

    void verifyPhonePe(Context context, String paymentOption, Map<String, String> params);

    void placeOrder(Context context, String paymentGateway, String totalAmount, String eWalletAmount);

    /**
     * Unlike the other verify methods this takes a HashMap, so a caller holding only a Map must
     * copy it first.
     */
    void verifyMobikwik(Context context, String paymentOption, HashMap<String, String> merchantInfo);

    /**
     * Takes the same inputs as verifyPaytm plus a Bundle.
     */
    void verifyPaytmResult(Context context, String paymentOption, Map<String, String> gatewayInfo, Bundle bundle);

    void applyCoupon(Context context, String couponCode, String operationType);

    void verifyIndifi(Context context, String transactionId);

    /**
     * Takes placeOrder's arguments plus payMode.
     */
    void addOrderWithRef(Context context, String paymentGateway, String totalAmount, String eWalletAmount, String payMode);

    void verifyRazorpay(Context context, String paymentOption, Map<String, String> paymentInfo, Map<String, String> merchantInfo);

    void checkEligibility(Context context, String eWalletAmount);

    void cancelRequests();

    void fetchPaymentOptions(Context context);

    void onPaymentCancelled(Context context, String paymentMode, String phonePeResult);

    /**
     * The final modifier on an interface parameter does not bind any implementation.
     */
    void fetchWalletBalance(final Context context, final PaymentOption option, final Map<String, String> params);

    void requestEplOtp(final Map<String, String> params);

    void placeSmlsOrder(Context context, Map<String, String> params);

    void placeZeroNetOrder(Context context, String totalAmount, String eWalletAmount, String paymentOption);

    void verifyCashfree(Context context, String paymentOption, Map<String, String> paymentInfo, Bundle bundle);

}
