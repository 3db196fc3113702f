/*
 * Runs the filter screen for a keyword product search. onCreate reads the query and the current
 * filters from the launching intent and starts the presenter, which reports back through
 * showSorts. showSorts turns the pipe-separated filter strings into selection maps, builds the
 * option lists and then posts the creation of a four-tab pager. Each tab fragment reads its
 * options and selection map from this activity by tab position and hands the adapter's map back on
 * every click. Apply joins the maps back into strings and returns them with result code 801; reset
 * returns empty strings under the same code.
 */
package com.ralrerix.product_listing.keyword_product_list.activity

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
import app.adapters2.FilterAdapter
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import app.listener2.ConsentListener
import app.binding.ProductFilterActivityBinding
import connectivity.NetworkUtils
import app.product4.FilterPresenter
import app.order.PriceRanges
import app.feedback.ToastHelper
import app.util.AppUtils
import app.util.LogUtil
import app.contract3.SortFilterView

class KBProductsFilterActivity : BaseActivity(), SortFilterView {
    private var binding: ProductFilterActivityBinding? = null
    private var handler: Handler? = null
    private lateinit var presenter: ConsentListener
    private var searchQuery: String = ""
    /**
     * Pipe-separated dosage values, as received in the intent and as returned on apply; showSorts
     * splits this into selectedDosageItems.
     */
    private var filterDosageItems: String = ""
    private var filterBrandItems: String = ""
    /**
     * Held in the form PriceRanges.joinForQuery produces; showSorts turns it back into labels with
     * PriceRanges.toRupeeLabels.
     */
    private var filterPriceRange: String = ""
    /**
     * Holds one of the sort keys mapped in onApplyClicked, an unmapped label, or empty for no
     * sort.
     */
    private var filterSortBy: String = ""
    /**
     * Empty until showSorts fills them; the fragments read them only when their views are created,
     * after the pager exists.
     */
    private var dosageFilterOptions: List<String> = emptyList()
    private var brandFilterOptions: List<String> = emptyList()
    private var priceFilterOptions: List<String> = emptyList()
    /**
     * Each key is stored with an equal value when built from the intent; onApplyClicked reads only
     * the values.
     */
    private var selectedDosageItems: MutableMap<String, String> = mutableMapOf()
    private var selectedBrandItems: MutableMap<String, String> = mutableMapOf()
    private var selectedPriceItems: MutableMap<String, String> = mutableMapOf()
    private var selectedSortItems: MutableMap<String, String> = mutableMapOf()


    /**
     * Tab indexes in pager order, which must match the order of the titles in
     * R.array.kb_filter_array.
     */
    companion object FilterPosition {
        const val DOSAGE_ITEMS: Int = 0
        const val BRAND_ITEMS: Int = 1
        const val PRICE_ITEMS: Int = 2
        const val SORT_ITEMS: Int = 3
    }

    /**
     * Each fragment gets only its tab index in its arguments and pulls everything else from the
     * host activity.
     */
    private inner class FilterPagerAdapter(private val itemCount: Int) :
        FragmentStateAdapter(this@KBProductsFilterActivity) {
        override fun getItemCount(): Int =
            itemCount

        override fun createFragment(position: Int): Fragment =
            FilterItemsFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
    }

    class FilterItemsFragment : Fragment() {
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
        ): View? =
            inflater.inflate(R.layout.layout_recyler_view_with_search_bar, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            searchLayout = requireView(R.id.llSearch, view) as LinearLayout
            searchEditText = requireView(R.id.etSearch, view) as EditText
            recyclerView = requireView(R.id.rv, view) as RecyclerView

            // The cast ties this fragment to this activity as host; options and selections are
            // read once, when the view is created.
            val host = activity as KBProductsFilterActivity
            val adapter = FilterAdapter(
                host.getFilterOptions(position),
                host.getSelectedItems(position),
                position == SORT_ITEMS
            )

            // Only the dosage and brand lists get a search bar; price options are computed from
            // min and max, and sort options are a fixed resource array.
            searchLayout?.visibility = if (position == DOSAGE_ITEMS || position == BRAND_ITEMS) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The adapter passes its selection map on each click, and storing it by position keeps
            // the activity's maps current for onApplyClicked.
            adapter.setCallback(object : ItemClickListener<MutableMap<String, String>> {
                override fun onItemClick(item: MutableMap<String, String>) {
                    (activity as KBProductsFilterActivity).setSelectedItems(position, item)
                }
            })

            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)

