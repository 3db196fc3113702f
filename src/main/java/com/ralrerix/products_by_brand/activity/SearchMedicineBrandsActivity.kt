/*
 * Lets the user browse brands by first letter or search them by text, and shows the results in a
 * list that opens the product listing for a tapped brand. onCreate closes the screen at once when
 * the payment type is "16". Otherwise it inflates the layout, sets up the toolbar and the letter
 * list, then requests brands starting with "A". The letter list and the search button both call
 * searchBrands, which sends a letter or a search text through BrandPresenter with this activity as
 * the listener. onItemSelected dismisses progress, then either passes the parsed brands to
 * showBrands or shows the no-results label and clears the adapter.
 */
package com.ralrerix.products_by_brand.activity

import app.analytics.FirebaseAnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import connectivity.NetworkUtils
import app.binding.BrandListBinding
import app.feedback.ToastHelper
import app.view3.ItemSelectListener
import app.model2.AuthToken
import app.api.parser2.ResponseParser
import app.presenter.BrandPresenter
import app.tabs.SearchTaltaVioAdapter
import app.util.AppConstants

class SearchMedicineBrandsActivity : BaseActivity(), ItemSelectListener {
    // Binding
    private var binding: BrandListBinding? = null

    // Request
    private var brandRequest: BrandPresenter? = null

    /**
     * Holds the current result list's adapter; it stays null until the first non-empty result, and
     * onItemSelected clears it through ?. so an empty first reply does nothing to it.
     */
    private var adapter: SearchTaltaVioAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning right after finish skips inflating the layout and sending any request for this
        // payment type.
        if ("16" == AppConstants.getPaymentType(this)) {
            finish()
            return
        }

        // Binding
        binding = BrandListBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        FirebaseAnalyticsLogger.shared.logScreenView(
            this,
            "SearchBrandListActivity",
            "SearchBrandListActivity"
        )
        overridePendingTransition(
            R.anim.trans_left_in, R.anim.trans_left_out
        )

        // Toolbar
        setupToolbar()

        // Sort list
        setupSortSpinner()

        // Request Brands
        searchBrands("A",  "")
    }

    // Toolbar
    fun setupToolbar() {
        // Toolbar
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle(getString(R.string.wholesale_medicine))
    }

    // Sort list
    private fun setupSortSpinner() {
        // Sort adapter
        val sortAdapter =
            ArrayAdapter.createFromResource(this, R.array.sort_by, android.R.layout.simple_list_item_1)
        // Entries come from the sort_by array resource, and the text of the tapped entry is sent
        // as the letter filter.
        binding?.listAlphabetView?.adapter = sortAdapter

        // Sort item click
        binding?.listAlphabetView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                hideKeyboard()
                // Picking a letter shows it as the current selection and empties the search box,
                // so only the letter is sent.
                binding?.tvSelected?.text = sortAdapter.getItem(position).toString()
                binding?.etSearch?.setText("")
                searchBrands(sortAdapter.getItem(position).toString(),  "")
            }

        // Search button click
        binding?.btnSearch?.setOnClickListener { view: View? ->
            hideKeyboard()
            // A text search sends an empty letter, so each request carries only one of the two
            // filters.
            searchBrands("", binding?.etSearch?.text.toString())
        }
    }

    // Search Brands
    private fun searchBrands(groupAlphabet: String, searchText: String): Map<String, String?> {
        // Params
        val params: MutableMap<String, String?> = HashMap()
        // Uses the same base params and group as the other brand requests, with section
        // "seachedBrand"; SearchText and FirstName carry the text and letter filters, and an
        // unused filter is sent as an empty string.
        params.putAll(AppConstants.buildRequestParams(this))
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "mobileApi"
        params["Section"] = "seachedBrand"

        // Type Filter
        params["BBGroupId"] = AppConstants.getPaymentType(this)
        params["SearchText"] = searchText
        params["FirstName"] = groupAlphabet

        // Check Internet
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Request
            postShowProgress(false)
            // A new presenter is created on each search and replaces the previous reference.
            brandRequest = BrandPresenter(this)
            brandRequest!!.searchBrands(params)
        } else {
            // No progress was shown on this path, and the list keeps showing the previous results.
            ToastHelper.showBottomToast(this, getString(R.string.txt_no_internet))
        }
        return params
    }

    // Hide keyboard
    fun hideKeyboard() {
        // Only a focused view supplies the window token, so with no focused view the keyboard is
        // left as it is.
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    // Show Brands
    private fun showBrands(brandModels: ArrayList<AuthToken>?) {
        // Empty input clears the current adapter; onItemSelected only calls this with a non-empty
        // list.
        if (brandModels == null || brandModels.isEmpty()) {
            // Clear
            adapter!!.clearItems()
            return
        }

        // Brand Grid Adapter
        adapter = SearchTaltaVioAdapter(this, brandModels)
        // Each result builds a new adapter and click listener over the same brandModels, so a
        // tapped position indexes the list that is shown.
        binding?.listView?.adapter = adapter

        // Grid item click
        binding?.listView?.onItemClickListener =
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val brandModel = brandModels[position]

                // Open Products
                val intent = Intent(
                    this@SearchMedicineBrandsActivity,
                    ObvaVanProductListingActivity::class.java
                )
                // As on the grid screen, group and title carry the token, and "" + turns a null
                // token into "null".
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
    }

    // Brands response
    override fun onItemSelected(response: String) {
        // Progress is dismissed before parsing, so it is hidden on both the results and the
        // no-results path.
        postDismissProgress()

        // Parse Brands
        val brandItems = ResponseParser.INSTANCE.parseBrandItems(response)
        // An empty parse result shows the no-results label and clears the old rows instead of
        // leaving stale brands.
        if (!brandItems.isEmpty()) {
            // Show Brands
            showBrands(brandItems)

            // No Results
            binding?.tvNodata?.visibility = View.GONE
        } else {
            // No Results
            binding?.tvNodata?.visibility = View.VISIBLE

            // Clear
            adapter?.clearItems()
        }
    }

    // Brands request failed
    override fun onFailure(message: String?) {
        // Previous results stay on screen; only the progress is dismissed and the message shown.
        postDismissProgress()
        ToastHelper.showBottomToast(this, message)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the exit slide after the activity finishes, the reverse of the entry animation.
        overridePendingTransition(
            R.anim.trans_right_in, R.anim.trans_right_out
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // onBackPressed has already applied this transition, so it is set again here before
        // returning true.
        overridePendingTransition(
            R.anim.trans_right_in, R.anim.trans_right_out
        )
        return true
    }

    companion object
}
