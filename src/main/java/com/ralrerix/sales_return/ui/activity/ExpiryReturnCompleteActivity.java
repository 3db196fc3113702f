/*
 * Runs the last step of an expiry sales return: it reads the chosen items and options from the
 * launching Intent, lists what is being returned, lets the user attach images or a single PDF, and
 * delegates submission to an ExpiryReturnSubmitter. bindReturnItems joins item fields into
 * comma-separated strings, which the CatalogView getters expose to the submitter along with the
 * attachments and the reason. Picked files and camera shots come back through onActivityResult
 * into handleSelectedFile and the preview list. Submitter callbacks post their UI work to a
 * main-thread Handler, and clearSelection ends the screen with result code 123.
 */
package com.ralrerix.sales_return.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.R;
import com.ralrerix.rs_base_ui.activity.BaseActivity;

import app.dialogs.DialogHelper;
import app.permission.PermissionCallback;
import app.feedback.ToastHelper;
import app.salesreturn.ReturnItemData;
import app.salesreturn.adapter.ImagePreviewAdapter;
import app.aldaria.ExpiryReturnSubmitter;
import app.aldaria.ReturnSubmitter;
import app.returns.parser.ReturnResponseParser;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ImageCompressor;
import app.util.LogUtil;
import app.util.UriPathResolver;
import app.ui.binding.ViewBindingKt;
import app.contract.list.CatalogView;
import connectivity.NetworkUtils;
import config.ConfigStore;
import kotlin.Lazy;
import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements CatalogView so the submitter can pull request values from it and push results back to
 * it. Many of the interface's show, hide and message methods just forward to showProgress,
 * hideProgress or setBrand.
 */
public final class ExpiryReturnCompleteActivity extends BaseActivity implements CatalogView {