            searchEditText?.addTextChangedListener(SearchTextWatcher(adapter, this))
        }

        private class SearchTextWatcher(
            private val adapter: FilterAdapter,
            private val fragment: FilterItemsFragment
        ) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            /**
             * Reads the EditText rather than s and lowercases it with the default locale before
             * handing it to adapter.filter.
             */
            override fun afterTextChanged(s: Editable) {
                val filteredData =
                    fragment.searchEditText?.text.toString().lowercase(Locale.getDefault())
                adapter.filter(filteredData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductFilterActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // A missing extra falls back to an empty string, so every filter field is non-null from
        // here on.
        searchQuery = intent?.getStringExtra("SEARCH_QUERY") ?: ""
        filterDosageItems = intent?.getStringExtra("FILTER_DOSAGE_ITEMS") ?: ""
        filterBrandItems = intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
        filterPriceRange = intent?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
        filterSortBy = intent?.getStringExtra("FILTER_SORT_BY") ?: ""
        // Bound to the main looper, so showSorts and hideLoading can post view changes to the UI
        // thread.
        handler = Handler(Looper.getMainLooper())

        // Without a query the screen closes before the toolbar or presenter is set up, and no
        // result is set.
        if (searchQuery.isEmpty()) {
            finish()
            return
        }

        setupToolbar()

        binding?.clearButton?.setOnClickListener { onResetClicked() }
        binding?.applyButton?.setOnClickListener { onApplyClicked() }

        // Loading starts here; the presenter's results arrive through the view methods below,
        // mainly showSorts.
        presenter = FilterPresenter(this)
        presenter.onConsentAccepted(this)
    }

    private fun setupToolbar() {
        val toolbar = binding?.toolbar?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setTitle(getString(R.string.action_filter))
        toolbar?.setNavigationIcon(R.drawable.vg_arrow_back_black_24px)
        toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    /**
     * The toolbar arrow runs the back press path, so it closes the screen without setting a
     * result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * The bottom buttons are hidden while loading and are shown again only by setupViewPager, not
     * by hideLoading.
     */
    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.bottomLayout?.visibility = View.INVISIBLE
    }

    /**
     * Only the progress bar is hidden, on the main thread; nothing is done once the activity is
     * finishing.
     */
    override fun hideLoading() {
        if (isFinishing) return
        handler?.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    private fun setupViewPager() {
        val titleItems = resources.getStringArray(R.array.kb_filter_array)
        // The tab count comes from the size of the title array, not from the FilterPosition
        // constants.
        binding?.viewPager?.adapter = FilterPagerAdapter(titleItems.size)

        TabLayoutMediator(binding?.tabs!!, binding?.viewPager!!) { tab, position ->
            tab.text = titleItems[position]
        }.attach()
        binding?.bottomLayout?.visibility = View.VISIBLE
        // Opens the first tab that already has a selection, checked in dosage, brand, price, sort
        // order; for example, with only a brand and a sort selected, the brand tab opens.
        if (selectedDosageItems.isNotEmpty()) {
            binding?.viewPager?.setCurrentItem(DOSAGE_ITEMS, true)
        } else if (selectedBrandItems.isNotEmpty()) {
            binding?.viewPager?.setCurrentItem(BRAND_ITEMS, true)
        } else if (selectedPriceItems.isNotEmpty()) {
            binding?.viewPager?.setCurrentItem(PRICE_ITEMS, true)
        } else if (selectedSortItems.isNotEmpty()) {
            binding?.viewPager?.setCurrentItem(SORT_ITEMS, true)
        }
    }

    private fun onApplyClicked() {
        filterDosageItems = if (selectedDosageItems.isNotEmpty()) {
            // Trims each value and joins with a pipe; for example, the values "Tablet" and "Syrup
            // " become "Tablet|Syrup".
            selectedDosageItems.values.joinToString(separator = "|") { it.trim() }
        } else {
            ""
        }
        filterBrandItems = if (selectedBrandItems.isNotEmpty()) {
            selectedBrandItems.values.joinToString(separator = "|") { it.trim() }
        } else {
            ""
        }
        filterPriceRange = if (selectedPriceItems.isNotEmpty()) {
            PriceRanges.joinForQuery(selectedPriceItems.values.toList())
        } else {
            ""
        }
        if (selectedSortItems.isNotEmpty()) {
            // Map the selected sort label to the value the search expects
            val sortItems = resources.getStringArray(R.array.kb_sort_by_array)
            // Only the first value is used, so the sort is treated as a single choice.
            filterSortBy = selectedSortItems.values.toList()[0]
            // The label's index in kb_sort_by_array picks the key: 0 disc_per_desc, 1
            // disc_per_asc, 2 desc, 3 asc, 4 relevance; a label matching none of these is kept as
            // it stands.
            if (filterSortBy.equals(sortItems[0], ignoreCase = true)) {
                filterSortBy = "disc_per_desc"
            } else if (filterSortBy.equals(sortItems[1], ignoreCase = true)) {
                filterSortBy = "disc_per_asc"
            } else if (filterSortBy.equals(sortItems[2], ignoreCase = true)) {
                filterSortBy = "desc"
            } else if (filterSortBy.equals(sortItems[3], ignoreCase = true)) {
                filterSortBy = "asc"
            } else if (filterSortBy.equals(sortItems[4], ignoreCase = true)) {
                filterSortBy = "relevance"
            }
        } else {
            filterSortBy = ""
        }
        LogUtil.logError("filterDosageItems $filterDosageItems")
        LogUtil.logError("filterBrandItems $filterBrandItems")
        LogUtil.logError("filterPriceRange $filterPriceRange")
        LogUtil.logError("filterSortBy $filterSortBy")
        // If no filter has a value, a toast asks for at least one and the screen stays open.
        if (!AppUtils.hasValue(filterBrandItems) && !AppUtils.hasValue(filterPriceRange) &&
            !AppUtils.hasValue(filterSortBy) && !AppUtils.hasValue(filterDosageItems)
        ) {
            ToastHelper.showCenterToastLong(this, getString(R.string.select_atleast_one_to_filter))
        } else {
            val intent = Intent()
            intent.putExtra("SEARCH_QUERY", searchQuery)
            intent.putExtra("FILTER_DOSAGE_ITEMS", filterDosageItems)
            intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
            intent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
            intent.putExtra("FILTER_SORT_BY", filterSortBy)
            intent.putExtra("FILTER_STATUS", true)
            // Apply and reset both return 801; FILTER_STATUS tells the caller whether filters are
            // on (true) or were cleared (false).
            setResult(801, intent)
            finish()
        }
    }

    /**
     * Clears the string fields and returns at once; the selection maps are left as they are
     * because the screen closes.
     */
    private fun onResetClicked() {
        filterDosageItems = ""
        filterBrandItems = ""
        filterPriceRange = ""
        filterSortBy = ""
        val intent = Intent()
        intent.putExtra("SEARCH_QUERY", searchQuery)
        intent.putExtra("FILTER_DOSAGE_ITEMS", filterDosageItems)
        intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
        intent.putExtra("FILTER_PRICE_RANGE", filterPriceRange)
        intent.putExtra("FILTER_SORT_BY", filterSortBy)
        intent.putExtra("FILTER_STATUS", false)
        setResult(801, intent)
        finish()
    }

    private fun getFilterOptions(position: Int): List<String> =
        when (position) {
            DOSAGE_ITEMS -> dosageFilterOptions
            BRAND_ITEMS -> brandFilterOptions
            PRICE_ITEMS -> priceFilterOptions
            // Sort options are read fresh from resources, while the other lists come from
            // showSorts.
            SORT_ITEMS -> resources.getStringArray(R.array.kb_sort_by_array).toList()
            else -> emptyList()
        }

    private fun getSelectedItems(position: Int): MutableMap<String, String> =
        when (position) {
            DOSAGE_ITEMS -> selectedDosageItems
            BRAND_ITEMS -> selectedBrandItems
            PRICE_ITEMS -> selectedPriceItems
            SORT_ITEMS -> selectedSortItems
            else -> emptyMap<String, String>() as MutableMap<String, String>
        }

    /**
     * Replaces the stored map with the adapter's map rather than copying entries into it.
     */
    private fun setSelectedItems(position: Int, selectedItems: MutableMap<String, String>) {
        when (position) {
            DOSAGE_ITEMS -> selectedDosageItems = selectedItems
            BRAND_ITEMS -> selectedBrandItems = selectedItems
            PRICE_ITEMS -> selectedPriceItems = selectedItems
            SORT_ITEMS -> selectedSortItems = selectedItems
        }
    }

    override fun showSorts(
        items: List<String>,
        minPrice: Double,
        maxPrice: Double,
        dosageForms: List<String>
    ) {
        // Each selection map is filled from the intent strings before the option lists are built,
        // so earlier choices appear pre-selected.
        if (isFinishing) return
        LogUtil.logError("minPrice: $minPrice")
        LogUtil.logError("maxPrice: $maxPrice")
        // The empty check matters because splitting "" yields one empty entry; "Tablet|Syrup"
        // yields the keys "Tablet" and "Syrup".
        if (filterDosageItems.isNotEmpty()) {
            val dosageItemsArray = filterDosageItems.split("|")
            for (dosageItem in dosageItemsArray) {
                selectedDosageItems[dosageItem] = dosageItem
            }
        }
        if (filterBrandItems.isNotEmpty()) {
            val brandItemsArray = filterBrandItems.split("|")
            for (brandItem in brandItemsArray) {
                selectedBrandItems[brandItem] = brandItem
            }
        }
        if (filterPriceRange.isNotEmpty()) {
            // Price values are turned into labels here, and onApplyClicked turns the selected
            // labels back with joinForQuery.
            val priceRangesArray = PriceRanges.toRupeeLabels(filterPriceRange)
            for (priceItem in priceRangesArray) {
                selectedPriceItems[priceItem] = priceItem
            }
        }
        // Pre-select the sort label that matches the current sort value
        val sortItems = resources.getStringArray(R.array.kb_sort_by_array)
        // This is the reverse of the mapping in onApplyClicked; for example, "asc" selects the
        // label at index 3, and any unknown value clears the sort selection.
        if ("disc_per_desc".equals(filterSortBy, ignoreCase = true)) {
            val sortItem = sortItems[0] ?: ""
            selectedSortItems[sortItem] = sortItem
        } else if ("disc_per_asc".equals(filterSortBy, ignoreCase = true)) {
            val sortItem = sortItems[1] ?: ""
            selectedSortItems[sortItem] = sortItem
        } else if ("desc".equals(filterSortBy, ignoreCase = true)) {
            val sortItem = sortItems[2] ?: ""
            selectedSortItems[sortItem] = sortItem
        } else if ("asc".equals(filterSortBy, ignoreCase = true)) {
            val sortItem = sortItems[3] ?: ""
            selectedSortItems[sortItem] = sortItem
        } else if ("relevance".equals(filterSortBy, ignoreCase = true)) {
            val sortItem = sortItems[4] ?: ""
            selectedSortItems[sortItem] = sortItem
        } else {
            selectedSortItems.clear()
        }
        dosageFilterOptions = dosageForms
        // A linked set puts earlier selections first, then the returned forms, without duplicates;
        // with "Syrup" selected and forms ["Tablet", "Syrup"], the list becomes ["Syrup",
        // "Tablet"]. This keeps a selected value listed even if the new forms lack it.
        val set = linkedSetOf<String>()
        if (selectedDosageItems.values.isNotEmpty()) {
            set.addAll(selectedDosageItems.values)
            set.addAll(dosageForms)
            dosageFilterOptions = set.toList()
        }

        // Brand options are built the same way as dosage options, with previously selected brands
        // first.
        brandFilterOptions = items
        val brandItems = linkedSetOf<String>()
        if (selectedBrandItems.values.isNotEmpty()) {
            brandItems.addAll(selectedBrandItems.values)
            brandItems.addAll(items)
            brandFilterOptions = brandItems.toList()
        }

        priceFilterOptions = PriceRanges.buildPriceRanges(minPrice, maxPrice)
        // The pager is built only after all option lists are set, because the fragments read them
        // when created.
        handler?.post { setupViewPager() }
    }

    override fun getKeyword(): String =
        searchQuery

    /**
     * Left empty, so with no sorts the pager is never built.
     */
    override fun onNoSorts() {}

    override fun showMessage(resId: Int) {}

    /**
     * Part of the view contract; it reports the device's connection state through NetworkUtils.
     */
    override fun isNetworkAvailable(): Boolean =
        NetworkUtils.isConnected(this)
}
