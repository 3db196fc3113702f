/*
 * Lets the user pick brand, price-range, discount and sort filters and passes them on as encoded
 * strings. onCreate reads any current filters from the launching intent and attaches
 * BrandFilterPresenter. When showSummary receives the brands and the price and discount bounds, it
 * decodes those strings into four selection maps, builds the option lists and sets up one
 * FilterFragment page per tab. Each page reads its options and selection map from the activity by
 * position, and its adapter callback replaces that map. Apply encodes the maps again and either
 * returns them with result code 801 or opens MSKeywordActivity.
 */
package com.ralrerix.product_listing.new_pharmacy.activity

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
import java.util.Locale
import kotlin.math.ceil
import app.adapters2.FilterAdapter
import app.binding.ProductFilterActivityBinding
import app.cart.contract.CartView
import connectivity.NetworkUtils
import app.feedback.ToastHelper
import app.order.PriceRanges
import app.presenter3.BrandFilterPresenter
import app.search5.ProductCategory
import app.support.listener.ContextListener
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import app.util.AppConstants
import app.util.AppUtils
import app.util.LogUtil

class MSFilterActivity : BaseActivity(), CartView {
    private var binding: ProductFilterActivityBinding? = null
    /**
     * Held only so the presenter created in onCreate stays referenced; nothing else in this class
     * calls it.
     */
    private var presenter: ContextListener? = null
    /**
     * showSummary, showMessage and hideLoading post their UI work through this main-looper
     * handler, so they can be called from another thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Value of the INTENT_KEY_0 extra. When it equals INTENT_KEY_1, ignoring case, filters go back
     * to the caller as a result instead of opening MSKeywordActivity.
     */
    private var intentType = ""
    /**
     * ITEM_TYPE extra. The screen closes at once if it is empty; otherwise it is passed on to
     * MSKeywordActivity and returned by getTotal.
     */
    private var itemType = ""

    /**
     * Encoded filters in the same form as the intent extras: brands joined by "|", price ranges
     * from PriceRanges, discount ranges such as "5-99|20-99", and a sort key such as
     * "margin_desc". They are read in onCreate, decoded in showSummary and rebuilt in
     * applyFilters.
     */
    private var brandItems = ""
    private var priceRange = ""
    private var sortBy = ""
    private var discount = ""

    /**
     * Options for the brand and price pages. They stay empty until showSummary fills them, just
     * before it builds the pager.
     */
    private var brandOptions = emptyList<String>()
    private var priceRangeOptions = emptyList<String>()
    /**
     * Selections per page, with the option label as both key and value. setSelectedItems replaces
     * these maps wholesale when a page's adapter reports a change.
     */
    private var selectedBrands = mutableMapOf<String, String>()
    private var selectedPriceRanges = mutableMapOf<String, String>()
    private var selectedSortOptions = mutableMapOf<String, String>()
    private var selectedDiscounts = mutableMapOf<String, String>()

    /**
     * Upper bound written into the "N% or More" discount ranges. showSummary rounds its argument
     * up, so 37.2 becomes 38.0 and those ranges end at 38.
     */
    private var maxDiscount = 99.0

    /**
     * Has one page per entry of filter_array. showSummary sets a new instance each time it runs.
     */
    private inner class FilterPagerAdapter(private val itemCount: Int) : FragmentStateAdapter(this@MSFilterActivity) {
        override fun createFragment(position: Int): Fragment {
            return FilterFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
        }

        override fun getItemCount(): Int = itemCount
    }

    /**
     * One tab page: a searchable list of options, with the search bar shown only on the brand page
     * (position 0).
     */
    class FilterFragment : Fragment() {
        // Only the page position is kept, in the arguments, and the items are read from the
        // activity, so the system can re-create the fragment on a restore.
        private val position: Int get() = requireArguments().getInt("position")
        private var searchLayout: LinearLayout? = null
        private var searchEditText: EditText? = null
        private var recyclerView: RecyclerView? = null

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(
                R.layout.layout_recyler_view_with_search_bar,
                container,
                false
            )
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            searchLayout = requireView(R.id.llSearch, view) as LinearLayout
            searchEditText = requireView(R.id.etSearch, view) as EditText
            recyclerView = requireView(R.id.rv, view) as RecyclerView
            searchLayout?.visibility =
                if (position == 0) View.VISIBLE else View.GONE

