/*
 * Runs a filter screen with dosage, brand, price and sort tabs and returns the chosen filters to
 * the caller as an activity result. onCreate reads the current filters from intent extras, where
 * dosage and brand values are joined with pipes. It then hands the activity to FilterPresenter,
 * which reports back through SortFilterView methods such as showSorts. showSorts seeds the four
 * selection maps from those strings, merges them into the option lists and builds the ViewPager on
 * the main thread. Each tab is a FilterListFragment that reads its options and selection map from
 * the activity by tab index and writes changed selections back. applyFilters or clearFilters then
 * packs the state into result code 801 and finishes.
 */
package com.ralrerix.product_listing.deal.activity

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
import app.binding.ProductFilterActivityBinding
import app.adapters2.FilterAdapter
import app.contract3.SortFilterView
import app.feedback.ToastHelper
import app.listener2.ConsentListener
import app.order.PriceRanges
import app.product4.FilterPresenter
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import app.util.AppUtils
import app.util.LogUtil
import connectivity.NetworkUtils
import java.util.Locale
import java.util.LinkedHashMap

/**
 * The activity is its own SortFilterView, so the presenter drives the loading indicator and option
 * lists through the overrides below.
 */
class DealFilterActivity : BaseActivity(), SortFilterView {
    private var binding: ProductFilterActivityBinding? = null
    /**
     * These hold the current filters as passed in and sent back. Dosage and brand are values
     * joined with "|", priceRange is in the form PriceRanges reads and writes, and sortBy is an
     * API sort key such as "desc".
     */
    private var dosageItems: String = ""
    private var brandItems: String = ""
    private var priceRange: String = ""
    private var sortBy: String = ""
    /**
     * These are the choices for the first three tabs and are filled by showSorts; the sort tab
     * reads its choices straight from resources.
     */
    private var dosageOptions: List<String> = emptyList()
    private var brandOptions: List<String> = emptyList()
    private var priceOptions: List<String> = emptyList()
    /**
     * Each tab's selections are keyed and valued by the same label. LinkedHashMap keeps insertion
     * order, which sets the order of joined values in applyFilters and which sort label counts as
     * first.
     */
    private var selectedDosages: MutableMap<String, String> = LinkedHashMap()
    private var selectedBrands: MutableMap<String, String> = LinkedHashMap()
    private var selectedPrices: MutableMap<String, String> = LinkedHashMap()
    private var selectedSorts: MutableMap<String, String> = LinkedHashMap()

    /**
     * Created in onCreate on the main looper. UI work from presenter callbacks is posted through
     * it, and the posts are skipped while it is still null.
     */
    private var mainHandler: Handler? = null

    /**
     * Held as a ConsentListener, so onCreate starts the presenter through onConsentShown.
     */
    private var presenter: ConsentListener? = null

    override fun getKeyword(): String? = ""

    override fun isNetworkAvailable() = NetworkUtils.isNetworkAvailable(this)

    override fun showMessage(position: Int) {}

