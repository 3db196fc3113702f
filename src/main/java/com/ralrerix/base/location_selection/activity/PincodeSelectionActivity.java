/*
 * Screen where the user types a pincode: submit is enabled only while the trimmed text passes
 * AppUtils.isValidPin, and submitting hands that text to a PincodeLookupPresenter. The presenter
 * answers through the PincodeView callbacks; showLocation, hideProgress and onLocationFailed post
 * their view work to a main-looper Handler. A resolved location is saved to LocationPrefs,
 * announced with a local LOCATION_CHANGE broadcast and confirmed in a dialog. The onboarding,
 * splash and navigation-drawer intent flags decide whether closing the screen also opens
 * MainActivity, and on back during onboarding the user may continue without a location.
 */
package com.ralrerix.base.location_selection.activity;

import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrerix.R;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.ui.binding.ViewBindingKt;
import contract.PincodePresenter;
import app.dialogs.DialogHelper;
import kotlin.Lazy;
import kotlin.text.StringsKt;
import app.location.LocationPrefs;
import app.pincode.PincodeLookupPresenter;
import pincodeview.PincodeView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;
import webengage.WebEngageEvents;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PincodeSelectionActivity extends BaseActivity implements PincodeView {

    /**
     * Last coordinates seen, 0.0 at start; when a new location lacks a numeric Latitude or
     * Longitude the earlier value is kept and saved again.
     */
    private double latitude;
    private double longitude;
    private PincodePresenter presenter;
    private final String tag = "PincodeSelectionActivity";
    /**
     * The three entry flags are read once in onCreate from boolean extras that default to false;
     * isOnBoarding and isSplash make a successful close also start MainActivity.
     */
    private boolean isOnBoarding;
    private boolean isSplash;
    private boolean isNavigationDrawer;
    /**
     * Set only by skipLocation and never reset; it makes showLocation close the screen on an empty
     * result instead of reporting failure.
     */
    private boolean skipLocation;
    private String pincode = "";
    /**
     * Built on the main looper, so view changes posted from presenter callbacks run on the UI
     * thread whatever thread calls them.
     */
    private Handler handler;

    /**
     * Each Lazy is read only through the typed getters further down, which cast its value to the
     * expected view class.
     */
    private final Lazy llParent = ViewBindingKt.bindActivityViewLazy(R.id.llParent, this);
    private final Lazy toolbarView = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy progressBar = ViewBindingKt.bindActivityViewLazy(R.id.progressBar, this);
    private final Lazy tvLocationSuggestion = ViewBindingKt.bindActivityViewLazy(R.id.tvLocationSuggestion, this);
    private final Lazy etPincode = ViewBindingKt.bindActivityViewLazy(R.id.etPincode, this);
    private final Lazy ivDetectLocation = ViewBindingKt.bindActivityViewLazy(R.id.ivDetectLocation, this);
    private final Lazy btnSubmit = ViewBindingKt.bindActivityViewLazy(R.id.btnSubmit, this);
    private final Lazy tvInfo = ViewBindingKt.bindActivityViewLazy(R.id.tvInfo, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode_selection);
        isOnBoarding = getIntent().getBooleanExtra("ON_BOARDING_ACTIVITY", false);
        isSplash = getIntent().getBooleanExtra("SPLASH_ACTIVITY", false);
        isNavigationDrawer = getIntent().getBooleanExtra("NAVIGATION_DRAWER",false);

        LogUtil.logError("isOnBoardingContinue: " + isOnBoarding);
        LogUtil.logError("isSplashContinue: " + isSplash);
        LogUtil.logError("isNavigationDrawerContinue: " + isNavigationDrawer);

        presenter = new PincodeLookupPresenter(this);
        handler = new Handler(Looper.getMainLooper());

        setupToolbar();
        // API 29 and later take a BlendModeColorFilter; older versions use the PorterDuff
        // overload. Either way the indeterminate spinner is tinted white.
        int colorWhite = ContextCompat.getColor(this, R.color.white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getProgressBarView().getIndeterminateDrawable().setColorFilter(
                    new BlendModeColorFilter(colorWhite, BlendMode.SRC_ATOP));
        } else {
            getProgressBarView().getIndeterminateDrawable().setColorFilter(
                    colorWhite, PorterDuff.Mode.SRC_IN);
        }

        getDetectLocationButton().setOnClickListener(v -> onDetectLocationClicked());

        getPincodeEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checked after every edit, so the button always follows the current text; a
                // pincode typed with a trailing space still enables submit when its trimmed form
                // is valid.
                boolean enable = AppUtils.isValidPin(StringsKt.trim(getPincodeEditText().getText().toString()).toString());
                getSubmitButton().setEnabled(enable);
                getSubmitButton().setClickable(enable);
            }
        });

        LogUtil.logError("ExistingLocation: " + LocationPrefs.getAllLocations(this));

        // setText below fires the TextWatcher added above, so a saved valid pincode also enables
        // submit; the watcher has to be registered first. Without a valid saved pincode only the
        // suggestion text changes and tvInfo keeps its layout text.
        pincode = LocationPrefs.getLocationValue(this, "Pincode");
        if (AppUtils.isValidPin(pincode)) {
            getPincodeEditText().setText(pincode);
            CommonUtils.moveCursorToEnd(getPincodeEditText());
            getSuggestionTextView().setText(getString(R.string.pincode_suggestion_available));
            getInfoTextView().setText(getString(R.string.current_location_city_name, LocationPrefs.getLocationValue(this, "CityName")));
        } else {
            getSuggestionTextView().setText(getString(R.string.pincode_suggestion_not_available));
        }

        getSubmitButton().setOnClickListener(this::onSubmitClicked);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    /**
     * The action bar is fetched again for each setting and skipped when null, so a missing action
     * bar leaves the title unset without throwing.
     */
    private void setupToolbar() {
        setSupportActionBar(getToolbarView());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.current_location));
        }
    }

    private void onDetectLocationClicked() {
    }

    /**
     * The trimmed text is sent, so leading or trailing spaces never reach the presenter; this
     * local value shadows the pincode field.
     */
    private void onSubmitClicked(View v) {
        CommonUtils.hideKeyboard(PincodeSelectionActivity.this, getPincodeEditText());
        String pincode = StringsKt.trim(getPincodeEditText().getText().toString()).toString();
        presenter.submitPincode(pincode);
    }

    private Button getSubmitButton() {
        return (Button) btnSubmit.getValue();
    }
    private EditText getPincodeEditText() {
        return (EditText) etPincode.getValue();
    }

    private ImageButton getDetectLocationButton() {
        return (ImageButton) ivDetectLocation.getValue();
    }

    private ProgressBar getProgressBarView() {
        return (ProgressBar) progressBar.getValue();
    }

    private Toolbar getToolbarView() {
        return (Toolbar) toolbarView.getValue();
    }

    private TextView getInfoTextView() {
        return (TextView) tvInfo.getValue();
    }

    private TextView getSuggestionTextView() {
        return (TextView) tvLocationSuggestion.getValue();
    }

    /**
     * Returns the untrimmed text; onLocationFailed trims it itself.
     */
    @Override
    public String getPincode() {
        return getPincodeEditText().getText().toString();
    }

    @Override
    public void showProgress() {
        // Each view callback returns early once the activity is finishing, so a late presenter
        // result leaves a closing screen alone. Unlike the others, this one sets visibility
        // directly instead of posting.
        if (isFinishing())
            return;
        getProgressBarView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (isFinishing())
            return;

        handler.post(() -> {
            getProgressBarView().setVisibility(View.GONE);
        });
    }


    @Override
    public void showLocation(Map<String, String> location) {
        if (isFinishing()) return;

        handler.post(() -> {
            LogUtil.logError("onSaveLocation location " + location + " skipLocation " + skipLocation);
            // An empty map means no location was resolved. If skipLocation was set by the
            // continue-without-location dialog, the screen still closes; otherwise the user is
            // told the pincode is not served.
            if (!location.isEmpty()) {
                // A LinkedHashMap copy keeps the presenter's key order while the coordinates are
                // overwritten, leaving the original map unchanged for the analytics event below.
                Map<String, String> parsedLocationData = new LinkedHashMap<>();
                parsedLocationData.putAll(location);
                // The resolved position comes with the location. Concatenating with an empty string
                // stores the double as text, e.g. 28.6 becomes "28.6".
                if (AppUtils.isNumeric(location.get("Latitude"))) latitude = Double.parseDouble(location.get("Latitude"));
                if (AppUtils.isNumeric(location.get("Longitude"))) longitude = Double.parseDouble(location.get("Longitude"));
                parsedLocationData.put("Latitude", "" + latitude);
                parsedLocationData.put("Longitude", "" + longitude);
                LocationPrefs.saveUserLocation(this, parsedLocationData);
                // The broadcast carries only its action name and no extras.
                LocalBroadcastManager
                        .getInstance(PincodeSelectionActivity.this)
                        .sendBroadcast(new Intent("LOCATION_CHANGE"));

                // The dialog's OK is the only way this branch closes the screen; cancel does
                // nothing.
                DialogHelper.DialogCallback confirmListener = new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Only onboarding or splash entry opens MainActivity first; from the
                        // drawer or elsewhere the screen just finishes and returns to whatever
                        // started it.
                        if (isOnBoarding || isSplash) {
                            navigateToHome();
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                };

                String cityName = AppUtils.getSafeString(parsedLocationData.get("CityName"));
                String message;
                // A city named Others, in any letter case, gets the message with the pincode
                // alone; any other city is named alongside the pincode.
                if (cityName.equalsIgnoreCase("Others")) {
                    message = getString(R.string.hint_current_location_2, StringsKt.trim(getPincodeEditText().getText().toString()).toString());
                } else {
                    message = getString(R.string.hint_current_location_1, cityName, StringsKt.trim(getPincodeEditText().getText().toString()).toString());
                }

                DialogHelper.showAlertDialog(this, message,
                        getString(R.string.lbl_ok), confirmListener, false);

                WebEngageEvents.INSTANCE.trackLocationSelected(this, location);
            } else {
                if (skipLocation) {
                    if (isOnBoarding || isSplash) {
                        navigateToHome();
                    }
                    finish();
                } else {
                    onLocationFailed();
                }
            }
        });
    }

    /**
     * Runs for a presenter failure and for an empty showLocation result when skipLocation is
     * unset. String.replace swaps every ? in the resource text for the trimmed pincode.
     */
    @Override
    public void onLocationFailed() {
        if (isFinishing()) return;

        // Told in a dialog, as the screen tells its other outcomes: the pincode is not served.
        handler.post(() -> DialogHelper.showAlertDialog(this,
                getString(R.string.lbl_delivery_not_avail).replace("?", StringsKt.trim(getPincode()).toString()),
                getString(R.string.lbl_ok), new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                    }
                }, false));
    }

    @Override
    public Map<String, String> getLocationData() {
        return AppConstants.buildRequestParams(this);
    }

    /**
     * Called only from the continue-without-location dialog. The flag is set before the empty
     * submission, so it is already in place when the result reaches showLocation.
     */
    private void skipLocation() {
        CommonUtils.hideKeyboard(this, getPincodeEditText());
        skipLocation = true;
        presenter.submitPincode("");
    }

    /**
     * Starts MainActivity without finishing this screen; every caller calls finish right after.
     */
    private void navigateToHome() {
        if (isFinishing()) return;
        Intent in = new Intent(PincodeSelectionActivity.this, MainActivity.class);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        String warehouseId = LocationPrefs.getLocationValue(this, "WarehouseId");
        LogUtil.logError("isOnBoardingContinue " + isOnBoarding + " isValidPinCode " + AppUtils.isValidPin(StringsKt.trim(getPincodeEditText().getText().toString()).toString()) + " wh " + AppUtils.hasValue(warehouseId));
        // The skip dialog appears only during onboarding when the trimmed text is not a valid
        // pincode and no WarehouseId is saved; for example, an onboarding user with an empty field
        // and no saved warehouse sees it instead of leaving. Cancel keeps them on the screen.
        if (isOnBoarding && !AppUtils.isValidPin(StringsKt.trim(getPincodeEditText().getText().toString()).toString()) && !AppUtils.hasValue(warehouseId)) {
            DialogHelper.DialogCallback continueListener = new DialogHelper.DialogCallback() {
                @Override
                public void onConfirm() {
                    skipLocation();
                }

                @Override
                public void onCancel() {

                }
            };
            DialogHelper.showTwoButtonDialog(PincodeSelectionActivity.this,
                    getString(R.string.continue_without_location),
                    getString(R.string.lbl_continue),
                    getString(R.string.cancel),
                    continueListener, false);

        } else {
            // From splash with no saved WarehouseId, MainActivity opens before closing; with one,
            // the screen just closes. The drawer and default paths finish in every case.
            if (isSplash) {
                // Redirect to MainActivity if no WarehouseId found
                if (!AppUtils.hasValue(warehouseId)) {
                    navigateToHome();
                    finish();
                } else {
                    finish();
                }
            } else if (isNavigationDrawer) {
                // Finish activity if no WarehouseId found
                if (!AppUtils.hasValue(warehouseId)) {
                    finish();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }


}
