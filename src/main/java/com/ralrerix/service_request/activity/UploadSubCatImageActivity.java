/*
 * Lets the user attach images to one service category, either by picking a file or by taking a
 * photo, then sends them through a presenter and returns the category id to the caller. Each image
 * is copied to the cache and checked in addSelectedImage. The in-memory selectedImages list is
 * then written back to ImageDatabase under serviceCategoryId, so the selection is reloaded the
 * next time the screen opens for that category. refreshImagePreview and confirmDeleteImage keep
 * the chooser, hint and horizontal preview list in step with that list. The presenter reads the
 * list through getItems and reports back through showLoading, showTitle and hideLoading; a success
 * in showTitle stores the returned file names and finishes with result code 102. pendingCameraUri
 * carries the capture target across the camera round trip, including activity recreation.
 */
package com.ralrerix.service_request.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.parser2.ResponseParser;
import app.contract.SearchView;
import app.dialogs.DialogHelper;
import app.feedback.ToastHelper;
import app.permission.PermissionCallback;
import app.presenter2.ProductImageContract;
import app.presenter2.ProductImagePresenter;
import app.salesreturn.adapter.ImagePreviewAdapter;
import app.servicedb.ImageDatabase;
import app.ui.binding.ViewBindingKt;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.LogUtil;
import app.util.UriCacheHelper;
import app.util.UriPathResolver;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import connectivity.NetworkUtils;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles uploading images for a selected sub-category, including selection through picker,
 * capturing via camera, previewing, and uploading to backend.
 */
public final class UploadSubCatImageActivity extends BaseActivity implements SearchView {

    private String logTag = "UploadSubCatImageActivity";

    /**
     * Key for every ImageDatabase read and write in this screen, and the id handed back to the
     * caller; it must be set in onCreate before any store lookup.
     */
    private String serviceCategoryId = "";
    private String custServiceMapKey = "";
    private String productImage = "";

    /**
     * Request codes that let onActivityResult tell a picker result (101) from a camera result
     * (100).
     */
    private final int filePickRequestCode = 101;
    private final int cameraRequestCode = 100;
    /**
     * Set by showLoading and cleared by hideLoading; onBackPressed refuses to leave while it is
     * true.
     */
    private boolean uploadInProgress;

    /**
     * In-memory copy of the category's stored selection. The preview adapter and the presenter
     * both read this list, and it is written back to the store after each add.
     */
    private List<String> selectedImages = new ArrayList<>();
    private ProductImageContract presenter;
    /**
     * Output Uri given to the camera app. It is saved in onSaveInstanceState and restored in
     * onCreate, so the result can still be read if the activity is recreated while the camera is
     * open.
     */
    private Uri pendingCameraUri;

    /**
     * May be null; every use below except the second count in refreshImagePreview is guarded.
     */
    private final ImageDatabase imageStore = ImageDatabase.PROVIDER.getInstance();
    /**
     * Used to move UI work from presenter callbacks onto the main thread.
     */
    private android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Each view is looked up on first getValue, so the getters below only work after
     * setContentView in onCreate.
     */
    private final Lazy toolbarDelegate = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy progressBarDelegate = ViewBindingKt.bindActivityViewLazy(R.id.progressBar, this);
    private final Lazy attachedFilesDelegate = ViewBindingKt.bindActivityViewLazy(R.id.tvAttachedFiles, this);
    private final Lazy imageChooserDelegate = ViewBindingKt.bindActivityViewLazy(R.id.llImageChooser, this);
    private final Lazy takePictureDelegate = ViewBindingKt.bindActivityViewLazy(R.id.tvTakePicture, this);
    private final Lazy chooseFileDelegate = ViewBindingKt.bindActivityViewLazy(R.id.tvChooseFile, this);
    private final Lazy uploadPreviewDelegate = ViewBindingKt.bindActivityViewLazy(R.id.rvUploadedImagePreview, this);
    private final Lazy imageTxtDelegate = ViewBindingKt.bindActivityViewLazy(R.id.tvImageTxt, this);
    private final Lazy guidelinesDelegate = ViewBindingKt.bindActivityViewLazy(R.id.tvPrescriptionGuideLines, this);
    private final Lazy cancelButtonDelegate = ViewBindingKt.bindActivityViewLazy(R.id.btnCancel, this);
    private final Lazy uploadButtonDelegate = ViewBindingKt.bindActivityViewLazy(R.id.btnUpload, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_customer_services_image);
        if (savedInstanceState != null) {
            // Restores the capture target so onActivityResult can copy the photo after a process
            // or configuration restart.
            pendingCameraUri = savedInstanceState.getParcelable("PENDING_CAMERA_URI");
        }

