/*
 * Shows a grid of brands fetched from the server and opens a product listing for the tapped brand.
 * onCreate inflates the layout, sets up the toolbar, reads the brand type from the intent and then
 * calls requestBrands, so the type is known before the request is built. requestBrands shows
 * progress and hands the parameters to BrandPresenter, with this activity passed in as the
 * listener. Responses arrive in onItemSelected and failures in onFailure. The stored brand type
 * picks both the request section and the parser used on the reply, and showBrands fills the grid
 * and wires each item's click to ObvaVanProductListingActivity.
 */
package com.ralrerix.products_by_brand.activity

import app.analytics.FirebaseAnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import app.taltavio.TaltaVioAdapter
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import app.binding.BrandAllBinding
import app.feedback.ToastHelper
import app.view3.ItemSelectListener
import app.model2.AuthToken
import app.api.parser2.ResponseParser
import app.presenter.BrandPresenter
import app.util.AppConstants

class BrandAllActivity : BaseActivity(), ItemSelectListener {
    /**
     * Set from the "btandType" extra in onCreate; toString turns a missing extra into the text
     * "null", which is not "BrandAll", so that case takes the most-selling path in both
     * requestBrands and onItemSelected.
     */
    private var brandType = ""

    // Binding
    private var binding: BrandAllBinding? = null

    // Request
    private var brandRequest: BrandPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding
        binding = BrandAllBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        overridePendingTransition(
            R.anim.trans_left_in, R.anim.trans_left_out
        )
        FirebaseAnalyticsLogger.shared.logScreenView(
            this,
            "BrandAllActivity",
            "BrandAllActivity"
        )

        // Toolbar
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Get Brands
        brandType = intent.getStringExtra("btandType").toString()

        // Request
        requestBrands()
    }

    /**
     * Merges the shared base params with group and section keys: "BrandAll" selects
     * mobileApi/brandlist and any other type selects mobileHomeApi/msbrandlist. It returns the map
     * whether or not it was sent, and onCreate ignores the result.
     */
    private fun requestBrands(): Map<String, String?> {
        // Params
        val params: MutableMap<String, String?> = HashMap()
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_common"

        // All Brands
        if ("BrandAll" == brandType) {
            params["SubGroup"] = "mobileApi"
            params["Section"] = "brandlist"
        } else {
            params["SubGroup"] = "mobileHomeApi"
            params["Section"] = "msbrandlist"
        }

        // Type Filter
        params["BBGroupId"] = AppConstants.getPaymentType(this)

        // Check Internet
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Request
            postShowProgress(false)
            // A new presenter is created on every call and replaces the previous reference.
            brandRequest = BrandPresenter(this)
            brandRequest!!.fetchAllBrands(params)
        } else {
            // Progress is only shown when a request is sent, so nothing needs dismissing on this
            // path.
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet))
        }
        return params
    }

    // Show Brands
    private fun showBrands(brandModels: ArrayList<AuthToken>?) {
        // Null or empty input leaves the grid, its click listener and the progress as they were;
        // both callers check for an empty list before calling.
        if (brandModels == null || brandModels.isEmpty()) {
            return
        }

        // Brand Grid Adapter
        val adapter = TaltaVioAdapter(this, brandModels)
        if (binding?.gridView != null) {
            binding?.gridView!!.adapter = adapter
        }

        // Grid item click
        binding?.gridView?.onItemClickListener = AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            val brandModel = brandModels[position]

            // Open Products
            val intent = Intent(
                this@BrandAllActivity,
                ObvaVanProductListingActivity::class.java
            )
            // Group and title both carry the brand's token; the "" + prefix turns a null token
            // into the text "null", while PRODUCT_TITLE passes the token unchanged.
            intent.putExtra(
                "SHOP_BRAND_MFG_GROUP",
                "" + brandModel.token
            )
            intent.putExtra(
                "SHOP_BRAND_TITLE",
                "" + brandModel.token
            )
            intent.putExtra("PRODUCT_TITLE", brandModel.token)
            startActivity(intent)
        }

        // Hide progress
        postDismissProgress()
    }

    // Brands response
    override fun onItemSelected(response: String) {
        // All Brands
        if ("BrandAll" == brandType) {
            // Parse Brands
            val brandModels = ResponseParser.INSTANCE.parseNestedBrands(response)
            // For "BrandAll" the toolbar title is read from the response itself; an empty parse
            // result shows the no-data label instead.
            if (!brandModels.isEmpty()) {
                // Show Brands
                showBrands(brandModels)
                postDismissProgress()

                // Brand Title
                supportActionBar?.title = ResponseParser.INSTANCE.getBrandsTitle(response)

                // No data
                binding?.tvNoData!!.visibility = View.GONE
                // Returning here keeps the no-data lines below from running after a successful
                // display.
                return
            }
            binding?.tvNoData!!.visibility = View.VISIBLE
            postDismissProgress()
        } else {
            // Parse Brands
            val brandModels = ResponseParser.INSTANCE.parseBrandList(response)
            // Any other brand type is parsed with parseBrandList and given a fixed title.
            if (!brandModels.isEmpty()) {
                // Show Brands
                showBrands(brandModels)
                postDismissProgress()

                // Toolbar
                val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
                // The toolbar is bound again before the fixed title is set on the action bar.
                setSupportActionBar(toolbar)

                // Brand Title
                supportActionBar!!.title = "Most Selling Brands\n"

                // No data
                binding?.tvNoData!!.visibility = View.GONE
                return
            }
            binding?.tvNoData!!.visibility = View.VISIBLE
            postDismissProgress()
        }
    }

    // Brands request failed
    override fun onFailure(message: String?) {
        // The previous grid contents stay in place; only the progress is dismissed and the message
        // shown.
        postDismissProgress()
        ToastHelper.showBottomToast(this, message)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the exit slide after the activity finishes, the reverse of the entry animation in
        // onCreate.
        overridePendingTransition(
            R.anim.trans_right_in, R.anim.trans_right_out
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // onBackPressed has already applied this same transition, so it is set a second time here.
        overridePendingTransition(
            R.anim.trans_right_in, R.anim.trans_right_out
        )
        return true
    }

    companion object
}
