/*
 * Shows the order-confirmation screen: onCreate reads order extras from the launching intent, lays
 * out the referral section with the content hidden, and asks the presenter for the order-success
 * details. When the presenter calls back through showReviews, the summary is filled on the main
 * thread, a checkout-complete event is tracked, and banner and offer-product loads are started.
 * The offer callback, showOrders, binds cart actions to the shared CartStore, and all view updates
 * from callbacks are posted through mainHandler. Leaving through the back key, the continue button
 * or a banner tap broadcasts to the home screen and finishes this activity.
 */
package com.ralrerix.cart.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.ProductAdapter
import app.analytics.FirebaseAnalyticsLogger
import app.user.api.BannerLoader
import app.adapters.BannerAdapter
import app.cart.CartManager
import app.cart.CartStore
import com.ralrerix.R
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.config.ApiUrls
import adapters2.ConsentListener
import app.binding.ThankYouBinding
import dialogs.ConsentBottomSheetDialog
import app.model2.Banner
import connectivity.NetworkUtils
import offer.CatalogOffer
import model.Order
import app.api.parser2.ResponseParser
import app.prefs2.PrefsStore
import app.payorder.OrderDetailsContract
import app.payorder.OrderDetailsPresenter
import app.order.ProductInfo
import config.ConfigStore
import app.feedback.ToastHelper
import app.gridspacing.AutoScroller
import app.session.SessionManager
import webengage.WebEngageEvents
import app.state.OrderRecord
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DeviceInfo
import app.util.LogUtil
import app.order.view.ReviewListView

class ThankYouActivity : BaseActivity(), ReviewListView {

    private lateinit var binding: ThankYouBinding

    /**
     * Built in onCreate with this activity as its view; it runs both the order-details request and
     * the offer-products request, and it reports back through showReviews, showOrders and the
     * loading methods.
     */
    private lateinit var cartPresenter: OrderDetailsContract

    /**
     * The shared cart instance, used only by the offer product listener to add, update or remove
     * items.
     */
    private lateinit var cartManager: CartStore
    private var isLoading = false
    /**
     * Created each time a banner list is shown and stopped in onDestroy, so the auto-scroll does
     * not outlive the activity.
     */
    private var bannerScroller: AutoScroller? = null

