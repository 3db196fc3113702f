/*
 * Shows a full-screen, title-less dialog that lists month strings as tappable rows. The caller
 * must supply the list with setMonths before the views are bound, because the adapter reads months
 * with !!. The caller also sets a listener with setListener. Tapping a row goes through
 * selectMonth, which notifies the listener and then dismisses the dialog if it is visible. The
 * back button dismisses the dialog without choosing anything.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.dialog.ProgressFragment
import com.ralrerix.R

class SelectMonthDialogFragment : ProgressFragment() {
    private var months: List<String>? = null
    private var inflater: LayoutInflater? = null
    private var progressBar: ProgressBar? = null
    private var listView: ListView? = null
    private var noDataView: TextView? = null
    private var backButton: ImageButton? = null
    private var handler: Handler? = null
    private var titleView: TextView? = null
    private var listener: OnMonthSelectedListener? = null
    fun setMonths(months: List<String>?) {
        this.months = months
    }

    fun setListener(onMonthSelectedListener: OnMonthSelectedListener?) {
        listener = onMonthSelectedListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the window already holds the content. A transparent
        // background with match-parent size lets the layout fill the screen.
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val window = dialog!!.window
        // Window features must be requested before the window gets content, which is why this call
        // sits here and not in onActivityCreated.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.AppTheme)
        // The themed inflater applies AppTheme to the dialog layout only.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val view = localInflater.inflate(R.layout.fragment_month_list, null)
        // Rows are inflated later with this plain inflater from the fragment's context, not the
        // themed one.
        this.inflater = LayoutInflater.from(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        progressBar = view.findViewById(R.id.progressBar)
        listView = view.findViewById(R.id.checkboxListView)
        noDataView = view.findViewById(R.id.noData)
        noDataView!!.visibility = View.GONE
        backButton = view.findViewById(R.id.backButton)
        titleView = view.findViewById(com.razorpay.R.id.title)
        backButton!!.setOnClickListener { dismissDialog(it) }
        // Setting the adapter makes the list call getCount, so months must already be set by this
        // point.
        listView!!.setAdapter(MonthAdapter())
    }

    private fun dismissDialog(view: View) {
        dialog!!.dismiss()
    }

    fun selectMonth(month: String?, position: Int) {
        // With no listener, a tap does nothing and the dialog stays open.
        val currentListener = listener ?: return
        currentListener.onMonthSelected(month, position)
        // Dismiss only while the dialog is showing.
        if (isVisible) {
            dialog!!.dismiss()
        }
    }

    interface OnMonthSelectedListener {
        fun onMonthSelected(month: String?, position: Int)
    }

    inner class MonthAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return months!!.size
        }

        override fun getItem(position: Int): Any {
            return months!![position]
        }

        override fun getItemId(position: Int): Long {
            // Every row reports id 0.
            return 0
        }

        private fun onItemClick(position: Int, view: View?) {
            selectMonth(months!![position], position)
            // Called after selectMonth, so the rows rebind even when the dialog has just been
            // dismissed.
            notifyDataSetChanged()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: MyViewHolder
            if (convertView == null) {
                view = inflater!!.inflate(R.layout.adpter_simple_item, parent, false)
                holder = MyViewHolder(view)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as MyViewHolder
            }
            holder.radioButton.text = months!![position]
            // The listener is rebound with the current position, because recycled rows keep their
            // old handler.
            holder.radioButton.setOnClickListener { onItemClick(position, it) }
            return view
        }
    }

    /**
     * Caches the TextView with id radioButton so getView does not search the row again when it is
     * reused.
     */
    class MyViewHolder constructor(itemView: View) {
        val radioButton: TextView

        init {
            radioButton = itemView.findViewById(R.id.radioButton)
        }
    }

    companion object
}
