package com.ralrerix.account.activity

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import adapters2.ImageNameAdapter
import adapters2.UploadedFileAdapter
import app.binding.EditProfileV2Binding
import config.ConfigStore
import app.feedback.ToastHelper
import app.util.AppUtils
import app.util.LogUtil
import app.view.CartView
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity

/**
 * This screen lets a retailer request profile changes: GST, trade licence, DL and FSSAI
 * certificate dates, plus uploaded documents.
 */
class EditProfileActivity : BaseActivity(), CartView {

    /**
     * Every use of binding unwraps it with !!, so these methods must run only after binding is
     * assigned.
     */
    private var binding: EditProfileV2Binding? = null

    private lateinit var attachmentUrls: MutableList<String>

    private var isCertEditing = false
    private var isCertDateCleared = false
    private var isFtlEditing = false
    private var isFtlDateCleared = false

    private var isDlVerified = false

    private lateinit var mCertificateImages: List<String>
    private lateinit var mDlNewImages: List<String>

    /**
     * Each clear icon is shown only while its field holds a value, so call this after any date
     * field changes.
     */
    private fun updateIconVisibility() {
        if (AppUtils.hasValue(getTrimmedMText())) {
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
        if (AppUtils.hasValue(getTrimmedTextJ())) {
            binding?.ivClearDlDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearDlDate!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedTextK())) {
            binding?.ivClearDlExpDate!!.visibility = View.VISIBLE
        } else {
            binding?.ivClearDlExpDate!!.visibility = View.GONE
        }

        // Section Certificate
        if (AppUtils.hasValue(getTrimmedFText())) {
            binding?.licenseSection?.hdlClearDateIcon!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.hdlClearDateIcon!!.visibility = View.GONE
        }
        if (AppUtils.hasValue(getTrimmedEText())) {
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

    private fun onDobRequestButtonClick(view: View) {
        LogUtil.logDebug("btnRequest click")
        validateAndSubmit()
    }

    private fun onDobClearExpDateClick(view: View) {
        // In FTL edit mode both the licence number and the licence date are emptied before the
        // date is read below, so the picker check then sees an empty date.
        if (isFtlEditing) {
            binding?.licenseSection?.ftlNoInput!!.setText("")
            binding?.licenseSection?.ftlDateText!!.setText("")
            // The cleared flag is reset whenever edit mode wipes the fields here.
            isFtlDateCleared = false
        }
        val dateText = binding?.licenseSection?.ftlDateText?.text.toString().trim { it <= ' ' }
        // The expiry date can only be picked once the licence date is filled in
        if (AppUtils.hasValue(dateText)) {
            showExpiryDatePicker(binding?.licenseSection?.ftlExpDateText, dateText)
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.enter_fssai_tl_date_first))
        }
        // Icons are refreshed after both branches, since the edit-mode wipe can empty two fields.
        updateIconVisibility()
    }

    private fun showImageGallery(imageUrls: List<String>?) {
        if (!imageUrls.isNullOrEmpty()) {
            // The list is kept for later use only when it has entries. An empty or null list just
            // hides the section.
            mDlNewImages = imageUrls
            val adapter = UploadedFileAdapter(this, imageUrls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = imageUrls.get(position)
                    // The link is the CDN base from config, then "/", then the stored relative
                    // path. A base B and a path "x/y.pdf" give "B/x/y.pdf".
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    openDocument(downloadUrl)
                }
            })
            binding?.rvUploadedDLImages!!.adapter = adapter
            binding?.rvUploadedDLImages!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // These params replace whatever the layout gave the list, so the strip only grows as
            // wide as its thumbnails.
            binding?.rvUploadedDLImages!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // With nested scrolling off, the horizontal strip does not pass scroll events to the
            // enclosing scroll view.
            binding?.rvUploadedDLImages!!.isNestedScrollingEnabled = false
            binding?.llUploadedDL!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedDL!!.visibility = View.GONE // Hide layout if no images
        }
    }

    private fun showAttachments(urls: List<String>?) {
        if (!urls.isNullOrEmpty()) {
            // The stored reference is the caller's list itself, not a copy.
            attachmentUrls = urls as MutableList<String>

            val adapter = UploadedFileAdapter(this, urls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = urls.get(position)
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    openDocument(downloadUrl)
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

    private fun onDobShowRemovableImages(list: MutableList<String>?) {
        if (!list.isNullOrEmpty()) {
            val adapter = ImageNameAdapter(this, list)
            adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
                override fun onRemove(position: Int) {
                    // The removal is made on the list that getUploadedFiles() returns, and that
                    // same list is then passed to applyDobList to rebuild the strip.
                    getUploadedFiles()!!.removeAt(position)
                    applyDobList(getUploadedFiles())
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

    private fun disableTextInput() {
        // TYPE_NULL keeps the soft keyboard from opening, so these date fields are filled from
        // code rather than typed.
        binding?.etGSTDate!!.inputType = InputType.TYPE_NULL
        binding?.etTLDate!!.inputType = InputType.TYPE_NULL
        binding?.etTLExpDate!!.inputType = InputType.TYPE_NULL

        // Section DL
        binding?.etDLDate!!.inputType = InputType.TYPE_NULL
        binding?.etDLExpDate!!.inputType = InputType.TYPE_NULL
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.lbl_request_for_update))
    }

    private fun showThumbnails(urls: List<String>?) {
        if (!urls.isNullOrEmpty()) {
            mCertificateImages = urls
            val adapter = UploadedFileAdapter(this, urls, object : UploadedFileAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val filePath: String = urls.get(position)
                    val downloadUrl = ConfigStore.getConfigValue(this@EditProfileActivity, "BULK_BUYER_RETAILER_CDN_URL") + "/" + filePath
                    openDocument(downloadUrl)
                }
            })
            binding?.rvUploadedCertificates!!.adapter = adapter
            binding?.rvUploadedCertificates!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            binding?.rvUploadedCertificates!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding?.rvUploadedCertificates!!.isNestedScrollingEnabled = false
            binding?.llUploadedGST!!.visibility = View.VISIBLE
        } else {
            binding?.llUploadedGST!!.visibility = View.GONE // Hide layout if no photos
        }
    }

    // ======================== HELPERS (TEXT READERS / SHOW-HIDE) ========================
    private fun getInputText(): String = binding?.etTLNo!!.text.toString().trim { it <= ' ' }
    /**
     * This reads etTLExpDate, so its result decides whether ivClearTlExpDate shows.
     */
    private fun getIssueDate(): String = AppUtils.toUsDate(binding?.etTLExpDate!!.text.toString().trim { it <= ' ' })
    /**
     * This reads etTLDate, so its result decides whether ivClearTlDate shows.
     */
    private fun getExpiryDate(): String = AppUtils.toUsDate(binding?.etTLDate!!.text.toString().trim { it <= ' ' })

    // ======================== END HELPERS ========================

}
