/*
 * Lets a signed-in business edit its account details and licence documents, then sends the edits
 * as a change request. onCreate reads the "profileInfo" extra and the account id, then asks the
 * presenter for the current details; the presenter answers through the CartView callbacks, which
 * are posted to the main-looper handler, and a profile answer fills the form through
 * bindProfileInfo. Each attach button sets imageType, passes the camera permission check and a
 * camera-or-file dialog, and ends in onActivityResult, which copies the file to the cache, checks
 * it and uploads it; the returned file name goes into the list chosen by imageType. On submit,
 * validateInputs decides whether to go on, and validateAndSubmit puts the changed fields and every
 * non-empty document list into a map for requestOtp. A PIN of six characters is checked against
 * the server, and an "N" answer blocks submission until a later check passes.
 */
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
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import app.util.PermissionHelper
import app.view.CartView
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import org.json.JSONArray
import org.json.JSONException
import android.app.DatePickerDialog
import android.provider.MediaStore
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.content.FileProvider
import app.permission.PermissionCallback
import app.util.CommonUtils
import app.util.ImageCompressor
import app.util.UriCacheHelper
import app.util.UriPathResolver
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.RecyclerView
import adapters2.ImageNameAdapter
import app.config.DownloadManager2
import app.session.SessionManager
import app.util.AppUtils.ChangeDateFormatToMMDDYY
import android.text.InputType
import config.ConfigStore
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import connectivity.NetworkUtils
import app.account.OtpPresenter
import app.util.hasValue
import app.util.isEmptyValue
import androidx.core.widget.doAfterTextChanged

/**
 * Implements CartView so the presenter made in onCreate can report back to this screen: loading
 * state, the fetched profile, the PIN check answer, errors and the final success.
 */
class EditProfileActivity : BaseActivity(), CartView {

    /**
     * Set in onCreate right after super.onCreate. Most view access asserts it with !!, so no view
     * code may run before inflation.
     */
    private var binding: EditProfileV2Binding? = null
    /**
     * Created in onCreate as an OtpPresenter, after handler is assigned. It is lateinit, so
     * calling fetchPendingRequests, checkPinAndSubmit or validateAndSubmit before that point
     * throws.
     */
    private lateinit var editProfilePresenter: AccountApi
    /**
     * Profile from the intent's "profileInfo" extra. validateAndSubmit and validateInputs compare
     * the form against it to decide what changed, and bindProfileInfo takes the mobile and email
     * text from it.
     */
    private var profile: BusinessProfile? = null
    private var cachedProfile: BusinessProfile? = null
    private var loading = false
    /**
     * Checked first in validateAndSubmit. It starts true, so a profile can be submitted without a
     * fresh PIN check; handlePinStatus sets it false on "N" and true on "Y" or "C".
     */
    private var isCheckPinVerified = true
    private var lastDocumentName: String? = null

