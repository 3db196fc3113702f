/*
 * Shows one order's details. onCreate reads the order id from the intent, and the presenter
 * fetches the order with parameters built from that id. The presenter answers through the
 * ReviewDetailView callbacks, which post to the main thread: showProduct binds the result and
 * showName shows an error. bindOrderDetails copies fields of the fetched MedicineResult into the
 * binding, fills the delivery-code and product rows, and lists associated orders; clicking one
 * swaps orderId and fetches again. showProgress and hideProgress share the isProgressShowing flag,
 * which blocks touches and the back button while a request runs, and a matching result from the
 * review screen triggers a fresh fetch.
 */
package com.ralrerix.order.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.FirebaseAnalyticsLogger
import app.binding.OrderDetailsBinding
import app.config.ApiUrls
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.order2.OrderActions
import app.order2.OrderPresenter
import app.orders2.OrderListAdapter
import app.review.contract.ReviewDetailView
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.base.ui.WebViewActivity
import com.ralrerix.feedback.activity.WriteProductReviewActivity
import app.order.ProductInfo
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import model.medicine.MedicineDetail
import model.medicine.MedicineResult
import model.medicine.SearchState
import org.json.JSONObject
import webengage.WebEngageEvents

class OrderDetailsActivity : BaseActivity(), ReviewDetailView {

    /**
     * The simple class name is the log prefix and also the screen name passed to the analytics and
     * page-view calls in onCreate.
     */
    private val TAG = OrderDetailsActivity::class.java.simpleName

    /**
     * Inflated in onCreate before any other method touches views.
     */
    private var binding: OrderDetailsBinding? = null

    /**
     * Read from the ORDER_ID extra in onCreate and replaced with a Base64-encoded value when an
     * associated order is clicked; buildRequestParams sends whichever value is current.
     */
    private lateinit var orderId: String
    /**
     * Assigned only in showProduct; bindOrderDetails, openTrackOrder and openReviewScreen read it,
     * so they depend on a successful fetch having arrived first.
     */
    private lateinit var mOrderDetails: MedicineResult

    /**
     * Set by showProgress and cleared inside the block that hideProgress posts; onBackPressed
     * checks it.
     */
    private var isProgressShowing = false
    /**
     * Recomputed in each bindOrderDetails before showProductList reads it to show or hide each
     * row's rating bar.
     */
    private var isReviewEnabled = false
    private var presenter: OrderActions? = null
    /**
     * Replaced from the order's attachments on every bind; its size drives the item-count label.
     */
    private var products: List<ProductInfo> = emptyList()
    /**
     * Maps a product id to a JSON string whose Rating field seeds that product's rating bar.
     */
    private var userReviews: Map<String, String> = emptyMap()
    /**
     * Posting through this handler moves presenter callbacks onto the main thread and queues them
     * behind work already posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun openTrackOrder() {
        // Both query values are Base64-encoded through AppUtils before being appended to the
        // report URL: the order's composition field is sent as OrderNumber and the current user id
        // as UserId.
        val trackOrderURL = ApiUrls.instance.reportUrl +
                "OrderNumber=" + AppUtils.encodeToBase64(mOrderDetails.composition) +
                "&UserId=" + AppUtils.encodeToBase64(AppConstants.getUserId(this))

        openWebView(getString(R.string.lbl_track_order), trackOrderURL)
    }


    private fun fetchOrderDetails() {
        // Scrolls to the top before each fetch, including fetches started by an associated-order
        // click.
        binding?.scrollView?.scrollTo(0, 0)
        // Without a connection no request is made and the content already shown stays as it is.
        if (NetworkUtils.isConnected(this)) {
            presenter?.fetchOrderDetails(buildRequestParams())
        } else {
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet))
        }
    }

    /**
     * Each map entry becomes one inflated row: the key is shown as the code and the value is
     * passed into the txt_delivery_msg string. A null or empty map hides the whole section.
     */
    private fun showDeliveryOtps(otpList: Map<String, String>?) {
        if (!otpList.isNullOrEmpty()) {
            binding?.llDeliveryCode?.visibility = View.VISIBLE
            val deliveryLL = binding?.llDeliveryCodeList!!
            deliveryLL.apply {
                // Rows from an earlier bind are removed so that a refetch does not duplicate
                // codes.
                if (childCount > 0) {
                    removeAllViews()
                }
                val inflater = layoutInflater
                LogUtil.logError("generateDeliveryCodeList " + otpList.size)
                // Computed once before the loop. For a two-entry map both rows format their own
                // values, while a one-entry map formats its row with an empty value.
                val isSize = otpList.size == 1
                LogUtil.logError("generateDeliveryCodeList " + isSize)
                val otpIterator: Iterator<*> = otpList.entries.iterator()
                while (otpIterator.hasNext()) {
                    val (key, value) = otpIterator.next() as Map.Entry<*, *>
                    val keyValue = key as String
                    var valueValue = value as String
                    // Inflated without a parent; addView below attaches it to the list.
                    val otpLayout =
                        inflater.inflate(R.layout.item_order_details_otp, null, false)
                    val tvOtp: TextView = otpLayout.findViewById(R.id.tvOtp)
                    val tvOtpSuffix: TextView = otpLayout.findViewById(R.id.tvOtpSuffix)
                    tvOtp.text = keyValue
                    // A single code needs no per-item suffix
                    if (isSize) {
                        valueValue = ""
                    }
                    tvOtpSuffix.text = getString(R.string.txt_delivery_msg, valueValue)
                    addView(otpLayout)
                }
            }
        } else {
            binding?.llDeliveryCode?.visibility = View.GONE
        }
    }

