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
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Sign-up screen that collects owner, address and business details plus document images, and
 * reports to a payment presenter view. Each document type keeps its own image list, and each list
 * has its own horizontal strip in the layout.
 */
public final class ProfileCompletionActivity extends BaseActivity implements PaymentPresenterView {
    private Uri cameraImageUri;
    private boolean flYesSelected;
    private boolean hasHomeopathic;
    private boolean gstDocRequired;
    private boolean hasTradeLicense;
    private OrderRecord profileData;
    private ProfileCompletionBinding binding;
    private String ownerName;
    private String ownerEmail;
    private String addressLine;
    private String addressLine2;
    private String cityName;
    private String gstNumber;
    private String bankAccountNumber;
    private String ifscCode;
    private String businessType;
    private String[] selectedOptions;
    private int cameraRequestCode;
    private JSONArray businessTypesJson;
    private ProfileCompletionPresenter presenter;
    private int currentStep;
    private boolean isLoading;
    private GstinDetails gstData;
    private final String logTag;
    private final BroadcastReceiver cameraReceiver;
    private List<String> attachedDocs;
    private List<String> referredByList;
    private List<String> documentList;
    private List<String> baseImages;
    private List<String> gstImageList;
    private List<String> hlImageList;
    private List<String> tlImageList;
    private List<String> otherDocImageList;
    private List<String> aadhaarImageList;
    private List<String> bankImageList;
    private List<String> signatureImageList;
    private String businessName;
    private String ownerPhone;
    private final int fileChooserRequestCode;
    private Handler handler;
    private String bankName;