    private var email: String? = null
    /**
     * Names the document list the next finished upload joins, as set by the attach handlers: 0
     * from llDLAttach, 1 from the GST attach, 2 from the TL attach, 3 from hdlAttachLayout and 4
     * from ftlAttachLayout. saveUploadedImage reads it only when the upload returns, so it must
     * still hold the value chosen for that file.
     */
    private var imageType = 0
    // Request codes
    private var cameraRequestCode = 0
    private val galleryRequestCode = 1
    /**
     * Registered in a field initializer, which runs while the activity is constructed and before
     * it starts, as the Activity Result API requires. Its results go to onImagePickerResult.
     */
    private var imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result -> onImagePickerResult(this, result) }
    private val logTag = "EditProfileActivity"
    private lateinit var handler: Handler
    /**
     * GST files uploaded on this screen (imageType 1). onCreate creates it empty, and
     * validateAndSubmit sends it in GST_file together with the GST documents already on file.
     */
    private var fieldListG: MutableList<String>? = null
    /**
     * Files uploaded with imageType 0. They are shown through setupRemovableRecyclerView and sent
     * in DL_file.
     */
    private var fieldListH: MutableList<String>? = null
    /**
     * Filled by showUploadedImages with the TL documents already on the profile. It feeds TL_file
     * and the TL document check in validateInputs.
     */
    private var cityOptions: MutableList<String>? = null

    /**
     * homeopathicImages collects uploads with imageType 3 and bankOptions those with imageType 4.
     * Both start empty, and their remove listeners edit them in place.
     */
    private var homeopathicImages:  MutableList<String> = arrayListOf()
    private var bankOptions:  MutableList<String> = arrayListOf()

    /**
     * dlImages is a copy of the DL documents on file, made by showImageGallery; dlNewImages
     * collects uploads with imageType 2; certificateImages is a copy of the GST documents on file,
     * made by showThumbnails.
     */
    private var dlImages: MutableList<String>? = null
    private var dlNewImages: MutableList<String>? = null
    private var certificateImages: MutableList<String>? = null
    /**
     * homeopathicNewImages and attachmentUrls hold the homeopathic and FSSAI documents on file.
     * showPhotos and showAttachments store the given list object itself through a cast, not a
     * copy.
     */
    private var homeopathicNewImages:  MutableList<String> = arrayListOf()
    private var attachmentUrls:  MutableList<String> = arrayListOf()
    /**
     * Content URI handed to the camera app as EXTRA_OUTPUT; the camera result is copied from it.
     * onSaveInstanceState saves it and onCreate restores it, so a recreated activity can still
     * find the photo.
     */
    private var cameraImageUri: Uri? = null

    private var pendingText = ""
    /**
     * gstEntryNeeded, hasTlFlag, dlEntryNeeded and dateCleared each make the next date tap of
     * their section also clear linked fields. Each is set back to false once it has done so.
     */
    private var gstEntryNeeded = false
    // When set, the next date change also clears the linked number and date fields
    private var hasTlFlag = false
    private var dlEntryNeeded = false
    private var dateCleared = false
    private var bFieldSet = false
    private var gstPrefilled = false
    /**
     * Account id from SessionManager, sent as UserId and CreatedBy. onCreate closes the screen
     * when it is empty.
     */
    private var accountId = ""

    /**
     * Shows the TL documents on file in a horizontal strip and keeps the list in cityOptions.
     * Tapping an item downloads the CDN base URL from config, joined with "/" and the stored name.
     * A null or empty list only hides llUploadedTL and leaves cityOptions as it was.
     */
    private fun showUploadedImages(images: MutableList<String>?) {
        if (!images.isNullOrEmpty()) {
            cityOptions = images
            binding?.rvUploadedTLImages!!.adapter = UploadedFileAdapter(this, images, object :
                UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val url = ConfigStore.getValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + images[position]
                    downloadDocument(url)
                }
            })
            binding?.rvUploadedTLImages!!.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // WRAP_CONTENT on both axes lets the strip take only the room its items need, and
            // turning nested scrolling off keeps the strip from taking part in nested scrolling.
            binding?.rvUploadedTLImages!!.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            binding?.rvUploadedTLImages!!.isNestedScrollingEnabled = false
            binding?.llUploadedTL!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedTL!!.visibility = View.GONE
        }
    }

    /**
     * Offers the camera or a file picker. The chosen row is matched by comparing its label with
     * the string resources, and PermissionHelper is asked again at the moment of choice; if it
     * reports false, the tap does nothing and the item dialog simply closes.
     */
    private fun showImageSourceDialog() {
        val options = arrayOf<CharSequence>(
            getString(R.string.from_camera),
            getString(R.string.from_gallery)
        )
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.lbl_upload_docs))
        builder.setItems(options) { _: DialogInterface?, which: Int ->
            val permissionGranted = PermissionHelper.instance.checkAndRequestPermissions(this)
            if (getString(R.string.from_camera) == options[which]) {
                if (permissionGranted) {
                    launchCamera()
                }
            } else if (getString(R.string.from_gallery) == options[which] && permissionGranted) {
                openFilePicker()
            }
        }
        builder.show()
    }

    // Uploads the picked image and adds it to the list of the current image type
    private fun uploadImage(filePath: String) {
        try {
            postShowProgress(false)
            // The upload call takes a list, so the single path is wrapped and each request carries
            // one file.
            val list: MutableList<String> = ArrayList()
            list.add(filePath)
            val requestManager = ServiceRequestHandler(object :
                ServiceInteractionListener {
                // Both outcomes call fetchPendingRequests to ask for the business details again.
                // The file name parsed from the response is added through the main-looper handler,
                // so the list and adapter changes run on the UI thread whichever thread delivers
                // the callback.
                override fun onSuccess(tag: String, response: String) {
                    LogUtil.logError("response $response")
                    fetchPendingRequests()
                    val uploadedImage = ResponseParser.parseUploadedFile(response)
                    LogUtil.logFailure("uploadedImage>>$uploadedImage")
                    try {
                        handler.post { saveUploadedImage(this@EditProfileActivity, uploadedImage) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(tag: String, error: String) {
                    fetchPendingRequests()
                }

                // Routes the uploaded name to one list by the activity's current imageType and
                // redraws that list's strip; an unknown type drops the name. The !! on fieldListH,
                // fieldListG and dlNewImages relies on onCreate having created them.
                fun saveUploadedImage(activity: EditProfileActivity, uploadedImage: String) {
                    LogUtil.logFailure("IMAGE_TYPE->" + activity.imageType)
                    when (activity.imageType) {
                        0 -> {
                            activity.fieldListH!!.add(uploadedImage)
                            LogUtil.logFailure("DLimageList-> " + activity.fieldListH)
                            activity.setupRemovableRecyclerView(activity.fieldListH)
                        }

                        1 -> {
                            activity.fieldListG!!.add(uploadedImage)
                            LogUtil.logFailure("gstImageList-> " + activity.fieldListG)
                            activity.setupGstImageList(activity.fieldListG)
                        }

                        2 -> {
                            activity.dlNewImages!!.add(uploadedImage)
                            LogUtil.logFailure("tlImageList-> " + activity.dlNewImages)
                            activity.onDobShowRemovableImages(activity.dlNewImages)
                        }

                        3 -> {
                            activity.homeopathicImages.add(uploadedImage)
                            LogUtil.logFailure("hdlImageList-> " + activity.homeopathicImages)
                            activity.setupHdlImageList(activity.homeopathicImages)
                        }

                        4 -> {
                            activity.bankOptions.add(uploadedImage)
                            LogUtil.logFailure("ftlImageList-> " + activity.bankOptions)
                            activity.setupFtlImageList(activity.bankOptions)
                        }

                        else -> {}
                    }
                }
            })
            val apiUrls = ApiUrls.INSTANCE
            // Sends the file under the tag "file_selected" to the bulk upload URL, using the file
            // parameter name from ApiUrls. The listener above receives the answer.
            requestManager.uploadFiles(
                "file_selected",
                apiUrls.bulkUploadUrl,
                apiUrls.refFilesParam,
                list
            )
        } catch (e: Exception) {
            // Any exception while building or starting the request is only printed; the user sees
            // no message.
            e.printStackTrace()
        }
    }

    /**
     * Builds the update request. A text field is added only when it is filled and differs from the
     * profile value, and a date only when its converted form differs. The requested mobile and
     * email, and every non-empty document list, are added whenever present. bool counts the added
     * entries. Example: if only the city is edited, with no document lists and no requested
     * contact change, the map gets City_rq alone, bool is 1, and an OTP is requested.
     */
    private fun validateAndSubmit() {
        LogUtil.logError("validateAndSubmit")
        // A failed PIN check or any failing validation stops here, before a map is built.
        if (!isCheckPinVerified || !validateInputs()) return
        LogUtil.logError("Api call")
        // number of changed fields
        var bool = 0
        val map = HashMap<String, String>()
        // The common request parameters go in first, so the fixed keys set after them replace any
        // entry with the same name.
        map.putAll(AppConstants.buildRequestParams(this))
        map["Group"] = "garsalor_front"
        map["SubGroup"] = "myaccount"
        map["Section"] = "update_requestV2"
        map["UserId"] = this.accountId

        if (AppUtils.hasValue(businessName) && (profile!!.getFullName() != businessName)) {
            map["FullName_rq"] = businessName
            bool++
        }

        // Mobile and email are not compared with the profile. They hold only the values returned
        // by the change screens, and their getters give "" when nothing was requested.
        if (AppUtils.hasValue(getMobileNumber())) {
            map["MobileNo_rq"] = getMobileNumber()
            bool++
        }

        if (AppUtils.hasValue(getEmail())) {
            map["EmailId_rq"] = getEmail()
            bool++
        }

        if (AppUtils.hasValue(address) && (profile!!.getAddress() != address)) {
            map["Addline_rq"] = address
            bool++
        }
        if (AppUtils.hasValue(landmark) && (profile!!.getLandmark() != landmark)) {
            map["Landmark_rq"] = landmark
            bool++
        }
        if (AppUtils.hasValue(city) && (profile!!.getCity() != city)) {
            map["City_rq"] = city
            bool++
        }
        if (AppUtils.hasValue(pinCode) && (profile!!.getPostalCode() != pinCode)) {
            map["PinCode_rq"] = pinCode
            bool++
        }
        if (AppUtils.hasValue(personInCharge) && (profile!!.getPersonInCharge() != personInCharge)) {
            map["PersonInCharge_rq"] = personInCharge
            bool++
        }
        if (AppUtils.hasValue(contactNumber) && (profile!!.getContactNo() != contactNumber)) {
            map["ContactNo_rq"] = contactNumber
            bool++
        }
        if (AppUtils.hasValue(getTrimmedGstNo()) && (profile!!.getGstNumber() != getTrimmedGstNo())) {
            map["GSTNo_rq"] = getTrimmedGstNo()
            bool++
        }
        LogUtil.logError("test ${profile!!.getGstDate()} -- ${AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getGstDate()))} - ${getTrimmedGstDate()}")
        // The profile date goes through toDisplayDate, the form bindProfileInfo shows, and then
        // toUsDate, so it can be compared with the converted text of the field. Only a difference
        // is sent.
        if (AppUtils.hasValue(getTrimmedGstDate()) && (AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getGstDate())) != getTrimmedGstDate())) {
            map["GSTIssueDate_rq"] = getTrimmedGstDate()
            bool++
        }
        // GST_file carries the new uploads first and then the GST documents already on file, as
        // one JSON array.
        val mergedImages = mutableListOf<String>()
        if (!fieldListG.isNullOrEmpty()) {
            mergedImages.addAll(fieldListG!!)
        }
        certificateImages?.let { if (it.isNotEmpty()) mergedImages.addAll(it) }
        if (mergedImages.isNotEmpty()) {
            try {
                // The list's toString gives "[a.pdf, b.png]"; org.json reads the unquoted items as
                // strings and writes back ["a.pdf","b.png"]. If parsing throws, the key is left
                // out and not counted.
                map["GST_file"] = JSONArray(mergedImages.toString()).toString() // JSON
                bool++
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // getInputText reads etTLNo. getExpiryDate reads etTLDate and is sent as TLIssueDate_rq,
        // compared with the profile's TL date; getIssueDate reads etTLExpDate and is sent as
        // TLExpDate_rq, compared with the profile's TL expiry date.
        if (AppUtils.hasValue(getInputText()) && (profile!!.getTradeLicenseNo() != getInputText())) {
            map["TLNo_rq"] = getInputText()
            bool++
        }
        if (AppUtils.hasValue(getExpiryDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getTlDate())) != getExpiryDate()) {
            map["TLIssueDate_rq"] = getExpiryDate()
            bool++
        }
        if (AppUtils.hasValue(getIssueDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getTlExpDate())) != getIssueDate()) {
            map["TLExpDate_rq"] = getIssueDate()
            bool++
        }
        // TL_file joins dlNewImages, the uploads made through the TL attach, with cityOptions, the
        // TL documents on file.
        val tlFiles: MutableList<String> = arrayListOf()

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
        if (AppUtils.hasValue(getTrimmedEditText()) && (profile!!.getDrugLicenseNo() != getTrimmedEditText())) {
            map["DLNo_rq"] = getTrimmedEditText()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedDlDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getDlDate())) != getTrimmedDlDate()) {
            map["DLIssueDate_rq"] = getTrimmedDlDate()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedDlExpDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getDlExpDate())) != getTrimmedDlExpDate()) {
            map["DLExpDate_rq"] = getTrimmedDlExpDate()
            bool++
        }
        // DL_file joins fieldListH, the uploads made through llDLAttach, with dlImages, the DL
        // documents on file.
        val dlFiles: MutableList<String> = arrayListOf()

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

        if (AppUtils.hasValue(getTrimmedHtlNo()) && (profile!!.getHomeopathicDlNo() != getTrimmedHtlNo())) {
            map["HomeopathicDLNo_rq"] = getTrimmedHtlNo()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedHtlDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getHomeopathicDlDate())) != getTrimmedHtlDate()) {
            map["HomeopathicDLDate_rq"] = getTrimmedHtlDate()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedHdlExpDate()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getHomeopathicDlExpDate())) != getTrimmedHdlExpDate()) {
            map["HomeopathicDLExpDate_rq"] = getTrimmedHdlExpDate()
            bool++
        }
        // Homeopathic_file joins homeopathicImages, the new uploads, with homeopathicNewImages,
        // the documents on file.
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
        if (AppUtils.hasValue(getTrimmedEditText2()) && (profile!!.getFssaiLicenceNo() != getTrimmedEditText2())) {
            map["FSSAILicenceNo_rq"] = getTrimmedEditText2()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedPrimaryText()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getFssaiDate())) != getTrimmedPrimaryText()) {
            map["FSSAIDate_rq"] = getTrimmedPrimaryText()
            bool++
        }
        if (AppUtils.hasValue(getTrimmedSecondaryText()) && AppUtils.toUsDate(AppUtils.toDisplayDate(profile!!.getFssaiExpDate())) != getTrimmedSecondaryText()) {
            map["FSSAIExpDate_rq"] = getTrimmedSecondaryText()
            bool++
        }
        // FSSAI_file joins bankOptions, the new uploads, with attachmentUrls, the documents on
        // file.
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

        // CreatedBy repeats the account id and does not add to bool.
        map["CreatedBy"] = this.accountId
        LogUtil.logError("request $map")
        LogUtil.logError("request $bool")

        // A count of zero means no field differed and no list had entries, so no request is made
        // and a toast explains it.
        if (bool > 0) {
            this.editProfilePresenter.requestOtp(this, map)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.update_info_msg))
        }
    }

    /**
     * These handlers take the activity as a parameter. They can still reach its private members
     * because a companion object belongs to its class.
     */
    companion object {

        /**
         * A picked file (the picker launcher's result) is copied into the cache and checked like
         * one picked through onActivityResult.
         */
        private fun onImagePickerResult(activity: EditProfileActivity, result: ActivityResult) {
            val uri = result.data?.data
            if (result.resultCode == android.app.Activity.RESULT_OK && uri != null) {
                activity.validateFile(UriCacheHelper.instance.copyUriToCache(activity, uri))
            }
        }

        /**
         * The TL attach sets imageType 2, so its uploads go to dlNewImages and then into TL_file.
         */
        private fun onTlUploadClick(activity: EditProfileActivity, v: View?) {
            activity.apply {
                imageType = 2
                checkCameraPermission()
            }
        }

        /**
         * The GST attach sets imageType 1, so its uploads go to fieldListG.
         */
        private fun onGstUploadClick(activity: EditProfileActivity, v: View?) {
            activity.apply {
                imageType = 1
                checkCameraPermission()
            }
        }

        /**
         * The four clear handlers below each empty one homeopathic or FSSAI date text and then
         * refresh the clear icons to match.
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

    private var fieldList: List<String>? = null

    /**
     * Last check before an upload. A missing path shows the invalid-file toast, and a path
     * ImageCompressor reports as large shows the size toast. Otherwise the extension from
     * UriPathResolver is compared with its leading dot and ignoring case: only .pdf, .jpeg, .jpg
     * and .png are uploaded, and any other extension is dropped without a message.
     */
    private fun validateFile(filePath: String?) {
        if (AppUtils.hasValue(filePath)) {
            if (ImageCompressor.instance.isLargeFile(filePath)) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_upload_file_size))
            } else {
                val ext = UriPathResolver.getExtension(filePath)
                if (".pdf".equals(ext, true) || ".jpeg".equals(ext, true) || ".jpg".equals(ext, true) || ".png".equals(ext, true)) {
                    uploadImage(filePath!!)
                }
            }
        } else {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_invalid_file))
        }
    }

    /**
     * llDLAttach sets imageType 0 (fieldListH), hdlAttachLayout sets 3 (homeopathicImages) and
     * ftlAttachLayout sets 4 (bankOptions). All three then go through the camera permission check.
     */
    private fun onCameraOptionClick(view: View?) {
        imageType = 0
        checkCameraPermission()
    }
    private fun onGalleryOptionClick(view: View?) {
        imageType = 3
        checkCameraPermission()
    }
    private fun onOtherOptionClick(view: View?) {
        imageType = 4

        checkCameraPermission()
    }

    /**
     * The five clear handlers below each empty one GST, TL or DL date and refresh the icons.
     * Clearing a TL or DL issue date leaves its expiry date as it is.
     */
    private fun clearGstDate(view: View?) {
        binding!!.etGSTDate.text = ""
        updateIconVisibility()
    }
    private fun clearTlDate(view: View?) {
        binding!!.etTLDate.text = ""
        updateIconVisibility()
    }
    private fun clearTlExpDate(view: View?) {
        binding!!.etTLExpDate.text = ""
        updateIconVisibility()
    }
    private fun clearDlDate(view: View?) {
        binding!!.etDLDate.text = ""
        updateIconVisibility()
    }
    private fun clearDlExpDate(view: View?) {
        binding!!.etDLExpDate.text = ""
        updateIconVisibility()
    }

    /**
     * Runs through the handler for showCartDetail. It fills the form from the fetched profile,
     * then shows the clear icons for the dates it filled.
     */
    private fun applyPinResult(businessProfile: BusinessProfile) {
        bindProfileInfo(businessProfile)
        updateIconVisibility()
    }

    /**
     * Fills the form with the current business details, so that only the fields the user changes
     * differ from the profile and are sent, and lists the documents already on file per kind.
     */
    private fun bindProfileInfo(p: BusinessProfile) {
        binding?.etBusinessName?.setText(p.getFullName())
        binding?.etAddress?.setText(p.getAddress())
        binding?.etLandMark?.setText(p.getLandmark())
        binding?.etCity?.setText(p.getCity())
        binding?.etPin?.setText(p.getPostalCode())
        binding?.etPersonInCharge?.setText(p.getPersonInCharge())
        binding?.etContactNo?.setText(p.getContactNo())
        // The mobile and email text come from the profile passed to the screen, not from p.
        binding?.tvPrimaryMobileNumber?.text = profile?.getMobile()
        binding?.tvEmail?.text = profile?.getEmail()
        binding?.etGstNo?.setText(p.getGstNumber())
        // Dates are shown as toDisplayDate returns them. showExpiryDatePicker later parses an
        // issue date from this text with the dd-MM-yyyy pattern and shows a toast if it does not
        // parse.
        binding?.etGSTDate?.text = AppUtils.toDisplayDate(p.getGstDate())
        binding?.etTLNo?.setText(p.getTradeLicenseNo())
        binding?.etTLDate?.text = AppUtils.toDisplayDate(p.getTlDate())
        binding?.etTLExpDate?.text = AppUtils.toDisplayDate(p.getTlExpDate())
        binding?.etDlNo?.setText(p.getDrugLicenseNo())
        binding?.etDLDate?.text = AppUtils.toDisplayDate(p.getDlDate())
        binding?.etDLExpDate?.text = AppUtils.toDisplayDate(p.getDlExpDate())
        binding?.licenseSection?.htlNoInput?.setText(p.getHomeopathicDlNo())
        binding?.licenseSection?.htlDateText?.text = AppUtils.toDisplayDate(p.getHomeopathicDlDate())
        binding?.licenseSection?.hdlExpDateText?.text = AppUtils.toDisplayDate(p.getHomeopathicDlExpDate())
        binding?.licenseSection?.ftlNoInput?.setText(p.getFssaiLicenceNo())
        binding?.licenseSection?.ftlDateText?.text = AppUtils.toDisplayDate(p.getFssaiDate())
        binding?.licenseSection?.ftlExpDateText?.text = AppUtils.toDisplayDate(p.getFssaiExpDate())
        // Each of these calls also stores the documents on file in the list validateAndSubmit
        // sends back: GST in certificateImages, TL in cityOptions, DL in dlImages, homeopathic in
        // homeopathicNewImages and FSSAI in attachmentUrls.
        showThumbnails(p.getGstDocs())
        showUploadedImages(p.getTlDocs())
        showImageGallery(p.getDlDocs())
        showPhotos(p.homeopathicDocs)
        showAttachments(p.fssaiDocs)
        updateSectionVisibility()
    }

    /**
     * Opens a finished download after a short delay, as the other document screens do.
     */
    private class DownloadListener(private val activity: EditProfileActivity) : DownloadManager2.DownloadListener {
        override fun onDownloadStarted() {
            LogUtil.logError("onDownloadStarted")
        }

        override fun onDownloadCompleted(filepath: String) {
            // The 5000 ms delay runs on the activity's main-looper handler, after which openFile
            // receives the saved path.
            activity.handler.postDelayed({ activity.openFile(filepath) }, 5000L)
        }

        override fun onDownloadFailure(e: Exception) {
            LogUtil.logError("onDownloadFailure#" + e.message)
        }
    }

    /**
     * Undoes showLoading: clears FLAG_NOT_TOUCHABLE so the window accepts touches again, and hides
     * the progress bar.
     */
    private fun hideProgressViews() {
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.progressLayout?.progressBar?.visibility = View.GONE
    }

    /**
     * Runs after every change to the PIN text. Only a trimmed length of exactly 6 sends a checkpin
     * request, and an emptied field only turns the error state off. Lengths 1 to 5 leave the last
     * answer and isCheckPinVerified as they were. Example: typing the sixth digit sends the check,
     * and deleting one digit afterwards keeps the earlier result.
     */
    private fun checkPinAndSubmit() {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_admin"
        params["SubGroup"] = "customer"
        params["Section"] = "checkpin"
        // The request carries the text as typed, while the length tests below use the trimmed
        // text.
        params["billpin"] = binding?.etPin?.text.toString()

        LogUtil.logError("etPinlength => " + binding?.etPin?.text?.trim().toString().length)

        if (binding?.etPin?.text?.trim().toString().length == 6) {
            editProfilePresenter.checkPinCode(params)
        } else if (binding?.etPin?.text?.trim().toString().isEmpty()) {
            binding?.tilPin?.isErrorEnabled = false
        }
    }

    /**
     * Error path reached through showCartError. It hides the keyboard, resets the soft-input mode
     * and shows the message as a bottom toast.
     */
    fun showErrorMessage(message: String?) {
        CommonUtils.hideKeyboardFromFocus(this)
        CommonUtils.refreshSoftInputMode(this)

        ToastHelper.showBottomToast(this, message)
    }

    /**
     * Applies the checkpin answer. "Y" shows the configured success text and allows submitting;
     * "N" puts the configured error on the PIN field and blocks submitting; "C" shows its own
     * configured error but still allows submitting. Any other value changes nothing.
     */
    fun handlePinStatus(status: String?) {
        CommonUtils.hideKeyboardFromFocus(this)
        CommonUtils.refreshSoftInputMode(this)
        if ("Y" == status) {
            this.binding?.tvPinMsg?.visibility = View.VISIBLE
            this.binding?.tvPinMsg?.text = ConfigStore.getValue(this, "checkpinY")
            this.binding?.tilPin?.error = null
            isCheckPinVerified = true
        } else if ("N" == status) {
            this.binding?.tvPinMsg?.visibility = View.GONE
            this.binding?.tilPin?.error = ConfigStore.getValue(this, "checkpinN")
            isCheckPinVerified = false
        } else if ("C" == status) {
            this.binding?.tvPinMsg?.visibility = View.GONE
            this.binding?.tilPin?.error = ConfigStore.getValue(this, "checkpinC")
            isCheckPinVerified = true
        }
    }

    /**
     * Reached through onCartLoaded. It confirms the request with a toast and closes the screen.
     */
    fun onUpdateSuccess() {
        ToastHelper.showCenterToastLong(this, getString(R.string.lbl_update_request_success))
        finish()
    }

    /**
     * Opens a picker starting on today's date, writes the pick into editText as dd-MM-yyyy and
     * refreshes the clear icons. The set to the next day changes only the calendar object, which
     * the pick then overwrites field by field; the dialog starts from the values read before that
     * set. Example: picking month index 2, day 5 writes "05-03-" followed by the four-digit year.
     */
    private fun showDatePicker(editText: TextView?) {
        val c: Calendar = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        c.set(mYear, mMonth, mDay + 1)
        val datePickerDialog = DatePickerDialog(this,
            { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                c[Calendar.YEAR] = year
                c[Calendar.MONTH] = monthOfYear
                c[Calendar.DAY_OF_MONTH] = dayOfMonth
                val dateFormat = SimpleDateFormat(
                    "dd-MM-yyyy",
                    Locale.getDefault()
                )
                editText!!.text = dateFormat.format(c.time)
                updateIconVisibility()
            },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
    }

    // Camera Handling
    private fun launchCamera() {
        // Starts a camera app to write a full-size photo into a new cache file; if resolveActivity
        // finds no app, nothing happens. The file is exposed through FileProvider under
        // "com.ralrerix.fileprovider", which must match the provider authority declared for the
        // app. The grant flags let the camera app write to that URI.
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        if (cameraIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            try {
                val photoFile: File = UriCacheHelper.instance.createImageFile(this)
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.ralrerix.fileprovider",
                    photoFile
                )
                cameraImageUri = photoURI

                // Continue only if a content URI was obtained
                if (cameraImageUri != null) {
                    LogUtil.logError("$logTag#photoURI=> $photoURI")
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    // The result arrives in onActivityResult under cameraRequestCode. The photo is
                    // read from cameraImageUri, not from the result Intent.
                    startActivityForResult(cameraIntent, cameraRequestCode)
                }
            } catch (e: IOException) {
                // If the cache file cannot be created, a toast is shown and the camera is not
                // started.
                e.printStackTrace()
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_unable_to_cap_image))
            }
        }
    }

    /**
     * Opens a picker at the given issue date and makes that date the earliest choice, so an expiry
     * cannot fall before it; the pick is written into editText as dd-MM-yyyy. dlExpiryDate must
     * match dd-MM-yyyy, and text that does not parse shows a toast and no dialog. SimpleDateFormat
     * is lenient by default, so an out-of-range day rolls over instead of failing.
     */
    private fun showExpiryDatePicker(editText: TextView?, dlExpiryDate: String) {
        try {
            LogUtil.logError("openCalendarDlExpDate->$dlExpiryDate")

            val date: Date = SimpleDateFormat("dd-MM-yyyy").parse(dlExpiryDate)
            val myCalendar: Calendar = Calendar.getInstance()
            myCalendar.time = date

            val year = myCalendar.get(Calendar.YEAR)
            val month = myCalendar.get(Calendar.MONTH)
            val dayOfMonth = myCalendar.get(Calendar.DAY_OF_MONTH)
            LogUtil.logError("openCalendarDlExpDate->$year-$month-$dayOfMonth")
            LogUtil.logError("openCalendarDlExpDate->$date")

            val datePickerDialog =
                DatePickerDialog(this, { datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    myCalendar.set(Calendar.YEAR, year)
                    myCalendar.set(Calendar.MONTH, monthOfYear)
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    val myFormat = "dd-MM-yyyy"
                    val dateFormat = SimpleDateFormat(myFormat, Locale.getDefault())
                    editText!!.text = dateFormat.format(myCalendar.time)
                    updateIconVisibility()
                }, year, month, dayOfMonth)

            // Read before any pick, so startTime is the parsed issue date at local midnight, since
            // the pattern has no time part.
            val startTime = myCalendar.timeInMillis
            datePickerDialog.datePicker.minDate = startTime
            datePickerDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
            ToastHelper.showCenterToastLong(this, "Enter valid dates in date fields")
        }
    }

    /**
     * All five attach handlers run this first. A device without a camera stops with a toast.
     * Otherwise BaseActivity's camera permission request decides whether the source dialog opens,
     * and a denial ends the flow silently.
     */
    private fun checkCameraPermission() {
        if (!isDeviceSupportCamera()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.lbl_camera_not_supported))
        } else {
            requestCameraPermission(object : PermissionCallback {
                override fun onPermissionResult(isPermissionGranted: Boolean) {
                    LogUtil.logError("requestCameraPermission=>isPermissionGranted $isPermissionGranted")
                    if (isPermissionGranted) {
                        showImageSourceDialog()
                    }
                }
            })
        }
    }

    /**
     * Checks the form before a request is built, marking the first missing field it reaches in
     * each section, focusing it and asking for the keyboard. An email must exist either as a
     * requested change or on the session user. In the GST, TL and DL sections, filling any one of
     * the number or dates makes the number and both dates required. A document is then needed
     * unless the number equals the profile's.
     */
    private fun validateInputs(): Boolean {
        val user = SessionManager.getUser()
        LogUtil.logE("getEmail() ${getEmail()} tvEmail ${user?.getEmailId()}")

        var isValid = true
        if (AppUtils.isBlankValue(getEmail()) && AppUtils.isBlankValue(user?.getEmailId())) {
            ToastHelper.showBottomToast(this, getString(R.string.enter_email_error))
            isValid = false
        }

        // GST Validation
        if (AppUtils.hasValue(getTrimmedGstNo()) || AppUtils.hasValue(getTrimmedGstDate())) {
            if (!AppUtils.hasValue(getTrimmedGstNo())) {
                binding?.tilGstNo!!.apply {
                    isErrorEnabled = true
                    error = getString(R.string.enter_gst_no)
                }
                focusAndShowKeyboard(binding?.tilGstNo!!)
                isValid = false
            } else {
                binding?.tilGstNo!!.apply {
                    isErrorEnabled = false
                    error = null
                }
                if (!AppUtils.hasValue(getTrimmedGstDate())) {
                    binding?.tilGSTDate!!.error = getString(R.string.enter_gst_date)
                    focusAndShowKeyboard(binding?.tilGSTDate!!)
                    isValid = false
                } else {
                    binding?.tilGSTDate!!.apply {
                        isErrorEnabled = false
                        error = null
                    }
                    // The !! here holds because onCreate creates both lists before the form can be
                    // used.
                    LogUtil.logE("gstImageList ${fieldListG!!.size} uploadedGstImgs ${certificateImages!!.size}")
                    // New GST uploads or GST documents on file both satisfy the document rule.
                    if (!fieldListG.isNullOrEmpty() || !certificateImages.isNullOrEmpty()) {
                        isValid = true
                    } else if (profile!!.getGstNumber() != getTrimmedGstNo()) {
                        ToastHelper.showCenterToastLong(this, getString(R.string.upload_gst_doc))
                        isValid = false
                    }
                }
            }
        }

        // TL Validation
        if (AppUtils.hasValue(getInputText()) || AppUtils.hasValue(getExpiryDate()) || AppUtils.hasValue(getIssueDate())) {
            if (!AppUtils.hasValue(getInputText())) {
                binding?.tilTlNo!!.apply {
                    isErrorEnabled = true
                    error = getString(R.string.enter_tl_no)
                }
                focusAndShowKeyboard(binding?.tilTlNo!!)
                isValid = false
            } else {
                binding?.tilTlNo!!.apply {
                    isErrorEnabled = false
                    error = null
                }
                if (!AppUtils.hasValue(getExpiryDate())) {
                    binding?.tilTLDate!!.apply {
                        isErrorEnabled = true
                        error = getString(R.string.enter_tl_date)
                    }
                    focusAndShowKeyboard(binding?.tilTLDate!!)
                    isValid = false
                } else {
                    binding?.tilTLDate!!.apply {
                        isErrorEnabled = false
                        error = null
                    }
                    if (!AppUtils.hasValue(getIssueDate())) {
                        binding?.tilTLExpDate!!.apply {
                            isErrorEnabled = true
                            error = getString(R.string.enter_tl_exp_date)
                        }
                        focusAndShowKeyboard(binding?.tilTLExpDate!!)
                        isValid = false
                    } else {
                        binding?.tilTLExpDate!!.apply {
                            isErrorEnabled = false
                            error = null
                        }

                        // For TL, the document rule looks at fieldListH and cityOptions.
                        if (!fieldListH.isNullOrEmpty() || !cityOptions.isNullOrEmpty()) {
                            isValid = true
                        } else if (profile!!.getTradeLicenseNo() != getInputText()) {
                            ToastHelper.showCenterToastLong(this, getString(R.string.upload_tl_doc))
                            isValid = false
                        }
                    }
                }
            }
        }

        // DL Validation
        if (AppUtils.hasValue(getTrimmedEditText()) || AppUtils.hasValue(getTrimmedDlDate()) || AppUtils.hasValue(
                getTrimmedDlExpDate()
            )
        ) {
            // This section returns as soon as it decides instead of setting isValid: false at the
            // first missing field, true once any DL document exists, and false when there is no
            // document and the number differs from the profile.
            if (!AppUtils.hasValue(getTrimmedEditText())) {
                binding?.tilDlNo!!.apply {
                    isErrorEnabled = true
                    error = getString(R.string.enter_dl_no)
                }
                focusAndShowKeyboard(binding?.tilDlNo!!)
                return false
            }
            binding?.tilDlNo!!.apply {
                isErrorEnabled = false
                error = null
            }
            if (!AppUtils.hasValue(getTrimmedDlDate())) {
                binding?.tilDLDate!!.apply {
                    isErrorEnabled = true
                    error = getString(R.string.enter_dl_date)
                }
                focusAndShowKeyboard(binding?.tilDLDate!!)
                return false
            }
            binding?.tilDLDate!!.apply {
                isErrorEnabled = false
                error = null
            }
            if (!AppUtils.hasValue(getTrimmedDlExpDate())) {
                binding?.tilDLExpDate!!.apply {
                    isErrorEnabled = true
                    error = getString(R.string.enter_dl_exp_date)
                }
                focusAndShowKeyboard(binding?.tilDLExpDate!!)
                return false
            }
            binding?.tilDLExpDate!!.apply {
                isErrorEnabled = false
                error = null
            }
            if (!dlImages.isNullOrEmpty() || !dlNewImages.isNullOrEmpty()) {
                return true
            }
            if (profile!!.getDrugLicenseNo() != getTrimmedEditText()) {
                ToastHelper.showCenterToastLong(this, getString(R.string.upload_dl_doc))
                return false
            }
        }
        // Reached when no DL field is filled, or when the DL number matches the profile and no DL
        // document is listed.
        return isValid
    }

    /**
     * Shows or hides the DL and TL sections by the value from AppConstants.getPaymentType: "2"
     * shows both, "4", "16" and "32" show only TL, and "8" hides both. Any other value leaves both
     * as the layout had them. Other sections are not touched here.
     */
    private fun updateSectionVisibility() {
        val role = AppConstants.getPaymentType(this)
        LogUtil.logE("userType ${role}")
        when (role) {
            "2" -> {
                binding?.llDLSec!!.visibility = View.VISIBLE
                binding?.llTLSec!!.visibility = View.VISIBLE
            }

            "4" -> {
                binding?.llDLSec!!.visibility = View.GONE
                binding?.llTLSec!!.visibility = View.VISIBLE
            }

            "8" -> {
                binding?.llDLSec!!.visibility = View.GONE
                binding?.llTLSec!!.visibility = View.GONE
            }

            "16" -> {
                binding?.llDLSec!!.visibility = View.GONE
                binding?.llTLSec!!.visibility = View.VISIBLE
            }

            "32" -> {
                binding?.llDLSec!!.visibility = View.GONE
                binding?.llTLSec!!.visibility = View.VISIBLE
            }
        }
    }

    //region Helpers
    private fun focusAndShowKeyboard(view: View) {
        // requestFocus returns false for a view that cannot take focus, and in that case the
        // soft-input mode is left alone.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun openFilePicker() {
        val supportedTypes = arrayOf("image/*", "application/pdf")

        val getIntent = Intent().apply {
            type = "*/*"
            putExtra("android.intent.extra.MIME_TYPES", supportedTypes)
            action = Intent.ACTION_GET_CONTENT
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        val pickIntent = Intent("android.intent.action.PICK").apply {
            type = "*/*"
        }

        val chooserIntent = Intent.createChooser(
            getIntent,
            getString(R.string.lbl_select_a_file)
        ).apply {
            putExtra("android.intent.extra.INITIAL_INTENTS", arrayOf<Parcelable>(pickIntent))
        }

        // The result comes back through onActivityResult with galleryRequestCode.
        startActivityForResult(chooserIntent, galleryRequestCode)
    }

    /**
     * Downloads a stored document from its full URL. An empty URL is ignored. Otherwise the
     * storage permission is requested, and only when it is granted does the shared
     * DownloadManager2 get a new DownloadListener for this screen and start the download, titled
     * lbl_businss_doc.
     */
    private fun downloadDocument(url: String?) {
        if (AppUtils.hasValue(url)) {
            requestExternalStoragePermission(object : PermissionCallback {
                override fun onPermissionResult(isGranted: Boolean) {
                    if (isGranted) {
                        ToastHelper.showCenterToastShort(
                            this@EditProfileActivity,
                            getString(R.string.lbl_downloading)
                        )

                        val downloader = DownloadManager2.getInstance()
                        downloader.setDownloadListener(DownloadListener(this@EditProfileActivity))
                        downloader.download(
                            this@EditProfileActivity,
                            getString(R.string.lbl_businss_doc),
                            "",
                            url
                        )
                    }
                }
            })
        }
    }
    //endregion

    private fun handleMobileResult(result: ActivityResult?) {
        // Handles an ActivityResult the same way as the 101 branch of onActivityResult. Result
        // code 111 with a MOBILE_NUMBER extra stores the requested number and shows it after its
        // label. A null result, or one without data, returns at once.
        val data = result ?: return
        val resultCode = data.resultCode
        val dataIntent = data.data ?: return

        if (resultCode == 111) {
            dataIntent.getStringExtra("MOBILE_NUMBER")?.let { setMobileNumber(it) }
            val mobile = getMobileNumber()
            if (AppUtils.hasValue(mobile)) {
                binding?.tvRequestedMobileNumber?.text =
                    "${getString(R.string.lbl_req_mobile_number)}$mobile"
                binding?.tvRequestedMobileNumber?.visibility = View.VISIBLE
            } else
                binding?.tvRequestedMobileNumber?.visibility = View.GONE
        }
    }

    /**
     * Asks the presenter for the "businessdetails" of this account in the myaccount subgroup. It
     * runs once at start and again after each upload attempt; showCartDetail is the callback that
     * fills the form from a profile.
     */
    private fun fetchPendingRequests() {
        val params: MutableMap<String, String> = HashMap()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "myaccount"
        params["Section"] = "businessdetails"
        params["UserId"] = accountId
        editProfilePresenter.getPendingRequests(params)
    }

    /**
     * Shows a removable strip in hlDLImageList for the given list, or hides it when the list is
     * null or empty. A removal deletes that position from dlImages and redraws the strip from
     * dlImages.
     */
    private fun setupRemovableRecyclerView(list: MutableList<String>?) {
        if (list?.isNotEmpty() == true) {
            val mAdapter = ImageNameAdapter(this, list)
            mAdapter.setListener(object : ImageNameAdapter.OnRemoveListener {
                override fun onRemove(position: Int) {
                    dlImages!!.removeAt(position)
                    setupRemovableRecyclerView(dlImages)
                }
            })

            binding!!.hlDLImageList.adapter = mAdapter
            binding!!.hlDLImageList.layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            binding!!.hlDLImageList.visibility = View.VISIBLE
        } else {
            binding!!.hlDLImageList.visibility = View.GONE
        }
    }

    /**
     * Like getOptionViewFailed below, this only clears the progress state and shows no message.
     */
    fun authenticationFail() {
        hideLoading()
    }

    fun getOptionViewFailed(message: String) {
        hideLoading()
    }

    /**
     * Removable strip for the FSSAI uploads in bankOptions, hidden when the list is null or empty.
     * Each removal builds a new adapter rather than updating the old one.
     */
    private fun setupFtlImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.licenseSection?.ftlImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // Removes by adapter position from bankOptions, then passes that list to
                // setupFtlImageList. The positions must match the order of the list given
                // to this adapter.
                bankOptions.removeAt(position)
                setupFtlImageList(bankOptions)
            }
        })

        binding?.licenseSection?.ftlImageList!!.adapter = adapter
        binding?.licenseSection?.ftlImageList?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.licenseSection?.ftlImageList!!.visibility = View.VISIBLE
    }

    /**
     * Removable strip for new GST uploads in hlGSTImageList. It is hidden when the list is empty,
     * so removing the last item hides it.
     */
    private fun setupGstImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.hlGSTImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // The !! throws if fieldListG is null when an item is removed.
                fieldListG!!.removeAt(position)
                setupGstImageList(
                    fieldListG
                )
            }
        })

        binding?.hlGSTImageList!!.adapter = adapter
        binding?.hlGSTImageList?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.hlGSTImageList!!.visibility = View.VISIBLE
    }

    /**
     * Removable strip for homeopathic uploads. Redrawing with the shortened list hides the strip
     * once the list is empty.
     */
    private fun setupHdlImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.licenseSection?.hdlImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // The removed position indexes homeopathicImages, and that shortened list is
                // what setupHdlImageList receives.
                homeopathicImages.removeAt(position)
                setupHdlImageList(
                    homeopathicImages
                )
            }
        })

        binding?.licenseSection?.hdlImageList!!.adapter = adapter
        binding?.licenseSection?.hdlImageList?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.licenseSection?.hdlImageList!!.visibility = View.VISIBLE
    }

    // ----------------------------- HELPERS ----------------------------------

    // Trims characters <= ' ' from both ends, then converts the date to MM/DD/YY
    private fun getTrimmedDlDate(): String {
        val raw = binding?.etDLDate!!.text.toString()
        var start = 0
        var end = raw.length - 1

        // Example: "  12-03  " moves start to 2 and end to 6, so subSequence(2, 7) is "12-03". An
        // all-blank text leaves start past end and yields "".
        while (start <= end && raw[start] <= ' ') start++
        while (end >= start && raw[end] <= ' ') end--

        return AppUtils.toUsDate(raw.subSequence(start, end + 1).toString())
    }

    // Trims characters <= ' ' from both ends, then converts the date to MM/DD/YY
    private fun getTrimmedDlExpDate(): String {
        val raw = binding?.etDLExpDate!!.text.toString()
        var start = 0
        var end = raw.length - 1

        while (start <= end && raw[start] <= ' ') start++
        while (end >= start && raw[end] <= ' ') end--

        return AppUtils.toUsDate(raw.subSequence(start, end + 1).toString())
    }

    /**
     * Reads etDlNo with the same manual trim and no date conversion. The result is the DL number
     * used in validation and sent as DLNo_rq.
     */
    private fun getTrimmedEditText(): String {
        val raw = binding?.etDlNo!!.text.toString()
        var start = 0
        var end = raw.length - 1

        while (start <= end && raw[start] <= ' ') start++
        while (end >= start && raw[end] <= ' ') end--

        return raw.subSequence(start, end + 1).toString()
    }

    private var ftlFieldSet = false

    /**
     * trim { it <= ' ' } removes spaces and control characters from both ends, the same rule as
     * the manual loops above. These two readers give the FSSAI date and expiry converted by
     * ChangeDateFormatToMMDDYY, for FSSAIDate_rq and FSSAIExpDate_rq.
     */
    private fun getTrimmedPrimaryText(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.ftlDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedSecondaryText(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.ftlExpDateText?.text.toString().trim { it <= ' ' })

    /**
     * Trimmed FSSAI number, compared with the profile and sent as FSSAILicenceNo_rq.
     */
    private fun getTrimmedEditText2(): String =
        binding?.licenseSection?.ftlNoInput?.text.toString().trim { it <= ' ' }

    /**
     * GST number and date readers; only the date is converted, by ChangeDateFormatToMMDDYY.
     */
    private fun getTrimmedGstNo(): String =
        binding?.etGstNo!!.text.toString().trim { it <= ' ' }

    private fun getTrimmedGstDate(): String =
        ChangeDateFormatToMMDDYY(binding?.etGSTDate!!.text.toString().trim { it <= ' ' })

    /**
     * Homeopathic date and expiry readers for HomeopathicDLDate_rq and HomeopathicDLExpDate_rq,
     * converted like the FSSAI dates.
     */
    private fun getTrimmedHtlDate(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.htlDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedHdlExpDate(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.hdlExpDateText?.text.toString().trim { it <= ' ' })

    /**
     * Trimmed homeopathic number, compared with the profile and sent as HomeopathicDLNo_rq.
     */
    private fun getTrimmedHtlNo(): String =
        binding?.licenseSection?.htlNoInput?.text.toString().trim { it <= ' ' }

    /**
     * 101 and 102 tell the change-mobile and change-email results apart in onActivityResult, which
     * accepts either one only with result code 111.
     */
    private fun onChangeMobileClick(view: View) {
        startActivityForResult(
            Intent(this, ChangeMobileNumberActivity::class.java),
            101
        )
    }

    private fun onChangeEmailClick(view: View) {
        startActivityForResult(
            Intent(this, ChangeProfileEmailActivity::class.java),
            102
        )
    }

    /**
     * Tapping the GST date opens the picker. showDatePicker only shows the dialog and writes the
     * date later in its callback, so the clearing below happens before the user picks.
     */
    private fun onClearGstFieldClick(view: View) {
        showDatePicker(binding?.etGSTDate)

        if (gstEntryNeeded) {
            binding?.etGstNo!!.setText("")
            gstEntryNeeded = false
        }
    }

    /**
     * Tapping the TL issue date opens the picker and empties the expiry at once. The expiry picker
     * takes its earliest date from the issue date, so an old expiry could otherwise fall before
     * the new issue date.
     */
    private fun onClearTlFieldClick(view: View) {

        showDatePicker(binding?.etTLDate!!)
        binding?.etTLExpDate!!.text = ""

        if (hasTlFlag) {
            binding?.etTLNo!!.setText("")
            hasTlFlag = false
        }

        updateIconVisibility()
    }
    /**
     * Handles taps on the TL expiry field. With hasTlFlag set, the TL number and issue date are
     * cleared first, which leads to the toast branch. Otherwise the expiry picker opens from the
     * issue date text, or a toast asks for the issue date first when it is empty.
     */
    private fun onTlIssueDateClick(view: View) {

        if (hasTlFlag) {
            binding?.etTLNo!!.setText("")
            binding?.etTLDate!!.text = ""
            hasTlFlag = false
        }

        // The expiry date can only be picked once an issue date is set
        val issueDate = binding?.etTLDate!!.text
            .toString()
            .trim { it <= ' ' }

        if (AppUtils.hasValue(issueDate)) {
            showExpiryDatePicker(binding?.etTLExpDate, issueDate)
        } else {
            ToastHelper.showCenterToastLong(
                this,
                getString(R.string.enter_tl_issue_date_first)
            )
        }

        updateIconVisibility()
    }

    /**
     * Same pattern as the TL issue date tap, for the DL fields, with dlEntryNeeded clearing the DL
     * number.
     */
    private fun onClearDlFieldClick(view: View) {

        showDatePicker(binding?.etDLDate!!)
        binding?.etDLExpDate!!.text = ""

        if (dlEntryNeeded) {
            binding?.etDlNo!!.setText("")
            dlEntryNeeded = false
        }
        updateIconVisibility()
    }
    /**
     * Homeopathic date tap: opens the picker and empties the expiry. When dateCleared is set, it
     * also empties the date text, and that happens before the user picks.
     */
    private fun onClearHomeoFieldClick(view: View) {

        showDatePicker(binding?.licenseSection?.htlDateText!!)

        binding?.licenseSection?.hdlExpDateText!!.text = ""

        if (dateCleared) {
            binding?.licenseSection?.htlDateText!!.text = ""
            dateCleared = false
        }
        updateIconVisibility()

    }

    /**
     * DL expiry tap, the same as the TL expiry tap: dlEntryNeeded clears the DL number and issue
     * date first, then the expiry picker starts from the issue date, or a toast asks for it.
     */
    private fun onDlIssueDateClick(v: View){

        if (dlEntryNeeded) {
            binding?.etDlNo!!.setText("")
            binding?.etDLDate!!.text = ""
            dlEntryNeeded = false
        }

        val issueDate = binding?.etDLDate!!.text.toString().trim { it <= ' ' }
        if (AppUtils.hasValue(issueDate)) {
            showExpiryDatePicker(binding?.etDLExpDate, issueDate)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.enter_dl_issue_date_first))
        }
        updateIconVisibility()
    }

    /**
     * Homeopathic expiry tap: dateCleared clears the homeopathic number and date first, then the
     * expiry picker opens from the homeopathic date, or a toast asks for that date.
     */
    private fun onHomeoDlDateClick(view: View) {

        if (dateCleared) {
            binding?.licenseSection?.htlNoInput!!.setText("")
            binding?.licenseSection?.htlDateText!!.text = ""
            dateCleared = false
        }

        val homoeDate = binding?.licenseSection?.htlDateText?.text
            .toString()
            .trim { it <= ' ' }

        if (AppUtils.hasValue(homoeDate)) {
            showExpiryDatePicker(
                binding?.licenseSection?.hdlExpDateText,
                homoeDate
            )
        } else {
            ToastHelper.showCenterToastLong(
                this,
                getString(R.string.enter_homeo_dl_date_first)
            )
        }

        updateIconVisibility()

    }

    /**
     * FSSAI date tap: opens the picker and empties the FSSAI expiry. With ftlFieldSet set, it also
     * empties the date text before the pick arrives.
     */
    private fun onClearFtlFieldClick(view: View) {
        showDatePicker(binding?.licenseSection?.ftlDateText!!)

        binding?.licenseSection?.ftlExpDateText!!.text = ""

        if (ftlFieldSet) {
            binding?.licenseSection?.ftlDateText!!.text = ""
            ftlFieldSet = false
        }
        updateIconVisibility()

    }

    private var isCertEditing = false
    private var isCertDateCleared = false
    /**
     * isFtlEditing makes the next FSSAI expiry tap clear the FSSAI number and date before the
     * picker logic runs.
     */
    private var isFtlEditing = false
    private var isFtlDateCleared = false

    private var isDlVerified = false


    /**
     * Shows each date's clear icon when the field's converted value has content, and hides it
     * otherwise. It reads every date field, so it is called after anything that may fill or empty
     * one: picks, clears and profile binding.
     */
    private fun updateIconVisibility() {
        if (AppUtils.hasValue(getTrimmedGstDate())) {
            binding?.ivClearGstDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearGstDate!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getExpiryDate())) {
            binding?.ivClearTlDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearTlDate!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getIssueDate())) {
            binding?.ivClearTlExpDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearTlExpDate!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedDlDate())) {
            binding?.ivClearDlDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearDlDate!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedDlExpDate())) {
            binding?.ivClearDlExpDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearDlExpDate!!.visibility = View.GONE
        }

        // Section Certificate
        if (AppUtils.hasValue(getTrimmedHtlDate())) {
            binding?.licenseSection?.hdlClearDateIcon!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.hdlClearDateIcon!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedHdlExpDate())) {
            binding?.licenseSection?.hdlClearExpDateIcon!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.hdlClearExpDateIcon!!.visibility = View.GONE
        }

        // Section Certificate
        if (AppUtils.hasValue(getTrimmedPrimaryText())) {
            binding?.licenseSection?.ftlClearDateIcon!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.ftlClearDateIcon!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedSecondaryText())) {
            binding?.licenseSection?.ftlClearExpDateIcon!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.ftlClearExpDateIcon!!.visibility = View.GONE
        }
    }

    /**
     * The request button runs the whole validate-and-submit path.
     */
    private fun onDobRequestButtonClick(view: View) {
        LogUtil.logDebug("btnRequest click")
        validateAndSubmit()
    }

    /**
     * FSSAI expiry tap. With isFtlEditing set, the FSSAI number and date are cleared first. The
     * expiry picker then opens from the FSSAI date, or a toast asks for that date when it is
     * empty.
     */
    private fun onDobClearExpDateClick(view: View) {
        if (isFtlEditing) {
            binding?.licenseSection?.ftlNoInput!!.setText("")
            binding?.licenseSection?.ftlDateText!!.setText("")
            isFtlDateCleared = false
        }
        val dateText = binding?.licenseSection?.ftlDateText?.text.toString().trim { it <= ' ' }
        // The expiry date can only be picked once the licence date is filled in
        if (AppUtils.hasValue(dateText)) {
            showExpiryDatePicker(binding?.licenseSection?.ftlExpDateText, dateText)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.enter_fssai_tl_date_first))
        }
        updateIconVisibility()
    }

    /**
     * Shows the DL documents on file and keeps a mutable copy in dlImages for DL_file and the DL
     * document check. The CDN base comes from ConfigStore.getConfigValue here, while
     * showUploadedImages and showPhotos use getValue with the same key.
     */
    private fun showImageGallery(imageUrls: List<String>?) {
        if (!imageUrls.isNullOrEmpty()) {
            dlImages = imageUrls.toMutableList()
            val adapter = UploadedFileAdapter(this, imageUrls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = imageUrls.get(position)
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    downloadDocument(downloadUrl)
                }
            })
            binding?.rvUploadedDLImages!!.adapter = adapter
            binding?.rvUploadedDLImages!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.rvUploadedDLImages!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding?.rvUploadedDLImages!!.isNestedScrollingEnabled = false
            binding?.llUploadedDL!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedDL!!.visibility = View.GONE // Hide layout if no images
        }
    }

    /**
     * FSSAI documents on file. The list object itself becomes attachmentUrls through a cast and is
     * sent in FSSAI_file.
     */
    private fun showAttachments(urls: List<String>?) {
        if (!urls.isNullOrEmpty()) {
            attachmentUrls = urls as MutableList<String>

            val adapter = UploadedFileAdapter(this, urls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = urls.get(position)
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    downloadDocument(downloadUrl)
                }
            })

            binding?.licenseSection?.uploadedFtlImages!!.adapter = adapter
            binding?.licenseSection?.uploadedFtlImages!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.licenseSection?.uploadedFtlImages!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding?.licenseSection?.uploadedFtlImages!!.isNestedScrollingEnabled = false
            binding?.licenseSection?.uploadedFtlLayout!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.uploadedFtlLayout!!.visibility = View.GONE
        }
    }

    /**
     * Removable strip for the TL uploads in dlNewImages, drawn into hlGSTImageList and hidden when
     * the list is null or empty.
     */
    private fun onDobShowRemovableImages(list: MutableList<String>?) {
        if (!list.isNullOrEmpty()) {
            val adapter = ImageNameAdapter(this, list)
            adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
                override fun onRemove(position: Int) {
                    // The removal is made on dlNewImages, and that same list is then passed to
                    // onDobShowRemovableImages to rebuild the strip.
                    dlNewImages!!.removeAt(position)
                    onDobShowRemovableImages(dlNewImages)
                }
            })
            binding?.hlGSTImageList!!.adapter = adapter
            binding?.hlGSTImageList?.layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.hlGSTImageList!!.visibility = View.VISIBLE
        } else {
            binding?.hlGSTImageList!!.visibility = View.GONE
        }
    }

    /**
     * TYPE_NULL stops the keyboard from editing the GST, TL and DL date fields, so their text
     * comes only from the pickers and the clear icons.
     */
    private fun disableTextInput() {
        binding?.etGSTDate!!.inputType = InputType.TYPE_NULL
        binding?.etTLDate!!.inputType = InputType.TYPE_NULL
        binding?.etTLExpDate!!.inputType = InputType.TYPE_NULL

        // Section DL
        binding?.etDLDate!!.inputType = InputType.TYPE_NULL
        binding?.etDLExpDate!!.inputType = InputType.TYPE_NULL
    }

    /**
     * Uses the binding's toolbar as the action bar with an up arrow, which onSupportNavigateUp
     * handles.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.lbl_request_for_update))
    }

    /**
     * GST documents on file. A mutable copy goes to certificateImages for GST_file and the GST
     * document check.
     */
    private fun showThumbnails(urls: List<String>?) {
        if (!urls.isNullOrEmpty()) {
            certificateImages = urls.toMutableList()
            val adapter = UploadedFileAdapter(this, urls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = urls.get(position)
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    downloadDocument(downloadUrl)
                }
            })
            binding?.rvUploadedGSTImages!!.adapter = adapter
            binding?.rvUploadedGSTImages!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.rvUploadedGSTImages!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding?.rvUploadedGSTImages!!.isNestedScrollingEnabled = false
            binding?.llUploadedGST!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedGST!!.visibility = View.GONE // Hide layout if no photos
        }
    }

    // ======================== HELPERS (TEXT READERS / SHOW-HIDE) ========================
    private fun getInputText(): String = binding?.etTLNo!!.text.toString().trim { it <= ' ' }
    /**
     * getIssueDate converts etTLExpDate and getExpiryDate converts etTLDate. validateAndSubmit and
     * validateInputs use them with exactly these meanings.
     */
    private fun getIssueDate(): String = AppUtils.toUsDate(binding?.etTLExpDate!!.text.toString().trim { it <= ' ' })
    private fun getExpiryDate(): String = AppUtils.toUsDate(binding?.etTLDate!!.text.toString().trim { it <= ' ' })

    // ======================== END HELPERS ========================

    private var mobileNumber: String? = null

    /**
     * The order of steps matters. cameraImageUri is restored first, so a camera result that
     * arrives after recreation still has its file. handler is set before the presenter is made and
     * before fetchPendingRequests runs, because presenter callbacks post to it. Without a profile
     * or an account id, the screen closes before anything is wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraImageUri = savedInstanceState?.getParcelable<Uri>("photoUri")
        binding = EditProfileV2Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        accountId = SessionManager.instance.getAccountId() ?: ""
        profile = intent.getSerializableExtra("profileInfo") as BusinessProfile
        LogUtil.logError("EditProfileActivity $profile $accountId")
        if (profile != null && !isEmptyValue(accountId)) {
            // The six lists start empty here. Later code asserts them with !!, and validateInputs
            // logs their sizes.
            dlImages = ArrayList()
            fieldListG = ArrayList()
            fieldListH = ArrayList()
            dlNewImages = ArrayList()
            certificateImages = ArrayList()
            cityOptions = ArrayList()
            setupToolbar()
            initViews()
            handler = Handler(Looper.getMainLooper())
            editProfilePresenter = OtpPresenter(this)
            fetchPendingRequests()
            return
        }
        finish()
    }

    /**
     * Shows the license layout when the profile flag is "1" and wires the click listeners.
     */
    private fun initViews() {
        if (hasValue(profile?.isHomeopathicActive) && "1" == profile?.isHomeopathicActive) {
            binding?.licenseSection?.hdlSectionLayout?.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.hdlSectionLayout?.visibility = View.GONE
        }
        binding?.llGSTAttach?.setOnClickListener { onGstUploadClick(this, it) }
        binding?.llTLAttach!!.setOnClickListener { onTlUploadClick(this, it) }
        binding?.ivClearTlDate!!.setOnClickListener { clearTlDate(it) }
        binding?.ivClearTlExpDate!!.setOnClickListener { clearTlExpDate(it) }
        binding?.ivClearDlDate!!.setOnClickListener { clearDlDate(it) }
        binding?.ivClearDlExpDate!!.setOnClickListener { clearDlExpDate(it) }
        binding?.licenseSection?.hdlClearDateIcon!!.setOnClickListener { onClearFirstFieldClick(this, it) }
        binding?.licenseSection?.hdlClearExpDateIcon!!.setOnClickListener { onClearSecondFieldClick(this, it) }
        binding?.licenseSection?.ftlClearDateIcon!!.setOnClickListener { onClearThirdFieldClick(this, it) }
        binding?.licenseSection?.ftlClearExpDateIcon!!.setOnClickListener { onClearFourthFieldClick(this, it) }
        binding?.llDLAttach!!.setOnClickListener { onCameraOptionClick(it) }
        binding?.licenseSection?.hdlAttachLayout!!.setOnClickListener { onGalleryOptionClick(it) }
        binding?.licenseSection?.ftlAttachLayout!!.setOnClickListener { onOtherOptionClick(it) }
        binding?.ivClearGstDate!!.setOnClickListener { clearGstDate(it) }
        binding?.btnChange!!.setOnClickListener { onChangeMobileClick(it) }
        binding?.btnEmailChange!!.setOnClickListener { onChangeEmailClick(it) }
        binding?.etGSTDate!!.setOnClickListener { onClearGstFieldClick(it) }
        binding?.etTLDate!!.setOnClickListener { onClearTlFieldClick(it) }
        binding?.etTLExpDate!!.setOnClickListener { onTlIssueDateClick(it) }
        binding?.etDLDate!!.setOnClickListener { onClearDlFieldClick(it) }
        binding?.etDLExpDate!!.setOnClickListener { onDlIssueDateClick(it) }
        binding?.licenseSection?.htlDateText!!.setOnClickListener { onClearHomeoFieldClick(it) }
        binding?.licenseSection?.hdlExpDateText!!.setOnClickListener { onHomeoDlDateClick(it) }
        binding?.licenseSection?.ftlDateText!!.setOnClickListener { onClearFtlFieldClick(it) }
        binding?.licenseSection?.ftlExpDateText!!.setOnClickListener { onDobClearExpDateClick(it) }
        binding?.btnRequest!!.setOnClickListener { onDobRequestButtonClick(it) }
        binding?.etPin!!.doAfterTextChanged { checkPinAndSubmit() }
        disableTextInput()
    }

    fun setMobileNumber(data: String) {
        mobileNumber = data
    }

    fun setEmail(data: String) {
        email = data
    }

    /**
     * Both getters return "" instead of null when no change was requested, so validateAndSubmit
     * can test them with hasValue.
     */
    fun getMobileNumber(): String {
        return if (hasValue(mobileNumber)) mobileNumber!! else ""
    }

    fun getEmail(): String {
        return if (hasValue(email)) email!! else ""
    }

    /**
     * Handles the edit mobile number (101) and edit email (102) results
     * and the gallery and camera image results.
     *
     * @param requestCode  request code of the finished activity
     * @param resultCode   result code returned by it
     * @param data         Intent carrying the result extras or the selected image URI
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtil.logError("onActivityResult=>resultCode $resultCode #RequestCode=> $requestCode")

        when (requestCode) {
            101 -> {
                // Only result code 111 carries a new value. Any other result leaves the requested
                // number as it was.
                if (111 != resultCode) {
                    return
                }
                data!!.getStringExtra("MOBILE_NUMBER")?.let { setMobileNumber(it) }
                if (hasValue(getMobileNumber())) {
                    binding?.tvRequestedMobileNumber?.text = getString(R.string.lbl_req_mobile_number) + getMobileNumber()
                    binding?.tvRequestedMobileNumber?.visibility = View.VISIBLE
                } else {
                    binding?.tvRequestedMobileNumber?.visibility = View.GONE
                }
            }

            102 -> {
                if (111 != resultCode) {
                    return
                }
                data!!.getStringExtra("EMAIL")?.let { setEmail(it) }
                if (hasValue(getEmail())) {
                    binding?.tvRequestedEmail?.text = getString(R.string.lbl_req_email) + getEmail()
                    binding?.tvRequestedEmail?.visibility = View.VISIBLE
                } else {
                    binding?.tvRequestedEmail?.visibility = View.GONE
                }
            }

            // A picked file is copied into the cache first, so validateFile and the upload work on
            // a file path rather than a content URI.
            galleryRequestCode -> {
                if (RESULT_OK != resultCode || data == null) {
                    return
                }

                LogUtil.logError("onActivityResult=>uri ${data.data}")
                val picks = data.data
                if (picks != null) {
                    val pickFile =
                        UriCacheHelper.instance.copyUriToCache(this@EditProfileActivity, picks)
                    validateFile(pickFile)
                } else {
                    ToastHelper.showCenterToastShort(
                        this@EditProfileActivity, getString(R.string.lbl_unable_to_cap_image)
                    )
                }
            }

            // The camera wrote into cameraImageUri, so that URI is copied and checked. A cancel
            // and a failure each show their own toast.
            cameraRequestCode -> {
                if (RESULT_OK == resultCode) {
                    val copiedPath = UriCacheHelper.instance.copyUriToCache(
                        this@EditProfileActivity,
                        cameraImageUri
                    )
                    validateFile(copiedPath)
                } else if (resultCode == RESULT_CANCELED) {
                    ToastHelper.showCenterToastShort(
                        this@EditProfileActivity,
                        getString(R.string.lbl_image_capture_cancelled)
                    )
                } else {
                    // Image capture failed, advise user
                    ToastHelper.showCenterToastShort(
                        this@EditProfileActivity,
                        getString(R.string.lbl_unable_to_cap_image)
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Show uploaded images in a horizontal list
     *
     * @param photoList of images
     */
    private fun showPhotos(photoList: List<String>?) {
        if (photoList != null && photoList.isNotEmpty()) {
            // The given list object itself becomes homeopathicNewImages, the homeopathic documents
            // on file that are sent in Homeopathic_file.
            homeopathicNewImages = photoList as MutableList<String>
            binding?.licenseSection?.uploadedHdlImages!!.adapter = UploadedFileAdapter(
                this@EditProfileActivity,
                photoList,
                object : UploadedFileAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        downloadDocument(
                            ConfigStore.getValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + photoList[position]
                        )
                    }
                })

            binding?.licenseSection?.uploadedHdlImages!!.layoutManager = LinearLayoutManager(
                this@EditProfileActivity, LinearLayoutManager.HORIZONTAL, false
            )
            val imageParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding?.licenseSection?.uploadedHdlImages!!.layoutParams = imageParams
            binding?.licenseSection?.uploadedHdlImages!!.isNestedScrollingEnabled = false

            binding?.licenseSection?.uploadedHdlLayout!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.uploadedHdlLayout!!.visibility = View.GONE
        }
    }

    override fun clearCart() {
    }

    /**
     * While a request runs, FLAG_NOT_TOUCHABLE blocks every touch on the window. hideProgressViews
     * must run afterwards, or the screen keeps ignoring touches.
     */
    override fun showLoading() {
        loading = true
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        binding?.progressLayout?.progressBar?.visibility = View.VISIBLE
    }

    /**
     * Skipped while the activity is finishing. Otherwise the hide is posted to the main looper, so
     * the view change runs on the UI thread whichever thread calls.
     */
    override fun hideLoading() {
        if (isFinishing) return
        loading = false
        handler.post { hideProgressViews() }
    }

    /**
     * The presenter callbacks below map onto this screen's steps: a profile fills the form, a
     * message string is the checkpin answer, the loaded signal ends the screen with success, and
     * an error text becomes a bottom toast. Each one is posted to the main-looper handler.
     */
    override fun showCartDetail(p: BusinessProfile) {
        handler.post { applyPinResult(p) }
    }

    override fun isNetworkConnected(): Boolean {
        return NetworkUtils.isConnected(this)
    }

    override fun showCartError(message: String?) {
        handler.post { showErrorMessage(message) }
    }

    override fun showCartItem(message: String?) {
        handler.post { handlePinStatus(message) }
    }

    override fun onCartLoaded() {
        handler.post { onUpdateSuccess() }
    }

    override fun showCartMessage(apiMessage: String) {
    }

    /**
     * This is shown directly rather than posted, so it must be called on the main thread.
     */
    override fun showError(res: String) {
        ToastHelper.showCenterToastLong(this, res)
    }

    override fun showMessageResId(resId: Int) {
        showError(getString(resId))
    }

    // The rest of BaseView, each the plain form of a member above.
    override fun showProgress() = showLoading()
    override fun hideProgress() = hideLoading()
    override fun showProgressDialog() = showLoading()
    override fun hideProgressDialog() = hideLoading()
    override fun showMessage(messageResId: Int) = showMessageResId(messageResId)
    override fun showToast(messageResId: Int) = showMessageResId(messageResId)
    override fun isNetworkAvailable(): Boolean = isNetworkConnected()
    override fun getUserId(): String = AppConstants.getUserId(this)
    override fun getCustomerId(): String = AppConstants.getCustUserId(this)
    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(this)
    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)
    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(this)

    /**
     * Trims characters whose code is 32 or less from both ends, like the other form readers. The
     * first phase moves startIndex past leading blanks; once a visible character is found, the
     * second phase walks endIndex back. Example: "  Shop " gives startIndex 2 and endIndex 5, so
     * the result is "Shop". Empty text leaves endIndex at -1 and returns "".
     */
    val businessName: String
        get() {
            val result: CharSequence = binding?.etBusinessName?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Same trim as businessName, applied to etAddress; the result is compared with the profile
     * address in validateAndSubmit.
     */
    val address: String
        get() {
            val result: CharSequence = binding?.etAddress?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Same trim, applied to etLandMark; the result is compared with the profile landmark.
     */
    val landmark: String
        get() {
            val result: CharSequence = binding?.etLandMark?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Trimmed PIN text, compared with the profile's postal code and sent as PinCode_rq. The
     * checkpin request sends the raw field text instead.
     */
    val pinCode: String
        get() {
            val result: CharSequence = binding?.etPin?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Same trim, applied to etCity; the result is compared with the profile city.
     */
    val city: String
        get() {
            val result: CharSequence = binding?.etCity?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Same trim, applied to etContactNo; the result is compared with the profile contact number.
     */
    val contactNumber: String
        get() {
            val result: CharSequence = binding?.etContactNo?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Same trim, applied to etPersonInCharge; the result is compared with the profile's person in
     * charge.
     */
    val personInCharge: String
        get() {
            val result: CharSequence = binding?.etPersonInCharge?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            while (startIndex <= endIndex) {
                val isWhiteSpace: Boolean
                if (!startFound) {
                    isWhiteSpace = result[startIndex].code - 32 <= 0
                    if (!isWhiteSpace) {
                        startFound = true
                    } else {
                        startIndex++
                    }
                } else {
                    isWhiteSpace = (result[endIndex].code - 32 <= 0)
                    if (!isWhiteSpace) break
                    endIndex--
                }
            }

            return result.subSequence(startIndex, endIndex + 1).toString()
        }

    /**
     * Keeps the camera output URI across recreation; onCreate reads it back under the same
     * "photoUri" key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("photoUri", cameraImageUri)
    }

    /**
     * Treats the toolbar's up arrow like Back, then returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Resets the soft-input mode each time the screen comes back, after focusAndShowKeyboard may
     * have set it to always visible.
     */
    override fun onResume() {
        super.onResume()
        CommonUtils.setSoftInputAdjustPan(this)
    }
}
