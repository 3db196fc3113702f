/*
 * Renders a thread of comments in a BaseAdapter, where each Credentials entry appears as either a
 * user bubble or an admin bubble inside one comment_item layout. Row views are reused through a
 * ViewHolder kept in the view's tag. Every bind sets the visibility of both bubbles and of the
 * time, so a reused row shows nothing left over from its earlier item. The comments list must be
 * non-null, because the count and item lookups dereference it directly.
 */
package app.comments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.util.AppUtils
import com.ralrerix.R
import app.state.Credentials

class CommentsAdapter(private var context: Context, private var comments: ArrayList<Credentials>?) : BaseAdapter() {

    override fun getCount(): Int {
        return comments!!.size
    }

    override fun getItem(position: Int): Any {
        return comments!![position]
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so it is not stable if the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViewRef = convertView
        val holder: ViewHolder
        // The first use of a row inflates it and caches a holder in its tag, and later reuses
        // fetch that holder instead of searching again.
        if (convertViewRef == null) {
            convertViewRef = LayoutInflater.from(context).inflate(R.layout.comment_item, null, false)
            holder = ViewHolder(convertViewRef)
            convertViewRef.tag = holder
        } else {
            holder = convertViewRef.tag as ViewHolder
        }
        // The Credentials fields are used as follows: expiry picks the side, accessToken is the
        // comment text and refreshToken is its time. The side check ignores case, so "y" also
        // counts as a user comment.
        val orders = getItem(position) as Credentials
        // "Y" marks a comment written by the user, anything else one from the admin
        if ("Y".equals(orders.expiry, true)) {
            holder.adminTextLayout.visibility = View.GONE
            holder.userTextLayout.visibility = View.VISIBLE
            holder.userText.text = orders.accessToken
            // The time is formatted and shown only when refreshToken has a value. Otherwise the
            // time is hidden, so a reused row does not show a stale time.
            if (AppUtils.hasValue(orders.refreshToken)) {
                holder.userTime.text = AppUtils.formatFullDateTime(orders.refreshToken)
                holder.userTime.visibility = View.VISIBLE
            } else holder.userTime.visibility = View.GONE
        } else {
            holder.adminTextLayout.visibility = View.VISIBLE
            holder.userTextLayout.visibility = View.GONE
            holder.adminText.text = orders.accessToken
            if (AppUtils.hasValue(orders.refreshToken)) {
                holder.adminTime.text = AppUtils.formatFullDateTime(orders.refreshToken)
                holder.adminTime.visibility = View.VISIBLE
            } else holder.adminTime.visibility = View.GONE
        }
        return convertViewRef!!
    }

    /**
     * Each lazy lookup runs findViewById once per holder, on first access, and then keeps the
     * view.
     */
    class ViewHolder(v: View) {
        val adminTextLayout: LinearLayout by lazy {
            v.findViewById(R.id.llAdminText)
        }
        val userTextLayout: LinearLayout by lazy {
            v.findViewById(R.id.llUserText)
        }
        val adminText: TextView by lazy {
            v.findViewById(R.id.tvAdminText)
        }
        val userText: TextView by lazy {
            v.findViewById(R.id.tvUserText)
        }
        val adminTime: TextView by lazy {
            v.findViewById(R.id.tvAdminTime)
        }
        val userTime: TextView by lazy {
            v.findViewById(R.id.tvUserTime)
        }
    }
}
