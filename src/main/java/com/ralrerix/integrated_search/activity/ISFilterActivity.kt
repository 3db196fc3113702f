/*
 * Lets the user choose brand, price-range, discount and sort-order filters for a search query,
 * then hands the result back as an activity result or by starting ISKeywordActivity. onCreate
 * reads the query and any earlier filter strings from the intent extras and creates
 * BrandFilterPresenter. showBrands, called through the BrandFilterView interface, turns those
 * strings into four label-keyed selection maps and then builds a four-tab pager of FilterFragment
 * pages. Each fragment reads its items and selection map from the activity by tab position and
 * writes changed selections back through setFilterSelection. applyFilters turns the maps back into
 * query strings, and clearFilters empties the strings.
 */
package com.ralrerix.integrated_search.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.adapters2.FilterAdapter
import app.binding.ProductFilterActivityBinding
import app.feedback.ToastHelper
import app.listener2.DialogListener
import app.contract3.BrandFilterView
import app.order.PriceRanges
import app.product4.BrandFilterPresenter
import app.search5.ProductCategory
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import app.util.AppUtils
import app.util.LogUtil
import connectivity.NetworkUtils
import java.util.Locale

class ISFilterActivity : BaseActivity(), BrandFilterView {

    private var binding: ProductFilterActivityBinding? = null
    private var presenter: DialogListener? = null
    /**
     * showBrands and hideLoading post their view work through this main-looper handler, so they
     * may be called off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only "INTENT_KEY_1" (case-insensitive) sends the filters back with setResult; any other
     * value, including empty, starts ISKeywordActivity instead.
     */
    private var intentType = ""
    private var searchQuery = ""

    /**
     * These hold the query form of each filter: brands joined by "|", the price string from
     * PriceRanges, the sort as "desc", "asc" or "relevance", and discounts as "min-max" ranges
     * joined by "|".
     */
    private var filterBrandItems = ""
    private var filterPriceRange = ""
    private var filterSortBy = ""
    private var filterDiscount = ""

    private var brandItems = listOf<String>()
    private var priceRangeItems = listOf<String>()

    /**
     * Each map uses the same display label as key and value, so it works as an ordered set.
     * Fragments get these maps by reference, and setFilterSelection may replace them.
     */
    private var selectedBrands = mutableMapOf<String, String>()
    private var selectedPriceRanges = mutableMapOf<String, String>()
    private var selectedSortBy = mutableMapOf<String, String>()
    private var selectedDiscounts = mutableMapOf<String, String>()

    /**
     * Upper bound used in every discount range except "0-5". It stays 99 until showBrands supplies
     * the real value, so "10% or More" encodes as "10-99" by default.
     */
    private var maxDiscount: Double = 99.0

    override fun isNetworkAvailable(): Boolean = NetworkUtils.isConnected(this)

    override fun showBrands(
        items: List<String>,
        minPrice: Double,
        maxPrice: Double,
        maxDiscount: Double
    ) {
        // A late presenter callback after finish() is ignored.
        if (isFinishing) return

        this.maxDiscount = maxDiscount

        LogUtil.logError("minPrice: $minPrice")
        LogUtil.logError("maxPrice: $maxPrice")
        LogUtil.logError("maxDiscount: $maxDiscount")

        // A stored value like "A|B" selects A and B; repeated names collapse into one map entry.
        if (filterBrandItems.isNotEmpty()) {
            val split = filterBrandItems.split("|")
            split.forEach { brand ->
                selectedBrands[brand] = brand
            }
        }

        if (filterPriceRange.isNotEmpty()) {
            // The local list shadows the field, hence the explicit this. on the next line.
            val selectedPriceRanges = PriceRanges.toRupeeLabels(filterPriceRange)
            selectedPriceRanges.forEach { range ->
                this.selectedPriceRanges[range] = range
            }
        }

        if (filterDiscount.isNotEmpty()) {
            // Uses the newly received maxDiscount, so a stored range built with a different
            // maximum will not match and is dropped.
            val selectedDiscounts = parseDiscountFilter(filterDiscount, maxDiscount)
            selectedDiscounts.forEach { range ->
                this.selectedDiscounts[range] = range
            }
        }

        // The sort labels are positional: index 0 means "desc", 1 "asc", 2 "relevance".
        // applyFilters maps them back the same way. Any other stored value leaves no sort
        // selected.
        val sortByArray = resources.getStringArray(R.array.sort_by_array)
        if ("desc".equals(filterSortBy, ignoreCase = true)) {
            val key = sortByArray[0] ?: ""
            selectedSortBy[key] = key
        } else if ("asc".equals(filterSortBy, ignoreCase = true)) {
            val key = sortByArray[1] ?: ""
            selectedSortBy[key] = key
        } else if ("relevance".equals(filterSortBy, ignoreCase = true)) {
            val key = sortByArray[2] ?: ""
            selectedSortBy[key] = key
        } else {
            selectedSortBy.clear()
        }

        var updatedBrands = items

        val brandFragmentBrands = mutableSetOf<String>()

        // Selected brands go first and the presenter's brands follow. The insertion-ordered set
        // drops repeats, so a selection [B] with items [A, B, C] gives [B, A, C]. This also keeps
        // a selected brand visible when the presenter did not return it.
        if (selectedBrands.values.isNotEmpty()) {
            brandFragmentBrands.addAll(selectedBrands.values)
            brandFragmentBrands.addAll(items)

            updatedBrands = brandFragmentBrands.toList()
        }

        this.brandItems = updatedBrands

        priceRangeItems = PriceRanges.buildPriceRanges(minPrice, maxPrice)

        // The pager is built only after the lists above are ready, because the fragments read them
        // from the activity when they create their views.
        mainHandler.post {
            setupFilterPager()
        }
    }