    private var title: String? = null
    private var message: String? = null
    private var orderNumbersMedicine: String? = null
    private var orderNumbersOtc: String? = null
    private var orderJsonArray: String? = null
    private var TransacNo: String? = null
    private var isOnlinePayment: String? = null
    private var userSession: OrderRecord? = null
    /**
     * Bound to the main looper so presenter and loader callbacks, which may arrive on other
     * threads, can touch views.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    private var finalOrders: ArrayList<Order>? = null



    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(this@ThankYouActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ThankYouBinding.inflate(layoutInflater)
        setContentView(binding.root)

        userSession = SessionManager.user
        cartPresenter = OrderDetailsPresenter(this)
        cartManager = CartManager.instance
        // Unchecked cast: a missing extra gives null, but an extra of another type throws
        // ClassCastException here.
        finalOrders = if (intent.hasExtra("finalOrderLists")) {
            intent.getSerializableExtra("finalOrderLists") as ArrayList<Order>
        } else {
            null
        }
        // Each string extra falls back to an empty string when its key is absent, so the
        // order-details request never starts from an unset field.
        title =
            if (intent.hasExtra("title")) intent.getStringExtra("title") else ""
        message =
            if (intent.hasExtra("message")) intent.getStringExtra("message") else ""
        orderNumbersMedicine =
            if (intent.hasExtra("orderNumbersMedicine")) intent.getStringExtra("orderNumbersMedicine") else ""
        orderNumbersOtc =
            if (intent.hasExtra("orderNumbersOtc")) intent.getStringExtra("orderNumbersOtc") else ""
        orderJsonArray =
            if (intent.hasExtra("orderJsonArray")) intent.getStringExtra("orderJsonArray") else ""
        TransacNo =
            if (intent.hasExtra("TransacNo")) intent.getStringExtra("TransacNo") else ""
        isOnlinePayment =
            if (intent.hasExtra("isOnlinePayment")) intent
                .getStringExtra("isOnlinePayment") else ""
        LogUtil.logError("orderJsonArray $orderJsonArray")
        LogUtil.logError("TransacNo $TransacNo")
        LogUtil.logError("isOnlinePayment $isOnlinePayment")

        // The request needs isOnlinePayment, orderJsonArray and TransacNo, so it must run after
        // the extras above are read.
        setupViews()
        onOrderSuccessDetails()
        showConsentDialog()
    }

    private fun setupViews() {
        // Kept invisible until showReviews has real order data, so the user never sees empty
        // summary fields.
        binding.dataContainer.visibility = View.INVISIBLE
        binding.titleText.text = getString(R.string.lbl_thank_u) + " " + userSession?.customerName
        val shareCode: String = userSession?.referralCode ?: ""
        binding.shareCodeText.text = shareCode
        // The configured message wins when it has a value; otherwise the bundled string resource
        // is used.
        val referMsg = if (AppUtils.hasValue(ConfigStore.getValue(this, "ReferMsg"))) {
            ConfigStore.getValue(this, "ReferMsg")
        } else {
            getString(R.string.lbl_refer_msg)
        }
        // Every "?" is replaced by the referral code; for example "Use code ? today" with code
        // "AB12" becomes "Use code AB12 today".
        val refMsg = referMsg.replace("?", shareCode, false)
        binding.shareCodeText.setOnClickListener {
            CommonUtils.shareWhatsApp(this, "", refMsg)
        }
        binding.referTagText.text = ConfigStore.getValue(this, "ThanksPageReferText")

        val whId: String = AppConstants.getWarehouseId(this)
        // Retrieve the list of warehouse IDs from the configuration store
        val whIdList = ConfigStore.getValue(this, "RefernEarnShowWHID")

        LogUtil.logError("whIdList " + whIdList + " " + whId)

        // Check if the whIdList is not empty
        if (whIdList.isNotEmpty()) {
            // Find the character in whIdList that equals whId
            val numsCharacter =
                whIdList.find { it.toString() == whId }
            LogUtil.logError("whIdList $numsCharacter ")
            // When the configured list is empty this block is skipped and the layout keeps
            // whatever visibility the layout file gives it.
            if (AppUtils.isBlankValue(numsCharacter.toString())) {
                binding.referNEarnLayout.visibility = View.GONE
            } else {
                binding.referNEarnLayout.visibility = View.VISIBLE
            }
        }



        binding.continueShoppingButton.setOnClickListener {
            finishToHome()
        }
    }

    /**
     * Shared by the continue button and the back key, so both leave the same way: a local
     * broadcast to the home screen carrying the app-rating flag, then finish.
     */
    private fun finishToHome() {
        val appIntent = Intent("HOME_SCREEN_BROAD_CAST")
        appIntent.putExtra(AppConstants.appRatingAction, true)
        // LocalBroadcastManager only delivers inside this process, so a home screen receiver
        // registered for this action has to be listening.
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(appIntent)
        finish()
    }

    private fun onOrderSuccessDetails() {
        val number = HashMap<String, String>()
        // The common request parameters go in first so the section-specific keys below override
        // any that share a name.
        number.putAll(AppConstants.buildRequestParams(this))
        number["Group"] = "garsalor_common"
        number["SubGroup"] = "retailCartApi"
        number["Section"] = "orderSuccessDetails"
        number["UserId"] = AppConstants.getUserId(this)
        number["isOnlinePayment"] = isOnlinePayment.toString()


        // "N" sends the order ID JSON; any other value, including an empty string, sends the
        // transaction number instead; both are Base64-encoded.
        if ("N" == isOnlinePayment) {
            number["OrderIds"] = AppUtils.encodeToBase64(orderJsonArray)
        } else {
            number["TransacNo"] = AppUtils.encodeToBase64(TransacNo)
        }

        LogUtil.logError("onOrderSuccessDetails $number")

        cartPresenter.fetchOrderDetails(this, number)

    }

