/*
 * Lets a user pick up to several JPEG/PNG images or one PDF, preview them, and submit them along
 * with a typed comment through a DocumentUploadPresenter. A camera capture or file-chooser result
 * is copied into a cache path and then validated in handleSelectedFile. The chosen paths are kept
 * as one JSON array string through AmountLimitHelper, so every read goes through
 * loadSelectedImages and every change rewrites the whole array before the preview is refreshed.
 * The presenter reports back through the NotificationView overrides, and most of them post their
 * view work to the main-thread handler. hideNotificationLoading and showNotificationLoading
 * bracket an upload by blocking touch and back presses, and the saved selection is cleared on back
 * and when showNotificationMessage finishes the screen.
 */
package com.ralrerix.account.activity

import app.account.DocumentUploadApi
import app.account.DocumentUploadPresenter
import adapters2.DocumentAdapter
import adapters2.UploadingImageAdapter
import helper.AmountLimitHelper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.binding.ActivityUploadDocsBinding
import app.dialogs.DialogHelper
import app.feedback.ToastHelper
import org.json.JSONArray
import org.json.JSONException
import app.permission.PermissionCallback
import app.state.ContactDetails
import app.state.Credentials
import app.util.AppUtils
import app.util.CommonUtils
import app.util.ImageCompressor
import app.util.LogUtil
import app.util.UriCacheHelper
import app.util.UriPathResolver
import app.view.NotificationView
import java.io.IOException
import java.io.Serializable

/**
 * Acts as the presenter's view; hideNotificationLoading changes the window without posting, so it
 * has to be called on the main thread.
 */
class UploadDocumentActivity : BaseActivity(), NotificationView {

    private var binding: ActivityUploadDocsBinding? = null

    /**
     * Created and attached in onCreate after the views are set up, so it is null only before
     * onCreate finishes.
     */
    private var uploadPresenter: DocumentUploadApi? = null

    /**
     * Received in showNotificationList and handed as a Serializable extra to CommentsActivity.
     */
    private var comments: List<Credentials>? = null

    // Flag to disable back press while upload is running
    private var uploadInProgress = false


    private val logTag = "UploadDocumentActivity"

    /**
     * Built on the first preview that has paths; later previews reuse it and replace its path
     * list.
     */
    private var previewAdapter: UploadingImageAdapter? = null

    /**
     * Target of the camera's EXTRA_OUTPUT; it is saved and restored with instance state so
     * onActivityResult can still read it if the activity is recreated while the camera app runs.
     */
    private var photoUri: Uri? = null

    /**
     * The request codes only tell the two result types apart in onActivityResult.
     */
    private val PICK_FILE_REQUEST_CODE = 101
    private val CAPTURE_IMAGE_REQUEST_CODE = 100