    /**
     * Builds one inflated row per product, in list order, into llProductList. Each row shows the
     * paid quantity and prices, an optional zero-priced free-item row, and a rating bar when
     * reviews are enabled. Tapping the product name goes through itemClickListener, which reads
     * the ProductInfo stored as the view's tag.
     */
    @SuppressLint("SetTextI18n")
    private fun showProductList(products: List<ProductInfo>?) {
        // A null or empty list clears any rows already shown.
        binding?.llProductList?.removeAllViews()
        if (!products.isNullOrEmpty()) {
            val productLL = binding?.llProductList!!
            if (productLL.childCount > 0) {
                productLL.removeAllViews()
            }
            val inflater = layoutInflater
            var count = 0
            for (productInfo in products) {
                val layout =
                    inflater.inflate(R.layout.order_details_product_layout_v2, null, false)

                val productName: TextView = layout.findViewById(R.id.prodName)
                val ratingBar: RatingBar = layout.findViewById(R.id.ratingBar)

                productName.tag = productInfo
                productName.setOnClickListener(itemClickListener)


                val itemQty: TextView = layout.findViewById(R.id.tvItemQuantity)
                val mrpValue: TextView = layout.findViewById(R.id.tvMRP)
                val offerValue: TextView = layout.findViewById(R.id.OfferPrice)
                val orderValue: TextView = layout.findViewById(R.id.tvOrderItemVal)
                val llFreeProdLayout: LinearLayout = layout.findViewById(R.id.llFreeProdLayout)
                val tvFreePName: TextView = layout.findViewById(R.id.tvFreePName)
                val tvFreeItemQty: TextView = layout.findViewById(R.id.tvFreeItemQty)
                val tvFreeMRP: TextView = layout.findViewById(R.id.tvFreeMRP)
                val tvFreeOfferPrice: TextView = layout.findViewById(R.id.tvFreeOfferPrice)
                val tvFreeItemTotal: TextView = layout.findViewById(R.id.tvFreeItemTotal)
                val divider: View = layout.findViewById(R.id.dividerV)

                // count reaches products.size only on the last row, so only that divider is
                // hidden; with three products the dividers show after rows one and two.
                count = count + 1
                divider.visibility = if (count == products.size) View.GONE else View.VISIBLE
                // Free units are shown in their own row, so they are left out of the paid quantity
                val quantity = productInfo.itemQuantity -
                        if (AppUtils.isPositiveNumber("" + productInfo.freeQty)) productInfo.freeQty else 0

                productName.text = productInfo.productDisplayName
                // With itemQuantity 5 and freeQty 2 the paid row shows 3 and the free row shows 2;
                // a freeQty that isPositiveNumber rejects counts as 0.
                itemQty.text = quantity.toString()
                mrpValue.text = resources.getString(R.string.rupee_sym_txt) + productInfo.itemBasePrice
                // The strike-through flag is OR-ed in, so the other paint flags the view already
                // had are kept.
                mrpValue.paintFlags = mrpValue.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                offerValue.text = resources.getString(R.string.rupee_sym_txt) + productInfo.offerPrice
                orderValue.text = resources.getString(R.string.rupee_sym_txt) + productInfo.unitDescription
                // The same isPositiveNumber test as the quantity decides whether the free-item row
                // shows; its prices are fixed at zero.
                if (AppUtils.isPositiveNumber("" + productInfo.freeQty)) {
                    tvFreePName.text = productInfo.productDisplayName
                    tvFreeItemQty.text = productInfo.freeQty.toString()
                    tvFreeMRP.text = resources.getString(R.string.rupee_sym_txt) + "0"
                    tvFreeMRP.paintFlags = tvFreeMRP.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvFreeOfferPrice.text = resources.getString(R.string.rupee_sym_txt) + "0"
                    tvFreeItemTotal.text = resources.getString(R.string.rupee_sym_txt) + "0"
                    llFreeProdLayout.visibility = View.VISIBLE
                } else {
                    llFreeProdLayout.visibility = View.GONE
                }


                // Rating bars appear only when bindOrderDetails has set isReviewEnabled.
                if (isReviewEnabled) {
                    ratingBar.visibility = View.VISIBLE
                    LogUtil.logError("currentUserReview " + userReviews[productInfo.productId].toString())
                    // A stored review is parsed as JSON, and a missing or empty Rating gives 0. If
                    // the text fails to parse as JSON or as a float, the exception is caught and
                    // the bar is left as inflated.
                    if (null != userReviews[productInfo.productId]) {
                        try {
                            val json = JSONObject(userReviews[productInfo.productId]!!)
                            LogUtil.logError("currentUserReview " + json.optString("Rating"))
                            val rating = if (AppUtils.hasValue(json.optString("Rating"))) {
                                json.optString("Rating").toFloat()
                            } else {
                                "0".toFloat()
                            }
                            ratingBar.rating = rating
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ratingBar.rating = "0".toFloat()
                    }

                    // The listener is attached after the initial rating is set, so seeding the bar
                    // does not open the review screen; each later change opens it with the new
                    // value.
                    ratingBar.setOnRatingBarChangeListener { _: RatingBar?, rating: Float, _: Boolean ->
                        openReviewScreen(productInfo, rating)
                    }
                } else {
                    ratingBar.visibility = View.GONE
                }
                binding?.llProductList?.addView(layout)
            }
        }
    }

    /**
     * The toolbar's up arrow is routed through onSupportNavigateUp.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.lbl_odr_details))
        }
    }

    /**
     * Wires the courier-tracking click and then starts the first fetch; onCreate calls it after
     * the toolbar is set up.
     */
    private fun setupListeners() {
        binding?.tvTrackCourier?.setOnClickListener { openTrackOrder() }
        fetchOrderDetails()
    }

    /**
     * Runs inside the block that showProduct posts, after mOrderDetails is assigned. It copies
     * fields of the fetched result into the header, totals and payment views, and refreshes
     * products, userReviews and isReviewEnabled. showProductList is called last, so the rows see
     * the updated review state.
     */
    @SuppressLint("SetTextI18n")
    private fun bindOrderDetails() {
        mOrderDetails.apply {
            products = attachments!!
            binding?.tvOrderId?.text = composition

            // The date view keeps its previous text when genericName has no value.
            if (AppUtils.hasValue(genericName)) {
                binding?.tvOrderDate?.text = AppUtils.formatIsoDate(genericName)
            }


            userReviews = extras!!
            LogUtil.logError("currentUserReview $userReviews")
            // The server enables product reviews with quantity 1
            isReviewEnabled = "${quantity}" == "1"


            binding?.tvOrderStatus?.text = note

            LogUtil.logError("mOrderDetails.translations " + mOrderDetails.translations)
            showDeliveryOtps(if (null == translations) null else translations)

            binding?.tvOrderBy?.text = brandName

            // Form and strength pass through stripHtml; route and unit are appended as they are,
            // joined by a hyphen.
            binding?.tvAddLine?.text = AppUtils.stripHtml(attributes?.form) + " " +
                    AppUtils.stripHtml(attributes?.strength) + " " +
                    attributes?.route + "-" + attributes?.unit

            binding?.tvSubTotal?.text =
                resources.getString(R.string.rupee_sym_txt) + mOrderDetails.packSize

            // apply runs on the Double? result, so inside the block this is that number or null,
            // not the activity. A positive mrp is shown with the rupee sign; zero or null shows
            // the free label.
            mrp?.toDouble().apply {
                if (this != null && this > 0.0) {
                    binding?.tvShippingCharge?.text =
                        resources.getString(R.string.rupee_sym_txt) + this
                } else {
                    binding?.tvShippingCharge?.text = getString(R.string.lbl_free)
                }
            }
            // The green colour is applied whether an amount or the free label is shown.
            binding?.tvShippingCharge?.setTextColor(resources.getColor(R.color.green_500))

            // category is handled the same way: only a positive amount shows the coupon row, and
            // otherwise the row is hidden and its text reset to 0.00.
            category?.toDouble().apply {
                if (this != null && this > 0.0) {
                    binding?.tvCoupon?.text =
                        resources.getString(R.string.rupee_sym_txt) + this
                    binding?.llCoupon?.visibility = View.VISIBLE
                    binding?.tvCoupon?.setTextColor(resources.getColor(R.color.green_500))
                } else {
                    binding?.tvCoupon?.text =
                        resources.getString(R.string.rupee_sym_txt) + "0.00"
                    binding?.llCoupon?.visibility = View.GONE
                }
            }
            binding?.tvSaving?.setTextColor(resources.getColor(R.color.green_500))

            // A positive dosageForm shows the courier-charge row with the bare number, without the
            // rupee sign used by the other amounts.
            dosageForm?.toDouble().apply {
                if (this != null && this > 0.0) {
                    binding?.courierChargeLL?.visibility = View.VISIBLE
                    binding?.tvCourierCharge?.text = this.toString()
                } else {
                    binding?.courierChargeLL?.visibility = View.GONE
                }
            }

            binding?.tvSaving?.text = resources.getString(R.string.rupee_sym_txt) + manufacturer
            binding?.tvRoundVal?.text = resources.getString(R.string.rupee_sym_txt) + storage
            binding?.tvNetAmount?.text = resources.getString(R.string.rupee_sym_txt) + imageUrl

            // Exactly .00 or 0.00 marks the order paid and shows imageUrl in green; any other
            // value is shown as due in red. Other zero spellings such as 0 therefore count as due,
            // and an empty value leaves both views untouched.
            uses.also {
                if (AppUtils.hasValue(it)) {
                    if ((".00" == it) || ("0.00" == it)) {
                        binding?.tvDuePaid?.text = getString(R.string.lbl_paid)
                        binding?.tvDueAmount?.setTextColor(resources.getColor(R.color.green_600))
                        binding?.tvDueAmount?.text =
                            resources.getString(R.string.rupee_sym_txt) + imageUrl
                    } else {
                        binding?.tvDuePaid?.text = getString(R.string.lbl_amt_due)
                        binding?.tvDueAmount?.setTextColor(resources.getColor(R.color.red_600))
                        binding?.tvDueAmount?.text =
                            resources.getString(R.string.rupee_sym_txt) + it
                    }
                }
            }

            // Only counts above one use the plural label, so 2 gives the items label while 1 and 0
            // use the singular one.
            if (products.size > 1) {
                binding?.tvProductCount?.text =
                    products.size.toString() + " " + getString(R.string.lbl_items)
            } else binding?.tvProductCount?.text =
                products.size.toString() + " " + getString(R.string.lbl_item)

            // A new adapter is built on every bind. Clicking an associated order replaces orderId
            // with the Base64 encoding of that order's name and fetches it into this same screen.
            substitutes.also {
                if (it.isNotEmpty())
                    OrderListAdapter(this@OrderDetailsActivity, it).apply {
                        setListener(object : OrderListAdapter.OrderClickListener {
                            override fun onOrderClick(myOrderData: MedicineDetail) {
                                orderId = AppUtils.encodeToBase64(myOrderData.name.toString())
                                fetchOrderDetails()
                            }
                        })
                        binding?.rvAssociatedOrder?.adapter = this
                        binding?.rvAssociatedOrder?.layoutManager =
                            LinearLayoutManager(
                                this@OrderDetailsActivity,
                                LinearLayoutManager.VERTICAL, false
                            )
                        // The divider is added only when none exists, so repeated binds do not
                        // stack decorations.
                        if (binding?.rvAssociatedOrder?.itemDecorationCount == 0) {
                            binding?.rvAssociatedOrder?.addItemDecoration(
                                DividerItemDecoration(
                                    this@OrderDetailsActivity
                                )
                            )
                        }
                    }.also { binding?.llAssociatedOrder?.visibility = View.VISIBLE }
                else binding?.llAssociatedOrder?.visibility = View.GONE
            }
            // Called after isReviewEnabled and userReviews have been refreshed above.
            showProductList(products)
        }
    }


    /**
     * The name view's tag holds its ProductInfo. A prescriptionOtc of P, in any case, opens the
     * medicine screen and any other non-empty value opens the OTC screen. Nothing happens when
     * productId is null or prescriptionOtc has no value.
     */
    private val itemClickListener = View.OnClickListener { view ->
        val productInfo = view.tag as ProductInfo
        if (productInfo.productId != null && AppUtils.hasValue(productInfo.prescriptionOtc)) {
            val intent =
                if (productInfo.prescriptionOtc.equals("P", true)) {
                    Intent(this, MedicineDetailsActivity::class.java)
                } else {
                    Intent(this, OtcProductDetailsActivity::class.java)
                }
            intent.putExtra("PRODUCT_ID", productInfo.productId)
            intent.putExtra("PRODUCT_TITLE", productInfo.productDisplayName)
            intent.putExtra("Product_Count", 0)
            intent.putExtra("GLOBAL_SEARCH", "")
            startActivity(intent)
        }
    }

    /**
     * Left empty, so this callback changes nothing on screen.
     */
    override fun showTitle(errorMessage: String) {

    }

    /**
     * Runs directly on the calling thread, unlike hideProgress, which posts its reset.
     */
    override fun showProgress() {
        isProgressShowing = true
        // Touches are blocked while a request runs, and onBackPressed refuses to leave until
        // hideProgress clears the flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding?.progressBar?.visibility = View.VISIBLE
    }

    /**
     * Returns early once the activity is finishing. Otherwise the reset is posted, so a call from
     * any thread still changes the window and views on the main thread.
     */
    override fun hideProgress() {
        if (isFinishing) return

        mainHandler.post {
            isProgressShowing = false
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun showProduct(orderDetails: MedicineResult) {
        // hideProgress posts again, so touches come back only on a later main-loop turn, after
        // bindOrderDetails has filled the views.
        mainHandler.post {
            hideProgress()
            // Assigned before bindOrderDetails, which reads it throughout.
            mOrderDetails = orderDetails
            bindOrderDetails()
            binding?.contentLL?.visibility = View.VISIBLE
        }
    }

    override fun showRatings(orders: List<SearchState>) {

    }

    /**
     * On failure the content is hidden and the given message is shown, except that ERROR in any
     * case is replaced with the generic err_msg text.
     */
    override fun showName(errorMessage: String) {
        mainHandler.post {
            hideProgress()
            binding?.contentLL?.visibility = View.INVISIBLE
            ToastHelper.showCenterToastLong(
                this, if ("ERROR".equals(errorMessage, true)) getString(R.string.err_msg) else errorMessage
            )
        }
    }

    override fun showMessageResId(resId: Int) {
        showMessage(getString(resId))
    }

    private fun showMessage(res: String) {
        // Posted so the toast is shown on the main thread whichever thread asks for it.
        mainHandler.post { ToastHelper.showCenterToastLong(this@OrderDetailsActivity, res) }
    }

    /**
     * These aliases route every loading and dialog callback to the same progress pair, so all of
     * them share isProgressShowing and the touch block.
     */
    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    override fun showProgressDialog() = showProgress()

    override fun hideProgressDialog() = hideProgress()

    override fun showError(message: String) = showMessage(message)

    override fun showMessage(messageResId: Int) = showMessageResId(messageResId)

    override fun showToast(messageResId: Int) = showMessageResId(messageResId)

    /**
     * Both connectivity checks make the same NetworkUtils call.
     */
    override fun isNetworkConnected() = NetworkUtils.isConnected(this)

    override fun isNetworkAvailable() = NetworkUtils.isConnected(this)

    /**
     * Returns the same value as getUserId.
     */
    override fun getCustomerId(): String = AppConstants.getUserId(this)

    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.getCommonParams(this)

    override fun showNote(error: String) {

    }

    override fun showDate(response: String) {

    }

    /**
     * Passes the product, the order's genericName as OrderDate and the rating that triggered the
     * call. The review screen is started with request code 101, which onActivityResult checks.
     */
    private fun openReviewScreen(productInfo: ProductInfo, rating: Float) {
        val bundle = Bundle()
        bundle.putString("PRODUCT_ID", productInfo.productId)
        bundle.putString("DisplayName", productInfo.productDisplayName)
        bundle.putString("OrderDate", mOrderDetails.genericName)
        bundle.putString("ProductImageUrl", productInfo.productImageLink)
        bundle.putFloat("rating", rating)
        bundle.putBoolean("HIDE", true)
        val intent = Intent(this, WriteProductReviewActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 101)
    }

    private fun openWebView(title: String?, url: String?) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("TITLE", title)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    /**
     * Starts from the app's default request params and then adds the fixed group and section keys,
     * the user and the current orderId; later puts overwrite any default with the same key.
     */
    private fun buildRequestParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            LogUtil.logFailure("orderId")
            putAll(AppConstants.buildRequestParams(this@OrderDetailsActivity))
            put("Group", "garsalor_front")
            put("SubGroup", "myorders")
            put("Section", "orderdetails_v2")
            put("CustUserId", AppConstants.getUserId(this@OrderDetailsActivity))
            put("orderId", orderId)
            put("m", "1")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after a review was submitted
        if (101 == requestCode && 102 == resultCode) {
            // Unlike fetchOrderDetails, this path skips the connectivity check and the scroll
            // reset.
            presenter?.fetchOrderDetails(buildRequestParams())
        }
    }

    /**
     * While a request is running, a back press only shows a wait toast; onSupportNavigateUp goes
     * through here as well.
     */
    override fun onBackPressed() {
        if (isProgressShowing) {
            ToastHelper.showCenterToastShort(this, getString(R.string.lbl_please_wait))
            return
        }
        super.onBackPressed()
    }

    /**
     * The binding and presenter must exist before setupListeners starts the fetch. A blank
     * ORDER_ID finishes the screen before any fetch or tracking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderDetailsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        presenter = OrderPresenter(this)
        // The extra is read as a Serializable and cast to String.
        orderId = intent.getSerializableExtra("ORDER_ID") as String
        if (AppUtils.isBlankValue(orderId)) {
            LogUtil.logFailure("$TAG# finished")
            finish()
            return
        }
        FirebaseAnalyticsLogger.shared.logScreenView(this, TAG, TAG)
        setupToolbar()
        setupListeners()
        WebEngageEvents.instance.trackPageViewed(this, TAG)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow reuses the back-press guard before the default up handling runs.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun getUserId(): String = AppConstants.getUserId(this)
}
