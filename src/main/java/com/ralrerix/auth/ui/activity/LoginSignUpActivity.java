/*
 * Runs the phone login and sign-up screen and serves as the view for RegistrationPresenter. The
 * login button passes the activity to presenter.login. The presenter then reads the mobile,
 * password, shop name, OTP and flags through the interface getters, and drives the UI through
 * callbacks such as hideLoader, which opens the OTP dialog, and bindPaymentInfo, which saves the
 * session and routes the user. onCreate builds the presenter and the GoogleApiClient before
 * setupViews, because setupViews immediately requests a phone-number hint through that client. The
 * same setup also starts a video list that is reloaded from the language picker. Callbacks that
 * touch views post their work to mainHandler, so it runs on the main thread whichever thread calls
 * them.
 */
package com.ralrerix.auth.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.analytics.FirebaseAnalyticsLogger;
import app.user.api.UserApi;
import api.VideoFetcher;
import com.google.android.gms.auth.api.Auth;
import app.binding.ActivityLoginSignupBinding;
import config.ConfigStore;
import app.ui.contract.PaymentScreen;
import app.event.LoginService;
import app.feedback.ToastHelper;
import app.model2.OrderAddress;
import app.navigation2.CartNavigator;
import app.otp.OtpVerifyDialog;
import app.prefs.PreferenceManager2;
import registration.RegistrationPresenter;
import registration.RegistrationPresenterImpl;
import app.session.SessionManager;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import app.state.OrderRecord;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DrawableFactory;
import app.util.LogUtil;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralrerix.R;
import com.ralrerix.account.activity.ChangePasswordActivity;
import com.ralrerix.base.location_selection.activity.PincodeSelectionActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.base.ui.activity.ForgotPasswordActivity;
import com.ralrerix.base.ui.activity.FullscreenYoutubeActivity;
import com.ralrerix.home.activity.UnderMaintenanceActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import com.squareup.picasso.Picasso;

import connectivity.NetworkUtils;
import webengage.WebEngageEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.Task;

/**
 * The GoogleApiClient callbacks are needed because enableAutoManage in onCreate takes this
 * activity as its failure listener.
 */
