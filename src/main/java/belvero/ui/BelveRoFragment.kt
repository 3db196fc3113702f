/*
 * Shows the stored recent search queries in a RecyclerView as one header row followed by one row
 * per query. After the view is created, a main-looper Handler posts loadRecentSearches, which
 * reads the history from SearchHistoryStore, turns it into OrderAddress rows and passes them to
 * showRecentSearches. That method builds the adapter once and routes row clicks to the listener
 * given through setHintListener and delete taps to deleteRecentSearch. setHintListener must be
 * called before the posted load runs, otherwise nothing is shown. Deleting a row removes it from
 * the store and from the list the adapter shows, and drops the header once no query row is left.
 */
package belvero.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.SearchHintAdapter
import app.model2.OrderAddress
import app.search5.SearchHistoryStore
import app.ui.binding.ItemClickListener
import app.ui.binding.requireView
import com.ralrerix.R

class BelveRoFragment : Fragment(R.layout.integrated_search_default_fragment) {

    private var recyclerView: RecyclerView? = null
    private var hintListener: ItemClickListener<OrderAddress>? = null
    private var handler: Handler? = null
    private var adapter: SearchHintAdapter? = null

    /**
     * An empty or missing history gives an empty list, so nothing is shown and the adapter stays
     * null.
     */
    private fun loadRecentSearches() {
        val recentQueries = SearchHistoryStore.getSearchHistory(context)
        val list = buildHints(recentQueries)
        if (list.isNotEmpty()) {
            showRecentSearches(list)
        }
    }

    /**
     * The header has status 0 and the recent_search text; each query becomes a status 1 row with
     * address "R" and the query in email. For queries ["a", "b"] the result is header, a, b, which
     * is three rows. Null or empty input gives an empty list with no header.
     */
    private fun buildHints(recentQueries: List<String>?): MutableList<OrderAddress> {
        val hints = mutableListOf<OrderAddress>()
        if (!recentQueries.isNullOrEmpty()) {
            hints += OrderAddress().apply {
                status = 0
                email = getString(R.string.recent_search)
            }
            hints += recentQueries.map { query ->
                OrderAddress().apply {
                    status = 1
                    address = "R"
                    email = query
                }
            }
        }
        return hints
    }

    /**
     * The list is the same instance the adapter was built with, so removing from it and then
     * calling notifyDataSetChanged updates the screen. A null email makes the !! throw; the
     * exception is caught below and nothing is removed.
     */
    private fun deleteRecentSearch(list: MutableList<OrderAddress>, position: OrderAddress) {
        try {
            SearchHistoryStore.deleteSearch(
                context,
                position.email!!
            )

            list.remove(position)
            // Counts the query rows that are left, recognised by address "R" and status 1.
            var recentSearchCount = 0
            for (item in list) {
                if ("R" == item.address &&
                    1 == item.status
                ) {
                    recentSearchCount++
                }
            }
            // drop the header once no recent search is left
            if (0 == recentSearchCount) {
                // Index 0 is the header because buildHints always puts it first.
                list.removeAt(0)
            }
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without showing anything if there is no context or no hint listener.
     */
    private fun showRecentSearches(list: MutableList<OrderAddress>) {
        if (context == null) {
            return
        }
        if (hintListener == null) {
            return
        }

        if (adapter == null) {
            adapter = SearchHintAdapter(requireContext(), list)

            adapter?.setListener(object : SearchHintAdapter.OnHintActionListener {
                override fun onHintClick(hint: OrderAddress) {
                    // Header rows have status 0, so tapping them does nothing.
                    if (1 == hint.status) {
                        hintListener?.onItemClick(hint)
                    }
                }

                override fun onDeleteClick(hint: OrderAddress) {
                    deleteRecentSearch(list, hint)
                }
            })
            recyclerView?.adapter = adapter
            recyclerView?.layoutManager = LinearLayoutManager(context)
        } else {
            adapter?.addItems(list)
        }
    }

    private fun scheduleRecentSearchLoad() {
        if (context == null) {
            return
        }
        if (activity == null) {
            return
        }
        handler?.post { loadRecentSearches() }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        recyclerView = requireView(R.id.rvRecentSearches, view) as RecyclerView
        // Cleared so that a recreated view gets a new adapter bound to its own RecyclerView,
        // instead of appending rows to the old adapter.
        adapter = null
        handler = Handler(Looper.getMainLooper())
        // Posting defers the load to a later main-thread message, after onViewCreated returns.
        scheduleRecentSearchLoad()
    }

    fun setHintListener(hintListener: ItemClickListener<OrderAddress>?) {
        this.hintListener = hintListener
    }
}
