package registration;

import android.content.Context;

/**
 * Login and sign-up by mobile number or email, with password or OTP, for LoginSignUpActivity
 * (its view is app.ui.contract.PaymentScreen).
 */
public interface RegistrationPresenter {
    void login(Context context);

    void verifyOtp();

    void resendOtp(Context context);

    void destroy();
}
