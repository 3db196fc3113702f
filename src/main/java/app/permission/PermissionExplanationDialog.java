/*
 * Shows a full-screen, untitled dialog with a transparent window that explains why a permission is
 * needed and offers Not now, Continue or Settings. The caller passes the icon, message, request
 * code and earlier-denial flag through setPermissionInfo before the dialog is created, because
 * onCreate calls initViews, which is the only caller of updateContent. Values set after that are
 * not shown unless initViews runs again. Button clicks read the listener at click time, so
 * setListener may be called at any point; a dialog without a listener ignores clicks.
 */
package app.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.LogUtil;

import com.ralrerix.R;

import java.util.Objects;

public final class PermissionExplanationDialog extends Dialog {

    /**
     * onSettings receives the request code stored by setPermissionInfo, so the receiver can tell
     * which permission the Settings button is for.
     */
    public interface Listener {
        void onNotNow();

        void onContinue();

        void onSettings(int permissionType);
    }

    private final Context context;
    private int iconResId;
    /**
     * Stays 0 until setPermissionInfo runs, and getString on resource id 0 throws, so the info
     * must be set before the dialog is created.
     */
    private int messageResId;
    private int requestCode;
    private boolean isDeniedEarlier;
    private Listener listener;

    private ImageView iconView;
    private TextView contentView;
    private TextView continueButton;
    private TextView notNowButton;
    private TextView settingsButton;

    public PermissionExplanationDialog(Context context) {
        super(context);
        Objects.requireNonNull(context);
        this.context = context;
    }

    /**
     * Each click helper checks for a null listener and then does nothing, so tapping before
     * setListener has no effect.
     */
    private static final void onNotNowClicked(PermissionExplanationDialog dialog, View view) {
        Listener listener = dialog.listener;
        if (listener != null) listener.onNotNow();
    }

    private static final void onContinueClicked(PermissionExplanationDialog dialog, View view) {
        Listener listener = dialog.listener;
        if (listener != null) listener.onContinue();
    }

    private static final void onSettingsClicked(PermissionExplanationDialog dialog, View view) {
        Listener listener = dialog.listener;
        if (listener != null) listener.onSettings(dialog.requestCode);
    }

    /**
     * Chooses the buttons and text from isDeniedEarlier. If true, Continue is hidden and Settings
     * is shown. If false, Continue is shown.
     */
    private final void updateContent() {
        if (isDeniedEarlier) {
            TextView continueButton = this.continueButton;
            // The non-denied branch never touches the
            // Settings button, so it keeps its layout visibility.
            if (continueButton != null) continueButton.setVisibility(View.GONE);

            TextView settingsButton = this.settingsButton;
            if (settingsButton != null) settingsButton.setVisibility(View.VISIBLE);
        } else {
            TextView continueButton = this.continueButton;
            if (continueButton != null) continueButton.setVisibility(View.VISIBLE);
        }

        // The base text always comes from messageResId. It is extended only when the permission
        // was denied earlier.
        String message = context != null ? context.getString(messageResId) : null;

        if (isDeniedEarlier) {
            // Append a hint on enabling the permission from the app settings
            switch (requestCode) {
                // For example, requestCode 1006 with isDeniedEarlier true gives the base message
                // immediately followed by the location settings hint, with no separator added. Any
                // code other than 1006, 1003 or 1004 leaves the base message unchanged.
                case 1006:
                    String locationSettings = context != null ?
                            context.getString(R.string.lbl_location_permission_explanation_settings) :
                            null;
                    message = message + locationSettings;
                    break;

                case 1003:
                    String storageSettings = context != null ?
                            context.getString(R.string.lbl_storage_permission_explanation_settings) :
                            null;
                    message = message + storageSettings;
                    break;

                case 1004:
                    String cameraSettings = context != null ?
                            context.getString(R.string.lbl_camera_permission_explanation_settings) :
                            null;
                    message = message + cameraSettings;
                    break;
            }
        }

        if (contentView != null) contentView.setText(message);
        if (iconView != null) iconView.setImageResource(iconResId);
    }

    /**
     * findViewById returns null if no content view is set yet, and the null checks here and in
     * updateContent then leave the dialog empty instead of failing.
     */
    public final void initViews() {
        iconView = findViewById(R.id.ivIcon);
        contentView = findViewById(R.id.tvExplanationContent);
        continueButton = findViewById(R.id.btnContinue);
        notNowButton = findViewById(R.id.btnNotNow);
        settingsButton = findViewById(R.id.btnSettings);

        if (notNowButton != null) {
            notNowButton.setOnClickListener(vi -> {
                onNotNowClicked(this, vi);
            });
        }

        if (continueButton != null) {
            continueButton.setOnClickListener(vi -> {
                onContinueClicked(this, vi);
            });
        }

        if (settingsButton != null) {
            settingsButton.setOnClickListener(v -> {
                onSettingsClicked(this, v);
            });
        }

        // Content is applied last, after all views are found, because updateContent writes to
        // those fields.
        updateContent();
    }

    public final void setPermissionInfo(int iconResId, int messageResId, int requestCode, boolean isDeniedEarlier) {
        this.iconResId = iconResId;
        this.messageResId = messageResId;
        this.requestCode = requestCode;
        this.isDeniedEarlier = isDeniedEarlier;

        // Both values are logged at error level on every call, whether or not the dialog is later
        // shown.
        LogUtil.logError("PermissionExplanationDialog#IsPermissionDeniedEarlier" + isDeniedEarlier);
        LogUtil.logError("PermissionExplanationDialog#PermissionType" + requestCode);
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            // A transparent window background lets the inflated layout alone define the visible
            // shape.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (getWindow() != null) {
            // MATCH_PARENT in both directions makes the dialog window cover the whole screen.
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // The layout must be set before initViews, because initViews looks up views in it by id.
        setContentView(R.layout.permission_explnation_dialog);
        initViews();
    }
}
