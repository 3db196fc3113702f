/*
 * Shows a product's rating summary, the signed-in user's own review and a tabbed pager of reviews,
 * and acts as the ProductListingView that ReviewPresenter drives. onCreate reads PRODUCT_ID, binds
 * the views, creates the presenter (kept as prefWriter) and calls loadReviewStats, whose fetched
 * counts choose between the star breakdown and the reduced review area. Most presenter callbacks
 * return early once the activity is finishing and post their view work through a Handler built on
 * the main thread in onCreate. Review lists are keyed by "all", "rating" and "latest", and those
 * keys link reviewsByType, reviewListeners, the tab positions and sortOrder.
 */
package com.ralrerix.feedback.product_review_rating.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.analytics.FirebaseAnalyticsLogger
import app.feedback.ToastHelper
import app.listing.view.ProductListingView
import app.review.WriteReviewDialog
import app.review.ui.ReviewPagerAdapter
import app.review4.ReviewStatsFetcher
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import connectivity.NetworkUtils
import feedback2.ProductDetails
import review.ReviewPresenter
import review2.PrefWriter

class ProductReviewRatingActivity : BaseActivity(), ProductListingView {

    /**
     * Registered per tab through setMoreReviewsListener; showProductsByCategory calls it with each
     * newly arrived page of reviews for that tab's key.
     */
    interface ReviewRatingListener {
        fun onReviewsReceived(reviews: MutableList<ProductDetails>)
    }


    private lateinit var productId: String
    private lateinit var handler: Handler
    private lateinit var toolbar: Toolbar
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var ratingLayout: LinearLayout
    private lateinit var avgRatingText: TextView
    private lateinit var reviewRatingsText: TextView
    private lateinit var ratingBar5: ProgressBar
    private lateinit var ratingCount5Text: TextView
    private lateinit var ratingBar4: ProgressBar
    private lateinit var ratingCount4Text: TextView
    private lateinit var ratingBar3: ProgressBar
    private lateinit var ratingCount3Text: TextView
    private lateinit var ratingBar2: ProgressBar
    private lateinit var ratingCount2Text: TextView
    private lateinit var ratingBar1: ProgressBar
    private lateinit var ratingCount1Text: TextView
    private lateinit var statusText: TextView
    private lateinit var currentUserLayout: LinearLayout
    private lateinit var editCommentButton: ImageButton
    private lateinit var ratingText: TextView
    private lateinit var customerNameText: TextView
    private lateinit var reviewText: TextView
    private lateinit var reviewTitleText: TextView
    private lateinit var dateText: TextView
    private lateinit var writeReviewLayout: LinearLayout
    private lateinit var writeReviewButton: Button
    private lateinit var reviewStatusText: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var loadingBar: ProgressBar
    private lateinit var prefWriter: PrefWriter
    /**
     * Empty until showGroupedProducts replaces it, so lookups through getReviewsForType fail
     * before the first grouped result arrives; the lists inside are mutable so later pages can be
     * appended in place.
     */
    private var reviewsByType: Map<String, MutableList<ProductDetails>> = hashMapOf()
    /**
     * Kept equal to the selected tab's key by the page listener in setupViewPager and handed to
     * the presenter through getSortOrder.
     */
    private var sortOrder = "all"
    /**
     * One listener per key; registering again for the same type replaces the earlier listener.
     */
    private val reviewListeners = mutableMapOf<String, ReviewRatingListener>()
    /**
     * Fixed paging values that getTotalCount and getPageCount report back to the presenter.
     */
    private val startPage: Int = 1
    private val pageSize: Int = 15
    /**
     * Set from the fetched totalReviews and read by showRatingSummary to decide whether the review
     * count is added to the totals text.
     */
    private var reviewCount: Int = 0
    private var totalRating: Int = 0

    fun getPrefWriter(): PrefWriter = prefWriter

    fun getReviewCount(): Int = reviewCount

    /**
     * Type 1 maps to "rating", 2 to "latest" and anything else, including 0, to "all". This
     * matches tab positions 1, 2 and 0 in setupViewPager. The !! throws if the map has no list
     * under that key.
     */
    fun getReviewsForType(type: Int): List<ProductDetails> {
        val key = when (type) {
            1 -> "rating"
            2 -> "latest"
            else -> "all"
        }
        return reviewsByType[key]!!
    }

    /**
     * Treats the argument as a string resource id and shows it as a short centred toast.
     */
    override fun setPageCount(page: Int) {
        if (isFinishing) return
        handler.post {
            ToastHelper.showCenterToastShort(this, getString(page))
        }

    }

    /**
     * Despite the name, this only shows the loading bar; refreshList hides it again.
     */
    override fun clearList() {
        if (isFinishing) return
        handler.post {
            loadingBar.visibility = View.VISIBLE
        }
    }

