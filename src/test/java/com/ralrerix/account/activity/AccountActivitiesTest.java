/*
 * Drives the account screens with Robolectric against the backend store inherited from
 * BackendTest, and checks both what each screen shows and what it writes into the store's rows.
 * Before a test touches a user, it calls user(id), which copies that row into saved the first
 * time. After the test, putUsersBack writes each copy back into the live row, so the next test
 * sees the rows as they were. Screens open directly through AppHost.launch, or from an action link
 * followed with AppHost.follow. Asynchronous work is awaited with AppHost.waitFor polls capped by
 * a timeout, or with AppHost.settle pauses.
 */
package com.ralrerix.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.report.activity.ReportActivitiesTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.navigation2.ActionUrlNavigator;
import app.state.BusinessProfile;
import app.user.api.UserApi;
import backend.Store;
import standin.AppHost;
import standin.BackendTest;

/** The account screens of the profile tab for the stand-in's users; what a test changes is put back after it. */
public class AccountActivitiesTest extends BackendTest {

    /**
     * Maps a user id to a copy of that user's row as it was before the test changed it;
     * computeIfAbsent keeps only the first copy, so a later user(id) call in the same test cannot
     * replace it with a row that has already changed.
     */
    private final Map<String, Map<String, Object>> saved = new HashMap<>();

    private Map<String, Object> user(String id) {
        // The returned map is the store's own row, so assertions on it see what the screens wrote;
        // the id must exist, because a null row would make the HashMap copy below throw a
        // NullPointerException.
        Map<String, Object> user = backend.store.find("users", "UserId", id);
        saved.computeIfAbsent(id, k -> new HashMap<>(user));
        return user;
    }

    @Before
    public void setUp() throws Exception {
        // Every test fails at once if configuring the app host reports false, instead of driving
        // screens on an unconfigured app.
        assertTrue(AppHost.configure());
    }

    @After
    public void putUsersBack() {
        // Runs for each user the test touched, whether the test passed or failed.
        for (Map.Entry<String, Map<String, Object>> e : saved.entrySet()) {
            Map<String, Object> user = backend.store.find("users", "UserId", e.getKey());
            // The row is cleared and refilled in place rather than replaced, because the store and
            // the earlier user() callers hold this very map; clearing also drops keys the test
            // added, such as the CR fields of a change request or Docs.
            user.clear();
            user.putAll(e.getValue());
        }
    }

