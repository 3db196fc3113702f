/*
 * Shows a list of letter labels, read from a string array resource, as rows in a RecyclerView and
 * highlights one selected row. A tap on a row that is not selected moves the selection there,
 * rebinds every row and passes that row's text to the OnLetterSelectedListener. addAllItem can put
 * an "ALL" entry at the top. setListener and setSelectedPosition only store state that
 * onBindViewHolder reads on the next bind.
 */
package app.alphabet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.requireView
import com.ralrerix.R

class AlphabetAdapter(private val context: Context) : RecyclerView.Adapter<AlphabetAdapter.AlphabetViewHolder>() {

    /**
     * The resource array is copied into a mutable ArrayList so that addAllItem can insert into it.
     */
    private var alphabets: ArrayList<String> = ArrayList(context.resources.getStringArray(R.array.alphabets).asList())

    /**
     * Index of the highlighted row, starting at 0, so the first entry is highlighted until
     * something changes it; addAllItem does not shift this value.
     */
    private var selectedPosition: Int = 0
    private var listener: OnLetterSelectedListener? = null

    /**
     * Add "ALL" item to the alphabet list
     *
     * @param isAdd Flag to add at position 0
     */
    fun addAllItem(isAdd: Boolean) {
        // A false flag does nothing, and each call with true inserts one more "ALL" entry at index
        // 0.
        if (isAdd) {
            alphabets.add(0, "ALL")
            notifyItemInserted(0)
            // The rows below it moved down one, so they are bound again with their new positions.
            notifyItemRangeChanged(1, alphabets.size - 1)
        }
    }

    /**
     * Set alphabet letter selected listener
     *
     * @param listener
     */
    fun setListener(listener: OnLetterSelectedListener?) {
        this.listener = listener
    }

    /**
     * Set alphabet selected position
     *
     * @param position
     */
    fun setSelectedPosition(position: Int) {
        // Nothing is notified here, so the highlight moves only when rows are bound again.
        selectedPosition = position
    }

    inner class AlphabetViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var letterTextView: TextView = requireView(R.id.tvTitle, itemView) as TextView
        var container: LinearLayout = requireView(R.id.llAtoZItem, itemView) as LinearLayout
    }

    /**
     * Each bind sets the click handler, background and text colour again, because a recycled
     * holder still carries the values of its previous row.
     */
    override fun onBindViewHolder(alphabetViewHolder: AlphabetViewHolder, position: Int) {

        val alphabet = alphabets[alphabetViewHolder.absoluteAdapterPosition]

        alphabetViewHolder.letterTextView.text = alphabet

        alphabetViewHolder.container
            .setOnClickListener { _ ->
                if (selectedPosition != position) {
                    selectedPosition = position
                    // A full rebind is needed so that both the previously selected row and the new
                    // one redraw their colours.
                    notifyDataSetChanged()
                    listener?.onLetterSelected(alphabet)
                }
            }

        alphabetViewHolder.container.setBackgroundResource((if (selectedPosition == position) R.color.colorPrimary else R.color.white))
        alphabetViewHolder.letterTextView.setTextColor(if (selectedPosition == position) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.light_bg_dark_primary_text))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlphabetViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_atoz, parent, false)
        return AlphabetViewHolder(v)
    }

    override fun getItemCount(): Int {
        return alphabets.size
    }

    interface OnLetterSelectedListener {
        fun onLetterSelected(letter: String?)
    }

}
