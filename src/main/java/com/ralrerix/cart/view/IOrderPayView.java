/*
 * Declares what a session-bound payment screen must provide, on top of SessionView. It has methods
 * that show messages, errors, payment details and order status, and getters that return the
 * transaction id, amount, merchant id and payment mode. It also has callbacks that receive payment
 * options and wallet or bank lists. The interface holds no state, and the order of calls is left
 * to the implementer and its caller.
 */
package com.ralrerix.cart.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.view3.SessionView;
import model.Order;
import model.PaymentOption;

public interface IOrderPayView extends SessionView {

    void showOrderMessage(String title, String message, String paymentType);


    void showError(String errMsg);


    void showPaymentDetails(String orderID, String amount, String paymentType,
                                        String paymentMode);


    void showPaymentData(String paymentOption, Map<String, String> params);


    String getTransactionId();


    float getAmount();


    void showOrderStatus(String message, String status, String valueOf);


    String getMerchantId();


    void submitPayment(String code, Map<String, String> paramMap,
                                   String paymentMethodType);

    void onPaymentOptionReceived(List<PaymentOption> categoryWithItems);

    String getPaymentMode();

    /**
     * Wallet and bank lists take the same shape: two strings plus an ArrayList of Order.
     */
    void showWalletOptions(String mandatoryOptionalFields,
                       String advanceMandatoryFields, ArrayList<Order> networkList);

    void showBankOptions(String mandatoryOptionalFields,
                                     String advanceMandatoryFields,
                                     ArrayList<Order> networkList);


    void hideProgress();

    void showToast(String msg);
}
