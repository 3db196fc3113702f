/*
 * Robolectric tests fill the profile-completion form through its views and check what the form
 * shows and what the submission writes into the user record kept in the backend store. signedUp
 * seeds a logged-in user, type and choose set text fields and spinners, and camera with
 * takePicture registers a camera app and answers the form's capture request with a small JPEG.
 * Each test calls signedUp and AppHost.configure before launching the form, and camera must run
 * before an attach view is clicked so the capture intent finds a handler. The first test follows a
 * retailer from the form to the success screen, home and profile; the second checks refusals that
 * keep the form open.
 */
package com.ralrerix.auth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.home.sections.SectionType;
import standin.AppHost;
import standin.BackendTest;
import standin.Screens;

/**
 * Relies on the static backend and signIn that BackendTest provides to the helpers below.
 */
public class ProfileCompletionActivityTest extends BackendTest {

    /** A user who has signed up (shop name only) and is logged in. */
    private static Map<String, Object> signedUp(String mobile) {
        // This exact map is added to the users list, so the submission's writes show up in it and
        // the tests assert on the returned map after the form is sent.
        Map<String, Object> user = new LinkedHashMap<>();
        // The id is taken from the store's user counter and kept as a string, the same type signIn
        // receives.
        user.put("UserId", String.valueOf(backend.store.next("user")));
        user.put("MobileNo", mobile);
        user.put("EmailId", "");
        user.put("BusinessName", "Sen Medical Hall");
        user.put("FullName", "Sen Medical Hall");
        // Status "0" and an empty ApprovalStatus are the starting values; the second test checks
        // they survive a refused registration, while the first expects ApprovalStatus "P" after a
        // successful one.
        user.put("Status", "0");
        user.put("ActiveStatus", "N");
        user.put("ApprovalStatus", "");
        user.put("ReferralCode", "");
        backend.store.list("users").add(user);
        // Signs in as the new user so the form opens for this record.
        signIn((String) user.get("UserId"));
        return user;
    }

