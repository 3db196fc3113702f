package com.ralrerix.auth.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.adapter.StringListAdapter;
import app.binding.DocumentFormBinding;
import app.binding.ProfileCompletionBinding;
import app.ui.contract.PaymentPresenterView;
import app.model2.GstinDetails;
import app.registration.ProfileCompletionPresenter;
import app.state.OrderRecord;
import app.util.CommonUtils;
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import android.content.DialogInterface;
import android.text.InputType;
import androidx.appcompat.app.AlertDialog;
import app.config.ApiUrls;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;
import app.feedback.ToastHelper;
import app.response.ResponseParser;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PermissionHelper;
import connectivity.NetworkUtils;
import java.util.HashMap;
import android.text.Editable;
import android.text.TextWatcher;
import app.prefs.PreferenceManager2;
import app.util.ImageCompressor;
import app.util.UriPathResolver;
import java.util.Objects;
import android.provider.MediaStore;
import android.widget.RadioGroup;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import app.util.UriCacheHelper;
import android.app.DatePickerDialog;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import app.config.DownloadManager2;
import app.permission.PermissionCallback;
import app.model2.OrderAddress;
import org.json.JSONException;
import android.widget.AdapterView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import app.model2.UserSettings;
import app.session.SessionManager;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.ui.adapter.DocTypeAdapter;
import app.analytics.FirebaseAnalyticsLogger;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import config.ConfigStore;
import app.binding.ProgressBinding;
import app.version.AppVersionInfo;
import kotlin.text.StringsKt;
import app.model2.ContactInfo;
import app.registration.RegistrationPresenter;

