package com.ralrerix.account.activity

import adapters2.UploadedFileAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.EditProfileV2Binding
import com.ralrerix.R
import com.ralrerix.account.model.Profile
import com.ralrerix.rs_base_ui.activity.BaseActivity
import config.ConfigStore
import connectivity.NetworkUtils
import app.view.CartView
import app.feedback.ToastHelper
import app.account.OtpPresenter
import presenter.OtpPresenterImpl
import app.session.SessionManager
import app.util.CommonUtils
import app.util.LogUtil
import app.util.UriCacheHelper
import app.util.hasValue
import app.util.isEmptyValue

// This file holds the last part of the EditProfileActivity class. It covers view setup,
// click and activity-result handling, the trimmed text-field values, profile field
// accessors and the cart callbacks. The members below are declared in the other parts
// and are used from this part:
//   private fun onGstUploadClick(view: View)
//   private fun onTlUploadClick(view: View)
//   private fun onCameraOptionClick(view: View)
//   private fun onGalleryOptionClick(view: View)
//   private fun onOtherOptionClick(view: View)
//   private fun clearTextViewM(view: View)
//   private fun clearTextViewR(view: View)
//   private fun clearTextViewS(view: View)
//   private fun clearTextViewJ(view: View)
//   private fun clearTextViewK(view: View)
//   private fun onClearFirstFieldClick(view: View)
//   private fun onClearSecondFieldClick(view: View)
//   private fun onClearThirdFieldClick(view: View)
//   private fun onClearFourthFieldClick(view: View)
//   private fun applyPinResult(p: Profile)
//   private fun hideProgress()
//   private fun showErrorMessage(message: String?)
//   private fun handlePinStatus(status: String?)
//   private fun onUpdateSuccess()
//   private fun validateFile(path: String)
//   private fun loadProfileData()
//   private fun setupActionBar()
//   private fun disableTextInput()
//   fun openDocumentUrl(activity: EditProfileActivity, url: String)
class EditProfileActivity : BaseActivity(), CartView {

    private var binding: EditProfileV2Binding? = null


    private var presenter: OtpPresenter? = null

    private lateinit var handler: Handler

    private var accountId = ""

    private var profile: Profile? = null
    private var cityOptions: MutableList<String>? = null

    private var loading = false

    private val galleryRequestCode = 8888

    private var cameraRequestCode = 9999

    private var imageType = -1

    private var cameraImageUri: Uri? = null

    private var dlImages: MutableList<String>? = null

    private var gstImages: MutableList<String>? = null

    private var tlImages: MutableList<String>? = null

    private val logTag = ""

    private var dlNewImages: MutableList<String>? = null
    private var certificateImages: MutableList<String>? = null
    private var homeopathicNewImages: MutableList<String>? = null

    private var mobileNumber: String? = null

