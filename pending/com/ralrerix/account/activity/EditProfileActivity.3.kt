package com.ralrerix.account.activity

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import adapters2.ImageNameAdapter
import app.account.AccountApi
import app.binding.EditProfileV2Binding
import app.config.DownloadManager2
import app.feedback.ToastHelper
import app.permission.PermissionCallback
import app.session.SessionManager
import app.state.BusinessProfile
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import app.view.CartView
import java.util.HashMap

class EditProfileActivity : BaseActivity(), CartView {
    private var binding: EditProfileV2Binding? = null
    private lateinit var editProfilePresenter: AccountApi

    private var profile: BusinessProfile? = null
    private var email: String? = null
    private var cityOptions: List<String>? = null
    private var fieldListG: List<String>? = null
    private var fieldListH: List<String>? = null
    private var accountId: String = ""

    private var dlImages: MutableList<String>? = null
    private var dlNewImages: MutableList<String>? = null
    private var homeopathicNewImages: MutableList<String>? = null
    private var certificateImages: MutableList<String>? = null

    private val galleryRequestCode = 0
    private var lastDocumentName: String? = null

    /**
     * Email passes if either the typed value or the session user's saved email is present. For GST
     * and TL, filling any one field makes all of that group's fields required, and every error is
     * shown before returning. The DL group instead returns at its first failure.
     */
    private fun validateInputs(): Boolean {
        val user = SessionManager.getUser()
        LogUtil.logE("getEmail() ${getEmail()} tvEmail ${user?.getEmail()}")

        var isValid = true
        if (AppUtils.isBlankValue(getEmail()) && AppUtils.isBlankValue(user?.getEmail())) {
            ToastHelper.showBottomToast(this, getString(R.string.enter_email_error))
            isValid = false
        }

        // GST Validation
        if (AppUtils.hasValue(getInputText()) || AppUtils.hasValue(getGstDate())) {
            // Only one GST field is filled, so the number is flagged as missing.
            if (!AppUtils.hasValue(getInputText())) {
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
                if (!AppUtils.hasValue(getGstDate())) {
                    binding?.tilGSTDate!!.error = getString(R.string.enter_gst_date)
                    focusAndShowKeyboard(binding?.tilGSTDate!!)
                    isValid = false
                } else {
                    binding?.tilGSTDate!!.apply {
                        isErrorEnabled = false
                        error = null
                    }
                    LogUtil.logE("gstImageList ${fieldListG!!.size} uploadedGstImgs ${certificateImages!!.size}")
                    // A GST document is needed only when nothing is attached and the typed number
                    // differs from the saved profile. An unchanged number passes without a new
                    // upload.
                    if (!fieldListG.isNullOrEmpty() || !certificateImages.isNullOrEmpty()) {
                        isValid = true
                    } else if (profile!!.getGstNumber() != getInputText()) {
                        ToastHelper.showCenterToastLong(this, getString(R.string.upload_gst_doc))
                        isValid = false
                    }
                }
            }
        }

        // TL Validation
        if (AppUtils.hasValue(getTlNo()) || AppUtils.hasValue(getExpiryDate()) || AppUtils.hasValue(getIssueDate())) {
            if (!AppUtils.hasValue(getTlNo())) {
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

                        // A TL document is needed only when the typed TL number differs from the
                        // saved profile and neither list holds entries.
                        if (!fieldListH.isNullOrEmpty() || !cityOptions.isNullOrEmpty()) {
                            isValid = true
                        } else if (profile!!.getTlNumber() != getTlNo()) {
                            ToastHelper.showCenterToastLong(this, getString(R.string.upload_tl_doc))
                            isValid = false
                        }
                    }
                }
            }
        }

        // DL Validation
        if (AppUtils.hasValue(getTrimmedEditText()) || AppUtils.hasValue(getDlDate()) || AppUtils.hasValue(
                getDlExpiryDate()
            )
        ) {
            // Each DL check returns straight away, so only the first missing DL field gets its
            // error and focus.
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
            if (!AppUtils.hasValue(getDlDate())) {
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
            if (!AppUtils.hasValue(getDlExpiryDate())) {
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
            // An unchanged DL number passes without images, just as in the GST and TL groups.
            if (profile!!.getDlNumber() != getTrimmedEditText()) {
                ToastHelper.showCenterToastLong(this, getString(R.string.upload_dl_doc))
                return false
            }
        }
        return isValid
    }

    private fun updateSectionVisibility() {
        // Any role code other than the five below leaves both sections as the layout defines them.
        // The DL section is shown only for "2".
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
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun openFilePicker() {
        val supportedTypes = arrayOf("image/*", "application/pdf")

        val getIntent = Intent().apply {
            // The broad type plus the MIME_TYPES extra makes pickers that honour the extra offer
            // only images and PDFs.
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
            // Adds the PICK activity as an extra entry beside the GET_CONTENT targets in the
            // chooser.
            putExtra("android.intent.extra.INITIAL_INTENTS", arrayOf<Parcelable>(pickIntent))
        }

        // The result comes back through onActivityResult with request code 0.
        startActivityForResult(chooserIntent, galleryRequestCode)
    }


    private fun downloadDocument(url: String?) {
        // A blank URL does nothing and never triggers the permission prompt.
        if (AppUtils.hasValue(url)) {
            requestExternalStoragePermission(object : PermissionCallback {
                override fun onPermissionResult(isGranted: Boolean) {
                    if (isGranted) {
                        ToastHelper.showCenterToastShort(
                            this@EditProfileActivity,
                            getString(R.string.lbl_downloading)
                        )

                        val downloader = DownloadManager2.getInstance()
                        // The downloader is a shared instance, so this replaces any listener set
                        // earlier.
                        downloader.setListener(DownloadListener(this@EditProfileActivity))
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
        val data = result ?: return
        val resultCode = data.resultCode
        val dataIntent = data.data ?: return

        // Only result code 111 carries a number. Any other code leaves the label untouched.
        if (resultCode == 111) {
            // If the extra is missing, the previously stored number is shown again.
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

    private fun fetchPendingRequests() {
        val params: MutableMap<String, String> = HashMap()
        // The keys below are written after the common parameters, so they override any common
        // entry with the same name.
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "myaccount"
        params["Section"] = "businessdetails"
        params["UserId"] = accountId
        editProfilePresenter.getPendingRequests(params)
    }

    /**
     * An empty or null list hides the row.
     */
    private fun setupRemovableRecyclerView(list: MutableList<String>?) {
        if (list?.isNotEmpty() == true) {
            val mAdapter = ImageNameAdapter(this, list)
            mAdapter.setListener(object : ImageNameAdapter.OnRemoveListener {
                override fun onRemove(position: Int) {
                    // Removal always edits dlImages and redraws from it, whatever list was passed
                    // in. Removing the last image hides the row.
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

    override fun authenticationFail() {
        // Only the loader is cleared here. No message is shown to the user.
        hideLoader()
    }

    override fun getOptionViewFailed(message: String) {
        hideLoader()
    }
}
