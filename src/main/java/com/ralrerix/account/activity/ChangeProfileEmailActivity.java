/*
 * Runs a two-step email change for the logged-in user: the user types a new address and submits
 * it, then enters a verification code and submits again. The activity is the presenter's
 * SettingsView. The presenter reads the typed address through getSettingsValue and the trimmed
 * code through getSettingsKey, and it answers through callbacks such as onSettingsSaved,
 * showSettingsMessage and resetSettings. Most callbacks post their UI work to a main-thread
 * Handler and do nothing once the activity is finishing. The isCodeSent flag decides which step a
 * submit click runs, and editing the address drops the screen back to the first step.
 */
package com.ralrerix.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;

import kotlin.text.StringsKt;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.Map;
import java.util.Objects;

import app.account.EmailUpdatePresenter;
import app.account.HomeScreenView;
import app.analytics.FirebaseAnalyticsLogger;
import app.binding.ChangeProfileEmailBinding;
import app.callback4.Refreshable;
import app.feedback.ToastHelper;
import app.session.SessionManager;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.view.SettingsView;
import connectivity.NetworkUtils;

public final class ChangeProfileEmailActivity extends BaseActivity implements SettingsView {
    private ChangeProfileEmailBinding binding;

    /**
     * Passed as both the screen name and the screen class in the analytics call in onCreate.
     */
    private final String tag;
    /**
     * Created in onCreate only after the profile check passes, so it stays null when onCreate
     * finishes early; every use is null-guarded for that reason.
     */
    private HomeScreenView presenter;
    private String currentEmail;
    /**
     * False means a submit click runs the address step, true means it runs the code step. It is
     * set by showCodeEntryUi and cleared by resetVerificationFields.
     */
    private boolean isCodeSent;
    /**
     * Holds the trimmed text of the verification-code field, captured in onSubmitClicked during
     * the code step; getSettingsKey hands it to the presenter. It starts as the empty string.
     */
    private String newEmail;
    /**
     * Session user read in onCreate. A blank mobile number closes the screen, and its email
     * becomes currentEmail.
     */
    private OrderRecord userProfile;

    /**
     * Bound to the main looper, so presenter callbacks can post view changes from whatever thread
     * they arrive on.
     */
    private Handler handler;

    /**
     * Last trimmed address computed by updateSubmitState; the anonymous TextWatcher reads it
     * through getTrimmedEmail.
     */
    private String trimmedEmail;
    private final TextView.OnEditorActionListener editorActionListener;

    private final View.OnTouchListener touchListener;

    /**
     * The listeners are built once here, so setupViews attaches these same instances to the email
     * field.
     */
    public ChangeProfileEmailActivity() {
        tag = "ChangeProfileEmailActivity";
        newEmail = "";
        handler = new Handler(Looper.getMainLooper());
        trimmedEmail = "";
        editorActionListener = (v, actionId, event) -> onEditorAction(this, v, actionId, event);
        touchListener = (v, event) -> hideKeyboardOnTouch(this, v, event);
    }
    /**
     * Switches the window to resize mode when the email field is touched. Returning false leaves
     * the touch unconsumed, so the field still takes focus and places the cursor.
     */
    private static final boolean hideKeyboardOnTouch(ChangeProfileEmailActivity changeProfileEmailActivity, View v, MotionEvent event) {
        CommonUtils.setSoftInputAdjustResize(changeProfileEmailActivity);
        return false;
    }

