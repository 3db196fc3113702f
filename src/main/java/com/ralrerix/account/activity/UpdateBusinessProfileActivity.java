/*
 * Shows a form with three optional document sections, GST, TL and DL, each holding a number, dates
 * and attached files. It loads the saved values through the presenter and sends an update request
 * on submit. onCreate inflates the binding and creates the presenter, then setupClickListeners
 * wires the views and ends by calling loadProfile; showDetailInfo binds the result and records the
 * files already on the server in the uploaded* lists. Picking a file runs a camera-support check,
 * a permission request, a camera-or-gallery dialog, onActivityResult, handlePickedFile and
 * uploadImage, whose response adds the returned name to the list chosen by imageType. On submit,
 * validateForm gates buildUploadParams, and onDetailLoaded then shows a message and closes the
 * screen.
 */
package com.ralrerix.account.activity;

import app.view.DetailView;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ApiUrls;
import app.config.DownloadManager2;
import app.config.ServiceInteractionListener;
import app.config.ServiceRequestHandler;

import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.ImageCompressor;
import app.util.LogUtil;
import app.util.PermissionHelper;
import app.util.UriPathResolver;

import org.json.JSONArray;
import org.json.JSONException;

import app.account.BusinessProfileApi;
import app.account.BusinessProfilePresenter;
import app.state.BusinessProfile;
import app.feedback.ToastHelper;
import app.permission.PermissionCallback;
import app.binding.BusinessProfileUpdateBinding;
import adapters2.ImageNameAdapter;
import adapters2.UploadedFileAdapter;
import connectivity.NetworkUtils;
import config.ConfigStore;
import app.session.SessionManager;
import app.response.ResponseParser;
import helper.AmountLimitHelper;

/**
 * The DetailView callbacks that bind data, report errors or finish the screen post their work to
 * uiHandler. showProgress changes the views directly on the thread that calls it.
 */
