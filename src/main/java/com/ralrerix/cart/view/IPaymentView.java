/*
 * Declares what a payment screen built on BaseView must provide. It covers notices, warnings,
 * errors and coupon errors, order and transaction status, payment data and saved cards. It also
 * has two separate show/hide pairs, one for progress and one for a loader. Many signatures match
 * IOrderPayView, but the two interfaces share no supertype here, so an object implementing one
 * cannot be passed where the other is expected.
 */
package com.ralrerix.cart.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import model.OrderSummary;
import model.PaymentOption;
import model.Order;
import app.base.BaseView;

public interface IPaymentView extends BaseView {

    void showOrderMessage(String currentOption, String codID, String status);

    void showError(String message);

    void showNotice(String message);

    void showWarning(String message);

    void onTransactionStatusChecked(String paymentMode, String statusCode, String message,
                                    String phonePeResult);

    Map<String, String> getPaymentParams();

    void showSavedCards(ArrayList<String> savedCards);

    void showPaymentData(String paymentOption, Map<String, String> params);

    float getPayableAmount();

    void showCouponError(String message);

    void showOrderStatus(String string, String form, String success);

    void showInfo(String message);

    /**
     * The raw JSONObject is handed over together with the OrderSummary, so reading the response is
     * left to the implementer.
     */
    void processPaymentResult(JSONObject jsonResponse,OrderSummary orderSummary);

    String getMerchantId();

    void submitPayment(String key, Map<String, String> paymentParams, String valueOf);

    void showRetry(String response);

    void onPaymentOptionReceived(List<PaymentOption> categoryWithItems);
    void showWalletOptions(String mandatoryOptionalFields,
                       String advanceMandatoryFields, ArrayList<Order> networkList);

    void showBankOptions(String mandatoryOptionalFields,
                                     String advanceMandatoryFields,
                                     ArrayList<Order> networkList);

    void hideProgress();

    void dismissDialog();

    void showProgress();

    void showLoader();

    void hideLoader();

    void onCouponApplied(String couponCode);


    void showToast(String message);

    void showMessage(String message);
}
