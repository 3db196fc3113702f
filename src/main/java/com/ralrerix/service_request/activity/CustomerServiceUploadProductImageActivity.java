/*
 * Lets a user attach JPEG images to one product of an order, from the camera or a file picker, and
 * send them through a presenter. Each picked or captured image is copied to a cache path and
 * checked for size, extension and duplicates. An accepted path is added to selectedImages and
 * mirrored into ImageDatabase's selected-image rows for the product, and the preview strip is
 * rebuilt from that list. The presenter reads the list through getItems, drives showLoading and
 * hideLoading, and hands the raw response to showTitle, which parses it on the main thread. On a
 * 2000 status the product's uploaded-image rows are replaced and the activity finishes with the
 * product id; cancel and back also start an upload whenever images are pending.
 */
package com.ralrerix.service_request.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import kotlin.Lazy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.StringsKt;

/**
 * Acts as the presenter's view: the SearchView callbacks at the end report progress, network
 * state, session values and the upload response back into this screen.
 */
public final class CustomerServiceUploadProductImageActivity extends BaseActivity implements SearchView {

    /**
     * Created in onCreate and detached in onDestroy; uploadImages does nothing while it is null.
     */
    private ProductImageContract uploadPresenter;
    /**
     * True from showLoading until hideLoading; onBackPressed refuses to leave while it is set.
     */
    private boolean isUploading;

    private String logTag = "CustomerServiceUploadProductImageActivity";

    /**
     * Request code for the file chooser, also reused as the result code passed to setResult in
     * finishWithResult, so the caller receives 101 rather than RESULT_OK.
     */
    private final int REQUEST_PICK_FILE = 101;
    private final int REQUEST_CAPTURE_IMAGE = 100;

    /**
     * Content URI the camera writes into. It is kept across recreation through
     * onSaveInstanceState, so the capture result can still be copied when the activity was rebuilt
     * while the camera app ran.
     */
    private Uri cameraImageUri;

    /**
     * Each view is looked up lazily on its first getValue, so the typed getters below only work
     * after setContentView in onCreate.
     */
    private final Lazy toolbar = ViewBindingKt.bindActivityViewLazy(R.id.toolbar,this);
    private final Lazy progressBar = ViewBindingKt.bindActivityViewLazy(R.id.progressBar,this);
    private final Lazy tvAttachedFiles = ViewBindingKt.bindActivityViewLazy(R.id.tvAttachedFiles,this);
    private final Lazy llImageChooser = ViewBindingKt.bindActivityViewLazy(R.id.llImageChooser,this);
    private final Lazy tvTakePicture = ViewBindingKt.bindActivityViewLazy(R.id.tvTakePicture,this);
    private final Lazy tvChooseFile = ViewBindingKt.bindActivityViewLazy(R.id.tvChooseFile,this);
    private final Lazy rvUploadedImagePreview = ViewBindingKt.bindActivityViewLazy(R.id.rvUploadedImagePreview,this);
    private final Lazy tvImageTxt = ViewBindingKt.bindActivityViewLazy(R.id.tvImageTxt,this);
    private final Lazy tvPrescriptionGuideLines= ViewBindingKt.bindActivityViewLazy(R.id.tvPrescriptionGuideLines,this);
    private final Lazy btnCancel = ViewBindingKt.bindActivityViewLazy(R.id.btnCancel,this);
    private final Lazy btnUpload = ViewBindingKt.bindActivityViewLazy(R.id.btnUpload,this);

    /**
     * Main-thread handler; hideLoading and showTitle post their UI work through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Paths of cached image copies for this product, replaced in onCreate by what ImageDatabase
     * stored earlier. The preview adapter, the presenter through getItems and the database mirror
     * all work from this list.
     */
    private List<String> selectedImages = new ArrayList<String>();

    /**
     * The three ids come from intent extras and fall back to empty strings, so database calls and
     * result extras are never given null.
     */
    private String orderId="";
    private String productId  = "";
    private String mapKey = "";
    private String productImage = "";

