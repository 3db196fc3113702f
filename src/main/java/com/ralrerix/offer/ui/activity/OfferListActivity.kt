/*
 * Shows an offers screen with three sections: a list of offer categories, then grids of offer
 * categories and brands, plus a no-data message. onCreate asks the presenter for offer categories,
 * and showCategories posts their rendering to the main thread. The rendering step then asks the
 * presenter for brands and categories, whose raw response comes back through showError and is
 * parsed into the two grids. Three flags record which sections came back empty, and cart changes
 * from the shared cart store redraw the offer list. While loading is reported, touches and back
 * navigation are blocked.
 */
package com.ralrerix.offer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.FirebaseAnalyticsLogger
import app.binding.ActivityOfferBinding
import app.cart.CartManager
import app.cart.CartStore
import app.cart.CartUpdateListener
import app.contract.items.ItemListView
import app.data.parser.ResponseParser
import app.decoration.DividerItemDecoration
import app.feedback.ToastHelper
import app.model2.AuthToken
import app.offers.OfferCategoryPresenter
import app.offers.OfferListView
import app.order.ProductInfo
import app.util.AppConstants
import app.util.DeviceInfo
import app.util.AppUtils
import app.util.LogUtil
import connectivity.NetworkUtils
import adapters.BrandAdapter
import adapters.CategoryAdapter
import adapters.OfferCategoryAdapter
import adapters.ProductAdapter
import category.ShopByCategoryModel
import com.ralrerix.R
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity
import com.ralrerix.rs_base_ui.activity.BaseActivity
import offer.CatalogOffer
import webengage.WebEngageEvents