public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {
    /**
     * Content URI of the file the camera app writes into; set by dispatchPhotoCapture, saved under
     * "photoUri" in onSaveInstanceState and read back in onCreate, so a camera result can still be
     * resolved after the activity is recreated while the camera app was in front.
     */
    private Uri cameraImageUri;
    /**
     * Set by the rgFl radio group; when true, buildSubmitParams adds bankImageList (the step 5
     * uploads) to refFiles and sends the FSSAI number and both dates instead of empty strings.
     */
    private boolean flYesSelected;
    /**
     * Set by the rgHl radio group; when true, buildSubmitParams adds hlImageList (the step 4
     * uploads) and sends the homeopathic DL number and both dates.
     */
    private boolean hasHomeopathic;
    /**
     * Set by the rgGst radio group. It gates four things: whether attachedDocs joins refFiles,
     * whether GSTNo and GSTDate carry text, whether the gst_ detail fields are sent, and the GST
     * attachment check in validateInputs.
     */
    private boolean gstDocRequired;
    /**
     * Set by the rgTl radio group; when true, buildSubmitParams adds aadhaarImageList (the step 2
     * uploads) and sends TradeLicenseNo, TLDate and TLExpDate.
     */
    private boolean hasTradeLicense;
    /**
     * Session user read in onCreate before setupListeners runs; its business name is the fallback
     * for the business name field when no shop name is saved in preferences.
     */
    private OrderRecord profileData;
    /**
     * View binding created in onCreate; it must exist before setupListeners and
     * setupFieldsAndLoadData run, since those attach every listener through it.
     */
    private ProfileCompletionBinding binding;
    /**
     * Filled from the selected state entry's getLiveVersion in setAppIcons and reset to empty when
     * the prompt row is chosen.
     */
    private String ownerName;
    /**
     * Filled from the selected state entry's getMessage and emptied together with ownerName on the
     * prompt row.
     */
    private String ownerEmail;
    /**
     * Second value of the chosen registration source; setBankOptions compares it, ignoring case,
     * with "RM" to decide whether the referred-by spinner is shown.
     */
    private String addressLine;
    /**
     * Third value of the chosen referrer entry; it is also stored under the rmId registration key,
     * which buildSubmitParams sends as ReferrerRMId. It is emptied when the source kind is not
     * "RM" or the referrer prompt row is chosen.
     */
    private String addressLine2;
    /**
     * Fifth value of the chosen referrer entry, emptied at the same moments as addressLine2.
     */
    private String cityName;
    private String gstNumber;
    /**
     * Position of the chosen state row kept as decimal text; setAppIcons parses it with
     * Integer.parseInt to reselect the same row when the state list is delivered again.
     */
    private String bankAccountNumber;
    /**
     * Position of the chosen registration-source row as decimal text, used by setBankOptions to
     * restore the selection after the list is rebuilt.
     */
    private String ifscCode;
    /**
     * Registration source id taken from the first value of the chosen source entry; getRegSourceId
     * returns it and it is saved under regSourceId for buildSubmitParams.
     */
    private String businessType;
    private String[] selectedOptions;
    /**
     * Never assigned, so it holds the int default 0; onActivityResult tells camera results from
     * file-chooser results (code 1) by this value.
     */
    private int cameraRequestCode;
    /**
     * Last JSON array built from gstImageList in buildSubmitParams; its text is what the refFiles
     * entry carries.
     */
    private JSONArray businessTypesJson;
    /**
     * Created in onCreate; every network request of this screen goes through it, and onDestroy
     * detaches this view from it.
     */
    private ProfileCompletionPresenter presenter;
    /**
     * Which attach button was pressed last, 0 to 5; handleResponse reads it when the upload answer
     * is handled to pick the list that receives the uploaded file name.
     */
    private int currentStep;
    /**
     * True between showLoading and hideLoading; onBackPressed refuses to leave the screen while it
     * is set.
     */
    private boolean isLoading;
    /**
     * Verified GST details from showPaymentInfo; set back to null when the GST number field is
     * emptied. buildSubmitParams copies its values only when gstDocRequired is also true.
     */
    private GstinDetails gstData;
    private final String logTag;
    /**
     * Finishes this activity when the INTENT_FILTER_CLEAR_ACTIVITIES local broadcast arrives; it
     * is registered in onResume and unregistered in onDestroy.
     */
    private final BroadcastReceiver cameraReceiver;
    /**
     * Uploaded file names from step 1, shown in the GST strip and sent only when gstDocRequired is
     * true; emptied whenever the GST number field is cleared.
     */
    private List<String> attachedDocs;
    /**
     * Labels of the referred-by spinner; index 0 is a fixed prompt, so row n maps back to the map
     * key at referredByList.get(n).
     */
    private List<String> referredByList;
    /**
     * Labels of the user type spinner, with the hint at index 0 and the group map's keys after it,
     * so a spinner position indexes straight into this list.
     */
    private List<String> documentList;
    /**
     * Uploaded file names from step 0, returned by getImagePaths; they always lead the refFiles
     * array because buildSubmitParams adds them first.
     */
    private List<String> baseImages;
    /**
     * Scratch list that buildSubmitParams empties and refills on each submit to hold every file
     * name being sent.
     */
    private List<String> gstImageList;
    /**
     * Uploaded file names from step 4, shown in the HL strip and sent only when hasHomeopathic is
     * true.
     */
    private List<String> hlImageList;
    private List<String> tlImageList;
    /**
     * Uploaded file names from step 3; sent whenever non-empty, with no radio flag deciding it.
     */
    private List<String> otherDocImageList;
    /**
     * Uploaded file names from step 2, shown in the TL strip and sent only when hasTradeLicense is
     * true.
     */
    private List<String> aadhaarImageList;
    /**
     * Uploaded file names from step 5, returned by getFssaiImages, shown in the FL strip and sent
     * only when flYesSelected is true.
     */
    private List<String> bankImageList;
    /**
     * Labels of the registration source spinner, replaced in setBankOptions, with the
     * choose-source prompt at index 0.
     */
    private List<String> signatureImageList;
    /**
     * Holds the id of the selected user group taken from UserSettings.getTitle; it is saved as
     * BBGroupId, drives updateFieldsForUserType and decides which checks validateInputs applies
     * ("2", "4" and "16" need a business name, "2" alone needs DL data).
     */
    private String businessName;
    /**
     * State id taken from the chosen state entry's getInstalledVersion; stored under BBStateId,
     * which buildSubmitParams sends as stateid. Starts empty.
     */
    private String ownerPhone;
    /**
     * Request code for the file chooser; camera results use cameraRequestCode instead, so the two
     * never collide (1 versus 0).
     */
    private final int fileChooserRequestCode;
    /**
     * Main-looper handler; upload answers and hideLoading post through it so list and view changes
     * run on the UI thread.
     */
    private Handler handler;
    /**
     * Sent as IsWholesale on every submit; updateViewVisibility shows the homeopathic question
     * only when it equals "1". Starts as "0".
     */
    private String bankName;

    /**
     * Gives every upload list a new empty list and the compared text fields known defaults, so the
     * upload and strip code can add to and remove from them before any server answer arrives.
     */
    public ProfileCompletionActivity() {
        this.logTag = "ProfileCompletionActivity";
        this.cameraReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ProfileCompletionActivity.this.finish();
            }
        };
        this.attachedDocs = new ArrayList();
        this.referredByList = new ArrayList();
        this.documentList = new ArrayList();
        this.baseImages = new ArrayList();
        this.gstImageList = new ArrayList<>();
        this.hlImageList = new ArrayList<>();
        this.tlImageList = new ArrayList<>();
        this.otherDocImageList = new ArrayList<>();
        this.aadhaarImageList = new ArrayList<>();
        this.bankImageList = new ArrayList<>();
        this.signatureImageList = new ArrayList<>();
        this.businessName = "";
        this.ownerPhone = "";
        this.fileChooserRequestCode = 1;
        this.handler = new Handler(Looper.getMainLooper());
        this.bankName = "0";
    }

    // Static accessors used by the anonymous listeners of this activity
    public static final Handler getHandler(ProfileCompletionActivity activity) {
        return activity.handler;
    }

    /**
     * Each accessor returns the field itself, not a copy, so removing from the returned list
     * changes what the strips and buildSubmitParams see.
     */
    public static final List getHlImageList(ProfileCompletionActivity activity) {
        return activity.hlImageList;
    }

    public static final int getCurrentStep(ProfileCompletionActivity activity) {
        return activity.currentStep;
    }

    public static final List getAttachedDocs(ProfileCompletionActivity activity) {
        return activity.attachedDocs;
    }

    public static final List getAadhaarImageList(ProfileCompletionActivity activity) {
        return activity.aadhaarImageList;
    }

    public static final List getSignatureImageList(ProfileCompletionActivity activity) {
        return activity.signatureImageList;
    }

    public static final List getBankImageList(ProfileCompletionActivity activity) {
        return activity.bankImageList;
    }

    public static final String getBusinessName(ProfileCompletionActivity activity) {
        return activity.businessName;
    }

    /**
     * Returns the trimmed text of licenseSec.flDate, which buildSubmitParams sends as FSSAIDate
     * and updateClearIconVisibility tests for ivClearFlDate. With no binding or no licenseSec,
     * String.valueOf on null gives the four-letter text "null", which trim keeps.
     */
    private final String getTrimmedNameText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_name = licenseSection.flDate;
            str = String.valueOf(et_name == null ? null : et_name.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.flExpDate, sent as FSSAIExpDate and tested for ivClearFlExpDate;
     * same null handling as the FL date getter above.
     */
    private final String getTrimmedEmailText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_email = licenseSection.flExpDate;
            str = String.valueOf(et_email == null ? null : et_email.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.gstDate, sent as GSTDate when the GST option is yes and tested
     * for ivClearGstDate.
     */
    private final String getTrimmedPhoneText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_phone = licenseSection.gstDate;
            str = String.valueOf(et_phone == null ? null : et_phone.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.hlDate, sent as HomeopathicDLDate and tested for ivClearHlDate.
     */
    private final String getTrimmedAddressText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_address = licenseSection.hlDate;
            str = String.valueOf(et_address == null ? null : et_address.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.hlExpDate, sent as HomeopathicDLExpDate and tested for
     * ivClearHlExpDate.
     */
    private final String getTrimmedPincodeText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_pincode = licenseSection.hlExpDate;
            str = String.valueOf(et_pincode == null ? null : et_pincode.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.tlDate, sent as TLDate when the TL option is yes and tested for
     * ivClearTlDate.
     */
    private final String getTrimmedGstText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_gst = licenseSection.tlDate;
            str = String.valueOf(et_gst == null ? null : et_gst.getText());
        }
        return str.trim();
    }

    /**
     * Trimmed text of licenseSec.tlExpDate, sent as TLExpDate and tested for ivClearTlExpDate.
     */
    private final String getTrimmedPanText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSec == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSec;
            AppCompatTextView et_pan = licenseSection.tlExpDate;
            str = String.valueOf(et_pan == null ? null : et_pan.getText());
        }
        return str.trim();
    }

    /**
     * Shows the step 0 strip (binding.hlImageList, outside licenseSec) for the given list, or
     * hides it when the list is null or empty. A new StringListAdapter is built on every call, so
     * each add or delete redraws the whole strip.
     */
    private final void bindImageAdapter(final List<String> list) {
        LogUtil.e("setImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.hlImageList != null) {
                binding.hlImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Deletes from baseImages rather than from the list passed in, then rebinds
                    // with baseImages; for example baseImages [a, b, c] and a tap on position 1
                    // leave [a, c] and a two-item strip, and deleting the last item hides the
                    // strip.
                    ProfileCompletionActivity.getImagePaths(ProfileCompletionActivity.this).remove(position);
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.accessBindImageAdapter(activity, ProfileCompletionActivity.getImagePaths(activity));
                }
            });
            if (this.binding != null && binding.hlImageList != null) {
                binding.hlImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.hlImageList != null) {
                binding.hlImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.hlImageList != null) {
                binding.hlImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides licenseSec.hlGSTImageList by the same empty-list rule, for the step 1 uploads
     * kept in attachedDocs.
     */
    private final void bindGstImageAdapter(final List<String> list) {
        LogUtil.e("setGSTImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlGSTImageList != null) {
                binding.licenseSec.hlGSTImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap deletes that position from attachedDocs and redraws through showFiles,
                    // which calls back into this method with the shortened list.
                    ProfileCompletionActivity.getAttachedDocs(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("gstImageList>>" + ProfileCompletionActivity.getAttachedDocs(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.showFiles(activity, ProfileCompletionActivity.getAttachedDocs(activity));
                }
            });
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlGSTImageList != null) {
                binding.licenseSec.hlGSTImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlGSTImageList != null) {
                binding.licenseSec.hlGSTImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlGSTImageList != null) {
                binding.licenseSec.hlGSTImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides licenseSec.hlTLImageList by the same empty-list rule, for the step 2 uploads.
     */
    private final void bindTlImageAdapter(final List<String> list) {
        LogUtil.e("setTLImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlTLImageList != null) {
                binding.licenseSec.hlTLImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Removal works on aadhaarImageList, the list step 2 fills, and the strip is
                    // rebuilt from it.
                    ProfileCompletionActivity.getAadhaarImageList(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("tlImageList>>" + ProfileCompletionActivity.getAadhaarImageList(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.accessBindTlImageAdapter(activity, ProfileCompletionActivity.getAadhaarImageList(activity));
                }
            });
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlTLImageList != null) {
                binding.licenseSec.hlTLImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlTLImageList != null) {
                binding.licenseSec.hlTLImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlTLImageList != null) {
                binding.licenseSec.hlTLImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same show-or-hide rule, applied to the HL image strip.
     */
    private final void bindHlImageAdapter(final List<String> list) {
        LogUtil.e("setHLImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlHLImageList != null) {
                binding.licenseSec.hlHLImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            // Deleting an item edits hlImageList in place and rebinds the HL strip through
            // accessBindHlImageAdapter, so an emptied list hides the strip.
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    ProfileCompletionActivity.getHlImageList(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("hlImageList>>" + ProfileCompletionActivity.getHlImageList(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.accessBindHlImageAdapter(activity, ProfileCompletionActivity.getHlImageList(activity));
                }
            });
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlHLImageList != null) {
                binding.licenseSec.hlHLImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlHLImageList != null) {
                binding.licenseSec.hlHLImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlHLImageList != null) {
                binding.licenseSec.hlHLImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides licenseSec.hlOtherDocImages by the same empty-list rule, for the step 3
     * uploads.
     */
    private final void bindOtherDocImageAdapter(final List<String> list) {
        LogUtil.e("setOtherDocImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlOtherDocImages != null) {
                binding.licenseSec.hlOtherDocImages.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap removes that position from otherDocImageList and rebuilds the strip
                    // from the remaining names.
                    ProfileCompletionActivity.getOtherDocImageList(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("otherDocImageList>>" + ProfileCompletionActivity.getOtherDocImageList(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.accessBindOtherDocImageAdapter(activity, ProfileCompletionActivity.getOtherDocImageList(activity));
                }
            });
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlOtherDocImages != null) {
                binding.licenseSec.hlOtherDocImages.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlOtherDocImages != null) {
                binding.licenseSec.hlOtherDocImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSec != null && binding.licenseSec.hlOtherDocImages != null) {
                binding.licenseSec.hlOtherDocImages.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills spSubGrp with the map's keys in the map's iteration order behind a
     * select-business-type prompt at index 0, so spinner row n is key n-1. The listener receives
     * the same list so it can map a row back to its label; the map's values are not read here.
     */
    private final void populateBusinessTypeSpinner(Map<String, String> businessTypes) {
        final ArrayList list = new ArrayList(businessTypes.keySet());
        list.add(0, getString(R.string.txt_select_business_type));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, list);
        if (this.binding != null && binding.spSubGrp != null) {
            binding.spSubGrp.setOnItemSelectedListener(new ItemSelectedListener(list, this));
        }
        if (this.binding != null && binding.spSubGrp != null) {
            binding.spSubGrp.setAdapter(arrayAdapter);
        }
    }

    /**
     * Installs binding.toolbar as the action bar and turns on its up arrow; pressing the arrow
     * reaches onSupportNavigateUp, which goes through onBackPressed and its loading check. Each
     * step re-reads getSupportActionBar and skips when it is null.
     */
    private final void setupToolbar() {
        setSupportActionBar(this.binding == null ? null : binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.txt_sign_up));
        }
    }

    /**
     * Firm type labels loaded from R.array.res_firm_type in setupFieldsAndLoadData; the selected
     * label itself, not an index, is sent as FirmType.
     */
    private String[] arrayFirmType;
    private String docTypeId;

    /**
     * Re-derives the visibility of nine clear icons from their fields' current text: each icon is
     * visible when its trimmed field passes AppUtils.hasValue and gone otherwise. It runs after
     * every date is picked and after every clear icon is tapped, so icons follow the field
     * contents.
     */
    private void updateClearIconVisibility() {
        DocumentFormBinding licenseSection = binding != null ? binding.licenseSec : null;

        // Icon-to-field pairs: ivClearGstDate follows gstDate, ivClearTlDate tlDate and
        // ivClearTlExpDate tlExpDate; the two DL icons below live directly on binding, while the
        // rest sit under licenseSec.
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
            if (binding != null) binding.ivClearDlDate.setVisibility(View.VISIBLE);
        } else {
            if (binding != null) binding.ivClearDlDate.setVisibility(View.GONE);
        }

        if (AppUtils.hasValue(trimmedDlExpDate())) {
            if (binding != null) binding.ivClearDlExpDate.setVisibility(View.VISIBLE);
        } else {
            if (binding != null) binding.ivClearDlExpDate.setVisibility(View.GONE);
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

    /**
     * Reveals the GST info block and writes one labelled line per value in the form "label :
     * value", with the address line joining door number and street. Nothing is shown when binding
     * or licenseSec is absent.
     */
    private void showGstDetails(GstinDetails gstinDetails) {
        if (binding == null || binding.licenseSec == null) {
            return;
        }
        binding.licenseSec.llGstInfo.setVisibility(View.VISIBLE);
        binding.licenseSec.tvTradeName.setText(getString(R.string.lbl_trade_name) + " : " + gstinDetails.getTradeName());
        binding.licenseSec.tvGstDt.setText(getString(R.string.lbl_gst_date) + " : " + gstinDetails.getGstDate());
        binding.licenseSec.tvGstAddress.setText(getString(R.string.address_txt) + " : " + getString(R.string.lbl_door_no) + " - " + gstinDetails.getDoorNo() +  ","
                                                + getString(R.string.lbl_street) + " - " +  gstinDetails.getStreet());
        binding.licenseSec.tvGstLandmark.setText(getString(R.string.landmark_txt) + " : " + gstinDetails.getLandmark());
        binding.licenseSec.tvGstState.setText(getString(R.string.state_txt) + " : " + gstinDetails.getState());
        binding.licenseSec.tvGstPin.setText(getString(R.string.pin_txt) + " : " + gstinDetails.getPin());

    }

    public static String getDocTypeId(ProfileCompletionActivity activity) {
        return activity.docTypeId;
    }

    /**
     * Runs once from onCreate, after presenter exists. Only when a network is available does it
     * wire the date pickers and send the four load requests; offline it shows a toast and leaves
     * the date fields without pickers.
     */
    private void setupFieldsAndLoadData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            arrayFirmType = getResources().getStringArray(R.array.res_firm_type);
            // Firm type spinner rows come straight from the resource array, with no prompt row
            // added in front.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, arrayFirmType);
            if (binding != null) {
                binding.spFirmType.setAdapter(adapter);

                // Prevent keyboard and allow picker
                binding.etDob.setInputType(InputType.TYPE_NULL);
                // Date of birth uses the plain picker, so any date can be chosen and no other
                // field is cleared.
                binding.etDob.setOnClickListener(v -> onDobClicked(this, v));

                binding.etDLDate.setInputType(InputType.TYPE_NULL);
                // Choosing a DL start date goes through a handler that also empties the DL expiry
                // field, so an expiry chosen for the old start date cannot remain.
                binding.etDLDate.setOnClickListener(v -> onDlDateClicked(this, v));

                binding.etDLExpDate.setInputType(InputType.TYPE_NULL);
                // The DL expiry picker needs a DL date first and then blocks dates before it.
                binding.etDLExpDate.setOnClickListener(v -> validateDlDate(this, v));

                DocumentFormBinding licenseSection = binding.licenseSec;
                if (licenseSection != null) {
                    licenseSection.gstDate.setInputType(InputType.TYPE_NULL);
                    // The GST date has no expiry partner, so it opens a plain picker.
                    licenseSection.gstDate.setOnClickListener(v -> openDlDatePicker(this, v));

                    licenseSection.tlDate.setInputType(InputType.TYPE_NULL);
                    // The licenseSec pairs follow the same start-then-expiry rule: tlDate empties
                    // tlExpDate, hlDate empties hlExpDate and flDate empties flExpDate.
                    licenseSection.tlDate.setOnClickListener(v -> clearDlDate(this, v));

                    licenseSection.tlExpDate.setInputType(InputType.TYPE_NULL);
                    // Each expiry handler reads its start field and passes it as the picker's
                    // minimum date.
                    licenseSection.tlExpDate.setOnClickListener(v -> validateTlDate(this, v));

                    licenseSection.hlDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.hlDate.setOnClickListener(v -> clearTlDate(this, v));

                    licenseSection.hlExpDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.hlExpDate.setOnClickListener(v -> validateHomeoDlDate(this, v));

                    licenseSection.flDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.flDate.setOnClickListener(v -> openTlExpDatePicker1(this, v));

                    licenseSection.flExpDate.setInputType(InputType.TYPE_NULL);
                    licenseSection.flExpDate.setOnClickListener(v -> validateFssaiTlDate(this, v));
                }
            }

            // Progress is shown before the requests go out; the answer callbacks hide it again,
            // for example setPaymentMethods dismisses it first thing.
            postShowProgress(false);

            // Load group list data
            Map<String, String> groupListParams = new HashMap<>();
            // Each request map starts from the shared request params and adds Group, SubGroup and
            // Section to name the server action; only these three keys differ between the three
            // lists requested here.
            groupListParams.putAll(AppConstants.buildRequestParams(this));
            groupListParams.put("Group", "garsalor_admin");
            groupListParams.put("SubGroup", "group");
            groupListParams.put("Section", "listdata");
            // The requests are sent back to back; none waits for another's answer.
            presenter.fetchGroupList(groupListParams);

            // Load state list
            Map<String, String> stateListParams = new HashMap<>();
            stateListParams.putAll(AppConstants.buildRequestParams(this));
            stateListParams.put("Group", "garsalor_common");
            stateListParams.put("SubGroup", "mobileApi");
            stateListParams.put("Section", "statelist");
            presenter.fetchStateList(stateListParams);

            Map<String, String> registrationInfoParams = new HashMap<>();
            registrationInfoParams.putAll(AppConstants.buildRequestParams(this));
            registrationInfoParams.put("Group", "garsalor_admin");
            registrationInfoParams.put("SubGroup", "customer");
            registrationInfoParams.put("Section", "registrationInfo");
            presenter.fetchRegSourceList(registrationInfoParams);

            // Business document types are requested through the same helper that downloadDocument
            // calls after a storage permission refusal.
            fetchBusinessDocTypes();
        }
        else
        {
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

    public static List<String> getOtherDocImageList(ProfileCompletionActivity activity) {
        return activity.otherDocImageList;
    }

    private static void onDobClicked(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(activity.binding.etDob);
    }

    private static void onImageSourceSelected(ProfileCompletionActivity activity, String[] options, DialogInterface dialog, int which) {
        boolean granted = PermissionHelper.instance.checkAndRequestPermissions(activity);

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

    /**
     * DatePickerDialog.show returns at once, so the expiry is emptied as soon as the dialog opens,
     * even if the user then cancels it.
     */
    private static void onDlDateClicked(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(activity.binding.etDLDate);
        // Picking a new start date clears the expiry date
        if (activity.binding != null) {
            activity.binding.etDLExpDate.setText("");
        }
    }

    /**
     * Handles the upload answer: the uploaded file name joins the list of the image type chosen
     * last, and that list's strip is refreshed.
     */
    private void handleResponse(String response) {
        // Progress is dismissed before parsing so the overlay goes away whatever the response
        // holds.
        ProfileCompletionActivity.dismissProgress(this);

        // Parse uploaded file path/name
        String uploadedImage = ResponseParser.parseUploadedFile(response);
        LogUtil.logFailure("uploadedImage>>" + uploadedImage);

        try {
            // Add the uploaded file to the list of the selected image type and refresh its preview
            Handler handler = ProfileCompletionActivity.getHandler(this);
            ProfileCompletionActivity activity = this;
            handler.post(() -> {
                LogUtil.logFailure("IMAGE_TYPE->" + ProfileCompletionActivity.getCurrentStep(activity));

                // currentStep is read when the posted runnable runs, not when the upload started.
                // The mapping is 0 baseImages, 1 attachedDocs (GST strip), 2 aadhaarImageList (TL
                // strip), 3 otherDocImageList, 4 hlImageList, 5 bankImageList (FL strip); for
                // example, after the step 2 button the new name lands in aadhaarImageList and the
                // TL strip redraws.
                switch (ProfileCompletionActivity.getCurrentStep(activity)) {
                    case 0 -> {
                        ProfileCompletionActivity.getImagePaths(activity).add(uploadedImage);
                        LogUtil.logFailure("DLImageList-> " + ProfileCompletionActivity.getImagePaths(activity));
                        ProfileCompletionActivity.accessBindImageAdapter(activity, ProfileCompletionActivity.getImagePaths(activity));
                    }
                    case 1 -> {
                        ProfileCompletionActivity.getAttachedDocs(activity).add(uploadedImage);
                        LogUtil.logFailure("gstImageList-> " + ProfileCompletionActivity.getAttachedDocs(activity));
                        ProfileCompletionActivity.showFiles(activity, ProfileCompletionActivity.getAttachedDocs(activity));
                    }
                    case 2 -> {
                        ProfileCompletionActivity.getAadhaarImageList(activity).add(uploadedImage);
                        LogUtil.logFailure("tlImageList-> " + ProfileCompletionActivity.getAadhaarImageList(activity));
                        ProfileCompletionActivity.accessBindTlImageAdapter(activity, ProfileCompletionActivity.getAadhaarImageList(activity));
                    }
                    case 3 -> {
                        ProfileCompletionActivity.getOtherDocImageList(activity).add(uploadedImage);
                        LogUtil.logFailure("otherDocImageList-> " + ProfileCompletionActivity.getOtherDocImageList(activity));
                        ProfileCompletionActivity.accessBindOtherDocImageAdapter(activity, ProfileCompletionActivity.getOtherDocImageList(activity));
                    }
                    case 4 -> {
                        ProfileCompletionActivity.getHlImageList(activity).add(uploadedImage);
                        LogUtil.logFailure("hlImageList-> " + ProfileCompletionActivity.getHlImageList(activity));
                        ProfileCompletionActivity.accessBindHlImageAdapter(activity, ProfileCompletionActivity.getHlImageList(activity));
                    }
                    case 5 -> {
                        ProfileCompletionActivity.getFssaiImages(activity).add(uploadedImage);
                        LogUtil.logFailure("flImageList-> " + ProfileCompletionActivity.getFssaiImages(activity));
                        ProfileCompletionActivity.showDocuments(activity, ProfileCompletionActivity.getFssaiImages(activity));
                    }
                    // Any other step value drops the uploaded name without touching a list.
                    default -> {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one local file to the bulk upload URL as a one-item list under the parameter name from
     * ApiUrls.getRefFilesParam. Success hands the raw response to handleResponse; failure only
     * hides the progress, with no message to the user.
     */
    private void uploadImage(String imagePath) {
        try {
            postShowProgress(false);

            // Prepare file list
            List<String> files = new ArrayList<>();
            files.add(imagePath);

            // Setup request handler
            ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    ProfileCompletionActivity.accessHandleResponse(ProfileCompletionActivity.this, response);
                }

                @Override
                public void onError(String tag, String errorMessage) {
                    ProfileCompletionActivity.dismissProgress(ProfileCompletionActivity.this);
                }
            });

            ApiUrls apiUrls = ApiUrls.INSTANCE;
            // "file_selected" is the tag the listener receives back; neither callback checks it.
            requestHandler.uploadFiles("file_selected",
                    apiUrls.getBulkUploadUrl(), apiUrls.getRefFilesParam(), files);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<String> areaList;

    private List<String> areaNames;



    // Static accessors used by the listeners
    public static final String getAddressLine(ProfileCompletionActivity activity) {
        return activity.addressLine;
    }

    public static final String getAddressLine2(ProfileCompletionActivity activity) {
        return activity.addressLine2;
    }

    public static final ProfileCompletionBinding getBinding(ProfileCompletionActivity activity) {
        return activity.binding;
    }

    /**
     * Goes through hideProgress, which posts the dismissal, so the static path and the interface
     * path hide progress the same way.
     */
    public static final void dismissProgress(ProfileCompletionActivity activity) {
        activity.hideProgress();
    }

    /**
     * Called from the pin watcher after every edit; validateBillPin itself decides whether the
     * text is long enough to check.
     */
    public static final void notifyFormChanged(ProfileCompletionActivity activity) {
        activity.validateBillPin();
    }

    /**
     * Redraws the FL strip from the step 5 list.
     */
    public static final void showDocuments(ProfileCompletionActivity activity, List list) {
        activity.setFlImageAdapter(list);
    }

    /**
     * Redraws the GST attachment strip from the step 1 list.
     */
    public static final void showFiles(ProfileCompletionActivity activity, List list) {
        activity.bindGstImageAdapter(list);
    }

    /**
     * Stores the verified GST details, or forgets them when given null.
     */
    public static final void setSelectedOption(ProfileCompletionActivity activity, GstinDetails gstData) {
        activity.gstData = gstData;
    }

    /**
     * Runs from onCreate after profileData is loaded and before any server list arrives. It hides
     * the DL, GST and TL sections until a user type or radio choice reveals them, prefills the
     * referral code and business name, and wires the pin watcher, the submit button, six attach
     * buttons, nine clear icons, the GST number watcher and four yes/no radio groups.
     */
    private void setupListeners() {
        if (binding != null && binding.llDLSection != null)
            binding.llDLSection.setVisibility(View.GONE);
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llGSTSection != null)
            binding.licenseSec.llGSTSection.setVisibility(View.GONE);
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llTLSection != null)
            binding.licenseSec.llTLSection.setVisibility(View.GONE);
        // A saved referral code without a value becomes an empty string before it reaches the
        // field.
        String referCode = AppUtils.hasValue(PreferenceManager2.INSTANCE.getReferCode(this)) ? PreferenceManager2.INSTANCE.getReferCode(this) : "";
        String shopName = "";
        // Business name precedence: the saved shop name, then the session user's business name
        // when it is not null, else empty.
        if (AppUtils.hasValue(PreferenceManager2.INSTANCE.getShopName(this))) {
            shopName = PreferenceManager2.INSTANCE.getShopName(this);
        } else if (profileData != null) {
            String name = profileData.getBusinessName();
            if (name != null) {
                shopName = name;
            }
        }
        if (binding != null && binding.etReferralCode != null)
            binding.etReferralCode.setText(referCode);
        if (binding != null && binding.etBusinessName != null)
            binding.etBusinessName.setText(shopName);
        if (binding != null && binding.etPin != null)
            binding.etPin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    // Blank Method
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Blank Method
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    notifyFormChanged(ProfileCompletionActivity.this);
                }
            });
        // Submit runs validateAndSubmit, which validates before any network work is started.
        if (binding != null && binding.btnApply != null)
            binding.btnApply.setOnClickListener(v -> onSubmitClick(this, v));
        // Each attach button stores its step (0 to 5) before checking camera support and
        // permission, so the later upload answer knows which list to fill; the step stays set even
        // if the camera never opens.
        if (binding != null && binding.llDLAttach != null)
            binding.llDLAttach.setOnClickListener(v -> onResetStepZeroClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llGSTAttach != null)
            binding.licenseSec.llGSTAttach.setOnClickListener(v -> onStepOneClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llTLAttach != null)
            binding.licenseSec.llTLAttach.setOnClickListener(v -> onStepTwoClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llOtherDocAttach != null)
            binding.licenseSec.llOtherDocAttach.setOnClickListener(v -> onStepThreeClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llHLAttach != null)
            binding.licenseSec.llHLAttach.setOnClickListener(v -> onStepFourClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.llFLAttach != null)
            binding.licenseSec.llFLAttach.setOnClickListener(v -> onStepFiveClick(this, v));
        // Each clear icon empties one date field and then recomputes all clear icons.
        // Handler-to-field map by what each empties: clearDistrictClick gstDate, clearCityClick
        // tlExpDate, clearPincodeClick tlDate, clearBusinessNameClick etDLDate,
        // clearOwnerNameClick etDLExpDate, clearOwnerPhoneClick hlDate, clearOwnerEmailClick
        // hlExpDate, clearAddressClick flDate, clearLandmarkClick flExpDate.
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearGstDate != null)
            binding.licenseSec.ivClearGstDate.setOnClickListener(v -> clearDistrictClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearTlDate != null)
            binding.licenseSec.ivClearTlDate.setOnClickListener(v -> clearCityClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearTlExpDate != null)
            binding.licenseSec.ivClearTlExpDate.setOnClickListener(v -> clearPincodeClick(this, v));
        if (binding != null && binding.ivClearDlDate != null)
            binding.ivClearDlDate.setOnClickListener(v -> clearBusinessNameClick(this, v));
        if (binding != null && binding.ivClearDlExpDate != null)
            binding.ivClearDlExpDate.setOnClickListener(v -> clearOwnerNameClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearHlDate != null)
            binding.licenseSec.ivClearHlDate.setOnClickListener(v -> clearOwnerPhoneClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearHlExpDate != null)
            binding.licenseSec.ivClearHlExpDate.setOnClickListener(v -> clearOwnerEmailClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearFlDate != null)
            binding.licenseSec.ivClearFlDate.setOnClickListener(v -> clearAddressClick(this, v));
        if (binding != null && binding.licenseSec != null && binding.licenseSec.ivClearFlExpDate != null)
            binding.licenseSec.ivClearFlExpDate.setOnClickListener(v -> clearLandmarkClick(this, v));

        // Clearing the GST number resets the GST details and attached files
        if (binding != null && binding.licenseSec != null && binding.licenseSec.gstNo != null)
            binding.licenseSec.gstNo.addTextChangedListener(new TextWatcher() {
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
                    // Only an empty number triggers the reset; editing to a different non-empty
                    // number keeps the earlier verification. For example, clearing the field drops
                    // gstData, hides the info block and empties attachedDocs, and showFiles then
                    // hides the GST strip because the list is empty.
                    if (AppUtils.isEmptyValue(String.valueOf(binding != null && binding.licenseSec != null && binding.licenseSec.gstNo != null ? binding.licenseSec.gstNo.getText() : null))) {
                        setSelectedOption(ProfileCompletionActivity.this, null);
                        if (binding != null && binding.licenseSec != null && binding.licenseSec.llGstInfo != null)
                            binding.licenseSec.llGstInfo.setVisibility(View.GONE);
                        getAttachedDocs(ProfileCompletionActivity.this).clear();
                        showFiles(ProfileCompletionActivity.this, getAttachedDocs(ProfileCompletionActivity.this));
                    }
                }
            });
        if (binding != null && binding.licenseSec != null && binding.licenseSec.tvGstVerify != null)
            binding.licenseSec.tvGstVerify.setOnClickListener(v -> onGstVerifyClick(this, v));

        // The four radio groups each toggle one section and one flag by the rule described at
        // onGstOptionChanged.
        if (binding != null && binding.licenseSec != null && binding.licenseSec.rgGst != null)
            binding.licenseSec.rgGst.setOnCheckedChangeListener((group, checkedId) -> onGstOptionChanged(this, group, checkedId));

        if (binding != null && binding.licenseSec != null && binding.licenseSec.rgTl != null)
            binding.licenseSec.rgTl.setOnCheckedChangeListener((group, checkedId) -> onTlOptionChanged(this, group, checkedId));

        if (binding != null && binding.licenseSec != null && binding.licenseSec.rgHl != null)
            binding.licenseSec.rgHl.setOnCheckedChangeListener((group, checkedId) -> onHlOptionChanged(this, group, checkedId));

        if (binding != null && binding.licenseSec != null && binding.licenseSec.rgFl != null)
            binding.licenseSec.rgFl.setOnCheckedChangeListener((group, checkedId) -> onFlOptionChanged(this, group, checkedId));


    }

    /**
     * Opens the plain picker for licenseSec.gstDate; Objects.requireNonNull throws a
     * NullPointerException when the binding or section is absent instead of opening a picker with
     * no target.
     */
    private static void openDlDatePicker(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.gstDate : null));
    }

    // The second date picker opens only after the first date is entered
    private static void validateDlDate(ProfileCompletionActivity activity, View view) {
        // The DL date text, in the dd-MM-yyyy form that onDateSet writes, becomes the picker's
        // minimum date; an empty field gets a toast instead of a picker.
        String dlDate = String.valueOf((activity.binding != null && activity.binding.etDLDate != null) ? activity.binding.etDLDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull(activity.binding != null ? activity.binding.etDLExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity.getActivityInstance(), activity.getString(R.string.enter_dl_date_first));
        }
    }

    /**
     * Opens the tlDate picker and empties tlExpDate at once, so a new TL start date always needs a
     * fresh expiry.
     */
    private static void clearDlDate(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.tlDate : null));
        if (activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.tlExpDate != null)
            activity.binding.licenseSec.tlExpDate.setText("");
    }

    /**
     * tlExpDate can only be picked after tlDate has text, and never earlier than that date.
     */
    private static void validateTlDate(ProfileCompletionActivity activity, View view) {
        String dlDate = String.valueOf((activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.tlDate != null) ? activity.binding.licenseSec.tlDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.tlExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_tl_date_first));
        }
    }

    /**
     * Opens the hlDate picker and empties hlExpDate at once, the same start-then-expiry rule as
     * the TL pair.
     */
    private static void clearTlDate(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.hlDate : null));
        if (activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.hlExpDate != null)
            activity.binding.licenseSec.hlExpDate.setText("");
    }

    /**
     * hlExpDate can only be picked after hlDate has text, with hlDate as the minimum.
     */
    private static void validateHomeoDlDate(ProfileCompletionActivity activity, View view) {
        String dlDate = String.valueOf((activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.hlDate != null) ? activity.binding.licenseSec.hlDate.getText() : null).trim();
        if (AppUtils.hasValue(dlDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.hlExpDate : null), dlDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_homeo_dl_date_first));
        }
    }

    /**
     * Opens the flDate picker and empties flExpDate at once.
     */
    private static void openTlExpDatePicker1(ProfileCompletionActivity activity, View view) {
        activity.showDatePicker(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.flDate : null));
        if (activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.flExpDate != null)
            activity.binding.licenseSec.flExpDate.setText("");
    }

    /**
     * flExpDate can only be picked after flDate has text, with flDate as the minimum.
     */
    private static void validateFssaiTlDate(ProfileCompletionActivity activity, View view) {
        String txtFssaiCertDate = String.valueOf((activity.binding != null && activity.binding.licenseSec != null && activity.binding.licenseSec.flDate != null) ? activity.binding.licenseSec.flDate.getText() : null).trim();
        if (AppUtils.hasValue(txtFssaiCertDate)) {
            activity.showDatePickerWithMinDate(Objects.requireNonNull((activity.binding != null && activity.binding.licenseSec != null) ? activity.binding.licenseSec.flExpDate : null), txtFssaiCertDate);
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_fssai_tl_date_first));
        }
    }

    /**
     * Order matters: validateInputs runs first and shows its own error, then connectivity is
     * checked with NetworkUtils.isConnected, then progress is shown and the map built. The
     * server's answer comes back through the presenter's view callbacks.
     */
    private void validateAndSubmit() {
        if (validateInputs()) {
            if (NetworkUtils.isConnected(this)) {
                postShowProgress(false);
                Map<String, String> params = buildSubmitParams();
                LogUtil.logError("validateAndSubmit " + params);
                presenter.register(params);
            } else {
                ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet));
            }
        }
    }

    // Accepts only PDF and image files within the size limit
    private void validateFile(String path) {
        // An empty path shows the invalid-file toast and a file ImageCompressor deems too large
        // shows the size toast. Extensions are compared with the dot and ignoring case, so ".JPG"
        // passes; any other extension, such as ".gif", returns with no upload and no message.
        if (AppUtils.isEmptyValue(path)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_invalid_file));
        } else if (ImageCompressor.instance.isLargeFile(path)) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_upload_file_size));
        } else {
            String extension = UriPathResolver.instance.getExtension(path);
            if (StringsKt.equals(".pdf", extension, true) ||
                    StringsKt.equals(".jpeg", extension, true) || StringsKt.equals(".jpg", extension, true) ||
                    StringsKt.equals(".png", extension, true)) {
                uploadImage(path);
            }
        }
    }

    private String       businessName2;
    private String       emailAddress;




    private List<String> stateList;
    private List<String> cityList;
    private List<String> districtList;


    public static final void accessBindHlImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindHlImageAdapter(list);
    }

    private static final void onSubmitClick(ProfileCompletionActivity activity, View view) {
        activity.validateAndSubmit();
    }

    public static final void accessBindImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindImageAdapter(list);
    }

    /**
     * Step 0 targets baseImages and the top-level strip.
     */
    private static final void onResetStepZeroClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 0;
        activity.checkCameraAndCapture();
    }

    public static final void setBusinessName(ProfileCompletionActivity activity, String value) {
        activity.businessName = value;
    }

    /**
     * Empties only etDLDate; the DL expiry keeps its text.
     */
    private static final void clearBusinessNameClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.etDLDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void setGstNumber(ProfileCompletionActivity activity, String value) {
        activity.gstNumber = value;
    }

    /**
     * Empties etDLExpDate and refreshes the icons so its clear icon hides.
     */
    private static final void clearOwnerNameClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.etDLExpDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void setOwnerPhone(ProfileCompletionActivity activity, String value) {
        activity.ownerPhone = value;
    }

    /**
     * Empties licenseSec.hlDate; hlExpDate keeps its text.
     */
    private static final void clearOwnerPhoneClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.hlDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void setOwnerEmail(ProfileCompletionActivity activity, String value) {
        activity.ownerEmail = value;
    }

    public static final void setOwnerName(ProfileCompletionActivity activity, String value) {
        activity.ownerName = value;
    }

    public static final void setBusinessType(ProfileCompletionActivity activity, String value) {
        activity.businessType = value;
    }

    public static final String getRegSourceId(ProfileCompletionActivity activity) {
        return activity.businessType;
    }

    /**
     * Empties licenseSec.hlExpDate and refreshes the icons.
     */
    private static final void clearOwnerEmailClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.hlExpDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void accessBindOtherDocImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindOtherDocImageAdapter(list);
    }

    /**
     * Empties licenseSec.flDate; flExpDate keeps its text.
     */
    private static final void clearAddressClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.flDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void setBusinessName2(ProfileCompletionActivity activity, String value) {
        activity.businessName2 = value;
    }

    /**
     * Empties licenseSec.flExpDate and refreshes the icons.
     */
    private static final void clearLandmarkClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.flExpDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    public static final void setAddressLine(ProfileCompletionActivity activity, String value) {
        activity.addressLine = value;
    }

    /**
     * Requests verification only when the number text passes AppUtils.hasValue; otherwise a toast
     * asks for a number and no request is sent.
     */
    private static final void onGstVerifyClick(ProfileCompletionActivity activity, View view) {
        ProfileCompletionBinding binding = activity.binding;
        Editable gstText = (binding != null && binding.licenseSec.gstNo != null)
                ? binding.licenseSec.gstNo.getText() : null;

        if (AppUtils.hasValue(String.valueOf(gstText))) {
            activity.fetchGstDetails();
        } else {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.enter_gst_no));
        }
    }

    public static final void setAddressLine2(ProfileCompletionActivity activity, String value) {
        activity.addressLine2 = value;
    }

    /**
     * Reads the group's checked id itself instead of the checkedId argument. Only rbGstYes counts
     * as yes, so the no button or no selection (getCheckedRadioButtonId gives -1) hides the
     * section and clears the flag; hiding the section does not empty attachedDocs, the flag alone
     * decides what buildSubmitParams sends.
     */
    private static final void onGstOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSec.rgGst != null)
                ? binding.licenseSec.rgGst.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbGstYes) {
            if (binding != null) {
                binding.licenseSec.llGSTSection.setVisibility(View.VISIBLE);
            }
            activity.gstDocRequired = true;
        } else {
            if (binding != null) {
                binding.licenseSec.llGSTSection.setVisibility(View.GONE);
            }
            activity.gstDocRequired = false;
        }
    }

    public static final void setCityName(ProfileCompletionActivity activity, String value) {
        activity.cityName = value;
    }

    /**
     * Same rule for rgTl: rbTlYes shows llTLSection and sets hasTradeLicense; anything else hides
     * it, and aadhaarImageList keeps its files but is no longer sent.
     */
    private static final void onTlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSec.rgTl != null)
                ? binding.licenseSec.rgTl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbTlYes) {
            if (binding != null) {
                binding.licenseSec.llTLSection.setVisibility(View.VISIBLE);
            }
            activity.hasTradeLicense = true;
        } else {
            if (binding != null) {
                binding.licenseSec.llTLSection.setVisibility(View.GONE);
            }
            activity.hasTradeLicense = false;
        }
    }

    public static final void setEmailAddress(ProfileCompletionActivity activity, String value) {
        activity.emailAddress = value;
    }

    /**
     * Same rule for rgHl: rbHlYes shows llHLSection and sets hasHomeopathic; anything else hides
     * it and stops hlImageList being sent.
     */
    private static final void onHlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSec.rgHl != null)
                ? binding.licenseSec.rgHl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbHlYes) {
            if (binding != null) {
                binding.licenseSec.llHLSection.setVisibility(View.VISIBLE);
            }
            activity.hasHomeopathic = true;
        } else {
            if (binding != null) {
                binding.licenseSec.llHLSection.setVisibility(View.GONE);
            }
            activity.hasHomeopathic = false;
        }
    }

    public static final void setIfscCode(ProfileCompletionActivity activity, String value) {
        activity.ifscCode = value;
    }

    /**
     * Step 1 targets attachedDocs and the GST strip.
     */
    private static final void onStepOneClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 1;
        activity.checkCameraAndCapture();
    }

    public static final void setBankAccountNumber(ProfileCompletionActivity activity, String value) {
        activity.bankAccountNumber = value;
    }

    /**
     * Same rule for rgFl: rbFlYes shows llFLSection and sets flYesSelected; anything else hides it
     * and stops bankImageList and the FSSAI fields being sent.
     */
    private static final void onFlOptionChanged(ProfileCompletionActivity activity, RadioGroup group, int checkedId) {
        ProfileCompletionBinding binding = activity.binding;
        Integer id = (binding != null && binding.licenseSec.rgFl != null)
                ? binding.licenseSec.rgFl.getCheckedRadioButtonId() : null;

        if (id != null && id == R.id.rbFlYes) {
            if (binding != null) {
                binding.licenseSec.llFLSection.setVisibility(View.VISIBLE);
            }
            activity.flYesSelected = true;
        } else {
            if (binding != null) {
                binding.licenseSec.llFLSection.setVisibility(View.GONE);
            }
            activity.flYesSelected = false;
        }
    }

    public static final void accessPopulateBusinessTypeSpinner(ProfileCompletionActivity activity, Map map) {
        activity.populateBusinessTypeSpinner(map);
    }

    /**
     * Step 2 targets aadhaarImageList and the TL strip.
     */
    private static final void onStepTwoClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 2;
        activity.checkCameraAndCapture();
    }

    public static final void accessBindTlImageAdapter(ProfileCompletionActivity activity, List list) {
        activity.bindTlImageAdapter(list);
    }

    /**
     * Step 3 targets otherDocImageList and its strip.
     */
    private static final void onStepThreeClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 3;
        activity.checkCameraAndCapture();
    }

    public static final void setBankName(ProfileCompletionActivity activity, String value) {
        activity.bankName = value;
    }

    /**
     * Step 4 targets hlImageList and the HL strip.
     */
    private static final void onStepFourClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 4;
        activity.checkCameraAndCapture();
    }

    /**
     * Static entry point used by the permission callback to reach the private dispatchPhotoCapture.
     */
    public static final void accessLaunchCamera(ProfileCompletionActivity activity) {
        activity.dispatchPhotoCapture();
    }

    /**
     * Step 5 targets bankImageList and the FL strip.
     */
    private static final void onStepFiveClick(ProfileCompletionActivity activity, View view) {
        activity.currentStep = 5;
        activity.checkCameraAndCapture();
    }

    /**
     * Asks a camera app to write a full-size photo into a new file from UriCacheHelper, exposed
     * through FileProvider under the com.ralrerix.fileprovider authority, which must match a
     * provider the app declares or getUriForFile throws IllegalArgumentException. If no app can
     * handle the capture intent, nothing happens and no message is shown.
     */
    private final void dispatchPhotoCapture() {
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write into the provider URI it is handed.
        intentPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if (intentPhoto.resolveActivity(getPackageManager()) != null) {
            File photoFile;
            try {
                photoFile = UriCacheHelper.instance.createImageFile(this);
                // The URI is kept in a field because a capture with EXTRA_OUTPUT does not hand it
                // back in the result intent; onActivityResult resolves this field to a path.
                cameraImageUri = FileProvider.getUriForFile(this, "com.ralrerix.fileprovider", photoFile);
                if (cameraImageUri != null) {
                    LogUtil.logInfo(logTag + "#photoURI=> " + cameraImageUri);
                    intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    // The result arrives in onActivityResult under cameraRequestCode.
                    startActivityForResult(intentPhoto, cameraRequestCode);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                // A file that cannot be created ends the attempt with the unable-to-capture toast.
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_unable_to_cap_image));
            }
        }
    }

    private static final void clearPincodeClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.tlDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    // Shows or hides the form sections that apply to the selected user type.
    private final void updateFieldsForUserType(String firmTypeId) {

        LogUtil.logInfo("UserTypeId " + firmTypeId);
        // Without a binding nothing is changed.
        if (binding == null) {
            return;
        }
        // Id "2" is the only id that shows the DL section; it also shows the business name, firm
        // type spinner and TL question and hides the doctor registration field.
        if (Intrinsics.areEqual("2", firmTypeId)) {

            binding.DoctorRegNo.setVisibility(View.GONE);
            binding.spFirmType.setVisibility(View.VISIBLE);
            binding.tilBusinessName.setVisibility(View.VISIBLE);
            binding.llDLSection.setVisibility(View.VISIBLE);
            binding.licenseSec.llTlQuestion.setVisibility(View.VISIBLE);

        } else if (Intrinsics.areEqual( "4",firmTypeId)) {

            // Id "4" hides the DL section and doctor field and shows the firm type and TL
            // question; the business name keeps whatever visibility it already had.
            binding.DoctorRegNo.setVisibility(View.GONE);

            binding.llDLSection.setVisibility(View.GONE);
            binding.spFirmType.setVisibility(View.VISIBLE);
            binding.licenseSec.llTlQuestion.setVisibility(View.VISIBLE);



        } else if (Intrinsics.areEqual( "8",firmTypeId)) {

            // Id "8" hides business name, firm type, DL section, TL question and TL section, and
            // of these views shows only the doctor registration field.
            binding.llDLSection.setVisibility(View.GONE);
            binding.tilBusinessName.setVisibility(View.GONE);
            binding.spFirmType.setVisibility(View.GONE);
            binding.licenseSec.llTlQuestion.setVisibility(View.GONE);
            binding.licenseSec.llTLSection.setVisibility(View.GONE);

            binding.DoctorRegNo.setVisibility(View.VISIBLE);



        } else if (Intrinsics.areEqual("16",firmTypeId)) {

            // Id "16" shows business name, firm type and TL question and hides the DL and doctor
            // fields.
            binding.tilBusinessName.setVisibility(View.VISIBLE);
            binding.spFirmType.setVisibility(View.VISIBLE);
            binding.llDLSection.setVisibility(View.GONE);
            binding.licenseSec.llTlQuestion.setVisibility(View.VISIBLE);
            binding.DoctorRegNo.setVisibility(View.GONE);

        } else if (Intrinsics.areEqual("32",firmTypeId)) {

            // Id "32" sets only three views, so firm type and TL question keep the state left by
            // the previous selection. Any other id leaves every view in this chain unchanged.
            binding.tilBusinessName.setVisibility(View.VISIBLE);
            binding.llDLSection.setVisibility(View.GONE);
            binding.DoctorRegNo.setVisibility(View.GONE);

        }

        // For every id, unknown ones included, the homeopathic question and section end up hidden.
        binding.licenseSec.llHomeoQuestion.setVisibility(View.GONE);
        binding.licenseSec.llHLSection.setVisibility(View.GONE);

    }

    private static final void clearDistrictClick(ProfileCompletionActivity activity, View view) {
        if (activity.binding != null) {
            activity.binding.licenseSec.gstDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    /**
     * Fails fast with a toast when isDeviceSupportCamera reports no camera; otherwise the
     * permission request's callback launches the camera only on grant, and a refusal ends without
     * a message.
     */
    private final void checkCameraAndCapture() {
        if (!isDeviceSupportCamera()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.lbl_camera_not_supported));
        } else {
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
            activity.binding.licenseSec.tlExpDate.setText("");
        }
        activity.updateClearIconVisibility();
    }

    /**
     * Checks fields top to bottom and stops at the first failure, which gets focus and an error on
     * its TextInputLayout, or a toast for spinners. Each field that passes has its error cleared
     * first, so stale errors from an earlier attempt disappear; true is returned only when every
     * check that applies to the current user group passes.
     */
    private final boolean validateInputs() {
        // The user type spinner still showing its hint row means no group was chosen; the page
        // scrolls to the top so the spinner is in view.
        if (Intrinsics.areEqual(String.valueOf(binding != null && binding.spUserType != null ? binding.spUserType.getSelectedItem() : null), getString(R.string.hint_usertype))) {
            ToastHelper.showCenterToastLong(this, getString(R.string.hint_usertype));
            if (binding != null && binding.nestedScrollView != null) {
                binding.nestedScrollView.fullScroll(View.FOCUS_UP);
            }
            return false;
        } else if ((Intrinsics.areEqual("2", businessName) || Intrinsics.areEqual("4", businessName) || Intrinsics.areEqual("16", businessName))
                && AppUtils.isBlankValue(String.valueOf(binding != null && binding.etBusinessName != null ? binding.etBusinessName.getText() : null))) {
            // The business name is required only for group ids "2", "4" and "16"; with id "8", for
            // example, a blank business name passes.
            if (binding != null) {
                if (binding.etBusinessName != null) binding.etBusinessName.requestFocus();
                if (binding.tilBusinessName != null) binding.tilBusinessName.setErrorEnabled(true);
            }
            if (binding == null || binding.tilBusinessName == null) return false;
            binding.tilBusinessName.setError(getString(R.string.bsnss_name_error));
            return false;

        } else {
            if (binding != null && binding.tilBusinessName != null) binding.tilBusinessName.setErrorEnabled(false);
            if (binding != null && binding.tilBusinessName != null) binding.tilBusinessName.setError(null);
            // Address, landmark and city are checked for blankness only, in that order.
            if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etAddress != null ? binding.etAddress.getText() : null))) {
                if (binding != null) {
                    if (binding.etAddress != null) binding.etAddress.requestFocus();
                    if (binding.tilAddress != null) binding.tilAddress.setErrorEnabled(true);
                }
                if (binding == null || binding.tilAddress == null) return false;
                binding.tilAddress.setError(getString(R.string.address_error));
                return false;
            } else {
                if (binding != null && binding.tilAddress != null) binding.tilAddress.setErrorEnabled(false);
                if (binding != null && binding.tilAddress != null) binding.tilAddress.setError(null);
                if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etLandMark != null ? binding.etLandMark.getText() : null))) {
                    if (binding != null) {
                        if (binding.etLandMark != null) binding.etLandMark.requestFocus();
                        if (binding.tilLandMark != null) binding.tilLandMark.setErrorEnabled(true);
                    }
                    if (binding == null || binding.tilLandMark == null) return false;
                    binding.tilLandMark.setError(getString(R.string.landmark_error));
                    return false;
                } else {
                    if (binding != null && binding.tilLandMark != null) binding.tilLandMark.setErrorEnabled(false);
                    if (binding != null && binding.tilLandMark != null) binding.tilLandMark.setError(null);
                    if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etCity != null ? binding.etCity.getText() : null))) {
                        if (binding != null) {
                            if (binding.etCity != null) binding.etCity.requestFocus();
                            if (binding.tilCity != null) binding.tilCity.setErrorEnabled(true);
                        }
                        if (binding == null || binding.tilCity == null) return false;
                        binding.tilCity.setError(getString(R.string.city_error));
                        return false;
                    } else {
                        if (binding != null && binding.tilCity != null) binding.tilCity.setErrorEnabled(false);
                        if (binding != null && binding.tilCity != null) binding.tilCity.setError(null);
                        // The state spinner left on its prompt row fails with a toast and no field
                        // focus.
                        if (Intrinsics.areEqual(String.valueOf(binding != null && binding.spStateList != null ? binding.spStateList.getSelectedItem() : null), getString(R.string.select_state))) {
                            ToastHelper.showCenterToastLong(this, getString(R.string.state_error));
                            return false;
                        } else {
                            // The pin is checked only for blankness here; its length and server
                            // check happen in validateBillPin as it is typed.
                            if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null))) {
                                if (binding != null) {
                                    if (binding.etPin != null) binding.etPin.requestFocus();
                                    if (binding.tilPin != null) binding.tilPin.setErrorEnabled(true);
                                }
                                if (binding == null || binding.tilPin == null) return false;
                                binding.tilPin.setError(getString(R.string.pin_error));
                                return false;
                            } else {
                                if (binding != null && binding.tilPin != null) binding.tilPin.setErrorEnabled(false);
                                if (binding != null && binding.tilPin != null) binding.tilPin.setError(null);
                                if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etPersonInName != null ? binding.etPersonInName.getText() : null))) {
                                    if (binding != null) {
                                        if (binding.etPersonInName != null) binding.etPersonInName.requestFocus();
                                        if (binding.tilPersonInCharge != null) binding.tilPersonInCharge.setErrorEnabled(true);
                                    }
                                    if (binding == null || binding.tilPersonInCharge == null) return false;
                                    binding.tilPersonInCharge.setError(getString(R.string.contact_person_input_error));
                                    return false;
                                } else {
                                    if (binding != null && binding.tilPersonInCharge != null) binding.tilPersonInCharge.setErrorEnabled(false);
                                    if (binding != null && binding.tilPersonInCharge != null) binding.tilPersonInCharge.setError(null);
                                    // The email is trimmed before AppUtils.isValidEmail, matching
                                    // the trimmed value buildSubmitParams sends.
                                    if (!AppUtils.isValidEmail(StringsKt.trim(String.valueOf(binding != null && binding.etEmailAddress != null ? binding.etEmailAddress.getText() : null)).toString())) {
                                        if (binding != null) {
                                            if (binding.etEmailAddress != null) binding.etEmailAddress.requestFocus();
                                            if (binding.tilEmail != null) binding.tilEmail.setErrorEnabled(true);
                                        }
                                        if (binding == null || binding.tilEmail == null) return false;
                                        binding.tilEmail.setError(getString(R.string.enter_email_error));
                                        return false;
                                    } else {
                                        if (binding != null && binding.tilEmail != null) binding.tilEmail.setErrorEnabled(false);
                                        if (binding != null && binding.tilEmail != null) binding.tilEmail.setError(null);
                                        if (AppUtils.isBlankValue(String.valueOf(binding != null && binding.etContactNo != null ? binding.etContactNo.getText() : null))) {
                                            if (binding != null) {
                                                if (binding.etContactNo != null) binding.etContactNo.requestFocus();
                                                if (binding.tilContactNo != null) binding.tilContactNo.setErrorEnabled(true);
                                            }
                                            if (binding == null || binding.tilContactNo == null) return false;
                                            binding.tilContactNo.setError(getString(R.string.phn_no_error));
                                            return false;
                                        } else {
                                            if (binding != null && binding.tilContactNo != null) binding.tilContactNo.setErrorEnabled(false);
                                            if (binding != null && binding.tilContactNo != null) binding.tilContactNo.setError(null);
                                            LogUtil.logError("mBBGroupId " + businessName);
                                            // Group "2" alone must also give a DL number, DL date
                                            // and DL expiry, in that order, before the GST and
                                            // source checks that every group reaches.
                                            if (Intrinsics.areEqual("2", businessName)) {
                                                if (AppUtils.isBlankValue(trimmedDrugLicenseNo())) {
                                                    if (binding != null) {
                                                        if (binding.etDLNo != null) binding.etDLNo.requestFocus();
                                                        if (binding.tilDLNo != null) binding.tilDLNo.setErrorEnabled(true);
                                                    }
                                                    if (binding == null || binding.tilDLNo == null) return false;
                                                    binding.tilDLNo.setError(getString(R.string.enter_dl_no));
                                                    return false;
                                                } else {
                                                    if (binding != null && binding.tilDLNo != null) binding.tilDLNo.setErrorEnabled(false);
                                                    if (binding != null && binding.tilDLNo != null) binding.tilDLNo.setError(null);
                                                    if (AppUtils.isBlankValue(getTrimmedLabel())) {
                                                        if (binding != null) {
                                                            if (binding.etDLDate != null) binding.etDLDate.requestFocus();
                                                            if (binding.tilDLDate != null) binding.tilDLDate.setErrorEnabled(true);
                                                        }
                                                        if (binding == null || binding.tilDLDate == null) return false;
                                                        binding.tilDLDate.setError(getString(R.string.enter_dl_date));
                                                        return false;
                                                    } else {
                                                        if (binding != null && binding.tilDLDate != null) binding.tilDLDate.setErrorEnabled(false);
                                                        if (binding != null && binding.tilDLDate != null) binding.tilDLDate.setError(null);
                                                        // This branch is taken when an expiry is present;
                                                        // the else branch further down reports a missing
                                                        // expiry.
                                                        if (!AppUtils.isBlankValue(trimmedDlExpDate())) {
                                                            if (binding != null && binding.tilDLExpDate != null) binding.tilDLExpDate.setErrorEnabled(false);
                                                            if (binding != null && binding.tilDLExpDate != null) binding.tilDLExpDate.setError(null);
                                                            // A GST attachment is demanded only when the GST
                                                            // option is yes, a verification result is held and
                                                            // attachedDocs is empty.
                                                            if (gstDocRequired && gstData != null && attachedDocs.isEmpty()) {
                                                                ToastHelper.showCenterToastLong(this, getString(R.string.attach_valid_gst_doc));
                                                                return false;
                                                            } else {
                                                                LogUtil.logFailure(businessName + " " + (binding != null && binding.spRegSource != null ? binding.spRegSource.getSelectedItem() : null) +
                                                                        " == " + getString(R.string.choose_source));
                                                                // A registration source spinner left on its
                                                                // choose-source row blocks submission.
                                                                if (Intrinsics.areEqual(String.valueOf(binding != null && binding.spRegSource != null ? binding.spRegSource.getSelectedItem() : null), getString(R.string.choose_source))) {
                                                                    ToastHelper.showCenterToastLong(this, getString(R.string.reg_source_error));
                                                                    return false;
                                                                }
                                                            }
                                                        } else {
                                                            if (binding != null) {
                                                                if (binding.etDLExpDate != null) binding.etDLExpDate.requestFocus();
                                                                if (binding.tilDLExpDate != null) binding.tilDLExpDate.setErrorEnabled(true);
                                                            }
                                                            if (binding == null || binding.tilDLExpDate == null) return false;
                                                            binding.tilDLExpDate.setError(getString(R.string.enter_dl_exp_date));
                                                            return false;
                                                        }
                                                    }
                                                }
                                            } else if (gstDocRequired && gstData != null && attachedDocs.isEmpty()) {
                                                ToastHelper.showCenterToastLong(this, getString(R.string.attach_valid_gst_doc));
                                                return false;
                                            } else {
                                                LogUtil.logFailure(businessName + " " + (binding != null && binding.spRegSource != null ? binding.spRegSource.getSelectedItem() : null) + " === " + getString(R.string.choose_source));
                                                if (Intrinsics.areEqual(String.valueOf(binding != null && binding.spRegSource != null ? binding.spRegSource.getSelectedItem() : null), getString(R.string.choose_source))) {
                                                    ToastHelper.showCenterToastLong(this, getString(R.string.reg_source_error));
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no check returned false.
        return true;
}

    private void restoreImageList() {
        try {
            JSONArray jsonArray;
            String imageStr = PreferenceManager2.getRegistration(ProfileCompletionActivity.this, "imageList");
            jsonArray = new JSONArray(imageStr);
            // The array is walked without reading its entries
            for (int i = 0; i < jsonArray.length(); i++) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the homeopathic question only when bankName is "1"; with no binding or licenseSec it
     * leaves everything as is.
     */
    private void updateViewVisibility() {
        View homeoQuestion = binding != null && binding.licenseSec != null
                ? binding.licenseSec.llHomeoQuestion : null;
        if (homeoQuestion == null) {
            return;
        }
        if ("1".equals(bankName)) {
            homeoQuestion.setVisibility(View.VISIBLE);
        } else {
            homeoQuestion.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the GST number text as typed, untrimmed, under GstNo with the getGstdata action.
     */
    private void fetchGstDetails() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "user");
        params.put("Section", "getGstdata");
        Editable gstText = binding != null && binding.licenseSec != null && binding.licenseSec.gstNo != null
                ? binding.licenseSec.gstNo.getText() : null;
        params.put("GstNo", String.valueOf(gstText));


        presenter.checkGstNo(params);
    }

    /**
     * Blanks four registration keys, including BBStateId and BBGroupId that buildSubmitParams
     * reads; it runs through clearAndFinish and again in onDestroy, so a saved choice does not
     * outlive this screen.
     */
    private void clearSavedPreferences() {
        PreferenceManager2.INSTANCE.saveRegistration(this, "imageList", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "registeredStateCode", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "BBStateId", "");
        PreferenceManager2.INSTANCE.saveRegistration(this, "BBGroupId", "");
    }

    /**
     * Undoes showLoading: lifts FLAG_NOT_TOUCHABLE so the window takes touches again and hides the
     * progress bar.
     */
    private static void dismissLoadingOverlay(ProfileCompletionActivity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View progressBar = activity.binding != null && activity.binding.progressLay != null
                ? activity.binding.progressLay.progressBar : null;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void clearAndFinish() {
        clearSavedPreferences();
        finish();
    }

    /**
     * Runs on every pin edit. The map is built first but sent only when the trimmed pin is exactly
     * six characters: typing "12345" does nothing, and the sixth character sends the pin check and
     * the warehouse lookup. Any other length leaves the earlier result shown, except that an empty
     * field turns the pin error off.
     */
    private void validateBillPin() {
        Map<String, String> urlParam = new HashMap<>();
        urlParam.putAll(AppConstants.buildRequestParams(this));
        urlParam.put("Group", "garsalor_admin");
        urlParam.put("SubGroup", "customer");
        urlParam.put("Section", "checkpin");
        // billpin carries the raw text; only the length test uses the trimmed form.
        urlParam.put("billpin", String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null));
        String etPinlength = String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null);
        LogUtil.logError("etPinlength => " + etPinlength.trim().length());
        if (etPinlength.trim().length() == 6) {
            postShowProgress(false);
            presenter.fetchPincodeDetails(urlParam);
            presenter.fetchWarehouseIdFromPincode();
        } else {
            if (String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null).trim().length() == 0) {
                if (binding != null && binding.tilPin != null) {
                    binding.tilPin.setErrorEnabled(false);
                }
            }
        }

    }

    /**
     * Downloads a document-type entry after the storage permission is granted; the entry's email
     * value, or empty text, is passed as both the first and second string and its city as the
     * third. On refusal the document type list is requested again instead.
     */
    private void downloadDocument(final OrderAddress order) {

        // A null entry is ignored before any permission is asked for.
        if (order == null) return;
        requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isGranted) {
                if (isGranted) {
                    DownloadManager2 downloadManager = DownloadManager2.Companion.getInstance();
                    downloadManager.setDownloadListener(new ProfileDownloadListener());
                    downloadManager.downloadFile(
                            ProfileCompletionActivity.this,
                            order.getEmail() != null ? order.getEmail() : "",
                            order.getEmail() != null ? order.getEmail() : "",
                            order.getCity()
                    );
                } else {
                    // Handle permission denied
                    ProfileCompletionActivity.this.fetchBusinessDocTypes();
                }
            }
        });
    }

    /**
     * Opens a picker on today's date with no minimum, writing the choice into dateTextView through
     * onDateSet. The year, month and day passed to the dialog are read before the calendar is
     * moved, so the dialog starts on today.
     */
    private void showDatePicker(TextView dateTextView) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Move the calendar to tomorrow
        calendar.set(year, month, day + 1);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year1, monthOfYear, dayOfMonth) -> onDateSet(calendar, dateTextView, this, view, year1,
                        monthOfYear, dayOfMonth),
                year,
                month,
                day
        );
        datePickerDialog.show();
    }

    public static void accessHandleResponse(ProfileCompletionActivity activity, String response) {
        activity.handleResponse(response);
    }

    /**
     * Requests the business document types with the getBusinessDocType action; it is called at
     * load and again after a refused storage permission.
     */
    private void fetchBusinessDocTypes() {
        Map<String, String> urlParam = new HashMap<>();
        urlParam.putAll(AppConstants.buildRequestParams(this));
        urlParam.put("Group", "garsalor_admin");
        urlParam.put("SubGroup", "Customer");
        urlParam.put("Section", "getBusinessDocType");
        presenter.fetchOtherDocList(urlParam);
    }

    /**
     * Only year, month and day of the shared calendar are replaced, then the date is written as
     * dd-MM-yyyy in the default locale; showDatePickerWithMinDate parses that same pattern, so a
     * start date written here can later serve as an expiry minimum.
     */
    private static void onDateSet(Calendar calendar, TextView dateTextView, ProfileCompletionActivity activity,
            DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateTextView.setText(sdf.format(calendar.getTime()));
        // Refreshing the icons here makes the field's clear icon appear as soon as a date is
        // chosen.
        activity.updateClearIconVisibility();
    }

    public static void refreshViewVisibility(ProfileCompletionActivity activity) {
        activity.updateViewVisibility();
    }

    private void openFilePicker() {
        String[] mimeTypes = {"image/*", "application/pdf"};  // Accept images and PDFs

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes); // Specify allowed MIME types
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivityForResult(Intent.createChooser(intent, "Select File"), fileChooserRequestCode);
    }


    // Method to show DatePicker with validation for expiration date
    private void showDatePickerWithMinDate(final TextView dateTextView, String validDateTo) {
        // Parses the start text with the dd-MM-yyyy pattern that onDateSet writes; text that does
        // not parse reaches the ParseException branch and a toast, and no picker opens.
        try {
            LogUtil.logError("openCalendarDlExpDate->" + validDateTo);
            // Parse the validDateTo string
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date validDate = sdf.parse(validDateTo);

            // Calendar set to the parsed date
            final Calendar calendar = Calendar.getInstance();
            // The parsed date, at midnight, seeds both the dialog's starting day and its minimum,
            // so the expiry may equal the start day but not precede it.
            calendar.setTime(validDate);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            LogUtil.logError("openCalendarDlExpDate->" + year + "-" + month + "-" + day);
            LogUtil.logError("openCalendarDlExpDate->" + validDate);
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this,
                    (view, year1, monthOfYear, dayOfMonth) -> onExpiryDateSet(calendar, dateTextView, this, view,
                            year1, monthOfYear, dayOfMonth),
                    year,
                    month,
                    day
            );

            // Dates before the parsed date cannot be picked
            long minDate = calendar.getTimeInMillis();
            datePickerDialog.getDatePicker().setMinDate(minDate);

            datePickerDialog.show();

        } catch (ParseException e) {
            // Handle parsing errors
            e.printStackTrace();
            ToastHelper.showCenterToastLong(getActivityInstance(), "Enter valid dates in date fields");
        }
    }

    public static void accessDownloadDocument(ProfileCompletionActivity activity, OrderAddress order) {
        activity.downloadDocument(order);
    }

    private ProfileCompletionActivity getActivityInstance() {
        return this;
    }

    /**
     * Same write-back as onDateSet for the bounded picker; it edits the calendar the minimum was
     * taken from, after the minimum is already set, so the bound is unaffected.
     */
    private static void onExpiryDateSet(Calendar calendar, TextView dateTextView, ProfileCompletionActivity activity,
            DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        dateTextView.setText(sdf1.format(calendar.getTime()));
        activity.updateClearIconVisibility();
    }

    public static List getImagePaths(ProfileCompletionActivity activity) {
        return activity.baseImages;
    }

    /**
     * Trimmed etDLDate text, used by the DL date check in validateInputs and by the ivClearDlDate
     * icon.
     */
    private String getTrimmedLabel() {
        CharSequence labelText = binding != null && binding.etDLDate != null ? binding.etDLDate.getText() : null;
        String dateText = String.valueOf(labelText);
        return dateText.trim(); // Trim leading and trailing spaces
    }

    /**
     * Sends BR_PROFILE_SUBMIT through LocalBroadcastManager, so only receivers registered in this
     * app process hear it.
     */
    private void broadcastProfileSubmit() {
        Intent intent = new Intent("BR_PROFILE_SUBMIT");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Builds the registration map from the shared request params plus the form. Text views go
     * through String.valueOf, so an absent view becomes the text "null", and dates come from the
     * trimmed getters; the four flags decide whether licence numbers, dates and file lists carry
     * values or empty strings.
     */
    private Map<String, String> buildSubmitParams() {
        Map<String, String> params = new HashMap<>();
        params.putAll(AppConstants.buildRequestParams(this));
        params.put("Group", "garsalor_admin");
        params.put("SubGroup", "Manage_retailer");
        params.put("Section", "add_edit_retailer_front");
        SessionManager session = SessionManager.INSTANCE;
        // The same session user id is sent as both UserId and UpdatedBy, with empty text when none
        // is stored.
        String userId = session.getUserId();
        params.put("UserId", userId == null ? "" : userId);
        String updatedBy = session.getUserId();
        params.put("UpdatedBy", updatedBy == null ? "" : updatedBy);
        // The name parts are always sent empty; the person in charge is sent separately below.
        params.put("FName", "");
        params.put("MName", "");
        params.put("LName", "");
        params.put("EmailId", StringsKt.trim(String.valueOf(binding != null && binding.etEmailAddress != null ? binding.etEmailAddress.getText() : null)).toString());
        params.put("DOB", String.valueOf(binding != null && binding.etDob != null ? binding.etDob.getText() : null));
        params.put("BusinessName", String.valueOf(binding != null && binding.etBusinessName != null ? binding.etBusinessName.getText() : null));
        params.put("ContactNo", String.valueOf(binding != null && binding.etContactNo != null ? binding.etContactNo.getText() : null));
        params.put("DrugLicenseNo", String.valueOf(binding != null && binding.etDLNo != null ? binding.etDLNo.getText() : null));
        params.put("DLDate", String.valueOf(binding != null && binding.etDLDate != null ? binding.etDLDate.getText() : null));
        params.put("DLExpDate", String.valueOf(binding != null && binding.etDLExpDate != null ? binding.etDLExpDate.getText() : null));
        params.put("PersonInCharge", String.valueOf(binding != null && binding.etPersonInName != null ? binding.etPersonInName.getText() : null));
        // Source and referrer ids come from the registration preferences written by the spinner
        // listeners, not from fields of this class.
        params.put("RegistrationSourceId", PreferenceManager2.getRegistration(this, "regSourceId"));
        params.put("ReferrerRMId", PreferenceManager2.getRegistration(this, "rmId"));
        // refFiles order is baseImages, then GST files, TL files, homeopathic files, FL files and
        // other documents, each flagged group only when its flag is on. Example: baseImages [a],
        // GST yes with [g], TL no with [t] and others [o] give ["a","g","o"].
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
        if (this.hasHomeopathic && !this.hlImageList.isEmpty()) {
            gstImageList.addAll(this.hlImageList);
        }
        if (this.flYesSelected && !this.bankImageList.isEmpty()) {
            gstImageList.addAll(this.bankImageList);
        }
        if (!this.otherDocImageList.isEmpty()) {
            gstImageList.addAll(this.otherDocImageList);
        }
        if (!gstImageList.isEmpty()) {
            // If building the array throws, refFiles is left out of the map entirely rather than
            // sent as "[]", and businessTypesJson keeps its previous value.
            try {
                businessTypesJson = new JSONArray(gstImageList);
                params.put("refFiles", String.valueOf(businessTypesJson));
                LogUtil.logError("imageArray.toString()->" + businessTypesJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no files at all the server still receives an empty JSON array.
            params.put("refFiles", "[]");
        }

        params.put("address", String.valueOf(binding != null && binding.etAddress != null ? binding.etAddress.getText() : null));
        params.put("landmark", String.valueOf(binding != null && binding.etLandMark != null ? binding.etLandMark.getText() : null));
        params.put("city", String.valueOf(binding != null && binding.etCity != null ? binding.etCity.getText() : null));
        params.put("pin", String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null));
        // stateid and BBGroupId are read back from preferences saved when the state and user type
        // were chosen.
        params.put("stateid", PreferenceManager2.getRegistration(this, "BBStateId"));
        params.put("FirmType", String.valueOf(binding != null && binding.spFirmType != null ? binding.spFirmType.getSelectedItem() : null));
        params.put("DoctorRegNo", String.valueOf(binding != null && binding.etDoctorRegNo != null ? binding.etDoctorRegNo.getText() : null));
        params.put("BBGroupId", PreferenceManager2.getRegistration(this, "BBGroupId"));
        // refCode is always sent empty; the referral code field's text is not included in the map.
        params.put("refCode", "");
        if (this.gstDocRequired) {
            DocumentFormBinding docBinding = binding != null ? binding.licenseSec : null;

            params.put("GSTNo", String.valueOf(docBinding != null && docBinding.gstNo != null ? docBinding.gstNo.getText() : null));
            // GSTDate comes from licenseSec.gstDate through getTrimmedPhoneText.
            params.put("GSTDate", this.getTrimmedPhoneText());

        } else {
            params.put("GSTNo", "");
            params.put("GSTDate", "");
        }
        if (this.hasTradeLicense) {
            DocumentFormBinding docBinding = binding != null ? binding.licenseSec : null;
            params.put("TradeLicenseNo", String.valueOf(docBinding != null && docBinding.tlNo != null ? docBinding.tlNo.getText() : null));
            // TLDate and TLExpDate come from tlDate and tlExpDate through getTrimmedGstText and
            // getTrimmedPanText.
            params.put("TLDate", this.getTrimmedGstText());
            params.put("TLExpDate", this.getTrimmedPanText());
        } else {
            params.put("TradeLicenseNo", "");
            params.put("TLDate", "");
            params.put("TLExpDate", "");
        }
        // IsWholesale is sent for every user type, "0" unless bankName was changed.
        params.put("IsWholesale", bankName);
        if (hasHomeopathic) {
            DocumentFormBinding docBinding = binding != null ? binding.licenseSec : null;
            params.put("HomeopathicDLNo", String.valueOf(docBinding != null && docBinding.hlNo != null ? docBinding.hlNo.getText() : null));
            // Homeopathic dates come from hlDate and hlExpDate through the address and pincode
            // getters.
            params.put("HomeopathicDLDate", this.getTrimmedAddressText());
            params.put("HomeopathicDLExpDate", this.getTrimmedPincodeText());
        } else {
            params.put("HomeopathicDLNo", "");
            params.put("HomeopathicDLDate", "");
            params.put("HomeopathicDLExpDate", "");
        }
        if (flYesSelected) {
            DocumentFormBinding docBinding = binding != null ? binding.licenseSec : null;

            params.put("FSSAILicenceNo", String.valueOf(docBinding != null && docBinding.flNo != null ? docBinding.flNo.getText() : null));
            // FSSAI dates come from flDate and flExpDate through the name and email getters.
            params.put("FSSAIDate", this.getTrimmedNameText());
            params.put("FSSAIExpDate", this.getTrimmedEmailText());
        } else {
            params.put("FSSAILicenceNo", "");
            params.put("FSSAIDate", "");
            params.put("FSSAIExpDate", "");
        }
        // Verified GST details are copied only when GST is yes and a verification is held. Each
        // value passes Objects.requireNonNull, so a null from any getter throws a
        // NullPointerException and nothing is submitted.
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
     * Returns bankImageList, the list step 5 fills.
     */
    public static final List getFssaiImages(ProfileCompletionActivity activity) {
        return activity.bankImageList;
    }

    /**
     * Trims etDLExpDate the way String.trim does, dropping characters up to ' ' from both ends.
     * Example: "  ab " gives startIndex 2 and endIndex 3 and returns "ab"; an all-space "   "
     * moves startIndex to 3, past endIndex 2, and returns ""; empty text skips the loop and
     * returns "".
     */
    private String trimmedDlExpDate() {
        AppCompatTextView dlExpDateView = binding != null ? binding.etDLExpDate : null;
        CharSequence text = dlExpDateView != null ? dlExpDateView.getText() : null;

        String value = String.valueOf(text);
        int startIndex = 0;
        int endIndex = value.length() - 1;
        boolean startFound = false;
        // Strips characters up to and including ' ' from both ends
        while (startIndex <= endIndex) {
            // Until the first non-blank character is found the loop tests the front; after that it
            // tests the back.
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

    /**
     * Same hand-written trim applied to etDLNo; validateInputs uses it for the DL number check.
     */
    private final String trimmedDrugLicenseNo() {
        AppCompatEditText drugLicenseView = binding != null ? binding.etDLNo : null;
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

    /**
     * Shows the FL strip (licenseSec.hlFLImageList) for the step 5 list, or hides it when the list
     * is null or empty.
     */
    private void setFlImageAdapter(List<String> imageList) {
        LogUtil.logError("setFLImageAdapter");

        if (imageList == null || imageList.isEmpty()) {
            if (binding != null) {
                DocumentFormBinding documentForm = binding.licenseSec;
                if (documentForm != null) {
                    RecyclerView imagesView = documentForm.hlFLImageList;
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
                    // shortened list back through showDocuments.
                    ProfileCompletionActivity.getFssaiImages(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("flImageList>>" + ProfileCompletionActivity.getFssaiImages(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.showDocuments(activity, ProfileCompletionActivity.getFssaiImages(activity));
                }
            });
            DocumentFormBinding documentForm = binding != null ? binding.licenseSec : null;
            RecyclerView imagesView = documentForm != null ? documentForm.hlFLImageList : null;
            if (imagesView != null) {
                imagesView.setAdapter(bankImgAdapter);
            }

            documentForm = binding != null ? binding.licenseSec : null;
            imagesView = documentForm != null ? documentForm.hlFLImageList : null;
            if (imagesView != null) {
                // Orientation 0 is the value of LinearLayoutManager.HORIZONTAL, matching the other
                // strips.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, 0, false);
                imagesView.setLayoutManager(layoutManager);
            }

            if (binding != null) {
                DocumentFormBinding visibleForm = binding.licenseSec;
                if (visibleForm != null) {
                    RecyclerView visibleImagesView = visibleForm.hlFLImageList;
                    if (visibleImagesView != null) {
                        visibleImagesView.setVisibility(View.VISIBLE);
                    }

                }

            }

        }

    }

    /**
     * Receives the user group map, dismisses progress and fills spUserType with the hint plus the
     * map's keys; an empty map leaves the spinner as it was. The listener is set before the
     * adapter, and the first selection event, for row 0, is ignored by the position check.
     */
    @Override
    public void setPaymentMethods(Map<String, UserSettings> bbGroupList) {
        postDismissProgress();
        if (!bbGroupList.isEmpty()) {
            // documentList is replaced here and read again inside the listener, so rows map to
            // keys by position.
            List<String> groupNames = documentList = new ArrayList<>(bbGroupList.keySet());
            String hint = getString(R.string.hint_usertype);
            groupNames.add(0, hint);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, documentList);
            AppCompatSpinner userTypeSpinner = binding != null ? binding.spUserType : null;
            if (userTypeSpinner != null) {
                userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id
                    ) {
                        // A real row takes the group id from UserSettings.getTitle, stores it in
                        // businessName and under BBGroupId, and reshapes the form; the row's
                        // values map then fills and shows the business type spinner, or hides it
                        // when empty or null. Choosing the hint row again changes nothing, so the
                        // earlier group stays in force.
                        if (position > 0) {
                            ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                            // requireNonNull throws if the label has no entry or the entry has no
                            // title.
                            UserSettings selectedGroup = Objects.requireNonNull(bbGroupList.get(activity.documentList.get(position)));
                            String groupId = Objects.requireNonNull(selectedGroup.getTitle());
                            ProfileCompletionActivity.setBusinessName(activity, groupId);
                            PreferenceManager2.INSTANCE.saveRegistration(getApplicationContext(), "BBGroupId", ProfileCompletionActivity.getBusinessName(ProfileCompletionActivity.this));
                            ProfileCompletionActivity.this.updateFieldsForUserType(ProfileCompletionActivity.getBusinessName(ProfileCompletionActivity.this));
                            selectedGroup = Objects.requireNonNull(bbGroupList.get(ProfileCompletionActivity.this.documentList.get(position)));
                            Map documents = selectedGroup.getValues();
                            if (documents == null) {
                                documents = kotlin.collections.MapsKt.emptyMap();
                            }

                            if (!documents.isEmpty()) {
                                ProfileCompletionActivity.accessPopulateBusinessTypeSpinner(ProfileCompletionActivity.this, documents);
                                ProfileCompletionBinding activityBinding = ProfileCompletionActivity.getBinding(ProfileCompletionActivity.this);
                                View documentsView = activityBinding != null ? activityBinding.spSubGrp : null;
                                if (documentsView == null) {
                                    return;
                                }

                                documentsView.setVisibility(View.VISIBLE);
                            } else {
                                ProfileCompletionBinding activityBinding = ProfileCompletionActivity.getBinding(ProfileCompletionActivity.this);
                                View documentsView = activityBinding != null ? activityBinding.spSubGrp : null;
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

            userTypeSpinner = binding != null ? binding.spUserType : null;
            if (userTypeSpinner != null) {
                userTypeSpinner.setAdapter(spinnerArrayAdapter);
            }
        }

    }

    /**
     * Returns the trimmed pin text to the interface caller.
     */
    @Override
    public String getSelectedApp() {
        // An absent pin view yields the text "null" before it is trimmed.
        CharSequence pin = StringsKt.trim(String.valueOf(binding != null && binding.etPin != null ? binding.etPin.getText() : null));

        return pin.toString();
    }

    /**
     * Shows the other-documents block and lists each entry in a horizontal row; tapping an entry
     * starts downloadDocument, which asks for storage permission first.
     */
    @Override
    public void showAppList(List<OrderAddress> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        View view = null;

        if (this.binding != null) {
            DocumentFormBinding documents = this.binding.licenseSec;

            if (documents != null && (view = documents.llOtherDocs) != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        DocTypeAdapter adapter = new DocTypeAdapter(this, list, 0);

        adapter.setListener(new DocTypeAdapter.OnDocClickListener() {
            @Override
            public void onDocClick(OrderAddress item) {
                Intrinsics.checkNotNullParameter(item, "item");
                ProfileCompletionActivity.accessDownloadDocument(ProfileCompletionActivity.this, item);
            }
        });
        RecyclerView recyclerView = null;

        if (this.binding != null) {
            DocumentFormBinding documents2 = this.binding.licenseSec;

            if (documents2 != null && (recyclerView = documents2.rvOtherDocs) != null) {
                recyclerView.setAdapter(adapter);
            }
        }

        if (this.binding != null) {
            DocumentFormBinding documents3 = this.binding.licenseSec;

            if (documents3 != null && (recyclerView = documents3.rvOtherDocs) != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
        }
    }

    /**
     * Hides the other-documents block when there is nothing to list.
     */
    @Override
    public void showNoAppsFound() {
        if (this.binding != null) {
            DocumentFormBinding documents = this.binding.licenseSec;
            View containerView = null;

            if (documents != null) {
                containerView = documents.llOtherDocs;
            }

            if (containerView != null) {
                containerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While isLoading is set, back shows a please-wait toast and stays on the screen.
     */
    @Override
    public void onBackPressed() {

        if (isLoading) {
            ToastHelper.showToast(this, getString(R.string.lbl_please_wait));
            return;
        }

        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it obeys the same loading check before
     * the default up handling runs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Decides whether the referral code field shows, from the RefernEarnShowWHID config text. The
     * text is scanned one character at a time and a character matches only when it equals the
     * whole whId, so only one-character ids can match: with config "135", whId "3" matches and
     * "13" does not. An empty config leaves the field's visibility untouched.
     */
    @Override
    public void showError(String whId) {
        Intrinsics.checkNotNullParameter(whId, "whId");

        String whIdList = ConfigStore.getValue(this, "RefernEarnShowWHID");

        LogUtil.logError("whIdList " + whIdList + " " + whId);

        Intrinsics.checkNotNullExpressionValue(whIdList, "whIdList");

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
            if (AppUtils.hasValue(String.valueOf(whIdDB))) {
                if (binding != null) {
                    View referralLayout = binding.tilReferralCode;
                    if (referralLayout != null) {
                        referralLayout.setVisibility(View.VISIBLE);
                    }
                }

                return;
            }
            if (binding != null) {
                View referralLayout = binding.tilReferralCode;
                if (referralLayout != null) {
                    referralLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Logs the matched character, or the text "null" when none matched.
     */
    private static void lh_log(Character whIdDB) {
        LogUtil.logError("whIdList " + whIdDB + " ");
    }

    /**
     * Error path: hides progress, re-enables touch and hides the keyboard before the error toast.
     */
    @Override
    public void showAppName(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        hideProgress();
        CommonUtils.enableTouch(this);
        CommonUtils.hideKeyboard(this);
        ToastHelper.showError(this, errorMessage);
    }

    /**
     * Shows the pin check result. "Y" shows tvPinMsg with the checkpinY config text; "N" and "C"
     * hide that message and put the checkpinN or checkpinC text as the pin field's error; any
     * other code only hides progress and restores touch.
     */
    @Override
    public void setSubtitle(String msgType) {
        Intrinsics.checkNotNullParameter(msgType, "msgType");

        hideProgress();
        CommonUtils.enableTouch(this);
        CommonUtils.hideKeyboard(this);

        RobotoRegularTextView pinCodeMessage = null;
        TextInputLayout pinCodeInputLayout = null;

        if (Intrinsics.areEqual("Y", msgType)) {
            if (binding != null) {
                pinCodeMessage = binding.tvPinMsg;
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
                pinCodeMessage = binding.tvPinMsg;
            }

            if (pinCodeMessage != null) {
                pinCodeMessage.setVisibility(View.GONE);
            }

            if (binding != null) {
                pinCodeInputLayout = binding.tilPin;
            }

            if (pinCodeInputLayout == null) {
                return;
            }

            pinCodeInputLayout.setError(ConfigStore.getValue(this, key));
        }
    }

    /**
     * Fills the state spinner with a select-state prompt plus the map's keys, then restores the
     * earlier row from bankAccountNumber. An empty map changes nothing.
     */
    @Override
    public void setAppIcons(Map<String, AppVersionInfo> stateList) {
        Intrinsics.checkNotNullParameter(stateList, "bbStateList");

        if (!stateList.isEmpty()) {
            this.stateList = new ArrayList<>(stateList.keySet());

            String selectState = getString(R.string.select_state);
            Intrinsics.checkNotNullExpressionValue(selectState, "getString(R.string.select_state)");
            this.stateList.add(0, selectState);

            ArrayAdapter<String> emailsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                    this.stateList);

            if (binding != null) {
                AppCompatSpinner appCompatSpinner = binding.spStateList;
                if (appCompatSpinner != null) {
                    appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int which,
                                long id) {

                            // A real row stores its number, the state's installed-version value as
                            // the state id (saved as BBStateId), the live-version and message
                            // values, and hides the state error; row 0 blanks those three values.
                            if (which > 0) {
                                setBankAccountNumber(ProfileCompletionActivity.this, String.valueOf(which));

                                // Inside the listener, stateList is the map parameter and
                                // ProfileCompletionActivity.this.stateList the label list, so a
                                // label is mapped back to its AppVersionInfo.
                                AppVersionInfo phoneState = stateList.get(
                                        ProfileCompletionActivity.this.stateList.get(which));
                                Intrinsics.checkNotNull(phoneState);
                                String ownerPhone = phoneState.getInstalledVersion();
                                Intrinsics.checkNotNull(ownerPhone);

                                setOwnerPhone(ProfileCompletionActivity.this, ownerPhone);

                                AppVersionInfo nameState = stateList.get(
                                        ProfileCompletionActivity.this.stateList.get(which));
                                Intrinsics.checkNotNull(nameState);

                                setOwnerName(ProfileCompletionActivity.this, nameState.getLiveVersion());

                                AppVersionInfo emailState = stateList.get(
                                        ProfileCompletionActivity.this.stateList.get(which));
                                Intrinsics.checkNotNull(emailState);

                                setOwnerEmail(ProfileCompletionActivity.this, emailState.getMessage());

                                PreferenceManager2.INSTANCE.saveRegistration(getApplicationContext(), "BBStateId",
                                        getOwnerPhone(ProfileCompletionActivity.this));

                                if (binding != null) {
                                    View stateError = binding.tvStateError;

                                    if (stateError != null) {
                                        stateError.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                setBankAccountNumber(ProfileCompletionActivity.this, String.valueOf(which));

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

            AppCompatSpinner stateSpinner = null;

            if (binding != null)
                stateSpinner = binding.spStateList;

            if (stateSpinner != null) {
                stateSpinner.setAdapter(emailsAdapter);
            }

            // Restores the previously chosen position
            if (AppUtils.hasValue(bankAccountNumber)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spStateList;
                    if (spinner != null) {
                        // bankAccountNumber holds decimal text written by this listener, so
                        // Integer.parseInt gets a row number; for example "3" reselects row 3.
                        spinner.setSelection(Integer.parseInt(bankAccountNumber));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spStateList;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }

    }

    /**
     * Fills the registration source spinner, skipping all work once the activity is finishing. The
     * choose-source prompt at row 0 is what validateInputs tests to demand a source.
     */
    @Override
    public void setBankOptions(Map<String, ContactInfo> sourceList) {
        Intrinsics.checkNotNullParameter(sourceList, "sourceList");

        if (isFinishing()) {
            return;
        }

        if (!sourceList.isEmpty()) {
            signatureImageList = new ArrayList<>(sourceList.keySet());

            String chooseSource = getString(R.string.choose_source);
            Intrinsics.checkNotNullExpressionValue(chooseSource, "getString(R.string.choose_source)");
            signatureImageList.add(0, chooseSource);

            ArrayAdapter<String> emailsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item,
                    signatureImageList);

            if (binding != null) {
                AppCompatSpinner appCompatSpinner = binding.spRegSource;
                if (appCompatSpinner != null) {

                    appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int which,
                                long id) {

                            // A real row stores its number, the source id (first value, saved as
                            // regSourceId) and the source kind (second value). Kind "RM", in any
                            // case, shows the referred-by spinner; any other kind hides it and
                            // drops a chosen referrer's values, while row 0 empties the id and
                            // kind.
                            if (which > 0) {
                                setIfscCode(ProfileCompletionActivity.this,
                                        String.valueOf(which));

                                String strType = null;
                                ContactInfo source = sourceList.get(
                                        getSignatureImageList(ProfileCompletionActivity.this).get(which));

                                if (source != null) {
                                    strType = source.getFirst();
                                }

                                setBusinessType(ProfileCompletionActivity.this, strType);
                                String strAddress = null;
                                ContactInfo source2 = sourceList.get(
                                        getSignatureImageList(ProfileCompletionActivity.this).get(which));

                                if (source2 != null) {
                                    strAddress = source2.getSecond();
                                }

                                setAddressLine(ProfileCompletionActivity.this, strAddress);


                                PreferenceManager2.INSTANCE.saveRegistration(getApplicationContext(), "regSourceId",
                                        getRegSourceId(ProfileCompletionActivity.this));

                                boolean isRM = StringsKt.equals("RM", getAddressLine(ProfileCompletionActivity.this), true);
                                if (isRM) {
                                    if (binding != null) {
                                        AppCompatSpinner relationSpinner = binding.spReferred;
                                        if (relationSpinner != null) {
                                            relationSpinner.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (binding != null) {
                                        AppCompatSpinner relationSpinner = binding.spReferred;
                                        if (relationSpinner != null) {
                                            relationSpinner.setVisibility(View.GONE);
                                        }
                                    }

                                    setAddressLine2(ProfileCompletionActivity.this, "");
                                    setCityName(ProfileCompletionActivity.this, "");
                                }

                            } else {
                                setIfscCode(ProfileCompletionActivity.this,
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

            AppCompatSpinner sourceSpinner = null;

            if (binding != null) {
                sourceSpinner = binding.spRegSource;
            }

            if (sourceSpinner != null) {
                sourceSpinner.setAdapter(emailsAdapter);
            }

            if (AppUtils.hasValue(ifscCode)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spRegSource;
                    if (spinner != null) {
                        // ifscCode holds the row number text from this listener; parsing it
                        // restores the earlier choice after the list is rebuilt.
                        spinner.setSelection(Integer.parseInt(ifscCode));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spRegSource;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }
    }

    /**
     * Fills the referred-by spinner behind a fixed "Choose Referred By" prompt and restores the
     * earlier row from emailAddress. The row number is stored before the prompt check, so row 0 is
     * remembered as "0".
     */
    @Override
    public void updateBankOptions(Map<String, ContactInfo> rmList) {
        Intrinsics.checkNotNullParameter(rmList, "rmList");

        if (isFinishing()) {
            return;
        }

        if (!rmList.isEmpty()) {
            referredByList = new ArrayList<>(rmList.keySet());

            referredByList.add(0, "Choose Referred By");

            ArrayAdapter<String> emailsAdapter =
                    new ArrayAdapter<>(this, R.layout.simple_spinner_item, referredByList);

            if (binding != null) {
                AppCompatSpinner relationSpinner = binding.spReferred;

                if (relationSpinner != null) {
                    relationSpinner.setOnItemSelectedListener(
                            new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int which,
                                        long id) {

                                    setEmailAddress(ProfileCompletionActivity.this, String.valueOf(which));

                                    // A real row takes the referrer id from the third value (saved
                                    // as rmId and sent as ReferrerRMId) and the fifth value into
                                    // cityName; row 0 empties both fields.
                                    if (which > 0) {

                                        ContactInfo source = rmList.get(
                                                ProfileCompletionActivity.this.referredByList.get(which));
                                        Intrinsics.checkNotNull(source);

                                        setAddressLine2(ProfileCompletionActivity.this, source.getThird());

                                        ContactInfo referrer = rmList.get(
                                                ProfileCompletionActivity.this.referredByList.get(which));
                                        Intrinsics.checkNotNull(referrer);

                                        setCityName(ProfileCompletionActivity.this, referrer.getFifth());

                                        PreferenceManager2.INSTANCE.saveRegistration(getApplicationContext(), "rmId",
                                                getAddressLine2(ProfileCompletionActivity.this));

                                    } else {
                                        setAddressLine2(ProfileCompletionActivity.this, "");
                                        setCityName(ProfileCompletionActivity.this, "");
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                }
            }

            AppCompatSpinner referredSpinner = null;

            if (binding != null) {
                referredSpinner = binding.spReferred;
            }

            if (referredSpinner != null) {
                referredSpinner.setAdapter(emailsAdapter);
            }


            if (AppUtils.hasValue(emailAddress)) {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spReferred;
                    if (spinner != null) {
                        spinner.setSelection(Integer.parseInt(emailAddress));
                    }
                }
            } else {
                if (binding != null) {
                    AppCompatSpinner spinner = binding.spReferred;
                    if (spinner != null) {
                        spinner.setSelection(0);
                    }
                }
            }
        }
    }

    /**
     * Shows the progress indicator through postShowProgress.
     */
    @Override
    public void hideBankOptions() {
        postShowProgress(false);
    }

    /**
     * Hands out the same shared request params that every request map here starts from.
     */
    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.buildRequestParams(this);
    }

    /**
     * File-chooser results (code 1) are checked first: a cancel or absent intent returns silently,
     * a data URI is turned into a path and validated, and no URI shows the unable-to-capture
     * toast. Camera results (code 0) resolve cameraImageUri on success, show a cancelled toast on
     * RESULT_CANCELED and an unable-to-capture toast otherwise; any other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String path;
        String message;
        if (requestCode == fileChooserRequestCode) {
            if (RESULT_OK != resultCode || intent == null) {
                return;
            }
            LogUtil.logError("onActivityResult=>uri " + intent.getData());
            Uri data = intent.getData();
            if (data != null) {
                path = UriPathResolver.instance.getPathFromUri(this, data);
                validateFile(path);
                return;
            }
            message = getString(R.string.lbl_unable_to_cap_image);
        } else {
            if (requestCode != cameraRequestCode) {
                return;
            }
            if (RESULT_OK == resultCode) {
                // The camera writes into cameraImageUri, so the path comes from that field, not
                // from the result intent.
                path = UriPathResolver.instance.getPathFromUri(this, cameraImageUri);
                validateFile(path);
                return;
            }
            if (resultCode == RESULT_CANCELED) {
                message = getString(R.string.lbl_image_capture_cancelled);
            } else {
                message = getString(R.string.lbl_unable_to_cap_image);
            }
        }
        ToastHelper.showToast(this, message);
    }

    /**
     * Marks loading and sets FLAG_NOT_TOUCHABLE so the window ignores touches while the progress
     * bar shows; hideLoading undoes both.
     */
    @Override
    public void showLoading() {
        isLoading = true;
        // Blocks touches until loading completes
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        View progressOverlay = null;

        if (binding != null) {
            ProgressBinding progress = binding.progressLay;
            if (progress != null) {
                progressOverlay = progress.progressBar;
            }

            if (progressOverlay != null) {
                progressOverlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing once finishing. Otherwise isLoading drops at once so back works again, and the
     * flag and progress bar are cleared on the next main-loop pass through dismissLoadingOverlay.
     */
    @Override
    public void hideLoading() {

        if (isFinishing()) {
            return;
        }

        isLoading = false;
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ProfileCompletionActivity.dismissLoadingOverlay(ProfileCompletionActivity.this);
            }
        });
    }

    /**
     * Error path that hides progress and shows the message; unlike showAppName it does not
     * re-enable touch or hide the keyboard.
     */
    @Override
    public void setHint(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        hideProgress();
        ToastHelper.showError(this, errorMessage);
    }

    /**
     * Finishes the sign-up: it edits the incoming map (FullName copies BusinessName, or "null" if
     * absent), saves a session user built from it, clears registration preferences, opens
     * RegistrationSuccessful, broadcasts BR_PROFILE_SUBMIT, clears dynamic extra data and
     * finishes.
     */
    @Override
    public void showResult(String msg, Map<String, String> map) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(map, "map");

        hideProgress();

        map.put("FullName", String.valueOf(map.get("BusinessName")));

        OrderRecord pseudoTL = new OrderRecord();
        pseudoTL.setUserId(map.get("UserId"));
        pseudoTL.setEmailId(AppUtils.nullToEmpty(map.get("EmailId")));

        // Address fields start blank. The session user (OrderRecord) keeps no auth token, image,
        // city, state or document numbers.
        pseudoTL.setBusinessName(map.get("BusinessName"));
        pseudoTL.setBbGroupId(map.get("BBGroupId"));
        pseudoTL.setAddress("");
        pseudoTL.setReferralCode(map.get("refCode"));
        pseudoTL.setCustomerName(map.get("BusinessName"));
        pseudoTL.setPinCode("");

        // The new session user is saved before the success screen starts, so that screen starts
        // with it already stored.
        SessionManager.INSTANCE.saveUser(this, pseudoTL);

        PreferenceManager2.clearRegistration(this);

        // The success screen is started before this activity finishes, so it takes this screen's
        // place.
        startActivity(new Intent(this, RegistrationSuccessful.class));

        this.broadcastProfileSubmit();

        PreferenceManager2.INSTANCE.clearDynamicExtraData(this);

        this.clearAndFinish();
    }

    @Override
    public void showWarning(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        ToastHelper.showMessage(this, error);
    }

    /**
     * Keeps the verified GST details for buildSubmitParams and validateInputs, confirms with a
     * toast and fills the details block.
     */
    @Override
    public void showPaymentInfo(GstinDetails data) {
        Intrinsics.checkNotNullParameter(data, "data");

        gstData = data;

        ToastHelper.showMessage(this, getString(R.string.lbl_valid_gst));

        showGstDetails(data);
    }

    /**
     * The progress callbacks map onto postShowProgress(false) and postDismissProgress, the same
     * pair used everywhere else in this class.
     */
    @Override
    public void showProgress() {
        postShowProgress(false);
    }

    @Override
    public void hideProgress() {
        postDismissProgress();
    }

    @Override
    public void showProgressDialog() {
        postShowProgress(false);
    }

    @Override
    public void hideProgressDialog() {
        postDismissProgress();
    }

    /**
     * The three message callbacks show the same plain toast for a string resource.
     */
    @Override
    public void showMessage(int messageResId) {
        ToastHelper.showToast(this, getString(messageResId));
    }

    @Override
    public void showMessageResId(int messageResId) {
        ToastHelper.showToast(this, getString(messageResId));
    }

    @Override
    public void showToast(int messageResId) {
        ToastHelper.showToast(this, getString(messageResId));
    }

    /**
     * The two network callbacks wrap different NetworkUtils checks; loading uses the availability
     * check and submitting the connected check.
     */
    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * User id and customer id return the same stored value from AppConstants.getUserId.
     */
    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public String getCustomerId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.buildCommonParams(this);
    }

    /**
     * Keeps the camera output URI so a result that arrives after recreation can still be resolved
     * in onActivityResult.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", cameraImageUri);
    }

    /**
     * Detaches this view from the presenter, clears the saved registration keys and unregisters
     * the local receiver. A null presenter makes throwUninitializedPropertyAccessException throw
     * before any of this runs.
     */
    @Override
    protected void onDestroy() {
        ProfileCompletionPresenter currentPresenter = presenter;

        if (currentPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            currentPresenter = null;
        }

        currentPresenter.detachView();
        clearSavedPreferences();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraReceiver);
        super.onDestroy();
    }


    /**
     * Order matters: the camera URI is restored first, the binding exists before setupListeners
     * and setupToolbar use it, profileData is read before setupListeners uses it for the business
     * name, and presenter is created before setupFieldsAndLoadData sends its requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("photoUri");

        binding = ProfileCompletionBinding.inflate(getLayoutInflater());

        setContentView(binding != null ? binding.getRoot() : null);

        // Logs a screen view with the class tag as both screen name and class name.
        FirebaseAnalyticsLogger.shared.logScreenView(this, logTag, logTag);

        profileData = SessionManager.INSTANCE.getUser();

        presenter = new RegistrationPresenter(this);

        setupListeners();

        setupToolbar();


        String imageList = PreferenceManager2.getRegistration(this, "imageList");
        if (AppUtils.hasValue(imageList)) {
            restoreImageList();
        }

        // gstImageList is still empty here, so the step 0 strip starts hidden.
        this.bindImageAdapter(gstImageList);

        setupFieldsAndLoadData();
    }

    /**
     * Registers the finish receiver for INTENT_FILTER_CLEAR_ACTIVITIES on each resume; onDestroy
     * unregisters it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(cameraReceiver,
                new IntentFilter("INTENT_FILTER_CLEAR_ACTIVITIES"));
    }
}