    /**
     * Thin forwarders called from the anonymous permission, dialog and adapter callbacks below.
     */
    private void accessCamera() {
        launchCamera();
    }

    private LinearLayout accessImageChooser() {
        return getImageChooserLayout();
    }

    private RecyclerView accessPreviewRecyclerView() {
        return getPreviewRecyclerView();
    }

    private List<String> accessSelectedImages() {
        return selectedImages;
    }

    private TextView accessAttachedFilesView() {
        return getAttachedFilesView();
    }

    private TextView accessImageTextView() {
        return getImageTextView();
    }

    private TextView accessGuidelinesView() {
        return getGuidelinesView();
    }

    private void accessFilePicker() {
        openFilePicker();
    }

    private void accessConfirmDelete(String imagePath) {
        confirmDeleteImage(imagePath);
    }

    /**
     * Starts the camera only when some app can handle the capture intent. The target file is
     * created first and exposed through FileProvider as a content URI, which goes in EXTRA_OUTPUT
     * so the camera writes the full image there. The read and write grant flags let the camera app
     * use that URI. If the file cannot be created, the IOException is printed and no camera
     * starts.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        );

        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File file = UriCacheHelper.instance.createImageFile(this);

                cameraImageUri = FileProvider.getUriForFile(
                        this,
                        "com.ralrerix.fileprovider",
                        file
                );

                if (cameraImageUri != null) {
                    cameraIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            cameraImageUri
                    );
                    startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each getter casts its lazily bound view to the type the layout is expected to hold.
     */
    private Button getCancelButton() {
        return (Button) btnCancel.getValue();
    }

    private Button getUploadButton() {
        return (Button) btnUpload.getValue();
    }

    private LinearLayout getImageChooserLayout() {
        return (LinearLayout) llImageChooser.getValue();
    }

    private ProgressBar getProgressBar() {
        return (ProgressBar) progressBar.getValue();
    }

    private RecyclerView getPreviewRecyclerView() {
        return (RecyclerView) rvUploadedImagePreview.getValue();
    }

    private Toolbar getToolbar() {
        return (Toolbar) toolbar.getValue();
    }

    private TextView getAttachedFilesView() {
        return (TextView) tvAttachedFiles.getValue();
    }

    private TextView getChooseFileView() {
        return (TextView) tvChooseFile.getValue();
    }

    private TextView getImageTextView() {
        return (TextView) tvImageTxt.getValue();
    }

    private TextView getGuidelinesView() {
        return (TextView) tvPrescriptionGuideLines.getValue();
    }

    private TextView getTakePictureView() {
        return (TextView) tvTakePicture.getValue();
    }