public final class LoginSignUpActivity extends BaseActivity implements PaymentScreen, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds the single instance of the nested Companion class, which has no members.
     */
    public static final Companion Companion = new Companion();

    /**
     * Read from the ON_BOARDING_ACTIVITY extra in onCreate. When it is true, back goes to pincode
     * selection and a login that gets routed opens MainActivity. Each path clears it after use, so
     * the extra navigation happens once.
     */
    private boolean onBoardingContinue;
    private GoogleApiClient googleApiClient;
    private RegistrationPresenter presenter;
    private final String TAG = "LoginSignUpActivity";
    private static final int REQUEST_CREDENTIAL_HINT = 1000;
    /**
     * Holds the code entered in the OTP dialog, returned to the presenter by getSessionToken. It
     * is reset to empty on resend.
     */
    private String otp = "";
    /**
     * Set by setButtonEnabled and read back by isOffline.
     */
    private boolean otpVerified;
    private ActivityLoginSignupBinding binding;
    private OtpVerifyDialog otpDialog;
    private @NonNull
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned by isLoading. It starts true, follows the radio group, and is forced to false by
     * finishScreen.
     */
    private boolean newUserSelected = true;
    /**
     * Registered as a field so registration happens during construction. It handles the same
     * result shapes as onActivityResult: RESULT_OK carries a Credential, and result code 124
     * carries the change-password redirect flag.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result == null) return;
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        // Without an intent, neither branch can read extras, so a result with no data is ignored.
        if (data == null) return;
        if (resultCode == Activity.RESULT_OK) {
            Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (cred != null && binding != null && binding.mobileInput != null) {
                binding.mobileInput.setText(AppUtils.formatPhoneNumber(cred.getId()));
            }
            // Runs even when no credential came back, and receives null when the binding or field
            // is missing.
            CommonUtils.moveCursorToEnd(binding != null ? binding.mobileInput : null);
        } else if (resultCode == 124) {
            // Set here and checked after login in handleUserRedirect, which then opens
            // ChangePasswordActivity.
            this.redirectToChangePassword = data.getBooleanExtra("REDIRECT_TO_CHANG_PASS_AFTER_LOGIN", false);
        }
    });
    /**
     * Only set from result code 124 of the forgot-password screen, read through onActivityResult
     * or the launcher.
     */
    private boolean redirectToChangePassword;
    private static final int REQUEST_FORGOT_PASSWORD = 1001;

    /**
     * The array order defines the indices used by selectedLanguageIndex. Index 0, English, is the
     * default shown in the picker and matches the first fetchVideos("en").
     */
    private String[] languageNames = {"English", "Hindi", "Bengali"};
    /**
     * Maps each display name to the code passed to fetchVideos. It is filled in setupViews, where
     * put simply replaces existing keys.
     */
    private Map<String, String> languageCodes = new LinkedHashMap<>();
    private int selectedLanguageIndex;
    private AlertDialog languageDialog;
    /**
     * Kept as the string "1" or "0" from optInCheck. It is returned by getTransactionId and
     * compared with "1" when tracking a business user.
     */
    private String optInFlag = "1";

    /**
     * performClick keeps click semantics for accessibility. Switching to adjust-resize lets the
     * keyboard shrink the layout while typing, and onResume sets adjust-pan back. Returning false
     * lets the touch still reach the field for focus and cursor placement.
     */
    private final View.OnTouchListener touchListener = (view, event) -> {
        if (view != null) {
            view.performClick();
        }

        CommonUtils.setSoftInputAdjustResize(this);
        return false;
    };
    private final TextView.OnEditorActionListener editorActionListener = (view, actionId, event) -> {
        // Fires on the Search or Done IME action, or on an Enter key-down, by clicking the login
        // button so the same network check and presenter call run. It returns true to consume the
        // event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (binding != null && binding.loginButton != null) {
                binding.loginButton.performClick();
            }
            return true;
        }
        return false;
    };

    /**
     * Every view access is guarded by null checks on the binding and the field, so a layout
     * without a given view skips that step.
     */
    private void setupViews() {

        if (binding != null && binding.mobileInput != null) {
            binding.mobileInput.setOnTouchListener(touchListener);
        }
        if (binding != null && binding.passwordInput != null) {
            binding.passwordInput.setOnTouchListener(touchListener);
        }
        if (binding != null && binding.onlyRetailerMsgText != null) {
            binding.onlyRetailerMsgText.setText(AppUtils.toSpanned(getString(R.string.lbl_new_existing)));
        }
        if (binding != null && binding.forgotPasswordText != null) {
            binding.forgotPasswordText.setText(AppUtils.toSpanned(getString(R.string.forgot_password_txt)));
        }

        if (binding != null && binding.forgotPasswordText != null) {
            binding.forgotPasswordText.setOnClickListener(v -> {
                openForgotPassword();
            });
        }

        if (binding != null && binding.loginViaOtpCheck != null) {
            // Checking OTP login hides the password field and relabels the button "continue".
            // Unchecking restores the password field and the login label.
            binding.loginViaOtpCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (binding != null && binding.passwordLayout != null) {
                        binding.passwordLayout.setVisibility(View.GONE);
                    }
                    if (binding != null && binding.loginButton != null) {
                        binding.loginButton.setText(getString(R.string.lbl_continue));
                    }
                } else {
                    if (binding != null && binding.passwordLayout != null) {
                        binding.passwordLayout.setVisibility(View.VISIBLE);
                    }
                    if (binding != null && binding.loginButton != null) {
                        binding.loginButton.setText(getString(R.string.login_txt));
                    }
                }
            });
        }


        if (binding != null && binding.optInCheck != null) {
            binding.optInCheck.setOnCheckedChangeListener((compoundButton, isOptIn) -> {
                // Stored as the flag string, not a boolean, because getTransactionId returns it as
                // a String.
                optInFlag = isOptIn ? "1" : "0";
            });
        }

        if (binding != null && binding.backButton != null) {
            binding.backButton.setOnClickListener(v -> {
                // Mirrors onBackPressed: during onboarding it opens pincode selection once before
                // finishing.
                if (onBoardingContinue) {
                    openPincodeSelection();
                    onBoardingContinue = false;
                }
                finish();
            });
        }

        if (binding != null && binding.loginButton != null) {
            binding.loginButton.setOnClickListener(v -> {

                // Network is checked before the presenter is called. Offline, only a bottom toast
                // is shown and no request starts.
                if (NetworkUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                    if (presenter != null) {
                        presenter.login(this);
                    }
                } else
                    ToastHelper.showBottomToast(LoginSignUpActivity.this, getString(R.string.txt_no_internet));
            });
        }

        // Chosen once at setup from the checkbox state at that moment. In OTP mode the mobile
        // field gets the submit action; otherwise the password field does. Toggling the checkbox
        // later does not move the listener.
        if (isCancelled()) {
            if (binding != null && binding.mobileInput != null) {
                binding.mobileInput.setOnEditorActionListener(editorActionListener);
            }
        } else {
            if (binding != null && binding.passwordInput != null) {
                binding.passwordInput.setOnEditorActionListener(editorActionListener);
            }
        }

        // The config value "intro_popup" wins when it has a value. Otherwise the bundled
        // lbl_pop_msg string is shown.
        String popUpMsg = ConfigStore.getValue(this, "intro_popup");
        if (AppUtils.hasValue(popUpMsg)) {
            if (binding != null && binding.introMessageText != null)
                binding.introMessageText.setText(AppUtils.toSpannedWithHandler(ConfigStore.getValue(this, "intro_popup")));
        } else {
            if (binding != null && binding.introMessageText != null)
                binding.introMessageText.setText(AppUtils.toSpannedWithHandler(getString(R.string.lbl_pop_msg)));
        }


        if (binding != null && binding.userTypeGroup != null) {
            binding.userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Note: checkedId is the RadioButton selected
                    newUserSelected = (checkedId == R.id.rbOldUser) ? true : false;
                    setLoginMode(newUserSelected);
                }
            });
        }

        // Needs googleApiClient, which onCreate builds before calling setupViews.
        requestPhoneHint();

        // Initialize language codes map
        languageCodes.put("English", "en");
        languageCodes.put("Hindi", "hi");
        languageCodes.put("Bengali", "bn");

        if (binding != null && binding.languageText != null) {
            binding.languageText.setOnClickListener(v -> {
                showLanguageDialog();
            });
        }

        // The first load uses "en", matching the default selectedLanguageIndex of 0.
        fetchVideos("en");
    }

    /**
     * Picking an entry stores its index, so reopening preselects it. It also updates the label,
     * reloads videos for the mapped code, and closes the dialog through languageDialog, which
     * holds the dialog returned by show(). Cancel only closes the dialog.
     */
    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginSignUpActivity.this);
        builder.setTitle(getString(R.string.lbl_language_tile));
        builder.setSingleChoiceItems(languageNames, selectedLanguageIndex, (dialogInterface, which) -> {
            selectedLanguageIndex = which;

            LogUtil.logError("language => " + languageNames[which]);
            if (binding != null && binding.languageText != null)
                binding.languageText.setText(languageNames[which]);

            String selectedCode = languageCodes.get(languageNames[which]);
            // Names without a mapped code change the label but leave the current videos in place.
            if (AppUtils.hasValue(selectedCode)) fetchVideos(selectedCode);

            languageDialog.dismiss();// Close the dialog

        });
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.create();
        builder.setCancelable(true);
        languageDialog = builder.show();
    }


    /**
     * An empty list returns early and keeps any rows already shown. Otherwise the container is
     * cleared and one row is inflated per item, in list order.
     */
    private void populateVideos(@NonNull List<OrderAddress> list) {
        if (list.isEmpty()) return;

        if (binding != null && binding.videoContainer != null && binding.videoContainer.getChildCount() > 0) {
            binding.videoContainer.removeAllViews();
        }

        LayoutInflater inflater = getLayoutInflater();
        int count = 0;
        for (OrderAddress item : list) {
            View layout = inflater.inflate(R.layout.video_item, null, false);
            TextView textView = layout.findViewById(R.id.tvTitle);
            textView.setTag(item);

            ImageView imageView = layout.findViewById(R.id.ivBanner);
            TextView descView = layout.findViewById(R.id.tvDesc);
            View divider = layout.findViewById(R.id.dividerV);
            count++;
            // count only equals list.size() on the final item. With 3 items, rows 1 and 2 keep
            // their divider and row 3 hides it.
            if (count == list.size()) divider.setVisibility(View.GONE);
            else divider.setVisibility(View.VISIBLE);

            LogUtil.logError("Video Title " + item.getEmail() + " image " + item.getCity());
            textView.setText(item.getEmail());
            descView.setText(AppUtils.toSpanned(item.getAddress()));

            (AppUtils.isGifUrl(item.getCity())
                    ? Picasso.get().load(item.getCity()).placeholder(DrawableFactory.createRectDrawable())
                    : Picasso.get().load(R.drawable.icon_no_image)).into(imageView);


            imageView.setOnClickListener(v -> {
                String videoUrl = item.getMobile();
                Uri uri = Uri.parse(videoUrl);
                // The video id is the last path segment of getMobile(). For example, a path ending
                // "/embed/xyz" gives "xyz". Without a segment the tap does nothing.
                String videoId = uri.getLastPathSegment();

                if (!AppUtils.hasValue(videoId)) return;

                Intent intent = new Intent(LoginSignUpActivity.this, FullscreenYoutubeActivity.class);
                intent.putExtra("videoCode", videoId);

                startActivity(intent);
            });

            if (binding != null && binding.videoContainer != null) binding.videoContainer.addView(layout);
        }
    }

    /**
     * Starts an SMS Retriever session for the OTP message. Success and failure are only logged by
     * the two listener classes. hideLoader calls this just before it shows the OTP dialog.
     */
    private void startSmsRetriever() {
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new SmsSuccessListener());

        task.addOnFailureListener(new SmsFailureListener());
    }

    /**
     * Each call creates a new VideoFetcher. The loaded list is handed to populateVideos through
     * mainHandler, so the container is changed on the main thread.
     */
    private void fetchVideos(String languageCode) {
        new VideoFetcher().fetchVideos(this, languageCode, new VideoFetcher.VideoCallback() {
            @Override
            public void onVideosLoaded(ArrayList<OrderAddress> videos) {
                mainHandler.post(() -> {
                    LogUtil.logError("getVideosFromResponse " + videos.size());
                    populateVideos(videos);
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores adjust-pan, which touchListener switches to adjust-resize, then logs the screen
        // view with TAG as both name and class.
        CommonUtils.setSoftInputAdjustPan(this);
        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, so the onboarding redirect also applies here.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void setTitle(String msg) {
        mainHandler.post(() -> {
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setupViews, so the back button and routing see the flag from the start.
        onBoardingContinue = getIntent().getBooleanExtra("ON_BOARDING_ACTIVITY", false);

        LogUtil.logError("isOnBoardingContinue: " + onBoardingContinue);

        presenter = new RegistrationPresenterImpl(this);
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        // Only the Credentials API is added, for the hint picker.
        googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).enableAutoManage(this, this).addApi(Auth.CREDENTIALS_API).build();
        binding = ActivityLoginSignupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    /**
     * The connection callbacks are empty. requestPhoneHint asks for the picker intent during
     * onCreate without waiting for onConnected.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy.
        if (presenter != null) presenter.destroy();

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The hint picker returns a Credential whose id is the chosen phone number. It is
        // formatted into the mobile field with the cursor moved to the end.
        if (requestCode == REQUEST_CREDENTIAL_HINT) {
            if (resultCode == Activity.RESULT_OK) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                if (cred != null && binding != null && binding.mobileInput != null) {
                    binding.mobileInput.setText(AppUtils.formatPhoneNumber(cred.getId()));
                }
                CommonUtils.moveCursorToEnd(binding != null ? binding.mobileInput : null);
            }
        } else if (requestCode == REQUEST_FORGOT_PASSWORD) {
            // The forgot-password screen reports result code 124 with a flag, stored so that a
            // later login opens the change-password screen.
            if (resultCode == 124) {
                redirectToChangePassword = data.getBooleanExtra("REDIRECT_TO_CHANG_PASS_AFTER_LOGIN", false);
            }
        }
    }

    private void openPincodeSelection() {
        Intent intent = new Intent(LoginSignUpActivity.this, PincodeSelectionActivity.class);
        // Passes the onboarding flag on so the pincode screen continues the same flow.
        intent.putExtra("ON_BOARDING_ACTIVITY", true);
        startActivity(intent);
    }


    private void requestPhoneHint() {
        // Requests a phone-number hint, with a cancel button, and sends it with
        // REQUEST_CREDENTIAL_HINT so onActivityResult can match the result. A SendIntentException
        // is only printed, and the mobile field stays as typed.
        HintRequest hintRequest = new HintRequest.Builder().setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build()).setPhoneNumberIdentifierSupported(true).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), REQUEST_CREDENTIAL_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValid() {
        // Valid here means only that a network connection is available.
        return NetworkUtils.isNetworkAvailable(LoginSignUpActivity.this);
    }

    @Override
    public void showRetry() {
        // Has an effect only while an OTP dialog exists.
        if (otpDialog != null) {
            otpDialog.showProgress();
        }

    }

    @Override
    public String getMerchantName() {
        // Returns the trimmed mobile field text. The OTP dialog is created for this number, and
        // finishScreen writes it back into the field.
        String mobileNumber = String.valueOf(binding != null && binding.mobileInput != null ? binding.mobileInput.getText() : null).trim();
        return mobileNumber;
    }

    @Override
    public String getPaymentUrl() {
        // Returns the trimmed password field text.
        String password = String.valueOf(binding != null && binding.passwordInput != null ? binding.passwordInput.getText() : null).trim();
        return password;
    }

    @Override
    public void bindPaymentInfo(OrderRecord user) {
        LoginSignUpActivity ctx = LoginSignUpActivity.this;
        mainHandler.post(() -> {
            postDismissProgress();
            WebEngageEvents.INSTANCE.trackUserLogin(ctx, user);

            SessionManager.INSTANCE.clearChildSession(ctx);
            SessionManager.INSTANCE.clearUserSession(ctx);
            SessionManager.INSTANCE.saveUser(ctx, user);
            PreferenceManager2.INSTANCE.saveShopName(ctx, getOrderId());

            LoginService.Companion.getInstance().notifyLoggedIn();

            handleUserRedirect(user);
            openAppConfig();
        });
    }

    /**
     * No routing happens until the config fetch succeeds. Status "1", active "Y" and approval "A"
     * (case-insensitive) mean an approved user. Otherwise a blank business name or referral code
     * means sign-up, and approval "P" means pending. For example, status "1", active "Y" and
     * approval "P", with both fields filled, falls to the pending branch. Any other combination
     * leaves the screen open.
     */
    public void handleUserRedirect(final OrderRecord user) {
        LoginSignUpActivity ctx = LoginSignUpActivity.this;
        new UserApi().fetchConfig(ctx, new UserApi.Callback() {
            @Override
            public void onSuccess() {
                LogUtil.logError("FetchAppConfigIntercept#fetchConfig in " + TAG);
                if ("1".equalsIgnoreCase(user.getStatus())
                        && "Y".equalsIgnoreCase(user.getActiveStatus())
                        && "A".equalsIgnoreCase(user.getApprovalStatus())) {

                    if (otpDialog != null && otpDialog.isVisible()) otpDialog.dismiss();

                    // The first matching case wins: the refer flag, then the cart flag, then the
                    // change-password flag, then onboarding.
                    if (getIntent().getBooleanExtra("REDIRECT_TO_REFER_AFTER_LOGIN", false))
                        finish();
                    else if (getIntent().getBooleanExtra("REDIRECT_TO_CART_AFTER_LOGIN", false))
                        CartNavigator.COMPANION.openCart(ctx);
                    else if (redirectToChangePassword) {
                        Intent intent = new Intent(ctx, ChangePasswordActivity.class);
                        startActivity(intent);
                    } else if (onBoardingContinue) {
                        Intent intent = new Intent(ctx, MainActivity.class);
                        startActivity(intent);
                        onBoardingContinue = false;
                    }

                    // Reports true whichever redirect ran, or if none did.
                    returnResult(true);

                } else {
                    // Sign-up path: analytics fire here, and the cart redirect is not offered.
                    if (AppUtils.isBlankValue(user.getBusinessName()) || AppUtils.isBlankValue(user.getReferralCode())) {

                        if (otpDialog != null) otpDialog.dismiss();

                        FirebaseAnalyticsLogger.shared.logSignUp(ctx);
                        WebEngageEvents.INSTANCE.trackBusinessUser(ctx, getOrderId(), "1".equals(optInFlag));
                        WebEngageEvents.INSTANCE.trackUserSignUp(ctx);

                        if (getIntent().getBooleanExtra("REDIRECT_TO_REFER_AFTER_LOGIN", false))
                            finish();
                        else if (redirectToChangePassword) {
                            Intent intent = new Intent(ctx, ChangePasswordActivity.class);
                            startActivity(intent);
                        } else if (onBoardingContinue) {
                            Intent intent = new Intent(ctx, MainActivity.class);
                            startActivity(intent);
                            onBoardingContinue = false;
                        }

                        returnResult(false);

                    } else if ("P".equalsIgnoreCase(user.getApprovalStatus())) {
                        if (otpDialog != null) otpDialog.dismiss();

                        if (getIntent().getBooleanExtra("REDIRECT_TO_REFER_AFTER_LOGIN", false))
                            finish();
                        else if (onBoardingContinue) {
                            Intent intent = new Intent(ctx, MainActivity.class);
                            startActivity(intent);
                            onBoardingContinue = false;
                        }

                        // Pending approval reports false, like sign-up, and skips the
                        // change-password redirect.
                        returnResult(false);
                    }
                }
            }

            @Override
            public void onFailure(boolean showUpdatePopup) {
                // The maintenance screen opens only when showUpdatePopup is true. Other failures
                // are only logged, and the user stays on this screen.
                if (showUpdatePopup == true) {
                    navigateToMaintenance();
                }
                LogUtil.logError("FetchAppConfigIntercept # error");
            }
        });
    }

    public void openAppConfig() {
        // No callback is passed, so the result is not handled in this class.
        new UserApi().fetchChildUsers(this, null);
    }

    private void returnResult(boolean userAuthenticated) {
        Intent resultIntent = new Intent();
        // The caller gets RESULT_OK either way and reads navigateAction to learn whether the user
        // was approved.
        resultIntent.putExtra(AppConstants.navigateAction, userAuthenticated);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void showStatusMessage(@StringRes int message) {
        // Both message callbacks resolve a string resource and show it as a long centred toast.
        ToastHelper.showCenterToastLong(LoginSignUpActivity.this, getString(message));
    }

    @Override
    public void setProgressStep(@StringRes int message) {
        ToastHelper.showCenterToastLong(LoginSignUpActivity.this, getString(message));
    }

    @Override
    public void setErrorText(@NonNull String message) {
        // Posted, so the toast is shown from the main thread.
        mainHandler.post(() -> ToastHelper.showCenterToastLong(LoginSignUpActivity.this, message));
    }

    @Override
    public void setButtonEnabled(boolean formState) {
        // Only stored; isOffline returns it to the presenter.
        otpVerified = formState;
    }

    @Override
    public void hideLoader() {
        // A finishing activity gets no OTP dialog.
        if (isFinishing()) return;
        mainHandler.post(() -> {

            startSmsRetriever();

            if (binding != null && binding.loginButton != null)
                binding.loginButton.setVisibility(View.VISIBLE);

            CommonUtils.setSoftInputAdjustPan(this);
            otpDialog = null;
            // A fresh dialog is built for the current mobile number on every call, and the field
            // now points to the new one.
            otpDialog = OtpVerifyDialog.Companion.newInstance(getMerchantName());
            otpDialog.setListener(new OtpVerifyDialog.OtpVerifyCallback() {
                @Override
                public void onOtpSubmitted(String otpCode) {
                    if (NetworkUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                        // The code is stored before verifyOtp because the presenter reads it
                        // through getSessionToken.
                        otp = otpCode;
                        if (presenter != null) presenter.verifyOtp();
                    } else
                        ToastHelper.showBottomToast(LoginSignUpActivity.this, getString(R.string.txt_no_internet));
                }

                @Override
                public void onResendRequested() {
                    if (NetworkUtils.isNetworkAvailable(LoginSignUpActivity.this)) {
                        // The old code is cleared before resending, so a stale value is never
                        // verified.
                        otp = "";
                        if (presenter != null) presenter.resendOtp(LoginSignUpActivity.this);

                    } else
                        ToastHelper.showBottomToast(LoginSignUpActivity.this, getString(R.string.txt_no_internet));
                }

                @Override
                public void onChangeNumber() {
                    // Only the mobile field is cleared; the dialog itself is left as is.
                    if (binding != null && binding.mobileInput != null)
                        binding.mobileInput.setText("");
                }
            });
            // commitAllowingStateLoss lets the dialog be added even after the activity state is
            // saved, instead of throwing.
            getSupportFragmentManager().beginTransaction().add(otpDialog, "AutoOtpVerifyDialogFragment").commitAllowingStateLoss();

        });
    }

    @Override
    public String getSessionToken() {
        return otp;
    }

    @Override
    public boolean isOffline() {
        return otpVerified;
    }

    @Override
    public void setTimeout(@StringRes int message) {
        if (isFinishing()) return;
        ToastHelper.showCenterToastLong(LoginSignUpActivity.this, getString(message));
    }

    @Override
    public void finishScreen() {

        mainHandler.post(() -> {
            // The cursor goes to the end of the shop name field, which setLoginMode(false) below
            // makes visible.
            CommonUtils.moveCursorToEnd(binding != null && binding.shopNameInput != null ? binding.shopNameInput : null);
            if (binding != null && binding.passwordInput != null && binding.passwordInput.getText() != null)
                binding.passwordInput.getText().clear();
            if (binding != null && binding.mobileInput != null) {
                binding.mobileInput.setText(getMerchantName());
            }
            if (binding != null && binding.loginButton != null) {
                binding.loginButton.setVisibility(View.VISIBLE);
            }
            if (binding != null && binding.newUserRadio != null) {
                // Checking this radio runs the group listener. The explicit false assignment that
                // follows overrides whatever that listener set.
                binding.newUserRadio.setChecked(true);
            }
            newUserSelected = false;
            setLoginMode(newUserSelected);
        });
    }

    /**
     * True hides the shop name and shows the OTP checkbox with its current state. False shows the
     * shop name and forces OTP mode on, so the checkbox listener hides the password and relabels
     * the button. The checkbox is then hidden, so the user can't switch back to a password.
     */
    public void setLoginMode(boolean isNewUser) {
        if (isNewUser) {
            if (binding != null && binding.shopNameLayout != null) binding.shopNameLayout.setVisibility(View.GONE);
            if (binding != null && binding.loginViaOtpCheck != null) binding.loginViaOtpCheck.setVisibility(View.VISIBLE);
        } else {
            if (binding != null && binding.shopNameLayout != null) binding.shopNameLayout.setVisibility(View.VISIBLE);
            if (binding != null && binding.loginViaOtpCheck != null) binding.loginViaOtpCheck.setChecked(true);
            if (binding != null && binding.loginViaOtpCheck != null) binding.loginViaOtpCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isCancelled() {
        // False when the binding or checkbox is missing.
        boolean loginViaOtp = binding != null && binding.loginViaOtpCheck != null ? binding.loginViaOtpCheck.isChecked() : false;
        return loginViaOtp;
    }

    @Override
    public void showSuccess() {
        // Posted work is skipped once finishing. The dialog's hideProgress2 runs only if a dialog
        // exists.
        if (isFinishing()) return;
        mainHandler.post(() -> {
            if (otpDialog != null) {
                otpDialog.hideProgress2();
            }
        });
    }

    @Override
    public void showLoader() {
        if (isFinishing()) return;
        mainHandler.post(() -> {
            // Sets the progress view to GONE; dismissDialog is what makes it visible.
            if (binding != null && binding.progressView != null)
                binding.progressView.setVisibility(View.GONE);
        });
    }

    private void navigateToMaintenance() {
        if (isFinishing()) return;

        mainHandler.post(() -> {
            Intent intent = new Intent(LoginSignUpActivity.this, UnderMaintenanceActivity.class);
            startActivity(intent);
            // finish() after starting the maintenance screen, so back does not return here.
            finish();
        });
    }

    @Override
    public void dismissDialog() {
        // Touches views directly without posting, so callers must be on the main thread. INVISIBLE
        // keeps the button's space, so the layout does not jump while progress shows.
        if (binding != null && binding.loginButton != null)
            binding.loginButton.setVisibility(View.INVISIBLE);
        if (binding != null && binding.progressView != null)
            binding.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public Map<String, String> getExtras() {
        // The request parameters come entirely from AppConstants.buildRequestParams.
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public void showMessage(final String apiMessage) {
        if (isFinishing()) return;
        mainHandler.post(() -> {
            ToastHelper.showCenterToastLong(LoginSignUpActivity.this, apiMessage);

            if (binding != null && binding.loginButton != null) {
                // Shows the login button again after dismissDialog hid it, so the user can retry.
                binding.loginButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @NonNull
    @Override
    public String getOrderId() {
        // Returns the trimmed shop name. It is saved as the shop name on login and sent when a
        // business user is tracked.
        String shopName = String.valueOf(binding != null && binding.shopNameInput != null ? binding.shopNameInput.getText() : null).trim();
        return shopName;
    }

    @Override
    public boolean isLoading() {
        // Returns the user-type selection kept in newUserSelected.
        return newUserSelected;
    }

    @Override
    public void setVisibility(int visibility) {
        // The argument is used as a string resource id for a toast, not as a view visibility.
        ToastHelper.showCenterToastLong(LoginSignUpActivity.this, getString(visibility));
    }

    @Override
    public String getTransactionId() {
        // Returns the opt-in flag string, "1" or "0".
        return optInFlag;
    }

    @Override
    public void onBackPressed() {
        // Onboarding opens pincode selection before finishing, and the flag is cleared so this
        // happens only once.
        if (onBoardingContinue) {
            openPincodeSelection();
            onBoardingContinue = false;
        }
        finish();
        super.onBackPressed();
    }

    private void openForgotPassword() {
        Intent intent = new Intent(LoginSignUpActivity.this, ForgotPasswordActivity.class);
        // The result comes back to onActivityResult under REQUEST_FORGOT_PASSWORD.
        startActivityForResult(intent, REQUEST_FORGOT_PASSWORD);
    }

    public static final class Companion {
        /**
         * The private constructor means only the static Companion field holds an instance.
         */
        private Companion() {
        }
    }

}