        Bundle args = getIntent().getExtras();
        // Missing extras fall back to an empty string, which the blank check below treats as no
        // category.
        serviceCategoryId = args != null ? args.getString("SERVICE_CATEGORY_ID", "") : "";
        custServiceMapKey = args != null ? args.getString("CUST_SERVICE_MAP_KEY", "") : "";

        // finish() only schedules the close, so the rest of onCreate still runs with the blank id.
        if (AppUtils.isBlankValue(serviceCategoryId)) {
            finishWithResult();
        }

        presenter = new ProductImagePresenter(this);
        // Reloads images chosen earlier for this category; with no store or no rows the screen
        // starts with an empty list.
        List<String> savedImages = imageStore != null ? imageStore.getSelectedImagesByCat(this, serviceCategoryId) : null;
        selectedImages = savedImages != null ? savedImages : new ArrayList<>();

        LogUtil.logFailure(logTag + "mapKey " + custServiceMapKey);

        setupToolbar();
        bindClickListeners();
    }

    /**
     * Delegates the upload of the selected images to the presenter.
     */
    private void uploadSelectedImages() {
        // The presenter pulls the images through getItems and answers through the loading
        // callbacks and showTitle.
        presenter.onUploadClicked();
    }

    /**
     * Validates the file (value, size, type, duplicate) and adds it to the selected images.
     */
    private void addSelectedImage(String fileUri) {
        // Only the first failed check sets the message; an unsupported extension shows its own
        // toast and returns early, skipping the shared toast at the end.
        int messageResId = R.string.lbl_upload_file_size;
        boolean valid = true;

        if (!AppUtils.hasValue(fileUri)) {
            messageResId = R.string.lbl_invalid_file;
            valid = false;
        } else if (UriCacheHelper.instance.isLargeFile(fileUri)) {
            messageResId = R.string.lbl_upload_file_size;
            valid = false;
        } else {
            String extension = UriPathResolver.instance.getExtension(fileUri);
            // ignoreCase is true, so an extension such as .JPG or .Png passes the same as lower
            // case.
            boolean isValidExtension = StringsKt.endsWith(".png", extension, true)
                    || StringsKt.endsWith(".jpeg", extension, true)
                    || StringsKt.endsWith(".jpg", extension, true);
            if (!isValidExtension) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_image_type_hint_recommend));
                refreshImagePreview();
                return;
            }
            // Compares by path against the current list, so picking the same file twice shows the
            // already-selected message instead of adding it.
            boolean alreadySelected = AppUtils.containsSamePath(fileUri, selectedImages);
            if (alreadySelected) {
                messageResId = R.string.lbl_file_already_selected;
                valid = false;
            }
        }

        if (valid) {
            ImageDatabase imageDatabase = ImageDatabase.PROVIDER.getInstance();
            if (imageDatabase != null) {
                // The category's stored rows are cleared and rewritten from the whole list, so
                // after each add the store mirrors selectedImages.
                imageDatabase.deleteSelectedImagesByCat(this, serviceCategoryId);
            }
            selectedImages.add(fileUri);
            if (imageStore != null) {
                imageStore.insertSelectedImagesByCat(this, serviceCategoryId, selectedImages);
            }
            refreshImagePreview();
        } else {
            ToastHelper.showCenterToastShort(this, getString(messageResId));
        }
    }

    /**
     * Launches the camera with a temporary file as the capture output.
     */
    private void launchCamera() {
        // The grant flags let the camera app write into the FileProvider Uri created below.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app able to capture, nothing happens and no message is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File photoFile = UriCacheHelper.instance.createImageFile(this);
                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this, "com.ralrerix.fileprovider", photoFile);
                pendingCameraUri = uri;
                if (uri != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(cameraIntent, cameraRequestCode);
                }
            } catch (IOException e) {
                // If the temp file cannot be created, the camera is not started and
                // pendingCameraUri keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    // Lazily bound views
    private Button getCancelButton() { return (Button) cancelButtonDelegate.getValue(); }
    private Button getUploadButton() { return (Button) uploadButtonDelegate.getValue(); }
    private LinearLayout getImageChooserLayout() { return (LinearLayout) imageChooserDelegate.getValue(); }
    private ProgressBar getProgressBar() { return (ProgressBar) progressBarDelegate.getValue(); }
    private RecyclerView getUploadPreviewList() { return (RecyclerView) uploadPreviewDelegate.getValue(); }
    private Toolbar getToolbar() { return (Toolbar) toolbarDelegate.getValue(); }
    private TextView getAttachedFilesText() { return (TextView) attachedFilesDelegate.getValue(); }
    private TextView getChooseFileText() { return (TextView) chooseFileDelegate.getValue(); }
    private TextView getImageHintText() { return (TextView) imageTxtDelegate.getValue(); }
    private TextView getGuidelinesText() { return (TextView) guidelinesDelegate.getValue(); }
    private TextView getTakePictureText() { return (TextView) takePictureDelegate.getValue(); }

    /**
     * Setup toolbar with title and back arrow.
     */
    private void setupToolbar() {
        // Must run before getSupportActionBar, which would otherwise return no bar.
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.upload_image));
    }

    /**
     * Bind all click listeners for buttons and actions.
     */
    private void bindClickListeners() {
        UploadSubCatImageActivity activity = this;
        getCancelButton().setOnClickListener(v -> {
            // Cancel behaves like back: with images selected it starts an upload and stays open,
            // otherwise it returns straight to the caller.
            if (!activity.selectedImages.isEmpty()) {
                activity.uploadSelectedImages();
            } else {
                activity.finishWithResult();
            }
        });

        getChooseFileText().setOnClickListener(v -> {
            // The picker opens while 0 to 4 images are selected; at 5 or more the limit toast
            // shows instead.
            if (activity.selectedImages.size() <= 4) {
                // The picker opens only after the permission callback reports a grant; a denial
                // does nothing.
                activity.requestExternalStoragePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isGranted) {
                        if (isGranted) {
                            activity.openFilePicker();
                        }
                    }
                });
            } else {
                ToastHelper.showCenterToastLong(activity, activity.getString(R.string.lbl_image_upload_limit));
            }
        });

        getTakePictureText().setOnClickListener(v -> {
            // Same size gate as the file chooser, then a camera permission request before
            // launchCamera.
            if (activity.selectedImages.size() <= 4) {
                activity.requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isGranted) {
                        if (isGranted) {
                            activity.launchCamera();
                        }
                    }
                });
            } else {
                ToastHelper.showCenterToastLong(activity, activity.getString(R.string.lbl_image_upload_limit));
            }
        });

        getUploadButton().setOnClickListener(v -> activity.uploadSelectedImages());

        // Runs here, after all listeners are set, so reloaded images appear with the preview wired
        // to delete.
        showSavedImages();
    }

    /**
     * Finish activity and return the category id and product image.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        // The caller reads these two extras along with result code 102.
        resultIntent.putExtra("SERVICE_CATEGORY_ID", serviceCategoryId);
        resultIntent.putExtra("PRODUCT_IMAGE", productImage);
        setResult(102, resultIntent);
        finish();
    }

    /**
     * Open file picker for selecting images.
     */
    private void openFilePicker() {
        String[] mimeTypes = {"image/*"};

        Intent fileIntent = new Intent();
        // The broad type is narrowed to images by EXTRA_MIME_TYPES, which ACTION_GET_CONTENT
        // honours.
        fileIntent.setType("*/*");
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fileIntent.setAction(Intent.ACTION_GET_CONTENT);
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("*/*");

        Intent chooser = Intent.createChooser(fileIntent, getString(R.string.lbl_select_a_file));
        // Adds an ACTION_PICK handler to the chooser next to the content picker; either result
        // arrives under filePickRequestCode.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});

        startActivityForResult(chooser, filePickRequestCode);
    }

    /*
        Refreshes the image preview UI based on the images stored for the category.
     */
    private void refreshImagePreview() {
        // With an empty list the views keep their current state.
        if (!selectedImages.isEmpty()) {
            Integer count = imageStore != null ? imageStore.countSelectedImagesByCat(serviceCategoryId) : null;
            // The chooser visibility follows the stored count: with 3 stored it stays visible, and
            // with 4 or more it is hidden.
            if (count < 4) {
                getImageChooserLayout().setVisibility(View.VISIBLE);
            } else {
                getImageChooserLayout().setVisibility(View.GONE);
            }

            if (imageStore.countSelectedImagesByCat(serviceCategoryId) > 0) {
                getAttachedFilesText().setVisibility(View.VISIBLE);
                getUploadPreviewList().setVisibility(View.VISIBLE);
                getGuidelinesText().setVisibility(View.INVISIBLE);
                getImageHintText().setVisibility(View.GONE);

                ImagePreviewAdapter.ImageActionListener listener = new ImagePreviewAdapter.ImageActionListener() {
                    @Override
                    public void onImageRemoved(String imagePath) {
                        confirmDeleteImage(imagePath);
                    }
                };

                // A new adapter over selectedImages is built on every refresh; confirmDeleteImage
                // relies on it through getAdapter.
                getUploadPreviewList().setAdapter(new ImagePreviewAdapter(this, selectedImages, listener));
                // The horizontal layout manager is set on every refresh together with the new
                // adapter.
                getUploadPreviewList().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            } else {
                getAttachedFilesText().setVisibility(View.GONE);
                getUploadPreviewList().setVisibility(View.GONE);
                getImageHintText().setVisibility(View.VISIBLE);
                getGuidelinesText().setVisibility(View.VISIBLE);
            }
        }
    }

    /*
        Asks for confirmation, then removes the image from the selection and updates the UI.
     */
    private void confirmDeleteImage(final String imagePath) {
        DialogHelper.INSTANCE.showTwoButtonDialog(this,
                getResources().getString(R.string.extra_sure_delete_ad),
                getResources().getString(R.string.lbl_yes),
                getResources().getString(R.string.lbl_no),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            // The image is removed from both the list and the store by path, so a
                            // later reload of the category leaves it out.
                            if (selectedImages.size() > 0) {
                                selectedImages.remove(imagePath);
                                ImageDatabase imageDatabase = getImageStore();
                                if (imageDatabase != null) {
                                    imageDatabase.deleteSelectedImageByCatPath(UploadSubCatImageActivity.this, imagePath);
                                }
                                LogUtil.logFailure("selectedImages.arraySize():" + selectedImages.size());

                                // Notify adapter of dataset change
                                getUploadPreviewList().getAdapter().notifyDataSetChanged();

                                // At zero images the empty-state hint and guidelines come back.
                                // With 1 to 3 left, the chooser is shown again. At 4 the chooser
                                // stays as it was.
                                if (selectedImages.size() == 0) {
                                    getAttachedFilesText().setVisibility(View.GONE);
                                    getUploadPreviewList().setVisibility(View.GONE);
                                    getGuidelinesText().setVisibility(View.VISIBLE);
                                    getImageHintText().setVisibility(View.VISIBLE);
                                } else if (selectedImages.size() < 4) {
                                    getImageChooserLayout().setVisibility(View.VISIBLE);
                                    getImageHintText().setVisibility(View.GONE);
                                }
                            } else {
                                LogUtil.logFailure("No Images Found:");
                            }
                        } catch (Exception e) {
                            LogUtil.logFailure("Error while images uploading.");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // no action needed
                    }
                }, true);
    }

    /**
     * Show previously saved images on activity load.
     */
    private void showSavedImages() {
        LogUtil.logFailure("showSavedImages ");
        if (!selectedImages.isEmpty()) {
            refreshImagePreview();
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected(this);
    }

    @Override
    public List<String> getItems() {
        // Returns the live list, not a copy, so the presenter sees images added or removed up to
        // the moment it reads.
        return selectedImages;
    }

    @Override
    public void showMessageResId(int resId) {
        showError(getString(resId));
    }

    @Override
    public void showError(String res) {
        ToastHelper.showCenterToastLong(this, res);
    }

    public ImageDatabase getImageStore() {
        return imageStore;
    }

    /**
     * Handles the upload response: stores the uploaded file names and returns to the caller.
     */
    @Override
    public void showTitle(String message) {
        // Skips handling when the activity is already closing, so nothing is stored and no second
        // finish occurs.
        if (isFinishing()) return;

        // Posted to the main looper so the toasts, store writes and finish run on the UI thread
        // whatever thread delivered the response.
        mainHandler.post(() -> {
            try {
                // Only a status equal to "2000" counts as success; any other status shows the
                // failure toast and leaves the activity open.
                if ("2000".equals(ResponseParser.instance.getStatus(message))) {

                    JSONObject dataObject = new JSONObject(message).optJSONObject("data");
                    // A missing data object is treated as empty, which leads to an empty
                    // uploadedList rather than an exception.
                    if (dataObject == null) dataObject = new JSONObject();

                    JSONArray uploadedFiles = dataObject.optJSONArray("uploaded_files");
                    LogUtil.logFailure("uploaded_files >>" + uploadedFiles);

                    ArrayList<String> uploadedList = new ArrayList<>();

                    if (uploadedFiles != null) {
                        for (int i = 0; i < uploadedFiles.length(); i++) {
                            // An entry that is not a JSON object throws here. The catch below
                            // shows a toast, nothing is stored and the activity stays open.
                            String uploadedFile = uploadedFiles.optJSONObject(i).optString("uploaded_file");
                            LogUtil.logError("uploaded_file " + uploadedFile);
                            uploadedList.add(uploadedFile);
                        }
                    }

                    // Earlier uploaded names for the category are cleared only when the response
                    // carried at least one name; the insert below still runs with an empty list.
                    if (!uploadedList.isEmpty() && imageStore != null) {
                        imageStore.deleteUploadedImagesByCat(this, serviceCategoryId);
                    }

                    if (imageStore != null) {
                        imageStore.insertUploadedImagesByCat(this, serviceCategoryId, uploadedList);
                    }

                    // On success the activity always closes here, returning the category id to the
                    // caller.
                    finishWithResult();

                } else {
                    ToastHelper.showCenterToastShort(this, getString(R.string.unable_to_upload_image));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showCenterToastShort(this, getString(R.string.unable_to_upload_image));
            }
        });
    }

    /**
     * Handles responses for file selection and camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns silently; only an OK result with no data Uri shows the
        // capture-failure toast.
        if (requestCode == filePickRequestCode) {
            if (RESULT_OK == resultCode && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // The picked content is copied into the cache first, and validation then runs
                    // on the copy's path.
                    addSelectedImage(UriCacheHelper.instance.copyUriToCache(this, uri));
                } else {
                    ToastHelper.showCenterToastShort(this, getString(R.string.lbl_unable_to_cap_image));
                }
            }
        } else if (requestCode == cameraRequestCode) {
            if (RESULT_OK == resultCode) {
                // The camera returns no data Uri, so the saved capture target is copied instead.
                addSelectedImage(UriCacheHelper.instance.copyUriToCache(this, pendingCameraUri));
            } else if (resultCode == RESULT_CANCELED) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_image_capture_cancelled));
            } else {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_unable_to_cap_image));
            }
        }
    }

    /**
     * Blocks back navigation while an upload runs; otherwise uploads pending images or returns the result.
     */
    @Override
    public void onBackPressed() {
        // Blocks leaving while the window is untouchable during an upload.
        if (uploadInProgress) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
            return;
        }

        if (!selectedImages.isEmpty()) {
            // Back with images selected starts an upload instead of leaving; showTitle finishes on
            // success.
            uploadSelectedImages();
            return;
        } else {
            finishWithResult();
        }

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target across recreation; onCreate reads it back under the same key.
        outState.putParcelable("PENDING_CAMERA_URI", pendingCameraUri);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter so upload callbacks no longer reach this activity after it is
        // destroyed.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar arrow through the same upload-or-return logic as back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showLoading() {
        // Set before the window is locked so a back press during the upload is refused.
        uploadInProgress = true;
        // The same flag value is cleared in hideLoading. Both calls must keep using the same
        // value, or the window stays in this state after the upload.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // While finishing it returns early, so neither the flag nor the window touch state is
        // changed.
        if (isFinishing()) return;

        uploadInProgress = false;
        UploadSubCatImageActivity activity = this;
        // Clearing the touch flag and hiding the bar are posted to the main thread, since this
        // callback may arrive elsewhere.
        mainHandler.post(() -> {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            activity.getProgressBar().setVisibility(View.GONE);
        });
    }

    // The rest of BaseView and SessionView, each the plain form of a member above.
    @Override public void showProgress() { showLoading(); }
    @Override public void hideProgress() { hideLoading(); }
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    @Override public void showMessage(int messageResId) { showMessageResId(messageResId); }
    @Override public void showToast(int messageResId) { showMessageResId(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    /**
     * Session values and request parameters come from AppConstants for the presenter's requests.
     */
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getAuthToken() { return AppConstants.getAuthToken(this); }
    @Override public String getDeviceId() { return AppConstants.getDeviceId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }
}