class OfferListActivity :
    BaseActivity(),
    ItemListView,
    CartUpdateListener,
    BrandAdapter.OnBrandSelectedListener,
    CategoryAdapter.OnCategorySelectedListener {
    private var binding: ActivityOfferBinding? = null
    private var presenter: OfferListView? = null
    private var adapter: OfferCategoryAdapter? = null
    /**
     * Set by showProgress and cleared by hideProgress; onBackPressed checks it to refuse leaving
     * the screen mid-load.
     */
    private var isLoading = false
    /**
     * True when the offer-category list came back empty; set in showOfferProducts, which runs
     * before showError reads it.
     */
    private var isSetData = false
    /**
     * True when the parsed brand list was empty; one of the three conditions for the no-data
     * message.
     */
    private var brandListed = false
    /**
     * True when the parsed category list was empty; like the other two flags, true means that
     * section is hidden.
     */
    private var categoryListed = false
    /**
     * Shared cart singleton from CartManager, listened to while the activity lives and used by the
     * adapter callbacks to change cart items.
     */
    private var controller: CartStore? = null
    private var groupMap: MutableMap<String?, ProductAdapter?>? = null

    override fun getBuyerGroupId(): String {
        return AppConstants.getPaymentType(this)
    }

    override fun getPincode(): String {
        return AppConstants.getPincode(this)
    }

    override fun getVersionCode(): String {
        return DeviceInfo.getVersionCode(this).toString()
    }

    override fun getWarehouseId(): String? {
        return AppConstants.getWarehouseId(this)
    }

    override fun getPanIndia(): String? {
        return AppConstants.getPanIndia(this)
    }

    override fun getVersionName(): String {
        return DeviceInfo.getVersionName(this)
    }

    /**
     * Each cart callback below only redraws the offer list so quantities and prices shown in rows
     * match the cart.
     */
    override fun onPriceUpdated(position: Int, quantity: Float) {
        LogUtil.logError("onItemRemovedFromCart")
        refreshProductList()
    }

    override fun showItems(products: List<out ProductInfo>) {
    }

    override fun showToast(messageResId: Int) {
        ToastHelper.showBottomToast(this, getString(messageResId))
    }

    override fun onQuantityUpdated(position: Int, quantity: Float) {
        LogUtil.logError("onCartItemQtyChange")
        refreshProductList()
    }

    /**
     * Bound to the main looper so presenter callbacks that may arrive on other threads touch views
     * only on the UI thread.
     */
    private var handler =
        Handler(
            Looper.getMainLooper(),
        )

    override fun onItemRemoved(id: Int, quantity: Float) {
        LogUtil.logError("onRemoveAllItems")
        refreshProductList()
    }

    /**
     * Receives the raw response of the brand/category request and parses both lists from the same
     * string, so each section shows or hides on its own.
     */
    override fun showError(response: String) {
        val brands = ResponseParser.parseBrands(response)
        val categories = ResponseParser.parseCategories(response)
        binding?.layoutCategory?.title?.text = getString(R.string.offer_on_cat)
        // Non-empty categories show a three-column grid; nested scrolling is turned off so the
        // grid scrolls with the page rather than by itself.
        if (categories.isNotEmpty()) {
            categoryListed = false
            binding?.layoutCategory?.container!!.visibility = View.VISIBLE
            val categoryAdapter =
                CategoryAdapter(
                    this,
                    categories,
                )
            binding?.layoutCategory?.categoryList!!.adapter = categoryAdapter
            binding?.layoutCategory?.categoryList!!
                .layoutManager = GridLayoutManager(this, 3)
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            binding?.layoutCategory?.categoryList!!.layoutParams = layoutParams
            binding?.layoutCategory?.categoryList!!.isNestedScrollingEnabled = false
            categoryAdapter.setListener(this)
        } else {
            // An empty category list hides its section and counts toward the no-data check below.
            categoryListed = true
            binding?.layoutCategory?.container!!.visibility = View.GONE
        }

        binding?.layoutBrand?.brandTitleText?.text = getString(R.string.offer_on_brand)
        if (brands.isNotEmpty()) {
            brandListed = false
            binding?.layoutBrand?.container!!.visibility = View.VISIBLE
            val brandAdapter = BrandAdapter(this, brands)
            binding?.layoutBrand?.brandsList!!.adapter = brandAdapter
            binding?.layoutBrand?.brandsList
                ?.layoutManager = GridLayoutManager(this, 3)
            val layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            binding?.layoutBrand?.brandsList?.layoutParams = layoutParams
            binding?.layoutBrand?.brandsList?.isNestedScrollingEnabled = false
            brandAdapter.setListener(this)
        } else {
            // Same rule as categories: an empty brand list hides the brand section and marks it as
            // empty.
            brandListed = true
            binding?.layoutBrand?.container?.visibility = View.GONE
        }

        LogUtil.logError(
            "noOfferProducts " + isSetData + " " + "noCategories " + categoryListed + " " + "noBrands " + brandListed,
        )

        // Example: offers empty (isSetData true), categories non-empty (categoryListed false),
        // brands empty: the check fails and tvNoData stays GONE; only all three empty shows it.
        if (isSetData && categoryListed && brandListed) {
            binding?.tvNoData?.visibility = View.VISIBLE
        } else {
            binding?.tvNoData?.visibility = View.GONE
        }
    }

    override fun showMessage(str: String) {
    }

    /**
     * Rendering is posted rather than run inline, so views change on the main thread whatever
     * thread the presenter calls from.
     */
    override fun showCategories(offerProducts: List<CatalogOffer>) {
        handler.post { showOfferProducts(offerProducts, this) }
    }

    override fun onBackPressed() {
        if (isLoading) {
            ToastHelper.showCenterToastShort(
                this,
                getString(R.string.lbl_please_wait),
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOfferBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        groupMap = HashMap<String?, ProductAdapter?>()
        // Throws at once if the cart singleton is null rather than failing later in a callback.
        controller = CartManager.getInstance()!!
        presenter = OfferCategoryPresenter(this)
        FirebaseAnalyticsLogger.shared.logScreenView(this, "OfferListActivity", "OfferListActivity")
        setupActionBar()
        // Starts the load chain; everything else on the screen depends on the presenter answering
        // this first request.
        showLoadingState()
        WebEngageEvents.trackOfferViewed(this, "OfferListActivity")
        WebEngageEvents.trackPageViewed(this, "offers")
    }

    /**
     * groupMap is cleared and the cart listener removed before super, so no cart callback reaches
     * this activity after it is destroyed.
     */
    override fun onDestroy() {
        groupMap = null
        controller?.removeListener(this)
        super.onDestroy()
    }

    /**
     * The listener is registered on every resume, so cart changes made on other screens redraw
     * this list when the user returns.
     */
    override fun onResume() {
        super.onResume()
        controller?.addListener(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * The flag is set at once while the loader itself is shown on the next main-thread pass
     * through the handler.
     */
    override fun showProgress() {
        isLoading = true
        handler.post { showLoader(this) }
    }

    override fun onCategorySelected(mOtcShopByCategory: ShopByCategoryModel) {
        val spanned = AppUtils.fromHtml(mOtcShopByCategory.title)
        val title = mOtcShopByCategory.title
        LogUtil.logError(spanned.toString() + " - title " + title)
        val intent = Intent(this, ShopByCategoryProductListActivity::class.java)
        intent.putExtra("PRODUCT_CATEGORY_ID", mOtcShopByCategory.categoryId)
        // The title is passed through AppUtils.fromHtml and concatenated with an empty string to
        // send it as plain text.
        intent.putExtra("PRODUCT", "" + AppUtils.fromHtml(mOtcShopByCategory.title))
        startActivity(intent)
    }

    override fun hideProgress() {
        // A finishing activity skips both clearing isLoading and hiding the loader, leaving window
        // flags as they are.
        if (isFinishing) return
        isLoading = false
        handler.post { hideLoader(this) }
    }

    /**
     * Takes the brand name from the token field of AuthToken and sends it, converted from HTML, as
     * group, title and product title.
     */
    override fun onBrandSelected(currentItem: AuthToken) {
        val spanned = AppUtils.fromHtml(currentItem.token)
        val title = currentItem.token
        LogUtil.logError(spanned.toString() + " - title " + title)

        val intent =
            Intent(this, ObvaVanProductListingActivity::class.java)
        intent.putExtra("SHOP_BRAND_MFG_GROUP", "" + AppUtils.fromHtml(currentItem.token))
        intent.putExtra("SHOP_BRAND_TITLE", "" + AppUtils.fromHtml(currentItem.token))
        intent.putExtra("PRODUCT_TITLE", AppUtils.fromHtml(currentItem.token))
        startActivity(intent)
    }

    /**
     * Request params for the brand/category call: the app's base params first, then fixed Group,
     * SubGroup, Section and BBGroupId values.
     */
    private fun buildTrackingParams(): MutableMap<String?, String?> {
        val params: MutableMap<String?, String?> = HashMap<String?, String?>()
        // Because putAll runs first, any base key named Group, SubGroup, Section or BBGroupId is
        // replaced by the fixed value set below.
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "Offerpage"
        params["Section"] = "offerPageContentList"
        params["BBGroupId"] = AppConstants.getPaymentType(this)
        return params
    }

    private fun setupActionBar() {
        setSupportActionBar(binding?.toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.title = getString(R.string.lbl_offer_products)
        }
    }

    /**
     * The progress view starts INVISIBLE; showProgress makes it VISIBLE once the presenter reports
     * loading.
     */
    private fun showLoadingState() {
        binding?.pbOffer!!.visibility = View.INVISIBLE
        presenter?.loadOfferCategories()
    }

    private fun openProductDetails(product: ProductInfo) {
        var activityClass: Class<*>

        // Only prescriptionOTC "P" opens the medicine detail screen; every other value, null
        // included, opens the OTC detail screen.
        if ("P" == product.prescriptionOTC) {
            activityClass = MedicineDetailsActivity::class.java
        } else {
            activityClass = OtcProductDetailsActivity::class.java
        }

        val intent =
            Intent(
                this,
                activityClass,
            )
        intent.putExtra(
            "PRODUCT_ID",
            product.productId,
        )
        intent.putExtra(
            "PRODUCT_TITLE",
            product.productDisplayName,
        )
        startActivity(intent)
    }

    /**
     * Skipped while finishing, since cart callbacks can still arrive between finish and onDestroy
     * removing the listener.
     */
    private fun refreshProductList() {
        if (isFinishing) return
        LogUtil.logError("refreshAdapter ")
        adapter?.notifyDataSetChanged()
    }

    private val categoryClickListener =
        View.OnClickListener { v ->
            val category = v.tag as CatalogOffer
            val intent = Intent(this, OfferCategoryProductActivity::class.java)
            intent.putExtra("TITLE", category.title)
            intent.putExtra("PRODUCT_CATEGORY_ID", category.categoryId)
            startActivity(intent)
        }

    /**
     * These overrides route the presenter's several loading and message callbacks to the same two
     * progress methods and the bottom toast.
     */
    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    override fun showProgressDialog() = showProgress()

    override fun hideProgressDialog() = hideProgress()

    override fun showMessage(messageResId: Int) = showToast(messageResId)

    override fun showMessageResId(messageResId: Int) = showToast(messageResId)

    /**
     * Both connectivity checks return the same NetworkUtils result.
     */
    override fun isNetworkConnected(): Boolean = NetworkUtils.isConnected(this)

    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(this)

    override fun getUserId(): String = AppConstants.getUserId(this)

    override fun getCustomerId(): String = AppConstants.getUserId(this)

    override fun getHeaders(): Map<String, String> = AppConstants.getHeaders(this)

    override fun getDefaultParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    override fun getCommonParams(): Map<String, String> = AppConstants.buildRequestParams(this)

    companion object {
        // The companion helpers take the activity explicitly and reach its private members, so
        // they keep no state of their own.
        private fun getController(activity: OfferListActivity): CartStore? {
            return activity.controller
        }

        private fun onProductSelected(
            activity: OfferListActivity,
            product: ProductInfo,
        ) {
            activity.openProductDetails(product)
        }

        // Clears the flag set by showLoader so the window accepts touches again, then removes the
        // progress view from layout.
        private fun hideLoader(activity: OfferListActivity) {
            activity.window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
            activity.binding?.pbOffer?.visibility = View.GONE
        }

        // Blocks touches on the window while the progress view is shown.
        private fun showLoader(activity: OfferListActivity) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
            activity.binding?.pbOffer?.visibility = View.VISIBLE
        }

        // Runs on the main thread from showCategories; fills the offer list if non-empty, then
        // always starts the brand/category request.
        private fun showOfferProducts(
            offers: List<CatalogOffer>,
            activity: OfferListActivity,
        ) {
            // A non-empty list builds a new adapter each time and replaces the one cart callbacks
            // redraw through refreshProductList.
            if (offers.isNotEmpty()) {
                activity.binding?.rvOffers?.visibility = View.VISIBLE
                activity.isSetData = false
                activity.adapter = OfferCategoryAdapter(activity, offers)
                activity.adapter!!.setListener(object : OfferCategoryAdapter.OnProductClickListener {
                    override fun onProductClick(
                        product: ProductInfo,
                        position: Int,
                    ) {
                        onProductSelected(activity, product)
                    }

                    override fun onProductAction(product: ProductInfo) {
                        // prescriptionOTC "M" or "O" adds the product to the cart; any other value
                        // updates the existing cart item instead.
                        if ("M" == product.prescriptionOTC || "O" == product.prescriptionOTC) {
                            getController(activity)?.addItem(activity, product)
                        } else {
                            getController(activity)?.updateItem(activity, product)
                        }
                    }

                    // The adapter's category callback removes the cart item with that id rather
                    // than opening a category.
                    override fun onCategoryClick(id: String) {
                        getController(activity)?.removeItem(activity, id)
                    }
                })

                activity.binding?.rvOffers?.adapter = activity.adapter
                activity.binding?.rvOffers?.layoutManager = LinearLayoutManager(activity)
                activity.binding?.rvOffers?.addItemDecoration(DividerItemDecoration(activity))
            } else {
                activity.binding?.rvOffers?.visibility = View.GONE
                activity.isSetData = true
            }
            // Runs for both empty and non-empty offers, so the brand and category sections load
            // either way; the presenter must exist, as onCreate ensures.
            activity.presenter!!.loadBrandCategories(activity.buildTrackingParams())
        }
    }
}
