package com.ralrerix.auth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrerix.R;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.AppHost;
import standin.BackendTest;

public class ProfileCompletionActivityTest extends BackendTest {

    /** A user who has signed up (shop name only) and is logged in. */
    private static Map<String, Object> signedUp(String mobile) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("UserId", String.valueOf(backend.store.next("user")));
        user.put("MobileNo", mobile);
        user.put("EmailId", "");
        user.put("BusinessName", "Sen Medical Hall");
        user.put("FullName", "Sen Medical Hall");
        user.put("Status", "0");
        user.put("ActiveStatus", "N");
        user.put("ApprovalStatus", "");
        user.put("ReferralCode", "");
        backend.store.list("users").add(user);
        AppHost.signIn(user);
        return user;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void choose(Activity a, int spinner, String item) throws Exception {
        AdapterView<?> s = a.findViewById(spinner);
        assertTrue(AppHost.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (item.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void retailerRegistersWithLicenceGstAndDocuments() throws Exception {
        Map<String, Object> user = signedUp("9876500011");
        assertTrue(AppHost.configure());
        ProfileCompletionActivity form = (ProfileCompletionActivity) AppHost.launch(new Intent(AppHost.app(), ProfileCompletionActivity.class));
        choose(form, R.id.spUserType, "Hospital");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llDLSection).getVisibility());
        type(form, R.id.etBusinessName, "Sen Medical Hall");
        type(form, R.id.etAddress, "12 College Street");
        type(form, R.id.etLandMark, "Near the market");
        type(form, R.id.etCity, "New Delhi");
        choose(form, R.id.spStateList, "Delhi");
        type(form, R.id.etPin, "110001");
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.tvPinMsg).getVisibility() == View.VISIBLE, 10000));
        assertEquals("We deliver to this pincode.", ((TextView) form.findViewById(R.id.tvPinMsg)).getText().toString());
        type(form, R.id.etPersonInName, "Amit Sen");
        type(form, R.id.etEmailAddress, "amit@senmedical.example");
        type(form, R.id.etContactNo, "9876500011");
        type(form, R.id.etDLNo, "DL-2024-5567");
        type(form, R.id.etDLDate, "01-04-2024");
        type(form, R.id.etDLExpDate, "31-03-2029");
        ((RadioButton) form.findViewById(R.id.rbGstNo)).setChecked(true);
        choose(form, R.id.spRegSource, "RM");
        assertEquals(View.VISIBLE, form.findViewById(R.id.spReferred).getVisibility());
        choose(form, R.id.spReferred, "Arjun Mehta");
        form.findViewById(R.id.btnApply).performClick();
        assertTrue(AppHost.waitFor(form::isFinishing, 10000));
        assertEquals("RegistrationSuccessful", shadowOf(form).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("P", user.get("ApprovalStatus"));
        assertEquals("2", user.get("BBGroupId"));
        assertEquals("110001", user.get("PinCode"));
        assertEquals("11", user.get("ReferrerRMId"));
        assertEquals("DL-2024-5567", user.get("DrugLicenseNo"));
    }
}
