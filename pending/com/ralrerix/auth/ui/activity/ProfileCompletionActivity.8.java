package com.ralrerix.auth.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.OrderAddressAdapter;
import app.feedback.ToastHelper;
import analytics.AnalyticsTracker;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import config.ConfigStore;

import app.binding.ProfileCompletionBinding;
import app.binding.DocumentFormBinding;
import app.binding.ProgressBinding;

import entities.BbState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import managers.AppDataManager;

import app.model2.GstinDetails;
import app.model2.OrderAddress;
import models.RegistrationOption;

import prefs.FormPreferences;

import app.registration.ProfileCompletionPresenter;
import presenter.ProfileCompletionPresenterImpl;

import app.session.SessionManager;

import user.UserDetails;

import app.util.UriPathResolver;
import app.util.AppConstants;
import utils.LogUtils;
import utils.StringUtils;
import utils.ViewUtils;

import view.ProfileCompletionView;

/**
 * Screen for completing a user profile after sign-up. It acts as the view for
 * ProfileCompletionPresenter, fills three option spinners (state, source, referred by) from maps
 * whose key order sets the list order, and saves the finished user to the session once the
 * presenter reports success.
 */
public final class ProfileCompletionActivity extends BaseActivity implements ProfileCompletionView {

    private String bankAccountNumber;
    private final int fileChooserRequestCode;
    private String ifscCode;
    private ProfileCompletionPresenter presenter;
    private int cameraRequestCode;
    private boolean isLoading;
    private List<String> gstImageList;
    private ProfileCompletionBinding binding;
    private Uri cameraImageUri;
    private List<String> referredByList;
    private final String logTag;
    private GstinDetails gstData;
    private UserDetails profileData;
    private List<String> areaNames;
    private List<String> areaList;
    private List<String> otherDocImageList;
    private String emailAddress;
    private List<String> signatureImageList;
    private Handler handler;

