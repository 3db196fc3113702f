/*
 * Shows the last screen of a sales return and hands its data to a ReturnItemSubmitter created in
 * onCreate. onCreate reads the order, invoice, reason, amount and selected items from the Intent.
 * prepareReturnData then turns the items into comma-joined id, quantity and reason strings plus
 * '#'-separated image paths, and wires the submit and image-upload buttons. The CatalogView
 * getters return those strings under their interface names, while the callback methods show
 * progress, errors or the success dialog. The allSelected flag, '1' for a full return and empty
 * otherwise, decides which submit call runs and which reason getDepartment returns.
 */
package com.ralrerix.sales_return.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.binding.SrCompleteBinding
import app.contract.list.CatalogView
import app.dialogs.DialogHelper
import app.feedback.ToastHelper
import app.returns.parser.ReturnResponseParser
import app.salesreturn.ReturnImageStore
import app.salesreturn.ReturnItemData
import app.aldaria.ReturnItemSubmitter
import app.aldaria.ReturnSubmitter
import app.util.AppConstants
import app.util.LogUtil
import app.util.hasValue
import app.util.isBlankValue
import app.util.isPositiveNumber
import config.ConfigStore
import connectivity.NetworkUtils

/**
 * Acts as the CatalogView for the submitter, so each getter returns state built in onCreate and
 * prepareReturnData, and returns empty strings before those have run.
 */
class SRCompleteActivity : BaseActivity(), CatalogView {
    private var binding: SrCompleteBinding? = null
    private var selectedValues: MutableList<String>? = null
    private var returnSubmitter: ReturnSubmitter? = null
    /**
     * Set at once by showProgress and hideProgress rather than inside their posted blocks, so
     * onBackPressed blocks leaving as soon as a submit starts.
     */
    private var isUploading = false
    private var invoiceId = ""
    private var invoiceItemId = ""
    private var selectedInvoiceId = ""
    private var orderId = ""
    private var isPanIndiaUser = ""

    private var fullReturnReasonId = ""
    private var totalReturningAmount = ""
    /**
     * '1' when every item was chosen for return, empty otherwise; buildReturnItemSummary may clear
     * it, which turns a full return into item-wise returns.
     */
    private var allSelected = ""
    private var returnQty = ""
    private var returnReasonId = ""
    /**
     * Per-item image lists joined by ',' and separated by '#' in item order, or, for a full
     * return, the order's images joined by ','.
     */
    private var imagePaths = ""
    private var fileName = ""
    /**
     * Lets the view callbacks touch the UI and show toasts on the main thread, whichever thread
     * calls them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var selectedItems: ArrayList<ReturnItemData> = ArrayList()
    /**
     * Reason ids, read from config, for which a full return needs at least one product image.
     */
    private var fullReturnReasonIds: List<String> = emptyList()

    /**
     * Registered as a field initializer, before the activity starts, as the activity result API
     * requires; the returned ID is used as the order id for the image lookup.
     */
    private val uploadImageLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->

