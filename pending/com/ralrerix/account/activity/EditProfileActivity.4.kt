package com.ralrerix.account.activity

import adapters2.ImageNameAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.binding.EditProfileV2Binding
import app.util.AppUtils
import app.view.CartView

class EditProfileActivity : BaseActivity(), CartView {

    private var binding: EditProfileV2Binding? = null

    /**
     * Shows the image names in a horizontal list. Each remove also updates the stored list.
     */
    private fun setupFtlImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            // A null or empty list hides the strip and skips adapter setup, so no empty row takes
            // space.
            binding?.licenseSection?.ftlImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // Removes by adapter position from the list getFssaiImages returns, then passes
                // that list to applyIdList. The positions must match the order of the list given
                // to this adapter.
                getFssaiImages(this@EditProfileActivity).removeAt(position)
                applyIdList(this@EditProfileActivity, getFssaiImages(this@EditProfileActivity))
            }
        })

        binding?.licenseSection?.ftlImageList!!.adapter = adapter
        binding?.licenseSection?.ftlImageList?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.licenseSection?.ftlImageList!!.visibility = View.VISIBLE
    }

    private fun setupGstImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.hlGSTImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // The !! throws if getGstImages returns null when an item is removed.
                getGstImages(this@EditProfileActivity)!!.removeAt(position)
                applySignatureList(
                    this@EditProfileActivity,
                    getGstImages(this@EditProfileActivity)
                )
            }
        })

        binding?.hlGSTImageList!!.adapter = adapter
        binding?.hlGSTImageList?.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.hlGSTImageList!!.visibility = View.VISIBLE
    }

    private fun setupHdlImageList(list: MutableList<String>?) {
        if (list.isNullOrEmpty()) {
            binding?.licenseSection?.hdlImageList!!.visibility = View.GONE
            return
        }

        val adapter = ImageNameAdapter(this, list)
        adapter.setListener(object : ImageNameAdapter.OnRemoveListener {
            override fun onRemove(position: Int) {
                // The removed position indexes the list from getHomeopathicImages, and that
                // shortened list is what applyAddressList receives.
                getHomeopathicImages(this@EditProfileActivity).removeAt(position)
                applyAddressList(
                    this@EditProfileActivity,
                    getHomeopathicImages(this@EditProfileActivity)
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

        // The start <= end guards make an empty or all-blank field give "". For example, "" has
        // end = -1, so subSequence(0, 0) is used.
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
     * Returns the DL number with characters <= ' ' cut from both ends. For example, "  AB12 \n"
     * gives "AB12".
     */
    private fun getTrimmedEditText(): String {
        val raw = binding?.etDlNo!!.text.toString()
        var start = 0
        var end = raw.length - 1

        while (start <= end && raw[start] <= ' ') start++
        while (end >= start && raw[end] <= ' ') end--

        return raw.subSequence(start, end + 1).toString()
    }
}