    /**
     * Makes the binding's toolbar the action bar, turns on the up arrow (handled in
     * onSupportNavigateUp) and sets the title, null-checking each getSupportActionBar result.
     */
    private void setupActionBar() {
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        setSupportActionBar(changeProfileEmailBinding != null ? changeProfileEmailBinding.toolbar : null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setHomeButtonEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(getString(R.string.lbl_change_email));
    }

    /**
     * Wires the form; it relies on binding and currentEmail already being set, which onCreate does
     * before calling it.
     */
    private void setupViews() {
        TextView textView = null;
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null)
            textView = changeProfileEmailBinding.tvCurrentEmail;
        if (textView != null) {
            String str = getString(R.string.lbl_current_email);
            String email;
            if (AppUtils.hasValue(currentEmail)) {
                email = currentEmail;
            } else {
                email = "";
            }
            String replaceText = StringsKt.replace(str, "?", email, false);

            textView.setText(replaceText);
        }

        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            View view = changeProfileEmailBinding.btnSubmit;
            if (view != null)
                view.setOnClickListener(v -> onSubmitClicked(this, v));
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            TextView emailField = changeProfileEmailBinding.etEmail;
            if (emailField != null)
                emailField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Recomputes trimmedEmail and the button state from the final text after
                        // every edit.
                        ChangeProfileEmailActivity.refreshSubmitState(ChangeProfileEmailActivity.this);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // trimmedEmail still holds the value from the previous update, so this
                        // branch runs only when the field held non-blank text before this edit.
                        // Besides the extra state refresh, it rolls the screen back to the address
                        // step and hides the code field.
                        if (AppUtils.hasValue(ChangeProfileEmailActivity.getTrimmedEmail(ChangeProfileEmailActivity.this))) {
                            ChangeProfileEmailActivity.refreshSubmitState(ChangeProfileEmailActivity.this);
                            ChangeProfileEmailActivity.resetVerificationUi(ChangeProfileEmailActivity.this);
                        }
                    }
                });
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            TextView emailField = changeProfileEmailBinding.etEmail;
            if (emailField != null)
                emailField.setOnTouchListener(touchListener);
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            TextView emailField = changeProfileEmailBinding.etEmail;
            if (emailField != null)
                emailField.setOnEditorActionListener(editorActionListener);
        }
        // Initial pass with the field empty: updateSubmitState then leaves the button in whatever
        // state the layout gives it.
        updateSubmitState();
    }

    /**
     * The first click (isCodeSent false) only calls openPanel, and the presenter later reads the
     * address through getSettingsValue. In the code step, the trimmed code is stored in newEmail
     * before openSection is called.
     */
    private static final void onSubmitClicked(ChangeProfileEmailActivity changeProfileEmailActivity, View view) {
        if (!changeProfileEmailActivity.isCodeSent) {
            HomeScreenView homeScreenView = changeProfileEmailActivity.presenter;
            if (homeScreenView != null)
                homeScreenView.openPanel(changeProfileEmailActivity);
            return;
        }
        Editable text;
        ChangeProfileEmailBinding changeProfileEmailBinding = changeProfileEmailActivity.binding;
        AppCompatEditText appCompatEditText;
        if (changeProfileEmailBinding != null) {
            appCompatEditText = changeProfileEmailBinding.etVerificationCode;
            if (appCompatEditText != null) {
                text = appCompatEditText.getText();
            } else {
                text = null;
            }
        } else {
            text = null;
        }
        // trim leading and trailing whitespace
        String valueOf = String.valueOf(text);
        // Two-pointer trim. i moves forward over chars with code at or below 32 until one is kept,
        // then length moves back from the end. For " 12 \n", i=1 and length=2, so subSequence(1,3)
        // gives "12". An all-blank string leaves i past length and yields "".
        int length = valueOf.length() - 1;
        int i = 0;
        boolean startFound = false;
        while (i <= length) {
            boolean match;
            if (Integer.compare(valueOf.charAt(!startFound ? i : length), 32) <= 0) {
                match = true;
            } else {
                match = false;
            }
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (!match) {
                break;
            } else {
                length--;
            }
        }
        // The address itself is not captured here; getSettingsValue reads it from the email field
        // when asked.
        changeProfileEmailActivity.newEmail = valueOf.subSequence(i, length + 1).toString();
        HomeScreenView homeScreenView = changeProfileEmailActivity.presenter;
        if (homeScreenView != null)
            homeScreenView.openSection(changeProfileEmailActivity);
    }

    /**
     * Treats the keyboard's search or done action, or an Enter key-down, as a submit click, but
     * only while the button is enabled. It returns true for those so the keyboard does not handle
     * them further, and false for any other action.
     */
    private static final boolean onEditorAction(ChangeProfileEmailActivity changeProfileEmailActivity, TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            ChangeProfileEmailBinding changeProfileEmailBinding = changeProfileEmailActivity.binding;
            if (changeProfileEmailBinding != null) {
                View view = changeProfileEmailBinding.btnSubmit;
                if (view != null && view.isEnabled())
                    view.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * The address is read again from the email field at this point and returned under "EMAIL" with
     * result code 111.
     */
    private static final void finishWithEmail(ChangeProfileEmailActivity changeProfileEmailActivity) {
        Intent intent = new Intent();
        intent.putExtra("EMAIL", changeProfileEmailActivity.getSettingsValue());
        changeProfileEmailActivity.setResult(111, intent);
        changeProfileEmailActivity.finish();
    }

    /**
     * Hides only the spinner; the submit button that showLoading made invisible comes back through
     * showCodeEntryUi or showSubmitButton.
     */
    private static final void hideProgress(ChangeProfileEmailActivity changeProfileEmailActivity) {
        ChangeProfileEmailBinding changeProfileEmailBinding = changeProfileEmailActivity.binding;
        if (changeProfileEmailBinding == null)
            return;
        View view = changeProfileEmailBinding.progressBar;
        if (view == null)
            return;
        view.setVisibility(View.GONE);
    }

    private static final void displayToast(ChangeProfileEmailActivity changeProfileEmailActivity, String message) {
        ToastHelper.showCenterToastShort(changeProfileEmailActivity, message);
    }

    /**
     * Moves to the code step. It shows the button with the verify label, reveals the code field
     * and sets pan mode. Setting isCodeSent last sends the next click to openSection.
     */
    private static final void showCodeEntryUi(ChangeProfileEmailActivity changeProfileEmailActivity) {
        View view;
        TextView textView;
        ChangeProfileEmailBinding changeProfileEmailBinding = changeProfileEmailActivity.binding;
        if (changeProfileEmailBinding != null) {
            view = changeProfileEmailBinding.btnSubmit;
        } else {
            view = null;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        changeProfileEmailBinding = changeProfileEmailActivity.binding;
        if (changeProfileEmailBinding != null) {
            textView = changeProfileEmailBinding.btnSubmit;
        } else {
            textView = null;
        }
        if (textView != null) {
            textView.setText(changeProfileEmailActivity.getString(R.string.lbl_verify));
        }
        changeProfileEmailBinding = changeProfileEmailActivity.binding;
        if (changeProfileEmailBinding != null) {
            view = changeProfileEmailBinding.etVerificationCode;
        } else {
            view = null;
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        CommonUtils.setSoftInputAdjustPan(changeProfileEmailActivity);
        changeProfileEmailActivity.isCodeSent = true;
    }

    /**
     * These static forwarders let the anonymous TextWatcher in setupViews reach the activity's
     * private state and methods.
     */
    public static final String getTrimmedEmail(ChangeProfileEmailActivity changeProfileEmailActivity) {
        return changeProfileEmailActivity.trimmedEmail;
    }

    public static final void refreshSubmitState(ChangeProfileEmailActivity changeProfileEmailActivity) {
        changeProfileEmailActivity.updateSubmitState();
    }

    public static final void resetVerificationUi(ChangeProfileEmailActivity changeProfileEmailActivity) {
        changeProfileEmailActivity.resetVerificationFields();
    }

    /**
     * Restores the button hidden by showLoading without touching its label or isCodeSent.
     */
    private static final void showSubmitButton(ChangeProfileEmailActivity changeProfileEmailActivity) {
        ChangeProfileEmailBinding changeProfileEmailBinding = changeProfileEmailActivity.binding;
        View view;
        if (changeProfileEmailBinding != null) {
            view = changeProfileEmailBinding.btnSubmit;
        } else {
            view = null;
        }
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The isFinishing check happens when posting; the posted work runs later on the main thread.
     */
    @Override // app.view.SettingsView
    public void onSettingsSaved() {
        if (!isFinishing())
            handler.post(() -> showCodeEntryUi(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = ChangeProfileEmailBinding.inflate(getLayoutInflater());
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        View rootLayout;
        if (changeProfileEmailBinding != null)
            rootLayout = changeProfileEmailBinding.getRoot();
        else
            rootLayout = null;
        setContentView(rootLayout);
        FirebaseAnalyticsLogger.shared.logScreenView(this, tag, tag);
        // Without a user that has a mobile number, the activity finishes at once with presenter
        // still null and no listeners wired.
        userProfile = SessionManager.INSTANCE.getUser();
        OrderRecord orderRecord = userProfile;
        if (orderRecord != null) {
            String mobileNumber = null;
            if (orderRecord != null) {
                mobileNumber = orderRecord.getMobileNo();
            }
            if (!AppUtils.isBlankValue(mobileNumber)) {
                orderRecord = userProfile;
                // May be null; updateSubmitState compares with Objects.equals, which accepts null
                // on either side.
                currentEmail = orderRecord != null ? orderRecord.getEmailId() : null;
                presenter = new EmailUpdatePresenter(this);
                setupActionBar();
                setupViews();
                return;
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Calls refresh on the presenter, through its Refreshable type, before the base teardown;
        // skipped when onCreate finished early.
        Refreshable refreshable = presenter;
        if (refreshable != null)
            refreshable.refresh();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pan mode is restored on every resume; touching the email field switches it to resize
        // mode.
        CommonUtils.setSoftInputAdjustPan(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the same back handling as the system back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Trims the email field into trimmedEmail. A non-empty result enables the button only for a
     * valid address unlike currentEmail, and a blank field leaves the button as it was.
     */
    private void updateSubmitState() {
        Editable text;
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        AppCompatEditText appCompatEditText;
        if (changeProfileEmailBinding != null) {
            appCompatEditText = changeProfileEmailBinding.etEmail;
            if (appCompatEditText != null) {
                text = appCompatEditText.getText();
            } else {
                text = null;
            }
        } else {
            text = null;
        }
        // trim leading and trailing whitespace
        String valueOf = String.valueOf(text);
        int length = valueOf.length() - 1;
        int i = 0;
        boolean z = false;
        while (i <= length) {
            boolean match;
            if (Integer.compare(valueOf.charAt(!z ? i : length), 32) <= 0) {
                match = true;
            } else {
                match = false;
            }
            if (!z) {
                if (!match) {
                    z = true;
                } else {
                    i++;
                }
            } else if (!match) {
                break;
            } else {
                length--;
            }
        }
        trimmedEmail = valueOf.subSequence(i, length + 1).toString();
        // z is reused: here true means the trimmed text is empty; further down it means the button
        // should be enabled.
        if (trimmedEmail.length() != 0) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            // submit is allowed only for a valid address that differs from the current one
            boolean isDifferentEmail = !Objects.equals(trimmedEmail, currentEmail);
            changeProfileEmailBinding = binding;
            View view = null;
            if (AppUtils.isValidEmail(trimmedEmail) && isDifferentEmail) {
                z = true;
            } else {
                z = false;
            }
            if (changeProfileEmailBinding != null) {
                view = changeProfileEmailBinding.btnSubmit;
            } else {
                view = null;
            }
            if (view != null) {
                view.setEnabled(z);
            }
            changeProfileEmailBinding = binding;
            if (changeProfileEmailBinding == null) {
                view = null;
            } else {
                view = changeProfileEmailBinding.btnSubmit;
            }
            if (view != null) {
                view.setClickable(z);
            }
            if (!isDifferentEmail) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_use_different_email));
            }
        }
    }

    /**
     * Returns the screen to the address step. It clears isCodeSent, relabels the button proceed,
     * and empties, re-hints and hides the code field, so a code for a new address is typed from
     * scratch.
     */
    private void resetVerificationFields() {
        isCodeSent = false;
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        TextView submitButton = null;
        TextView codeField = null;
        if (changeProfileEmailBinding != null) {
            submitButton = changeProfileEmailBinding.btnSubmit;
        }
        if (submitButton != null) {
            submitButton.setText(getString(R.string.lbl_proceed));
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            AppCompatEditText appCompatEditText = changeProfileEmailBinding.etVerificationCode;
            if (appCompatEditText != null) {
                Editable code = appCompatEditText.getText();
                if (code != null)
                    code.clear();
            }
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            codeField = changeProfileEmailBinding.etVerificationCode;
        }
        if (codeField != null) {
            codeField.setHint(getString(R.string.hint_enter_verification_code));
        }
        changeProfileEmailBinding = binding;
        View view = changeProfileEmailBinding == null ? null : changeProfileEmailBinding.etVerificationCode;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override // app.view.SettingsView
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Uses the same trim as the other two, but returns as soon as the last kept char is found.
     * This is the address the presenter and finishWithEmail read.
     */
    @Override // app.view.SettingsView
    public String getSettingsValue() {
        Editable text;
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        AppCompatEditText appCompatEditText;
        if (changeProfileEmailBinding != null) {
            appCompatEditText = changeProfileEmailBinding.etEmail;
            if (appCompatEditText != null) {
                text = appCompatEditText.getText();
            } else {
                text = null;
            }
        } else {
            text = null;
        }
        // trim leading and trailing whitespace
        String valueOf = String.valueOf(text);
        int length = valueOf.length() - 1;
        int i = 0;
        boolean startFound = false;
        while (i <= length) {
            boolean match;
            if (Integer.compare(valueOf.charAt(!startFound ? i : length), 32) <= 0) {
                match = true;
            } else {
                match = false;
            }
            if (!startFound) {
                if (!match) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (!match) {
                return valueOf.subSequence(i, length + 1).toString();
            } else {
                length--;
            }
        }
        return valueOf.subSequence(i, length + 1).toString();
    }

    @Override // app.view.SettingsView
    public void showError(String message) {
        if (!isFinishing()) {
            handler.post(() -> displayToast(this, message));
        }
    }

    @Override // app.view.SettingsView
    public void showToast(int messageResId) {
        if (!isFinishing()) {
            // Resolves the string here and goes through showError, so both paths share the
            // finishing check and the main-thread toast.
            showError(getString(messageResId));
        }
    }

    @Override // app.view.SettingsView
    public void resetSettings() {
        if (!isFinishing()) {
            handler.post(() -> finishWithEmail(this));
        }
    }

    @Override // app.view.SettingsView
    public void hideLoading() {
        if (!isFinishing()) {
            handler.post(() -> hideProgress(this));
        }
    }

    @Override // app.view.SettingsView
    public void showLoading() {
        ChangeProfileEmailBinding changeProfileEmailBinding = binding;
        View submitButton = null;
        View progressBar = null;
        if (changeProfileEmailBinding != null) {
            submitButton = changeProfileEmailBinding.btnSubmit;
        }
        if (submitButton != null) {
            submitButton.setVisibility(View.INVISIBLE);
        }
        changeProfileEmailBinding = binding;
        if (changeProfileEmailBinding != null) {
            progressBar = changeProfileEmailBinding.progressBar;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override // app.view.SettingsView
    public String getSettingsKey() {
        return this.newEmail;
    }

    @Override // app.view.SettingsView
    public void showSettingsMessage(String message) {
        if (!isFinishing()) {
            handler.post(() -> ChangeProfileEmailActivity.showSubmitButton(this));
            showError(message);
        }
    }

    // The rest of BaseView, each the plain form of a member above.
    @Override public void showProgress() { showLoading(); }
    @Override public void hideProgress() { hideLoading(); }
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    @Override public void showMessage(int messageResId) { showToast(messageResId); }
    @Override public void showMessageResId(int messageResId) { showToast(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }
}
