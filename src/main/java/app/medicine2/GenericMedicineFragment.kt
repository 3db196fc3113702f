/*
 * Shows a list of GenericInfo entries as swipeable pages, one per generic, under a header with its
 * name and with previous and next arrows. The caller hands the list in through setItems before the
 * fragment reaches onActivityCreated. onCreateView binds the views and hides both arrows.
 * onActivityCreated then either builds the pager or shows the error layout. Each page is a
 * GenericInfoFragment filled with that entry's details. Whether a page is reached by a swipe or by
 * an arrow, onPageSelected keeps the header, currentPage and the arrows in step.
 */
package app.medicine2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.order.GenericInfo
import app.ui.binding.requireView
import app.util.LogUtil
import com.ralrerix.R

/**
 * This fragment displays all generic medicine information
 */
class GenericMedicineFragment : Fragment() {

    private lateinit var errorLayout: LinearLayout
    private lateinit var errorText: TextView
    private lateinit var detailsContainer: FrameLayout
    private lateinit var genericNameView: TextView
    private lateinit var pagerLayout: LinearLayout
    private lateinit var pager: ViewPager
    private lateinit var prevButton: ImageView
    private lateinit var nextButton: ImageView

    /**
     * Set only when a non-empty list arrives, so it stays 0 on the error path.
     */
    private var itemCount = 0
    /**
     * setupPager returns the pager to this page. It is updated only from onPageSelected.
     */
    private var currentPage = 0
    private var items: List<GenericInfo>? = null

    /**
     * Set generic medicine list
     */
    fun setItems(items: List<GenericInfo>?) {
        // Only a list set before onActivityCreated is shown, because later calls do not rebuild
        // the pager.
        this.items = items
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_generic_med_info, container, false)
        errorText = rootView.requireView(R.id.tvErrorDesc)
        errorLayout = rootView.requireView(R.id.layoutError)
        detailsContainer = rootView.requireView(R.id.flGenericDetails)
        pagerLayout = rootView.requireView(R.id.llViewPager)
        pager = rootView.requireView(R.id.pager)
        genericNameView = rootView.requireView(R.id.tvGenericName)
        prevButton = rootView.requireView(R.id.ivPrevious)
        nextButton = rootView.requireView(R.id.ivNext)

        prevButton.setOnClickListener(navClickListener)
        nextButton.setOnClickListener(navClickListener)

        // The arrows stay hidden until updateNavButtons decides, so the error path never shows
        // them.
        nextButton.visibility = View.GONE
        prevButton.visibility = View.GONE

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null or empty list falls through to the error layout below. A non-empty one returns
        // early, so the error text is never set over the pager.
        items?.let { list ->
            if(list.isNotEmpty()) {
                itemCount = list.size
                detailsContainer.visibility = View.VISIBLE
                LogUtil.logError("totalItemCount:$itemCount")

                setGenericName(list[0].genericName)
                setupPager()
                return
            }
        }

        detailsContainer.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        errorText.text = activity!!.getString(R.string.no_generic_medicine_found)
    }

    /**
     * Create the page fragment for a position
     */
    private fun createPageFragment(position: Int): GenericInfoFragment {
        // A fresh page fragment is built for each position the adapter asks for, and it receives
        // that entry's details list.
        val fragment = GenericInfoFragment.companion.create()
        fragment.setProducts(items!![position].details)
        return fragment
    }

    /**
     * Manage view pager
     */
    private fun setupPager() {
        if(activity == null)
            return

        pagerLayout.visibility = View.VISIBLE
        // The child manager ties the page fragments to this fragment's lifecycle rather than the
        // activity's.
        val fragmentManager = childFragmentManager
        pager.adapter = GenericPagerAdapter(fragmentManager, itemCount)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                LogUtil.logError("position=>" + position + "##totalNoData=> " + itemCount)
                setGenericName(items!![position].genericName)
                currentPage = position
                updateNavButtons(currentPage, itemCount)
            }
        })

        // Setting the page it already shows may not fire onPageSelected, so the arrows are updated
        // directly afterwards.
        pager.currentItem = currentPage
        updateNavButtons(currentPage, itemCount)
    }

    private fun setGenericName(name: String) {
        genericNameView.text = name
    }

    /**
     * Update navigation buttons
     */
    private fun updateNavButtons(currentPage: Int, size: Int) {
        // For example, with 3 pages, page 0 hides only the previous arrow, page 1 shows both and
        // page 2 hides only the next arrow. With a single page both are hidden. INVISIBLE keeps
        // their space, so the header does not shift.
        if (currentPage == 0) {
            prevButton.visibility = View.INVISIBLE
        } else {
            prevButton.visibility = View.VISIBLE
        }

        if (currentPage == (size - 1)) {
            nextButton.visibility = View.INVISIBLE
        } else {
            nextButton.visibility = View.VISIBLE
        }
    }

    /**
     * Navigation buttons click listener
     */
    private val navClickListener = View.OnClickListener { v ->
        val targetPage = when (v.id) {
            // The arrows are hidden at either end, so the target normally stays within 0 to
            // itemCount minus 1.
            R.id.ivNext ->
                pager.currentItem + 1
            R.id.ivPrevious ->
                pager.currentItem - 1
            else ->
                return@OnClickListener
        }
        // Changing the page also goes through onPageSelected, which updates currentPage and the
        // arrows. The next line reads the name from the page the pager actually landed on.
        pager.currentItem = targetPage
        setGenericName(items!![pager.currentItem].genericName)
    }

    /**
     * View pager adapter
     */
    private inner class GenericPagerAdapter(
        fm: FragmentManager?,
        private val totalNoData: Int
    ) : FragmentPagerAdapter(fm!!) {

        override fun getCount() = totalNoData
        override fun getItem(position: Int): Fragment {
            // The pager adapter calls this only when no fragment is stored for the position yet,
            // so an existing page keeps the details it was given first.
            return createPageFragment(position)
        }
    }

    companion object {
        fun create(): GenericMedicineFragment {
            return GenericMedicineFragment()
        }
    }
}
