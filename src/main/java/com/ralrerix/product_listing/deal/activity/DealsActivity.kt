/*
 * Lists deals in one fragment container and switches between an unfiltered paged list and a
 * filtered list. The current choice is held in filter. The filter menu item sends its four parts
 * to DealFilterActivity. The result either stores a new filter and shows
 * FilteredProductListingFragment with it, or clears the filter and shows the plain list again. The
 * toolbar title comes from the TITLE extra.
 */
package com.ralrerix.product_listing.deal.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.listing.fragment.FilteredProductListingFragment
import app.listing.fragment.ProductLoadMoreFragment
import app.order.Filter
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity

/**
 * The deals grid: the deal products in pages, narrowed by DealFilterActivity's choice (dosage,
 * brand, price range, sort) when one is made. Started with TITLE (and from_cart) by CartNavigator.
 */
class DealsActivity : BaseActivity() {

    /**
     * The empty filter, used at start and again after a clear.
     */
    private var filter = Filter("", "", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deals)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("TITLE") ?: ""
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) showDeals(ProductLoadMoreFragment())
    }

    private fun showDeals(fragment: Fragment) {
        // replace, so the previous list fragment is removed rather than stacked.
        supportFragmentManager.beginTransaction().replace(R.id.dealsContainer, fragment).commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.deals_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            val intent = Intent(this, DealFilterActivity::class.java)
            // The current choice goes out under the same keys the result is read back from.
            intent.putExtra("FILTER_DOSAGE_ITEMS", filter.dosage)
            intent.putExtra("FILTER_BRAND_ITEMS", filter.brand)
            intent.putExtra("FILTER_PRICE_RANGE", filter.priceRange)
            intent.putExtra("FILTER_SORT_BY", filter.sortOrder)
            startActivityForResult(intent, FILTER_REQUEST)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts exactly like Back.
        onBackPressed()
        return true
    }

    /** DealFilterActivity answers 801: FILTER_STATUS true with the choice, false when cleared. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 801; any other result, such as a plain
        // back press, leaves the list as it is.
        if (requestCode != FILTER_REQUEST || resultCode != 801 || data == null) return
        if (data.getBooleanExtra("FILTER_STATUS", false)) {
            // Missing extras become empty strings.
            filter = Filter(
                data.getStringExtra("FILTER_DOSAGE_ITEMS") ?: "",
                data.getStringExtra("FILTER_BRAND_ITEMS") ?: "",
                data.getStringExtra("FILTER_PRICE_RANGE") ?: "",
                data.getStringExtra("FILTER_SORT_BY") ?: ""
            )
            // A new fragment is built on each result, so the filtered list starts from its first
            // page.
            showDeals(FilteredProductListingFragment(filter))
        } else {
            filter = Filter("", "", "", "")
            showDeals(ProductLoadMoreFragment())
        }
    }

    companion object {
        private const val FILTER_REQUEST = 801
    }
}
