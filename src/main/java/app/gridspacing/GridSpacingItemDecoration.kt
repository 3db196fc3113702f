package app.gridspacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Custom implementation of RecycleView item divider decorator to space out item in Vertical Grid manner.
 */
class GridSpacingItemDecoration @JvmOverloads constructor(private var spacing: Int, private var spanCount: Int) : RecyclerView.ItemDecoration() {
    /**
     * This is written by the first column and read by the next middle item, so offsets depend on
     * getItemOffsets being called in row order.
     */
    private var skipNext: Boolean = false

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Horizontal offset given to the outer columns
        val scaledHeight = parent.width / spanCount - ((parent.width.toFloat() - spacing.toFloat() * (spanCount - 1)) / spanCount).toInt()

        val adapterPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // Set Top Space
        if (adapterPosition < spanCount) {
            // The first row gets no top gap.
            outRect.top = 0
        } else {
            outRect.top = spacing
        }

        // Set Left Space / Right Space
        if (adapterPosition % spanCount == 0) {
            outRect.left = 0
            outRect.right = scaledHeight
            skipNext = true
        } else if ((adapterPosition + 1) % spanCount == 0) {
            skipNext = false
            outRect.right = 0
            outRect.left = scaledHeight
        } else if (skipNext) {
            skipNext = false
            outRect.left = spacing - scaledHeight
            outRect.right = if ((adapterPosition + 2) % spanCount == 0) spacing - scaledHeight else spacing / 2
        } else {
            skipNext = false
            outRect.left = spacing / 2
            outRect.right = if ((adapterPosition + 2) % spanCount == 0) spacing - scaledHeight else spacing / 2
        }
        // Set Bottom Space
        outRect.bottom = 0
    }
}