    /**
     * Returns before any work on an empty list, which is what makes every records[0] access below
     * in range; banners and offers are then also not requested.
     */
    override fun showReviews(records: ArrayList<Order>) {
        if (records.isEmpty()) return
        mainHandler.post {
            // The first record's messages describe the whole screen; missing message falls back to
            // the default success text, while message2 and message3 are hidden when empty.
            binding.messageText.text = if (AppUtils.hasValue(records[0].message)) {
                records[0].message
            } else {
                getString(R.string.lbl_ord_place_success)
            }
            if (AppUtils.hasValue(records[0].message2)) {
                binding.message2Text.text = AppUtils.toSpanned(records[0].message2)
                binding.message2Text.visibility =
                    View.VISIBLE
            } else {
                binding.message2Text.visibility =
                    View.GONE
            }
            if (AppUtils.hasValue(records[0].message3)) {
                binding.message3Text.text = AppUtils.toSpanned(records[0].message3)
                binding.message3Text.visibility =
                    View.VISIBLE
            } else {
                binding.message3Text.visibility =
                    View.GONE
            }

            binding.totalProductText.text = formatTotalAmount(records)

            // These layouts are only ever made visible here, never hidden, so they rely on their
            // initial state when no order of that type exists.
            if (AppUtils.hasValue(
                    joinMedicineOrderIds(records)
                )
            ) {
                binding.medOrderNumbersText.text =
                    joinMedicineOrderIds(records)
                binding.medOrdersLayout.visibility =
                    View.VISIBLE
            }
            if (AppUtils.hasValue(
                    joinOtcOrderIds(records)
                )
            ) {
                binding.otcOrderNumbersText.text =
                    joinOtcOrderIds(records)
                binding.otcOrdersLayout.visibility =
                    View.VISIBLE
            }

            binding.payModeText.text = records[0].paymentMode
            binding.deliveryAddressText.text = records[0].deliveryAddress
            binding.dataContainer.visibility = View.VISIBLE
        }


        // Built on the calling thread, not inside the post above; IDs joined by newlines become
        // comma lists, e.g. "A1\nA2\n" becomes "A1,A2,".
        val orderInfo = mutableMapOf<String, Any?>(
            "Medicine order ID" to
                joinMedicineOrderIds(records).replace("\n", ","),
            "OTC Order ID" to
                joinOtcOrderIds(
                    records
                ).replace("\n", ","),
            "Payment Mode" to records[0].paymentMode,
            "No. Of Products" to
                sumProductCount(records),
            "Total_Amount" to
                sumAmounts(records)
        )
        LogUtil.logError("map $orderInfo")
        WebEngageEvents.instance.trackCheckoutComplete(
            this@ThankYouActivity,
            orderInfo
        )
        fetchBanners()
        // The query string is appended straight after wishlistUrl, so that base URL must already
        // end where a query parameter can follow.
        cartPresenter.fetchOfferProducts(
            ApiUrls.instance.wishlistUrl +
                    "groupby=offer_category" +
                    "&has_offer=1" +
                    "&bbug=" +
                    AppConstants.getPaymentType(this@ThankYouActivity) +
                    "&m=1" +
                    "&prefix=0" +
                    "&device=2" +
                    "&mtype=0" +
                    "&app_version=" + DeviceInfo.getVersionName(this@ThankYouActivity) +
                    "&panindia=" + AppConstants.getPanIndia(this@ThankYouActivity) +
                    "&wh=" + AppConstants.getWarehouseId(this@ThankYouActivity) +
                    "&pincode=" + AppConstants.getPincode(this@ThankYouActivity) +
                    "&fallback=0"
        )
    }

    /**
     * Both outcomes are posted to the main thread; an empty parsed list or a failed load hides the
     * banner container.
     */
    private fun fetchBanners() {
        BannerLoader().load(this, "C",
            object : BannerLoader.ReferralFetchListener {
                override fun onSuccess(result: String) {
                    mainHandler.post {
                        val banners = ResponseParser.instance.parseBannerImages(result)
                        if (banners.isNotEmpty()) showBannerList(banners)
                        else binding.bannerLayout.container.visibility = View.GONE
                    }
                }

                override fun onFailure() {
                    mainHandler.post { binding.bannerLayout.container.visibility = View.GONE }
                }
            })
    }

    fun showBannerList(records: ArrayList<Banner> ) {
        mainHandler.post {
            // A banner without an action URL broadcasts an empty string, and the tap finishes this
            // activity through broadcastHomeWithMessage.
            val adapter = BannerAdapter(this, records) { banner -> broadcastHomeWithMessage(banner.actionUrl ?: "") }
            binding.bannerLayout.bannerList.adapter = adapter
            binding.bannerLayout.bannerList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            val screenWidth: Int = CommonUtils.getScreenWidth(this)
            // Height keeps a 1080:450 ratio to the screen width; for example a 720-pixel width
            // gives (720 / 1080.0 * 450) = 300.
            val screenHeight = (screenWidth / 1080.0 * 450).toInt()
            binding.bannerLayout.container.layoutParams = LinearLayout.LayoutParams(screenWidth, screenHeight)
            bannerScroller = null
            // The scroller is told the item count so it can cycle through exactly these banners,
            // and is started immediately.
            bannerScroller = AutoScroller(binding.bannerLayout.bannerList, records.size, 5000)
                .also(AutoScroller::start)
            binding.bannerLayout.container.visibility = View.VISIBLE
        }
    }

    fun onPositionChanged(position: Int) {}

