package com.ralrerix.account.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.content.FileProvider
import app.state.BusinessProfile
import app.permission.PermissionCallback
import app.view.CartView
import app.account.AccountApi
import app.binding.EditProfileV2Binding
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.ImageCompressor
import app.util.LogUtil
import app.util.UriCacheHelper
import app.util.UriPathResolver
import app.feedback.ToastHelper
import config.ConfigStore
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

class EditProfileActivity: BaseActivity(), CartView {

    // views
    private lateinit var editProfilePresenter: AccountApi
    private var binding: EditProfileV2Binding? = null

    //var
    private var gstEntryNeeded = false
    private var hasTlFlag: Boolean = false
    private var dlEntryNeeded: Boolean = false
    private var fieldList: List<String>? = null
    private var dlNewImages: List<String>? = null
    private var cameraImageUri:Uri? = null
    private var imageType = 0
    private var isCheckPinVerified: Boolean = false

    // Request codes
    private val galleryRequestCode: Int = 1001
    private var cameraRequestCode: Int = 1002

    private var dateCleared: Boolean = false
    private var bFieldSet: Boolean = false
    private val logTag = EditProfileActivity::class.java.simpleName

    /**
     * Files over the size limit are rejected with a toast. Files with an extension other than pdf,
     * jpeg, jpg or png are dropped silently, with no upload and no message.
     */
    private fun validateFile(filePath: String?) {
        if (AppUtils.hasValue(filePath)) {
            if (ImageCompressor.isLargeFile(filePath)) {
                ToastHelper.showCenterToastShort(this, getString(R.string.lbl_upload_file_size))
            } else {
                val ext = UriPathResolver.getExtension(filePath)
                // The extension is compared with its leading dot and ignoring case, so ".JPG"
                // passes.
                if (".pdf".equals(ext, true) || ".jpeg".equals(ext, true) || ".jpg".equals(ext, true) || ".png".equals(ext, true)) {
                    uploadImage(filePath)
                }
            }
        } else {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_invalid_file))
        }
    }

    private fun onCameraOptionClick(view: View?) {
        // imageType is set before the permission request so the source dialog shown after a grant
        // knows which option started it.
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

    private fun applyPinResult(businessProfile: BusinessProfile) {
        bindProfileInfo(businessProfile)
        updateIconVisibility()
    }

    private fun hideProgress() {
        // Removing FLAG_NOT_TOUCHABLE restores touch input to the window.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.progressLayout?.progressBar?.visibility = View.GONE
    }

    /**
     * The check request is sent only when the trimmed PIN is exactly 6 characters. An empty PIN
     * just clears the field error, and any other length does nothing.
     */
    private fun checkPinAndSubmit() {
        val params = HashMap<String, String>()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_admin"
        params["SubGroup"] = "customer"
        params["Section"] = "checkpin"
        // The PIN is sent untrimmed, even though its length is checked after trimming.
        params["billpin"] = binding?.etPin?.text.toString()

        LogUtil.logError("etPinlength => " + binding?.etPin?.text?.trim().toString().length)

        if (binding?.etPin?.text?.trim().toString().length == 6) {
            editProfilePresenter.checkPinCode(params)
        } else if (binding?.etPin?.text?.trim().toString().isEmpty()) {
            binding?.tilPin?.isErrorEnabled = false
        }
    }

    fun showErrorMessage(message: String) {
        CommonUtils.hideKeyboardFromFocus(this)
        CommonUtils.refreshSoftInputMode(this)

        ToastHelper.showBottomToast(this, message)
    }

    /**
     * "C" counts as verified but still shows its text as the field error. A status other than Y, N
     * or C leaves the verified flag and the views unchanged.
     */
    fun handlePinStatus(status: String) {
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

    fun onUpdateSuccess() {
        ToastHelper.showCenterToastLong(this, getString(R.string.lbl_update_request_success))
        finish()
    }

    private fun showDatePicker(editText: TextView?) {
        val c: Calendar = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        // The dialog opens on today, because it receives the values read before this change. A
        // pick overwrites year, month and day anyway.
        c.set(mYear, mMonth, mDay + 1)
        val datePickerDialog = DatePickerDialog(this,
            { view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                c[Calendar.YEAR] = year
                // monthOfYear is zero-based, so 2 is March. It formats as "03".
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
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The grant flags let the camera app write to the FileProvider content URI.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        if (cameraIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            try {
                val photoFile: File = UriCacheHelper.createImageFile(this)
                // The authority must match the FileProvider declared for the app, or getUriForFile
                // throws.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "com.ralrerix.fileprovider",
                    photoFile
                )
                // The URI is kept here because, with EXTRA_OUTPUT set, the photo is written to
                // this URI rather than returned in the result intent.
                cameraImageUri = photoURI

                // Continue only if a content URI was obtained
                if (cameraImageUri != null) {
                    LogUtil.logError("$logTag#photoURI=> $photoURI")
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    startActivityForResult(cameraIntent, cameraRequestCode)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun showExpiryDatePicker(editText: TextView?, dlExpiryDate: String) {
        try {
            LogUtil.logError("openCalendarDlExpDate->$dlExpiryDate")

            // This parses with the default locale. An empty or malformed string raises
            // ParseException, which is handled below with a toast.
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

            // This is read before any pick, so it is the parsed date itself. Earlier days cannot
            // be chosen.
            val startTime = myCalendar.timeInMillis
            datePickerDialog.datePicker.minDate = startTime
            datePickerDialog.show()
        } catch (e: ParseException) {
            e.printStackTrace()
            ToastHelper.showCenterToastLong(this, "Enter valid dates in date fields")
        }
    }

    private fun checkCameraPermission() {
        // Without a camera on the device, even the gallery and other options are refused, since
        // all three go through this check.
        if (!isDeviceSupportCamera()) {
            ToastHelper.showCenterToastLong(this, getString(R.string.lbl_camera_not_supported))
        } else {
            requestCameraPermission(object : PermissionCallback {
                override fun onPermissionResult(isPermissionGranted: Boolean) {
                    LogUtil.logError("requestCameraPermission=>isPermissionGranted $isPermissionGranted")
                    if (isPermissionGranted) {
                        // A denied permission shows nothing, and the chosen option is ignored.
                        showImageSourceDialog()
                    }
                }
            })
        }
    }

}