public final class UpdateBusinessProfileActivity
		extends BaseActivity
		implements DetailView {
	/**
	 * Null until onCreate inflates it. The view accesses below check both it and the target view
	 * for null before touching them.
	 */
	private BusinessProfileUpdateBinding binding;
	public final static Companion companion = new Companion();
	/**
	 * Created in onCreate before setupClickListeners runs, because that method ends with
	 * loadProfile, which calls fetchBusinessDetails on it. submitUpdate also uses it to send
	 * updateProfile.
	 */
	private BusinessProfileApi presenter;
	// request code of the camera intent, never assigned
	private int cameraRequestCode;
	/**
	 * Request code of the chooser started by openFilePicker. onActivityResult tests this code
	 * before the camera code, so a result carrying 1 is always handled as a gallery pick.
	 */
	private final int galleryRequestCode = 1;
	private int imageType; //0-DL,1-GST,2-TL
	/**
	 * Holds the file names parsed from upload responses in this session, one list per section. The
	 * remove buttons in the render*Images rows delete from these same lists.
	 */
	private List<String> dlImages = new ArrayList<>();
	private List<String> gstImages = new ArrayList<>();
	private List<String> tlImages = new ArrayList<>();
	/**
	 * Set to the path that launchCamera stored through AmountLimitHelper, once the camera returns
	 * RESULT_OK.
	 */
	private String cameraImagePath = "";
	/**
	 * Set by showProgress and cleared by hideProgress, unless the activity is finishing.
	 * onBackPressed reads it to decide between the wait toast and a normal back.
	 */
	private boolean isLoading;
	private String userId = "";
	/**
	 * Bound to the main looper, so work posted here from upload, presenter or download callbacks
	 * runs on the UI thread. DownloadCallback reaches it through getUiHandler.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds the files already on the server per section, taken from the loaded profile by the
	 * renderUploaded*Docs methods. They start as immutable empty lists, and buildUploadParams and
	 * validateForm fall back to them when the matching session list is empty.
	 */
	private List<String> uploadedDlImages = Collections.emptyList();
	private List<String> uploadedGstImages = Collections.emptyList();
	private List<String> uploadedTlImages = Collections.emptyList();

	public UpdateBusinessProfileActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusinessProfileUpdateBinding inflated = BusinessProfileUpdateBinding.inflate(this.getLayoutInflater());
		this.binding = inflated;
		this.setContentView(inflated.getRoot());
		// A null id becomes an empty string, so the UserId and CreatedBy params never carry null.
		this.userId = SessionManager.INSTANCE.getUserId();
		if (this.userId == null) {
			this.userId = "";
		}

		// Order matters here. The binding must exist before setupToolbar and setupClickListeners
		// read it, and the presenter must exist before setupClickListeners reaches loadProfile.
		this.presenter = new BusinessProfilePresenter(this);
		this.setupToolbar();
		this.setupClickListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonUtils.setSoftInputAdjustPan(this);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Routes the toolbar up arrow through onBackPressed, so the wait toast appears while
		// isLoading is set; the base up handling runs afterwards in every case.
		this.onBackPressed();
		return super.onSupportNavigateUp();
	}

	@Override
	public void showProgress() {
		this.isLoading = true;
		// The window ignores touches while a request runs, and submit is
		// hidden so it cannot be sent twice. isLoading makes back presses show a wait message.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		BusinessProfileUpdateBinding viewBinding = this.binding;
		View submitButton = viewBinding != null ? viewBinding.btnSubmit : null;
		if (submitButton != null) {
			submitButton.setVisibility(View.GONE);
		}

		viewBinding = this.binding;
		View progressBar = viewBinding != null ? viewBinding.progressBar : null;
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideProgress() {
		// When the activity is finishing, the flag and views are left as they are. Otherwise
		// isLoading clears at once, and showFormAfterLoad restores touches, the spinner and the
		// submit button on the main looper.
		if (!this.isFinishing()) {
			this.isLoading = false;
			uiHandler.post(() -> showFormAfterLoad(this));
		}
	}

	// used by the download listener to delay opening the downloaded file
	Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Returns the trimmed text of the DL number field. If the binding or the field is null,
	 * String.valueOf yields the text "null" instead of an empty string; the other getters below
	 * behave the same way.
	 */
	private final String getDlNumber() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.etDlNo : null;
		CharSequence text = field != null ? field.getText() : null;
		return String.valueOf(text).trim();
	}

	private final String getGstNumber() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.etGstNo : null;
		CharSequence text = field != null ? field.getText() : null;
		return String.valueOf(text).trim();
	}

	/**
	 * The field holds dd-MM-yyyy text written by the pickers or by bindProfile. This returns that
	 * text after AppUtils.changeDateFormatToMMDDYY, and validateForm, updateDocIconVisibility and
	 * the request params all test or send that converted value.
	 */
	private final String getGstIssueDate() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.tvGstIssueDate : null;
		CharSequence text = field != null ? field.getText() : null;
		return AppUtils.changeDateFormatToMMDDYY(String.valueOf(text).trim());
	}

	/**
	 * Builds the update_request body on top of the shared request params from AppConstants. For
	 * each section it sends the number and the converted dates, plus a file array chosen in this
	 * order: session uploads, then files already on the server, then an empty string.
	 */
	private final Map<String, String> buildUploadParams() {
		Map<String, String> params = new HashMap<>();
		params.putAll(AppConstants.buildRequestParams(this));
		params.put("Group", "garsalor_front");
		params.put("SubGroup", "myaccount");
		params.put("Section", "update_request");
		params.put("UserId", this.userId);
		params.put("GSTNo_rq", this.getGstNumber());
		params.put("GSTIssueDate_rq", this.getGstIssueDate());
		// List.toString gives text such as [a.jpg, b.pdf], which JSONArray reparses so the param
		// carries JSON array text. If parsing throws, the stack trace is printed and GST_file is
		// left out of the map, not set to empty.
		if (!this.gstImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.gstImages.toString()).toString();
				params.put("GST_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.gstImages.isEmpty() && !this.uploadedGstImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.uploadedGstImages.toString()).toString();
				params.put("GST_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			params.put("GST_file", "");
		}

		// The TL files use the same three-way choice as GST, including leaving TL_file out when
		// JSONArray throws.
		params.put("TLNo_rq", this.getTlNumber());
		params.put("TLIssueDate_rq", this.getTlIssueDate());
		params.put("TLExpDate_rq", this.getTlExpiryDate());
		if (!this.tlImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.tlImages.toString()).toString();
				params.put("TL_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.tlImages.isEmpty() && !this.uploadedTlImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.uploadedTlImages.toString()).toString();
				params.put("TL_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			params.put("TL_file", "");
		}

		// The DL files follow the same rule, so each of the three *_file keys is decided on its
		// own.
		params.put("DLNo_rq", this.getDlNumber());
		params.put("DLIssueDate_rq", this.getDlIssueDate());
		params.put("DLExpDate_rq", this.getDlExpiryDate());
		if (!this.dlImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.dlImages.toString()).toString();
				params.put("DL_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.dlImages.isEmpty() && !this.uploadedDlImages.isEmpty()) {
			try {
				String imageArray = new JSONArray(this.uploadedDlImages.toString()).toString();
				params.put("DL_file", imageArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			params.put("DL_file", "");
		}

		// CreatedBy repeats the same session user id as UserId.
		params.put("CreatedBy", this.userId);
		return params;
	}

	private final String getTlIssueDate() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.tvTlIssueDate : null;
		CharSequence text = field != null ? field.getText() : null;
		return AppUtils.changeDateFormatToMMDDYY(String.valueOf(text).trim());
	}

	private final String getTlExpiryDate() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.tvTlExpDate : null;
		CharSequence text = field != null ? field.getText() : null;
		return AppUtils.changeDateFormatToMMDDYY(String.valueOf(text).trim());
	}

	private final String getTlNumber() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.etTlNo : null;
		CharSequence text = field != null ? field.getText() : null;
		return String.valueOf(text).trim();
	}

	// shows the clear icon of every date field that holds a date
	private final void updateDocIconVisibility() {
		// Called after each picker write, each clear tap and each profile bind, so the icons
		// follow the current text of the date fields.
		BusinessProfileUpdateBinding viewBinding = this.binding;
		ImageView icon = viewBinding != null ? viewBinding.ivClearGstIssueDate : null;
		if (icon != null) {
			icon.setVisibility(AppUtils.isNotEmpty(this.getGstIssueDate()) ? View.VISIBLE : View.GONE);
		}

		viewBinding = this.binding;
		icon = viewBinding != null ? viewBinding.ivClearTlIssueDate : null;
		if (icon != null) {
			icon.setVisibility(AppUtils.isNotEmpty(this.getTlIssueDate()) ? View.VISIBLE : View.GONE);
		}

		viewBinding = this.binding;
		icon = viewBinding != null ? viewBinding.ivClearTlExpDate : null;
		if (icon != null) {
			icon.setVisibility(AppUtils.isNotEmpty(this.getTlExpiryDate()) ? View.VISIBLE : View.GONE);
		}

		viewBinding = this.binding;
		icon = viewBinding != null ? viewBinding.ivClearDlIssueDate : null;
		if (icon != null) {
			icon.setVisibility(AppUtils.isNotEmpty(this.getDlIssueDate()) ? View.VISIBLE : View.GONE);
		}

		viewBinding = this.binding;
		icon = viewBinding != null ? viewBinding.ivClearDlExpDate : null;
		if (icon != null) {
			icon.setVisibility(AppUtils.isNotEmpty(this.getDlExpiryDate()) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Input type 0 is InputType.TYPE_NULL, so the date fields accept no typing and change only
	 * through the pickers, the clear icons or bindProfile. A tap on a field opens the picker for
	 * that field.
	 */
	private final void setupDateFieldInputs() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvGstIssueDate != null) {
			viewBinding.tvGstIssueDate.setInputType(0);
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvGstIssueDate != null) {
			viewBinding.tvGstIssueDate.setOnClickListener(view -> openGstIssueDatePicker(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvTlIssueDate != null) {
			viewBinding.tvTlIssueDate.setInputType(0);
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvTlIssueDate != null) {
			viewBinding.tvTlIssueDate.setOnClickListener(view -> openTlIssueDatePicker(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvTlExpDate != null) {
			viewBinding.tvTlExpDate.setInputType(0);
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvTlExpDate != null) {
			viewBinding.tvTlExpDate.setOnClickListener(view -> openTlExpiryDatePicker(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvDlIssueDate != null) {
			viewBinding.tvDlIssueDate.setInputType(0);
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvDlIssueDate != null) {
			viewBinding.tvDlIssueDate.setOnClickListener(view -> openDlIssueDatePicker(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvDlExpDate != null) {
			viewBinding.tvDlExpDate.setInputType(0);
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.tvDlExpDate != null) {
			viewBinding.tvDlExpDate.setOnClickListener(view -> openDlExpiryDatePicker(this, view));
		}
	}

	/**
	 * Clears the TL expiry field as soon as the picker opens, whether or not a date is then
	 * chosen. The expiry picker uses the issue date as its minimum, so an old expiry could
	 * otherwise fall before a new issue date.
	 */
	private static final void openTlIssueDatePicker(UpdateBusinessProfileActivity this$0, View it) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		this$0.showDatePicker(viewBinding != null ? viewBinding.tvTlIssueDate : null);
		viewBinding = this$0.binding;
		TextView expiryField = viewBinding != null ? viewBinding.tvTlExpDate : null;
		if (expiryField != null) {
			expiryField.setText("");
		}
	}

	/**
	 * Reads the raw dd-MM-yyyy issue text, not the converted getter, because showExpiryDatePicker
	 * parses that pattern. With no issue date it shows a toast and opens nothing.
	 */
	private static final void openTlExpiryDatePicker(UpdateBusinessProfileActivity this$0, View it) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView issueField = viewBinding != null ? viewBinding.tvTlIssueDate : null;
		CharSequence text = issueField != null ? issueField.getText() : null;
		String issueDate = String.valueOf(text).trim();
		if (AppUtils.isNotEmpty(issueDate)) {
			viewBinding = this$0.binding;
			this$0.showExpiryDatePicker(viewBinding != null ? viewBinding.tvTlExpDate : null, issueDate);
		} else {
			ToastHelper.showCenterToastLong(this$0, "Enter TL Issue date first");
		}
	}

	/**
	 * Same pairing as TL: opening the DL issue picker empties the DL expiry field.
	 */
	private static final void openDlIssueDatePicker(UpdateBusinessProfileActivity this$0, View it) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		this$0.showDatePicker(viewBinding != null ? viewBinding.tvDlIssueDate : null);
		viewBinding = this$0.binding;
		TextView expiryField = viewBinding != null ? viewBinding.tvDlExpDate : null;
		if (expiryField != null) {
			expiryField.setText("");
		}
	}

	/**
	 * The DL expiry picker needs the raw DL issue text in place, exactly as the TL expiry picker
	 * does.
	 */
	private static final void openDlExpiryDatePicker(UpdateBusinessProfileActivity this$0, View it) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView issueField = viewBinding != null ? viewBinding.tvDlIssueDate : null;
		CharSequence text = issueField != null ? issueField.getText() : null;
		String issueDate = String.valueOf(text).trim();
		if (AppUtils.isNotEmpty(issueDate)) {
			viewBinding = this$0.binding;
			this$0.showExpiryDatePicker(viewBinding != null ? viewBinding.tvDlExpDate : null, issueDate);
		} else {
			ToastHelper.showCenterToastLong(this$0, "Enter DL Issue date first");
		}
	}

	/**
	 * GST has only an issue date, so nothing else is cleared here.
	 */
	private static final void openGstIssueDatePicker(UpdateBusinessProfileActivity activity, View it) {
		BusinessProfileUpdateBinding viewBinding = activity.binding;
		activity.showDatePicker(viewBinding != null ? viewBinding.tvGstIssueDate : null);
	}

	/**
	 * Wires the upload, clear and submit buttons, then calls setupDateFieldInputs and loadProfile.
	 * The profile request therefore starts from here during onCreate.
	 */
	private final void setupClickListeners() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		if (viewBinding != null && viewBinding.btnUploadGst != null) {
			viewBinding.btnUploadGst.setOnClickListener(view -> pickGstImage(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.btnUploadTl != null) {
			viewBinding.btnUploadTl.setOnClickListener(view -> pickTlImage(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.btnUploadDl != null) {
			viewBinding.btnUploadDl.setOnClickListener(view -> pickDlImage(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.ivClearGstIssueDate != null) {
			viewBinding.ivClearGstIssueDate.setOnClickListener(view -> clearGstIssueDate(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.ivClearTlIssueDate != null) {
			viewBinding.ivClearTlIssueDate.setOnClickListener(view -> clearTlIssueDate(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.ivClearTlExpDate != null) {
			viewBinding.ivClearTlExpDate.setOnClickListener(view -> clearTlExpiryDate(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.ivClearDlIssueDate != null) {
			viewBinding.ivClearDlIssueDate.setOnClickListener(view -> clearDlIssueDate(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.ivClearDlExpDate != null) {
			viewBinding.ivClearDlExpDate.setOnClickListener(view -> clearDlExpiryDate(this, view));
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.btnSubmit != null) {
			viewBinding.btnSubmit.setOnClickListener(view -> submitUpdate(this, view));
		}

		this.setupDateFieldInputs();
		this.loadProfile();
	}

	/**
	 * imageType is set before the checks start and is read only when an upload response arrives,
	 * so it decides which list receives the file.
	 */
	private static final void pickGstImage(UpdateBusinessProfileActivity activity, View v) {
		activity.imageType = 1;
		activity.checkCameraAndLaunch();
	}

	private static final void pickTlImage(UpdateBusinessProfileActivity activity, View v) {
		activity.imageType = 2;
		activity.checkCameraAndLaunch();
	}

	private static final void pickDlImage(UpdateBusinessProfileActivity activity, View v) {
		activity.imageType = 0;
		activity.checkCameraAndLaunch();
	}

	private static final void clearGstIssueDate(UpdateBusinessProfileActivity activity, View v) {
		BusinessProfileUpdateBinding viewBinding = activity.binding;
		TextView field = viewBinding != null ? viewBinding.tvGstIssueDate : null;
		if (field != null) {
			field.setText("");
		}

		activity.updateDocIconVisibility();
	}

	/**
	 * Clearing an issue date leaves its expiry field as it is, unlike opening the issue picker.
	 */
	private static final void clearTlIssueDate(UpdateBusinessProfileActivity this$0, View v) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView field = viewBinding != null ? viewBinding.tvTlIssueDate : null;
		if (field != null) {
			field.setText("");
		}

		this$0.updateDocIconVisibility();
	}

	private static final void clearTlExpiryDate(UpdateBusinessProfileActivity this$0, View v) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView field = viewBinding != null ? viewBinding.tvTlExpDate : null;
		if (field != null) {
			field.setText("");
		}

		this$0.updateDocIconVisibility();
	}

	private static final void clearDlIssueDate(UpdateBusinessProfileActivity this$0, View v) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView field = viewBinding != null ? viewBinding.tvDlIssueDate : null;
		if (field != null) {
			field.setText("");
		}

		this$0.updateDocIconVisibility();
	}

	private static final void clearDlExpiryDate(UpdateBusinessProfileActivity this$0, View v) {
		BusinessProfileUpdateBinding viewBinding = this$0.binding;
		TextView field = viewBinding != null ? viewBinding.tvDlExpDate : null;
		if (field != null) {
			field.setText("");
		}

		this$0.updateDocIconVisibility();
	}

	/**
	 * Nothing is sent when validateForm fails, because it has already shown its error.
	 * buildUploadParams runs only after validation passes.
	 */
	private static final void submitUpdate(UpdateBusinessProfileActivity activity, View it) {
		if (activity.validateForm()) {
			BusinessProfileApi api = activity.presenter;
			if (api != null) {
				api.updateProfile(activity.buildUploadParams());
			}
		}
	}

	/**
	 * Fills every section from the loaded profile. Each "str_" occurrence is removed from the
	 * numbers, so str_ABC123 becomes ABC123, and empty numbers leave the field blank. Dates go
	 * through AppUtils.toDisplayDate, and the renderUploaded*Docs calls record the server files
	 * used later by validation and submission.
	 */
	private final void bindProfile(BusinessProfile p) {
		String gstNo = "";
		if (AppUtils.isNotEmpty(p.getCrGstNo())) {
			p.getCrGstNo();
			gstNo = p.getCrGstNo().replace("str_", "");
		}

		BusinessProfileUpdateBinding viewBinding = this.binding;
		if (viewBinding != null && viewBinding.etGstNo != null) {
			viewBinding.etGstNo.setText(gstNo);
		}

		viewBinding = this.binding;
		TextView dateField = viewBinding != null ? viewBinding.tvGstIssueDate : null;
		if (dateField != null) {
			dateField.setText(AppUtils.toDisplayDate(p.getCrGstDate()));
		}

		this.renderUploadedGstDocs(p.getGstDocs());
		String tlNo = "";
		if (AppUtils.isNotEmpty(p.getCrTradeLicenseNo())) {
			p.getCrTradeLicenseNo();
			tlNo = p.getCrTradeLicenseNo().replace("str_", "");
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.etTlNo != null) {
			viewBinding.etTlNo.setText(tlNo);
		}

		viewBinding = this.binding;
		dateField = viewBinding != null ? viewBinding.tvTlIssueDate : null;
		if (dateField != null) {
			dateField.setText(AppUtils.toDisplayDate(p.getCrTlDate()));
		}

		viewBinding = this.binding;
		dateField = viewBinding != null ? viewBinding.tvTlExpDate : null;
		if (dateField != null) {
			dateField.setText(AppUtils.toDisplayDate(p.getCrTlExpDate()));
		}

		this.renderUploadedTlDocs(p.getTlDocs());
		String dlNo = "";
		if (AppUtils.isNotEmpty(p.getCrDrugLicenseNo())) {
			p.getCrDrugLicenseNo();
			dlNo = p.getCrDrugLicenseNo().replace("str_", "");
		}

		viewBinding = this.binding;
		if (viewBinding != null && viewBinding.etDlNo != null) {
			viewBinding.etDlNo.setText(dlNo);
		}

		viewBinding = this.binding;
		dateField = viewBinding != null ? viewBinding.tvDlIssueDate : null;
		if (dateField != null) {
			dateField.setText(AppUtils.toDisplayDate(p.getCrDlDate()));
		}

		viewBinding = this.binding;
		dateField = viewBinding != null ? viewBinding.tvDlExpDate : null;
		if (dateField != null) {
			dateField.setText(AppUtils.toDisplayDate(p.getCrDlExpDate()));
		}

		this.renderUploadedDlDocs(p.getDlDocs());
		// Section visibility is applied after all fields are filled, using the user type rather
		// than the profile data.
		this.updateUserTypeVisibility();
	}

	/**
	 * Builds a new adapter on each call. The remove callback deletes the tapped position from
	 * gstImages and renders again from that list, so removing the last file hides the row. Callers
	 * pass gstImages itself, so adapter positions match the list the callback removes from.
	 */
	private final void renderGstImages(List<String> img) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		RecyclerView recyclerView = viewBinding != null ? viewBinding.rvGstImages : null;
		if (img != null && !img.isEmpty()) {
			ImageNameAdapter adapter = new ImageNameAdapter(this, img);
			adapter.setListener(new ImageNameAdapter.OnRemoveListener() {
				@Override
				public void onRemove(int position) {
					UpdateBusinessProfileActivity.this.gstImages.remove(position);
					UpdateBusinessProfileActivity.this.renderGstImages(UpdateBusinessProfileActivity.this.gstImages);
				}
			});
			if (recyclerView != null) {
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				recyclerView.setVisibility(View.VISIBLE);
			}
		} else if (recyclerView != null) {
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same render-and-remove cycle, driven by tlImages.
	 */
	private final void renderTlImages(List<String> img) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		RecyclerView recyclerView = viewBinding != null ? viewBinding.rvTlImages : null;
		if (img != null && !img.isEmpty()) {
			ImageNameAdapter adapter = new ImageNameAdapter(this, img);
			adapter.setListener(new ImageNameAdapter.OnRemoveListener() {
				@Override
				public void onRemove(int position) {
					UpdateBusinessProfileActivity.this.tlImages.remove(position);
					UpdateBusinessProfileActivity.this.renderTlImages(UpdateBusinessProfileActivity.this.tlImages);
				}
			});
			if (recyclerView != null) {
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				recyclerView.setVisibility(View.VISIBLE);
			}
		} else if (recyclerView != null) {
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Same render-and-remove cycle, driven by dlImages.
	 */
	private final void renderDlImages(List<String> img) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		RecyclerView recyclerView = viewBinding != null ? viewBinding.rvDlImages : null;
		if (img != null && !img.isEmpty()) {
			ImageNameAdapter adapter = new ImageNameAdapter(this, img);
			adapter.setListener(new ImageNameAdapter.OnRemoveListener() {
				@Override
				public void onRemove(int position) {
					UpdateBusinessProfileActivity.this.dlImages.remove(position);
					UpdateBusinessProfileActivity.this.renderDlImages(UpdateBusinessProfileActivity.this.dlImages);
				}
			});
			if (recyclerView != null) {
				recyclerView.setAdapter(adapter);
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				recyclerView.setVisibility(View.VISIBLE);
			}
		} else if (recyclerView != null) {
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the server list in uploadedDlImages only when it has entries, so a null or empty list
	 * keeps the previous value. A tap downloads the URL built from the BULK_BUYER_RETAILER_CDN_URL
	 * config value, then "/", then the file name, for example base + "/" + doc.pdf.
	 */
	private final void renderUploadedDlDocs(List<String> docs) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		View container = viewBinding != null ? viewBinding.layoutUploadedDlDocs : null;
		if (docs != null && !docs.isEmpty()) {
			this.uploadedDlImages = docs;
			RecyclerView recyclerView = viewBinding != null ? viewBinding.rvUploadedDlDocs : null;
			if (recyclerView != null) {
				recyclerView.setAdapter(new UploadedFileAdapter(this, docs, new UploadedFileAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						String path = ConfigStore.getValue(UpdateBusinessProfileActivity.this, "BULK_BUYER_RETAILER_CDN_URL") + "/" + docs.get(position);
						UpdateBusinessProfileActivity.this.downloadFile(path);
					}
				}));
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				// WRAP_CONTENT in both directions.
				recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				recyclerView.setNestedScrollingEnabled(false);
			}

			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
		} else if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the DL version, but it fills uploadedGstImages and the GST row.
	 */
	private final void renderUploadedGstDocs(List<String> docs) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		View container = viewBinding != null ? viewBinding.layoutUploadedGstDocs : null;
		if (docs != null && !docs.isEmpty()) {
			this.uploadedGstImages = docs;
			RecyclerView recyclerView = viewBinding != null ? viewBinding.rvUploadedGstDocs : null;
			if (recyclerView != null) {
				recyclerView.setAdapter(new UploadedFileAdapter(this, docs, new UploadedFileAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						String path = ConfigStore.getValue(UpdateBusinessProfileActivity.this, "BULK_BUYER_RETAILER_CDN_URL") + "/" + docs.get(position);
						UpdateBusinessProfileActivity.this.downloadFile(path);
					}
				}));
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				recyclerView.setNestedScrollingEnabled(false);
			}

			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
		} else if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the DL version, but it fills uploadedTlImages and the TL row.
	 */
	private final void renderUploadedTlDocs(List<String> docs) {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		View container = viewBinding != null ? viewBinding.layoutUploadedTlDocs : null;
		if (docs != null && !docs.isEmpty()) {
			this.uploadedTlImages = docs;
			RecyclerView recyclerView = viewBinding != null ? viewBinding.rvUploadedTlDocs : null;
			if (recyclerView != null) {
				recyclerView.setAdapter(new UploadedFileAdapter(this, docs, new UploadedFileAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						String path = ConfigStore.getValue(UpdateBusinessProfileActivity.this, "BULK_BUYER_RETAILER_CDN_URL") + "/" + docs.get(position);
						UpdateBusinessProfileActivity.this.downloadFile(path);
					}
				}));
				recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
				recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				recyclerView.setNestedScrollingEnabled(false);
			}

			if (container != null) {
				container.setVisibility(View.VISIBLE);
			}
		} else if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * The up arrow enabled here is handled by onSupportNavigateUp.
	 */
	private final void setupToolbar() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		this.setSupportActionBar(viewBinding != null ? viewBinding.toolbar : null);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}

		actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.getString(R.string.lbl_update_business_details));
		}
	}

	/**
	 * Runs after the update request succeeds, through onDetailLoaded; it shows the confirmation
	 * and then closes the activity.
	 */
	private static final void showSuccessAndFinish(UpdateBusinessProfileActivity activity) {
		ToastHelper.showCenterToastLong(activity, activity.getString(R.string.lbl_update_bsness_details_msg));
		activity.finish();
	}

	/**
	 * Each tapped item is matched to its label by text, and checkAndRequestPermissions runs on
	 * every tap. When it returns false, neither the camera nor the chooser starts on that tap.
	 */
	private final void showImagePicker() {
		CharSequence[] items = new CharSequence[]{this.getString(R.string.from_camera), this.getString(R.string.from_gallery)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.lbl_upload_docs));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean isPermissionsGranted = PermissionHelper.instance.checkAndRequestPermissions(UpdateBusinessProfileActivity.this);
				if (Objects.equals(UpdateBusinessProfileActivity.this.getString(R.string.from_camera), items[which])) {
					if (isPermissionsGranted) {
						UpdateBusinessProfileActivity.this.launchCamera();
					}
				} else if (Objects.equals(UpdateBusinessProfileActivity.this.getString(R.string.from_gallery), items[which]) &&
						isPermissionsGranted) {
					UpdateBusinessProfileActivity.this.openFilePicker();
				}
			}
		});
		builder.show();
	}

	private final void launchCamera() {
		Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Grant read and write access on the content URI to the camera app.
		takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Starts only when some app handles the capture intent; otherwise the tap does nothing.
		if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
			try {
				File photoFile = ImageCompressor.instance.createTimestampedImageFile(this);
				Uri photoURI = FileProvider.getUriForFile(this, "com.ralrerix.fileprovider", photoFile);
				if (photoFile != null && photoURI != null) {
					// The absolute path is stored through AmountLimitHelper, and onActivityResult
					// reads it back from there rather than from a field.
					AmountLimitHelper.INSTANCE.setCapturedImagePath(this, photoFile.getAbsolutePath());
					LogUtil.logError("UpdateBusinessProfileActivity#photoURI=> " + photoURI);
					// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera app writes the
					// full image to the FileProvider URI instead of returning a thumbnail.
					takePictureIntent.putExtra("output", photoURI);
					this.startActivityForResult(takePictureIntent, this.cameraRequestCode);
				}
			} catch (IOException e) {
				// A failure to create the image file ends with the capture-error toast, and no
				// camera is started.
				e.printStackTrace();
				ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_unable_to_cap_image));
			}
		}
	}

	/**
	 * Uploads a single file to the bulk upload URL under the ref-files param, after calling
	 * postShowProgress(false). On error the progress is dismissed with no message. On success the
	 * parsed file name is added on the main looper.
	 */
	private final void uploadImage(String image) {
		try {
			this.postShowProgress(false);
			List<String> uploadImages = new ArrayList<>();
			uploadImages.add(image);
			ServiceRequestHandler requestHandler = new ServiceRequestHandler(new ServiceInteractionListener() {
				// adds the uploaded file to the list of the document type being picked
				private void addUploadedImage(UpdateBusinessProfileActivity activity, String uploadedImage) {
					LogUtil.logFailure("IMAGE_TYPE->" + activity.imageType);
					// imageType is read when the response arrives, not when the upload started, so
					// changing section before it returns sends the file to the newly chosen list.
					// Values outside 0 to 2 add nothing.
					switch (activity.imageType) {
						case 0:
							activity.dlImages.add(uploadedImage);
							LogUtil.logFailure("DLimageList-> " + activity.dlImages);
							activity.renderDlImages(activity.dlImages);
							break;

						case 1:
							activity.gstImages.add(uploadedImage);
							LogUtil.logFailure("gstImageList-> " + activity.gstImages);
							activity.renderGstImages(activity.gstImages);
							break;

						case 2:
							activity.tlImages.add(uploadedImage);
							LogUtil.logFailure("tlImageList-> " + activity.tlImages);
							activity.renderTlImages(activity.tlImages);
							break;
					}
				}

				@Override
				public void onError(String requestTag, String error) {
					UpdateBusinessProfileActivity.this.postDismissProgress();
				}

				@Override
				public void onSuccess(String requestTag, String response) {
					LogUtil.logError("response " + response);
					UpdateBusinessProfileActivity.this.postDismissProgress();
					// The parsed name, not the local path, is what later goes into the *_file
					// params.
					String uploadedImage = ResponseParser.parseUploadedFile(response);
					LogUtil.logFailure("uploadedImage>>" + uploadedImage);
					try {
						UpdateBusinessProfileActivity activity = UpdateBusinessProfileActivity.this;
						activity.uiHandler.post(() -> addUploadedImage(activity, uploadedImage));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			ApiUrls apiUrls = ApiUrls.INSTANCE;
			requestHandler.uploadFiles("file_selected", apiUrls.getBulkUploadUrl(), apiUrls.getRefFilesParam(), uploadImages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First step of the picking chain: device camera check, then camera permission, then the
	 * camera-or-gallery dialog. A denied permission ends the chain after only a log line.
	 */
	private final void checkCameraAndLaunch() {
		if (!this.isDeviceSupportCamera()) {
			ToastHelper.showCenterToastLong(this, this.getString(R.string.lbl_camera_not_supported));
		} else {
			this.requestCameraPermission(new PermissionCallback() {
				@Override
				public void onPermissionResult(boolean isPermissionGranted) {
					LogUtil.logError("requestCameraPermission=>isPermissionGranted " + isPermissionGranted);
					if (isPermissionGranted) {
						UpdateBusinessProfileActivity.this.showImagePicker();
					}
				}
			});
		}
	}

	/**
	 * Empty paths, and files that ImageCompressor.isLargeFile flags, stop here with a toast. A
	 * .pdf is uploaded unchanged, while jpeg, jpg or png files are compressed to the cache and the
	 * compressed copy's path is uploaded. Extensions are compared with their leading dot and
	 * without regard to case.
	 */
	private final void handlePickedFile(String filePath) {
		if (!AppUtils.isNotEmpty(filePath)) {
			ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_invalid_file));
		} else if (ImageCompressor.instance.isLargeFile(filePath)) {
			ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_upload_file_size));
		} else {
			String ext = UriPathResolver.INSTANCE.getExtension(filePath);
			if (!".pdf".equalsIgnoreCase(ext)) {
				// only images are compressed before upload, other types are ignored
				if (!".jpeg".equalsIgnoreCase(ext) &&
						!".jpg".equalsIgnoreCase(ext) &&
						!".png".equalsIgnoreCase(ext)) {
					return;
				}
				LogUtil.logError("selectedImages compressImage " + ImageCompressor.instance.compressToCache(this, filePath));
				filePath = ImageCompressor.instance.compressToCache(this, filePath);
			}

			uploadImage(filePath);
		}
	}

	// every section is optional; once any field of a section is filled, the whole section is required
	private final boolean validateForm() {
		BusinessProfileUpdateBinding viewBinding;
		TextInputLayout layout;
		// Sections are checked in the order GST, TL, DL, and within each the number comes first,
		// then the dates, then the files. The first gap sets that field's error, focuses it and
		// returns false, so only one gap is reported per submit.
		if (AppUtils.isNotEmpty(this.getGstNumber()) || AppUtils.isNotEmpty(this.getGstIssueDate())) {

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilGstNo : null;
		if (!AppUtils.isNotEmpty(this.getGstNumber())) {
			if (layout != null) {
				layout.setErrorEnabled(true);
			}
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_gst_no));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilGstIssueDate : null;
		if (!AppUtils.isNotEmpty(this.getGstIssueDate())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_gst_date));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		LogUtil.logError("gstImageList " + this.gstImages.size() + " uploadedGstImgs " + this.uploadedGstImages.size());
		// A section passes its file check with either a file added in this session or one already
		// on the server.
		if (this.gstImages.isEmpty() && this.uploadedGstImages.isEmpty()) {
			ToastHelper.showCenterToastLong(this, this.getString(R.string.upload_gst_doc));
			return false;
		}
		}

		// Validation reads field text whatever the section's visibility, so a hidden TL section
		// holding bound values is still checked.
		if (AppUtils.isNotEmpty(this.getTlNumber()) || AppUtils.isNotEmpty(this.getTlIssueDate())
				|| AppUtils.isNotEmpty(this.getTlExpiryDate())) {

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilTlNo : null;
		if (!AppUtils.isNotEmpty(this.getTlNumber())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_tl_no));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilTlIssueDate : null;
		if (!AppUtils.isNotEmpty(this.getTlIssueDate())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_tl_date));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilTlExpDate : null;
		if (!AppUtils.isNotEmpty(this.getTlExpiryDate())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_tl_exp_date));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		if (this.tlImages.isEmpty() && this.uploadedTlImages.isEmpty()) {
			ToastHelper.showCenterToastLong(this, this.getString(R.string.upload_tl_doc));
			return false;
		}
		}

		// With all three DL fields empty the form is valid, since GST and TL have already passed
		// above.
		if (!AppUtils.isNotEmpty(this.getDlNumber()) && !AppUtils.isNotEmpty(this.getDlIssueDate())
				&& !AppUtils.isNotEmpty(this.getDlExpiryDate())) {
			return true;
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilDlNo : null;
		if (!AppUtils.isNotEmpty(this.getDlNumber())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_dl_no));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilDlIssueDate : null;
		if (!AppUtils.isNotEmpty(this.getDlIssueDate())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_dl_date));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		viewBinding = this.binding;
		layout = viewBinding != null ? viewBinding.tilDlExpDate : null;
		if (!AppUtils.isNotEmpty(this.getDlExpiryDate())) {
			if (layout != null) {
				layout.setError(this.getString(R.string.enter_dl_exp_date));
			}
			this.focusWithKeyboard(layout);
			return false;
		}
		if (layout != null) {
			layout.setErrorEnabled(false);
			layout.setError(null);
		}

		// As with the other sections, a server file alone satisfies the DL document check.
		if (!this.dlImages.isEmpty() || !this.uploadedDlImages.isEmpty()) {
			return true;
		}
		ToastHelper.showCenterToastLong(this, this.getString(R.string.upload_dl_doc));
		return false;
	}

	/**
	 * The dialog opens on today's date; Calendar field 1 is YEAR, 2 is MONTH and 5 is
	 * DAY_OF_MONTH. No minimum or maximum is set, so any date can be picked for an issue date.
	 */
	private final void showDatePicker(TextView textView) {
		Calendar newCalendar = Calendar.getInstance();
		int year = newCalendar.get(1);
		int month = newCalendar.get(2);
		int day = newCalendar.get(5);
		newCalendar.set(year, month, day + 1);
		DatePickerDialog dialog = new DatePickerDialog(this, (view, selectedYear, selectedMonth, selectedDayOfMonth) -> {
			onDatePicked(newCalendar, textView, this, view, selectedYear, selectedMonth, selectedDayOfMonth);
		}, year, month, day);
		dialog.show();
	}

	/**
	 * DatePicker counts months from 0 like Calendar, so the values are set directly. Day 5 of
	 * month index 2 is written as 05-03 followed by the year, in the dd-MM-yyyy pattern that the
	 * expiry pickers parse.
	 */
	private static final void onDatePicked(Calendar $newCalendar, TextView $textView, UpdateBusinessProfileActivity this$0, DatePicker view, int year, int month, int dayOfMonth) {
		$newCalendar.set(1, year);
		$newCalendar.set(2, month);
		$newCalendar.set(5, dayOfMonth);
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		$textView.setText(format.format($newCalendar.getTime()));
		this$0.updateDocIconVisibility();
	}

	// the expiry date can not be earlier than the issue date
	private final void showExpiryDatePicker(TextView textView, String tlIssueDate) {
		try {
			LogUtil.logError("openCalendarDlExpDate->" + tlIssueDate);
			// Parses with the default locale's dd-MM-yyyy format; text that does not fit throws
			// ParseException and ends in the toast below.
			Date date = new SimpleDateFormat("dd-MM-yyyy").parse(tlIssueDate);
			Calendar newCalendar = Calendar.getInstance();
			newCalendar.setTime(date);
			int mYear = newCalendar.get(1);
			int mMonth = newCalendar.get(2);
			int mDay = newCalendar.get(5);
			LogUtil.logError("openCalendarDlExpDate->" + mYear + "-" + mMonth + "-" + mDay);
			LogUtil.logError("openCalendarDlExpDate->" + date);
			DatePickerDialog dialog = new DatePickerDialog(
					this, (view, selectedYear, selectedMonth, selectedDayOfMonth) -> {
				onDatePickedWithMinDate(newCalendar, textView, this, view, selectedYear, selectedMonth, selectedDayOfMonth);
			},
					mYear,
					mMonth,
					mDay
			);
			// The parsed issue date is midnight of that day, so using its millis as the minimum
			// still allows the issue day itself to be picked.
			long minDate = newCalendar.getTimeInMillis();
			dialog.getDatePicker().setMinDate(minDate);
			dialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
			ToastHelper.showCenterToastLong(this, "Enter valid dates in date fields");
		}
	}

	/**
	 * Same write as onDatePicked. It changes the calendar whose millis were already passed to
	 * setMinDate, which does not change the dialog's minimum.
	 */
	private static final void onDatePickedWithMinDate(Calendar $newCalendar, TextView $textView, UpdateBusinessProfileActivity this$0, DatePicker view, int year, int month, int dayOfMonth) {
		$newCalendar.set(1, year);
		$newCalendar.set(2, month);
		$newCalendar.set(5, dayOfMonth);
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
		$textView.setText(format.format($newCalendar.getTime()));
		this$0.updateDocIconVisibility();
	}

	/**
	 * The keyboard is forced only when the view takes focus.
	 */
	private final void focusWithKeyboard(View view) {
		if (view.requestFocus()) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	// shows the sections that apply to the logged-in user type
	private final void updateUserTypeVisibility() {
		String type = AppConstants.getPaymentType(this);
		LogUtil.logError("userType " + type);
		BusinessProfileUpdateBinding viewBinding = this.binding;
		// typeTwoSection is the TL block and otherSection the DL block; the GST block has no
		// visibility rule here.
		View typeTwoSection = viewBinding != null ? viewBinding.llTLSec : null;
		View otherSection = viewBinding != null ? viewBinding.llDLSec : null;
		// "2" shows both sections; "4", "16" and "32" show only the DL section; "8"
		// hides both; any other value leaves the layout defaults.
		if (Objects.equals("2", type)) {
			if (typeTwoSection != null) {
				typeTwoSection.setVisibility(View.VISIBLE);
			}
			if (otherSection != null) {
				otherSection.setVisibility(View.VISIBLE);
			}
		} else if (Objects.equals("4", type)) {
			if (typeTwoSection != null) {
				typeTwoSection.setVisibility(View.GONE);
			}
			if (otherSection != null) {
				otherSection.setVisibility(View.VISIBLE);
			}
		} else if (Objects.equals("8", type)) {
			if (typeTwoSection != null) {
				typeTwoSection.setVisibility(View.GONE);
			}
			if (otherSection != null) {
				otherSection.setVisibility(View.GONE);
			}
		} else if (Objects.equals("16", type)) {
			if (typeTwoSection != null) {
				typeTwoSection.setVisibility(View.GONE);
			}
			if (otherSection != null) {
				otherSection.setVisibility(View.VISIBLE);
			}
		} else if (Objects.equals("32", type)) {
			if (typeTwoSection != null) {
				typeTwoSection.setVisibility(View.GONE);
			}
			if (otherSection != null) {
				otherSection.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An empty URL does nothing. Otherwise storage permission is requested, and on grant the
	 * shared DownloadManager2 instance gets a new DownloadCallback and downloads under the
	 * lbl_businss_doc string as its name.
	 */
	private final void downloadFile(String url) {
		if (AppUtils.isNotEmpty(url)) {
			this.requestExternalStoragePermission(new PermissionCallback() {
				@Override
				public void onPermissionResult(boolean isPermissionsGranted) {
					if (isPermissionsGranted) {
						UpdateBusinessProfileActivity activity = UpdateBusinessProfileActivity.this;
						ToastHelper.showCenterToastShort(activity, activity.getString(R.string.lbl_downloading));
						DownloadManager2 downloadManager = DownloadManager2.Companion.getInstance();
						downloadManager.setDownloadListener(new DownloadCallback(activity));
						String filename = activity.getString(R.string.lbl_businss_doc);
						downloadManager.download(activity, filename, "", url);
					}
				}
			});
		}
	}

	/**
	 * Uses the same base params as the update request but with Section businessdetails, and passes
	 * them to fetchBusinessDetails on the presenter.
	 */
	private final void loadProfile() {
		Map<String, String> params = new HashMap<>();
		params.putAll(AppConstants.buildRequestParams(this));
		params.put("Group", "garsalor_front");
		params.put("SubGroup", "myaccount");
		params.put("Section", "businessdetails");
		params.put("UserId", this.userId);
		BusinessProfileApi api = this.presenter;
		if (api != null) {
			api.fetchBusinessDetails(params);
		}
	}

	@Override
	public void showDetailLoading() {
	}

	private final void openFilePicker() {
		String[] mimeType = new String[]{"image/*", "application/pdf"};
		Intent photoPickerIntent = new Intent();
		photoPickerIntent.setType("*/*");
		photoPickerIntent.putExtra("android.intent.extra.MIME_TYPES", mimeType);
		photoPickerIntent.setAction("android.intent.action.GET_CONTENT");
		photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		this.startActivityForResult(Intent.createChooser(photoPickerIntent, this.getString(R.string.lbl_select_a_file)), this.galleryRequestCode);
	}

	private final String getDlIssueDate() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.tvDlIssueDate : null;
		CharSequence text = field != null ? field.getText() : null;
		return AppUtils.changeDateFormatToMMDDYY(String.valueOf(text).trim());
	}

	private final String getDlExpiryDate() {
		BusinessProfileUpdateBinding viewBinding = this.binding;
		TextView field = viewBinding != null ? viewBinding.tvDlExpDate : null;
		CharSequence text = field != null ? field.getText() : null;
		return AppUtils.changeDateFormatToMMDDYY(String.valueOf(text).trim());
	}

	@Override
	public void showToast(int res) {
		// Resource ids are routed to the same long centred toast that showError uses.
		this.showError(this.getString(res));
	}

	@Override
	public void showError(String res) {
		ToastHelper.showCenterToastLong(this, res);
	}

	@Override
	public boolean isNetworkConnected() {
		return NetworkUtils.isConnected(this);
	}

	@Override
	public void onDetailLoaded() {
		// Closes the screen after an update succeeds; posting keeps the toast and finish on the
		// main looper whatever thread calls this.
		uiHandler.post(() -> showSuccessAndFinish(this));
	}

	@Override
	public void showDetailInfo(BusinessProfile p) {
		// Binding is posted to the main looper, and updateDocIconVisibility runs after the fields
		// are filled so the clear icons match the loaded dates.
		uiHandler.post(() -> bindProfileOnUi(this, p));
	}

	@Override
	public void showDetailError(String msg) {
		uiHandler.post(() -> showToastOnUi(this, msg));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.logError("onActivityResult=>resultCode " + resultCode + " #RequestCode=> " + requestCode);
		String msg;
		// A gallery result other than RESULT_OK, or one without data, returns silently. A
		// result without a URI shows the capture error toast.
		if (requestCode == galleryRequestCode) {
			if (RESULT_OK != resultCode || data == null) {
				return;
			}
			LogUtil.logError("onActivityResult=>uri " + data.getData());
			Uri uri = data.getData();
			if (uri != null) {
				// UriPathResolver turns the content URI into a file path; an empty result ends in
				// the invalid-file toast inside handlePickedFile.
				String filePath = UriPathResolver.INSTANCE.getPathFromUri(this, uri);
				handlePickedFile(filePath);
				return;
			}

			msg = this.getString(R.string.lbl_unable_to_cap_image);
		} else {
			// Results for any other request code are ignored. On RESULT_OK the photo path is read
			// back from AmountLimitHelper, while a cancel and other failures show different
			// toasts.
			if (requestCode != cameraRequestCode) {
				return;
			}
			if (RESULT_OK == resultCode) {
				this.cameraImagePath = AmountLimitHelper.INSTANCE.getCapturedImagePath(this);
				this.handlePickedFile(this.cameraImagePath);
				return;
			}

			if (resultCode == RESULT_CANCELED) {
				msg = this.getString(R.string.lbl_image_capture_cancelled);
			} else {
				msg = this.getString(R.string.lbl_unable_to_cap_image);
			}
		}

		ToastHelper.showCenterToastShort(this, msg);
	}

	@Override
	public void onBackPressed() {
		if (this.isLoading) {
			ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_please_wait));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Undoes showProgress: touches are allowed again, the spinner is hidden and submit is shown.
	 */
	private static final void showFormAfterLoad(UpdateBusinessProfileActivity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		BusinessProfileUpdateBinding viewBinding = activity.binding;
		View progressBar = viewBinding != null ? viewBinding.progressBar : null;
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}

		viewBinding = activity.binding;
		View submitButton = viewBinding != null ? viewBinding.btnSubmit : null;
		if (submitButton != null) {
			submitButton.setVisibility(View.VISIBLE);
		}
	}

	private static final void showToastOnUi(UpdateBusinessProfileActivity activity, String msg) {
		ToastHelper.showCenterToastLong(activity, msg);
	}

	private static final void bindProfileOnUi(UpdateBusinessProfileActivity activity, BusinessProfile profile) {
		activity.bindProfile(profile);
		activity.updateDocIconVisibility();
	}

	/**
	 * Has no members; the static companion field holds the only instance created in this class.
	 */
	public static final class Companion {
		private Companion() {
		}
	}

	// The rest of BaseView, each the plain form of a member above.
	@Override public void showLoading() { showProgress(); }
	@Override public void hideLoading() { hideProgress(); }
	@Override public void showProgressDialog() { showProgress(); }
	@Override public void hideProgressDialog() { hideProgress(); }
	@Override public void showMessage(int messageResId) { showToast(messageResId); }
	@Override public void showMessageResId(int messageResId) { showToast(messageResId); }
	@Override public boolean isNetworkAvailable() { return isNetworkConnected(); }
	/**
	 * Reads the id from AppConstants, not the userId field that onCreate takes from
	 * SessionManager.
	 */
	@Override public String getUserId() { return AppConstants.getUserId(this); }
	@Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
	@Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
	/**
	 * Returns the same AppConstants.buildRequestParams base that loadProfile and buildUploadParams
	 * start from.
	 */
	@Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
	@Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }
}
