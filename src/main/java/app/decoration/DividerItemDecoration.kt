/*
 * Draws the line_divider drawable under every visible RecyclerView child, stretched across the
 * parent's width inside its left and right padding and as tall as the drawable's intrinsic height.
 * The drawable is loaded once in init and reused for every row on each draw.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.ralrerix.R

class DividerItemDecoration(context: Context?) : RecyclerView.ItemDecoration() {
    private val divider: Drawable

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin, so it never overlaps the
            // row itself.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
    }

    init {
        // A null context throws here, when the decoration is constructed.
        divider = context!!.resources.getDrawable(R.drawable.line_divider)
    }
}
