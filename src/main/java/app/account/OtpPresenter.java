/*
 * Sends OTP, pending-request and pin-code calls for a CartView and reports their outcomes to it.
 * refresh detaches the view by setting it to null. Each callback reads the field again and checks
 * it, so responses that arrive after detaching skip their UI steps instead of throwing. Each
 * public method returns at once when no view is attached and shows a no-internet toast when
 * offline. requestOtp and getPendingRequests show progress before sending and hide it in their
 * callbacks, while checkPinCode shows none.
 */
package app.account;

import android.content.Context;

import com.ralrerix.R;

import java.util.Map;

import app.base.BaseView;
import app.state.BusinessProfile;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.api.parser2.ResponseParser;
import kotlin.text.StringsKt;
import app.view.CartView;

public final class OtpPresenter implements AccountApi {
    /**
     * This is the only state, and null means detached. It is typed CartView but is also assigned
     * to BaseView for progress and toasts, so CartView is a BaseView type.
     */
    private CartView view;

    public OtpPresenter(CartView view) {
        this.view = view;
    }

    /**
     * Hides progress and shows the message, and does nothing once the view is detached; both
     * requestOtp failure paths use it.
     */
    private final void showError(String message) {
        if (isViewDetached()) {
            return;
        }
        BaseView baseView = view;
        if (baseView != null) {
            baseView.hideProgress();
        }
        CartView cartView = view;
        if (cartView != null) {
            cartView.showCartMessage(message);
        }
    }

    /**
     * True after refresh, or when the presenter was constructed with a null view.
     */
    public boolean isViewDetached() {
        return view == null;
    }

    /**
     * Detaches the view, so later callbacks skip their UI steps.
     */
    @Override
    public void refresh() {
        view = null;
    }

    @Override
    public void getPendingRequests(final Map<String, String> map) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        // true only when a view is attached and there is no network
        if ((baseView == null || true != !baseView.isNetworkConnected()) ? false : true) {
            BaseView toastView = view;
            if (toastView != null) {
                toastView.showToast(R.string.txt_no_internet);
            }
            return;
        }
        BaseView progressView = view;
        if (progressView != null) {
            progressView.showProgress();
        }
        // Every failure of this request, and any "2000" response whose profile does not parse,
        // ends in clearCart after progress is hidden.
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                BaseView progress = OtpPresenter.this.view;
                if (progress != null) {
                    progress.hideProgress();
                }
                CartView cartView = OtpPresenter.this.view;
                if (cartView != null) {
                    cartView.clearCart();
                }
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    BaseView progress = OtpPresenter.this.view;
                    if (progress != null) {
                        progress.hideProgress();
                    }
                    BusinessProfile parseChangeRequest = app.api.parser.ResponseParser.instance.parseChangeRequest(response);
                    if (parseChangeRequest != null) {
                        CartView cartView = OtpPresenter.this.view;
                        if (cartView != null) {
                            cartView.showCartDetail(parseChangeRequest);
                            return;
                        }
                        return;
                    }
                    CartView cartView = OtpPresenter.this.view;
                    if (cartView == null) {
                        return;
                    }
                    cartView.clearCart();
                    return;
                }
                BaseView progress = OtpPresenter.this.view;
                if (progress != null) {
                    progress.hideProgress();
                }
                CartView cartView = OtpPresenter.this.view;
                if (cartView == null) {
                    return;
                }
                cartView.clearCart();
            }
        }).postFormRequest("getPendingRequests", ApiUrls.apiGetUrl, map);
    }

    @Override
    public void checkPinCode(final Map<String, String> map) {
        BaseView baseView = view;
        if (baseView == null) {
            return;
        }
        // Same offline test as in getPendingRequests. With isNetworkConnected() false, !false is
        // true, true != true is false and the view is non-null, so the ternary yields true and the
        // toast is shown.
        if ((baseView == null || true != !baseView.isNetworkConnected()) ? false : true) {
            BaseView toastView = view;
            if (toastView != null) {
                toastView.showToast(R.string.txt_no_internet);
            }
        } else {
            // No progress indicator is shown for this check; results go only to showCartItem or
            // showCartError.
            new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onError(String tag, String error) {
                    CartView cartView = OtpPresenter.this.view;
                    if (cartView != null) {
                        cartView.showCartError(error);
                    }
                }

                @Override
                public void onSuccess(String tag, String response) {
                    if (StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                        // On a "2000" status the value from getDataString is passed to
                        // showCartItem as it is.
                        String dataString = ResponseParser.instance.getDataString(response);
                        CartView cartView = OtpPresenter.this.view;
                        if (cartView != null) {
                            cartView.showCartItem(dataString);
                            return;
                        }
                        return;
                    }
                    CartView cartView = OtpPresenter.this.view;
                    if (cartView != null) {
                        cartView.showCartError(ResponseParser.getResponseMessage(response));
                    }
                }
            }).postFormRequest("checkPinCodeService", ApiUrls.apiGetUrl, map);
        }
    }

    /**
     * Posts to apiPostUrl under the tag getOtpFromApi. Only a "2000" status reaches onCartLoaded;
     * anything else goes through showError with the server message.
     */
    @Override
    public void requestOtp(Context context, final Map<String, String> map) {
        if (isViewDetached()) {
            return;
        }
        BaseView baseView = view;
        boolean offline = (baseView == null || true != !baseView.isNetworkConnected()) ? false : true;
        // The view is read once here, and both the toast and the progress call use this one
        // reference.
        BaseView targetView = view;
        if (offline) {
            if (targetView != null) {
                targetView.showToast(R.string.txt_no_internet);
            }
            return;
        }
        if (targetView != null) {
            targetView.showProgress();
        }
        new ServiceRequestHandler(new ServiceInteractionListener() {
            @Override
            public void onError(String tag, String error) {
                OtpPresenter.this.showError(error);
            }

            @Override
            public void onSuccess(String tag, String response) {
                if (!StringsKt.equals("2000", ResponseParser.getStatusCode(response), true)) {
                    OtpPresenter.this.showError(ResponseParser.getResponseMessage(response));
                    return;
                }
                BaseView progress = OtpPresenter.this.view;
                if (progress != null) {
                    progress.hideProgress();
                }
                CartView cartView = OtpPresenter.this.view;
                if (cartView != null) {
                    cartView.onCartLoaded();
                }
            }
        }).postFormRequest("getOtpFromApi", ApiUrls.apiPostUrl, map);
    }
}
