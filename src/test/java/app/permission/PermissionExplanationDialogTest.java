/*
 * Shows the permission explanation dialog for the camera with request code 1004. It checks that an
 * earlier denial switches the dialog from Continue to Settings, appends the settings hint to the
 * message, and hands the request code back to the listener's onSettings.
 */
package app.permission;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralrerix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionExplanationDialogTest {

    /**
     * JUnit builds a new test instance per method, so each test gets its own started Activity to
     * host the dialog.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * setPermissionInfo runs before show(), so the message and button visibility are set when the
     * views are read.
     */
    private PermissionExplanationDialog show(int requestCode, boolean deniedEarlier) {
        PermissionExplanationDialog dialog = new PermissionExplanationDialog(activity);
        dialog.setPermissionInfo(R.drawable.vg_photo_camera_white_48px, R.string.lbl_camera_permission_explanation,
                requestCode, deniedEarlier);
        dialog.show();
        return dialog;
    }

    @Test
    public void afterADenialItOffersSettingsAndAddsTheHintForThatPermission() {
        PermissionExplanationDialog dialog = show(1004, true);
        String expected = activity.getString(R.string.lbl_camera_permission_explanation)
                + activity.getString(R.string.lbl_camera_permission_explanation_settings);
        // The message is the plain explanation followed directly by the settings hint, with
        // nothing in between.
        assertEquals(expected, ((TextView) dialog.findViewById(R.id.tvExplanationContent)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnContinue).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnSettings).getVisibility());

        // A one-element array lets the anonymous listener write the code it receives.
        int[] settingsCode = {0};
        dialog.setListener(new PermissionExplanationDialog.Listener() {
            @Override public void onNotNow() { }
            @Override public void onContinue() { }
            @Override public void onSettings(int permissionType) { settingsCode[0] = permissionType; }
        });
        dialog.findViewById(R.id.btnSettings).performClick();
        // The Settings click passes the same request code, 1004, that setPermissionInfo was given.
        assertEquals(1004, settingsCode[0]);
    }

    @Test
    public void firstAskShowsContinueAndThePlainMessage() {
        PermissionExplanationDialog dialog = show(1004, false);
        assertEquals(activity.getString(R.string.lbl_camera_permission_explanation),
                ((TextView) dialog.findViewById(R.id.tvExplanationContent)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnContinue).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnSettings).getVisibility());
    }
}
