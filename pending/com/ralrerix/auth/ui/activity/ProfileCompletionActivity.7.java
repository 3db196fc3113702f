package com.ralrerix.auth.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.StringListAdapter;
import kotlin.text.StringsKt;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;
import app.ui.contract.PaymentPresenterView;
import app.binding.DocumentFormBinding;
import app.binding.ProfileCompletionBinding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.MapsKt;

import app.model2.GstinDetails;
import app.model2.UserSettings;

import org.json.JSONArray;
import org.json.JSONException;

import app.prefs.PreferenceManager2;
import app.session.SessionManager;
import app.util.AppConstants;
import app.util.LogUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {

    private ProfileCompletionBinding binding;
    private JSONArray businessTypesJson;

    private GstinDetails gstData;
    private String bankName;

    private List<String> documentList;
    private List<String> gstImageList;
    private List<String> areaNames;
    private List<String> aadhaarImageList;
    private List<String> bankImageList;
    private List<String> attachedDocs;
    private List<String> baseImages;
    private List<String> areaList;

    private boolean gstDocRequired;
    private boolean hasTradeLicense;
    private boolean hasHomeopathic;
    private boolean flYesSelected;

    private void broadcastProfileSubmit() {
        // Sends an intent with action "BR_PROFILE_SUBMIT". Receivers must register for this exact
        // action string.
        Intent intent = new Intent("BR_PROFILE_SUBMIT");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private Map<String, String> buildSubmitParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_admin");
        params.put("SubGroup", "Manage_retailer");
        params.put("Section", "add_edit_retailer_front");
        SessionManager session = SessionManager.INSTANCE;
        // UserId and UpdatedBy both come from the session user. A missing user id is sent as an
        // empty string.
        String userId = session.getUserId();
        params.put("UserId", userId == null ? "" : userId);
        String updatedBy = session.getUserId();
        params.put("UpdatedBy", updatedBy == null ? "" : updatedBy);
        params.put("FName", "");
        params.put("MName", "");
        params.put("LName", "");
        params.put("EmailId", StringsKt.trim(String.valueOf(binding != null && binding.etEmail != null ? binding.etEmail.getText() : null)).toString());
        // When the binding or view is absent, String.valueOf(null) sends the literal text "null",
        // not an empty string. The same applies to every field read this way.
        params.put("DOB", String.valueOf(binding != null && binding.etDob != null ? binding.etDob.getText() : null));
        params.put("BusinessName", String.valueOf(binding != null && binding.etBusinessName != null ? binding.etBusinessName.getText() : null));
        params.put("ContactNo", String.valueOf(binding != null && binding.etContactNo != null ? binding.etContactNo.getText() : null));
        params.put("DrugLicenseNo", String.valueOf(binding != null && binding.etDrugLicenseNo != null ? binding.etDrugLicenseNo.getText() : null));
        params.put("DLDate", String.valueOf(binding != null && binding.tvDlDate != null ? binding.tvDlDate.getText() : null));
        params.put("DLExpDate", String.valueOf(binding != null && binding.tvDlExpDate != null ? binding.tvDlExpDate.getText() : null));
        params.put("PersonInCharge", String.valueOf(binding != null && binding.etPersonInCharge != null ? binding.etPersonInCharge.getText() : null));
        params.put("RegistrationSourceId", PreferenceManager2.getRegistration(this, "regSourceId"));
        params.put("ReferrerRMId", PreferenceManager2.getRegistration(this, "rmId"));
        // The shared list is cleared and rebuilt on every call, so refFiles never carries files
        // from an earlier submit. Order is base images, GST, trade licence, homeopathic, FSSAI,
        // then the remaining list.
        gstImageList.clear();
        if (!this.baseImages.isEmpty()) {
            gstImageList.addAll(baseImages);
        }
        if (this.gstDocRequired && !this.attachedDocs.isEmpty()) {
            gstImageList.addAll(this.attachedDocs);
        }
        if (this.hasTradeLicense && !this.aadhaarImageList.isEmpty()) {
            gstImageList.addAll(this.aadhaarImageList);
        }
        if (this.hasHomeopathic && !this.areaList.isEmpty()) {
            gstImageList.addAll(this.areaList);
        }
        if (this.flYesSelected && !this.bankImageList.isEmpty()) {
            gstImageList.addAll(this.bankImageList);
        }
        if (!this.areaNames.isEmpty()) {
            gstImageList.addAll(this.areaNames);
        }
        // An empty combined list is sent as the literal "[]".
        if (!gstImageList.isEmpty()) {
            // If parsing throws, refFiles is left out of the map entirely rather than sent as
            // "[]", and businessTypesJson keeps its previous value.
            try {
                businessTypesJson = new JSONArray(gstImageList.toString());
                params.put("refFiles", String.valueOf(businessTypesJson));
                LogUtil.logError("imageArray.toString()->" + businessTypesJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            params.put("refFiles", "[]");
        }

        params.put("address", String.valueOf(binding != null && binding.etAddress != null ? binding.etAddress.getText() : null));
        params.put("landmark", String.valueOf(binding != null && binding.etLandmark != null ? binding.etLandmark.getText() : null));
        params.put("city", String.valueOf(binding != null && binding.etCity != null ? binding.etCity.getText() : null));
        params.put("pin", String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null));
        params.put("stateid", PreferenceManager2.getRegistration(this, "BBStateId"));
        params.put("FirmType", String.valueOf(binding != null && binding.spinnerFirmType != null ? binding.spinnerFirmType.getSelectedItem() : null));
        params.put("DoctorRegNo", String.valueOf(binding != null && binding.etDoctorRegNo != null ? binding.etDoctorRegNo.getText() : null));
        params.put("BBGroupId", PreferenceManager2.getRegistration(this, "BBGroupId"));
        params.put("refCode", "");
        // Each document section always writes its keys, using empty strings when its flag is off.
        // The request therefore carries the same key set whatever documents apply.
        if (this.gstDocRequired) {
            DocumentFormBinding docBinding = binding != null ? binding.documentForm : null;

            params.put("GSTNo", String.valueOf(docBinding != null && docBinding.etGstNo != null ? docBinding.etGstNo.getText() : null));
            params.put("GSTDate", this.getTrimmedPhoneText());

        } else {
            params.put("GSTNo", "");
            params.put("GSTDate", "");
        }
        if (this.hasTradeLicense) {
            DocumentFormBinding docBinding = binding != null ? binding.documentForm : null;
            params.put("TradeLicenseNo", String.valueOf(docBinding != null && docBinding.etTradeLicenseNo != null ? docBinding.etTradeLicenseNo.getText() : null));
            params.put("TLDate", this.getTrimmedGstText());
            params.put("TLExpDate", this.getTrimmedPanText());
        } else {
            params.put("TradeLicenseNo", "");
            params.put("TLDate", "");
            params.put("TLExpDate", "");
        }
        // bankName is put as it stands, so a null value becomes a null entry in the map.
        params.put("IsWholesale", bankName);
        if (hasHomeopathic) {
            DocumentFormBinding docBinding = binding != null ? binding.documentForm : null;
            params.put("HomeopathicDLNo", String.valueOf(docBinding != null && docBinding.etHomeopathicDlNo != null ? docBinding.etHomeopathicDlNo.getText() : null));
            params.put("HomeopathicDLDate", this.getTrimmedAddressText());
            params.put("HomeopathicDLExpDate", this.getTrimmedPincodeText());
        } else {
            params.put("HomeopathicDLNo", "");
            params.put("HomeopathicDLDate", "");
            params.put("HomeopathicDLExpDate", "");
        }
        if (flYesSelected) {
            DocumentFormBinding docBinding = binding != null ? binding.documentForm : null;

            params.put("FSSAILicenceNo", String.valueOf(docBinding != null && docBinding.etFssaiLicenceNo != null ? docBinding.etFssaiLicenceNo.getText() : null));
            params.put("FSSAIDate", this.getTrimmedNameText());
            params.put("FSSAIExpDate", this.getTrimmedEmailText());
        } else {
            params.put("FSSAILicenceNo", "");
            params.put("FSSAIDate", "");
            params.put("FSSAIExpDate", "");
        }
        // The gst_* fields are added only when GST is required and details are loaded. Any null
        // getter makes requireNonNull throw NullPointerException, which aborts the whole parameter
        // build.
        if (gstDocRequired) {
            if (gstData != null) {
                params.put("gst_no", Objects.requireNonNull(gstData.getGstNo()));
                params.put("gst_legal_business_name", Objects.requireNonNull(gstData.getLegalBusinessName()));
                params.put("gst_registered_date", Objects.requireNonNull(gstData.getRegisteredDate()));
                params.put("gst_status", Objects.requireNonNull(gstData.getStatus()));
                params.put("gst_state_jurisdiction", Objects.requireNonNull(gstData.getStateJurisdiction()));
                params.put("gst_centre_jurisdiction", Objects.requireNonNull(gstData.getCentreJurisdiction()));
                params.put("gst_date_of_cancellation", Objects.requireNonNull(gstData.getDateOfCancellation()));
                params.put("gst_last_updated_date", Objects.requireNonNull(gstData.getLastUpdatedDate()));
                params.put("gst_trade_name", Objects.requireNonNull(gstData.getTradeName()));
                params.put("gst_building_name", Objects.requireNonNull(gstData.getBuildingName()));
                params.put("gst_street", Objects.requireNonNull(gstData.getStreet()));
                params.put("gst_location", Objects.requireNonNull(gstData.getLocation()));
                params.put("gst_door_no", Objects.requireNonNull(gstData.getDoorNo()));
                params.put("gst_state_name", Objects.requireNonNull(gstData.getStateName()));
                params.put("gst_floor_no", Objects.requireNonNull(gstData.getFloorNo()));
                params.put("gst_pin", Objects.requireNonNull(gstData.getPin()));
                params.put("gst_long", Objects.requireNonNull(gstData.getLongitude()));
                params.put("gst_lat", Objects.requireNonNull(gstData.getLatitude()));
                params.put("gst_portal", Objects.requireNonNull(gstData.getPortal()));
            }
        }
        return params;
    }

    /**
     * Returns the activity's own list, not a copy, so a caller's removals change what is
     * submitted.
     */
    public static final List getFssaiImages(ProfileCompletionActivity activity) {
        return activity.bankImageList;
    }

    /**
     * Returns the live list of attached documents, which buildSubmitParams adds to refFiles when
     * GST is required.
     */
    public static final List getAttachedDocs(ProfileCompletionActivity activity) {
        return activity.attachedDocs;
    }

    /**
     * Trims characters at or below ' ' from both ends, the same rule as String.trim. For example,
     * "  12/05 \n" becomes "12/05". Empty or all-blank text gives "". An absent view gives "null".
     */
    private String trimmedDlExpDate() {
        AppCompatTextView dlExpDateView = binding != null ? binding.tvDlExpDate : null;
        CharSequence text = dlExpDateView != null ? dlExpDateView.getText() : null;

        String value = String.valueOf(text);
        int startIndex = 0;
        int endIndex = value.length() - 1;
        boolean startFound = false;
        // Strips characters up to and including ' ' from both ends
        while (startIndex <= endIndex) {
            boolean isBlank = value.charAt(startFound ? endIndex : startIndex) <= ' ';

            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    startIndex++;
                }
                continue;
            }

            if (!isBlank) {
                break;
            }

            endIndex--;
        }

        // When every character is blank, startIndex passes endIndex and this returns an empty
        // string.
        return value.subSequence(startIndex, endIndex + 1).toString();
    }

    /**
     * Same trimming rule as trimmedDlExpDate, applied to the drug licence number.
     */
    private final String trimmedDrugLicenseNo() {
        AppCompatEditText drugLicenseView = binding != null ? binding.etDrugLicenseNo : null;
        CharSequence text = drugLicenseView != null ? drugLicenseView.getText() : null;

        String value = String.valueOf(text);
        int startIndex = 0;
        int endIndex = value.length() - 1;
        boolean startFound = false;
        // Strips characters up to and including ' ' from both ends
        while (startIndex <= endIndex) {
            boolean isBlank = value.charAt(startFound ? endIndex : startIndex) <= ' ';

            if (!startFound) {
                if (!isBlank) {
                    startFound = true;
                } else {
                    startIndex++;
                }
                continue;
            }

            if (!isBlank) {
                break;
            }

            endIndex--;
        }

        return value.subSequence(startIndex, endIndex + 1).toString();
    }

    private void setFlImageAdapter(List<String> imageList) {
        LogUtil.logError("setFLImageAdapter");

        // A null or empty list hides the image strip instead of binding an empty adapter.
        if (imageList == null || imageList.isEmpty()) {
            if (binding != null) {
                DocumentFormBinding documentForm = binding.documentForm;
                if (documentForm != null) {
                    RecyclerView imagesView = documentForm.rvFlImages;
                    if (imagesView != null) {
                        imagesView.setVisibility(View.GONE);
                    }

                }

            }

        } else {
            StringListAdapter bankImgAdapter = new StringListAdapter(this, imageList);
            bankImgAdapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Removes by adapter position from the activity's list, then passes the
                    // shortened list back through applyAreaList.
                    ProfileCompletionActivity.getFssaiImages(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("flImageList>>" + ProfileCompletionActivity.getFssaiImages(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.applyAreaList(activity, ProfileCompletionActivity.getFssaiImages(activity));
                }
            });
            DocumentFormBinding documentForm = binding != null ? binding.documentForm : null;
            RecyclerView imagesView = documentForm != null ? documentForm.rvFlImages : null;
            if (imagesView != null) {
                imagesView.setAdapter(bankImgAdapter);
            }

            documentForm = binding != null ? binding.documentForm : null;
            imagesView = documentForm != null ? documentForm.rvFlImages : null;
            if (imagesView != null) {
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so images scroll sideways.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
                imagesView.setLayoutManager(layoutManager);
            }

            if (binding != null) {
                DocumentFormBinding visibleForm = binding.documentForm;
                if (visibleForm != null) {
                    RecyclerView visibleImagesView = visibleForm.rvFlImages;
                    if (visibleImagesView != null) {
                        visibleImagesView.setVisibility(View.VISIBLE);
                    }

                }

            }

        }

    }

    @Override
    public void setPaymentMethods(Map<String, UserSettings> bbGroupList) {
        postDismissProgress();
        // An empty map leaves the spinner's adapter and listener untouched.
        if (!bbGroupList.isEmpty()) {
            // documentList and groupNames are the same list, so inserting the hint also shifts
            // documentList. Item order follows the key set of the given map.
            List<String> groupNames = documentList = new ArrayList<>(bbGroupList.keySet());
            String hint = getString(R.string.hint_usertype);
            groupNames.add(0, hint);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, documentList);
            AppCompatSpinner userTypeSpinner = binding != null ? binding.spinnerUserType : null;
            if (userTypeSpinner != null) {
                userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id
                    ) {
                        // Skipping position 0 also ignores the selection event that fires when the
                        // adapter is first attached.
                        if (position > 0) {
                            ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                            // Position 0 is the hint entry, so a selected position maps to a map
                            // key only from 1 up. A key missing from the map throws
                            // NullPointerException here.
                            UserSettings selectedGroup = Objects.requireNonNull(bbGroupList.get(ProfileCompletionActivity.getPanImageList(activity).get(position)));
                            String groupId = Objects.requireNonNull(selectedGroup.getGroupId());
                            ProfileCompletionActivity.setBusinessName(activity, groupId);
                            // The stored BBGroupId is what buildSubmitParams later reads back, so
                            // the chosen group must be saved before submit.
                            PreferenceManager2.INSTANCE.saveRegistration(getApplicationContext(), "BBGroupId", ProfileCompletionActivity.getSelectedBusinessType(ProfileCompletionActivity.this));
                            ProfileCompletionActivity.relayStatus(ProfileCompletionActivity.this, ProfileCompletionActivity.getSelectedBusinessType(ProfileCompletionActivity.this));
                            selectedGroup = Objects.requireNonNull(bbGroupList.get(ProfileCompletionActivity.getPanImageList(ProfileCompletionActivity.this).get(position)));
                            Map documents = selectedGroup.getDocuments();
                            // A null document map is replaced before the isEmpty check.
                            if (documents == null) {
                                documents = MapsKt.emptyMap();
                            }

                            // The document form container is shown only for a group that has
                            // documents and hidden otherwise. If the container view is absent,
                            // nothing changes.
                            if (!documents.isEmpty()) {
                                ProfileCompletionActivity.applyDocumentMap(ProfileCompletionActivity.this, documents);
                                ProfileCompletionBinding activityBinding = ProfileCompletionActivity.getBinding(ProfileCompletionActivity.this);
                                View documentsView = activityBinding != null ? activityBinding.documentFormContainer : null;
                                if (documentsView == null) {
                                    return;
                                }

                                documentsView.setVisibility(View.VISIBLE);
                            } else {
                                ProfileCompletionBinding activityBinding = ProfileCompletionActivity.getBinding(ProfileCompletionActivity.this);
                                View documentsView = activityBinding != null ? activityBinding.documentFormContainer : null;
                                if (documentsView == null) {
                                    return;
                                }

                                documentsView.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // The listener is attached before the adapter, so the first selection event after
            // binding reaches the listener.
            userTypeSpinner = binding != null ? binding.spinnerUserType : null;
            if (userTypeSpinner != null) {
                userTypeSpinner.setAdapter(spinnerArrayAdapter);
            }
        }

    }

    @Override
    public String getSelectedApp() {
        // An absent pin view yields the text "null" before g_2.F0 is applied.
        CharSequence pin = StringsKt.trim(String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null));

        return pin.toString();
    }
}