    public ProfileCompletionActivity() {
        this.logTag = "ProfileCompletionActivity";
        // Any broadcast delivered to this receiver closes the screen, whatever the intent carries.
        this.cameraReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ProfileCompletionActivity.this.finish();
            }
        };
        // Every list starts empty rather than null, so the bind methods and the static accessors
        // never hand out a null list.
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
        // Request code for file-chooser results. An incoming result is matched against this value,
        // so it must stay distinct from cameraRequestCode.
        this.fileChooserRequestCode = 1;
        // Bound to the main looper, so anything posted through it runs on the UI thread and may
        // touch views.
        this.handler = new Handler(Looper.getMainLooper());
        // The bank name starts as "0" rather than empty. Code that checks whether a bank was
        // chosen sees "0" until the field is set.
        this.bankName = "0";
    }

    // Static accessors used by the anonymous listeners of this activity
    public static final Handler getHandler(ProfileCompletionActivity activity) {
        // These accessors return the field itself, not a copy, so a caller that removes items
        // changes this activity's state directly.
        return activity.handler;
    }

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
     * Returns the trimmed text of one license-section view. When the binding, section or view is
     * missing, String.valueOf gets a null and yields the four-letter text "null", not an empty
     * string. The other getTrimmed methods follow the same rule, so an emptiness check alone will
     * not catch a missing view.
     */
    private final String getTrimmedNameText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            // The cast picks String.valueOf(Object), which maps null to "null". Without it, the
            // char[] overload would be chosen and would throw on null.
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_name = licenseSection.flDate;
            str = String.valueOf(et_name == null ? null : et_name.getText());
        }
        return str.trim();
    }

    private final String getTrimmedEmailText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_email = licenseSection.flExpDate;
            str = String.valueOf(et_email == null ? null : et_email.getText());
        }
        return str.trim();
    }

    private final String getTrimmedPhoneText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_phone = licenseSection.gstDate;
            str = String.valueOf(et_phone == null ? null : et_phone.getText());
        }
        return str.trim();
    }

    private final String getTrimmedAddressText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_address = licenseSection.hlDate;
            str = String.valueOf(et_address == null ? null : et_address.getText());
        }
        return str.trim();
    }

    private final String getTrimmedPincodeText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_pincode = licenseSection.hlExpDate;
            str = String.valueOf(et_pincode == null ? null : et_pincode.getText());
        }
        return str.trim();
    }

    private final String getTrimmedGstText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_gst = licenseSection.tlDate;
            str = String.valueOf(et_gst == null ? null : et_gst.getText());
        }
        return str.trim();
    }

    private final String getTrimmedPanText() {
        String str;
        ProfileCompletionBinding profileCompletionBinding = this.binding;
        if (profileCompletionBinding == null || profileCompletionBinding.licenseSection == null) {
            str = String.valueOf((Object) null);
        } else {
            DocumentFormBinding licenseSection = profileCompletionBinding.licenseSection;
            AppCompatTextView et_pan = licenseSection.tlExpDate;
            str = String.valueOf(et_pan == null ? null : et_pan.getText());
        }
        return str.trim();
    }

    /**
     * Shows the general image strip, or hides it when the list is null or empty. Each call builds
     * a new adapter rather than updating the old one.
     */
    private final void bindImageAdapter(final List<String> list) {
        LogUtil.e("setImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.imageList != null) {
                binding.imageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A tap removes the entry at the tapped position, then passes the remaining
                    // list on for rebinding. If the list is empty afterwards, the strip is hidden.
                    // The position must still be valid in that list when the tap arrives.
                    ProfileCompletionActivity.getImageList(ProfileCompletionActivity.this).remove(position);
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.applyCityList(activity, ProfileCompletionActivity.getImageList(activity));
                }
            });
            // Each view step is guarded on its own, so a layout without this strip skips all three
            // without throwing.
            if (this.binding != null && binding.imageList != null) {
                binding.imageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.imageList != null) {
                // A horizontal, non-reversed layout makes the images scroll sideways in a single
                // row.
                binding.imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.imageList != null) {
                binding.imageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same show-or-hide rule as bindImageAdapter, applied to the GST image strip inside the
     * license section.
     */
    private final void bindGstImageAdapter(final List<String> list) {
        LogUtil.e("setGSTImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlGSTImageList != null) {
                binding.licenseSection.hlGSTImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The list is logged after removal, so the log shows what remains rather than
                    // what was tapped.
                    ProfileCompletionActivity.getGstImages(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("gstImageList>>" + ProfileCompletionActivity.getGstImages(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.showFiles(activity, ProfileCompletionActivity.getGstImages(activity));
                }
            });
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlGSTImageList != null) {
                binding.licenseSection.hlGSTImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlGSTImageList != null) {
                binding.licenseSection.hlGSTImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlGSTImageList != null) {
                binding.licenseSection.hlGSTImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same show-or-hide rule, applied to the TL image strip.
     */
    private final void bindTlImageAdapter(final List<String> list) {
        LogUtil.e("setTLImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlTLImageList != null) {
                binding.licenseSection.hlTLImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    ProfileCompletionActivity.getFileList(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("tlImageList>>" + ProfileCompletionActivity.getFileList(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.applyAreaList(activity, ProfileCompletionActivity.getFileList(activity));
                }
            });
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlTLImageList != null) {
                binding.licenseSection.hlTLImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlTLImageList != null) {
                binding.licenseSection.hlTLImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlTLImageList != null) {
                binding.licenseSection.hlTLImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same show-or-hide rule, applied to the HL image strip. Its tap handler rebinds through the
     * same call as the TL strip.
     */
    private final void bindHlImageAdapter(final List<String> list) {
        LogUtil.e("setHLImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlHLImageList != null) {
                binding.licenseSection.hlHLImageList.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    ProfileCompletionActivity.getHlImageList(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("hlImageList>>" + ProfileCompletionActivity.getHlImageList(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.applyAreaList(activity, ProfileCompletionActivity.getHlImageList(activity));
                }
            });
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlHLImageList != null) {
                binding.licenseSection.hlHLImageList.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlHLImageList != null) {
                binding.licenseSection.hlHLImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlHLImageList != null) {
                binding.licenseSection.hlHLImageList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same show-or-hide rule, applied to the strip of other documents.
     */
    private final void bindOtherDocImageAdapter(final List<String> list) {
        LogUtil.e("setOtherDocImageAdapter");
        if (list == null || list.isEmpty()) {
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlOtherDocImages != null) {
                binding.licenseSection.hlOtherDocImages.setVisibility(View.GONE);
            }
        } else {
            final StringListAdapter adapter = new StringListAdapter(this, list);
            adapter.setListener(new StringListAdapter.OnStringClickListener() {
                @Override
                public void onItemClick(int position) {
                    ProfileCompletionActivity.getOtherDocFiles(ProfileCompletionActivity.this).remove(position);
                    LogUtil.logFailure("otherDocImageList>>" + ProfileCompletionActivity.getOtherDocFiles(ProfileCompletionActivity.this));
                    ProfileCompletionActivity activity = ProfileCompletionActivity.this;
                    ProfileCompletionActivity.applyDistrictList(activity, ProfileCompletionActivity.getOtherDocFiles(activity));
                }
            });
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlOtherDocImages != null) {
                binding.licenseSection.hlOtherDocImages.setAdapter(adapter);
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlOtherDocImages != null) {
                binding.licenseSection.hlOtherDocImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            if (this.binding != null && binding.licenseSection != null && binding.licenseSection.hlOtherDocImages != null) {
                binding.licenseSection.hlOtherDocImages.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the business-type spinner from the map's keys, so the entries follow the map's own
     * iteration order. An empty map leaves only the prompt entry.
     */
    private final void populateBusinessTypeSpinner(Map<String, String> businessTypes) {
        final ArrayList list = new ArrayList(businessTypes.keySet());
        // The prompt sits at index 0, so real types start at index 1. A spinner position maps to
        // list index position, not to the key at position minus one.
        list.add(0, getString(R.string.txt_select_business_type));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item, list);
        if (this.binding != null && binding.subGroupSpinner != null) {
            // The listener is given this same list, prompt included, so the indices it reads match
            // the spinner's positions.
            binding.subGroupSpinner.setOnItemSelectedListener(new ItemSelectedListener(list, this));
        }
        if (this.binding != null && binding.subGroupSpinner != null) {
            binding.subGroupSpinner.setAdapter(arrayAdapter);
        }
    }

    private final void setupToolbar() {
        // With no binding, null is passed, and the calls below then see no action bar and skip
        // themselves.
        setSupportActionBar(this.binding == null ? null : binding.toolbar);
        // The action bar is fetched again before each call rather than once. Each call is skipped
        // on its own if no bar is present.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            // The title is read from resources at call time, so it follows the current locale.
            supportActionBar3.setTitle(getString(R.string.txt_sign_up));
        }
    }
}
