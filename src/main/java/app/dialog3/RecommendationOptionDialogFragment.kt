/*
 * Shows a full-screen dialog listing SubCategory entries, either as categories (by catDesc) or as
 * sub-categories (by subCatDesc), and reports the tapped entry to an OptionSelectedListener before
 * closing. A caller sets one of the two lists and the listener before showing the dialog, and
 * setupViews, run from onViewCreated, picks the title and adapter from whichever list is set. The
 * two inner adapters read the fragment's lists and listener directly, so those fields are state
 * shared for the dialog's whole life. Both lists go into the saved state, and a re-created dialog
 * takes its listener from the host activity.
 */
package app.dialog3

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.support.ticket.SubCategory
import com.ralrerix.R

class RecommendationOptionDialogFragment : DialogFragment() {
    private var closeButton: ImageButton? = null
    private var titleView: TextView? = null
    private var listView: ListView? = null

    private var title: String? = null

    /**
     * Categories to list, shown by catDesc; when non-null it also decides the title, even if the
     * list is empty.
     */
    private var categoryOptions: List<SubCategory>? = null

    /**
     * Sub-categories to list, shown by subCatDesc; setupViews replaces it with its reordered copy,
     * so later reads and the saved state see the new order.
     */
    private var subCategoryOptions: List<SubCategory>? = null
    private var listener: OptionSelectedListener? = null

    private fun setupViews(rootView: View) {
        closeButton = rootView.findViewById(R.id.ibBack)
        titleView = rootView.findViewById(R.id.tvTitle)
        listView = rootView.findViewById(R.id.lv)
        // The title follows categoryOptions alone: a non-null category list gives the category
        // title even when a sub-category list is also set.
        title = getString(if (categoryOptions != null) R.string.select_cat_option else R.string.select_sub_cat_option)
        titleView!!.text = title
        closeButton!!.setOnClickListener { v: View? -> dismissDialog(v) }
        // A null or empty list leaves the ListView without an adapter, so it shows no rows.
        if (categoryOptions != null && !categoryOptions!!.isEmpty()) {
            listView!!.adapter = CategoryAdapter()
        }
        // Checked after the category list, so when both lists are non-empty the sub-category
        // adapter replaces the category one.
        if (subCategoryOptions != null && !subCategoryOptions!!.isEmpty()) {
            subCategoryOptions = moveManufacturingDefectToSecond(subCategoryOptions!!)
            listView!!.adapter = SubCategoryAdapter()
        }
    }

    private fun dismissDialog(view: View?) {
        dialog!!.dismiss()
    }

    /**
     * Returns a new list with the entry whose subCatDesc is exactly "Manufacturing Defect" at
     * index 1 and the others in their order; if several match, only the last one is kept. For
     * example [A, B, MD, C] gives [A, MD, B, C], [MD, A] gives [A, MD], and [MD] alone stays [MD]
     * since the insert index is min(1, 0) = 0. Running it again on its own output gives the same
     * list, so a restored, already reordered list is unchanged.
     */
    private fun moveManufacturingDefectToSecond(list: List<SubCategory>): List<SubCategory> {
        val tempList = ArrayList<SubCategory>()
        var manufacturingDefect: SubCategory? = null
        for (item in list) {
            if ("Manufacturing Defect" == item.subCatDesc) {
                manufacturingDefect = item
            } else {
                tempList.add(item)
            }
        }
        if (manufacturingDefect != null) {
            tempList.add(minOf(1, tempList.size), manufacturingDefect)
        }
        return tempList
    }

    fun setListener(listener: OptionSelectedListener?) {
        this.listener = listener
    }

    fun setSubCategoryOptions(subCategoryOptions: List<SubCategory>?) {
        this.subCategoryOptions = subCategoryOptions
    }

    // A dialog the system re-creates gets its lists back from the saved state and its listener
    // from the host, which is the listener.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            categoryOptions = savedInstanceState.getSerializable("categoryOptions") as List<SubCategory>?
            subCategoryOptions = savedInstanceState.getSerializable("subCategoryOptions") as List<SubCategory>?
            listener = activity as? OptionSelectedListener
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A Bundle needs a Serializable value, so each list is copied into an ArrayList; a null
        // list is stored as null and restores as null.
        outState.putSerializable("categoryOptions", categoryOptions?.let { ArrayList(it) })
        outState.putSerializable("subCategoryOptions", subCategoryOptions?.let { ArrayList(it) })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the dialog exists: the window gets a transparent background and full-screen
        // size, and the animation style is written into its layout attributes object.
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val wlp = window.attributes
        wlp.windowAnimations = R.style.dialog_animation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog!!.window!!
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here, before the view is returned.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Inflating through a ContextThemeWrapper styles the layout with RSAppTheme whatever theme
        // the activity uses.
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.RSAppTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        return localInflater.inflate(R.layout.fragment_recommendation_option_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    fun setCategoryOptions(categoryOptions: List<SubCategory>?) {
        this.categoryOptions = categoryOptions
    }

    /**
     * Keeps the row's TextView so a recycled row skips findViewById; it is stored in the row's
     * tag.
     */
    class ViewHolder(itemView: View) {
        val textView: TextView = itemView.findViewById(R.id.textView)
    }

    inner class CategoryAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return categoryOptions!!.size
        }

        override fun getItem(position: Int): Any {
            return categoryOptions!![position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0; taps are resolved by position instead.
            return 0
        }

        override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            var convertView = cv
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.simple_list_item_1, parent, false)
                holder = ViewHolder(convertView)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            holder.textView.text = categoryOptions!![position].catDesc
            // The click listener is set on every bind, not only on inflation, so a recycled row
            // reports its current position.
            holder.textView.setOnClickListener { v: View -> handleCategoryClick(position, v) }
            return convertView!!
        }

        private fun handleCategoryClick(position: Int, view: View) {
            // With no listener a tap only closes the dialog.
            if (listener != null) {
                listener!!.onCategorySelected(categoryOptions!![position])
            }
            dialog!!.dismiss()
        }
    }

    inner class SubCategoryAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return subCategoryOptions!!.size
        }

        override fun getItem(position: Int): Any {
            return subCategoryOptions!![position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            var view = cv
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.simple_list_item_1, parent, false)
                holder = ViewHolder(view)
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            holder.textView.text = subCategoryOptions!![position].subCatDesc
            // Re-bound on every call for the same reason as in CategoryAdapter, so the position
            // matches the reordered sub-category list.
            holder.textView.setOnClickListener { v: View -> handleSubCategoryClick(position, v) }
            return view!!
        }

        private fun handleSubCategoryClick(position: Int, view: View) {
            if (listener != null) {
                listener!!.onSubCategorySelected(subCategoryOptions!![position])
            }
            dialog!!.dismiss()
        }
    }

    /**
     * Implemented by the caller, or by the host activity for a re-created dialog; each tap calls
     * one method, matching which list is shown.
     */
    interface OptionSelectedListener {
        fun onCategorySelected(category: SubCategory)
        fun onSubCategorySelected(subCategory: SubCategory)
    }

    companion object
}