    /**
     * findViewById takes its type from the return, so this yields a TextView; EditText extends
     * TextView, so the helper serves both labels and input fields.
     */
    private static TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void referAndEarnShowsTheBannerAndSharesTheCode() throws Exception {
        // Called only for its snapshot, so user 101 is restored even though the return value goes
        // unused.
        user("101");
        signIn("101");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is reached the way a link opens it: the navigator starts the activity from a
        // bare caller, and AppHost.follow(null) returns the activity that was started.
        new ActionUrlNavigator().navigateToActionUrl(caller, "https://www.shop.example/refer");
        Activity screen = AppHost.follow(null);
        assertTrue(screen instanceof ReferNEarnActivity);
        // The progress image is hidden once the banner load finishes, so the banner is checked
        // only after that.
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.pbImage).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivReferBanner).getVisibility());

        assertEquals("REF101", text(screen, R.id.tvShareCode).getText().toString());
        text(screen, R.id.tvShareCode).performClick();
        // Tapping the code starts a chooser; the share intent, with the code in its text, is
        // wrapped inside it as EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("REF101"));
    }

    @Test
    public void passwordChangedAfterAnOtp() throws Exception {
        Map<String, Object> user = user("103");
        signIn("103");
        // The OTP is filed in passwordOtps under this device id, which is where the test reads it
        // back to type it in.
        Settings.Secure.putString(AppHost.app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-103");
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangePasswordActivity.class));
        // Choosing the OTP option makes Generate request a code, and the OTP section appears only
        // after the request succeeds.
        screen.findViewById(R.id.rbOtp).performClick();
        screen.findViewById(R.id.btnGenerate).performClick();
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.llSetOtp).getVisibility() == View.VISIBLE, 5000));

        text(screen, R.id.etOtp).setText(Store.text(backend.store.map("passwordOtps").get("device-103")));
        text(screen, R.id.passwordEdiText).setText("Newpass@1");
        text(screen, R.id.confPasswordEdiText).setText("Newpass@1");
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("Newpass@1", user.get("Password"));
    }

    @Test
    public void passwordChangedOnlyWithTheRightOldPassword() throws Exception {
        Map<String, Object> user = user("103");
        signIn("103");
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangePasswordActivity.class));
        // An old password that does not match the row's current one.
        text(screen, R.id.oldPasswordEdiText).setText("retail@124");
        text(screen, R.id.passwordEdiText).setText("Newpass@1");
        text(screen, R.id.confPasswordEdiText).setText("Newpass@1");
        screen.findViewById(R.id.submitBtn).performClick();
        // The wrong old password is refused with a toast; the screen stays open and the row keeps
        // its password.
        assertTrue(AppHost.waitFor(() -> "The old password or OTP is incorrect.".equals(ReportActivitiesTest.toastText()), 5000));
        assertFalse(screen.isFinishing());
        assertEquals("retail@123", user.get("Password"));

        // The same screen is reused: the new and confirm fields still hold their text, so only the
        // old password is retyped.
        text(screen, R.id.oldPasswordEdiText).setText("retail@123");
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("Newpass@1", user.get("Password"));
    }

    @Test
    public void mobileNumberChangedByOtpAndHandedBack() throws Exception {
        Map<String, Object> user = user("103");
        signIn("103");
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangeMobileNumberActivity.class));
        text(screen, R.id.etPhoneNumber).setText("9876500103");
        screen.findViewById(R.id.btnContinue).performClick();
        // A profile OTP is filed in profileOtps under userId/field, here MobileNo; the entry
        // appearing shows that the request went out.
        assertTrue(AppHost.waitFor(() -> backend.store.map("profileOtps").containsKey("103/MobileNo"), 5000));
        String otp = Store.text(((Map<?, ?>) backend.store.map("profileOtps").get("103/MobileNo")).get("Otp"));
        // Gives the OTP dialog fragment time to be added before it is looked up by tag.
        AppHost.settle(200);
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("AutoOtpVerifyDialogFragment");
        TextView pin = dialog.getView().findViewById(R.id.pinView);
        // A code that always differs from the real one: if the OTP is 000000, 111111 is typed,
        // otherwise 000000.
        pin.setText(otp.equals("000000") ? "111111" : "000000");
        dialog.getView().findViewById(R.id.btnVerifyOtp).performClick();
        assertTrue(AppHost.waitFor(() -> "The OTP you entered is incorrect.".equals(ReportActivitiesTest.toastText()), 5000));
        assertFalse(screen.isFinishing());
        assertEquals("9845000103", user.get("MobileNo"));

        // The same dialog is reused with the right code.
        pin.setText(otp);
        dialog.getView().findViewById(R.id.btnVerifyOtp).performClick();

        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        ShadowActivity shadow = shadowOf(screen);
        // The screen hands the new number back with result code 111 in the MOBILE_NUMBER extra,
        // and the row's MobileNo changes too.
        assertEquals(111, shadow.getResultCode());
        assertEquals("9876500103", shadow.getResultIntent().getStringExtra("MOBILE_NUMBER"));
        assertEquals("9876500103", user.get("MobileNo"));
    }

    @Test
    public void mobileFieldTakesAKeyboardNextAndDisablesContinueForAnInvalidNumber() throws Exception {
        user("103");
        signIn("103");
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangeMobileNumberActivity.class));
        // The Next action is sent while the field is still empty.
        text(screen, R.id.etPhoneNumber).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        text(screen, R.id.etPhoneNumber).setText("9876500103");
        // Both numbers have ten digits and differ only in the first, so that digit alone decides
        // whether Continue is enabled; the button follows the text as it changes, with no click
        // needed.
        assertTrue(screen.findViewById(R.id.btnContinue).isEnabled());
        text(screen, R.id.etPhoneNumber).setText("5876500103");
        assertFalse(screen.findViewById(R.id.btnContinue).isEnabled());
    }

    @Test
    public void emailChangedByOtpAndHandedBack() throws Exception {
        Map<String, Object> user = user("103");
        signIn("103");
        Activity screen = AppHost.launch(new Intent(AppHost.app(), ChangeProfileEmailActivity.class));
        text(screen, R.id.etEmail).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        text(screen, R.id.etEmail).setText("kiran.rao@raohealth.example");
        screen.findViewById(R.id.btnContinue).performClick();
        assertTrue(AppHost.waitFor(() -> backend.store.map("profileOtps").containsKey("103/EmailId"), 5000));
        // Lets the screen switch to its code step before the code field is filled.
        AppHost.settle(200);
        text(screen, R.id.etCode).setText(Store.text(((Map<?, ?>) backend.store.map("profileOtps").get("103/EmailId")).get("Otp")));
        // The same Continue button submits the code in this second step.
        screen.findViewById(R.id.btnContinue).performClick();

        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("kiran.rao@raohealth.example", shadowOf(screen).getResultIntent().getStringExtra("EMAIL"));
        assertEquals("kiran.rao@raohealth.example", user.get("EmailId"));
    }

    private Activity openEditProfile(String userId) throws Exception {
        // The edit screen takes the profile as the profileInfo extra, so the profile is first
        // fetched through UserApi.
        signIn(userId);
        // A one-element array lets the callback store the profile and the polling lambda read it,
        // which a reassigned local variable would not allow.
        BusinessProfile[] profile = new BusinessProfile[1];
        new UserApi().fetchUserInfo(AppHost.app(), new UserApi.UserInfoCallback() {
            @Override
            public void onSuccess(BusinessProfile p) {
                profile[0] = p;
            }

            // A failed fetch leaves the array empty, and that shows up as the wait below timing
            // out.
            @Override
            public void onError() {
            }
        });
        assertTrue(AppHost.waitFor(() -> profile[0] != null, 5000));
        Activity screen = AppHost.launch(new Intent(AppHost.app(), EditProfileActivity.class).putExtra("profileInfo", profile[0]));
        // The form counts as filled once the city field shows the city on file.
        assertTrue(AppHost.waitFor(() -> "New Delhi".contentEquals(text(screen, R.id.etCity).getText()), 5000));
        // Lets the form's remaining pending work run before a test edits it.
        AppHost.settle(500);
        return screen;
    }

    @Test
    public void profileChangeRequestedWithOnlyTheChangedField() throws Exception {
        Map<String, Object> user = user("101");
        Activity screen = openEditProfile("101");
        text(screen, R.id.etCity).setText("Gurugram");
        screen.findViewById(R.id.btnRequest).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        // The change reaches the row as a CR field awaiting approval, here CRCity, while the
        // approved City stays as it was; no CRFullName appears for the untouched name.
        assertEquals("Gurugram", user.get("CRCity"));
        assertEquals(null, user.get("CRFullName"));
        assertEquals("New Delhi", user.get("City"));
    }

    @Test
    public void anUnchangedProfileSendsNothing() throws Exception {
        Map<String, Object> user = user("101");
        Activity screen = openEditProfile("101");
        // With nothing edited, the request is refused on the screen with the update_info_msg
        // toast, no CR field is written and the screen stays open.
        screen.findViewById(R.id.btnRequest).performClick();
        AppHost.settle(500);
        assertEquals(screen.getString(R.string.update_info_msg), ReportActivitiesTest.toastText());
        assertEquals(null, user.get("CRCity"));
        assertFalse(screen.isFinishing());
    }

    /** A small PDF the user picks in the file picker that the screen opened for its result. */
    private static void pickPdf(Activity screen) throws Exception {
        AppHost.installProviders();
        // The FileProvider keeps the folders of the first app it served; each test has its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A few bytes with a PDF header in the cache folder; the file provider's paths must cover
        // this folder, or getUriForFile throws.
        File pdf = new File(AppHost.app().getCacheDir(), "licence.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 licence".getBytes(StandardCharsets.US_ASCII));
        // The authority must match the one the app's FileProvider declares, or getUriForFile
        // throws.
        Uri picked = FileProvider.getUriForFile(AppHost.app(), "com.ralrerix.fileprovider", pdf);
        // The screen must already have started the picker for a result, or there is no intent
        // here; the picker's request comes back with RESULT_OK and the picked URI as its data, as
        // if the user had chosen the file.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Reports a camera and grants camera and storage permissions up front, for the tests that go
     * through the attach options.
     */
    private static void grantCameraAndStorage() {
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The business details form as its link opens it, filled from the details on file. */
    private static Activity openBusinessDetails() throws Exception {
        // A bare activity acts as the caller the navigator starts the form from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionUrlNavigator().navigateToActionUrl(caller, "https://www.shop.example/upload_business_docs");
        Activity screen = AppHost.follow(null);
        assertTrue(screen instanceof UpdateBusinessProfileActivity);
        // A second for the form to fill from the details on file before a test edits it.
        AppHost.settle(1000);
        return screen;
    }

    @Test
    public void gstDetailsSentWithTheirUploadedCertificate() throws Exception {
        Map<String, Object> user = user("101");
        signIn("101");
        grantCameraAndStorage();
        Activity screen = openBusinessDetails();

        // Tapping the attach row opens a dialog of sources; item 1, the second, starts the file
        // picker for a result, which pickPdf answers.
        screen.findViewById(R.id.llGSTAttach).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = source.getListView();
        // performItemClick needs a row view, so the adapter builds one for position 1.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        pickPdf(screen);
        RecyclerView picked = screen.findViewById(R.id.hlGSTImageList);
        assertTrue(AppHost.waitFor(() -> picked.getAdapter() != null && picked.getAdapter().getItemCount() == 1, 5000));

        text(screen, R.id.etGstNo).setText("07ABCDE101F2Z4");
        // The date is typed day-month-year and reaches the row as year-month-day: the same three
        // parts, reordered, with the dashes kept.
        text(screen, R.id.etGSTDate).setText("01-04-2024");
        screen.findViewById(R.id.tvUpdate).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        assertEquals("Your business details have been sent for approval", ReportActivitiesTest.toastText());
        assertEquals("07ABCDE101F2Z4", user.get("CRGSTNo"));
        assertEquals("2024-04-01", user.get("CRGSTDate"));
        // Docs maps each section to its list of uploaded files, and the first entry of the GST
        // list ends with the picked file's name.
        assertTrue(((List<?>) ((Map<?, ?>) user.get("Docs")).get("GST")).get(0).toString().endsWith("licence.pdf"));
    }

    /** A PDF picked from the files for the section whose attach row is tapped, shown in that section's list. */
    private static void attachPdf(Activity screen, int attachRow, int list) throws Exception {
        screen.findViewById(attachRow).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        pickPdf(screen);
        RecyclerView picked = screen.findViewById(list);
        // Waits for exactly one item, so the section's list must start empty.
        assertTrue(AppHost.waitFor(() -> picked.getAdapter() != null && picked.getAdapter().getItemCount() == 1, 5000));
    }

    /** Trade- and drug-licence dates sent for approval reopen as typed; an expiry typed as the one on file is no change. */
    @Test
    public void licenceDatesSentReopenAsTyped() throws Exception {
        Map<String, Object> user = user("101");
        signIn("101");
        grantCameraAndStorage();
        Activity screen = openBusinessDetails();
        text(screen, R.id.etTLNo).setText("TL-2024-118");
        text(screen, R.id.etTLDate).setText("10-02-2024");
        text(screen, R.id.etTLExpDate).setText("09-02-2029");
        attachPdf(screen, R.id.llTLAttach, R.id.hlTLImageList);
        text(screen, R.id.etDlNo).setText("DL-101-R");
        text(screen, R.id.etDLDate).setText("05-05-2024");
        // The drug-licence expiry is typed as the date already on file.
        text(screen, R.id.etDLExpDate).setText("01-01-2030");
        attachPdf(screen, R.id.llDLAttach, R.id.hlDLImageList);
        screen.findViewById(R.id.tvUpdate).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        // An expiry equal to the one on file counts as no change, so no CRDLExpDate is written.
        assertEquals(null, user.get("CRDLExpDate"));

        // A fresh form opened by the same link shows the dates sent for approval in the
        // day-month-year form they were typed in.
        Activity reopened = openBusinessDetails();
        assertEquals("10-02-2024", text(reopened, R.id.etTLDate).getText().toString());
        assertEquals("09-02-2029", text(reopened, R.id.etTLExpDate).getText().toString());
        assertEquals("05-05-2024", text(reopened, R.id.etDLDate).getText().toString());
    }

    /** A trade licence with only its number typed is not sent: its issue date is asked for. */
    @Test
    public void aPartlyFilledLicenceIsNotSent() throws Exception {
        Map<String, Object> user = user("101");
        signIn("101");
        Activity screen = openBusinessDetails();
        text(screen, R.id.etTLNo).setText("TL-2024-118");
        screen.findViewById(R.id.tvUpdate).performClick();
        AppHost.settle(1000);
        assertFalse(screen.isFinishing());
        // The missing issue date is reported on its TextInputLayout; String.valueOf turns a
        // missing error into the text null, so the comparison fails instead of throwing.
        assertEquals(screen.getString(R.string.enter_tl_date), String.valueOf(((TextInputLayout) screen.findViewById(R.id.tilTLDate)).getError()));
        assertEquals(null, user.get("CRTradeLicenseNo"));
    }

    @Test
    public void pendingDocumentsUploadedAfterTheCommentsAndTheDocumentsOnFile() throws Exception {
        Map<String, Object> user = user("105");
        signIn("105");
        grantCameraAndStorage();
        // The documents already on file for user 105, counted before the screen opens; the
        // screen's list must show exactly that many.
        int onFile = backend.store.where("businessDocs", "UserId", "105").size();
        Activity screen = AppHost.launch(new Intent(AppHost.app(), UploadDocumentActivity.class));
        RecyclerView docs = screen.findViewById(R.id.hlUploadedImg);
        assertTrue(AppHost.waitFor(() -> docs.getAdapter() != null && docs.getAdapter().getItemCount() == onFile, 5000));
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.ivViewComment).getVisibility() == View.VISIBLE, 5000));

        screen.findViewById(R.id.ivViewComment).performClick();
        // The comments icon starts the comments screen, which follow(screen) returns.
        Activity comments = AppHost.follow(screen);
        assertTrue(comments instanceof CommentsActivity);
        ListView list = comments.findViewById(R.id.lvComment);
        assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
        // Of the two comments, position 1 is the user's own: its user-text block is visible and
        // shows the comment sent with the registration.
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llUserText).getVisibility());
        assertEquals("Registration submitted.", ((TextView) mine.findViewById(R.id.tvUserText)).getText().toString());
        // Closing the comments returns to the upload screen for the rest of the test.
        comments.finish();

        screen.findViewById(R.id.tvChooseFile).performClick();
        pickPdf(screen);
        text(screen, R.id.etComment).setText("The clearer GST certificate");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(screen::isFinishing, 5000));
        List<Map<String, Object>> now = backend.store.where("businessDocs", "UserId", "105");
        // Submitting adds one document to those on file and appends the typed comment as the
        // user's latest approval history entry.
        assertEquals(onFile + 1, now.size());
        List<Map<String, Object>> history = backend.store.where("approvalHistory", "UserId", "105");
        assertEquals("The clearer GST certificate", history.get(history.size() - 1).get("UpdatedComment"));
    }
}
