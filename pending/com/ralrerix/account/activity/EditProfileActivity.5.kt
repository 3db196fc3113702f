package com.ralrerix.account.activity

import android.content.Intent
import android.view.View
import app.feedback.ToastHelper
import app.util.AppUtils
import app.util.AppUtils.ChangeDateFormatToMMDDYY
import app.view.CartView
import app.binding.EditProfileV2Binding
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity

class EditProfileActivity : BaseActivity(), CartView {

    private var binding: EditProfileV2Binding? = null

    // When set, the next date change also clears the linked number and date fields
    private var hasTlFlag = false
    /**
     * When true, the next DL issue or clear click empties the DL number and resets this flag.
     */
    private var dlEntryNeeded = false
    private var dateCleared = false
    private var ftlFieldSet = false

    /**
     * When true, the next GST date click empties the GST number and resets this flag.
     */
    private var gstEntryNeeded = false

    /**
     * If binding or the view is null, the safe call makes toString give the text "null", which is
     * then passed on as the date.
     */
    private fun getTrimmedPrimaryText(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.ftlDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedSecondaryText(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.ftlExpDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedEditText2(): String =
        binding?.licenseSection?.ftlNoInput?.text.toString().trim { it <= ' ' }

    /**
     * Unlike the licence getters, this uses !!, so it throws when binding is null.
     */
    private fun getTrimmedGstNo(): String =
        binding?.etGstNo!!.text.toString().trim { it <= ' ' }

    private fun getTrimmedGstDate(): String =
        ChangeDateFormatToMMDDYY(binding?.etGSTDate!!.text.toString().trim { it <= ' ' })

    private fun getTrimmedHtlDate(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.htlDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedHdlExpDate(): String =
        ChangeDateFormatToMMDDYY(binding?.licenseSection?.hdlExpDateText?.text.toString().trim { it <= ' ' })

    private fun getTrimmedHtlNo(): String =
        binding?.licenseSection?.htlNoInput?.text.toString().trim { it <= ' ' }

    private fun onChangeMobileClick(view: View) {
        // Request codes 101 and 102 tell the two returned results apart, so they must stay
        // distinct.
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

    private fun onClearGstFieldClick(view: View) {
        showDatePicker(binding?.etGSTDate)

        if (gstEntryNeeded) {
            binding?.etGstNo!!.setText("")
            gstEntryNeeded = false
        }
    }

    private fun onClearTlFieldClick(view: View) {

        showDatePicker(binding?.etTLDate!!)
        // The expiry picker is opened with the issue date, so an expiry chosen against the old
        // issue date is dropped before a new one is picked.
        binding?.etTLExpDate!!.text = ""

        if (hasTlFlag) {
            binding?.etTLNo!!.setText("")
            hasTlFlag = false
        }

        // Runs after the fields are changed, so it sees their final contents.
        updateIconVisibility()
    }
    private fun onTlIssueDateClick(view: View) {

        // When the flag is set, the issue date is emptied here first, so the check below finds no
        // date and the toast appears instead of the expiry picker.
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



    private fun onClearDlFieldClick(view: View) {

        showDatePicker(binding?.etDLDate!!)
        binding?.etDLExpDate!!.text = ""

        if (dlEntryNeeded) {
            binding?.etDlNo!!.setText("")
            dlEntryNeeded = false
        }
        updateIconVisibility()
    }
    private fun onClearHomeoFieldClick(view: View) {

        showDatePicker(binding?.licenseSection?.htlDateText!!)

        binding?.licenseSection?.hdlExpDateText!!.text = ""

        if (dateCleared) {
            binding?.licenseSection?.htlDateText!!.text = ""
            dateCleared = false
        }
        updateIconVisibility()

    }



    private fun onDlIssueDateClick(v: View){

        // As with the TL fields, a set flag empties the issue date before the check, so this click
        // then only shows the toast.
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

    private fun onHomeoDlDateClick(view: View) {

        // A set flag empties the date before it is read, so the expiry picker cannot open on this
        // click.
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

    private fun onClearFtlFieldClick(view: View) {
        showDatePicker(binding?.licenseSection?.ftlDateText!!)

        binding?.licenseSection?.ftlExpDateText!!.text = ""

        if (ftlFieldSet) {
            binding?.licenseSection?.ftlDateText!!.text = ""
            ftlFieldSet = false
        }
        updateIconVisibility()

    }

}