    /**
     * Starts a fresh stats fetch on the main thread instead of changing any loading indicator.
     */
    override fun showLoading() {
        if (isFinishing) return
        handler.post {
            loadReviewStats()
        }
    }

    override fun refreshList() {
        if (isFinishing) return
        handler.post {
            loadingBar.visibility = View.GONE
        }
    }

    override fun isConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(this)
    }

    /**
     * Shows the no-internet toast directly without posting to the handler.
     */
    override fun hideLoading() {
        if (isFinishing) return
        ToastHelper.showCenterToastShort(this, getString(R.string.txt_no_internet))
    }

    /**
     * New products are appended only when the stored list for the category already has items; a
     * missing or empty list is left unchanged. The registered listener is still notified with just
     * the new page either way.
     */
    override fun showProductsByCategory(category: String, products: MutableList<ProductDetails>) {
        if (isFinishing) return
        val list = reviewsByType[category]
        if (!list.isNullOrEmpty()) {
            list.addAll(products)
        }
        reviewListeners[category]?.onReviewsReceived(products)
    }

    /**
     * Replaces the whole map, so lists appended earlier by showProductsByCategory are dropped, and
     * then rebuilds the pager on the main thread.
     */
    override fun showGroupedProducts(reviewData: Map<String, MutableList<ProductDetails>>) {
        if (isFinishing) return
        reviewsByType = reviewData
        LogUtil.logError("setCustomerReviews ${reviewData["all"]}")

        handler.post {
            // bind ViewPager and TabLayout
            setupViewPager(this)
        }
    }

    /**
     * Branches on IsReviewed, compared without case: "Y" shows the user's existing review, "N"
     * offers the write button, and "NA" hides the button and shows the server message. Any other
     * value, or a missing key, leaves the views as they are.
     */
    override fun applyFilters(userComment: MutableMap<String, String>) {
        if (isFinishing) return
        handler.post {

            // user comment handling
            if ("Y".equals(userComment["IsReviewed"], ignoreCase = true)) {
                currentUserLayout.visibility = View.VISIBLE
                writeReviewLayout.visibility = View.GONE

                ratingText.text = userComment["Rating"]
                customerNameText.text = userComment["CustFullName"]

                // Title and body are shown only when present, so a rating-only review collapses
                // both text views.
                if (AppUtils.hasValue(userComment["ReviewTitle"])) {
                    reviewTitleText.visibility = View.VISIBLE
                    reviewTitleText.text = userComment["ReviewTitle"]
                } else {
                    reviewTitleText.visibility = View.GONE
                }

                if (AppUtils.hasValue(userComment["Review"])) {
                    reviewText.visibility = View.VISIBLE
                    reviewText.text = userComment["Review"]
                } else {
                    reviewText.visibility = View.GONE
                }

                // Both the edit button and the write button open the same dialog with the same
                // map, so it is prefilled from whatever this response contained.
                editCommentButton.setOnClickListener {
                    openWriteReviewDialog(userComment)
                }

            } else if ("N".equals(userComment["IsReviewed"], ignoreCase = true)) {
                currentUserLayout.visibility = View.GONE
                writeReviewLayout.visibility = View.VISIBLE

                writeReviewButton.setOnClickListener {
                    openWriteReviewDialog(userComment)
                }
            } else if ("NA".equals(userComment["IsReviewed"], ignoreCase = true)) {
                currentUserLayout.visibility = View.GONE
                writeReviewLayout.visibility = View.VISIBLE

                writeReviewButton.visibility = View.GONE
                reviewStatusText.apply {
                    text = userComment["message"].toString()
                    visibility = View.VISIBLE
                }
            }

        }
    }

    override fun getSearchQuery(): String {
        return productId
    }

    override fun getTotalCount(): Int {
        return startPage
    }

    override fun getPageCount(): Int {
        return pageSize
    }

    override fun getSortOrder(): String {
        return sortOrder
    }

    /**
     * Builds a new fetcher on every call, including each call from showLoading. Both callbacks
     * post back to the main handler before touching views.
     */
    private fun loadReviewStats() {
        val fetcher = ReviewStatsFetcher()
        fetcher.fetchReviewStats(
            this,
            productId,
            object : ReviewStatsFetcher.ReviewStatsCallback {
                override fun onStats(ratingData: MutableMap<String, String>) {

                    handler.post {
                        // A positive numeric totalReviews such as "12" becomes 12; "0", a
                        // non-number or a missing key gives 0.
                        reviewCount = if (AppUtils.isPositiveNumber(ratingData["totalReviews"])) {
                            ratingData["totalReviews"]?.toInt()
                        } else {
                            0
                        }!!

                        // Rating data counts as present only when TotalRating exists and is a
                        // positive number. This also guarantees that the toInt in
                        // showRatingSummary gets a parsable value on this path.
                        val isRatingDataAvailable =
                            ratingData.containsKey("TotalRating") && AppUtils.isPositiveNumber(
                                ratingData["TotalRating"]
                            )

                        LogUtil.logError("isRatingDataAvailable $isRatingDataAvailable")

                        // With a user id, the availability flag is stored against the product.
                        // Without one, 1 is stored only when ratings exist, and the no-review
                        // status appears only when there is neither a user id nor rating data.
                        if (AppUtils.hasValue(AppConstants.getUserId(this@ProductReviewRatingActivity))) {
                            prefWriter.putBoolean(
                                this@ProductReviewRatingActivity, productId, isRatingDataAvailable
                            )
                        } else if (isRatingDataAvailable) {
                            prefWriter.putInt(this@ProductReviewRatingActivity, productId, 1)
                        } else {
                            statusText.text = getString(R.string.lbl_no_review_found)
                            statusText.visibility = View.VISIBLE
                        }

                        if (isRatingDataAvailable) {
                            // showRatingSummary posts again to the handler, so the breakdown is
                            // drawn in a later main-thread message than this one.
                            showRatingSummary(ratingData)
                        } else {
                            showReviewContent()
                        }
                    }
                }

                // A failed fetch shows the message text and falls back to the same reduced layout
                // used when there are no ratings.
                override fun onError(message: String?) {
                    handler.post {
                        statusText.text = message
                        statusText.visibility = View.VISIBLE
                        showReviewContent()
                    }
                }
            })
    }

    /**
     * The dialog's submit listener forwards the rating, review and title to prefWriter.putFloat
     * under this product id. The !! makes submission throw if the dialog reports a null review or
     * title.
     */
    private fun openWriteReviewDialog(userComment: MutableMap<String, String>) {
        WriteReviewDialog.companion.create().apply {
            setReviewData(userComment)
            setListener(object : WriteReviewDialog.ReviewSubmitListener {
                override fun onReviewSubmitted(
                    rating: Float, review: String?, reviewTitle: String?
                ) {

                    prefWriter.putFloat(
                        this@ProductReviewRatingActivity,
                        productId,
                        rating,
                        review!!,
                        reviewTitle!!
                    )
                }

            })
            // The tag lets the fragment manager identify this dialog instance.
            show(supportFragmentManager, "ProductReviewDialog")
        }
    }

    /**
     * Public and self-posting, so it can be called from any thread. Unlike loadReviewStats it only
     * checks that TotalRating has a value, so a non-numeric value makes toInt throw here.
     */
    fun showRatingSummary(ratingData: MutableMap<String, String>) {
        if (isFinishing) return
        handler.post {
            coordinatorLayout.visibility = View.VISIBLE

            totalRating = if (AppUtils.hasValue(ratingData["TotalRating"])) {
                (ratingData["TotalRating"]?.toInt())
            } else {
                0
            }!!

            // check for rating available

            if (totalRating > 0) {
                avgRatingText.text = ratingData["AvgRating"]
                // Builds text like the compact rating count plus a pluralised word. When
                // reviewCount is 0, for example, only the rating part appears and no " & " review
                // part is added.
                var totals = CommonUtils.formatCompactNumber(totalRating, 0) + AppUtils.pluralize(
                    totalRating, "Rating"
                )

                if (reviewCount > 0) {
                    totals += " & " + CommonUtils.formatCompactNumber(reviewCount, 0) + AppUtils.pluralize(
                        reviewCount, "Review"
                    )
                }

                reviewRatingsText.text = totals

                // Each of Rating1 to Rating5 must exist and hold two parts joined by "_". For
                // example, Rating5 = "40_12" sets progressBar5 to 40 and tvRatingCount5 to "12". A
                // missing key or a value without "_" throws.
                for (i in 1..5) {
                    val ratingValues =
                        ratingData["Rating$i"]!!.split("_".toRegex()).toTypedArray()

                    when (i) {
                        1 -> {
                            ratingBar1.progress = ratingValues[0].toInt()
                            ratingCount1Text.text = ratingValues[1]
                        }

                        2 -> {
                            ratingBar2.progress = ratingValues[0].toInt()
                            ratingCount2Text.text = ratingValues[1]
                        }

                        3 -> {
                            ratingBar3.progress = ratingValues[0].toInt()
                            ratingCount3Text.text = ratingValues[1]
                        }

                        4 -> {
                            ratingBar4.progress = ratingValues[0].toInt()
                            ratingCount4Text.text = ratingValues[1]
                        }

                        5 -> {
                            ratingBar5.progress = ratingValues[0].toInt()
                            ratingCount5Text.text = ratingValues[1]
                        }
                    }
                }
            }

        }
    }

    /**
     * Hides the rating breakdown (llRating) together with the tabs and pager.
     */
    fun showReviewContent() {
        if (isFinishing) return
        handler.post {
            coordinatorLayout.visibility = View.VISIBLE
            ratingLayout.visibility = View.GONE
            tabLayout.visibility = View.GONE
            viewPager.visibility = View.GONE
        }
    }

    /**
     * Uses the same type-to-key mapping as getReviewsForType, so a tab registers and reads under
     * one key.
     */
    fun setMoreReviewsListener(type: Int, listener: ReviewRatingListener)
    {
        val key = when (type) {
            1 -> "rating"
            2 -> "latest"
            else -> "all"
        }
        reviewListeners[key] = listener
    }

    /**
     * The !! calls rely on setSupportActionBar having just installed the toolbar as the action
     * bar.
     */
    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.title = getString(R.string.lbl_review_rating)
    }

    /**
     * Looks tabLayout up again, attaches a new adapter and links the tabs to the pager. Positions
     * 0, 1 and 2 set sortOrder to "all", "rating" and "latest", and the final line resets it to
     * "all" to match the first page.
     */
    private fun setupViewPager(activity: ProductReviewRatingActivity) {
        tabLayout = activity.findViewById(R.id.tabs)

        // prepare and set adapter
        val adapter = ReviewPagerAdapter(activity.supportFragmentManager)

        viewPager.adapter = adapter

        tabLayout.setupWithViewPager(viewPager)

        // handle sort order
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> sortOrder = "all"
                    1 -> sortOrder = "rating"
                    2 -> sortOrder = "latest"
                }
            }
        })

        sortOrder = "all"
    }

    /**
     * Finishes through the back-press path first and then still returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Must run after setContentView and before any posted callback runs, because touching a
     * lateinit view that was never bound throws.
     */
    private fun bindViews() {
        loadingBar = findViewById(R.id.progressBar)
        coordinatorLayout = findViewById(R.id.coordinatorLayout)

        ratingLayout = findViewById(R.id.llRating)
        avgRatingText = findViewById(R.id.tvAvgRating)
        reviewRatingsText = findViewById(R.id.tvReviewRatings)
        ratingBar5 = findViewById(R.id.progressBar5)
        ratingCount5Text = findViewById(R.id.tvRatingCount5)
        ratingBar4 = findViewById(R.id.progressBar4)
        ratingCount4Text = findViewById(R.id.tvRatingCount4)
        ratingBar3 = findViewById(R.id.progressBar3)
        ratingCount3Text = findViewById(R.id.tvRatingCount3)
        ratingBar2 = findViewById(R.id.progressBar2)
        ratingCount2Text = findViewById(R.id.tvRatingCount2)
        ratingBar1 = findViewById(R.id.progressBar1)
        ratingCount1Text = findViewById(R.id.tvRatingCount1)
        statusText = findViewById(R.id.tvStatus)
        currentUserLayout = findViewById(R.id.llCurrentUser)
        editCommentButton = findViewById(R.id.ibEditComment)
        ratingText = findViewById(R.id.tvRating)
        customerNameText = findViewById(R.id.tvCustomerName)
        reviewText = findViewById(R.id.tvReview)
        reviewTitleText = findViewById(R.id.tvReviewTitle)
        dateText = findViewById(R.id.tvDate)
        writeReviewLayout = findViewById(R.id.llWriteReview)
        writeReviewButton = findViewById(R.id.btnWriteReview)
        reviewStatusText = findViewById(R.id.tvReviewStatus)
        viewPager = findViewById(R.id.vp)
        tabLayout = findViewById(R.id.tabs)
    }

    /**
     * The order matters: the layout comes before view lookup, the handler exists before any
     * callback can post, and the presenter is created before loadReviewStats uses prefWriter. A
     * missing or empty PRODUCT_ID finishes the activity before any view is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_rating_review)

        handler = Handler()
        // A missing extra becomes an empty string, which the hasValue check below treats as
        // absent.
        productId = intent.getStringExtra("PRODUCT_ID") ?: ""

        if (!AppUtils.hasValue(productId)) {
            finish()
            return
        }
        FirebaseAnalyticsLogger.shared.logScreenView(
            this, "ProductReviewRatingActivity", "ProductReviewRatingActivity"
        )

        setupToolbar()
        bindViews()

        // The presenter receives this activity as its view and is stored only through its
        // PrefWriter type.
        prefWriter = ReviewPresenter(this)

        loadReviewStats()
    }

    companion object

}