    /**
     * Sets the text directly rather than sending key events; EditText is a TextView, so the cast
     * covers input fields too.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Selects the first spinner item equal to item, or fails with an AssertionError when none
     * matches.
     */
    private static void choose(Activity a, int spinner, String item) throws Exception {
        AdapterView<?> s = a.findViewById(spinner);
        // Waits up to 10 seconds for more than one item, so an adapter holding only a single entry
        // still counts as not yet loaded.
        assertTrue(AppHost.waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() > 1, 10000));
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (item.equals(s.getAdapter().getItem(i))) {
                s.setSelection(i);
                // Calls AppHost.idle before returning so the tests' next step runs after the
                // selection has been handed to the form.
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** A device with a camera app, whose picture for the form's next capture is a small JPEG. */
    private static void camera() {
        // Turns on the camera feature and grants the camera and storage permissions before
        // registering the handler below.
        PackageManager pm = AppHost.app().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE so that a package-manager query for that
        // intent finds a camera app.
        shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
    }

    /** Takes the picture the form asked the camera for and hands it back. */
    private static void takePicture(Activity form) throws Exception {
        // Takes the activity the form most recently started for a result; it must be the capture
        // request, or the assertion below fails.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Rebuilds the target file from the URI's last path segment inside the app's external
        // Pictures folder, so this only matches when EXTRA_OUTPUT names a file directly in that
        // folder.
        File picture = new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream o = new FileOutputStream(picture)) {
            // Writes a 40 by 30 bitmap as JPEG at quality 90, giving the form a real image to
            // read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Reports RESULT_OK with null data, so the form has to read the picture from the output
        // URI it supplied.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void retailerRegistersWithLicenceGstAndDocuments() throws Exception {
        Map<String, Object> user = signedUp("9876500011");
        assertTrue(AppHost.configure());
        ProfileCompletionActivity form = (ProfileCompletionActivity) AppHost.launch(new Intent(AppHost.app(), ProfileCompletionActivity.class));
        // Choosing Retailer must show the drug-licence section at once.
        choose(form, R.id.spUserType, "Retailer");
        assertEquals(View.VISIBLE, form.findViewById(R.id.llDLSection).getVisibility());
        type(form, R.id.etBusinessName, "Sen Medical Hall");
        type(form, R.id.etAddress, "12 College Street");
        type(form, R.id.etLandMark, "Near the market");
        type(form, R.id.etCity, "New Delhi");
        choose(form, R.id.spStateList, "Delhi");
        type(form, R.id.etPin, "110001");
        // The pincode check runs asynchronously, so the test polls for the message instead of
        // reading it straight away.
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.tvPinMsg).getVisibility() == View.VISIBLE, 10000));
        assertEquals("We deliver to this pincode.", ((TextView) form.findViewById(R.id.tvPinMsg)).getText().toString());
        type(form, R.id.etPersonInName, "Amit Sen");
        type(form, R.id.etEmailAddress, "amit@senmedical.example");
        type(form, R.id.etContactNo, "9876500011");
        type(form, R.id.etDLNo, "DL-2024-5567");
        type(form, R.id.etDLDate, "01-04-2024");
        type(form, R.id.etDLExpDate, "31-03-2029");
        // A trade licence that runs out within the home's notice days.
        Date tlExpiry = new Date(System.currentTimeMillis() + 10 * 86400000L);
        ((RadioButton) form.findViewById(R.id.rbTlYes)).setChecked(true);
        // Licence expiry is 10 days ahead, which is 10 times 86,400,000 ms.
        type(form, R.id.etTLNo, "TL-2024-118");
        type(form, R.id.etTLDate, "10-02-2024");
        // Typed in dd-MM-yyyy like the other dates; home later shows the same date as dd MMM yyyy.
        type(form, R.id.etTLExpDate, new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(tlExpiry));
        // Must run before the attach click, since that click asks for the camera.
        camera();
        form.findViewById(R.id.llDLAttach).performClick();
        takePicture(form);
        ViewGroup dlImages = form.findViewById(R.id.hlImageList);
        assertTrue(AppHost.waitFor(() -> dlImages.getVisibility() == View.VISIBLE, 10000));

        ((RadioButton) form.findViewById(R.id.rbGstYes)).setChecked(true);
        // Checking rbGstYes is what reveals the GST section.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llGSTSection).getVisibility());
        type(form, R.id.etGST, "07ABCDE1010F1Z5");
        form.findViewById(R.id.tvGstVerify).performClick();
        // The lookup is asynchronous; llGstInfo appears only after it succeeds.
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.llGstInfo).getVisibility() == View.VISIBLE, 10000));
        // The trade name comes from the lookup's answer, not from the business name typed earlier.
        assertEquals("Trade Name : Kumar Medicals", ((TextView) form.findViewById(R.id.tvTradeName)).getText().toString());
        form.findViewById(R.id.llGSTAttach).performClick();
        takePicture(form);
        assertTrue(AppHost.waitFor(() -> form.findViewById(R.id.hlGSTImageList).getVisibility() == View.VISIBLE, 10000));
        choose(form, R.id.spRegSource, "RM");
        // Choosing RM as the source reveals the referrer spinner.
        assertEquals(View.VISIBLE, form.findViewById(R.id.spReferred).getVisibility());
        choose(form, R.id.spReferred, "Arjun Mehta");
        form.findViewById(R.id.btnApply).performClick();
        // Success finishes the form and starts RegistrationSuccessful.
        assertTrue(AppHost.waitFor(form::isFinishing, 10000));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RegistrationSuccessful.class.getName(), next.getComponent().getClassName());
        // The submission wrote these fields into the same map signedUp stored.
        assertEquals("P", user.get("ApprovalStatus"));
        assertEquals("2", user.get("BBGroupId"));
        assertEquals("110001", user.get("PinCode"));
        assertEquals("11", user.get("ReferrerRMId"));
        assertEquals("DL-2024-5567", user.get("DrugLicenseNo"));
        assertEquals("07ABCDE1010F1Z5", user.get("GSTNo"));
        // Both pictures went up and the registration lists them.
        String documents = String.valueOf(user.get("Documents"));
        // Counts ".jpg" by splitting; a value such as "[a.jpg, b.jpg]" gives "[a", ", b" and "]",
        // so 3 − 1 = 2, which needs text after the last ".jpg" because split drops trailing empty
        // strings.
        assertEquals(2, documents.split("\\.jpg").length - 1);
        // The session's user is checked as well, not just the store.
        assertEquals("Sen Medical Hall", app.session.SessionManager.INSTANCE.getUser().getBusinessName());

        // Opens the success screen from the intent the form started.
        Activity success = AppHost.launch(next);
        assertEquals("Registration successful", ((TextView) success.findViewById(R.id.tvHeaderTitle)).getText().toString());
        success.findViewById(R.id.btnContShopping).performClick();
        // Continue shopping only has to finish the success screen.
        assertTrue(success.isFinishing());

        // Home tells of the trade licence, not of the drug licence years ahead; the profile shows the dates as typed.
        Activity main = AppHost.launch(new Intent(AppHost.app(), MainActivity.class).putExtra("SPLASH_ACTIVITY", true));
        // Polls until home's first row is the document-expiry section.
        RecyclerView sections = main.findViewById(R.id.rvMain);
        assertTrue(AppHost.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0
                && sections.getAdapter().getItemViewType(0) == SectionType.SECTION_DOC_EXPIRY_INFO.getCode(), 10000));
        assertEquals("Your trade licence expires on " + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(tlExpiry)
                + ". Upload the renewed licence in time.", ((TextView) Screens.row(sections, 0).findViewById(R.id.tvMsg)).getText().toString());
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.profileLandingFragment);
        // Polls because the profile screen loads after the bottom-navigation switch.
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.tvDlExpDate) != null
                && "31-03-2029".contentEquals(((TextView) main.findViewById(R.id.tvDlExpDate)).getText()), 10000));
        // Both issue dates must match what was typed, in the same format.
        assertEquals("01-04-2024", ((TextView) main.findViewById(R.id.tvDlDate)).getText().toString());
        assertEquals("10-02-2024", ((TextView) main.findViewById(R.id.tvTlDate)).getText().toString());
    }

    /**
     * Each refusal is checked with the toast or field error it produces, and the form stays open
     * through all of them.
     */
    @Test
    public void incompleteFormsAndRefusedAnswersKeepTheFormOpen() throws Exception {
        Map<String, Object> user = signedUp("9876500022");
        assertTrue(AppHost.configure());
        ProfileCompletionActivity form = (ProfileCompletionActivity) AppHost.launch(new Intent(AppHost.app(), ProfileCompletionActivity.class));
        // Only waits for the adapter and ignores the result; the apply click that follows must be
        // refused either way.
        AppHost.waitFor(() -> ((AdapterView<?>) form.findViewById(R.id.spUserType)).getAdapter() != null, 10000);
        form.findViewById(R.id.btnApply).performClick();
        // With no user type chosen, apply shows the user-type hint as a toast.
        assertEquals(form.getString(R.string.hint_usertype), AppHost.lastToast());

        // A wholesaler picks its business type; "Wholesale" asks about a homeopathic licence.
        choose(form, R.id.spUserType, "Wholesaler");
        // Choosing Wholesaler reveals the sub-group spinner.
        assertEquals(View.VISIBLE, form.findViewById(R.id.spSubGrp).getVisibility());
        choose(form, R.id.spSubGrp, "Wholesale");
        // The Wholesale sub-group reveals the homeopathic question.
        assertEquals(View.VISIBLE, form.findViewById(R.id.llHomeoQuestion).getVisibility());
        type(form, R.id.etBusinessName, "");
        form.findViewById(R.id.btnApply).performClick();
        // An empty business name is reported on its TextInputLayout, not as a toast.
        assertEquals(form.getString(R.string.bsnss_name_error), String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.tilBusinessName)).getError()));

        // An unknown GSTIN is refused by the lookup.
        ((RadioButton) form.findViewById(R.id.rbGstYes)).setChecked(true);
        type(form, R.id.etGST, "27ZZZZZ9999Z1Z9");
        form.findViewById(R.id.tvGstVerify).performClick();
        // A GSTIN the lookup rejects gives a toast starting with "No GST registration was found".
        assertTrue(AppHost.waitFor(() -> String.valueOf(AppHost.lastToast()).startsWith("No GST registration was found"), 10000));
        // On refusal the GST details block stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.llGstInfo).getVisibility());

        // A pincode that is not served: the field says so and the registration is refused.
        type(form, R.id.etBusinessName, "Sen Wholesale");
        type(form, R.id.etAddress, "4 Dock Road");
        type(form, R.id.etLandMark, "Port gate");
        type(form, R.id.etCity, "Haldia");
        choose(form, R.id.spStateList, "West Bengal");
        type(form, R.id.etPin, "721999");
        com.google.android.material.textfield.TextInputLayout pin = form.findViewById(R.id.tilPin);
        // The error arrives asynchronously after the pincode check.
        assertTrue(AppHost.waitFor(() -> pin.getError() != null, 10000));
        assertEquals("We do not deliver to this pincode yet.", pin.getError().toString());
        type(form, R.id.etPersonInName, "Rina Sen");
        type(form, R.id.etEmailAddress, "rina@senwholesale.example");
        type(form, R.id.etContactNo, "9876500022");
        choose(form, R.id.spRegSource, "Online search");
        // Every other field is filled, so only the unserved pincode blocks the submission.
        form.findViewById(R.id.btnApply).performClick();
        // Apply repeats the pincode message as a toast.
        assertTrue(AppHost.waitFor(() -> "We do not deliver to this pincode yet.".equals(AppHost.lastToast()), 10000));
        assertTrue(!form.isFinishing());
        // The record keeps its signedUp values, showing nothing was written.
        assertEquals("0", user.get("Status"));
        assertEquals("", user.get("ApprovalStatus"));
    }
}
