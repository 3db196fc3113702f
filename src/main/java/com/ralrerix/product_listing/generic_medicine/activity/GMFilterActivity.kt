/*
 * Shows a filter screen listing the values of the launching intent's "map" extra in a tabbed
 * pager, lets the user pick some, and then either returns the picks to the caller or opens
 * GMKeywordActivity with them. onCreate reads the extras, closes at once if the map is empty, and
 * passes the map's values to showBrands. showBrands puts the items chosen earlier ahead of the new
 * ones and posts setupViewPager to the main thread. Each tab is a FilterFragment that reads its
 * list and selection map from the host activity by tab position, and only position 0 gets data.
 * Apply sends the selection joined by "|", and Clear sends an empty one.
 */
package com.ralrerix.product_listing.generic_medicine.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralrerix.R
import com.ralrerix.rs_base_ui.activity.BaseActivity
import app.adapters2.FilterAdapter
import app.contract3.BrandFilterView
import app.feedback.ToastHelper.showCenterToastLong
import app.search5.ProductCategory
import app.ui.binding.ItemClickListener
import app.ui.binding.bindActivityViewLazy
import app.ui.binding.requireView
import app.util.hasText
import app.util.LogUtil.logError
import connectivity.isConnected
import java.util.LinkedHashMap
import java.util.Locale