    /**
     * The bottom bar stays hidden until setupFilterPager shows it; hideLoadingView only removes
     * the progress bar.
     */
    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.bottomLayout?.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        if (isFinishing) return
        mainHandler.post {
            hideLoadingView()
        }
    }

    override fun onNoBrands() {}

    override fun showMessage(code: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProductFilterActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        intentType = intent?.getStringExtra("INTENT_KEY_0") ?: ""
        searchQuery = intent?.getStringExtra("SEARCH_QUERY") ?: ""

        filterBrandItems = intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
        filterPriceRange = intent?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
        filterSortBy = intent?.getStringExtra("FILTER_SORT_BY") ?: ""
        filterDiscount = intent?.getStringExtra("FILTER_DISCOUNT") ?: ""

        // Without a query there is nothing to filter, so the activity closes before any presenter
        // is created.
        if (searchQuery.isEmpty()) {
            finish()
            return
        }

        setupToolbar()

        binding?.clearButton?.setOnClickListener { clearFilters() }
        binding?.applyButton?.setOnClickListener { applyFilters() }

        // The activity passes itself as the view, and the presenter later reports back through
        // showBrands and the loading callbacks.
        presenter = BrandFilterPresenter(this)
        presenter?.onDialogShown(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setTitle(getString(R.string.action_filter))
        binding?.toolbar?.toolbar?.setNavigationIcon(R.drawable.vg_arrow_back_black_24px)
        binding?.toolbar?.toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    /**
     * Back navigation is run first, and then the superclass result is returned.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    private fun hideLoadingView() {
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * The tab count comes from filter_array, and positions 0 to 3 map to brands, price, discount
     * and sort in the lookups below.
     */
    private fun setupFilterPager() {
        val tabTitles = resources.getStringArray(R.array.filter_array)
        binding?.viewPager?.adapter = FilterPagerAdapter(tabTitles.size)

        TabLayoutMediator(binding!!.tabs, binding!!.viewPager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()

        binding?.bottomLayout?.visibility = View.VISIBLE

        // Open the first tab that already has a selection
        when {
            // Only the first matching case runs, so brands win over price, then discount, then
            // sort.
            selectedBrands.isNotEmpty() -> binding?.viewPager?.setCurrentItem(0, true)
            selectedPriceRanges.isNotEmpty() -> binding?.viewPager?.setCurrentItem(1, true)
            selectedDiscounts.isNotEmpty() -> binding?.viewPager?.setCurrentItem(2, true)
            selectedSortBy.isNotEmpty() -> binding?.viewPager?.setCurrentItem(3, true)
        }
    }

    /**
     * Fragments get only their position in the arguments; FilterFragment looks up everything else
     * from the activity.
     */
    private inner class FilterPagerAdapter(private val itemCount: Int) :
        FragmentStateAdapter(this@ISFilterActivity) {

        override fun getItemCount() = itemCount

        override fun createFragment(position: Int): Fragment =
            FilterFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
    }

    private fun getFilterItems(position: Int): List<String> = when (position) {
        0 -> brandItems
        1 -> priceRangeItems
        // Discount and sort tabs take their items straight from string arrays. The discount labels
        // must match the keys of buildDiscountFilterValue.
        2 -> resources.getStringArray(R.array.discount_array).toList()
        3 -> resources.getStringArray(R.array.sort_by_array).toList()
        else -> emptyList()
    }

    /**
     * The returned map is the live field, so edits made by the adapter change the activity's
     * selection directly.
     */
    private fun getSelectedItems(position: Int): MutableMap<String, String> = when (position) {
        0 -> selectedBrands
        1 -> selectedPriceRanges
        2 -> selectedDiscounts
        3 -> selectedSortBy
        else -> emptyMap<String, String>() as MutableMap<String, String>
    }

    /**
     * Replaces the whole map for that tab with what the adapter reported. Later calls to
     * getSelectedItems return this new object.
     */
    private fun setFilterSelection(position: Int, selection: MutableMap<String, String>) {
        when (position) {
            0 -> selectedBrands = selection
            1 -> selectedPriceRanges = selection
            2 -> selectedDiscounts = selection
            3 -> selectedSortBy = selection
        }
    }

    private fun applyFilters() {
        filterBrandItems = if (selectedBrands.isNotEmpty()) {
            // Each brand is trimmed before joining, so " A " and "B" give "A|B".
            selectedBrands.values.joinToString("|") { it.trim() }
        } else ""

        filterPriceRange = if (selectedPriceRanges.isNotEmpty()) {
            val ranges = selectedPriceRanges.values.toList()
            PriceRanges.joinForQuery(ranges)
        } else ""

        filterDiscount = if (selectedDiscounts.isNotEmpty()) {
            buildDiscountFilterValue(selectedDiscounts.values.toList(), maxDiscount)
        } else ""

        if (selectedSortBy.isNotEmpty()) {
            val sortByArray = resources.getStringArray(R.array.sort_by_array)
            // Only the first selected sort label is used. It becomes a keyword by its position in
            // sort_by_array, and a label matching none of the first three passes through
            // unchanged.
            filterSortBy = selectedSortBy.values.toList()[0]
            if (filterSortBy.equals(sortByArray[0], true)) filterSortBy = "desc"
            else if (filterSortBy.equals(sortByArray[1], true)) filterSortBy = "asc"
            else if (filterSortBy.equals(sortByArray[2], true)) filterSortBy = "relevance"
        } else {
            filterSortBy = ""
        }

        LogUtil.logError("intentType $intentType")
        LogUtil.logError("filterBrandItems $filterBrandItems")
        LogUtil.logError("filterPriceRange $filterPriceRange")
        LogUtil.logError("filterSortBy $filterSortBy")
        LogUtil.logError("filterDiscount $filterDiscount")

        // At least one of the four strings must pass AppUtils.hasValue; otherwise a toast is shown
        // and the screen stays open.
        if (AppUtils.hasValue(filterBrandItems) || AppUtils.hasValue(filterPriceRange) || AppUtils.hasValue(filterSortBy) || AppUtils.hasValue(filterDiscount)) {
            if ("INTENT_KEY_1".equals(intentType, ignoreCase = true)) {
                val resultIntent = Intent()
                resultIntent.putExtra("SEARCH_QUERY", searchQuery)
                resultIntent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
                resultIntent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
                resultIntent.putExtra("FILTER_SORT_BY", filterSortBy)
                resultIntent.putExtra("FILTER_DISCOUNT", filterDiscount)
                resultIntent.putExtra("FILTER_STATUS", true)
                // Result code 801 with FILTER_STATUS true marks an applied filter to the caller.
                setResult(801, resultIntent)
            } else {
                startActivity(
                    Intent(this, ISKeywordActivity::class.java).apply {
                        putExtra("SEARCH_QUERY", searchQuery)
                        putExtra("SEARCH_SOURCE", ProductCategory.FILTER.label)
                        putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
                        putExtra("FILTER_PRICE_RANGE", filterPriceRange)
                        putExtra("FILTER_SORT_BY", filterSortBy)
                        putExtra("FILTER_DISCOUNT", filterDiscount)
                        putExtra("FILTER_STATUS", true)
                    }
                )
            }
            // The activity closes on both paths once filters are sent.
            finish()
        } else {
            ToastHelper.showCenterToastLong(this, getString(R.string.select_atleast_one_to_filter))
        }
    }

    /**
     * Only the query strings are reset; the selection maps keep their contents, which does not
     * matter because the activity finishes.
     */
    private fun clearFilters() {
        filterBrandItems = ""
        filterPriceRange = ""
        filterSortBy = ""
        filterDiscount = ""

        // A FILTER_STATUS of false tells the caller that the filters were cleared. For other
        // intent types, the activity just closes with no result and no new screen.
        if ("INTENT_KEY_1".equals(intentType, ignoreCase = true)) {
            val resultIntent = Intent()
            resultIntent.putExtra("SEARCH_QUERY", searchQuery)
            resultIntent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
            resultIntent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
            resultIntent.putExtra("FILTER_SORT_BY", filterSortBy)
            resultIntent.putExtra("FILTER_DISCOUNT", filterDiscount)
            resultIntent.putExtra("FILTER_STATUS", false)
            setResult(801, resultIntent)
        }
        finish()
    }

    // Maps discount query ranges back to their display labels; unknown ranges are skipped
    private fun parseDiscountFilter(filter: String, maxDiscount: Double): List<String> {
        // Example with maxDiscount 60: "0-5|10-60" gives ["5% or Less", "10% or More"], while
        // "10-99" matches no key and is skipped.
        val ranges = filter.split("|")
        val discounts = mutableListOf<String>()

        val discountValues = mutableMapOf<String, String>()
        discountValues["0-5"] = "5% or Less"
        // toInt truncates, so a maximum of 59.9 builds the key "5-59".
        discountValues["5-${maxDiscount.toInt()}"] = "5% or More"
        discountValues["10-${maxDiscount.toInt()}"] = "10% or More"
        discountValues["15-${maxDiscount.toInt()}"] = "15% or More"
        discountValues["20-${maxDiscount.toInt()}"] = "20% or More"

        ranges.forEach { range ->
            discountValues[range]?.let { discounts.add(it) }
        }

        return discounts
    }

    // Maps discount display labels to "min-max" query ranges joined by "|"
    private fun buildDiscountFilterValue(discounts: List<String>, maxDiscount: Double): String {
        // Example with maxDiscount 60: ["5% or Less", "20% or More"] gives "0-5|20-60". A label
        // missing from the table adds an empty segment between the separators.
        val ranges = mutableListOf<String>()

        val discountValues = mutableMapOf<String, String>()
        discountValues["5% or Less"] = "0-5"
        discountValues["5% or More"] = "5-${maxDiscount.toInt()}"
        discountValues["10% or More"] = "10-${maxDiscount.toInt()}"
        discountValues["15% or More"] = "15-${maxDiscount.toInt()}"
        discountValues["20% or More"] = "20-${maxDiscount.toInt()}"

        discounts.forEach { discount ->
            ranges.add(discountValues[discount] ?: "")
        }

        return ranges.joinToString("|") { it.trim() }
    }

    /**
     * Gives the presenter the query that the brands and price bounds are fetched for.
     */
    override fun getSearchText(): String = searchQuery

    /**
     * Shows one tab's list, with a search bar on the brand tab only.
     */
    class FilterFragment : Fragment() {
        // Only the tab position is kept, in the arguments, and the items are read from the activity,
        // so the system can re-create the fragment on a restore.
        private val position: Int get() = requireArguments().getInt("position")

        private var searchLayout: LinearLayout? = null
        private var searchEditText: EditText? = null
        private var recyclerView: RecyclerView? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.layout_recyler_view_with_search_bar, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            searchLayout = requireView(R.id.llSearch, view) as LinearLayout
            searchEditText = requireView(R.id.etSearch, view) as EditText
            recyclerView = requireView(R.id.rv, view) as RecyclerView

            // Only the brand tab offers a search bar
            searchLayout?.visibility = if (position == 0) View.VISIBLE else View.GONE

            // The cast requires this fragment to be hosted by ISFilterActivity; the item list and
            // the selection map come from it by position.
            val host = activity as ISFilterActivity
            // The last argument is true only for the sort tab, position 3.
            val filterAdapter = FilterAdapter(host.getFilterItems(position), host.getSelectedItems(position), position == 3)
            // Each selection change the adapter reports is stored back on the activity under this
            // tab's position.
            filterAdapter.setCallback(object : ItemClickListener<MutableMap<String, String>> {
                override fun onItemClick(item: MutableMap<String, String>) {
                    (activity as ISFilterActivity).setFilterSelection(position, item)
                }
            })
            recyclerView?.adapter = filterAdapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)

            // The watcher is attached on every tab, but the search bar is visible only on the
            // brand tab.
            searchEditText?.addTextChangedListener(SearchTextWatcher(filterAdapter))
        }

        inner class SearchTextWatcher(private val adapter: FilterAdapter) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {
                // The text is read from the field rather than from s, and lowercased with the
                // device locale before the adapter filters its items.
                val query = searchEditText?.text.toString().lowercase(Locale.getDefault())
                adapter.filter(query)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }

}
