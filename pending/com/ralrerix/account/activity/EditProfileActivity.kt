package com.ralrerix.account.activity

import adapters2.UploadedFileAdapter
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountApi
import app.binding.EditProfileV2Binding
import app.config.ApiUrls
import app.config.ServiceInteractionListener
import app.config.ServiceRequestHandler
import app.feedback.ToastHelper
import app.response.ResponseParser
import app.state.BusinessProfile
import config.ConfigStore
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import app.util.PermissionHelper
import app.view.CartView
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import org.json.JSONArray
import org.json.JSONException

class EditProfileActivity : BaseActivity(), CartView {

    private var binding: EditProfileV2Binding? = null
    private lateinit var editProfilePresenter: AccountApi
    private var profile: BusinessProfile? = null
    private var cachedProfile: BusinessProfile? = null
    private var loading = false
    private var isCheckPinVerified = true
    private var lastDocumentName: String? = null

    private var email: String? = null
    private var imageType = 0
    private var cameraRequestCode = 0
    private val galleryRequestCode = 1
    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires.
     */
    private var imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result -> onImagePickerResult(this, result) }
    private val logTag = "EditProfileActivity"
    private lateinit var handler: Handler
    private var fieldListG: MutableList<String>? = null
    private var fieldListH: MutableList<String>? = null
    private var cityOptions: MutableList<String>? = null

    private var homeopathicImages:  MutableList<String> = arrayListOf()
    private var bankOptions:  MutableList<String> = arrayListOf()

    private var dlImages: MutableList<String>? = null
    private var dlNewImages: MutableList<String>? = null
    private var certificateImages: MutableList<String>? = null
    private var homeopathicNewImages:  MutableList<String> = arrayListOf()
    private var attachmentUrls:  MutableList<String> = arrayListOf()
    private var cameraImageUri: Uri? = null

    private var pendingText = ""
    private var gstEntryNeeded = false
    private var hasTlFlag = false
    private var dlEntryNeeded = false
    private var dateCleared = false
    private var bFieldSet = false
    private var gstPrefilled = false
    private var accountId = ""

    private fun showUploadedImages(images: MutableList<String>?) {
        if (!images.isNullOrEmpty()) {
            // Shown TL images are kept in cityOptions, which validateAndSubmit adds to TL_file. An
            // empty or null list hides the section and leaves cityOptions as it was.
            cityOptions = images
            binding?.rvUploadedTLImages!!.adapter = UploadedFileAdapter(this, images, object :
                UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The tap URL is the configured CDN base, a slash, then the stored name. For
                    // example, base "x" and name "a.jpg" give "x/a.jpg".
                    val url = ConfigStore.getValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + images[position]
                    openDocumentUrl(url)
                }
            })
            binding?.rvUploadedTLImages!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Both dimensions wrap content, so the list sizes to its items.
            binding?.rvUploadedTLImages!!.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            binding?.rvUploadedTLImages!!.isNestedScrollingEnabled = false
            binding?.llUploadedTL!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedTL!!.visibility = View.GONE
        }
    }

    /**
     * Options are matched by their label text, not by index. If permission is not granted,
     * choosing an option only closes the dialog.
     */
    private fun showImageSourceDialog() {
        val options = arrayOf<CharSequence>(
            getString(R.string.from_camera),
            getString(R.string.from_gallery)
        )
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.lbl_upload_docs))
        builder.setItems(options) { _: DialogInterface?, which: Int ->
            val permissionGranted = PermissionHelper.isPermissionGranted(this)
            if (getString(R.string.from_camera) == options[which]) {
                if (permissionGranted) {
                    launchCamera()
                }
            } else if (getString(R.string.from_gallery) == options[which] && permissionGranted) {
                openGallery()
            }
        }
        builder.show()
    }

    // Uploads the picked image and adds it to the list of the current image type
    private fun uploadImage(filePath: String) {
        try {
            // Progress is shown before the request. Both callbacks reload the profile.
            postShowProgress(false)
            val list: MutableList<String> = ArrayList()
            list.add(filePath)
            // Only one file is uploaded per call, under the "file_selected" tag.
            val requestManager = ServiceRequestHandler(object :
                ServiceInteractionListener {
                override fun onSuccess(tag: String, response: String) {
                    LogUtil.logError("response $response")
                    reloadProfile()
                    // The profile is reloaded before the returned name is parsed and stored.
                    val uploadedImage = ResponseParser.parseUploadedFile(response)
                    LogUtil.logFailure("uploadedImage>>$uploadedImage")
                    try {
                        // The list update is posted to handler rather than run in the callback. If
                        // handler is not yet initialised, post throws and the catch below swallows
                        // it, so the image is not recorded.
                        handler.post { saveUploadedImage(this@EditProfileActivity, uploadedImage) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // On failure no list changes. Only the profile is reloaded.
                override fun onError(tag: String, error: String) {
                    reloadProfile()
                }

                // imageType is read when the upload response arrives, not when it starts, so
                // changing it before the response files the image under the new type. Each type
                // feeds one request key: 0 is DL_file, 1 is GST_file, 2 is TL_file, 3 is
                // Homeopathic_file and 4 is FSSAI_file. Any other value drops the uploaded name.
                fun saveUploadedImage(activity: EditProfileActivity, uploadedImage: String) {
                    LogUtil.logFailure("IMAGE_TYPE->" + activity.imageType)
                    when (activity.imageType) {
                        0 -> {
                            // fieldListH, fieldListG and dlNewImages must be non-null here. This
                            // runs inside the posted runnable, outside the try around
                            // handler.post.
                            activity.fieldListH!!.add(uploadedImage)
                            LogUtil.logFailure("DLimageList-> " + activity.fieldListH)
                            activity.applyPhotoList(activity.fieldListH)
                        }

                        1 -> {
                            activity.fieldListG!!.add(uploadedImage)
                            LogUtil.logFailure("gstImageList-> " + activity.fieldListG)
                            activity.applyAddressList(activity.fieldListG)
                        }

                        2 -> {
                            activity.dlNewImages!!.add(uploadedImage)
                            LogUtil.logFailure("tlImageList-> " + activity.dlNewImages)
                            activity.applyDobList(activity.dlNewImages)
                        }

                        3 -> {
                            activity.homeopathicImages.add(uploadedImage)
                            LogUtil.logFailure("hdlImageList-> " + activity.homeopathicImages)
                            activity.applySignatureList(activity.homeopathicImages)
                        }

                        4 -> {
                            activity.bankOptions.add(uploadedImage)
                            LogUtil.logFailure("ftlImageList-> " + activity.bankOptions)
                            activity.applyIdList(activity.bankOptions)
                        }

                        else -> {}
                    }
                }
            })
            val apiUrls = ApiUrls
            requestManager.uploadFiles(
                "file_selected",
                apiUrls.bulkUploadUrl,
                apiUrls.refFilesParam,
                list
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun validateAndSubmit() {
        LogUtil.logError("validateAndSubmit")
        // Nothing is sent unless the PIN is verified and the form passes validation.
        if (!isCheckPinVerified || !isFormValid()) return
        LogUtil.logError("Api call")
        // number of changed fields
        var bool = 0
        val map = HashMap<String, Any>()
        map.putAll(AppConstants.buildRequestParams(this))
        map["Group"] = "garsalor_front"
        map["SubGroup"] = "myaccount"
        map["Section"] = "update_requestV2"
        map["UserId"] = this.accountId

        // Text fields are sent only when non-empty and different from the loaded profile. profile
        // must already be loaded, or this throws.
        if (AppUtils.hasValue(trimmedG) && (profile!!.getFullName() != trimmedG)) {
            map["FullName_rq"] = this.trimmedG
            bool++
        }

        // Mobile and email are sent whenever they are non-empty, without comparing to the profile,
        // so either one alone makes the count non-zero.
        if (AppUtils.hasValue(this.mobileNumber)) {
            map["MobileNo_rq"] = this.mobileNumber
            bool++
        }

        if (AppUtils.hasValue(this.email2)) {
            map["EmailId_rq"] = this.email2
            bool++
        }

        if (AppUtils.hasValue(this.trimmedF) && (profile!!.getAddress() != trimmedF)) {
            map["Addline_rq"] = this.trimmedF
            bool++
        }
        if (AppUtils.hasValue(this.trimmedO) && (profile!!.getLandmark() != trimmedO)) {
            map["Landmark_rq"] = this.trimmedO
            bool++
        }
        if (AppUtils.hasValue(this.trimmedH) && (profile!!.getCity() != trimmedH)) {
            map["City_rq"] = this.trimmedH
            bool++
        }
        if (AppUtils.hasValue(this.trimmedQ) && (profile!!.getPinCode() != trimmedQ)) {
            map["PinCode_rq"] = this.trimmedQ
            bool++
        }
        if (AppUtils.hasValue(this.trimmedP) && (profile!!.getPersonInCharge() != trimmedP)) {
            map["PersonInCharge_rq"] = this.trimmedP
            bool++
        }
        if (AppUtils.hasValue(this.trimmedI) && (profile!!.getContactNo() != trimmedI)) {
            map["ContactNo_rq"] = this.trimmedI
            bool++
        }
        if (AppUtils.hasValue(this.trimmedInputText) && (profile!!.getGstNo() != trimmedInputText)) {
            map["GSTNo_rq"] = this.trimmedInputText
            bool++
        }
        LogUtil.logError("test ${profile!!.getGstIssueDate()} -- ${AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getGstIssueDate()))} - $trimmedMText")
        // The stored date goes through toDisplayDate and then toUsDate, so both sides are compared
        // in the same format.
        if (AppUtils.hasValue(this.trimmedMText) && (AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getGstIssueDate())) != trimmedMText)) {
            map["GSTIssueDate_rq"] = this.trimmedMText
            bool++
        }
        val mergedImages = mutableListOf<String>()
        // Files are sent whenever any exist, old or new, so an existing file list always counts as
        // a change. GST_file lists fieldListG before certificateImages.
        if (!fieldListG.isNullOrEmpty()) {
            mergedImages.addAll(fieldListG!!)
        }
        certificateImages?.let { if (it.isNotEmpty()) mergedImages.addAll(it) }
        if (mergedImages.isNotEmpty()) {
            try {
                // List.toString gives "[a.jpg, b.jpg]" and JSONArray reads the unquoted items as
                // strings, so the value sent is ["a.jpg","b.jpg"]. On JSONException the key is
                // left out and not counted.
                map["GST_file"] = JSONArray(mergedImages.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (AppUtils.hasValue(this.inputText) && (profile!!.getTlNo() != inputText)) {
            map["TLNo_rq"] = this.inputText
            bool++
        }
        if (AppUtils.hasValue(this.expiryDate) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getTlIssueDate())) != expiryDate) {
            map["TLIssueDate_rq"] = this.expiryDate
            bool++
        }
        if (AppUtils.hasValue(this.issueDate) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getTlExpDate())) != issueDate) {
            map["TLExpDate_rq"] = this.issueDate
            bool++
        }
        val tlFiles: MutableList<String> = arrayListOf()

        // TL_file lists newly uploaded names first, then those shown from the profile.
        if (!this.dlNewImages.isNullOrEmpty()) {
            tlFiles.addAll(this.dlNewImages!!)
        }

        if (!this.cityOptions.isNullOrEmpty()) {
            tlFiles.addAll(this.cityOptions!!)
        }
        if (tlFiles.isNotEmpty()) {
            try {
                map["TL_file"] = JSONArray(tlFiles.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (AppUtils.hasValue(this.trimmedEditText) && (profile!!.getDlNo() != trimmedEditText)) {
            map["DLNo_rq"] = this.trimmedEditText
            bool++
        }
        if (AppUtils.hasValue(this.trimmedTextJ) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getDlIssueDate())) != trimmedTextJ) {
            map["DLIssueDate_rq"] = this.trimmedTextJ
            bool++
        }
        if (AppUtils.hasValue(this.trimmedTextK) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getDlExpDate())) != trimmedTextK) {
            map["DLExpDate_rq"] = this.trimmedTextK
            bool++
        }
        val dlFiles: MutableList<String> = arrayListOf()

        // DL_file lists fieldListH before dlImages.
        if (!fieldListH.isNullOrEmpty()) {
            dlFiles.addAll(fieldListH!!)
        }
        if (!dlImages.isNullOrEmpty()) {
            dlFiles.addAll(dlImages!!)
        }
        if (dlFiles.isNotEmpty()) {
            try {
                map["DL_file"] = JSONArray(dlFiles.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        if (AppUtils.hasValue(this.trimmedGEditText) && (profile!!.getHomeopathicDlNo() != trimmedGEditText)) {
            map["HomeopathicDLNo_rq"] = this.trimmedGEditText
            bool++
        }
        if (AppUtils.hasValue(this.trimmedFText) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getHomeopathicDlDate())) != trimmedFText) {
            map["HomeopathicDLDate_rq"] = this.trimmedFText
            bool++
        }
        if (AppUtils.hasValue(this.trimmedEText) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getHomeopathicDlExpDate())) != trimmedEText) {
            map["HomeopathicDLExpDate_rq"] = this.trimmedEText
            bool++
        }
        // Homeopathic_file lists homeopathicImages before homeopathicNewImages.
        val homeopathicFiles: MutableList<String> = arrayListOf()
        if (this.homeopathicImages.isNotEmpty()) {
            homeopathicFiles.addAll(this.homeopathicImages)
        }
        if (this.homeopathicNewImages.isNotEmpty()) {
            homeopathicFiles.addAll(this.homeopathicNewImages)
        }
        if (homeopathicFiles.isNotEmpty()) {
            try {
                map["Homeopathic_file"] = JSONArray(homeopathicFiles.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // FSSAI
        if (AppUtils.hasValue(this.trimmedEditText2) && (profile!!.getFssaiLicenceNo() != trimmedEditText2)) {
            map["FSSAILicenceNo_rq"] = this.trimmedEditText2
            bool++
        }
        if (AppUtils.hasValue(this.trimmedPrimaryText) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getFssaiDate())) != trimmedPrimaryText) {
            map["FSSAIDate_rq"] = this.trimmedPrimaryText
            bool++
        }
        if (AppUtils.hasValue(this.trimmedSecondaryText) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getFssaiExpDate())) != trimmedSecondaryText) {
            map["FSSAIExpDate_rq"] = this.trimmedSecondaryText
            bool++
        }
        // FSSAI_file lists bankOptions before attachmentUrls.
        val fssaiFiles: MutableList<String> = arrayListOf()
        if (this.bankOptions.isNotEmpty()) {
            fssaiFiles.addAll(this.bankOptions)
        }
        if (this.attachmentUrls.isNotEmpty()) {
            fssaiFiles.addAll(this.attachmentUrls)
        }
        if (fssaiFiles.isNotEmpty()) {
            try {
                map["FSSAI_file"] = JSONArray(fssaiFiles.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // UserId and CreatedBy are always present and are not counted as changes.
        map["CreatedBy"] = this.accountId
        LogUtil.logError("request $map")
        LogUtil.logError("request $bool")

        if (bool > 0) {
            // The update is not sent directly. The full map goes through the OTP request.
            this.editProfilePresenter.requestOtp(this, map)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.update_info_msg))
        }
    }

    /**
     * Handlers take the activity explicitly and set imageType before the permission check, so a
     * later upload lands in the matching list.
     */
    companion object {

        private fun onTlUploadClick(activity: EditProfileActivity, v: View?) {
            activity.apply {
                // Type 2 routes the upload to dlNewImages, which is sent as TL_file.
                imageType = 2
                checkCameraPermission()
            }
        }

        private fun onGstUploadClick(activity: EditProfileActivity, v: View?) {
            activity.apply {
                // Type 1 routes the upload to fieldListG, which is sent as GST_file.
                imageType = 1
                checkCameraPermission()
            }
        }

        /**
         * Each clear handler empties one date field, then refreshes the icons so they match the
         * now empty text.
         */
        private fun onClearFirstFieldClick(activity: EditProfileActivity, view: View?) {
            activity.binding?.licenseSection?.htlDateText?.setText("")
            activity.updateIconVisibility()
        }

        private fun onClearSecondFieldClick(activity: EditProfileActivity, view: View?) {
            activity.binding?.licenseSection?.hdlExpDateText?.setText("")
            activity.updateIconVisibility()
        }

        private fun onClearThirdFieldClick(activity: EditProfileActivity, view: View?) {
            activity.binding?.licenseSection?.ftlDateText?.setText("")
            activity.updateIconVisibility()
        }

        private fun onClearFourthFieldClick(activity: EditProfileActivity, view: View?) {
            activity.binding?.licenseSection?.ftlExpDateText?.setText("")
            activity.updateIconVisibility()
        }
    }
}
