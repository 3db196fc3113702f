/*
 * Runs the email-update prompt for signed-in user 103. The prompt helper signs in, launches
 * HomeEmailUpdateActivity, types an address and taps continue. A new address makes the code field
 * appear and the backend store an OTP under "103/EmailId". The test enters that code, and the
 * screen must finish with result 111 and the address in both the result and the user record. An
 * address already used by another account gets no OTP and keeps the screen open.
 */
package com.ralrerix.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralrerix.R;

import org.junit.Test;

import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

public class HomeEmailUpdateActivityTest extends BackendTest {

    private static Activity prompt(String email) throws Exception {
        signIn("103");
        Activity activity = AppHost.launch(new Intent(AppHost.app(), HomeEmailUpdateActivity.class));
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        activity.findViewById(R.id.btnContinue).performClick();
        return activity;
    }

    @Test
    public void aNewEmailIsVerifiedWithTheCodeSentToIt() throws Exception {
        Activity activity = prompt("kiran.rao@raohealth.example");
        EditText code = activity.findViewById(R.id.etCode);
        assertTrue(AppHost.waitFor(() -> code.getVisibility() == View.VISIBLE, 5000));
        // The sent code is read back from the backend's profileOtps map, keyed by user id and
        // field name.
        Map<?, ?> sent = (Map<?, ?>) backend.store.map("profileOtps").get("103/EmailId");
        code.setText((String) sent.get("Otp"));
        activity.findViewById(R.id.btnContinue).performClick();

        assertTrue(AppHost.waitFor(activity::isFinishing, 5000));
        assertEquals(111, shadowOf(activity).getResultCode());
        assertEquals("kiran.rao@raohealth.example", shadowOf(activity).getResultIntent().getStringExtra("EMAIL"));
        assertEquals("kiran.rao@raohealth.example", backend.store.find("users", "UserId", "103").get("EmailId"));
    }

    @Test
    public void anEmailOfAnotherAccountGetsNoCode() throws Exception {
        Activity activity = prompt("ravi@kumarmedicals.example");
        View submit = activity.findViewById(R.id.btnContinue);
        // The refusal brings the button back for another address.
        assertTrue(AppHost.waitFor(() -> submit.getVisibility() == View.VISIBLE, 5000));
        // The code field stays gone and no OTP key exists for 103, so no code was issued.
        assertEquals(View.GONE, activity.findViewById(R.id.etCode).getVisibility());
        assertFalse(backend.store.map("profileOtps").containsKey("103/EmailId"));
        assertFalse(activity.isFinishing());
    }
}