    private var email: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditProfileV2Binding.inflate(layoutInflater)
        setContentView(binding?.root)
        accountId = SessionManager.instance.getAccountId() ?: ""
        // A missing or wrongly typed extra makes this non-null cast throw instead of producing
        // null.
        profile = intent.getSerializableExtra("profileInfo") as Profile
        LogUtil.logError("EditProfileActivity $profile $accountId")
        // The screen only stays open when both a profile and a non-empty account id are present.
        // In any other case it finishes without building the views.
        if (profile != null && !isEmptyValue(accountId)) {
            dlImages = ArrayList()
            gstImages = ArrayList()
            tlImages = ArrayList()
            dlNewImages = ArrayList()
            certificateImages = ArrayList()
            cityOptions = ArrayList()
            setupActionBar()
            initViews()
            // The handler must exist before the presenter is built and loadProfileData runs,
            // because every cart callback below posts through it.
            handler = Handler(Looper.getMainLooper())
            presenter = OtpPresenterImpl(this)
            loadProfileData()
            return
        }
        finish()
    }

    /**
     * Shows the license layout when the profile flag is "1" and wires the click listeners.
     */
    private fun initViews() {
        // The license layout is shown only for the exact value "1". A null, empty or any other
        // value hides it.
        if (hasValue(profile?.licenseFlag) && "1" == profile?.licenseFlag) {
            binding?.licenseSection?.licenseFlagLayout?.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.licenseFlagLayout?.visibility = View.GONE
        }
        binding?.llGSTAttach?.setOnClickListener { onGstUploadClick(it) }
        // The !! here throws if the binding or view is null. initViews is only called after
        // onCreate has set the binding.
        binding?.llTLAttach!!.setOnClickListener { onTlUploadClick(it) }
        binding?.clearButtonR!!.setOnClickListener { clearTextViewR(it) }
        binding?.licenseSection?.clearButtonS!!.setOnClickListener { clearTextViewS(it) }
        binding?.licenseSection?.clearButtonJ!!.setOnClickListener { clearTextViewJ(it) }
        binding?.clearButtonK!!.setOnClickListener { clearTextViewK(it) }
        binding?.ivClearFirstField!!.setOnClickListener { onClearFirstFieldClick(it) }
        binding?.ivClearSecondField!!.setOnClickListener { onClearSecondFieldClick(it) }
        binding?.ivClearThirdField!!.setOnClickListener { onClearThirdFieldClick(it) }
        binding?.ivClearFourthField!!.setOnClickListener { onClearFourthFieldClick(it) }
        binding?.licenseSection?.llCameraOption!!.setOnClickListener { onCameraOptionClick(it) }
        binding?.licenseSection?.llGalleryOption!!.setOnClickListener { onGalleryOptionClick(it) }
        binding?.licenseSection?.llOtherOption!!.setOnClickListener { onOtherOptionClick(it) }
        binding?.licenseSection?.clearButtonM!!.setOnClickListener { clearTextViewM(it) }
        disableTextInput()
    }

    fun setMobileNumber(data: String) {
        mobileNumber = data
    }

    fun setEmail(data: String) {
        email = data
    }

    override fun getMobileNumber(): String {
        // Returns "" when no number is set or hasValue rejects it, so callers never get null.
        return if (hasValue(mobileNumber)) mobileNumber!! else ""
    }

    override fun getEmail(): String {
        // Returns "" when no email is set or hasValue rejects it.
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
                // Only result code 111 is accepted here. RESULT_OK and every other code are
                // ignored.
                if (111 != resultCode) {
                    return
                }
                // A 111 result must carry an intent, or the !! throws. If the extra is missing,
                // the earlier number is kept and shown again.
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
                // A 111 result must carry an intent, or the !! throws. If the extra is missing,
                // the earlier email is kept.
                data!!.getStringExtra("EMAIL")?.let { setEmail(it) }
                if (hasValue(getEmail())) {
                    binding?.tvRequestedEmail?.text = getString(R.string.lbl_req_email) + getEmail()
                    binding?.tvRequestedEmail?.visibility = View.VISIBLE
                } else {
                    binding?.tvRequestedEmail?.visibility = View.GONE
                }
            }

            galleryRequestCode -> {
                if (RESULT_OK != resultCode || data == null) {
                    return
                }

                LogUtil.logError("onActivityResult=>uri ${data.data}")
                val picks = data.data
                // The picked content is first copied into the cache, and only the cached path is
                // passed to validateFile.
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

            cameraRequestCode -> {
                if (RESULT_OK == resultCode) {
                    // The picture is taken from cameraImageUri rather than from data, so that
                    // field must still hold the capture target when this result comes back.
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
        // A null or empty list hides the uploaded section.
        if (photoList != null && photoList.isNotEmpty()) {
            // This field now refers to the same list object as photoList, not to a copy.
            homeopathicNewImages = photoList as MutableList<String>
            binding?.licenseSection?.uploadedHdlImages!!.adapter = UploadedFileAdapter(
                this@EditProfileActivity,
                photoList,
                object : UploadedFileAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        openDocumentUrl(
                            this@EditProfileActivity,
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
            // With nested scrolling off, the horizontal list does not hand its scroll events to an
            // enclosing scrolling parent.
            binding?.licenseSection?.uploadedHdlImages!!.isNestedScrollingEnabled = false


            binding?.licenseSection?.uploadedHdlLayout!!.visibility = View.VISIBLE
        } else {
            binding?.licenseSection?.uploadedHdlLayout!!.visibility = View.GONE
        }
    }

    override fun clearCart() {
    }

    override fun showLoading() {
        loading = true
        // Sets FLAG_NOT_TOUCHABLE so the whole window ignores touches while a request is running.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        binding?.progressLayout?.progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Once the activity is finishing, the loading state and views are left unchanged.
        if (isFinishing) return
        loading = false
        // The handler is bound to the main looper, so these UI updates run on the main thread
        // whichever thread the presenter calls back from.
        handler.post { hideProgress() }
    }

    override fun showCartDetail(p: Profile) {
        // Posted to the main looper so it can update views safely.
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

    override fun showToast(res: String) {
        ToastHelper.showCenterToastLong(this, res)
    }

    override fun showMessageResId(resId: Int) {
        showToast(getString(resId))
    }

    /**
     * Copies the field text without leading or trailing characters whose code is 32 or lower,
     * which covers the space and control characters such as tab and newline. For "  Shop Name\n"
     * this gives "Shop Name". An empty field gives "" because endIndex starts at -1 and the loop
     * never runs.
     */
    override val businessName: String
        get() {
            val result: CharSequence = binding?.etBusinessName?.text.toString()
            var startFound = false
            var endIndex = result.length - 1
            var startIndex = 0

            // startIndex moves right until it finds a kept character, and then endIndex moves
            // left. If the text is only whitespace, startIndex passes endIndex and
            // subSequence(length, length) returns "".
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
     * Uses the same trimming rule as businessName.
     */
    override val address: String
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
     * Uses the same trimming rule as businessName.
     */
    override val landmark: String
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
     * Uses the same trimming rule as businessName, so a value like " 560001 " becomes "560001".
     */
    override val pinCode: String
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
     * Uses the same trimming rule as businessName.
     */
    override val city: String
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
     * Uses the same trimming rule as businessName.
     */
    override val contactNumber: String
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
     * Uses the same trimming rule as businessName.
     */
    override val personInCharge: String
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

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button, and super is called afterwards for its
        // return value.
        this.onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        // This is applied again on every resume, not only on creation.
        CommonUtils.setSoftInputAdjustPan(this)
    }
}