class GMFilterActivity : BaseActivity(), BrandFilterView {
    private val      toolbar          : Toolbar      by bindActivityViewLazy(R.id.layout_toolbar, this)
    private val      progressBar      : ProgressBar  by bindActivityViewLazy(R.id.progressBar, this)
    /**
     * Built on the main looper in onCreate; pager setup and progress hiding are posted through it,
     * and those posts are skipped while it is still null.
     */
    private var      handler          : Handler?              = null
    private val      tabs             : TabLayout    by bindActivityViewLazy(R.id.tabs, this)
    private val      viewPager        : ViewPager2   by bindActivityViewLazy(R.id.vp, this)
    private val      bottomLayout     : LinearLayout by bindActivityViewLazy(R.id.llBottom, this)
    private val      clearButton      : Button       by bindActivityViewLazy(R.id.btnClear, this)
    private val      applyButton      : Button       by bindActivityViewLazy(R.id.btnApply, this)
    private var      intentType       = ""
    private var      itemType         = 0
    private var      searchQuery      = ""
    private var      saltId           = ""
    /**
     * Its values become the listed items, and the whole map is passed on unchanged in both the
     * result and the keyword intent.
     */
    private var      filterMap        : HashMap<String, String>? = null
    /**
     * Choices joined by "|": read from the intent as the earlier selection and rebuilt from
     * selectedFilters when the user applies.
     */
    private var      filterBrandItems = ""
    /**
     * True only when ITEM_TYPE is 1; every fragment passes it to its FilterAdapter.
     */
    private var      singleSelection  = false
    /**
     * The list shown on tab 0, set by showBrands.
     */
    private var      filterItems      : List<String> = emptyList()
    private var      selectedFilters  : MutableMap<String, String> = LinkedHashMap() // selected items of the first tab
    /**
     * Always empty, whatever the search field holds.
     */
    override fun getSearchText(): String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_is_product_filter)
        progressBar.visibility = View.GONE
        intentType      = intent?.getStringExtra("INTENT_KEY_0") ?: ""
        saltId          = intent.getStringExtra("SALT_ID") ?: ""
        itemType        = intent.getIntExtra("ITEM_TYPE", 0)
        searchQuery     = intent?.getStringExtra("SEARCH_QUERY") ?: ""
        // A missing extra falls back to a LinkedHashMap, which is a HashMap, so the cast holds in
        // that case.
        filterMap       = (intent?.getSerializableExtra("map") ?: LinkedHashMap<String, String>()) as HashMap<String, String>
        filterBrandItems= intent?.getStringExtra("FILTER_BRAND_ITEMS") ?: ""
        handler         = Handler(Looper.getMainLooper())

        // With no values there is nothing to list, so the screen closes before the toolbar,
        // buttons or pager are set up.
        if (filterMap!!.isEmpty()) {
            finish()
            return
        }

        singleSelection = 1 == itemType
        logError("singleSelection $singleSelection")
        setupToolbar()

        clearButton.setOnClickListener { clearFilters() }
        applyButton.setOnClickListener { applyFilters() }
        // The count and price arguments are passed as zero and showBrands does not read them.
        showBrands(ArrayList(filterMap!!.values), .0, .0, .0)
    }

    override fun isNetworkAvailable(): Boolean { return isConnected(this) }

    override fun onSupportNavigateUp(): Boolean {
        // Closes the screen through the back handling and then lets the superclass report its own
        // result.
        onBackPressed() // Handle the Toolbar back button
        return super.onSupportNavigateUp()
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        bottomLayout.visibility = View.INVISIBLE
    }

    override fun hideLoading() {
        // Does nothing once the activity is finishing, so no view work is queued for a closing
        // screen.
        if (isFinishing) return
        handler?.post { hideProgress() }
    }

    override fun showBrands(items: List<String>, totalCount: Double, minPrice: Double, maxPrice: Double) {
        if (isFinishing) return

        // For example "A|B" gives selectedFilters {A=A, B=B}; keys equal their values, so a repeat
        // call adds no duplicates.
        if (filterBrandItems.isNotEmpty()) {
            filterBrandItems.split("|").forEach { selectedFilters[it] = it }
        }

        // A LinkedHashSet keeps first-insertion order and drops repeats: selected {B} with items
        // [A, B, C] gives [B, A, C], so earlier picks lead the list.
        val allValues = linkedSetOf<String>()
        val merged = if (selectedFilters.values.isNotEmpty()) {
            allValues.apply {
                addAll(selectedFilters.values)
                addAll(items)
            }.toList()
        } else {
            items
        }

        filterItems = merged
        // Posted, so the pager is built on the main thread after this call returns.
        handler?.post { setupViewPager() }
    }

    override fun onNoBrands() {}

    override fun showMessage(code: Int) {}

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    // create ViewPager2 Adapter
    private fun setupViewPager() {
        // ITEM_TYPE 0 uses gm_filter_array and any other value uses gm_filter_array_2; the array's
        // length sets the tab count.
        val tabTitles = if (itemType == 0)
            resources.getStringArray(R.array.gm_filter_array)
        else
            resources.getStringArray(R.array.gm_filter_array_2)

        viewPager.adapter = FilterPagerAdapter(tabTitles.size)
        TabLayoutMediator(tabs, viewPager) { tab, position -> tab.text = tabTitles[position] }.attach()
        bottomLayout.visibility = View.VISIBLE
        // When something is already chosen, the pager moves to tab 0, the only tab holding the
        // list.
        if (selectedFilters.isNotEmpty()) viewPager.setCurrentItem(0, true)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = getString(R.string.action_filter)
        toolbar.setNavigationIcon(R.drawable.vg_arrow_back_black_24px)
        // The navigation icon goes through onSupportNavigateUp, the same path as the action bar's
        // up button.
        toolbar.setNavigationOnClickListener { onSupportNavigateUp() }
    }

    private fun resolveFilterItems(position: Int): List<String> {
        // Only tab 0 gets items; every other tab shows an empty list.
        return if (position == 0) filterItems else emptyList()
    }

    private fun resolveSelectedFilters(position: Int): MutableMap<String, String> {
        // Tab 0's adapter gets the live selectedFilters map itself, so the adapter and the
        // activity start from the same selection.
        return if (position == 0) selectedFilters else emptyMap<String, String>() as MutableMap<String, String>
    }

    private fun updateSelectedItems(position: Int, items: MutableMap<String, String>) {
        if (position == 0) {
            // Replaces the map reference with the adapter's map; callbacks from other tabs are
            // ignored.
            selectedFilters = items
        }
    }

    private fun applyFilters() {
        // Each value is trimmed before joining: {A=A, " B"=" B"} gives "A|B".
        filterBrandItems = if (selectedFilters.isNotEmpty())
            selectedFilters.values.joinToString("|") { it.trim() } else ""
        logError("intentType $intentType")
        logError("filterBrandItems $filterBrandItems")

        // With nothing chosen, a toast asks for at least one pick and the screen stays open.
        if (!hasText(filterBrandItems)) {
            showCenterToastLong(this, getString(R.string.select_atleast_one_to_filter))
        } else {
            // Compared ignoring case; callers using this key get a result instead of a new screen.
            if ("INTENT_KEY_1".equals(intentType, true)) {
                val resultIntent = Intent()
                resultIntent.putExtra("SALT_ID", saltId)
                resultIntent.putExtra("ITEM_TYPE", itemType)
                resultIntent.putExtra("SEARCH_QUERY", searchQuery)
                resultIntent.putExtra("map", filterMap)
                resultIntent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
                resultIntent.putExtra("FILTER_STATUS", true)
                // Result code 801 with FILTER_STATUS true tells the caller a filter was applied.
                setResult(801, resultIntent)
            } else {
                val intent = Intent(this, GMKeywordActivity::class.java)
                intent.putExtra("SALT_ID", saltId)
                intent.putExtra("ITEM_TYPE", itemType)
                intent.putExtra("SEARCH_QUERY", searchQuery)
                intent.putExtra("map", filterMap)
                intent.putExtra("SEARCH_SOURCE", ProductCategory.FILTER.label)
                intent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
                intent.putExtra("FILTER_STATUS", true)
                startActivity(intent)
            }
            // Reached on both branches, so this screen never stays under the keyword screen.
            finish()
        }
    }

    private fun clearFilters() {
        filterBrandItems = ""
        // Only a caller using INTENT_KEY_1 gets an empty result with FILTER_STATUS false; any
        // other caller just sees the screen close.
        if ("INTENT_KEY_1".equals(intentType, true)) {
            val resultIntent = Intent()
            resultIntent.putExtra("SEARCH_QUERY", searchQuery)
            resultIntent.putExtra("FILTER_BRAND_ITEMS", filterBrandItems)
            resultIntent.putExtra("FILTER_STATUS", false)
            setResult(801, resultIntent)
        }
        finish()
    }

    // Custom adapter for ViewPager2
    private inner class FilterPagerAdapter(private val tabCount: Int) : FragmentStateAdapter(this@GMFilterActivity) {
        /**
         * Set from the length of the tab-title array chosen in setupViewPager.
         */
        override fun getItemCount(): Int { return tabCount }

        override fun createFragment(position: Int): Fragment {
            // Only the position is passed; the fragment reads its data from the host through that
            // index.
            return FilterFragment().apply { arguments = Bundle().apply { putInt("position", position) } }
        }
    }

    /**
     * FilterFragment: Displays a list of filter items.
     * Supports both single-select and multi-select modes.
     */
    class FilterFragment : Fragment() {
        // Only the tab position is kept, in the arguments, and the items are read from the activity,
        // so a fragment that the system re-creates on a restore lists them too.
        private val position: Int get() = requireArguments().getInt("position")
        /**
         * Looked up in onViewCreated; null until the view exists.
         */
        private var searchLayout        : LinearLayout? = null
        private var searchEditText      : EditText?     = null
        private var recyclerView        : RecyclerView? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.layout_recyler_view_with_search_bar, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            searchLayout    = requireView(R.id.llSearch, view) as LinearLayout
            searchEditText  = requireView(R.id.etSearch, view) as EditText
            recyclerView    = requireView(R.id.rv, view) as RecyclerView
            // The search bar appears only on tab 0, the only tab with items to filter.
            searchLayout?.visibility = if (position == 0) View.VISIBLE else View.GONE

            // The fragment assumes it is hosted by GMFilterActivity and reads that activity's
            // list, selection map and selection mode directly.
            val host = activity as GMFilterActivity
            logError("singleSelection adapter ${host.singleSelection}")
            val adapter = FilterAdapter(host.resolveFilterItems(position), host.resolveSelectedFilters(position), host.singleSelection)
            // Each selection change replaces the host's map for this tab through
            // updateSelectedItems.
            adapter.setCallback(object : ItemClickListener<MutableMap<String, String>> {
                override fun onItemClick(item: MutableMap<String, String>) {
                    (activity as GMFilterActivity).updateSelectedItems(position, item)
                }
            })
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(view.context)
            // Each edit of the search field re-filters this tab's adapter.
            searchEditText?.addTextChangedListener(SearchTextWatcher(adapter, this))
        }

        /**
         * Filters the adapter by the lowercased text of the search field.
         *
         * @param adapter The adapter that will be filtered.
         * @param fragment The fragment that holds the search field.
         */
        private class SearchTextWatcher(private val adapter: FilterAdapter,
                                        private val fragment: FilterFragment
        ) : TextWatcher {
            /**
             * Unused; filtering happens in afterTextChanged.
             */
            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            /**
             * Unused; nothing needs the text before it changes.
             */
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            /**
             * Reads the fragment's field rather than s and lowercases it with the default locale;
             * if the field is null, the string "null" is what gets filtered.
             */
            override fun afterTextChanged(s: Editable) {
                adapter.filter(
                    fragment.searchEditText?.text.toString().lowercase(Locale.getDefault())
                )
            }
        }
    }

}