            if (result.resultCode == RESULT_OK) {
                val id = result.data?.getStringExtra("ID")
                updateImageSummary(id ?: "")
            }
        }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            title = getString(R.string.lbl_submit_sr)
        }
    }

    /**
     * Must run after onCreate has filled selectedItems, because the summary builder appends to the
     * string fields and the trims below expect exactly one trailing comma on each.
     */
    private fun prepareReturnData() {
        buildReturnItemSummary()
        updateImageSection()

        // The click handler runs later, so it sees the trimmed strings rather than the ones with
        // trailing commas.
        binding?.btnSubmit?.setOnClickListener {
            if ("1".equals(getSearchTerm(), ignoreCase = true)) {
                val paths =
                    ReturnImageStore.instance.getImagePathsByOrder(this, getQuery())

                if (paths.isNotEmpty()) {
                    imagePaths =
                        paths.joinToString(",")
                }

                val shouldShowImageSec = fullReturnReasonIds.firstOrNull { it == fullReturnReasonId }
                LogUtil.logError("shouldShowImageSec selecting reason for full return $shouldShowImageSec")
                // Blocks submit with a toast when the chosen full-return reason is one that needs
                // images but no images are stored for this order.
                if (shouldShowImageSec.hasValue()
                    && paths.isEmpty()
                ) {
                    ToastHelper.showBottomToast(this, getString(R.string.upload_product_image))
                    return@setOnClickListener
                }
                returnSubmitter?.submitFullReturn(this@SRCompleteActivity)
            } else {
                returnSubmitter?.submitItemReturns(this@SRCompleteActivity)
            }
        }
        // Drop the trailing comma left by the summary builder
        selectedInvoiceId = selectedInvoiceId.dropLast(1)
        // Each of these is filled only by items that passed the checks in
        // buildReturnItemSummary. With none, the string is empty and stays empty.
        invoiceItemId = invoiceItemId.dropLast(1)
        returnQty = returnQty.dropLast(1)
        returnReasonId = returnReasonId.dropLast(1)
        LogUtil.logError(
            "SRCompleteActivity selectedInvoiceId- $selectedInvoiceId invoiceItemId- $invoiceItemId " +
                    "returnQty- $returnQty returnReasonId-$returnReasonId"
        )
    }

    private fun updateImageSection() {
        val shouldShowImageSec = fullReturnReasonIds.firstOrNull { it == fullReturnReasonId }
        LogUtil.logError("shouldShowImageSec selecting reason for full return $shouldShowImageSec")
        // The image section appears only for a full return whose reason is in fullReturnReasonIds;
        // item-wise returns collect images per item instead.
        if ("1" == getSearchTerm() &&
            shouldShowImageSec.hasValue()
        ) {
            binding?.llImageSec?.visibility = View.VISIBLE
        } else {
            binding?.llImageSec?.visibility = View.GONE
        }

         binding?.tvUploadImage?.setOnClickListener {
            // The upload screen gets both ids; its result comes back through uploadImageLauncher
            // into updateImageSummary.
            val intent = Intent(this, UploadReturnImageActivity::class.java)
            intent.putExtra("INVOICE_ID", invoiceId)
            intent.putExtra("ORDER_ID", orderId)
            uploadImageLauncher.launch(intent)
        }
    }

    private fun buildReturnItemSummary() {
        val summaryBuilder = StringBuilder()
        summaryBuilder.append(getString(R.string.lbl_returning_items))

        for (item in selectedItems) {
            // Only items whose unitCount and thumbnailUrl pass isPositiveNumber count; any other
            // item is left out of the summary and out of every joined string.
            if (item.unitCount.toString().isPositiveNumber() &&
                item.thumbnailUrl.isPositiveNumber()
            ) {
                summaryBuilder.append("${item.amount} X ${item.productId}\n")
                selectedInvoiceId = selectedInvoiceId + item.itemName + ","
                invoiceItemId = invoiceItemId + item.brand + ","
                returnQty = returnQty + item.amount + ","
                // Returning fewer than the item's unitCount, e.g. amount 3 of 5, clears the
                // full-return flag, so getSearchTerm is no longer '1' and submit takes the
                // item-wise path.
                if (item.amount < item.unitCount) {
                    allSelected = ""
                }
                returnReasonId = returnReasonId + item.score + ","

                // The flag is read again on each pass; 'no_image' fills the slot of an item
                // without images, so each '#'-separated entry lines up with the same position in
                // invoiceItemId.
                if ("1" != getSearchTerm()) {
                    val paths =
                        ReturnImageStore.instance.getImagePathsByItem(this, item.brand ?: "")

                    val imagePath = if (paths.isNotEmpty()) {
                        paths.joinToString(",")
                    } else {
                        "no_image"
                    }

                    imagePaths =
                        imagePaths + imagePath + "#"
                }
            }
        }
        // Example: two items, the first with a.jpg and b.jpg and the second with none, give
        // 'a.jpg,b.jpg#no_image#', which becomes 'a.jpg,b.jpg#no_image' once the trailing '#' is
        // dropped.
        imagePaths = if ("no_image" != imagePaths.trim() &&
            imagePaths.hasValue()) {
            imagePaths.dropLast(1)
        } else {
            ""
        }
        LogUtil.logError("returnItemImages $imagePaths")

        // A full return shows a fixed label instead of the per-item lines.
        binding?.tvProductName?.text =
            if (allSelected.isPositiveNumber()) {
                getString(R.string.lbl_returning_items) + getString(R.string.lbl_full_sr)
            } else {
                summaryBuilder.toString()
            }
    }

    /**
     * Returns the order id; the getters below likewise return this activity's fields under
     * CatalogView names, e.g. getBrand the quantities and getSortOrder the item ids.
     */
    override fun getQuery(): String {
        return orderId
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected(this)
    }

    override fun getBrand(): String {
        return returnQty
    }

    /**
     * Shows an error toast unless the activity is finishing; showError also routes here.
     */
    override fun setBrand(errorMsg: String) {
        if (isFinishing) return

        mainHandler.post {
            ToastHelper.showCenterToastLong(this, errorMsg)
        }
    }

    override fun getSortOrder(): String {
        return invoiceItemId
    }

    override fun getSelectedValues(): MutableList<String> {
        return selectedValues!!
    }

    /**
     * A full return sends the single reason from the Intent, otherwise the comma-joined per-item
     * reasons, e.g. '4,7'.
     */
    override fun getDepartment(): String {
        return if (allSelected.isPositiveNumber()) {
            fullReturnReasonId
        } else {
            returnReasonId
        }
    }

    override fun getSelectedKey(): String {
        selectedInvoiceId.hasValue()
        return selectedInvoiceId
    }

    override fun getSearchTerm(): String {
        return allSelected
    }

    /**
     * The parameter shadows the orderId field and comes from the upload screen's result. The text
     * shows the stored image count in the primary color followed by the edit label in red, or the
     * plain upload label when there are no images.
     */
    fun updateImageSummary(orderId: String) {

        if (orderId.isBlankValue()) return

        val paths = ReturnImageStore.instance.getImagePathsByOrder(this, orderId)

        if (paths.isNotEmpty()) {

            val imagesCount =
                SpannableString(
                    "${paths.size} ${getString(R.string.images_selected)}"
                ).apply {
                    // Each span covers its whole string, from 0 to length.
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@SRCompleteActivity, R.color.colorPrimary)
                        ),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            val editLabel =
                SpannableString(" " + getString(R.string.image_edit)).apply {
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(this@SRCompleteActivity, R.color.red_500)
                        ),
                        0,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            binding?.tvUploadImage?.text =
                TextUtils.concat(imagesCount, editLabel)

        } else {
            binding?.tvUploadImage?.text =
                getString(R.string.upload_image)
        }
    }

    override fun getCategory(): String {
        return imagePaths
    }

    /**
     * Parses the file name out of the response on the main thread and keeps it in fileName.
     */
    override fun setSortOrder(resData: String) {
        mainHandler.post {
            fileName = ReturnResponseParser.INSTANCE.parseFileName(resData)
        }
    }

    override fun getSubCategory(): String {
        return totalReturningAmount
    }

    /**
     * Called on success: clears the stored images and shows a config-driven message; on OK it
     * finishes with result code 123 and STATUS 'success'.
     */
    override fun clearSelection() {
        if (isFinishing) return

        mainHandler.post {
            ReturnImageStore.instance.reset(this)
            val panIndiaConfig: String
            val nonPanIndiaConfig: String
            // Pan-India users and other users read different config keys for the two message
            // parts.
            if ("1" == isPanIndiaUser) {
                panIndiaConfig = ConfigStore.getConfigData(
                    this,
                    "SalesReturnMsg_SuccessPanindia_V1"
                )
                nonPanIndiaConfig = ConfigStore.getConfigData(
                    this,
                    "SalesReturnMsg_SuccessPanindia_day"
                )
            } else {
                panIndiaConfig = ConfigStore.getConfigData(
                    this,
                    "SalesReturnMsg_SuccessNonPanindia_V1"
                )
                nonPanIndiaConfig = ConfigStore.getConfigData(
                    this,
                    "SalesReturnMsg_SuccessNonPanindia_day"
                )
            }

            // Each '?' in the first message is replaced by the second, e.g. 'Refund in ? days'
            // with '5' gives 'Refund in 5 days'.
            DialogHelper.showAlertDialog(
                this,
                panIndiaConfig.replace("?", nonPanIndiaConfig),
                getString(R.string.lbl_ok_caps),
                object : DialogHelper.DialogCallback {
                    override fun onConfirm() {
                        val intent = Intent()
                        intent.putExtra("STATUS", "success")
                        setResult(123, intent)
                        finish()
                    }

                    override fun onCancel() {}
                },
                false
            )
        }
    }

    override fun setDepartment(error: String) {
        mainHandler.post {
            ToastHelper.showBottomToast(this, error)
        }
    }

    /**
     * While a submit is in progress, back shows a wait toast instead of leaving.
     */
    override fun onBackPressed() {
        if (isUploading) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SrCompleteBinding.inflate(
            layoutInflater
        )
        setContentView(binding?.root)
        returnSubmitter = ReturnItemSubmitter(this)

        // Missing string extras default to empty strings, so the getters never return null.
        isPanIndiaUser = intent.getStringExtra("isPanIndiaUser") ?: ""
        orderId = intent.getStringExtra("ORDER_ID") ?: ""
        invoiceId = intent.getStringExtra("INVOICE_ID") ?: ""
        fullReturnReasonId = intent.getStringExtra("srFullReason") ?: ""
        totalReturningAmount = intent.getStringExtra("totalReturningAmount") ?: ""
        val allItemSelection = intent.getBooleanExtra("allItemSelection", false)
        allSelected = if (allItemSelection) {
            "1"
        } else {
            ""
        }
        val reasonIdForImageData = ConfigStore.getConfigData(this, "SR_reason_id_for_image")
        // The config value is parsed into the list of reasons that need images for a full return.
        fullReturnReasonIds = ReturnResponseParser.INSTANCE.parseFullImageIds(reasonIdForImageData)

        // SELECTED_ITEMS must be present, because casting a missing extra to the non-null
        // ArrayList throws.
        selectedItems =
            intent.getSerializableExtra("SELECTED_ITEMS") as ArrayList<ReturnItemData>

        LogUtil.logError(
            "SRCompleteActivity orderId- $orderId invoiceId- $invoiceId srFullReasonId- $fullReturnReasonId " +
                    "allSelected- $allItemSelection totalReturningAmount- $totalReturningAmount fullReturnReasonForImage- $fullReturnReasonIds"
        )
        // With no items the screen closes before the toolbar, summary and button handlers are set
        // up.
        if (selectedItems.isEmpty()) {
            LogUtil.logError("selectedItem null , finish activity")
            finish()
            return
        }

        setupToolbar()
        prepareReturnData()
    }

    /**
     * Up navigation goes through onBackPressed, so the upload check there applies to it too.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun showProgress() {
        // The isFinishing checks here and in hideProgress keep a closing activity from touching
        // its window.
        if (isFinishing) return
        isUploading = true
        mainHandler.post {
            // FLAG_NOT_TOUCHABLE stops all touches on this window until hideProgress clears
            // it. This prevents a second submit while one is in progress.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            binding?.progressBar?.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (isFinishing) return
        isUploading = false
        mainHandler.post {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            binding?.progressBar?.visibility = View.GONE
        }
    }

    /**
     * The members from here on forward to the methods above: the loading and progress variants go
     * to showProgress or hideProgress, and message ids reach setBrand through showError.
     */
    override fun isNetworkConnected() = isNetworkAvailable()

    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    override fun showError(message: String) = setBrand(message)

    override fun showProgressDialog() = showProgress()

    override fun hideProgressDialog() = hideProgress()

    override fun showMessage(messageResId: Int) = showError(getString(messageResId))

    override fun showMessageResId(messageResId: Int) = showMessage(messageResId)

    override fun showToast(messageResId: Int) = showMessage(messageResId)

    /**
     * getCustomerId and getUserId both return AppConstants.getUserId.
     */
    override fun getCustomerId(): String = AppConstants.getUserId(this)

    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(this)

    override fun getUserId(): String = AppConstants.getUserId(this)

    companion object
}
