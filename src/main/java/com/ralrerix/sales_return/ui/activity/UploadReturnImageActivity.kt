/*
 * Lets the user collect return images for one product or one order, then hands them to an uploader
 * and closes with a result. onCreate reads the ids from the intent and loads two lists from
 * ReturnImageStore: paths picked earlier and paths already uploaded. Camera and file-picker
 * results are copied to cache, checked in addSelectedImage and added to selectedImages, which
 * feeds the preview list. The uploader reads its inputs back from this activity. A response string
 * passed to setSelectedKey is parsed on the main thread, its paths are stored, and
 * finishWithResult closes the screen.
 */
package com.ralrerix.sales_return.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contract.list.SearchFilterView
import app.dialogs.DialogHelper
import app.binding.UploadReturnImageBinding
import app.feedback.ToastHelper
import app.permission.PermissionCallback
import app.salesreturn.ReturnImageStore
import app.salesreturn.adapter.ImagePreviewAdapter
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import app.util.UriCacheHelper
import app.util.UriPathResolver
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import uploadcontract.ReturnOrderAction
import returnorder.ReturnOrderUploader
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the SearchFilterView callbacks so the uploader can read the selection and request
 * parameters, show progress, and deliver its response.
 */
class UploadReturnImageActivity : BaseActivity(), SearchFilterView {

    private var binding: UploadReturnImageBinding? = null

    private var uploadPresenter: ReturnOrderAction? = null
    /**
     * Output Uri of the current camera capture, kept in the saved state so a recreated activity
     * can still find the photo the camera wrote.
     */
    private var uris: android.net.Uri? = null
    /**
     * Set by showLoading and cleared by hideLoading; while true, back navigation is refused.
     */
    private var isUploading = false
    private val logTag = "UploadReturnImageActivity"
    /**
     * Response handling and the end of loading are posted through this handler, so their UI work
     * runs on the main thread whichever thread calls setSelectedKey or hideLoading.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Already uploaded paths; only their count is used, to gate the camera and file-picker
     * buttons.
     */
    private val existingImages = ArrayList<String>()
    /**
     * Local cached paths the user picked; the preview adapter and the uploader (via
     * getSelectedValues) are given this same list.
     */
    private val selectedImages = ArrayList<String>()
    /**
     * When productId has a value, every store call is keyed by item with productId; otherwise it
     * is keyed by order with orderId.
     */
    private var productId: String = "";
    private var orderId: String = "";
    private var invoiceId: String = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before the rest of setup so a camera result delivered after recreation can use
        // it.
        uris = savedInstanceState?.getParcelable("camera_output_uri")
        binding = UploadReturnImageBinding.inflate(layoutInflater)
        setContentView(binding?.root);

        productId = getIntent()?.getStringExtra("PRODUCT_ID") ?: ""
        orderId = getIntent()?.getStringExtra("ORDER_ID") ?: ""
        invoiceId = getIntent()?.getStringExtra("INVOICE_ID") ?: ""

        // finish only schedules closing; the rest of onCreate still runs in this call.
        if ((AppUtils.isBlankValue(productId)
                    && AppUtils.isBlankValue(orderId))
        ) {
            finish()
        }

        uploadPresenter = ReturnOrderUploader(this)
        val returnImageStore = ReturnImageStore.instance
        // Previously picked local paths are loaded under the same item-or-order key that later
        // saves and deletes use.
        val localImages = if (AppUtils.hasValue(productId))
            returnImageStore.getLocalImagePathsByItem(this, productId)
        else returnImageStore.getLocalImagePathsByOrder(this, orderId)

        val existing = if (AppUtils.hasValue(productId))
            returnImageStore.getImagePathsByItem(this, productId)
        else returnImageStore.getImagePathsByOrder(this, orderId)
        if (localImages.isNotEmpty()) {
            selectedImages.addAll(localImages)
        }
        if (existing.isNotEmpty()) {
            existingImages.addAll(existing)
        }