    public static final ExpiryReturnCompleteActivity.Companion Companion = new ExpiryReturnCompleteActivity.Companion(null);
    /**
     * Request code for camera capture, matched in onActivityResult. The file chooser uses the
     * literal 101, so the two codes must stay distinct.
     */
    private final int imageCaptureRequestCode = 100;
    private final String logTag = "ExpiryReturnCompleteActivity";
    /**
     * Lazy holders for the layout's views, keyed by resource id. Each private getter below casts
     * the held value to its widget type.
     */
    private final Lazy toolbarViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.toolbar, this);
    private final Lazy progressBarLazy = ViewBindingKt.bindActivityViewLazy(R.id.progressBar, this);
    private final Lazy attachLayoutLazy = ViewBindingKt.bindActivityViewLazy(R.id.llAttach, this);
    private final Lazy attachMsgViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.tvAttachMsg, this);
    private final Lazy attachedFilesViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.tvAttachedFiles, this);
    private final Lazy productNameViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.tvProductName, this);
    private final Lazy previewRecyclerLazy = ViewBindingKt.bindActivityViewLazy(R.id.rvUploadedImagePreview, this);
    private final Lazy attachImageViewLazy = ViewBindingKt.bindActivityViewLazy(R.id.ivAttach, this);
    private final Lazy etCommentLazy = ViewBindingKt.bindActivityViewLazy(R.id.etComment, this);
    private final Lazy submitButtonLazy = ViewBindingKt.bindActivityViewLazy(R.id.btnSubmit, this);
    /**
     * Filled from the ORDER_ID and INVOICE_ID extras, so either can be null after onCreate despite
     * the "" initial value. getQuery throws if orderId is null.
     */
    private String orderId;
    private String invoiceId = "";
    /**
     * Comma-joined getBrand() values of the counted items, built in bindReturnItems and returned
     * by getSortOrder.
     */
    private String invoiceItemId = "";
    /**
     * Comma-joined getItemName() values of the counted items, in the same order as invoiceItemId
     * and returnQuantities. getSelectedKey returns it.
     */
    private String selectedInvoiceId = "";
    /**
     * Read from an extra. Only the exact string "1" selects the Panindia success message in
     * showSuccessOnUi.
     */
    private String isPanIndiaUser;
    private String parsedResponse = "";
    /**
     * Absolute path of the file the camera is told to write to. It is set before the capture
     * intent starts and is read when request 100 returns OK.
     */
    private String photoPath = "";
    /**
     * Preferred return reason for getDepartment. When it has no value, the first selected item's
     * getScore() is used instead.
     */
    private String srFullReason;
    /**
     * Holds "1" when the allItemSelection extra is true, otherwise "". bindReturnItems clears it
     * when any counted item returns less than its unit count, and handleResponse reads it through
     * getSearchTerm to choose the full-return call.
     */
    private String allItemSelection;
    /**
     * Comma-joined amounts of the counted items, returned by getBrand.
     */
    private String returnQuantities = "";
    /**
     * Bound to the main Looper, so setters called by the submitter from any thread run their UI
     * work on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Replaced each time showImageSourceDialog runs. The permission callbacks dismiss whichever
     * dialog is stored here at that moment.
     */
    private AlertDialog imageSourceDialog;
    private ReturnSubmitter presenter;
    /**
     * Attachment paths: either one PDF, or compressed jpeg/jpg/png files. Every addition or
     * removal is followed by a refresh or an adapter notify.
     */
    private List<String> selectedImages;
    /**
     * Items passed in SELECTED_ITEMS. The activity finishes in onCreate when this is null or
     * empty, so later code can index item 0.
     */
    private ArrayList<ReturnItemData> selectedItems;
    /**
     * Set on the calling thread before the UI update is posted. onBackPressed reads it to block
     * leaving during a submission.
     */
    private boolean progressVisible;

    public ExpiryReturnCompleteActivity() {
        // Created in the constructor so the Handler exists before any callback can post to it.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Asks for storage permission first. Only on grant does it open the chooser and close the
     * source dialog; on denial the dialog stays open.
     */
    private static final void onChooseFileClick(ExpiryReturnCompleteActivity activity, View it) {
        activity.requestExternalStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    ExpiryReturnCompleteActivity.callOpenFilePicker(activity);
                    // The dialog is dismissed after the chooser has been started, so the picker
                    // opens over this screen.
                    AlertDialog dialog = ExpiryReturnCompleteActivity.getImageSourceDialogOf(activity);
                    dialog.dismiss();
                }
            }
        });
    }

    private final void openFilePicker() {
        String[] mimeTypes = new String[]{"image/*", "application/pdf"};
        Intent intent;
        (intent = new Intent()).setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
        Intent pickIntent;
        (pickIntent = new Intent("android.intent.action.PICK")).setType("*/*");
        Intent chooserIntent;
        (chooserIntent = Intent.createChooser(intent, this.getString(R.string.lbl_select_a_file))).putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[])(new Intent[]{pickIntent}));
        this.startActivityForResult(chooserIntent, 101);
    }

    /**
     * Shows or hides the preview area from selectedImages. The adapter is created only when the
     * list holds exactly one entry, which is the first addition; with more entries the adapter
     * must already be set and is only notified. Any exception, including the null-adapter check
     * failing, is printed and swallowed.
     */
    private final void refreshImagePreview() {
        try {
            List<String> images = this.selectedImages;
            Intrinsics.checkNotNull(images);
            if (!images.isEmpty()) {
                this.getAttachedFilesView().setVisibility(View.VISIBLE);
                this.getPreviewRecycler().setVisibility(View.VISIBLE);
                LogUtil.logError("selectedImages => " + this.selectedImages);
                images = this.selectedImages;
                Intrinsics.checkNotNull(images);
                if (images.size() == 1) {
                    RecyclerView recyclerView = this.getPreviewRecycler();
                    images = this.selectedImages;
                    Intrinsics.checkNotNull(images);
                    ImagePreviewAdapter.ImageActionListener listener = new ImagePreviewAdapter.ImageActionListener() {
                        @Override
                        public void onImageRemoved(String path) {
                            ExpiryReturnCompleteActivity.callConfirmRemoveImage(ExpiryReturnCompleteActivity.this, path);
                        }
                    };
                    recyclerView.setAdapter(new ImagePreviewAdapter(this, images, listener));
                    // Orientation 0 is LinearLayoutManager.HORIZONTAL, so previews scroll
                    // sideways.
                    this.getPreviewRecycler().setLayoutManager(new LinearLayoutManager(this, 0, false));
                } else {
                    RecyclerView.Adapter adapter = this.getPreviewRecycler().getAdapter();
                    Intrinsics.checkNotNull(adapter);
                    adapter.notifyDataSetChanged();
                }
            } else {
                this.getAttachedFilesView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On Yes, List.remove drops the first entry equal to imagePath and the adapter is notified.
     * Once the list is empty, both the file label and the recycler are hidden. No removes the
     * nothing.
     */
    private final void confirmRemoveImage(String imagePath) {
        DialogHelper.INSTANCE.showTwoButtonDialog(this, this.getResources().getString(R.string.extra_sure_delete_ad), this.getResources().getString(R.string.lbl_yes), this.getResources().getString(R.string.lbl_no), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                try {
                    List images = ExpiryReturnCompleteActivity.getSelectedImagesOf(ExpiryReturnCompleteActivity.this);
                    Intrinsics.checkNotNull(images);
                    if (images.size() > 0) {
                        images = ExpiryReturnCompleteActivity.getSelectedImagesOf(ExpiryReturnCompleteActivity.this);
                        Intrinsics.checkNotNull(images);
                        images.remove(imagePath);
                        images = ExpiryReturnCompleteActivity.getSelectedImagesOf(ExpiryReturnCompleteActivity.this);
                        Intrinsics.checkNotNull(images);
                        LogUtil.logFailure("selectedImages.size():" + images.size());
                        RecyclerView.Adapter adapter = ExpiryReturnCompleteActivity.getPreviewRecyclerOf(ExpiryReturnCompleteActivity.this).getAdapter();
                        Intrinsics.checkNotNull(adapter);
                        adapter.notifyDataSetChanged();
                        images = ExpiryReturnCompleteActivity.getSelectedImagesOf(ExpiryReturnCompleteActivity.this);
                        Intrinsics.checkNotNull(images);
                        if (images.size() == 0) {
                            ExpiryReturnCompleteActivity.getAttachedFilesOf(ExpiryReturnCompleteActivity.this).setVisibility(View.GONE);
                            ExpiryReturnCompleteActivity.getPreviewRecyclerOf(ExpiryReturnCompleteActivity.this).setVisibility(View.GONE);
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
     * Validates a picked or captured path before adding it. An empty path or a file
     * ImageCompressor reports as large gets an error toast. A PDF is accepted only into an empty
     * list, and an image is refused while a PDF is attached. jpeg, jpg and png files are
     * compressed into cache and added unless already present, and any other extension gets a
     * file-type hint.
     */
    private final void handleSelectedFile(String filePath) {
        int messageRes;
        if (!AppUtils.hasValue(filePath)) {
            messageRes = R.string.lbl_invalid_file;
        } else if (ImageCompressor.instance.isLargeFile(filePath)) {
            messageRes = R.string.lbl_upload_file_size;
        } else {
            String ext = UriPathResolver.instance.getExtension(filePath);
            // The extension is compared with its leading dot and without regard to case, so ".PDF"
            // also counts as a PDF.
            if (StringsKt.equals(".pdf", ext, true)) {
                List<String> images = this.selectedImages;
                Intrinsics.checkNotNull(images);
                if (images.isEmpty()) {
                    images.add(filePath);
                    this.refreshImagePreview();
                    return;
                }

                // only the first selected file decides which message is shown
                Iterator<String> iterator = images.iterator();
                while (iterator.hasNext()) {
                    String selectedExt = UriPathResolver.instance.getExtension(iterator.next());
                    if (StringsKt.equals(selectedExt, ext, true)) {
                        ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_one_pdf));
                        break;
                    }
                    ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_pdf_image));
                    break;
                }

                this.refreshImagePreview();
                return;
            }

            // From here the file is not a PDF. The scan below refuses it if a PDF is already
            // attached, which keeps a PDF alone in the list.
            List<String> images = this.selectedImages;
            Intrinsics.checkNotNull(images);
            if (!images.isEmpty()) {
                boolean hasPdf = false;
                for (String selected : images) {
                    if (StringsKt.equals(".pdf", UriPathResolver.instance.getExtension(selected), true)) {
                        hasPdf = true;
                        break;
                    }
                }

                if (hasPdf) {
                    ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_pdf_image));
                    return;
                }
            }

            // The duplicate check compares the path returned by compressToCache with the list, not
            // the path that was picked.
            if (StringsKt.equals(".jpeg", ext, true) || StringsKt.equals(".jpg", ext, true) || StringsKt.equals(".png", ext, true)) {
                String compressedPath = ImageCompressor.instance.compressToCache(this, filePath);
                if (AppUtils.containsSamePath(compressedPath, this.selectedImages)) {
                    ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_file_already_selected));
                    return;
                }
                images = this.selectedImages;
                Intrinsics.checkNotNull(images);
                images.add(compressedPath);
                this.refreshImagePreview();
                return;
            }

            // Unsupported types are not added; the refresh only redraws the current list.
            ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_pres_upload_file_type_hint));
            this.refreshImagePreview();
            return;
        }

        // Reached only for an empty path or a large file; every other branch has already returned.
        ToastHelper.showCenterToastShort(this, this.getString(messageRes));
    }

    /**
     * These static accessors let the anonymous callbacks and lambdas reach this activity's private
     * members.
     */
    public static final void callDispatchTakePicture(ExpiryReturnCompleteActivity activity) {
        activity.dispatchTakePictureIntent();
    }

    public static final AlertDialog getImageSourceDialogOf(ExpiryReturnCompleteActivity activity) {
        return activity.imageSourceDialog;
    }

    public static final RecyclerView getPreviewRecyclerOf(ExpiryReturnCompleteActivity activity) {
        return activity.getPreviewRecycler();
    }

    public static final List getSelectedImagesOf(ExpiryReturnCompleteActivity activity) {
        return activity.selectedImages;
    }

    public static final TextView getAttachedFilesOf(ExpiryReturnCompleteActivity activity) {
        return activity.getAttachedFilesView();
    }

    public static final void callOpenFilePicker(ExpiryReturnCompleteActivity activity) {
        activity.openFilePicker();
    }

    public static final void callConfirmRemoveImage(ExpiryReturnCompleteActivity activity, String imagePath) {
        activity.confirmRemoveImage(imagePath);
    }

    /**
     * Launches the camera only when some activity resolves IMAGE_CAPTURE. It creates a timestamped
     * file, exposes it through the FileProvider authority as a content Uri in EXTRA_OUTPUT, and
     * keeps the file's absolute path. If no app resolves, or file creation fails or returns null,
     * nothing is launched and no message is shown.
     */
    private final void dispatchTakePictureIntent() {
        Intent takePictureIntent;
        (takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            try {
                File photoFile = ImageCompressor.instance.createTimestampedImageFile(this);
                Uri photoURI = null;
                if (photoFile != null) {
                    photoURI = FileProvider.getUriForFile(this, "com.ralrerix.fileprovider", photoFile);
                }

                if (photoFile != null && photoURI != null) {
                    String absolutePath;
                    // Stored before startActivityForResult so the OK result for request 100 can
                    // process the same file.
                    this.photoPath = absolutePath = photoFile.getAbsolutePath();
                    LogUtil.logError(this.logTag + "#mCurrentPhotoPath=>" + absolutePath);
                    takePictureIntent.putExtra("output", photoURI);
                    this.startActivityForResult(takePictureIntent, this.imageCaptureRequestCode);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    private final Button getSubmitButton() {
        return (Button)this.submitButtonLazy.getValue();
    }

    private final ImageView getAttachImageView() {
        return (ImageView)this.attachImageViewLazy.getValue();
    }

    private final LinearLayout getAttachLayout() {
        return (LinearLayout)this.attachLayoutLazy.getValue();
    }

    private final ProgressBar getProgressBar() {
        return (ProgressBar)this.progressBarLazy.getValue();
    }

    private final RecyclerView getPreviewRecycler() {
        return (RecyclerView)this.previewRecyclerLazy.getValue();
    }

    private final Toolbar getToolbarView() {
        return (Toolbar)this.toolbarViewLazy.getValue();
    }

    private final TextView getAttachMsgView() {
        return (TextView)this.attachMsgViewLazy.getValue();
    }

    private final TextView getAttachedFilesView() {
        return (TextView)this.attachedFilesViewLazy.getValue();
    }

    private final TextView getProductNameView() {
        return (TextView)this.productNameViewLazy.getValue();
    }

    /**
     * setSupportActionBar must run first so getSupportActionBar returns the toolbar's bar. Each
     * checkNotNull throws if the bar is still null.
     */
    private final void setupActionBar() {
        this.setSupportActionBar(this.getToolbarView());
        ActionBar actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar = this.getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle(this.getString(R.string.lbl_submit_sr));
    }

    /**
     * Called once from onCreate. The three id strings are appended to rather than reset, so a
     * second call would duplicate their entries. An item counts only when
     * AppUtils.isPositiveNumber accepts both its unit count and its getThumbnailUrl value. Each
     * counted item adds an "amount X productId" line to the summary and one entry to each comma
     * list.
     */
    private final void bindReturnItems() {
        this.getAttachMsgView().setText(AppUtils.toSpanned(this.getString(R.string.lbl_attachment)));
        if (!AppUtils.hasValue(this.orderId) && !AppUtils.hasValue(this.invoiceId)) {
            this.getAttachLayout().setVisibility(View.VISIBLE);
        } else {
            this.getAttachLayout().setVisibility(View.GONE);
        }

        this.getAttachLayout().setVisibility(View.GONE);
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(this.getString(R.string.lbl_returning_items));
        ArrayList<ReturnItemData> items = this.selectedItems;
        Intrinsics.checkNotNull(items);
        for (ReturnItemData itemData : items) {
            if (AppUtils.isPositiveNumber("" + itemData.getUnitCount()) && AppUtils.isPositiveNumber(itemData.getThumbnailUrl())) {
                requestBuilder.append(itemData.getAmount() + " X " + itemData.getProductId() + "\n");
                this.selectedInvoiceId = this.selectedInvoiceId + itemData.getItemName() + ",";
                this.invoiceItemId = this.invoiceItemId + itemData.getBrand() + ",";
                this.returnQuantities = this.returnQuantities + itemData.getAmount() + ",";
                // For example, an amount of 2 against a unit count of 5 clears the full-return
                // flag, while 5 of 5 leaves it unchanged.
                if (itemData.getAmount() < itemData.getUnitCount()) {
                    this.allItemSelection = "";
                }
            }
        }

        // If allItemSelection still passes isPositiveNumber, a single full-return label replaces
        // the per-item lines.
        this.getProductNameView().setText(AppUtils.isPositiveNumber(this.allItemSelection) ? this.getString(R.string.lbl_returning_items) + this.getString(R.string.lbl_full_sr) : requestBuilder.toString());
        ExpiryReturnCompleteActivity activity = this;
        // The attach row and its icon both open the same image-source dialog.
        this.getAttachLayout().setOnClickListener(view -> onAttachLayoutClick(activity, view));
        this.getAttachImageView().setOnClickListener(view -> onAttachImageClick(activity, view));
        // The submit listener depends on presenter, which onCreate assigns before this method
        // runs.
        this.getSubmitButton().setOnClickListener(view -> onSubmitClick(activity, view));
        // drop the trailing comma of each joined list
        // Only items that passed the filter above add to these. With none, each string stays empty.
        this.selectedInvoiceId = StringsKt.dropLast(this.selectedInvoiceId, 1);
        this.invoiceItemId = StringsKt.dropLast(this.invoiceItemId, 1);
        // For example, amounts 2 and 5 build "2,5," and this trims it to "2,5".
        String trimmedQuantities = StringsKt.dropLast(this.returnQuantities, 1);
        this.returnQuantities = trimmedQuantities;
        LogUtil.logError(this.logTag + " selectedInvoiceId- " + this.selectedInvoiceId + " invoiceItemId- " + this.invoiceItemId + " returnQty- " + trimmedQuantities);
    }

    private static final void onAttachLayoutClick(ExpiryReturnCompleteActivity activity, View it) {
        activity.showImageSourceDialog();
    }

    private static final void onAttachImageClick(ExpiryReturnCompleteActivity activity, View it) {
        activity.showImageSourceDialog();
    }

    /**
     * Hands this activity to the submitter, which can read the request values through the
     * CatalogView getters.
     */
    private static final void onSubmitClick(ExpiryReturnCompleteActivity activity, View it) {
        ReturnSubmitter submitter = activity.presenter;
        Intrinsics.checkNotNull(submitter);
        submitter.submitReturn(activity);
    }

    private static final void hideProgressOnUi(ExpiryReturnCompleteActivity activity) {
        // showProgressOnUi sets FLAG_NOT_TOUCHABLE to block
        // touches while the progress bar shows, and clearing it here restores input.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        activity.getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Keeps the file name parsed from the upload response. It then calls submitFullReturn when
     * getSearchTerm() equals "1", ignoring case, and submitItemReturns otherwise. After onCreate,
     * allItemSelection is never null, so getSearchTerm does not throw here.
     */
    private static final void handleResponse(ExpiryReturnCompleteActivity activity, String resData) {
        activity.parsedResponse = ReturnResponseParser.INSTANCE.parseFileName(resData);
        if (StringsKt.equals("1", activity.getSearchTerm(), true)) {
            ReturnSubmitter submitter = activity.presenter;
            Intrinsics.checkNotNull(submitter);
            submitter.submitFullReturn(activity);
        } else {
            ReturnSubmitter submitter = activity.presenter;
            Intrinsics.checkNotNull(submitter);
            submitter.submitItemReturns(activity);
        }

    }

    /**
     * Passing the flag as both value and mask changes only that bit. Touches are ignored until
     * hideProgressOnUi clears it.
     */
    private static final void showProgressOnUi(ExpiryReturnCompleteActivity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        activity.getProgressBar().setVisibility(View.VISIBLE);
    }

    private static final void showErrorMessageOnUi(ExpiryReturnCompleteActivity activity, String errorMsg) {
        ToastHelper.showCenterToastLong(activity, errorMsg);
    }

    private static final void showSuccessOnUi(ExpiryReturnCompleteActivity activity) {
        // The success text comes from ConfigStore under a key chosen by isPanIndiaUser. Calling
        // equals on the literal keeps a null value from throwing, and null falls to the
        // NonPanindia key.
        DialogHelper.showAlertDialog(activity, ConfigStore.getConfigString(activity, "1".equals(activity.isPanIndiaUser) ? "SalesReturnMsg_SuccessPanindia" : "SalesReturnMsg_SuccessNonPanindia"), activity.getString(R.string.lbl_ok_caps), new DialogHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                // Only pressing OK sets result 123 with STATUS "success" and closes the screen.
                Intent intent;
                (intent = new Intent()).putExtra("STATUS", "success");
                activity.setResult(123, intent);
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        }, false);
    }

    private static final void showErrorToastOnUi(ExpiryReturnCompleteActivity activity, String error) {
        ToastHelper.showBottomToast(activity, error);
    }

    /**
     * Builds a new dialog each time and stores it in imageSourceDialog, replacing any earlier
     * reference.
     */
    private final void showImageSourceDialog() {
        this.imageSourceDialog = new AlertDialog.Builder(this).create();
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_img_selector, null);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView takePicture = dialogView.findViewById(R.id.tvTakePicture);
        TextView chooseFile = dialogView.findViewById(R.id.tvChooseFile);
        tvTitle.setText(this.getString(R.string.lbl_choose_img_from));
        ExpiryReturnCompleteActivity activity = this;
        takePicture.setOnClickListener(view -> onCameraClick(activity, view));
        chooseFile.setOnClickListener(view -> onChooseFileClick(activity, view));
        this.imageSourceDialog.setView(dialogView);
        this.imageSourceDialog.show();
    }

    /**
     * Checks for camera hardware before asking permission. Without a camera it only shows a toast
     * and leaves the dialog open.
     */
    private static final void onCameraClick(ExpiryReturnCompleteActivity activity, View it) {
        if (!activity.isDeviceSupportCamera()) {
            ToastHelper.showCenterToastLong(activity, activity.getString(R.string.lbl_camera_not_supported));
        } else {
            activity.requestCameraPermission(new PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        ExpiryReturnCompleteActivity.callDispatchTakePicture(activity);
                        AlertDialog dialog = ExpiryReturnCompleteActivity.getImageSourceDialogOf(activity);
                        dialog.dismiss();
                    }
                }
            });
        }

    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Returns the comma-joined amounts from bindReturnItems, for example "2,5".
     */
    @Override
    public String getBrand() {
        return this.returnQuantities;
    }

    /**
     * Shows errorMsg as a long centred toast on the main thread. It is skipped once the activity
     * is finishing.
     */
    @Override
    public void setBrand(String errorMsg) {
        if (!this.isFinishing()) {
            ExpiryReturnCompleteActivity activity = this;
            this.mainHandler.post(() -> showErrorMessageOnUi(activity, errorMsg));
        }

    }

    /**
     * Returns the comma-joined getBrand() values of the counted items.
     */
    @Override
    public String getSortOrder() {
        return this.invoiceItemId;
    }

    /**
     * Returns the selectedImages field itself, so the caller sees the attachments as they are at
     * that moment.
     */
    @Override
    public List<String> getSelectedValues() {
        List<String> images = this.selectedImages;
        Intrinsics.checkNotNull(images);
        return images;
    }

    /**
     * Uses srFullReason when AppUtils.hasValue accepts it, otherwise the first selected item's
     * getScore(). onCreate guarantees at least one item while the screen stays open.
     */
    @Override
    public String getDepartment() {
        String reason;
        if (AppUtils.hasValue(this.srFullReason)) {
            reason = this.srFullReason;
            Intrinsics.checkNotNull(reason);
        } else {
            ArrayList<ReturnItemData> items = this.selectedItems;
            Intrinsics.checkNotNull(items);
            reason = items.get(0).getScore();
        }

        return reason;
    }

    /**
     * Returns the comma-joined item names built in bindReturnItems.
     */
    @Override
    public String getSelectedKey() {
        AppUtils.hasValue(this.selectedInvoiceId);
        return this.selectedInvoiceId;
    }

    /**
     * Returns "1" for a full return, otherwise an empty string.
     */
    @Override
    public String getSearchTerm() {
        String selection = this.allItemSelection;
        Intrinsics.checkNotNull(selection);
        return selection;
    }

    @Override
    public String getCategory() {
        String reason = "Not yet implemented";
        throw new NotImplementedError("An operation is not implemented: " + reason);
    }

    /**
     * Receives the upload response and defers handleResponse to the main thread, where the next
     * submitter call is made.
     */
    @Override
    public void setSortOrder(String resData) {
        ExpiryReturnCompleteActivity activity = this;
        this.mainHandler.post(() -> handleResponse(activity, resData));
    }

    @Override
    public String getSubCategory() {
        String reason = "Not yet implemented";
        throw new NotImplementedError("An operation is not implemented: " + reason);
    }

    @Override
    public boolean isDeviceSupportCamera() {
        // This feature string is PackageManager.FEATURE_CAMERA, which refers to the back-facing
        // camera.
        return this.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    /**
     * Marks a finished submission by posting the success dialog, unless the activity is already
     * finishing.
     */
    @Override
    public void clearSelection() {
        if (!this.isFinishing()) {
            ExpiryReturnCompleteActivity activity = this;
            this.mainHandler.post(() -> showSuccessOnUi(activity));
        }

    }

    /**
     * Posts error as a bottom toast on the main thread. Unlike setBrand, this has no isFinishing
     * check.
     */
    @Override
    public void setDepartment(String error) {
        ExpiryReturnCompleteActivity activity = this;
        this.mainHandler.post(() -> showErrorToastOnUi(activity, error));
    }

    /**
     * Request 101 (file chooser) silently ignores a cancel or missing data and resolves the
     * returned Uri to a path. Request 100 (camera) processes photoPath on OK and reports a cancel
     * or failure by toast. Other request codes reach only super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (RESULT_OK != resultCode || data == null) {
                return;
            }

            Uri uri = data.getData();
            if (uri != null) {
                String path = UriPathResolver.instance.getPathFromUri(this, uri);
                this.handleSelectedFile(path);
                return;
            }

            // Reached when the chooser returns OK without a data Uri.
            String msg = this.getString(R.string.lbl_unable_to_cap_image);
            ToastHelper.showCenterToastShort(this, msg);
        } else if (requestCode == this.imageCaptureRequestCode) {
            if (RESULT_OK == resultCode) {
                this.handleSelectedFile(this.photoPath);
                return;
            }

            String msg;
            if (resultCode == RESULT_CANCELED) {
                msg = this.getString(R.string.lbl_image_capture_cancelled);
            } else {
                msg = this.getString(R.string.lbl_unable_to_cap_image);
            }

            ToastHelper.showCenterToastShort(this, msg);
        }

    }

    @Override
    public void onBackPressed() {
        // While a submission is in progress, the back press is answered with a wait toast instead
        // of closing the screen.
        if (this.progressVisible) {
            ToastHelper.showCenterToastShort(this, this.getString(R.string.lbl_please_wait));
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The order of steps matters: the submitter and an empty selectedImages list must exist before
     * bindReturnItems installs the listeners that use them. Setup runs only when SELECTED_ITEMS
     * holds at least one item; otherwise the activity finishes without a toolbar or bindings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_return_expiry_complete);
        this.presenter = new ExpiryReturnSubmitter(this);
        this.selectedImages = new ArrayList<>();
        Intent intent = this.getIntent();
        this.isPanIndiaUser = intent.getStringExtra("isPanIndiaUser");
        this.orderId = intent.getStringExtra("ORDER_ID");
        this.invoiceId = intent.getStringExtra("INVOICE_ID");
        this.srFullReason = intent.getStringExtra("srFullReason");
        boolean allSelected = intent.getBooleanExtra("allItemSelection", false);
        // The boolean is stored as "1" or "" because the later checks compare strings.
        this.allItemSelection = allSelected ? "1" : "";
        // A missing or null extra leaves selectedItems null, and the check below then finishes the
        // activity.
        this.selectedItems = (ArrayList<ReturnItemData>) intent.getSerializableExtra("SELECTED_ITEMS");
        LogUtil.logError(this.logTag + " orderId- " + this.orderId + " invoiceId- " + this.invoiceId + " srFullReasonId- " + this.srFullReason + " allSelected- " + allSelected);
        if (this.selectedItems == null || this.selectedItems.isEmpty()) {
            LogUtil.logError("selectedItem null , finish activity");
            this.finish();
        } else {
            this.setupActionBar();
            this.bindReturnItems();
        }

    }

    /**
     * Sends the Up arrow through onBackPressed first, so the wait toast also shows during a
     * submission.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * progressVisible changes right away on the calling thread, so onBackPressed sees it even
     * before the posted UI change runs.
     */
    @Override
    public void showProgress() {
        if (!this.isFinishing()) {
            this.progressVisible = true;
            ExpiryReturnCompleteActivity activity = this;
            this.mainHandler.post(() -> showProgressOnUi(activity));
        }

    }

    /**
     * Returns orderId and throws if the ORDER_ID extra was absent.
     */
    @Override
    public String getQuery() {
        String id = this.orderId;
        Intrinsics.checkNotNull(id);
        return id;
    }

    /**
     * Mirrors showProgress: it clears the flag at once and restores touch and hides the bar on the
     * main thread.
     */
    @Override
    public void hideProgress() {
        if (!this.isFinishing()) {
            this.progressVisible = false;
            ExpiryReturnCompleteActivity activity = this;
            this.mainHandler.post(() -> hideProgressOnUi(activity));
        }

    }

    /**
     * Holds no members. The public constructor taking a DefaultConstructorMarker only delegates to
     * the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * The loading and dialog variants all lead to showProgress or hideProgress, so they share one
     * progress bar and one flag.
     */
    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    /**
     * Every error and message variant ends in setBrand, which shows a long centred toast. The
     * resource-id versions resolve their text through showMessage first.
     */
    @Override
    public void showError(String message) {
        setBrand(message);
    }

    @Override
    public void showMessage(int messageResId) {
        showError(getString(messageResId));
    }

    @Override
    public void showMessageResId(int messageResId) {
        showMessage(messageResId);
    }

    @Override
    public void showToast(int messageResId) {
        showMessage(messageResId);
    }

    /**
     * Delegates to isNetworkAvailable, which asks NetworkUtils about this context.
     */
    @Override
    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /**
     * Identity, headers and parameter maps all come from AppConstants. getCustomerId and getUserId
     * make the same AppConstants.getUserId call.
     */
    @Override
    public String getCustomerId() {
        return AppConstants.getUserId(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return AppConstants.getHeaders(this);
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return AppConstants.buildRequestParams(this);
    }

    @Override
    public Map<String, String> getCommonParams() {
        return AppConstants.getCommonParams(this);
    }

    @Override
    public String getUserId() {
        return AppConstants.getUserId(this);
    }
}