    /**
     * Goes back first, then returns the base result; setupToolbar routes the toolbar's navigation
     * click here.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Hides the bottom bar while loading; showSorts makes it visible again, and hideLoading does
     * not.
     */
    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
        binding?.bottomLayout?.visibility = View.INVISIBLE
    }

    /**
     * The hide is posted to the main thread, and nothing is done once the activity is finishing.
     */
    override fun hideLoading() {
        if (isFinishing) {
            return
        }

        mainHandler?.post {
            binding?.progressBar?.visibility = View.GONE
        }
    }

    override fun showSorts(
        items: List<String>,
        minPrice: Double,
        maxPrice: Double,
        dosageForms: List<String>
    ) {
        // Once the activity is finishing, neither state nor UI is touched.
        if (isFinishing) {
            return
        }

        LogUtil.logError("minPrice: $minPrice")
        LogUtil.logError("maxPrice: $maxPrice")

        // The guard matters because splitting an empty string yields one empty element, which
        // would add an empty selection. For example, "Tablet|Syrup" gives two entries,
        // Tablet→Tablet and Syrup→Syrup.
        if (dosageItems.isNotEmpty()) {
            dosageItems.split("|").forEach {
                selectedDosages[it] = it
            }
        }

        if (brandItems.isNotEmpty()) {
            brandItems.split("|").forEach {
                selectedBrands[it] = it
            }
        }

        // PriceRanges.toRupeeLabels converts the stored range into labels, and each label becomes
        // a price selection.
        if (priceRange.isNotEmpty()) {
            PriceRanges.toRupeeLabels(priceRange).forEach {
                selectedPrices[it] = it
            }
        }

        // Maps the current API sort key back to its label in the sort list
        val sortByArray = resources.getStringArray(R.array.kb_sort_by_array)
        // Each key selects the label at a fixed index of kb_sort_by_array, and applyFilters uses
        // the same indices to map back. For example, "desc" selects index 2. An empty or unknown
        // key leaves no sort selected.
        if ("disc_per_desc".equals(sortBy, ignoreCase = true)) {
            val sortLabel = sortByArray[0] ?: ""
            selectedSorts[sortLabel] = sortLabel
        } else if ("disc_per_asc".equals(sortBy, ignoreCase = true)) {
            val sortLabel = sortByArray[1] ?: ""
            selectedSorts[sortLabel] = sortLabel
        } else if ("desc".equals(sortBy, ignoreCase = true)) {
            val sortLabel = sortByArray[2] ?: ""
            selectedSorts[sortLabel] = sortLabel
        } else if ("asc".equals(sortBy, ignoreCase = true)) {
            val sortLabel = sortByArray[3] ?: ""
            selectedSorts[sortLabel] = sortLabel
        } else if ("relevance".equals(sortBy, ignoreCase = true)) {
            val sortLabel = sortByArray[4] ?: ""
            selectedSorts[sortLabel] = sortLabel
        } else {
            selectedSorts.clear()
        }

        // Past selections come first and the presenter's list follows, with duplicates dropped
        // because mutableSetOf keeps insertion order. For example, selected Tablet, Syrup with
        // dosageForms Syrup, Capsule gives Tablet, Syrup, Capsule, so a selected value stays
        // listed even if the new list lacks it.
        dosageOptions = if (selectedDosages.values.isNotEmpty()) {
            val filtered = mutableSetOf<String>()
            filtered.addAll(selectedDosages.values)
            filtered.addAll(dosageForms)
            filtered.toList()
        } else dosageForms

        brandOptions = if (selectedBrands.values.isNotEmpty()) {
            val filtered = mutableSetOf<String>()
            filtered.addAll(selectedBrands.values)
            filtered.addAll(items)
            filtered.toList()
        } else items

        // Price choices are rebuilt from the reported bounds only; previous price selections are
        // not merged in.
        priceOptions = PriceRanges.getPriceRange(minPrice, maxPrice)

        // The adapter is set only after the option lists are filled, because each fragment reads
        // them from the activity when its view is created.
        mainHandler?.post {
            // The pager gets one page per title in kb_filter_array, while getFilterOptions and
            // getSelectedFilters cover positions 0 to 3.
            val titleItems = resources.getStringArray(R.array.kb_filter_array)
            binding?.viewPager?.adapter = FilterPagerAdapter(titleItems.size)
            TabLayoutMediator(binding?.tabs!!, binding?.viewPager!!) { tab, pos ->
                tab.text = titleItems[pos]
            }.attach()
            binding?.bottomLayout?.visibility = View.VISIBLE

            // Opens the first tab that already has a selection, checking dosage, brand, price and
            // then sort. With no selection, the pager stays on its first page.
            when {
                selectedDosages.isNotEmpty() -> binding?.viewPager?.setCurrentItem(
                    0,
                    true
                )

                selectedBrands.isNotEmpty() -> binding?.viewPager?.setCurrentItem(
                    1,
                    true
                )

                selectedPrices.isNotEmpty() -> binding?.viewPager?.setCurrentItem(
                    2,
                    true
                )

                selectedSorts.isNotEmpty() -> binding?.viewPager?.setCurrentItem(
                    3,
                    true
                )
            }
        }
    }

    override fun onNoSorts() {}

    /**
     * The extras are read and the handler is created before the presenter starts. showSorts seeds
     * selections from those extras, and it and hideLoading post through the handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductFilterActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        dosageItems = intent?.getStringExtra("FILTER_DOSAGE_ITEMS") ?: ""
        brandItems = intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
        priceRange = intent?.getStringExtra("FILTER_PRICE_RANGE") ?: ""
        sortBy = intent?.getStringExtra("FILTER_SORT_BY") ?: ""

        mainHandler = Handler(Looper.getMainLooper())

        setupToolbar()

        binding?.clearButton?.setOnClickListener { clearFilters() }
        binding?.applyButton?.setOnClickListener { applyFilters() }

        presenter = FilterPresenter(this)
        presenter?.onConsentShown(this)
    }

    /**
     * Home-as-up is turned off and the back arrow is set on the toolbar by hand, with its click
     * sent to onSupportNavigateUp.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setTitle(getString(R.string.action_filter))
        binding?.toolbar?.toolbar?.setNavigationIcon(R.drawable.vg_arrow_back_black_24px)
        binding?.toolbar?.toolbar?.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    /**
     * Turns the selection maps back into the strings the caller reads. Values are trimmed and
     * joined with "|", prices go through PriceRanges.joinForQuery, and the sort label is mapped to
     * its key.
     */
    private fun applyFilters() {
        dosageItems =
            if (selectedDosages.isNotEmpty()) selectedDosages.values.joinToString("|") { it.trim() } else ""
        brandItems =
            if (selectedBrands.isNotEmpty()) selectedBrands.values.joinToString("|") { it.trim() } else ""
        priceRange =
            if (selectedPrices.isNotEmpty()) PriceRanges.joinForQuery(selectedPrices.values.toList()) else ""
        // Maps the selected sort label to its API sort key
        sortBy = if (selectedSorts.isNotEmpty()) {
            val sortByArray = resources.getStringArray(R.array.kb_sort_by_array)
            // Only the first selected sort label counts. sortBy briefly holds that label and is
            // then overwritten by the outer assignment. A label matching none of the five entries
            // is sent as it is.
            sortBy = selectedSorts.values.toList()[0]
            if (sortBy.equals(sortByArray[0], ignoreCase = true)) {
                "disc_per_desc"
            } else if (sortBy.equals(sortByArray[1], ignoreCase = true)) {
                "disc_per_asc"
            } else if (sortBy.equals(sortByArray[2], ignoreCase = true)) {
                "desc"
            } else if (sortBy.equals(sortByArray[3], ignoreCase = true)) {
                "asc"
            } else if (sortBy.equals(sortByArray[4], ignoreCase = true)) {
                "relevance"
            } else sortBy
        } else ""

        LogUtil.logError("filterDosageItems $dosageItems")
        LogUtil.logError("filterBrandItems $brandItems")
        LogUtil.logError("filterPriceRange $priceRange")
        LogUtil.logError("filterSortBy $sortBy")

        // With nothing selected in any tab, the screen stays open and a toast asks for a choice;
        // Clear is the path that returns empty filters.
        if (!AppUtils.hasValue(brandItems) && !AppUtils.hasValue(priceRange)
            && !AppUtils.hasValue(sortBy) && !AppUtils.hasValue(dosageItems)
        ) {
            ToastHelper.showCenterToastLong(
                this@DealFilterActivity,
                getString(R.string.select_atleast_one_to_filter)
            )
            return
        }

        // SEARCH_QUERY is sent empty, and FILTER_STATUS true marks that filters were applied.
        val intent = Intent().apply {
            putExtra("SEARCH_QUERY", "")
            putExtra("FILTER_DOSAGE_ITEMS", dosageItems)
            putExtra("FILTER_BRAND_ITEMS", brandItems)
            putExtra("FILTER_PRICE_RANGE", priceRange)
            putExtra("FILTER_SORT_BY", sortBy)
            putExtra("FILTER_STATUS", true)
        }

        // Both exits use result code 801; clearFilters differs only in its empty values and
        // FILTER_STATUS false.
        setResult(801, intent)
        finish()
    }

    /**
     * Returns empty filters without looking at the selections, so the caller receives no filtering
     * at all.
     */
    private fun clearFilters() {
        dosageItems = ""
        brandItems = ""
        priceRange = ""
        sortBy = ""

        val intent = Intent().apply {
            putExtra("SEARCH_QUERY", "")
            putExtra("FILTER_DOSAGE_ITEMS", dosageItems)
            putExtra("FILTER_BRAND_ITEMS", brandItems)
            putExtra("FILTER_PRICE_RANGE", priceRange)
            putExtra("FILTER_SORT_BY", sortBy)
            putExtra("FILTER_STATUS", false)
        }

        setResult(801, intent)
        finish()
    }

    /**
     * Each page carries only its index in the arguments, and the fragment looks up its data from
     * this activity.
     */
    private inner class FilterPagerAdapter(private val count: Int) :
        FragmentStateAdapter(this@DealFilterActivity) {
        override fun getItemCount(): Int = count
        override fun createFragment(position: Int): Fragment {
            return FilterListFragment().apply { arguments = Bundle().apply { putInt("tabIndex", position) } }
        }
    }

    /**
     * Returns the options for a tab index. The sort tab lists every label of kb_sort_by_array, and
     * an index past 3 gets an empty list.
     */
    private fun getFilterOptions(position: Int): List<String> {
        return when (position) {
            0 -> dosageOptions
            1 -> brandOptions
            2 -> priceOptions
            3 -> {
                val sortByArray = resources.getStringArray(R.array.kb_sort_by_array)
                sortByArray.toList()
            }

            else -> emptyList()
        }
    }

    /**
     * Returns the activity's own map for the tab rather than a new one, so the adapter is given
     * the current selection.
     */
    private fun getSelectedFilters(position: Int): MutableMap<String, String> {
        return when (position) {
            0 -> selectedDosages
            1 -> selectedBrands
            2 -> selectedPrices
            3 -> selectedSorts
            else -> emptyMap<String, String>() as MutableMap<String, String>
        }
    }

    /**
     * Called from the fragment's click callback, this replaces the tab's whole map with the one
     * the adapter reports, which applyFilters then reads. Other indices are ignored.
     */
    private fun setSelectedFilters(position: Int, selected: MutableMap<String, String>) {
        when (position) {
            0 -> selectedDosages = selected
            1 -> selectedBrands = selected
            2 -> selectedPrices = selected
            3 -> selectedSorts = selected
        }
    }

    class FilterListFragment : Fragment() {
        // Only the tab index is kept, in the arguments, and the items are read from the activity,
        // so the system can re-create the fragment on a restore.
        private val tabIndex: Int get() = requireArguments().getInt("tabIndex")

        private var searchLayout: LinearLayout? = null
        private var searchEditText: EditText? = null
        private var recyclerView: RecyclerView? = null

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(R.layout.layout_recyler_view_with_search_bar, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            searchLayout = requireView(R.id.llSearch, view) as LinearLayout
            searchEditText = requireView(R.id.etSearch, view) as EditText
            recyclerView = requireView(R.id.rv, view) as RecyclerView

            // The search box is shown only for the dosage and brand tabs.
            searchLayout?.visibility = if (tabIndex == 0 || 1 == tabIndex) View.VISIBLE else View.GONE

            // The cast assumes the host is DealFilterActivity and would throw in any other
            // activity.
            val host = activity as DealFilterActivity
            // The last argument is true only for the sort tab.
            val adapter = FilterAdapter(host.getFilterOptions(tabIndex), host.getSelectedFilters(tabIndex), 3 == tabIndex)
            adapter.setCallback(object : ItemClickListener<MutableMap<String, String>> {
                override fun onItemClick(item: MutableMap<String, String>) {
                    (activity as DealFilterActivity).setSelectedFilters(
                        tabIndex,
                        item
                    )
                }
            })

            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            // Each edit to the search box filters the list again with the lowercased text.
            searchEditText?.addTextChangedListener(SearchTextWatcher(adapter, this@FilterListFragment))
        }

        class SearchTextWatcher(
            private val adapter: FilterAdapter,
            private val fragment: FilterListFragment
        ) : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            /**
             * Reads the text from the fragment's field rather than from s, and lowercases it with
             * the device's default locale.
             */
            override fun afterTextChanged(s: Editable) {
                val query = fragment.searchEditText?.text.toString().lowercase(Locale.getDefault())
                adapter.filter(query)
            }
        }
    }
}