        // setupClickListeners must run after selectedImages is filled, because it ends by showing
        // any restored picks.
        setupToolbar()
        setupClickListeners()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_output_uri", uris)
    }

    private fun setupToolbar() {
        binding?.toolbar.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            supportActionBar?.title = getString(R.string.upload_image)
        }
    }

    private fun setupClickListeners() {
        binding?.cancelButton?.setOnClickListener { onBackPressed() }

        binding?.chooseFileButton?.setOnClickListener {
            // Allows picking while up to four uploaded images exist: with 4 the picker opens, with
            // 5 a limit toast shows. The count in selectedImages is not checked here.
            if (existingImages.size <= 4) {
                // The picker opens only when the callback reports the permission as granted; a
                // denial does nothing further here.
                requestExternalStoragePermission(object : PermissionCallback {
                    override fun onPermissionResult(granted: Boolean) {
                        if (granted) {
                            launchFilePicker()
                        }
                    }
                })
            } else {
                ToastHelper.showCenterToastLong(this, getString(R.string.lbl_image_upload_limit))
            }
        }

        binding?.takePictureButton?.setOnClickListener {
            if (existingImages.size <= 4) {
                requestCameraPermission(object : PermissionCallback {
                    override fun onPermissionResult(granted: Boolean) {
                        if (granted) {
                            launchCamera()
                        }
                    }
                })
            } else {
                ToastHelper.showCenterToastLong(this, getString(R.string.lbl_image_upload_limit))
            }
        }

        binding?.uploadButton?.setOnClickListener {
            uploadImages();
        }

        // show previously selected images
        if (selectedImages.isNotEmpty()) {
            refreshImageList()
        }
    }

    private fun uploadImages() {
        // The uploader is handed this activity. It exposes the picks through getSelectedValues,
        // invoiceId through getSelectedKey and connectivity through isNetworkAvailable.
        uploadPresenter?.submitReturnOrder(this)
    }

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity starts, as the AndroidX result API requires.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onCameraResult(result)
    }

    private fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // If no app can handle image capture, the tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                // The authority must match a FileProvider declared for the app. createImageFile
                // can throw IOException, which is caught below and only printed.
                val photoUri: Uri? = FileProvider.getUriForFile(
                    this,
                    "com.ralrerix.fileprovider",
                    UriCacheHelper.instance.createImageFile(this)
                )
                // Stored before launch because the capture result carries no image; onCameraResult
                // copies from this Uri.
                uris = photoUri
                if (photoUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    cameraLauncher.launch(intent)
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    private fun onCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The camera wrote into the file behind uris, so that Uri is copied to cache rather
            // than result data.
            val path = UriCacheHelper.instance.copyUriToCache(this, uris)
            addSelectedImage(path)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            showError(getString(R.string.cancelled))
        }
        // Logs the result code for every outcome, including codes other than OK and CANCELED.
        LogUtil.logError("resultCameraLauncher(resultCode) : " + result.resultCode)
    }

    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onFilePickerResult(result)
    }

    private fun launchFilePicker() {
        val mimeTypes = arrayOf("image/*")
        val clipLaunch = Intent()
        clipLaunch.type = "*/*"
        clipLaunch.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        clipLaunch.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        clipLaunch.action = Intent.ACTION_GET_CONTENT
        clipLaunch.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.type = "*/*"

        val chooserIntent = Intent.createChooser(
            clipLaunch,
            getString(R.string.lbl_select_a_file)
        )
        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf(pickIntent)
        )
        filePickerLauncher.launch(chooserIntent)
    }

    private fun onFilePickerResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The returned content Uri is copied to cache; a path without a value is rejected in
            // addSelectedImage as an invalid file.
            val path = UriCacheHelper.instance.copyUriToCache(this, result.data?.data)
            addSelectedImage(path)
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            showError(getString(R.string.cancelled));
        }
        LogUtil.logError("resultFilePickerLauncher(resultCode) : " + result.resultCode)
    }

    private fun addSelectedImage(path: String) {
        // Checks run in order: missing path, large file, extension, duplicate. For example
        // "photo.JPG" passes the case-insensitive extension test, while "scan.pdf" gets the type
        // hint and is not added. The comparisons expect the extension with its leading dot.
        val errRes = if (!AppUtils.hasValue(path)) R.string.lbl_invalid_file
        else if (UriCacheHelper.instance.isLargeFile(path)) R.string.lbl_upload_file_size
        else {
            val ext = UriPathResolver.getExtension(path)
            if (!".png".equals(ext, ignoreCase = true)
                && !".jpeg".equals(ext, ignoreCase = true)
                && !".jpg".equals(ext, ignoreCase = true)
            ) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_image_type_hint_recommend));
                refreshImageList();
                // Returns early so the shared error toast below is skipped; the hint toast was
                // already shown.
                return
            } else if (AppUtils.containsSamePath(path, selectedImages))
                R.string.lbl_file_already_selected
            else {
                selectedImages.add(path)
                refreshImageList() // refresh + update "Image-Chooser"/"Upload" button availability
                return
            }
        }
        // Reached for a missing path, a large file, or a duplicate, each with its own message.
        ToastHelper.showCenterToastShort(this, getString(errRes))
    }

    /**
     * refresh selected-images list and,
     * show- empty or non-empty data state
     */
    private fun refreshImageList() {
        // Visibility is updated first. A new adapter and layout manager are attached on each
        // non-empty refresh; when the list is empty, the old adapter stays in place.
        updateEmptyState();
        if (selectedImages.isNotEmpty()) {
            val uploadedImagePreviewBinding =
                binding?.imagePreview
            uploadedImagePreviewBinding?.rvUploadedImagePreview?.adapter =
                ImagePreviewAdapter(this,
                    selectedImages,
                    object : ImagePreviewAdapter.ImageActionListener {
                        override fun onImageRemoved(imagePath: String) {
                            showDeleteConfirmation(imagePath)
                        }
                    })

            uploadedImagePreviewBinding?.rvUploadedImagePreview?.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        }
    }

    private fun showDeleteConfirmation(imagePath: String) {
        DialogHelper.showTwoButtonDialog(
            this,
            resources.getString(R.string.extra_sure_delete_ad),
            resources.getString(R.string.lbl_yes),
            resources.getString(R.string.lbl_no),
            object : DialogHelper.DialogCallback {
                override fun onConfirm() {
                    if (selectedImages.size > 0) {
                        // The index is read before removal so the adapter is told which position
                        // was dropped along with the updated list. If the path is absent, indexOf
                        // gives -1 and nothing is removed.
                        val position = selectedImages.indexOf(imagePath)
                        selectedImages.remove(imagePath)
                        val uploadedImagePreviewBinding =
                            binding?.imagePreview
                        val adapter =
                            uploadedImagePreviewBinding?.rvUploadedImagePreview?.adapter as ImagePreviewAdapter?
                        adapter?.replaceImagePaths(position, selectedImages)
                        // The path is deleted under the same item-or-order key it was loaded with.
                        if (AppUtils.hasValue(productId))
                            ReturnImageStore.instance.deleteLocalImageByItem(
                                this@UploadReturnImageActivity,
                                imagePath,
                                productId
                            )
                        else ReturnImageStore.instance.deleteLocalImageByOrder(
                            this@UploadReturnImageActivity,
                            imagePath,
                            orderId
                        )
                    }
                    // Runs even if the list was already empty, so the empty state still shows.
                    updateEmptyState()
                }

                override fun onCancel() {}
            },
            true
        )
    }

    /**
     * switches the views between the empty and the non-empty selected-images state.
     */
    private fun updateEmptyState() {
        if (selectedImages.isEmpty()) {
            binding?.imagePreview?.let {
                it.tvAttachedFiles.visibility = View.GONE;
            }
            binding?.imageText?.visibility = View.VISIBLE
            binding?.prescriptionGuidelinesButton?.visibility = View.VISIBLE
        } else {
            // The chooser is hidden only when exactly four images are selected; any other
            // non-empty count keeps it visible. The empty branch above leaves this layout and the
            // preview list unchanged.
            binding?.imageChooserLayout?.visibility =
                if (selectedImages.size == 4) View.GONE else View.VISIBLE
            binding?.imagePreview?.let {
                it.tvAttachedFiles.visibility = View.VISIBLE
                it.rvUploadedImagePreview.visibility = View.VISIBLE;
            }
            binding?.prescriptionGuidelinesButton?.visibility = View.INVISIBLE
            binding?.imageText?.visibility = View.GONE
        }
    }

    override fun setSelectedKey(resData: String) {
        // Responses arriving while the activity is finishing are ignored.
        if (isFinishing) return
        mainHandler.post { this.onApiResponse(resData) }
    }

    /**
     * Expects data.uploaded_files as an array of objects and keeps each entry's uploaded_file
     * value. For example, two entries give two paths. A missing data object becomes an empty
     * object, so no array is found and the list stays empty.
     */
    private fun onApiResponse(resData: String) {
        val imagePaths = ArrayList<String>()
        try {
            val jsonResponse = JSONObject(resData)
            val jsonData: JSONObject? = jsonResponse.optJSONObject("data") ?: JSONObject()
            val imagePathsArray: JSONArray? = jsonData?.optJSONArray(
                "uploaded_files"
            )
            LogUtil.logFailure("uploaded_files >>$imagePathsArray")
            if (imagePathsArray != null) {
                for (index in 0 until imagePathsArray.length()) {
                    // A non-object element gives null here and throws. The catch below logs it,
                    // and finishWithResult still runs with the paths collected before the error.
                    val localPath = imagePathsArray.optJSONObject(index).optString("path")
                    val uploadedFile =
                        imagePathsArray.optJSONObject(index).optString("uploaded_file")
                    LogUtil.logError("uploaded_file $localPath$uploadedFile")
                    imagePaths.add(uploadedFile)
                }
            }

            if (imagePaths.isNotEmpty()) {
                if (AppUtils.hasValue(productId)) {
                    val returnImageStore = ReturnImageStore.instance
                    // Clearing first makes the new upload list replace the stored one rather than
                    // add to it.
                    returnImageStore.clearImagesByItem(this, productId)
                    returnImageStore.storeImagesByItem(
                        this,
                        productId,
                        "",
                        imagePaths.toTypedArray()
                    )
                } else {
                    val returnImageStore = ReturnImageStore.instance
                    returnImageStore.clearImagesByOrder(this, orderId)
                    returnImageStore.storeImagesByOrder(
                        this,
                        orderId,
                        "",
                        imagePaths.toTypedArray()
                    )
                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // Runs whether parsing succeeded or not, so the screen always closes after a response.
        finishWithResult(imagePaths)
    }

    private fun finishWithResult(imagePaths: List<String>) {
        // Local picks are saved only when the upload returned paths. Back navigation passes an
        // empty list, so nothing is saved then, yet the result is still RESULT_OK.
        if (imagePaths.isNotEmpty()) {
            if (AppUtils.hasValue(productId)) ReturnImageStore.instance.storeLocalImagesByItem(
                this,
                productId,
                "",
                selectedImages.toTypedArray()
            )
            else ReturnImageStore.instance.storeLocalImagesByOrder(
                this,
                orderId,
                "",
                selectedImages.toTypedArray()
            )
        }
        val dataIntent = Intent()
        // The caller receives the same id that keyed the store: productId if it has a value,
        // otherwise orderId.
        dataIntent.putExtra("ID", if (AppUtils.hasValue(productId)) productId else orderId)
        setResult(Activity.RESULT_OK, dataIntent)

        finish()
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(this) == true;
    }

    override fun showLoading() {
        isUploading = true;
        // Blocks all touches on the window until onUploadFinished clears the flag.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
        binding?.progressBar?.visibility = View.VISIBLE;
    }

    override fun hideLoading() {
        // When finishing, this returns before isUploading is reset and before the touch block is
        // lifted.
        if (isFinishing) return
        this.isUploading = false
        mainHandler.post(this::onUploadFinished)
    }

    private fun onUploadFinished() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.progressBar?.visibility = View.GONE;
    }

    override fun onBackPressed() {
        // Refused while an upload is in progress, so the screen cannot close mid-request.
        if (isUploading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        finishWithResult(
            emptyList()
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // onBackPressed already finishes through finishWithResult unless an upload is running; the
        // super call then handles up navigation as well.
        return super.onSupportNavigateUp()
    }

    override fun showMessage(resId: Int) {
        showError(getString(resId))

    }

    override fun showError(res: String) {
        ToastHelper.showCenterToastLong(this, res)
    }

    /**
     * Returns the live list that the preview adapter also uses, not a snapshot.
     */
    override fun getSelectedValues(): List<String> {
        return selectedImages
    }

    /**
     * The invoice id is what the uploader receives through getSelectedKey.
     */
    override fun getSelectedKey(): String {
        return invoiceId
    }

    /**
     * These overrides chain into the two loading methods, so every progress variant shares the
     * same touch block and flag.
     */
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showProgressDialog() = showProgress()

    override fun hideProgressDialog() = hideProgress()

    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)

    override fun showToast(messageResId: Int) = showMessage(messageResId)

    override fun isNetworkConnected(): Boolean = isNetworkAvailable()

    /**
     * getCustomerId and getUserId both return the same AppConstants user id.
     */
    override fun getCustomerId(): String = AppConstants.getUserId(this)

    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(this)

    override fun getUserId(): String = AppConstants.getUserId(this)
}