            // The adapter gets the host's options and current map for this page. Its callback
            // hands back a map, which setSelectedItems stores for this position and applyFilters
            // later reads.
            val host = activity as MSFilterActivity
            val adapter = FilterAdapter(host.getFilterItems(position), host.getSelectedItems(position), position == 3)
            adapter.setCallback(object : ItemClickListener<MutableMap<String, String>> {
                override fun onItemClick(item: MutableMap<String, String>) {
                    (activity as MSFilterActivity).setSelectedItems(position, item)
                }
            })
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            // Every text change re-filters this page's adapter.
            searchEditText?.addTextChangedListener(SearchTextWatcher(adapter, this))
        }

        private class SearchTextWatcher(
            private val adapter: FilterAdapter,
            private val fragment: FilterFragment
        ) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) {
                // The query is lowercased with the device's default locale before it reaches the
                // adapter.
                adapter.filter(fragment.searchEditText?.text.toString().lowercase(Locale.getDefault()))
            }
        }
    }

    /**
     * Encodes the four selection maps and stops with a toast if all four come out empty. Otherwise
     * it sets result 801 with FILTER_STATUS true, or starts MSKeywordActivity with the same extras
     * plus ITEM_TYPE and SEARCH_SOURCE, and finishes in both cases.
     */
    private fun applyFilters() {
        brandItems =
            if (selectedBrands.isNotEmpty())
                // Each label is trimmed before joining. Example: selections "A" and "B " give
                // "A|B".
                selectedBrands.values.joinToString(separator = "|") { it.trim() }
            else ""
        priceRange =
            if (selectedPriceRanges.isNotEmpty())
                PriceRanges.joinForQuery(selectedPriceRanges.values.toList())
            else ""
        discount =
            if (selectedDiscounts.isNotEmpty())
                toDiscountRanges(selectedDiscounts.values.toList(), maxDiscount)
            else ""
        // Only the first stored sort value is used, and its index in ms_sort_by_array picks the
        // key: 0 brand, 1 margin_desc, 2 margin_asc, 3 alpha_order, 4 desc, 5 asc. The array needs
        // at least six entries. A label that matches none of them is sent unchanged.
        if (selectedSortOptions.isNotEmpty()) {
            val sortOptions = resources.getStringArray(R.array.ms_sort_by_array)
            sortBy = selectedSortOptions.values.toList()[0]
            if (sortBy.equals(sortOptions[0], true)) {
                sortBy = "brand"
            } else if (sortBy.equals(sortOptions[1], true)) {
                sortBy = "margin_desc"
            } else if (sortBy.equals(sortOptions[2], true)) {
                sortBy = "margin_asc"
            } else if (sortBy.equals(sortOptions[3], true)) {
                sortBy = "alpha_order"
            } else if (sortBy.equals(sortOptions[4], true)) {
                sortBy = "desc"
            } else if (sortBy.equals(sortOptions[5], true)) {
                sortBy = "asc"
            }
        } else {
            sortBy = ""
        }
        LogUtil.logError("intentType " + intentType)
        LogUtil.logError("filterBrandItems " + brandItems)
        LogUtil.logError("filterPriceRange " + priceRange)
        LogUtil.logError("filterSortBy " + sortBy)
        LogUtil.logError("filterDiscount " + discount)
        if (!AppUtils.hasValue(brandItems) && !AppUtils.hasValue(priceRange)
            && !AppUtils.hasValue(sortBy) && !AppUtils.hasValue(discount)
        ) {
            ToastHelper.showCenterToastLong(
                this@MSFilterActivity,
                getString(R.string.select_atleast_one_to_filter)
            )
            return
        }
        // Same case-insensitive test as resetFilters, so both buttons answer the same kind of
        // caller.
        if ("INTENT_KEY_1".equals(intentType, true)) {
            val intent = Intent()
            intent.putExtra("FILTER_BRAND_ITEMS", brandItems)
            intent.putExtra("FILTER_PRICE_RANGE", priceRange)
            intent.putExtra("FILTER_SORT_BY", sortBy)
            intent.putExtra("FILTER_DISCOUNT", discount)
            intent.putExtra("FILTER_STATUS", true)
            setResult(801, intent)
        } else {
            val intent = Intent(this@MSFilterActivity, MSKeywordActivity::class.java)
            intent.putExtra("ITEM_TYPE", itemType)
            intent.putExtra("SEARCH_SOURCE", ProductCategory.FILTER.label)
            intent.putExtra("FILTER_BRAND_ITEMS", brandItems)
            intent.putExtra("FILTER_PRICE_RANGE", priceRange)
            intent.putExtra("FILTER_SORT_BY", sortBy)
            intent.putExtra("FILTER_DISCOUNT", discount)
            intent.putExtra("FILTER_STATUS", true)
            startActivity(intent)
        }
        finish()
    }

    // Turns the selected discount labels into "min-max" ranges joined by "|".
    private fun toDiscountRanges(labels: List<String>, maxDiscount: Double): String {
        // Example with maxDiscount 99.0: ["5% or More", "20% or More"] gives "5-99|20-99". toInt
        // drops the fraction of the bound. A label not in the table adds an empty segment.
        val discountFilter = ArrayList<String>()
        val labelToRange = LinkedHashMap<String, String>().apply {
            put("5% or Less", "0-5")
            val maxInt = maxDiscount.toInt()
            put("5% or More", "5-$maxInt")
            put("10% or More", "10-$maxInt")
            put("15% or More", "15-$maxInt")
            put("20% or More", "20-$maxInt")
        }
        for (label in labels) {
            val value = labelToRange[label] ?: ""
            discountFilter.add(value)
        }
        return discountFilter.joinToString("|") { it.trim() }
    }

    /**
     * Clears the encoded strings, not the selection maps, then finishes. Only an INTENT_KEY_1
     * caller receives a result, with FILTER_STATUS false and empty filter extras.
     */
    private fun resetFilters() {
        brandItems = ""
        priceRange = ""
        sortBy = ""
        discount = ""
        if ("INTENT_KEY_1".equals(intentType, true)) {
            val intent = Intent()
            intent.putExtra("FILTER_BRAND_ITEMS", brandItems)
            intent.putExtra("FILTER_PRICE_RANGE", priceRange)
            intent.putExtra("FILTER_SORT_BY", sortBy)
            intent.putExtra("FILTER_DISCOUNT", discount)
            intent.putExtra("FILTER_STATUS", false)
            setResult(801, intent)
        }
        finish()
    }

    /**
     * Page indexes run brand, price, discount, sort, the same order used by getSelectedItems,
     * setSelectedItems and the initial tab choice in showSummary.
     */
    private fun getFilterItems(position: Int): List<String> {
        return when (position) {
            0 -> brandOptions
            1 -> priceRangeOptions
            2 -> resources.getStringArray(R.array.discount_array).toList()
            3 -> resources.getStringArray(R.array.ms_sort_by_array).toList()
            else -> emptyList()
        }
    }

    /**
     * Returns the activity's own map object for the page, so the adapter starts from the current
     * selection.
     */
    private fun getSelectedItems(position: Int): MutableMap<String, String> {
        return when (position) {
            0 -> selectedBrands
            1 -> selectedPriceRanges
            2 -> selectedDiscounts
            3 -> selectedSortOptions
            else -> emptyMap<String, String>() as MutableMap<String, String>
        }
    }

    // Turns a "|"-joined list of discount ranges back into their labels.
    private fun toDiscountLabels(range: String, maxDiscount: Double): List<String> {
        // Reverses toDiscountRanges and matches only when maxDiscount equals the bound used to
        // encode. With 99.0, "0-5|10-99" gives ["5% or Less", "10% or More"], while "10-80" gives
        // an empty label.
        val labels = ArrayList<String>()
        val rangeToLabel = LinkedHashMap<String, String>().apply {
            put("0-5", "5% or Less")
            val maxInt = maxDiscount.toInt()
            put("5-$maxInt", "5% or More")
            put("10-$maxInt", "10% or More")
            put("15-$maxInt", "15% or More")
            put("20-$maxInt", "20% or More")
        }
        for (range in range.split("|")) {
            val value = rangeToLabel[range] ?: ""
            labels.add(value)
        }
        return labels
    }

    /**
     * Stores the adapter's map as the page's selection; positions outside 0–3 are ignored.
     */
    private fun setSelectedItems(position: Int, selected: MutableMap<String, String>) {
        when (position) {
            0 -> selectedBrands = selected
            1 -> selectedPriceRanges = selected
            2 -> selectedDiscounts = selected
            3 -> selectedSortOptions = selected
        }
    }

    override fun clearCart() {}

    override fun getPincode(): String = AppConstants.getPincode(this@MSFilterActivity)

    override fun isNetworkAvailable(): Boolean = NetworkUtils.isOnline(this@MSFilterActivity)

    override fun getAuthToken(): String = AppConstants.getWarehouseId(this@MSFilterActivity)

    override fun getDeviceId(): String = AppConstants.getPanIndia(this@MSFilterActivity)

    override fun getTotal(): String = itemType

    /**
     * Both overloads drop the message once the activity is finishing. The String overload shows
     * the toast through the main handler.
     */
    override fun showMessage(resId: Int) {
        if (isFinishing) return
        showMessage(getString(resId))
    }

    override fun showMessage(res: String) {
        if (isFinishing) return
        mainHandler.post {
            ToastHelper.showBottomToast(this, res)
        }
    }

    /**
     * Receives the loaded brands and the price and discount bounds. It decodes the current encoded
     * strings into the selection maps and builds the brand and price options. Then, on the main
     * thread, it attaches the pager and tabs, shows the bottom bar and opens the first page that
     * has a selection.
     */
    override fun showSummary(
        brands: List<String>,
        minPrice: Double,
        maxPrice: Double,
        maxDiscount: Double
    ) {
        if (isFinishing) return
        // Rounded before the discount decoding below, so decoding uses the same bound that
        // applyFilters later encodes with.
        this.maxDiscount = ceil(maxDiscount)
        LogUtil.logError("minPrice: $minPrice")
        LogUtil.logError("maxPrice: $maxPrice")
        LogUtil.logError("maxDiscount: $maxDiscount")
        if (brandItems.isNotEmpty()) {
            // Each incoming brand is pre-selected under its own name. The maps are added to, not
            // cleared.
            brandItems.split("|").forEach { brand ->
                selectedBrands[brand] = brand
            }
        }
        if (priceRange.isNotEmpty()) {
            PriceRanges.toRupeeLabels(priceRange).forEach { label ->
                selectedPriceRanges[label] = label
            }
        }
        if (discount.isNotEmpty()) {
            toDiscountLabels(discount, this@MSFilterActivity.maxDiscount).forEach { label ->
                selectedDiscounts[label] = label
            }
        }
        // Maps the sort key back to its label at the same indexes applyFilters uses. An empty or
        // unknown key clears the sort selection.
        val sortByOptions = resources.getStringArray(R.array.ms_sort_by_array)
        when {
            "brand".equals(sortBy, true) -> (sortByOptions[0] ?: "").let { selectedSortOptions[it] = it }
            "margin_desc".equals(sortBy, true) -> (sortByOptions[1] ?: "").let { selectedSortOptions[it] = it }
            "margin_asc".equals(sortBy, true) -> (sortByOptions[2] ?: "").let { selectedSortOptions[it] = it }
            "alpha_order".equals(sortBy, true) -> (sortByOptions[3] ?: "").let { selectedSortOptions[it] = it }
            "desc".equals(sortBy, true) -> (sortByOptions[4] ?: "").let { selectedSortOptions[it] = it }
            "asc".equals(sortBy, true) -> (sortByOptions[5] ?: "").let { selectedSortOptions[it] = it }
            else -> selectedSortOptions.clear()
        }
        // Already selected brands come first, followed by the loaded ones.
        val brandSet = LinkedHashSet<String>()
        // Already selected brands come first, and the set drops duplicates. Example: selected B
        // and loaded [A, B, C] give [B, A, C]. With no selection, the loaded list is used as is.
        var brandList = brands
        if (selectedBrands.values.isNotEmpty()) {
            brandSet.addAll(selectedBrands.values)
            brandSet.addAll(brands)
            brandList = brandSet.toList()
        }
        brandOptions = brandList
        // Price options are built by PriceRanges from the minimum and maximum passed in.
        priceRangeOptions = PriceRanges.buildPriceRanges(minPrice, maxPrice)
        mainHandler.post {
            val filterOptions = resources.getStringArray(R.array.filter_array)
            // The pager is built only here because the fragments read brandOptions and
            // priceRangeOptions when their views are created.
            binding?.viewPager?.adapter = FilterPagerAdapter(filterOptions.size)
            TabLayoutMediator(binding?.tabs!!, binding?.viewPager!!) { tab, i ->
                tab.text = filterOptions[i]
            }.attach()
            binding?.bottomLayout?.visibility = View.VISIBLE
            // Opens the first page, in brand, price, discount, sort order, that already has a
            // selection. With none, the pager stays on its starting page.
            if (selectedBrands.isNotEmpty()) {
                binding?.viewPager?.setCurrentItem(0, true)
            } else if (selectedPriceRanges.isNotEmpty()) {
                binding?.viewPager?.setCurrentItem(1, true)
            } else if (selectedDiscounts.isNotEmpty()) {
                binding?.viewPager?.setCurrentItem(2, true)
            } else if (selectedSortOptions.isNotEmpty()) {
                binding?.viewPager?.setCurrentItem(3, true)
            }
        }
    }

    override fun getBbGroupId(): String = AppConstants.getPaymentType(this@MSFilterActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductFilterActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Missing extras become empty strings, which the rest of the class treats as no filter.
        intentType = intent?.getStringExtra("INTENT_KEY_0") ?: ""
        itemType = intent?.getStringExtra("ITEM_TYPE") ?: ""
        brandItems = intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
        priceRange = intent?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
        sortBy = intent?.getStringExtra("FILTER_SORT_BY") ?: ""
        discount = intent?.getStringExtra("FILTER_DISCOUNT") ?: ""
        // Without an item type, the screen closes before the toolbar, buttons or presenter are set
        // up.
        if (itemType.isEmpty()) {
            finish()
            return
        }
        setupToolbar()
        binding?.clearButton?.setOnClickListener {
            resetFilters()
        }
        binding?.applyButton?.setOnClickListener {
            applyFilters()
        }
        // The presenter is attached last, after the view and both button listeners are in place.
        presenter = BrandFilterPresenter(this@MSFilterActivity)
        presenter?.attach(this@MSFilterActivity)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.title = getString(R.string.action_filter)
        binding?.toolbar?.toolbar?.setNavigationIcon(R.drawable.vg_arrow_back_black_24px)
        binding?.toolbar?.toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    /**
     * Runs back handling first, then returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Hides the bottom buttons while loading; showSummary makes them visible again.
     */
    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.bottomLayout?.visibility = View.INVISIBLE
    }

    /**
     * Only the progress bar is hidden here; the bottom bar stays hidden until showSummary runs.
     */
    override fun hideLoading() {
        if (isFinishing) return
        mainHandler.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }
    /**
     * True only when the stored order id is "1", compared ignoring case.
     */
    override fun isPharmacy(): Boolean = "1".equals(
            AppConstants.getOrderId(this@MSFilterActivity), true)
}
