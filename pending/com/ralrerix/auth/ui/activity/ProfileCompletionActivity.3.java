package com.ralrerix.auth.ui.activity;

import android.content.BroadcastReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.binding.ProfileCompletionBinding;
import connectivity.NetworkUtils;
import app.ui.contract.PaymentPresenterView;
import app.feedback.ToastHelper;
import app.model2.GstinDetails;
import app.prefs.PreferenceManager2;
import app.registration.ProfileCompletionPresenter;
import app.state.OrderRecord;
import kotlin.text.StringsKt;
import app.util.AppUtils;
import app.util.ImageCompressor;
import app.util.LogUtil;
import app.util.UriPathResolver;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Profile completion screen that wires the document sections, the date pickers and file
 * attachments, and sends the completed profile through ProfileCompletionPresenter.
 */
public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {

    private final String logTag;
    private ProfileCompletionBinding binding;
    private ProfileCompletionPresenter presenter;
    private GstinDetails gstData;
    private OrderRecord profileData;
    private String addressLine;
    private String addressLine2;

    private List<String> aadhaarImageList;
    private List<String> bankImageList;
    private List<String> documentList;
    private List<String> areaList;

    private List<String> areaNames;
    private JSONArray businessTypesJson;


    private final BroadcastReceiver cameraReceiver;

    // Static accessors used by the listeners
    public static final String getAddressLine(ProfileCompletionActivity activity) {
        return activity.addressLine;
    }

    public static final String getAddressLine2(ProfileCompletionActivity activity) {
        return activity.addressLine2;
    }

    public static final List getBankImageList(ProfileCompletionActivity activity) {
        return activity.bankImageList;
    }

    public static final ProfileCompletionBinding getBinding(ProfileCompletionActivity activity) {
        return activity.binding;
    }

    public static final void dismissProgress(ProfileCompletionActivity activity) {
        activity.hideProgress();
    }

    public static final void notifyFormChanged(ProfileCompletionActivity activity) {
        activity.onFormChanged();
    }

    public static final void showDocuments(ProfileCompletionActivity activity, List list) {
        activity.renderDocumentList(list);
    }

    public static final void showFiles(ProfileCompletionActivity activity, List list) {
        activity.displayFiles(list);
    }

    /**
     * Passing null clears the stored GST details. The GST number watcher does exactly that when
     * the field becomes empty.
     */
    public static final void setSelectedOption(ProfileCompletionActivity activity, GstinDetails gstData) {
        activity.gstData = gstData;
    }

    /**
     * Every view is null-checked on its own. A layout without a given view just skips that one
     * step, and the remaining wiring still runs.
     */
    private void setupListeners() {
        if (binding != null && binding.llDlSection != null)
            binding.llDlSection.setVisibility(View.GONE);
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llGSTSection != null)
            binding.documentLayout.llGSTSection.setVisibility(View.GONE);
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llTLSection != null)
            binding.documentLayout.llTLSection.setVisibility(View.GONE);
        // The refer code falls back to an empty string, so the view never receives null from the
        // preference.
        String referCode = AppUtils.hasValue(PreferenceManager2.INSTANCE.getReferCode(this)) ? PreferenceManager2.INSTANCE.getReferCode(this) : "";
        String shopName = "";
        // The shop name is taken from the saved preference first, then from profileData's name. If
        // neither exists it stays an empty string.
        if (AppUtils.hasValue(PreferenceManager2.INSTANCE.getShopName(this))) {
            shopName = PreferenceManager2.INSTANCE.getShopName(this);
        } else if (profileData != null) {
            String name = profileData.getName();
            if (name != null) {
                shopName = name;
            }
        }
        if (binding != null && binding.tvReferCode != null)
            binding.tvReferCode.setText(referCode);
        if (binding != null && binding.tvShopName != null)
            binding.tvShopName.setText(shopName);
        if (binding != null && binding.etPincode != null)
            binding.etPincode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Blank Method
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Blank Method
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any pincode edit re-runs the form-changed handling, including edits that
                    // clear the field.
                    notifyFormChanged(ProfileCompletionActivity.this);
                }
            });
        // The click handlers are static and receive this activity explicitly along with the
        // clicked view.
        if (binding != null && binding.btnSubmit != null)
            binding.btnSubmit.setOnClickListener(v -> onSubmitClick(this, v));
        if (binding != null && binding.btnReset != null)
            binding.btnReset.setOnClickListener(v -> onResetStepZeroClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llGSTAttach != null)
            binding.documentLayout.llGSTAttach.setOnClickListener(v -> onStepOneClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llTLAttach != null)
            binding.documentLayout.llTLAttach.setOnClickListener(v -> onStepTwoClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llOtherDocAttach != null)
            binding.documentLayout.llOtherDocAttach.setOnClickListener(v -> onStepThreeClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llHLAttach != null)
            binding.documentLayout.llHLAttach.setOnClickListener(v -> onStepFourClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.llFLAttach != null)
            binding.documentLayout.llFLAttach.setOnClickListener(v -> onStepFiveClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearGstDate != null)
            binding.documentLayout.ivClearGstDate.setOnClickListener(v -> clearDistrictClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearTlDate != null)
            binding.documentLayout.ivClearTlDate.setOnClickListener(v -> clearCityClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearTlExpDate != null)
            binding.documentLayout.ivClearTlExpDate.setOnClickListener(v -> clearPincodeClick(this, v));
        if (binding != null && binding.ivClearBusinessName != null)
            binding.ivClearBusinessName.setOnClickListener(v -> clearBusinessNameClick(this, v));
        if (binding != null && binding.ivClearOwnerName != null)
            binding.ivClearOwnerName.setOnClickListener(v -> clearOwnerNameClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearHlDate != null)
            binding.documentLayout.ivClearHlDate.setOnClickListener(v -> clearOwnerPhoneClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearHlExpDate != null)
            binding.documentLayout.ivClearHlExpDate.setOnClickListener(v -> clearOwnerEmailClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearFlDate != null)
            binding.documentLayout.ivClearFlDate.setOnClickListener(v -> clearAddressClick(this, v));
        if (binding != null && binding.documentLayout != null && binding.documentLayout.ivClearFlExpDate != null)
            binding.documentLayout.ivClearFlExpDate.setOnClickListener(v -> clearLandmarkClick(this, v));

        // Clearing the GST number resets the GST details and attached files
        if (binding != null && binding.documentLayout != null && binding.documentLayout.gstNo != null)
            binding.documentLayout.gstNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Blank Method
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Blank Method
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (AppUtils.isEmptyValue(String.valueOf(binding != null && binding.documentLayout != null && binding.documentLayout.gstNo != null ? binding.documentLayout.gstNo.getText() : null))) {
                        // A null selection drops any GST details fetched earlier, so an emptied
                        // GST number carries no stale details.
                        setSelectedOption(ProfileCompletionActivity.this, null);
                        if (binding != null && binding.documentLayout != null && binding.documentLayout.llGstInfo != null)
                            binding.documentLayout.llGstInfo.setVisibility(View.GONE);
                        // The GST image list is cleared in place first, then handed to showFiles.
                        // The displayed files therefore match the now-empty list.
                        getGstImages(ProfileCompletionActivity.this).clear();
                        showFiles(ProfileCompletionActivity.this, getGstImages(ProfileCompletionActivity.this));
                    }
                }
            });
        if (binding != null && binding.documentLayout != null && binding.documentLayout.tvGstVerify != null)
            binding.documentLayout.tvGstVerify.setOnClickListener(v -> onGstVerifyClick(this, v));

        if (binding != null && binding.documentLayout != null && binding.documentLayout.rgGst != null)
            binding.documentLayout.rgGst.setOnCheckedChangeListener((group, checkedId) -> onGstOptionChanged(this, group, checkedId));

        if (binding != null && binding.documentLayout != null && binding.documentLayout.rgTl != null)
            binding.documentLayout.rgTl.setOnCheckedChangeListener((group, checkedId) -> onTlOptionChanged(this, group, checkedId));

        if (binding != null && binding.documentLayout != null && binding.documentLayout.rgHl != null)
            binding.documentLayout.rgHl.setOnCheckedChangeListener((group, checkedId) -> onHlOptionChanged(this, group, checkedId));

        if (binding != null && binding.documentLayout != null && binding.documentLayout.rgFl != null)
            binding.documentLayout.rgFl.setOnCheckedChangeListener((group, checkedId) -> onFlOptionChanged(this, group, checkedId));


    }

    private static void openDlDatePicker(ProfileCompletionActivity activity, View view) {
        // Objects.requireNonNull throws NullPointerException if the binding, documentLayout or
        // gstDate is missing. This handler needs all three to exist.
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.gstDate : null));
    }

    // The second date picker opens only after the first date is entered
    private static void validateDlDate(ProfileCompletionActivity activity, View view) {
        String dlDate = String.valueOf((activity.binding != null && activity.binding.dlDate != null) ? activity.binding.dlDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            // Passes the issue date along with the expiry field, so the expiry picker opened here
            // has the issue date to bound against. The expiry picker cannot open until an issue
            // date has been entered.
            activity.showDatePickerWithMinDate(Objects.requireNonNull(activity.binding != null ? activity.binding.dlExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity.getActivityInstance(), activity.getString(R.string.enter_dl_date_first));
        }
    }

    private static void clearDlDate(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.tlDate : null));
        // The expiry field is emptied every time this start-date picker opens. validateTlDate then
        // reads the new start date before it lets the expiry be picked again.
        if (activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.tlExpDate != null)
            activity.binding.documentLayout.tlExpDate.setText("");
    }

    private static void validateTlDate(ProfileCompletionActivity activity, View view) {
        String dlDate = String.valueOf((activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.tlDate != null) ? activity.binding.documentLayout.tlDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            // Throws NullPointerException if tlExpDate is missing, even when tlDate holds a value.
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.tlExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_tl_date_first));
        }
    }

    private static void clearTlDate(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.hlDate : null));
        // Same order as the other start-date openers: open the hlDate picker, then blank
        // hlExpDate. validateHomeoDlDate only allows a new expiry once hlDate has text.
        if (activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.hlExpDate != null)
            activity.binding.documentLayout.hlExpDate.setText("");
    }

    private static void validateHomeoDlDate(ProfileCompletionActivity activity, View view) {
        String dlDate = String.valueOf((activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.hlDate != null) ? activity.binding.documentLayout.hlDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.hlExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_homeo_dl_date_first));
        }
    }

    private static void openTlExpDatePicker1(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.fssaiDate : null));
        // Blanks fssaiExpDate whenever the fssaiDate picker opens, so an expiry chosen against an
        // older start date does not survive.
        if (activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.fssaiExpDate != null)
            activity.binding.documentLayout.fssaiExpDate.setText("");
    }

    private static void validateFssaiTlDate(ProfileCompletionActivity activity, View view) {
        String txtFssaiCertDate = String.valueOf((activity.binding != null && activity.binding.documentLayout != null && activity.binding.documentLayout.fssaiDate != null) ? activity.binding.documentLayout.fssaiDate.getText() : null).trim();
        if (AppUtils.hasValue(txtFssaiCertDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.documentLayout != null) ? activity.binding.documentLayout.fssaiExpDate : null), txtFssaiCertDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_fssai_tl_date_first));
        }
    }

    /**
     * Submits the profile only when validateInputs passes and the device is connected.
     */
    private void validateAndSubmit() {
        // The steps run in a fixed order: inputs are validated first, then connectivity is
        // checked, and only then is progress shown and the request built. Failing either check
        // sends nothing.
        if (validateInputs()) {
            if (NetworkUtils.isConnected(this)) {
                // Progress is shown before the params are built and before the request goes to the
                // presenter. It stays up until something calls hideProgress.
                postShowProgress(false);
                Map<String, String> params = buildSubmitParams();
                LogUtil.logError("validateAndSubmit " + params);
                presenter.submitProfile(params);
            } else {
                // When offline, no request is made and the form keeps its contents, so the user
                // can retry.
                ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            }
        }
    }

    // Accepts only PDF and image files within the size limit
    private void validateFile(String path) {
        // Checked in order: an empty path first, then file size, then extension. Each failure
        // shows its own toast and stops there.
        if (AppUtils.isEmptyValue(path)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_invalid_file));
        } else if (ImageCompressor.instance.isLargeFile(path)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_upload_file_size));
        } else {
            // The accepted values include the leading dot, so this only matches if getExtension
            // returns the extension with its dot.
            String extension = UriPathResolver.instance.getExtension(path);
            if (StringsKt.equals(".pdf", extension, true) ||
                    StringsKt.equals(".jpeg", extension, true) || StringsKt.equals(".jpg", extension, true) ||
                    StringsKt.equals(".png", extension, true)) {
                // Only a path that passed the empty, size and extension checks reaches
                // addSelectedFile. Any other extension adds nothing and shows no message.
                addSelectedFile(path);
            }
        }
    }

}
