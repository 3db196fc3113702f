/*
 * Walks the forgot-password flow from the login screen for a user added to the backend's users
 * list. The reset is submitted by mobile number, and the forgot screen's result is handed back to
 * login with receiveResult. The backend writes the new password into the same user map, so the
 * test reads it from there and logs in with it, expecting ChangePasswordActivity next. A second
 * test checks that a malformed id gets a field error and an unknown email a toast, with the screen
 * kept open.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralrerix.R;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

public class ForgotPasswordActivityTest extends BackendTest {

    /**
     * Each call takes a fresh id from the store's user counter and appends the user, so repeated
     * calls add separate accounts. The returned map is the very object the backend later updates.
     */
    private static Map<String, Object> user(String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("UserId", String.valueOf(backend.store.next("user")));
        user.put("MobileNo", mobile);
        user.put("EmailId", mobile + "@shop.example");
        user.put("Password", "old@pass1");
        user.put("Status", "1");
        user.put("ActiveStatus", "Y");
        user.put("ApprovalStatus", "A");
        user.put("BusinessName", "Forgetful Pharmacy");
        user.put("ReferralCode", "REF" + mobile);
        backend.store.list("users").add(user);
        return user;
    }

    @Test
    public void resetPasswordThenLoginLeadsToChangePassword() throws Exception {
        Map<String, Object> user = user("9812300001");
        LoginSignUpActivity login = (LoginSignUpActivity) AppHost.launch(new Intent(AppHost.app(), LoginSignUpActivity.class));
        login.findViewById(R.id.tvForgotPassword).performClick();
        // The forgot screen is started for a result; the captured intent is launched directly so
        // that same request can be answered later.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppHost.launch(asked.intent);
        ((EditText) forgot.findViewById(R.id.etEmail)).setText("9812300001");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(forgot::isFinishing, 10000));
        assertEquals(124, shadowOf(forgot).getResultCode());
        // The reset replaced the password in the stored user map, so reading it here gives the
        // value to log in with.
        String newPassword = String.valueOf(user.get("Password"));
        assertNotEquals("old@pass1", newPassword);

        // receiveResult passes the forgot screen's code and result intent to login, as a return
        // from that screen would.
        shadowOf(login).receiveResult(asked.intent, 124, shadowOf(forgot).getResultIntent());
        ((EditText) login.findViewById(R.id.etPhoneNumber)).setText("9812300001");
        ((EditText) login.findViewById(R.id.etPassword)).setText(newPassword);
        login.findViewById(R.id.btnLoginSignUp).performClick();
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        // The class is compared by its name string; logging in with a reset password must lead to
        // the change-password screen.
        assertEquals("com.ralrerix.account.activity.ChangePasswordActivity", next.getComponent().getClassName());
    }

    @Test
    public void badOrUnknownIdIsNotReset() throws Exception {
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) AppHost.launch(new Intent(AppHost.app(), ForgotPasswordActivity.class));
        EditText id = forgot.findViewById(R.id.etEmail);
        // The five-digit id must be rejected on the field itself, with an error set.
        id.setText("12345");
        forgot.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(id.getError());
        id.setText("nobody@shop.example");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // A well-formed email with no matching user must get the not-found message as a toast.
        assertTrue(AppHost.waitFor(() -> "No account was found for this email or mobile number.".equals(AppHost.lastToast()), 10000));
        assertFalse(forgot.isFinishing());
    }
}
