package app.ui.contract;

import java.util.Map;

import app.state.OrderRecord;

/**
 * Contract for the payment screen: getters for the identifiers of the current payment, and calls
 * that change what is shown.
 */
public interface PaymentScreen {
   /**
    * Get the transaction id.
    *
    * @return The transaction id.
    */
   String getTransactionId();

   /**
    * Get the order id.
    *
    * @return The order id.
    */
   String getOrderId();

   /**
    * Get the session token.
    *
    * @return The session token.
    */
   String getSessionToken();

   /**
    * Get the payment url.
    *
    * @return The payment url.
    */
   String getPaymentUrl();

   /**
    * Get the extras or additional information of the payment.
    *
    * @return The extras.
    */
   Map<String, String> getExtras();

   /**
    * Check if the payment is cancelled.
    *
    * @return True if cancelled, false otherwise.
    */
   boolean isCancelled();

   /**
    * Dismiss any dialog.
    */
   void dismissDialog();

   /**
    * Set the timeout.
    */
   void setTimeout(int timeout);

   /**
    * Finish the screen.
    */
   void finishScreen();

   /**
    * Check if the screen is in a valid state.
    *
    * @return True if in a valid state, false otherwise.
    */
   boolean isValid();

   /**
    * Show a message.
    */
   void showMessage(String message);

   /**
    * Bind the payment info to the view.
    */
   void bindPaymentInfo(OrderRecord record);

   /**
    * The loader, result and progress setters below carry no ordering rule in this contract. An
    * implementation has to cope with them arriving in any sequence, including showLoader after
    * hideLoader.
    */
   void hideLoader();

   void showLoader();

   void showSuccess();

   void showRetry();

   void setProgress(int progress);

   /**
    * Show a status message given as a string resource.
    */
   void showStatusMessage(int message);

   void setErrorText(String error);

   void setTitle(String string);

   void setButtonEnabled(boolean enabled);

   void setVisibility(int visible);

   /**
    * Set the step for the progress.
    */
   void setProgressStep(int step);

   /**
    * Get the merchant name.
    *
    * @return The merchant name.
    */
   String getMerchantName();

   /**
    * Check if the device is offline or not.
    *
    * @return True if offline, false otherwise.
    */
   boolean isOffline();

   /**
    * Check if the screen is loading or not.
    *
    * @return True if loading, false otherwise.
    */
   boolean isLoading();
}
