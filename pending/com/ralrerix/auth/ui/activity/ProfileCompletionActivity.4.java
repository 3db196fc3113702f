package com.ralrerix.auth.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.View;
import android.widget.RadioGroup;
import androidx.core.content.FileProvider;
import app.binding.ProfileCompletionBinding;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import app.ui.contract.PaymentPresenterView;
import app.feedback.ToastHelper;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.UriCacheHelper;

public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {

    /**
     * Holds the URI handed to the camera as EXTRA_OUTPUT by the most recent capture. A later
     * capture replaces it.
     */
    private Uri     cameraImageUri;
    /**
     * These four flags mirror the Yes/No radio groups. They become true only when the matching Yes
     * button is checked, and false for No or no selection.
     */
    private boolean gstDocRequired;
    private boolean hasTradeLicense;
    private boolean hasHomeopathic;
    private boolean flYesSelected;

    private ProfileCompletionBinding binding;

    private String       businessName2;
    private String       addressLine;
    private String       addressLine2;
    private String       cityName;
    private String       gstNumber;
    private String       ownerEmail;
    private String       bankAccountNumber;
    private String       ifscCode;
    private String       emailAddress;

    private int     cameraRequestCode;
    private int     currentStep;

    private final String logTag;

    private final BroadcastReceiver cameraReceiver;

    private List<String> stateList;
    private List<String> cityList;
    private List<String> areaList;
    private List<String> districtList;

    private String       businessName;
    private String       ownerPhone;
    private String       bankName;

    /**
     * Static entry point so code outside this class can reach the private adapter binder. The list
     * is passed through unchanged.
     */
    public static final void accessBindHlImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindHlImageAdapter(list);
    }

    private static final void onSubmitClick(ProfileCompletionActivity activity, View view) {
        activity.validateAndSubmit();
    }

    public static final void accessBindImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindImageAdapter(list);
    }

    private static final void onResetStepZeroClick(ProfileCompletionActivity activity, View view) {
        // currentStep records which of the six capture buttons (0 to 5) started the capture. It is
        // always assigned before checkCameraAndCapture runs.
        activity.currentStep = 0;
        activity.checkCameraAndCapture();
    }

    /**
     * Static setter for a private field. The value is stored as given, null included, with no
     * validation.
     */
    public static final void setBusinessName(ProfileCompletionActivity activity, String value) {
        activity.businessName = value;
    }

    private static final void clearBusinessNameClick(ProfileCompletionActivity activity, View view) {
        // Clears the date field bound to this button, then calls refreshFormState, which runs even
        // when the binding is null.
        if (activity.binding != null) {
            activity.binding.dlDateText.setText("");
        }
        activity.refreshFormState();
    }

    public static final void setGstNumber(ProfileCompletionActivity activity, String value) {
        activity.gstNumber = value;
    }

    private static final void clearOwnerNameClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.dlExpDateText.setText("");
        }
        activity.refreshFormState();
    }

    public static final void setOwnerPhone(ProfileCompletionActivity activity, String value) {
        activity.ownerPhone = value;
    }

    private static final void clearOwnerPhoneClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.hlDate.setText("");
        }
        activity.refreshFormState();
    }

    public static final void setOwnerEmail(ProfileCompletionActivity activity, String value) {
        activity.ownerEmail = value;
    }

    private static final void clearOwnerEmailClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.hlExpDate.setText("");
        }
        activity.refreshFormState();
    }

    public static final void accessBindOtherDocImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindOtherDocImageAdapter(list);
    }

    private static final void clearAddressClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.flDate.setText("");
        }
        activity.refreshFormState();
    }

    public static final void setBusinessName2(ProfileCompletionActivity activity, String value) {
        activity.businessName2 = value;
    }

    private static final void clearLandmarkClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.flExpDate.setText("");
        }
        activity.refreshFormState();
    }

    public static final void setAddressLine(ProfileCompletionActivity activity, String value) {
        activity.addressLine = value;
    }

    /**
     * Calls fetchGstDetails only when the GST field has text; otherwise a long centred toast asks
     * for the number.
     */
    private static final void onGstVerifyClick(ProfileCompletionActivity activity, View view) {
        ProfileCompletionBinding binding = activity.binding;
        Editable gstText = (binding != null && binding.licenseSection.gstNo != null)
                ? binding.licenseSection.gstNo.getText() : null;

        if (AppUtils.hasValue(String.valueOf(gstText))) {
            activity.fetchGstDetails();
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_gst_no));
        }
    }

    public static final void setAddressLine2(ProfileCompletionActivity activity, String value) {
        activity.addressLine2 = value;
    }

    private static final void onGstOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        // The checked id is read back from the group rather than taken from checkedId. With no
        // binding, id is null, the No path runs, and the flag is cleared even though no view
        // changes.
        Integer id = (binding != null && binding.licenseSection.rgGst != null)
                ? binding.licenseSection.rgGst.getCheckedRadioButtonId() : null;

        // Any result other than Yes, including -1 for no selection, hides the section and clears
        // gstDocRequired.
        if (id != null && id == R.id.rbGstYes) {
            if (binding != null) {
                binding.licenseSection.llGSTSection.setVisibility(View.VISIBLE);
            }
            activity.gstDocRequired = true;
        } else {
            if (binding != null) {
                binding.licenseSection.llGSTSection.setVisibility(View.GONE);
            }
            activity.gstDocRequired = false;
        }
    }

    public static final void setCityName(ProfileCompletionActivity activity, String value) {
        activity.cityName = value;
    }

    private static final void onTlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSection.rgTl != null)
                ? binding.licenseSection.rgTl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbTlYes) {
            if (binding != null) {
                binding.licenseSection.llTLSection.setVisibility(View.VISIBLE);
            }
            activity.hasTradeLicense = true;
        } else {
            if (binding != null) {
                binding.licenseSection.llTLSection.setVisibility(View.GONE);
            }
            activity.hasTradeLicense = false;
        }
    }

    public static final void setEmailAddress(ProfileCompletionActivity activity, String value) {
        activity.emailAddress = value;
    }

    private static final void onHlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSection.rgHl != null)
                ? binding.licenseSection.rgHl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbHlYes) {
            if (binding != null) {
                binding.licenseSection.llHLSection.setVisibility(View.VISIBLE);
            }
            activity.hasHomeopathic = true;
        } else {
            if (binding != null) {
                binding.licenseSection.llHLSection.setVisibility(View.GONE);
            }
            activity.hasHomeopathic = false;
        }
    }

    public static final void setIfscCode(ProfileCompletionActivity activity, String value) {
        activity.ifscCode = value;
    }

    private static final void onStepOneClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 1;
        activity.checkCameraAndCapture();
    }

    public static final void setBankAccountNumber(ProfileCompletionActivity activity, String value) {
        activity.bankAccountNumber = value;
    }

    private static final void onFlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSection.rgFl != null)
                ? binding.licenseSection.rgFl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbFlYes) {
            if (binding != null) {
                binding.licenseSection.llFLSection.setVisibility(View.VISIBLE);
            }
            activity.flYesSelected = true;
        } else {
            if (binding != null) {
                binding.licenseSection.llFLSection.setVisibility(View.GONE);
            }
            activity.flYesSelected = false;
        }
    }

    public static final void accessPopulateBusinessTypeSpinner(ProfileCompletionActivity activity, Map map) {
        activity.populateBusinessTypeSpinner(map);
    }

    private static final void onStepTwoClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 2;
        activity.checkCameraAndCapture();
    }

    public static final void accessBindTlImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindTlImageAdapter(list);
    }

    private static final void onStepThreeClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 3;
        activity.checkCameraAndCapture();
    }

    public static final void setBankName(ProfileCompletionActivity activity, String value) {
        activity.bankName = value;
    }

    private static final void onStepFourClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 4;
        activity.checkCameraAndCapture();
    }

    /**
     * Static entry point used by the permission callback to reach the private launchCamera.
     */
    public static final void accessLaunchCamera(ProfileCompletionActivity activity) {
        activity.launchCamera();
    }

    private static final void onStepFiveClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 5;
        activity.checkCameraAndCapture();
    }

    /**
     * Starts the system camera so it writes a full-size photo into a new cache file instead of
     * returning a thumbnail. If no app can handle the capture intent, or the file cannot be
     * created, nothing is launched and the user gets no message.
     */
    private final void dispatchPhotoCapture() {
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The read and write grants let the camera app open the content URI passed as
        // EXTRA_OUTPUT; without them it cannot write into this app's file.
        intentPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if (intentPhoto.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = UriCacheHelper.Companion.createImageFile(this);
                // The authority string must match the FileProvider declared for this app, or
                // getUriForFile throws. The URI is kept in a field because the photo is written to
                // that file, not returned in the result intent.
                cameraImageUri = FileProvider.getUriForFile(this, "com.ralrerix.fileprovider", photoFile);
                if (cameraImageUri != null) {
                    LogUtil.logInfo(logTag + "#photoURI=> " + cameraImageUri);
                    intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // The result comes back under cameraRequestCode, so a result handler has to
                    // compare against this same value.
                    startActivityForResult(intentPhoto, cameraRequestCode);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    private static final void clearPincodeClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.tlDate.setText("");
        }
        activity.refreshFormState();
    }

    // Shows or hides the form sections that apply to the selected user type.
    private final void updateFieldsForUserType(String firmTypeId) {

        LogUtil.logInfo("UserTypeId " + firmTypeId);
        // With no binding the method returns before any change, including the homeopathic rows
        // hidden at the end.
        if (binding == null) {
            return;
        }
        // Ids are compared as strings, so a null or unlisted id matches no branch. In that case
        // only the two homeopathic rows below change and every other view keeps its current
        // visibility.
        if (Intrinsics.areEqual("2", firmTypeId)) {

            binding.doctorRegNoLayout.setVisibility(View.GONE);
            binding.firmTypeSpinner.setVisibility(View.VISIBLE);
            binding.businessNameLayout.setVisibility(View.VISIBLE);
            binding.dlSectionLayout.setVisibility(View.VISIBLE);
            binding.licenseSection.llTlQuestion.setVisibility(View.VISIBLE);

        } else if (Intrinsics.areEqual( "4",firmTypeId)) {

            binding.doctorRegNoLayout.setVisibility(View.GONE);

            binding.dlSectionLayout.setVisibility(View.GONE);
            binding.firmTypeSpinner.setVisibility(View.VISIBLE);
            binding.licenseSection.llTlQuestion.setVisibility(View.VISIBLE);



        } else if (Intrinsics.areEqual( "8",firmTypeId)) {

            binding.dlSectionLayout.setVisibility(View.GONE);
            binding.businessNameLayout.setVisibility(View.GONE);
            binding.firmTypeSpinner.setVisibility(View.GONE);
            binding.licenseSection.llTlQuestion.setVisibility(View.GONE);
            // Only the "8" branch hides the trade-licence section directly. For the other ids it
            // stays as the TL radio handler last left it.
            binding.licenseSection.llTLSection.setVisibility(View.GONE);

            binding.doctorRegNoLayout.setVisibility(View.VISIBLE);



        } else if (Intrinsics.areEqual("16",firmTypeId)) {

            binding.businessNameLayout.setVisibility(View.VISIBLE);
            binding.firmTypeSpinner.setVisibility(View.VISIBLE);
            binding.dlSectionLayout.setVisibility(View.GONE);
            binding.licenseSection.llTlQuestion.setVisibility(View.VISIBLE);
            binding.doctorRegNoLayout.setVisibility(View.GONE);

        } else if (Intrinsics.areEqual("32",firmTypeId)) {

            // The "32" branch leaves firmTypeSpinner and llTlQuestion untouched, so they keep
            // whatever an earlier call or the layout set.
            binding.businessNameLayout.setVisibility(View.VISIBLE);
            binding.dlSectionLayout.setVisibility(View.GONE);
            binding.doctorRegNoLayout.setVisibility(View.GONE);

        }

        // These two rows are hidden for every id, including unlisted ones.
        binding.licenseSection.llHomeoQuestion.setVisibility(View.GONE);
        binding.licenseSection.llHLSection.setVisibility(View.GONE);

    }

    private static final void clearDistrictClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.gstDate.setText("");
        }
        activity.refreshFormState();
    }

    /**
     * The camera opens only after the permission callback reports a grant. A denial is logged and
     * then ignored, with no toast.
     */
    private final void checkCameraAndCapture() {
        if (!isDeviceSupportCamera()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.lbl_camera_not_supported));
        } else {
            // This callback can run after the method has returned, so currentStep has to be set
            // before this call, as the step handlers do.
            requestCameraPermission(isPermissionGranted -> {
                LogUtil.logInfo("requestCameraPermission=>isPermissionGranted " + isPermissionGranted);
                if (isPermissionGranted) {
                    ProfileCompletionActivity.accessLaunchCamera(ProfileCompletionActivity.this);
                }
            });
        }
    }

    private static final void clearCityClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSection.tlExpDate.setText("");
        }
        activity.refreshFormState();
    }

}