    /**
     * getSupportActionBar returns the toolbar here only because setSupportActionBar was called
     * with it first.
     */
    private void setupToolbar() {
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.upload_image));
    }

    /**
     * Wires the four click targets, then shows any images loaded from the database in onCreate, so
     * this must run after selectedImages is filled.
     */
    private void setupListeners() {
        getCancelButton().setOnClickListener(this::onCancelClicked);

        getChooseFileView().setOnClickListener(this::onChooseFileClicked);
        getTakePictureView().setOnClickListener(this::onTakePictureClicked);

        getUploadButton().setOnClickListener(this::onUploadClicked);

        showSavedImages();
    }
    /**
     * Cancel does not discard pending images: with at least one path selected it starts an upload,
     * and only an empty list finishes straight away.
     */
    private void onCancelClicked(View view) {
        if (!selectedImages.isEmpty()) {
            uploadImages();
        } else {
            finishWithResult();
        }
    }

    /**
     * A new file may be chosen while the list holds four paths or fewer; at five or more the limit
     * toast is shown instead. The picker opens only after storage permission is granted, and a
     * denial does nothing.
     */
    private void onChooseFileClicked(View view) {
        if (selectedImages.size() <= 4) {
            requestExternalStoragePermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        accessFilePicker();
                    }
                }
            });
        } else {
            ToastHelper.showCenterToastLong(this,
                    getString(R.string.lbl_image_upload_limit));
        }
    }

    /**
     * Same limit as file choosing, gated on camera permission instead; a denial does nothing.
     */
    private void onTakePictureClicked(View view) {
        if (selectedImages.size() <= 4) {
            requestCameraPermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        accessCamera();
                    }
                }
            });
        } else {
            ToastHelper.showCenterToastLong(this,
                    getString(R.string.lbl_image_upload_limit));
        }
    }

    private void onUploadClicked(View view) {
        uploadImages();
    }

    /**
     * Returns PRODUCT_ID and PRODUCT_IMAGE to the caller and closes the screen. It is used for the
     * empty-list cancel and back paths, the blank-extras check in onCreate, and a successful
     * upload.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        LogUtil.logFailure("productId ===> " + productId);
        result.putExtra("PRODUCT_ID", productId);
        result.putExtra("PRODUCT_IMAGE", productImage);
        setResult(REQUEST_PICK_FILE, result);
        finish();
    }

    @Override
    public void hideProgress() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Parses the raw upload response posted from showTitle. Only status 2000 counts as success:
     * the data object, or an empty one if it is missing, is read for an uploaded_files array, and
     * each entry's uploaded_file string is collected. For example, two entries give a two-item
     * list that replaces the product's uploaded-image rows before the screen finishes. Any other
     * status shows a toast and keeps the screen open.
     */
    private void handleUploadResponse(String jsonResponse) {
        try {
            String statusCode = ResponseParser.instance.getStatus(jsonResponse);
            if ("2000".equals(statusCode)) {
                JSONObject jObject = new JSONObject(jsonResponse);
                JSONObject jObjData = jObject.optJSONObject("data");
                if (jObjData == null) jObjData = new JSONObject();

                JSONArray uploadedFiles = jObjData.optJSONArray("uploaded_files");
                LogUtil.logFailure("uploaded_files >>" + uploadedFiles);
                List<String> filesList = new ArrayList<>();
                if (uploadedFiles != null) {
                    for (int i = 0; i < uploadedFiles.length(); i++) {
                        // An entry that is not a JSON object gives null here, and the exception
                        // from optString is handled by the catch below.
                        JSONObject item = uploadedFiles.optJSONObject(i);
                        String uploadedFile = item.optString("uploaded_file");
                        LogUtil.logError("uploaded_file " + uploadedFile);
                        filesList.add(uploadedFile);
                    }
                }
                ImageDatabase database = ImageDatabase.PROVIDER.getInstance();
                if (database != null) {
                    // Runs only once the upload is accepted and the file list is parsed, so the
                    // stored uploaded paths for this product stay when the upload fails.
                    database.deleteUploadedImagesByProduct(this, productId);
                }
                // With an empty list nothing is inserted, so the product is left with no
                // uploaded-image rows after the delete above.
                if (!filesList.isEmpty()) {
                    ImageDatabase uploadedDatabase = ImageDatabase.PROVIDER.getInstance();
                    if (uploadedDatabase != null) {
                        uploadedDatabase.insertUploadedImages(this,
                                orderId,
                                productId,
                                filesList);
                    }
                }
                finishWithResult();
            } else {
                ToastHelper.showCenterToastShort(this,
                        getString(R.string.unable_to_upload_image));
            }
        } catch (Exception e) {
            // Parse failures are logged and a toast is shown. The screen stays open.
            e.printStackTrace();
            ToastHelper.showCenterToastShort(this,
                    getString(R.string.unable_to_upload_image));
        }
    }

    private void openFilePicker() {
        String[] mimetypes = new String[]{"image/*"};
        // Custom picker intent
        Intent pickIntent = new Intent();
        pickIntent.setType("*/*");
        pickIntent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        // System picker intent
        Intent systemPickerIntent = new Intent(Intent.ACTION_PICK);
        systemPickerIntent.setType("*/*");

        // Chooser
        Intent chooserIntent = Intent.createChooser(
                pickIntent,
                getString(R.string.lbl_select_a_file)
        );

        chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                new Intent[]{systemPickerIntent}
        );

        startActivityForResult(chooserIntent, REQUEST_PICK_FILE);
    }

    /**
     * Does nothing while the list is empty; confirmDeleteImage sets the no-image layout itself.
     * The visibility checks use the database count of selected rows for the product, not the list
     * size. Four or more rows hide the chooser. Any row shows the attached-files header and a
     * horizontal preview over selectedImages, and zero rows restore the guideline texts.
     */
    private void refreshImagePreview() {
        if (!selectedImages.isEmpty()) {
            if (ImageDatabase.PROVIDER.getInstance().countSelectedImagesByProduct(productId) >=
                    4) {
                getImageChooserLayout().setVisibility(View.GONE);
            } else {
                getImageChooserLayout().setVisibility(View.VISIBLE);
            }
            if (ImageDatabase.PROVIDER.getInstance().countSelectedImagesByProduct(productId) > 0) {
                getAttachedFilesView().setVisibility(View.VISIBLE);
                getPreviewRecyclerView().setVisibility(View.VISIBLE);
                getGuidelinesView().setVisibility(View.INVISIBLE);
                getImageTextView().setVisibility(View.GONE);

                // A new adapter is built on every refresh; removing an image from it goes through
                // the confirmation dialog.
                getPreviewRecyclerView().setAdapter(new ImagePreviewAdapter(this, selectedImages,
                        new ImagePreviewAdapter.ImageActionListener() {
                            @Override
                            public void onImageRemoved(String path) {
                                accessConfirmDelete(path);
                            }
                        }));
                getPreviewRecyclerView().setLayoutManager(new LinearLayoutManager(this,
                        RecyclerView.HORIZONTAL, false));
            } else {
                getAttachedFilesView().setVisibility(View.GONE);
                getPreviewRecyclerView().setVisibility(View.GONE);
                getImageTextView().setVisibility(View.VISIBLE);
                getGuidelinesView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation before removing one image. On yes, the path leaves both selectedImages
     * and its database row, and the adapter created over selectedImages is told to redraw. An
     * emptied list restores the guideline views, and one to three remaining paths show the chooser
     * again. Errors are only logged, so the screen keeps whatever state it had reached.
     */
    private void confirmDeleteImage(String imagePath) {
        DialogHelper.INSTANCE.showTwoButtonDialog(this,
                getResources()
                        .getString(R.string.extra_sure_delete_ad),
                getResources().getString(R.string.lbl_yes),
                getResources().getString(R.string.lbl_no),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        try {
                            if (accessSelectedImages().size() > 0) {
                                accessSelectedImages().remove(imagePath);
                                ImageDatabase database = ImageDatabase.PROVIDER.getInstance();
                                if (database != null) {
                                    database.deleteSelectedImagePath(CustomerServiceUploadProductImageActivity.this, imagePath);
                                }
                                LogUtil.logFailure("selectedImages.arraySize():" + accessSelectedImages().size());
                                accessPreviewRecyclerView().getAdapter().notifyDataSetChanged();
                                if (selectedImages.size() == 0) {
                                    accessAttachedFilesView().setVisibility(View.GONE);
                                    accessPreviewRecyclerView().setVisibility(View.GONE);
                                    accessGuidelinesView().setVisibility(View.VISIBLE);
                                    accessImageTextView().setVisibility(View.VISIBLE);
                                } else if (accessSelectedImages().size() < 4) {
                                    accessImageChooser().setVisibility(View.VISIBLE);
                                    accessImageTextView().setVisibility(View.GONE);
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
                    }
                }, true);
    }

    /**
     * Checks one cached path in this order: blank, size limit, extension, duplicate. Only a new
     * .jpg or .jpeg path, in any letter case, is accepted; for example photo.JPG passes, while
     * photo.png shows the type hint and refreshes the preview. An accepted path is appended, and
     * the product's selected rows are deleted and rewritten from the whole list, so the database
     * matches the list instead of gaining duplicate rows. Every other rejection ends in the single
     * toast at the bottom.
     */
    private void handleSelectedFile(final String path) {
        String msg = null;
        if (AppUtils.isBlankValue(path)) {
            msg = getString(R.string.lbl_invalid_file);
        } else if (!UriCacheHelper.instance.isLargeFile(path)) {
            String ext = UriPathResolver.instance.getExtension(path);
            if (!StringsKt.equals(".jpeg", ext, true) &&
                    !StringsKt.equals(".jpg", ext, true)) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_image_type_hint_recommend));
                refreshImagePreview();
                return;
            } else if (!AppUtils.containsSamePath(path, selectedImages)) {
                ImageDatabase database = ImageDatabase.PROVIDER.getInstance();
                if (database != null) {
                    database.deleteSelectedImagesByProduct(this, productId);
                }
                selectedImages.add(path);
                ImageDatabase updatedDatabase = ImageDatabase.PROVIDER.getInstance();
                if (updatedDatabase != null) {
                    updatedDatabase.insertSelectedImages(this,
                            orderId,
                            productId,
                            selectedImages);
                }
                refreshImagePreview();
                return;
            } else msg = getString(R.string.lbl_file_already_selected);
        } else msg = getString(R.string.lbl_upload_file_size);
        // If we reach here, it's an error
        ToastHelper.showCenterToastShort(this, msg);
    }

    /**
     * Called from setupListeners so images reloaded from the database appear as soon as the screen
     * opens.
     */
    private void showSavedImages() {
        LogUtil.logFailure("showSavedImages ");
        if (!selectedImages.isEmpty()) {
            refreshImagePreview();
        }
    }

    /**
     * Hands the upload to the presenter, which reads the paths through getItems; progress and the
     * response come back through the SearchView callbacks.
     */
    private void uploadImages() {
        if (uploadPresenter != null) {
            uploadPresenter.onUploadClicked();
        }
    }

    // <--- Override Methods --->
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_customer_services_image);
        // Restores the camera URI before a pending capture result is delivered, which happens
        // after onCreate when the activity was recreated.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("CAMERA_IMAGE_URI");
        }
        // A missing extras bundle and a missing key both end up as empty strings.
        Bundle args = getIntent().getExtras();
        orderId = (args != null) ? args.getString("ORDER_ID") : "";
        if (orderId == null) {
            orderId = "";
        }
        productId = (args != null) ? args.getString("PRODUCT_ID") : "";
        if (productId == null) {
            productId = "";
        }
        mapKey = (args != null) ? args.getString("CUST_SERVICE_MAP_KEY") : "";
        if (mapKey == null) {
            mapKey = "";
        }

        // When all three ids are blank the screen finishes at once, but finish does not end
        // onCreate, so the rest of the setup still runs.
        if (AppUtils.isBlankValue(orderId) &&
                AppUtils.isBlankValue(productId) &&
                AppUtils.isBlankValue(mapKey)
        ) {
            finishWithResult();
        }
        uploadPresenter = new ProductImagePresenter(this);
        ImageDatabase database = ImageDatabase.PROVIDER.getInstance();
        // Reloads the paths selected earlier for this product; a missing database or a null result
        // gives an empty list.
        List<String> temp = database != null
                ? database.getSelectedImagesByProduct(this, productId)
                : null;
        if(temp == null) {
            temp = new ArrayList<>();
        }
        selectedImages = temp;

        LogUtil.logFailure(logTag + "orderId=>" + orderId);
        LogUtil.logFailure(logTag + "productId " + productId);
        LogUtil.logFailure(logTag + "mapKey " + mapKey);

        // Toolbar and listeners come last because setupListeners may render the preview from the
        // list just loaded.
        setupToolbar();
        setupListeners();
    }

    /**
     * Sends the toolbar up arrow through the same back rules, including the block while an upload
     * runs.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Back is refused during an upload, becomes an upload while images are pending, and otherwise
     * finishes with the result.
     */
    @Override
    public void onBackPressed() {
        if (isUploading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait));
            return;
        }
        if (!selectedImages.isEmpty()) {
            uploadImages();
            return;
        }
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a capture started before the activity was destroyed can still be read
        // back; onCreate restores it.
        outState.putParcelable("CAMERA_IMAGE_URI", cameraImageUri);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter created in onCreate, guarded in case onCreate did not reach that
        // point.
        if (uploadPresenter != null) {
            uploadPresenter.detach();
        }
        super.onDestroy();
    }

    /**
     * Turns picker and camera results into cached file paths for handleSelectedFile. A picked URI
     * and the saved camera URI are both copied through copyUriToCache, whose returned string is
     * the path passed on. A picker result that is not OK or carries no data ends silently. A null
     * picked URI, a cancelled capture or a failed capture each fall through to the one toast at
     * the end, and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String message;
        if (requestCode == REQUEST_PICK_FILE) {
            if (RESULT_OK == resultCode) {
                if (data != null) {
                    Uri selectedPath = data.getData();
                    if (selectedPath != null) {
                        message = UriCacheHelper.instance.copyUriToCache(this, selectedPath);
                        handleSelectedFile(message);
                        return;
                    } else {
                        message = getString(R.string.lbl_unable_to_cap_image);
                    }
                } else return;
            } else return;
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (RESULT_OK == resultCode) {
                // Reads cameraImageUri rather than data, because with EXTRA_OUTPUT the camera
                // writes the image to that URI.
                message = UriCacheHelper.instance.copyUriToCache(this, cameraImageUri);
                handleSelectedFile(message);
                return;
            } else {
                if (RESULT_CANCELED == resultCode) {
                    message = getString(R.string.lbl_image_capture_cancelled);
                } else {
                    message = getString(R.string.lbl_unable_to_cap_image);
                }
            }
        } else return;

        ToastHelper.showCenterToastShort(this, message);
    }

    @Override
    public void showLoading() {
        // Runs on the caller's thread, unlike hideLoading; FLAG_NOT_TOUCHABLE stops the window
        // taking touches until hideProgress clears it.
        isUploading = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Skipped once the activity is finishing; otherwise isUploading clears at once and the
        // view changes are posted to the main thread.
        if (isFinishing()) {
            return;
        }
        isUploading = false;
        handler.post(this::hideProgress);
    }

    @Override
    public void showTitle(@NonNull String message) {
        // Carries the raw upload response from the presenter; it is parsed on the main thread and
        // ignored if the activity is already finishing.
        if (isFinishing()) {
            return;
        }
        handler.post(() -> handleUploadResponse(message));
    }

    @Override
    public boolean isNetworkAvailable() {
        // Checked fresh on each call through NetworkUtils.
        return NetworkUtils.isConnected(this);
    }

    @Override
    public List<String> getItems() {
        // Returns the live list itself, so the presenter sees every add and remove made on this
        // screen.
        return selectedImages;
    }

    @Override
    public void showMessageResId(int msgResId) {
        // Resolves the string resource and shows it as a long toast through showError.
        showError(getString(msgResId));
    }

    @Override
    public void showError(@NonNull String msg) {
        ToastHelper.showCenterToastLong(this, msg);
    }

    // The rest of BaseView and SessionView, each the plain form of a member above.
    @Override public void showProgress() { showLoading(); }
    @Override public void showProgressDialog() { showLoading(); }
    @Override public void hideProgressDialog() { hideLoading(); }
    @Override public void showMessage(int messageResId) { showMessageResId(messageResId); }
    @Override public void showToast(int messageResId) { showMessageResId(messageResId); }
    @Override public boolean isNetworkConnected() { return isNetworkAvailable(); }
    /**
     * Session values are read from AppConstants on each call rather than kept in this activity.
     */
    @Override public String getUserId() { return AppConstants.getUserId(this); }
    @Override public String getAuthToken() { return AppConstants.getAuthToken(this); }
    @Override public String getDeviceId() { return AppConstants.getDeviceId(this); }
    @Override public String getCustomerId() { return AppConstants.getCustUserId(this); }
    @Override public Map<String, String> getHeaders() { return AppConstants.getHeaders(this); }
    @Override public Map<String, String> getDefaultParams() { return AppConstants.buildRequestParams(this); }
    @Override public Map<String, String> getCommonParams() { return AppConstants.getCommonParams(this); }
}
