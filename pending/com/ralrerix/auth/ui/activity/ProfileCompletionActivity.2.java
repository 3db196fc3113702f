package com.ralrerix.auth.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AlertDialog;
import app.binding.DocumentFormBinding;
import app.binding.ProfileCompletionBinding;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.feedback.ToastHelper;
import app.model2.GstinDetails;
import app.registration.ProfileCompletionPresenter;
import app.response.ResponseParser;
import app.ui.contract.PaymentPresenterView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.PermissionHelper;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import connectivity.NetworkUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {

    private ProfileCompletionBinding binding;
    private String ownerPhone;
    private String[] arrayFirmType;
    private ProfileCompletionPresenter presenter;
    private List<String> otherDocImageList;
    private String docTypeId;

    /**
     * Each clear icon is visible only while the trimmed text of its paired field has a value. With
     * no binding or no license section, the matching icons are skipped without error.
     */
    private void updateClearIconVisibility() {
        DocumentFormBinding licenseSection = binding != null ? binding.licenseSection : null;

        if (AppUtils.hasValue(getTrimmedPhoneText())) {
            if (licenseSection != null) licenseSection.ivClearGstDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearGstDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedGstText())) {
            if (licenseSection != null) licenseSection.ivClearTlDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearTlDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedPanText())) {
            if (licenseSection != null) licenseSection.ivClearTlExpDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearTlExpDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedLabel())) {
            if (binding != null) binding.clearDlDateIcon.setVisibility(View.VISIBLE);
        } else {
            if (binding != null) binding.clearDlDateIcon.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(trimmedDlExpDate())) {
            if (binding != null) binding.clearDlExpDateIcon.setVisibility(View.VISIBLE);
        } else {
            if (binding != null) binding.clearDlExpDateIcon.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedAddressText())) {
            if (licenseSection != null) licenseSection.ivClearHlDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearHlDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedPincodeText())) {
            if (licenseSection != null) licenseSection.ivClearHlExpDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearHlExpDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedNameText())) {
            if (licenseSection != null) licenseSection.ivClearFlDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearFlDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(getTrimmedEmailText())) {
            if (licenseSection != null) licenseSection.ivClearFlExpDate.setVisibility(View.VISIBLE);
        } else {
            if (licenseSection != null) licenseSection.ivClearFlExpDate.setVisibility(View.GONE);
        }

    }

    private void showGstDetails(GstinDetails gstinDetails) {
        // Nothing is shown when either binding is missing. gstinDetails itself must be non-null.
        if (binding == null || binding.licenseSection == null) {
            return;
        }
        binding.licenseSection.llGstInfo.setVisibility(View.VISIBLE);
        // A null value from gstinDetails appears as the literal text "null", because string
        // concatenation turns null into that text.
        binding.licenseSection.tvTradeName.setText(getString(R.string.lbl_trade_name) + " : " + gstinDetails.getTradeName());
        binding.licenseSection.tvGstDt.setText(getString(R.string.lbl_gst_date) + " : " + gstinDetails.getGstDate());
        binding.licenseSection.tvGstAddress.setText(getString(R.string.address_txt) + " : " + getString(R.string.lbl_door_no) + " - " + gstinDetails.getDoorNo() +  ","
                                                + getString(R.string.lbl_street) + " - " +  gstinDetails.getStreet());
        binding.licenseSection.tvGstLandmark.setText(getString(R.string.landmark_txt) + " : " + gstinDetails.getLandmark());
        binding.licenseSection.tvGstState.setText(getString(R.string.state_txt) + " : " + gstinDetails.getState());
        binding.licenseSection.tvGstPin.setText(getString(R.string.pin_txt) + " : " + gstinDetails.getPin());

    }

    /**
     * Static accessors let the static handlers and callbacks read private state. Each returns the
     * field as it is, which may still be null.
     */
    public static String getDocTypeId(ProfileCompletionActivity activity) {
        return activity.docTypeId;
    }

    private void setupFieldsAndLoadData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            arrayFirmType = getResources().getStringArray(R.array.res_firm_type);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, arrayFirmType);
            if (binding != null) {
                binding.firmTypeSpinner.setAdapter(adapter);

                // Prevent keyboard and allow picker
                binding.dobEdit.setInputType(InputType.TYPE_NULL);
                binding.dobEdit.setOnClickListener(v -> onDobClicked(this, v));

                binding.dlDateText.setInputType(InputType.TYPE_NULL);
                binding.dlDateText.setOnClickListener(v -> onDlDateClicked(this, v));

                binding.dlExpDateText.setInputType(InputType.TYPE_NULL);
                binding.dlExpDateText.setOnClickListener(v -> onDlExpDateClicked(this, v));

                DocumentFormBinding licenseSection = binding.licenseSection;
                if (licenseSection != null) {
                    licenseSection.gstDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.gstDate.setOnClickListener(v -> onGstDateClicked(this, v));

                    licenseSection.tlDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.tlDate.setOnClickListener(v -> onTlDateClicked(this, v));

                    licenseSection.tlExpDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.tlExpDate.setOnClickListener(v -> onTlExpDateClicked(this, v));

                    licenseSection.hlDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.hlDate.setOnClickListener(v -> onHlDateClicked(this, v));

                    licenseSection.hlExpDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.hlExpDate.setOnClickListener(v -> onHlExpDateClicked(this, v));

                    licenseSection.flDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.flDate.setOnClickListener(v -> onFlDateClicked(this, v));

                    licenseSection.flExpDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.flExpDate.setOnClickListener(v -> onFlExpDateClicked(this, v));
                }
            }

            showProgress(false);

            // Load group list data
            Map<String, String> groupListParams = new HashMap<>();
            // Common params go in first so the Group, SubGroup and Section values put below
            // replace any keys of the same name.
            groupListParams.putAll(AppConstants.buildRequestParams(this));
            groupListParams.put("Group", "garsalor_admin");
            groupListParams.put("SubGroup", "group");
            groupListParams.put("Section", "listdata");
            // presenter must already be set when this method runs; it is not null-checked.
            presenter.loadGroupList(groupListParams);

            // Load state list
            Map<String, String> stateListParams = new HashMap<>();
            stateListParams.putAll(AppConstants.buildRequestParams(this));
            stateListParams.put("Group", "garsalor_common");
            stateListParams.put("SubGroup", "mobileApi");
            stateListParams.put("Section", "statelist");
            presenter.loadStateList(stateListParams);

            Map<String, String> registrationInfoParams = new HashMap<>();
            registrationInfoParams.putAll(AppConstants.buildRequestParams(this));
            registrationInfoParams.put("Group", "garsalor_admin");
            registrationInfoParams.put("SubGroup", "customer");
            registrationInfoParams.put("Section", "registrationInfo");
            presenter.loadRegistrationInfo(registrationInfoParams);

            fetchBusinessDocTypes();
        }
        else
        {
            // When offline, nothing is loaded and no picker listeners are attached, so the date
            // fields stay inert until this method runs again with a network.
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
        }
    }

    private void showImageSourceDialog() {
        // Options to display in the dialog
        String[] options = this.getResources().getStringArray(R.array.take_photo_options);

        // Build and show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_from));
        builder.setItems(options, (dialog, which) -> onImageSourceSelected(this, options, dialog, which));
        builder.show();
    }

    /**
     * Returns the live list, not a copy, so callers that add to it change what the activity holds.
     */
    public static List<String> getOtherDocImageList(ProfileCompletionActivity activity) {
        return activity.otherDocImageList;
    }

    private static void onDobClicked(ProfileCompletionActivity activity, View view) {
        // binding must be non-null here; this handler dereferences it without a check.
        activity.showDatePicker(activity.binding.dobEdit);
    }

    private static void onImageSourceSelected(ProfileCompletionActivity activity, String[] options, DialogInterface dialog, int which) {
        // The permission check runs for every choice, before the choice is compared. If permission
        // is not granted yet, this tap does nothing and the user has to pick again.
        boolean granted = PermissionHelper.instance.checkAndRequestPermissions(activity);

        // Options are matched by their text, so the entries of take_photo_options must equal
        // from_camera and from_device exactly; any other entry does nothing.
        if (activity.getString(R.string.from_camera).equals(options[which])) {
            if (granted) {
                activity.dispatchPhotoCapture();
            }
        } else if (activity.getString(R.string.from_device).equals(options[which]) && granted) {
            activity.openFilePicker();
        }
    }

    public static String getOwnerPhone(ProfileCompletionActivity activity) {
        return activity.ownerPhone;
    }

    private static void onDlDateClicked(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(activity.binding.dlDateText);
        // Picking a new start date clears the expiry date
        if (activity.binding != null) {
            activity.binding.dlExpDateText.setText("");
        }
    }

    private void uploadImage(String imagePath) {
        try {
            showProgress(false);

            // Prepare file list
            List<String> files = new ArrayList<>();
            // uploadFiles takes a list, so the single path is wrapped in one.
            files.add(imagePath);

            // Setup request handler
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    // Loading is dismissed first, for every success response, before the response
                    // is parsed.
                    ProfileCompletionActivity.dismissLoading(ProfileCompletionActivity.this);

                    // Parse uploaded file path/name
                    String uploadedImage = ResponseParser.parseUploadedFile(response);
                    LogUtil.logFailure("uploadedImage>>" + uploadedImage);

                    try {
                        // Add the uploaded file to the list of the selected image type and refresh its preview
                        Handler handler = ProfileCompletionActivity.getMainHandler(ProfileCompletionActivity.this);
                        ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                        // Posted to the main handler so the list change and the preview refresh
                        // both run on the main thread.
                        handler.post(() -> {
                            LogUtil.logFailure("IMAGE_TYPE->" + ProfileCompletionActivity.getImageType(activity));

                            // The image type is read when this runnable runs, not when the upload
                            // started, so a type changed while the upload is in flight sends the
                            // file to the new type's list.
                            switch (ProfileCompletionActivity.getImageType(activity)) {
                                case 0 -> {
                                    ProfileCompletionActivity.getDlImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("DLImageList-> " + ProfileCompletionActivity.getDlImageList(activity));
                                    ProfileCompletionActivity.previewDlImages(activity, ProfileCompletionActivity.getDlImageList(activity));
                                }
                                case 1 -> {
                                    ProfileCompletionActivity.getGstImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("gstImageList-> " + ProfileCompletionActivity.getGstImageList(activity));
                                    ProfileCompletionActivity.previewGstImages(activity, ProfileCompletionActivity.getGstImageList(activity));
                                }
                                case 2 -> {
                                    ProfileCompletionActivity.getTlImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("tlImageList-> " + ProfileCompletionActivity.getTlImageList(activity));
                                    ProfileCompletionActivity.previewTlImages(activity, ProfileCompletionActivity.getTlImageList(activity));
                                }
                                case 3 -> {
                                    ProfileCompletionActivity.getOtherDocImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("otherDocImageList-> " + ProfileCompletionActivity.getOtherDocImageList(activity));
                                    ProfileCompletionActivity.previewOtherDocImages(activity, ProfileCompletionActivity.getOtherDocImageList(activity));
                                }
                                case 4 -> {
                                    ProfileCompletionActivity.getHlImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("hlImageList-> " + ProfileCompletionActivity.getHlImageList(activity));
                                    ProfileCompletionActivity.previewHlImages(activity, ProfileCompletionActivity.getHlImageList(activity));
                                }
                                case 5 -> {
                                    ProfileCompletionActivity.getFlImageList(activity).add(uploadedImage);
                                    LogUtil.logFailure("flImageList-> " + ProfileCompletionActivity.getFlImageList(activity));
                                    ProfileCompletionActivity.previewFlImages(activity, ProfileCompletionActivity.getFlImageList(activity));
                                }
                                // An image type outside 0 to 5 drops the uploaded file; it is
                                // neither added to a list nor previewed.
                                default -> {

                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String tag, String errorMessage) {
                    ProfileCompletionActivity.dismissLoading(ProfileCompletionActivity.this);
                }
            });

            ApiUrls apiUrls = ApiUrls.INSTANCE;
            requestHandler.uploadFiles("file_selected",
                    apiUrls.getBulkUploadUrl(), apiUrls.getRefFilesParam(), files);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
