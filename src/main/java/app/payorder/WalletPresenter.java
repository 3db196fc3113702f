/*
 * Drives two wallet requests for an OrderDetailView: adding money and unlinking an account.
 * addCommonParams checks connectivity, the amount and the label before posting the caller's map as
 * addMoneyToWallet. Its callbacks go through handleAddMoneyResponse or showErrorMessage, which
 * hide the loader before writing to the view. addUserParams checks only connectivity, posts
 * unlinkAccount, and then dismisses the view on status 1 or shows the parsed message otherwise.
 * Every entry point and callback returns early when the view field is null.
 */
package app.payorder;

import app.base.BaseView;

import com.ralrerix.R;

import java.util.HashMap;
import java.util.Map;

import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;


import app.paymentresponse.ResponseParser;

import app.util.AppUtils;

import app.order.view.OrderDetailView;

public final class WalletPresenter implements AttributeReporter {
    private OrderDetailView walletView;

    public WalletPresenter(OrderDetailView orderDetailView) {
        this.walletView = orderDetailView;
    }

    /**
     * Two different ResponseParser classes are used here: the fully qualified one extracts the
     * wallet field map and the imported one extracts the message text. The method falls through to
     * the message path when the label differs, or when the map is null or empty.
     */
    private final void handleAddMoneyResponse(String str) {
        if (this.walletView == null) {
            return;
        }
        // For this payment mode a successful response carries a field map to show.
        if ("FCHARGSMLS".equalsIgnoreCase(this.walletView.getLabel())) {
            HashMap<String, String> responseMap = app.api.parser3.ResponseParser.instance.parseAddWalletDetails(str);
            if (!(responseMap == null || responseMap.isEmpty())) {
                BaseView baseView = this.walletView;
                baseView.hideLoading();
                OrderDetailView orderDetailView = this.walletView;
                orderDetailView.showSummary(responseMap);
                return;
            }
        }
        showErrorMessage(ResponseParser.parseMessage(str));
    }

    /**
     * The loader is hidden before the text is set, so both a transport error and a rejected
     * add-money response leave no spinner running.
     */
    private final void showErrorMessage(String str) {
        if (this.walletView == null) {
            return;
        }
        BaseView baseView = this.walletView;
        baseView.hideLoading();
        OrderDetailView orderDetailView = this.walletView;
        orderDetailView.setMessage(str);
    }

    @Override
    public void addCommonParams(Map<String, String> postParam) {
        if (this.walletView == null) {
            return;
        }
        BaseView baseView = this.walletView;
        if (!baseView.isNetworkConnected()) {
            baseView = this.walletView;
            baseView.showToast(R.string.txt_no_internet);
            return;
        }
        OrderDetailView orderDetailView = this.walletView;
        // The value from getDate is what gets checked as the amount. An invalid value sets the
        // prompt and stops before any loading starts.
        if (!AppUtils.isValidAmount(orderDetailView.getDate())) {
            OrderDetailView orderDetailView2 = this.walletView;
            orderDetailView2.setPosition(R.string.lbl_enter_valid_amount);
            return;
        }
        OrderDetailView orderDetailView3 = this.walletView;
        // When the label check fails, the method returns without showing the loader or sending a
        // request, and the view gets no message.
        if (AppUtils.isValidLabel(orderDetailView3.getLabel())) {
            BaseView baseView2 = this.walletView;
            baseView2.showLoading();
            // The caller's map is posted as it is; this class adds no keys to it.
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    showErrorMessage(error);
                }

                @Override
                public void onSuccess(String tag, String response) {
                    handleAddMoneyResponse(response);
                }
            }).postFormRequest("addMoneyToWallet", ApiUrls.apiPostUrl, postParam);
        }
    }

    @Override
    public void addUserParams(Map<String, String> postParam) {
        if (this.walletView == null) {
            return;
        }
        BaseView baseView = this.walletView;
        if (!baseView.isNetworkConnected()) {
            baseView = this.walletView;
            baseView.showToast(R.string.txt_no_internet);
            return;
        }
        OrderDetailView orderDetailView = this.walletView;
        orderDetailView.getLabel();
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                // Failed unlink requests show the error text.
                if (walletView == null) {
                    return;
                }
                OrderDetailView errorView = walletView;
                errorView.setMessage(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (walletView == null) {
                    return;
                }
                // Only a status of exactly 1 counts as success and closes the view; any other
                // value shows the message parsed from the response.
                if (1 == app.api.parser3.ResponseParser.getStatus(response)) {
                    OrderDetailView successView = walletView;
                    successView.dismiss();
                } else {
                    OrderDetailView failureView = walletView;
                    failureView.setMessage(ResponseParser.parseMessage(response));
                }
            }
        }).postFormRequest("unlinkAccount", ApiUrls.apiPostUrl, postParam);
    }
}