    // Reuse single Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Parses the stored JSON array of paths into a new mutable list on each call, so callers can
     * change it freely and must save it back to persist changes. For example, ["a.jpg","b.png"]
     * gives [a.jpg, b.png], while no stored value or malformed JSON gives an empty list.
     */
    private fun loadSelectedImages(): MutableList<String> {
        val list = mutableListOf<String>()
        val prefData = AmountLimitHelper.getSelectedImagesJson(this@UploadDocumentActivity)
        LogUtil.logError("validateImageFilePath prefData $prefData")
        if (AppUtils.hasValue(prefData)) {
            try {
                val jsonArray = JSONArray(prefData)
                for (i in 0 until jsonArray.length()) {
                    list.add(jsonArray.getString(i))
                }
                LogUtil.logError("validateImageFilePath selectedImages  $list")
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return mutableListOf()
    }

    /**
     * Needs a camera app that resolves the intent, otherwise it does nothing; the grant flags let
     * that app write into the FileProvider URI.
     */
    private fun launchCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            try {
                val imageFile = UriCacheHelper.instance.createImageFile(this)
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                photoUri = FileProvider.getUriForFile(
                    this,
                    "com.ralrerix.fileprovider",
                    imageFile
                )

                if (photoUri != null) {
                    LogUtil.logError("$logTag#photoURI=> $photoUri")
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    // Started only when a URI was produced; the result arrives in onActivityResult
                    // under CAPTURE_IMAGE_REQUEST_CODE.
                    startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST_CODE)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_unable_to_cap_image))
            }
        }
    }

    private fun setupViews() {
        binding?.viewGuideLines?.setText(AppUtils.toSpannedWithHandler("<strong>Valid Image Guide</strong><li> Only upload <strong>.jpg/.jpeg/.png</strong> files</li><li> Maximum file size : <strong>5mb</strong></li><li> Upload clear image</li><li> Image uploaded is subject to verification</li>"))
        // Checks for camera hardware first and then asks for permission; the camera opens only
        // when permission is granted.
        binding?.viewChoose?.setOnClickListener {
            if (!isDeviceSupportCamera()) {
                ToastHelper.showCenterToastLong(this, getString(R.string.lbl_camera_not_supported))
                return@setOnClickListener
            }
            requestCameraPermission(object : PermissionCallback {
                override fun onPermissionResult(isGranted: Boolean) {
                    LogUtil.logError("requestCameraPermission=>isPermissionGranted $isGranted")
                    if (isGranted) {
                        launchCamera()
                    }
                }
            })
        }

        binding?.tvFile?.setOnClickListener(){
            requestExternalStoragePermission(object :
                PermissionCallback{
                override fun onPermissionResult(isGranted: Boolean) {
                    if (isGranted){
                        openFileChooser()
                    }
                }
            })
        }

        binding?.btnSubmit?.setOnClickListener(){
            // selectedImages re-reads storage on each access, so this check and the upload call
            // each parse the JSON separately.
            if (selectedImages.isNotEmpty()){
                uploadPresenter?.uploadPendingDocs(this, selectedImages)
            }else if((selectedImages == null && selectedImages.isEmpty()) || !AppUtils.hasValue(getNotificationId())) {
                ToastHelper.showBottomToast(
                    this,
                    getString(R.string.img_or_commet)
                )

            }else {
                // A comment-only submit passes an empty document list; the comment itself is
                // exposed through getNotificationId.
                val contactDetails: MutableList<ContactDetails> = arrayListOf()
                uploadPresenter?.uploadPendingDocInfo(this,contactDetails)
            }
        }

        binding?.viewComment?.text = HtmlCompat.fromHtml(getString(R.string.lbl_view_comments), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding?.viewComment?.setOnClickListener {
            val intent = Intent(
                this@UploadDocumentActivity,
                CommentsActivity::class.java
            )
            // comments stays null until showNotificationList has run.
            intent.putExtra("comments", comments as Serializable?)
            startActivity(intent)
        }
        // Restores any selection already saved through AmountLimitHelper, so earlier picks show up
        // when the screen opens.
        previewCapturedImages()
    }

    override fun showNotificationTitle(msg: String){
        mainHandler.post {
            ToastHelper.showBottomToast(this, msg)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.viewToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.lbl_upload_docs))
    }

    /**
     * Shows the horizontal strip only when saved paths exist. When the list is empty it leaves the
     * strip's visibility as it was, and any exception is logged and swallowed.
     */
    private fun previewCapturedImages() {
        try {
            val selectedImgList = loadSelectedImages()
            val isListEmpty = selectedImgList.isNotEmpty()
            if (isListEmpty) {
                LogUtil.logError("previewCapturedImage=>${selectedImgList.size}")
                binding?.hlUploadingImg?.visibility = View.VISIBLE
                binding?.viewGuideLines?.visibility = View.VISIBLE
                LogUtil.logError("preview adapter $previewAdapter")
                if (previewAdapter == null) {
                    previewAdapter = UploadingImageAdapter(
                        this,
                        selectedImgList,
                        object : UploadingImageAdapter.UploadCallback {
                            override fun onImageClick(s: String?) {
                                // The adapter is expected to pass a non-null path; a null here
                                // throws.
                                showDeleteConfirmation(s!!)
                            }
                        }
                    )
                    binding?.hlUploadingImg?.adapter = previewAdapter
                    binding?.hlUploadingImg?.layoutManager =
                        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                } else {
                    (binding?.hlUploadingImg?.adapter as UploadingImageAdapter).setImagePaths(selectedImgList)
                    (binding?.hlUploadingImg?.adapter as UploadingImageAdapter).notifyDataSetChanged()
                }
            } else {
                binding?.viewGuideLines?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On confirm, reloads the saved list, removes the first entry equal to the path, and either
     * clears storage and hides the strip or saves the rest. For example, [a.jpg, b.jpg] minus
     * a.jpg saves ["b.jpg"].
     */
    private fun showDeleteConfirmation(imagePath: String) {
        DialogHelper.showDialogAsync(this, resources.getString(R.string.extra_delte_ad),
            resources.getString(R.string.extra_sure_delete_ad), "Yes", "No", object : DialogHelper.DialogCallback {
            override fun onConfirm() {
                try {
                    val selectedImages = loadSelectedImages()
                    if (selectedImages.isNotEmpty()) {
                        selectedImages.remove(imagePath)
                        LogUtil.logFailure("selectedImages.size():${selectedImages.size}")
                        if (selectedImages.isEmpty()) {
                            AmountLimitHelper.clearSelectedImages(this@UploadDocumentActivity)
                            binding?.hlUploadingImg?.visibility = View.GONE
                            binding?.viewGuideLines?.visibility = View.VISIBLE
                        } else {
                            // Storage is cleared and then rewritten with the full remaining array,
                            // not patched in place.
                            AmountLimitHelper.clearSelectedImages(this@UploadDocumentActivity)
                            // Save as JSON array
                            val selectedImagesJSONArray = JSONArray(selectedImages)
                            LogUtil.logError("after delete selectedImages JSONArray $selectedImagesJSONArray")
                            AmountLimitHelper.saveSelectedImages(this@UploadDocumentActivity, selectedImagesJSONArray.toString())
                            (binding?.hlUploadingImg?.adapter as UploadingImageAdapter).setImagePaths(selectedImages)
                            (binding?.hlUploadingImg?.adapter as UploadingImageAdapter).notifyDataSetChanged()

                        }
                    } else {
                        LogUtil.logFailure("No Images Found:")
                    }
                } catch (e: Exception) {
                    LogUtil.logFailure("Error while images uploading.")
                    e.printStackTrace()
                }
            }

            override fun onCancel() {}
        }, false)
    }


    private fun openFileChooser() {
        val mimeTypes = arrayOf<String>(
            "image/*",
            "application/pdf"
        )
        val intent = Intent()
        // A wildcard type plus EXTRA_MIME_TYPES lets pickers that honour the extra narrow the list
        // to images and PDFs.
        intent.setType("*/*")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.setAction(Intent.ACTION_GET_CONTENT)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.lbl_select_a_file)),
            PICK_FILE_REQUEST_CODE
        )
    }

    /**
     * A chooser result is copied to cache from the returned URI. A camera result reads photoUri
     * instead, because EXTRA_OUTPUT captures return no data URI. A cancelled or failed pick shows
     * no message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.logError("onActivityResult=>resultCode $resultCode #RequestCode=> $requestCode")
        var msg: String? = null
        if (requestCode == PICK_FILE_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                LogUtil.logError("onActivityResult=>uri ${data.data}")
                val uri = data.data
                if (uri != null) {
                    val filePath = UriCacheHelper.instance.copyUriToCache(this, uri)
                    handleSelectedFile(filePath)
                } else {
                    msg = getString(R.string.lbl_unable_to_cap_image)
                }
            }
        } else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                // Uses the URI set in launchCamera, or the one restored in onCreate after
                // recreation.
                val filePath = UriCacheHelper.instance.copyUriToCache(this, photoUri)
                handleSelectedFile(filePath)
            } else if (resultCode == RESULT_CANCELED) {
                // Only the camera branch reports cancellation; msg stays null for other request
                // codes.
                msg = getString(R.string.lbl_image_capture_cancelled)
            } else {
                msg = getString(R.string.lbl_unable_to_cap_image)
            }
        }
        if (msg != null) {
            ToastHelper.showCenterToastShort(this, msg)
        }
    }

    /**
     * msg is set only for a blank path or a file that ImageCompressor reports as too large; every
     * other branch shows its own toast and returns before the final toast.
     */
    private fun handleSelectedFile(filePath: String) {
        val msg = when {
            !AppUtils.hasValue(filePath) -> R.string.lbl_invalid_file
            ImageCompressor.instance.isLargeFile(filePath) -> R.string.lbl_upload_file_size
            else -> {
                val selectedImagesList = loadSelectedImages()
                // Extensions are compared with their leading dot, so only a value such as ".pdf"
                // or ".jpg" matches.
                val fileExtension = UriPathResolver.getExtension(filePath)
                when {
                    ".pdf".equals(fileExtension, ignoreCase = true) -> {
                        // A PDF is accepted only into an empty selection. For example, with
                        // [x.jpg] saved, picking y.pdf finds ".jpg" first and shows lbl_pdf_image,
                        // while with [a.pdf] saved it shows lbl_one_pdf.
                        if (selectedImagesList.isNotEmpty()) {
                            // A PDF can only be selected alone
                            val firstExtension = UriPathResolver.getExtension(selectedImagesList.first())
                            val errorMsg = if (firstExtension.equals(fileExtension, ignoreCase = true)) R.string.lbl_one_pdf else R.string.lbl_pdf_image
                            ToastHelper.showCenterToastShort(this, getString(errorMsg))
                            previewCapturedImages()
                            return
                        }
                        // Appends, clears storage and saves the whole array, so the stored JSON
                        // always holds the full current list.
                        selectedImagesList.add(filePath)
                        AmountLimitHelper.clearSelectedImages(this)
                        val selectedImagesJSONArray = JSONArray(selectedImagesList)
                        LogUtil.logError("selected pdf JSONArray $selectedImagesJSONArray")
                        AmountLimitHelper.saveSelectedImages(this, selectedImagesJSONArray.toString())
                        previewCapturedImages()
                        return
                    }
                    // Once a PDF is saved, any further non-PDF file is rejected here before its
                    // type is checked; this branch does not refresh the preview.
                    selectedImagesList.any { ".pdf".equals(UriPathResolver.getExtension(it), ignoreCase = true) } -> {
                        ToastHelper.showCenterToastShort(this, getString(R.string.lbl_pdf_image))
                        return
                    }
                    ".jpeg".equals(fileExtension, ignoreCase = true) ||
                            ".jpg".equals(fileExtension, ignoreCase = true) ||
                            ".png".equals(fileExtension, ignoreCase = true) -> {
                        // Images are appended without a count limit or duplicate check, so picking
                        // the same cached path twice stores it twice.
                        selectedImagesList.add(filePath)
                        AmountLimitHelper.clearSelectedImages(this)
                        val selectedImagesJSONArray = JSONArray(selectedImagesList)
                        LogUtil.logError("selectedImages JSONArray $selectedImagesJSONArray")
                        AmountLimitHelper.saveSelectedImages(this, selectedImagesJSONArray.toString())
                        previewCapturedImages()
                        return
                    }
                    else -> {
                        ToastHelper.showCenterToastShort(this, getString(R.string.lbl_pres_upload_file_type_hint))
                        previewCapturedImages()
                        return
                    }
                }
            }
        }
        // Reached only from the blank-path and oversized branches of the when.
        ToastHelper.showCenterToastShort(this, getString(msg))
    }


    override fun showNotificationItems(doc: List<ContactDetails>) {
        // Updates are dropped once the activity is finishing, so no views change during teardown.
        if (isFinishing) return
        mainHandler.post { showDocList(doc) }
    }

    override fun showNotificationEmpty(msg: String) {
        LogUtil.logFailure("$logTag onDocReceivedFailed")
        mainHandler.post {
            binding?.llUploadedImg?.visibility = View.GONE
        }
    }

    /**
     * Builds a new DocumentAdapter on each call; an empty list hides the uploaded section instead
     * of showing an empty strip.
     */
    private fun showDocList(list: List<ContactDetails>) {
        if (list.isNotEmpty()) {
            val adapter = DocumentAdapter(this, list)
            binding?.hlUploadedImg?.adapter = adapter
            binding?.hlUploadedImg?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.llUploadedImg?.visibility = View.VISIBLE
        } else {
            binding?.llUploadedImg?.visibility = View.GONE
        }
    }

    /**
     * Treated as the end of the flow: it clears the saved selection, shows the message and closes
     * the screen, all on the main thread.
     */
    override fun showNotificationMessage(msg: String) {
        LogUtil.logFailure("$logTag onUploadDocCompletion")
        mainHandler.post {
            AmountLimitHelper.clearSelectedImages(this@UploadDocumentActivity)
            ToastHelper.showBottomToast(this,msg)
            finish()
        }
    }

    /**
     * Storing comments inside the posted block keeps writes to the field on the main thread, where
     * the click listener reads it.
     */
    override fun showNotificationList(comment: List<Credentials>) {
        if (isFinishing) return
        mainHandler.post {
            this@UploadDocumentActivity.comments = comment
            binding?.viewComment?.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the link to the comments, so CommentsActivity cannot be opened after a failed comment
     * fetch.
     */
    override fun showNotificationError(msg: String) {
        LogUtil.logFailure("$logTag onCommentReceivedFailed")
        mainHandler.post {
            binding?.viewComment?.visibility = View.GONE
        }
    }

    /**
     * Undoes hideNotificationLoading: the back guard is released, touch is restored and submit is shown
     * again.
     */
    override fun showNotificationLoading() {
        if (isFinishing) return
        // The back guard is released at once, while touch and the submit button come back only
        // when the posted block runs.
        uploadInProgress = false
        mainHandler.post {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding?.pbProceed?.visibility = View.GONE
            binding?.btnSubmit?.visibility = View.VISIBLE
        }
    }

    override fun showNotificationDetail(msg: String) {
        mainHandler.post {
            ToastHelper.showBottomToast(this, msg)
        }
    }

    /**
     * Sets the back guard and hides submit, so a second tap cannot start a parallel upload.
     */
    override fun hideNotificationLoading() {
        uploadInProgress = true
        // FLAG_NOT_TOUCHABLE ignores every touch on the window until showNotificationLoading clears
        // it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.pbProceed?.visibility = View.VISIBLE
        binding?.btnSubmit?.visibility = View.GONE
    }

    // Comment text with leading and trailing control characters and spaces removed
    override fun getNotificationId(): String =
        binding?.viewComments?.text.toString().trim { it <= ' ' }

    /**
     * Has no cached value: each read parses the stored JSON again and returns a new list.
     */
    val selectedImages: MutableList<String>
        get() {
            return loadSelectedImages()
        }


    /**
     * While an upload runs, back only shows a wait message. Otherwise the saved selection is
     * cleared, so the next visit starts empty.
     */
    override fun onBackPressed() {
        if (uploadInProgress) {
            ToastHelper.showCenterToastShort(
                this,
                getString(R.string.lbl_please_wait)
            )
            return
        }
        AmountLimitHelper.clearSelectedImages(this)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before setupViews so a capture started before recreation can still be read in
        // onActivityResult.
        photoUri = savedInstanceState?.getParcelable<Uri>("photoUri")
        // The binding must exist before setupToolbar and setupViews, since both set their
        // listeners and text through it.
        binding = ActivityUploadDocsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setupToolbar()
        setupViews()
        // The presenter is created after setupViews, so uploadPresenter is null until this line
        // runs.
        uploadPresenter = DocumentUploadPresenter(this)
        uploadPresenter?.attachView(this)
        // Comments and the documents already uploaded are requested only after the view is
        // attached to the presenter.
        uploadPresenter?.fetchUploadedComments(this)
        uploadPresenter?.fetchUploadedDocList(this)
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume so the keyboard pans the window over the comment field instead of
        // resizing it.
        CommonUtils.setSoftInputAdjustPan(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("photoUri", photoUri)
    }

    /**
     * Routes the toolbar's up arrow through onBackPressed, so the upload guard and the clearing of
     * the selection apply to it too.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
