/*
 * Compound view that wraps a horizontal RecyclerView with left and right arrows that step through
 * items one at a time. A click moves currentVisibleItem by one, updates the arrows and
 * smooth-scrolls. When scrolling stops, a scroll listener resyncs currentVisibleItem to the first
 * visible position unless an arrow click started the scroll. scrollingByUser is the shared flag:
 * arrow clicks set it and a drag clears it. An adapter must be set through setAdapter before any
 * click or idle event, because updateArrows reads its item count.
 */
package com.ralrerix.customwidgets.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.gridspacing.ItemSpacingDecoration
import app.gridspacing.PageSnapHelper
import com.ralrerix.R

class RecyclerViewWithNavigationArrows : RelativeLayout, View.OnClickListener {
    var recyclerView: RecyclerView? = null
    var leftArrow: AppCompatImageView? = null
    var rightArrow: AppCompatImageView? = null
    /**
     * Not clamped; clicks stay in range only because the end arrows are hidden at position 0 and
     * at the last item.
     */
    var currentVisibleItem = 0
    /**
     * Set by arrow clicks so that the idle event after the smooth scroll does not overwrite the
     * index; only a drag clears it, so resyncs stop until the user drags.
     */
    private var scrollingByUser = false
    var progressBar: ProgressBar?=null
    private var layoutManager: LinearLayoutManager? = null

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView!!.adapter = adapter
    }

    /**
     * Every constructor calls this; the inflated layout must contain all four ids, or the casts
     * fail.
     */
    private fun initViews() {
        inflate(context, R.layout.recyclerview_with_arrows, this)
        recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        leftArrow = findViewById<View>(R.id.tv_left_arrow) as AppCompatImageView
        rightArrow = findViewById<View>(R.id.tv_right_arrow) as AppCompatImageView
        progressBar = findViewById<View>(R.id.progressbar) as ProgressBar
        layoutManager = LinearLayoutManager(context)
        layoutManager!!.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.addItemDecoration(ItemSpacingDecoration(context, R.dimen.dimen_5dp))
        leftArrow!!.setOnClickListener(this)
        rightArrow!!.setOnClickListener(this)
        // Snapping makes drags settle on an item boundary, so the first visible position is a
        // clean index to resync to.
        val snapHelper = PageSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!scrollingByUser) {
                            // Example: the user drags until items 3 to 5 show; on idle the index
                            // becomes 3 and the arrows update without scrolling.
                            currentVisibleItem = layoutManager!!.findFirstVisibleItemPosition()
                            updateArrows(false)
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // The user is dragging the list
                        scrollingByUser = false
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_left_arrow -> {
                scrollingByUser = true
                // Example: at item 2, a left click makes it 1, shows both arrows, and scrolls to
                // 1.
                currentVisibleItem--
                updateArrows(true)
            }

            R.id.tv_right_arrow -> {
                scrollingByUser = true
                currentVisibleItem++
                updateArrows(true)
            }
        }
    }

    // The last position is checked first, so a single item shows neither arrow
    private fun updateArrows(animate: Boolean) {
        // With five items, 4 hides right and shows left, 0 hides left, and 2 shows both. With an
        // empty adapter the first branch tests -1, so 0 shows the right arrow.
        when (currentVisibleItem) {
            recyclerView!!.adapter!!.itemCount - 1 -> {
                rightArrow!!.visibility = GONE
                leftArrow!!.visibility = if (currentVisibleItem == 0) GONE else VISIBLE
            }
            0 -> {
                leftArrow!!.visibility = GONE
                rightArrow!!.visibility = VISIBLE
            }
            else -> {
                rightArrow!!.visibility = VISIBLE
                leftArrow!!.visibility = VISIBLE
            }
        }
        // Only clicks animate; an idle resync passes false because the list is already in place.
        if (animate) recyclerView!!.smoothScrollToPosition(currentVisibleItem)
    }
}