    /**
     * Sends the tapped banner's action URL with an empty source value to the home screen, then
     * finishes, so the home screen handles the navigation.
     */
    private fun broadcastHomeWithMessage(actionUrl: String) {
        val intent = Intent("HOME_SCREEN_BROAD_CAST")
        intent.putExtra(AppConstants.actionUrlKey, actionUrl)
        intent.putExtra(AppConstants.actionUrlSourceKey, "")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Stops the auto-scroll before the base teardown so it does not keep driving the recycler view
     * of a destroyed activity.
     */
    override fun onDestroy() {
        bannerScroller?.stop()
        super.onDestroy()
    }

    /**
     * Collects reference numbers of orders whose type is "P", each followed by a newline; records
     * ["P" A1, "O" B2, "P" A3] give "A1\nA3\n".
     */
    private fun joinMedicineOrderIds(
        records: List<Order>
    ): String {
        val medicineOrderIds = StringBuilder()

        for (record in records) {
            if ("P" == record.orderType) {
                medicineOrderIds.append(record.referenceNumber)
                medicineOrderIds.append("\n")
            }
        }

        return if (AppUtils.hasValue(medicineOrderIds.toString())) {
            medicineOrderIds.toString()
        } else ""
    }

    /**
     * Collects types "O" and "M" the same way; with the example above it gives "B2\n".
     */
    private fun joinOtcOrderIds(
        records: List<Order>
    ): String {
        val otcOrderIds = StringBuilder()

        for (record in records) {
            if ("O" == record.orderType || "M" == record.orderType) {
                otcOrderIds.append(record.referenceNumber)
                otcOrderIds.append("\n")
            }
        }

        return if (AppUtils.hasValue(otcOrderIds.toString())) {
            otcOrderIds.toString()
        } else ""
    }

    /**
     * Each amount must be non-null numeric text; whole and decimal amounts are both accepted.
     */
    private fun sumAmounts(
        records: List<Order>
    ): String {
        // Summed as doubles, so whole totals read like "100.0" and mixed ones like "149.5" for
        // amounts "100" and "49.5".
        var totalAmount = 0.0
        for (record in records) {
            totalAmount += record.amount!!.toDouble()
        }
        return totalAmount.toString()
    }

    /**
     * Produces count then bracketed total, e.g. counts "2" and "3" with amounts "100" and "49.5"
     * give "5(" + rupee symbol + "149.50)"; String.format uses the default locale, so the decimal
     * separator follows it.
     */
    private fun formatTotalAmount(records: List<Order>): String {
        val totalAmount = StringBuilder()
        var totalAmountValue = 0.0
        var sumProductCount = 0
        for (record in records) {
            // A null product count or amount throws here, as does text that is not a number.
            sumProductCount += record.productCount!!.toInt()
            val amountString =
                record.amount
            totalAmountValue += amountString!!.toFloat()
        }
        totalAmount.append(sumProductCount)
        totalAmount.append(
            "(" + getString(R.string.rupee_sym_txt) + String.format("%.2f", totalAmountValue) + ")"
        )
        return if (AppUtils.hasValue(totalAmount.toString())) {
            totalAmount.toString()
        } else ""
    }

    /**
     * Same count as inside formatTotalAmount, returned as text for the analytics map; for counts
     * "2" and "3" it returns "5".
     */
    private fun sumProductCount(
        records: List<Order>
    ): String {
        var sumProductCount = 0
        for (record in records) {
            sumProductCount += record.productCount!!.toInt()
        }
        return sumProductCount.toString()
    }

    override fun showOrders(records: List<CatalogOffer>) {
        // Skips all work once the activity is finishing, since the views may be torn down.
        if (isFinishing) return
        if (records.isNotEmpty()) {
            mainHandler.post {
                binding.offerLayout.visibility = View.VISIBLE
                for (offers in records) {
                    LogUtil.logError(
                        "ThankYou " + offers.categoryId + " - " + offers.type + " " +
                            "- " + offers.title
                    )
                    // Only offers of type 1 are bound; each one replaces the recycler view's
                    // adapter, so when several type-1 offers arrive the last one is the one shown.
                    when {
                        1 == offers.type -> {
                            val offerProductName = offers.title
                            // A null products list throws here, before any adapter is built.
                            val earthList = offers.products!!
                            LogUtil.logError("offer page $offerProductName ${earthList.size}")

                            val productAdapter =
                                ProductAdapter(this, offers.products!!)

                            productAdapter.setListener(object :
                                ProductAdapter.ProductActionListener {
                                override fun onProductUpdated(cart: ProductInfo) {
                                    // Items whose prescriptionOtc matches pTypeCode, compared
                                    // ignoring case, are updated in the cart; all others are
                                    // added.
                                    if (AppConstants.pTypeCode.equals(
                                            cart.prescriptionOtc, true
                                        )
                                    ) {
                                        cartManager.updateItem(this@ThankYouActivity, cart)
                                    } else {
                                        cartManager.addItem(this@ThankYouActivity, cart)
                                    }
                                    // The whole list is redrawn so quantity changes from the cart
                                    // show in every row.
                                    productAdapter.notifyDataSetChanged()
                                }

                                override fun onProductSelected(product: ProductInfo) {
                                    // The same case-insensitive pTypeCode check picks the medicine
                                    // details screen or the OTC details screen.
                                    val productIntent: Intent =
                                        if (AppConstants.pTypeCode.equals(
                                                product.prescriptionOtc, true
                                            )
                                        ) {
                                            Intent(
                                                this@ThankYouActivity,
                                                MedicineDetailsActivity::class.java
                                            )
                                        } else {
                                            Intent(
                                                this@ThankYouActivity,
                                                OtcProductDetailsActivity::class.java
                                            )
                                        }
                                    productIntent.putExtra(
                                        "PRODUCT_ID",
                                        product.productId
                                    )
                                    productIntent.putExtra(
                                        "PRODUCT_TITLE",
                                        product.productDisplayName
                                    )
                                    productIntent.putExtra(
                                        "ELASTIC_SEARCH",
                                        "ELASTIC_SEARCH"
                                    )
                                    startActivity(productIntent)
                                }

                                override fun onProductRemoved(productId: String) {
                                    LogUtil.logError("deleteProduct $productId")
                                    cartManager.removeItem(this@ThankYouActivity, productId)
                                    productAdapter.notifyDataSetChanged()
                                }
                            })
                            binding.productsRecyclerView.setAdapter(productAdapter)


                        }
                    }
                }
            }
        } else {
            // Runs on the calling thread, unlike the visible branch, which is posted.
            binding.offerLayout.visibility = View.GONE
        }
    }

    /**
     * Passed to the consent bottom sheet as its listener; it adds no members of its own.
     */
    class ConsentListenerImpl : ConsentListener


    /**
     * Back goes through finishToHome rather than the default back behaviour, so home always
     * receives the rating broadcast.
     */
    override fun onBackPressed() {
        finishToHome()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsLogger.shared.logScreenView(this, "ThankYouActivity", "ThankYouActivity")
    }

    override fun showLoading() {
        isLoading = true
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while a request runs; this runs
        // directly, not posted, so it must be called on the main thread.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // Once finishing, the flag and spinner are left as they are.
        if (isFinishing) return
        isLoading = false
        // Posted so the flag can be cleared safely when the presenter finishes on a background
        // thread.
        mainHandler.post {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            binding.progressLayout.progressBar.visibility = View.GONE
        }
    }
    private fun showConsentDialog() {

        val consentList = PrefsStore.getConsents(this)
        // Only the first stored consent is checked; the sheet opens only when its pincode is
        // exactly "0".
        if (consentList.isEmpty()) {
            return
        }
        if (consentList[0] != null && "0" == consentList[0]?.pincode) {
            val consentBottomSheet = ConsentBottomSheetDialog(
                consentList,
                ConsentListenerImpl()
            )
            consentBottomSheet.show(
                supportFragmentManager,
                "ConsentReceiveBottomSheetDialog"
            )
        }
    }

    // The rest of BaseView: progress is the loading overlay, messages are toasts and requests
    // carry the common parameters.
    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showProgressDialog() = showLoading()

    override fun hideProgressDialog() = hideLoading()

    /**
     * Every error and message variant ends here as a short centred toast.
     */
    override fun showError(message: String) = ToastHelper.showCenterToastShort(this, message)

    override fun showMessage(messageResId: Int) = showError(getString(messageResId))

    override fun showMessageResId(messageResId: Int) = showError(getString(messageResId))

    override fun showToast(messageResId: Int) = showError(getString(messageResId))

    override fun isNetworkConnected() = isNetworkAvailable()

    /**
     * The user ID and the customer ID both resolve to the same stored user ID.
     */
    override fun getUserId(): String = AppConstants.getUserId(this)

    override fun getCustomerId(): String = AppConstants.getUserId(this)

    /**
     * Headers, default parameters and common parameters are all the same freshly built request
     * parameter map.
     */
    override fun getHeaders(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    companion object

}