    @Override
    public void showAppList(List<OrderAddress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        View view = null;

        if (this.binding != null) {
            DocumentFormBinding documents = this.binding.documentsLayout;

            if (documents != null && (view = documents.containerView) != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is built before the container checks below, so a missing binding only leaves
        // the list unshown rather than failing.
        OrderAddressAdapter adapter = new OrderAddressAdapter(this, list, 0);

        adapter.setOnItemClickListener(new OrderAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(OrderAddress item) {
                Intrinsics.checkNotNullParameter(item, "item");
                ProfileCompletionActivity.handleDocumentSelection(ProfileCompletionActivity.this, item);
            }
        });
        RecyclerView recyclerView = null;

        if (this.binding != null) {
            DocumentFormBinding documents2 = this.binding.documentsLayout;

            if (documents2 != null && (recyclerView = documents2.documentsRecycler) != null) {
                recyclerView.setAdapter(adapter);
            }
        }

        if (this.binding != null) {
            DocumentFormBinding documents3 = this.binding.documentsLayout;

            if (documents3 != null && (recyclerView = documents3.documentsRecycler) != null) {
                // Documents scroll sideways in a single row.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    @Override
    public void showNoAppsFound() {
        if (this.binding != null) {
            DocumentFormBinding documents = this.binding.documentsLayout;
            View containerView = null;

            if (documents != null) {
                containerView = documents.containerView;
            }

            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {

        if (isLoading) {
            ToastHelper.showToast(this, getString(R.string.lbl_please_wait));
            return;
        }

        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed so the "please wait" guard applies while
        // isLoading is true.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showError(String whId) {
        Intrinsics.checkNotNullParameter(whId, "whId");

        // The config value is read as a run of single characters, one per warehouse, so only a
        // one-character whId can ever match.
        String whIdList = ConfigStore.getValue(this, "RefernEarnShowWHID");

        LogUtils.d("whIdList " + whIdList + " " + whId);

        Intrinsics.checkNotNullExpressionValue(whIdList, "whIdList");

        // With an empty config value the referral section keeps whatever visibility it already
        // had.
        if (whIdList.length() > 0) {

            Character whIdDB = null;

            int index = 0;
            while (index < whIdList.length()) {
                char c = whIdList.charAt(index);

                if (Intrinsics.areEqual(String.valueOf(c), whId)) {
                     whIdDB = c;
                    break;
                }
                index++;
            }

            lh_log(whIdDB);
            // The referral section is shown only for warehouses listed in the config value
            if (StringUtils.isValid(String.valueOf(whIdDB))) {
                if (binding != null) {
                    View referralLayout = binding.referralLayout;
                    if (referralLayout != null) {
                        referralLayout.setVisibility(View.VISIBLE);
                    }
                }

                return;
            }
            if (binding != null) {
                View referralLayout = binding.referralLayout;
                if (referralLayout != null) {
                    referralLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void lh_log(Character whIdDB) {
        LogUtils.d("whIdList " + whIdDB + " ");
    }

    @Override
    public void showAppName(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // Unlike setHint, this also re-enables touch and hides the keyboard before showing the
        // error.
        hideProgress();
        ViewUtils.enableTouch(this);
        ViewUtils.hideKeyboard(this);
        ToastHelper.showError(this, errorMessage);
    }

    @Override
    public void showPinCodeStatus(String msgType) {
        Intrinsics.checkNotNullParameter(msgType, "msgType");

        hideProgress();
        ViewUtils.enableTouch(this);
        ViewUtils.hideKeyboard(this);

        RobotoRegularTextView pinCodeMessage = null;
        TextInputLayout pinCodeInputLayout = null;

        // "Y" shows the config message under the field; "N" and "C" hide that message and show the
        // text as a field error instead. Any other code only hides progress and restores touch.
        // The "Y" branch does not clear an earlier field error.
        if (Intrinsics.areEqual("Y", msgType)) {
            if (binding != null) {
                pinCodeMessage = binding.pinCodeMessage;
            }

            if (pinCodeMessage != null) {
                pinCodeMessage.setVisibility(View.VISIBLE);
                pinCodeMessage.setText(ConfigStore.getValue(this, "checkpinY"));
            }
        } else {
            String key;
            if (Intrinsics.areEqual("N", msgType)) {
                key = "checkpinN";
            } else if (Intrinsics.areEqual("C", msgType)) {
                key = "checkpinC";
            } else {
                return;
            }

            if (binding != null) {
                pinCodeMessage = binding.pinCodeMessage;
            }

            if (pinCodeMessage != null) {
                pinCodeMessage.setVisibility(View.GONE);
            }

            if (binding != null) {
                pinCodeInputLayout = binding.pinCodeInputLayout;
            }

            if (pinCodeInputLayout == null) {
                return;
            }

            pinCodeInputLayout.setError(ConfigStore.getValue(this, key));
        }
    }

    @Override
    public void setAppIcons(Map<String, BbState> stateList) {
        Intrinsics.checkNotNullParameter(stateList, "bbStateList");

        if (!stateList.isEmpty()) {
            // Index 0 holds the placeholder, so spinner position n maps to the n-th key of the
            // map. For example, with keys [A, B], position 2 is "B". The lookups below depend on
            // this list still matching the adapter.
            otherDocImageList = new ArrayList<>(stateList.keySet());

            String selectState = getString(R.string.select_state);
            Intrinsics.checkNotNullExpressionValue(selectState, "getString(R.string.select_state)");
            otherDocImageList.add(0, selectState);

            ArrayAdapter<String> emailsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                    otherDocImageList);

            if (binding != null) {
                AppCompatSpinner appCompatSpinner = binding.stateSpinner;
                if (appCompatSpinner != null) {
                    // The listener is attached before the adapter and the selection are set, so
                    // the initial or restored selection also runs through onItemSelected and fills
                    // the dependent fields.
                    appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int which,
                                long id) {
                            Intrinsics.checkNotNullParameter(view, "view");

                            // Position 0 is the placeholder. It stores the position but clears the
                            // id, name and code fields.
                            if (which > 0) {
                                setDistrictName(ProfileCompletionActivity.this, String.valueOf(which));

                                BbState phoneState = stateList.get(
                                        getOtherDocImageList(ProfileCompletionActivity.this).get(which));
                                Intrinsics.checkNotNull(phoneState);
                                String ownerPhone = phoneState.getId();
                                Intrinsics.checkNotNull(ownerPhone);

                                setOwnerPhone(ProfileCompletionActivity.this, ownerPhone);

                                BbState nameState = stateList.get(
                                        getOtherDocImageList(ProfileCompletionActivity.this).get(which));
                                Intrinsics.checkNotNull(nameState);

                                setOwnerName(ProfileCompletionActivity.this, nameState.getName());

                                BbState emailState = stateList.get(
                                        getOtherDocImageList(ProfileCompletionActivity.this).get(which));
                                Intrinsics.checkNotNull(emailState);

                                setOwnerEmail(ProfileCompletionActivity.this, emailState.getCode());

                                // Persisted so the chosen state survives leaving and recreating
                                // the screen.
                                FormPreferences.INSTANCE.putString(getApplicationContext(), "BBStateId",
                                        getBbStateId(ProfileCompletionActivity.this));

                                if (binding != null) {
                                    View stateError = binding.stateError;

                                    if (stateError != null) {
                                        stateError.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                setDistrictName(ProfileCompletionActivity.this, String.valueOf(which));

                                String str = "";

                                setOwnerPhone(ProfileCompletionActivity.this, str);
                                setOwnerName(ProfileCompletionActivity.this, str);
                                setOwnerEmail(ProfileCompletionActivity.this, str);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            AppCompatSpinner appCompatSpinner2 = null;

            if (binding != null)
                appCompatSpinner2 = binding.stateSpinner;

            if (appCompatSpinner2 != null) {
                appCompatSpinner2.setAdapter(emailsAdapter);
            }

            // Restores the previously chosen position
            if (StringUtils.isValid(bankAccountNumber)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.stateSpinner;
                    if (spinner != null) {
                        // The saved value must be a numeric position within the list size. A
                        // non-numeric string throws NumberFormatException.
                        spinner.setSelection(Integer.parseInt(bankAccountNumber));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.stateSpinner;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }

    }

    @Override
    public void setBankOptions(Map<String, RegistrationOption> sourceList) {
        Intrinsics.checkNotNullParameter(sourceList, "sourceList");

        // Skips view work once the activity is finishing, because the options can arrive after the
        // user has left.
        if (isFinishing()) {
            return;
        }

        if (!sourceList.isEmpty()) {
            // Same layout as the state list: placeholder at 0, then the map keys in iteration
            // order.
            signatureImageList = new ArrayList<>(sourceList.keySet());

            String chooseSource = getString(R.string.choose_source);
            Intrinsics.checkNotNullExpressionValue(chooseSource, "getString(R.string.choose_source)");
            signatureImageList.add(0, chooseSource);

            ArrayAdapter<String> emailsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                    signatureImageList);

            if (binding != null) {
                AppCompatSpinner appCompatSpinner = binding.sourceSpinner;
                if (appCompatSpinner != null) {

                    appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int which,
                                long id) {
                            Intrinsics.checkNotNullParameter(view, "view");

                            if (which > 0) {
                                setLandmark(ProfileCompletionActivity.this,
                                        String.valueOf(which));

                                String strType = null;
                                RegistrationOption source = sourceList.get(
                                        getSignatureImageList(ProfileCompletionActivity.this).get(which));

                                // A missing entry leaves the value null instead of failing, unlike
                                // the state and referred-by handlers.
                                if (source != null) {
                                    strType = source.getSourceId();
                                }

                                setBusinessType(ProfileCompletionActivity.this, strType);
                                String strAddress = null;
                                RegistrationOption source2 = sourceList.get(
                                        getSignatureImageList(ProfileCompletionActivity.this).get(which));

                                if (source2 != null) {
                                    strAddress = source2.getSourceName();
                                }

                                setAddressLine(ProfileCompletionActivity.this, strAddress);


                                FormPreferences.INSTANCE.putString(getApplicationContext(), "regSourceId",
                                        getRegSourceId(ProfileCompletionActivity.this));

                                // Case-insensitive match on "RM". Only that value shows the
                                // referred-by spinner. Any other value hides it and clears the two
                                // fields that spinner fills.
                                boolean isRM = StringsKt.equals("RM", getDlDate(ProfileCompletionActivity.this), true);
                                if (isRM) {
                                    if (binding != null) {
                                        AppCompatSpinner relationSpinner = binding.referredBySpinner;
                                        if (relationSpinner != null) {
                                            relationSpinner.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (binding != null) {
                                        AppCompatSpinner relationSpinner = binding.referredBySpinner;
                                        if (relationSpinner != null) {
                                            relationSpinner.setVisibility(View.GONE);
                                        }
                                    }

                                    setPinCode(ProfileCompletionActivity.this, "");
                                    setCityName(ProfileCompletionActivity.this, "");
                                }

                            } else {
                                setLandmark(ProfileCompletionActivity.this,
                                        String.valueOf(which));
                                setBusinessType(ProfileCompletionActivity.this, "");
                                setAddressLine(ProfileCompletionActivity.this, "");
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }

            AppCompatSpinner appCompatSpinner2 = null;

            if (binding != null) {
                appCompatSpinner2 = binding.sourceSpinner;
            }

            if (appCompatSpinner2 != null) {
                appCompatSpinner2.setAdapter(emailsAdapter);
            }

            if (StringUtils.isValid(ifscCode)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.sourceSpinner;
                    if (spinner != null) {
                        // Same rule as the state spinner: the saved value must parse to a valid
                        // position.
                        spinner.setSelection(Integer.parseInt(ifscCode));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.sourceSpinner;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }
    }

    @Override
    public void updateBankOptions(Map<String, RegistrationOption> rmList) {
        Intrinsics.checkNotNullParameter(rmList, "rmList");

        if (isFinishing()) {
            return;
        }

        if (!rmList.isEmpty()) {
            referredByList = new ArrayList<>(rmList.keySet());

            // Placeholder text is a fixed literal here, not a string resource as in the other two
            // spinners.
            referredByList.add(0, "Choose Referred By");

            ArrayAdapter<String> emailsAdapter =
                    new ArrayAdapter<>(this, R.layout.simple_spinner_item, referredByList);

            if (binding != null) {
                AppCompatSpinner relationSpinner = binding.referredBySpinner;

                if (relationSpinner != null) {
                    relationSpinner.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int which,
                                        long id) {
                                    Intrinsics.checkNotNullParameter(view, "view");

                                    // The position is stored before the branch, so the placeholder
                                    // position 0 is also recorded.
                                    setStateName(ProfileCompletionActivity.this, String.valueOf(which));

                                    if (which > 0) {

                                        RegistrationOption source = rmList.get(
                                                getSelfieImageList(ProfileCompletionActivity.this).get(which));
                                        // A key with no map entry fails here, so the list and map
                                        // must stay in step.
                                        Intrinsics.checkNotNull(source);

                                        setPinCode(ProfileCompletionActivity.this, source.getRmId());

                                        RegistrationOption source2 = rmList.get(
                                                getSelfieImageList(ProfileCompletionActivity.this).get(which));
                                        Intrinsics.checkNotNull(source2);

                                        setCityName(ProfileCompletionActivity.this, source2.getRmName());

                                        FormPreferences.INSTANCE.putString(getApplicationContext(), "rmId",
                                                getTlDate(ProfileCompletionActivity.this));

                                    } else {
                                        setPinCode(ProfileCompletionActivity.this, "");
                                        setCityName(ProfileCompletionActivity.this, "");
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                }
            }

            AppCompatSpinner appCompatSpinner2 = null;

            if (binding != null) {
                appCompatSpinner2 = binding.referredBySpinner;
            }

            if (appCompatSpinner2 != null) {
                appCompatSpinner2.setAdapter(emailsAdapter);
            }


            if (StringUtils.isValid(emailAddress)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.referredBySpinner;
                    if (spinner != null) {
                        // Same rule as the other spinners: the saved value must parse to a valid
                        // position.
                        spinner.setSelection(Integer.parseInt(emailAddress));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.referredBySpinner;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }
    }

    @Override
    public void hideBankOptions() {
        toggleLoader(false);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String path;
        String message;
        if (requestCode == fileChooserRequestCode) {
            // A cancelled chooser, or one with no result intent, returns silently. Only a result
            // intent without a URI shows the failure toast.
            if (RESULT_OK != resultCode || intent == null) {
                return;
            }
            LogUtils.d("onActivityResult=>uri " + intent.getData());
            Uri data = intent.getData();
            if (data != null) {
                path = UriPathResolver.INSTANCE.getPath(this, data);
                validateFile(path);
                return;
            }
            message = getString(R.string.lbl_unable_to_cap_image);
        } else {
            if (requestCode != cameraRequestCode) {
                return;
            }
            if (RESULT_OK == resultCode) {
                // The camera result is read from cameraImageUri, set before the capture was
                // launched, not from the returned intent.
                path = UriPathResolver.INSTANCE.getPath(this, cameraImageUri);
                validateFile(path);
                return;
            }
            // A cancel gets its own message. Every other non-OK result is reported as a capture
            // failure.
            if (resultCode == RESULT_CANCELED) {
                message = getString(R.string.lbl_image_capture_cancelled);
            } else {
                message = getString(R.string.lbl_unable_to_cap_image);
            }
        }
        ToastHelper.showToast(this, message);
    }

    @Override
    public void showLoading() {
        // While true, onBackPressed shows a wait toast instead of leaving.
        isLoading = true;
        // Blocks touches until loading completes
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        View progressOverlay = null;

        if (binding != null) {
            ProgressBinding progress = binding.progressLayout;
            if (progress != null) {
                progressOverlay = progress.progressOverlay;
            }

            if (progressOverlay != null) {
                progressOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadComplete() {

        if (isFinishing()) {
            return;
        }

        // The flag is cleared at once, but the overlay is removed on a later handler pass, so back
        // may be allowed briefly while the overlay is still visible.
        isLoading = false;
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ProfileCompletionActivity.dismissLoadingOverlay(ProfileCompletionActivity.this);
            }
        });
    }

    @Override
    public void setHint(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // Touch is not re-enabled here, unlike showAppName.
        hideProgress();
        ToastHelper.showError(this, errorMessage);
    }

    @Override
    public void showResult(String msg, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(map, "map");

        hideProgress();

        // This writes into the caller's map. FullName copies BusinessName.
        map.put("FullName", String.valueOf(map.get("BusinessName")));

        UserDetails pseudoTL = new UserDetails();
        pseudoTL.setUserId(map.get("UserId"));
        pseudoTL.setEmailId(StringUtils.orEmpty(map.get("EmailId")));

        // The auth token is kept from the current session user, since the result map does not
        // carry one. Address and document fields start blank.
        pseudoTL.setAuthToken(profileData != null ? profileData.getAuthToken() : null);
        pseudoTL.setProfileImage("");
        pseudoTL.setBusinessName(map.get("BusinessName"));
        pseudoTL.setBbGroupId(map.get("BBGroupId"));
        pseudoTL.setAddress("");
        pseudoTL.setCity("");
        pseudoTL.setRefCode(map.get("refCode"));
        pseudoTL.setFullName(map.get("BusinessName"));
        pseudoTL.setState("");
        pseudoTL.setPinCode("");
        pseudoTL.setGstNumber("");
        pseudoTL.setPanNumber("");
        pseudoTL.setAadhaarNumber("");
        pseudoTL.setDlNumber("");
        pseudoTL.setTlNumber("");

        // The user is saved before the form preferences are cleared, so a failure between the two
        // leaves the form data in place.
        SessionManager.INSTANCE.saveUser(this, pseudoTL);

        FormPreferences.INSTANCE.clear(this);

        startActivity(new Intent(this, RegistrationSuccessful.class));

        // The broadcast and the data reset run after the success screen is started, and finishing
        // this screen comes last.
        this.broadcastProfileSubmit();

        AppDataManager.Companion.getInstance().reset();

        this.clearAndFinish();
    }

    @Override
    public void showWarning(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        ToastHelper.showMessage(this, error);
    }

    @Override
    public void showPaymentInfo(GstinDetails data) {
        Intrinsics.checkNotNullParameter(data, "data");

        gstData = data;

        ToastHelper.showMessage(this, getString(R.string.lbl_valid_gst));

        populateGstDetails(data);
    }

    @Override
    protected void onDestroy() {
        ProfileCompletionPresenter currentPresenter = presenter;

        // presenter is only set in onCreate. Reaching here without it throws instead of calling
        // onDestroy on null.
        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            currentPresenter = null;
        }

        currentPresenter.onDestroy();
        clearSavedPreferences();
        // Unregistered here although it is registered in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver cameraReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ProfileCompletionBinding.inflate(getLayoutInflater());

        // setContentView needs the inflated root, so binding must be assigned first.
        setContentView(binding != null ? binding.getRoot() : null);

        AnalyticsTracker.INSTANCE.trackScreen(this, logTag, logTag);

        profileData = SessionManager.INSTANCE.getUser();

        // The presenter is created before listeners and data fetch run.
        presenter = new ProfileCompletionPresenterImpl(this);

        setupListeners();

        setupToolbar();


        // Saved images are restored only when an earlier session stored an image list.
        String imageList = FormPreferences.getString(this, "imageList");
        if (StringUtils.isValid(imageList)) {
            restoreImageList();
        }

        // The image list is bound whether or not anything was restored.
        this.bindImageAdapter(gstImageList);

        // Runs last, once views, presenter and restored state are in place.
        fetchInitialData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume. It listens for the broadcast that asks open activities to
        // close.
        LocalBroadcastManager.getInstance(this).registerReceiver(cameraReceiver,
                new IntentFilter("INTENT_FILTER_CLEAR_ACTIVITIES"));
    }
}
