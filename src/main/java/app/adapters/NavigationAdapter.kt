/*
 * Feeds an AnimatedExpandableListView from a mutable list of Cart objects. Each Cart becomes a
 * header row showing its currency and an icon, and its items become child rows showing their
 * titles. Callers fill the list with addGroups and empty it with clear. Row views are reused
 * through holder objects kept in each view's tag. Every bind attaches a click handler that passes
 * the tapped Cart or child, along with its positions, to the NavigationListener.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.model2.Cart
import app.util.AppUtils
import app.util.DrawableFactory
import com.ralrerix.R
import com.ralrerix.customwidgets.AnimatedExpandableListView
import com.squareup.picasso.Picasso

/**
 * Expandable navigation list. Each Cart is a group and its items are that group's children.
 * Group and child taps are passed to the listener.
 */
class NavigationAdapter(
    private val context: Context,
    private val listener: NavigationListener
) : AnimatedExpandableListView.AnimatedBaseAdapter() {

    /**
     * Built once from the constructor context and reused to inflate every group and child row.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Backing list; an index here is both the group position and, through getGroupId, the group
     * id.
     */
    private var items = mutableListOf<Cart>()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, so a child id is only unique within its group.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return items.size
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Any group with a non-null items list is selectable, even if that list is empty.
        return items[groupPosition].items != null
    }

    override fun getRealChildrenCount(groupPosition: Int): Int {
        val childItems = items[groupPosition].items
        // A null list and an empty list both give 0; for example, a cart with 3 items gives 3.
        // This count drives both the arrow and whether child views are requested.
        return childItems?.takeIf { it.size > 0 }?.size ?: 0
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?,
                              parent: ViewGroup): View {
        var view = convertView
        val group = getGroup(groupPosition)
        val holder: GroupHolder?
        if (view == null) {
            holder = GroupHolder()
            view = inflater.inflate(R.layout.group_item_new, parent, false)
            holder.title = view.findViewById(R.id.textTitle)
            holder.icon = view.findViewById(R.id.ivItem)
            holder.arrow = view.findViewById(R.id.arrow)
            view.tag = holder
        } else {
            holder = view.tag as GroupHolder
        }

        // The arrow appears only for groups that have children. INVISIBLE rather than GONE keeps
        // the arrow's space in the row, and the up or down image follows the expanded state.
        if (getRealChildrenCount(groupPosition) > 0) {
            holder.arrow!!.visibility = View.VISIBLE
            holder.arrow!!.setImageResource(if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down)
        } else {
            holder.arrow!!.visibility = View.INVISIBLE
        }
        holder.title!!.text = group.currency
        // group.total is used as the image source for Picasso; the circle drawable shows while it
        // loads and stands in when total has no value.
        if (AppUtils.hasValue(group.total)) {
            Picasso.get().load(group.total).placeholder(DrawableFactory.createCircleDrawable())
                .into(holder.icon)
        } else {
            holder.icon!!.setImageDrawable(DrawableFactory.createCircleDrawable())
        }
        // The listener is set again on every bind, because a recycled view would otherwise still
        // report the group it showed before.
        view!!.setOnClickListener { onGroupClick(group, groupPosition, it) }
        return view
    }

    override fun getRealChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?,
                                  parent: ViewGroup): View {
        var view = convertView
        val child = getChild(groupPosition, childPosition)
        val holder: ChildHolder?
        if (view == null) {
            holder = ChildHolder()
            view = inflater.inflate(R.layout.list_item, parent, false)
            holder.titleView = view.findViewById(R.id.textTitle)
            view.tag = holder
        } else {
            holder = view.tag as ChildHolder
        }
        holder.titleView!!.text = child.title
        // Reset on each bind for the same reason as group rows, so a reused row reports its
        // current child and positions.
        view!!.setOnClickListener { onChildClick(child, groupPosition, childPosition, it) }
        return view
    }

    fun clear() {
        // Returning early skips a needless notifyDataSetChanged when there is nothing to remove.
        if (items.isEmpty()) {
            return
        }
        items.clear()
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Cart.NavigationChild {
        // This throws if items is null. It is only reached when getRealChildrenCount is above
        // zero.
        return items[groupPosition].items!![childPosition]
    }

    override fun getGroup(groupPosition: Int): Cart {
        return items[groupPosition]
    }

    fun addGroups(items: List<Cart>) {
        // Appends without calling notifyDataSetChanged and keeps duplicates, so any refresh is
        // left to the caller.
        this.items.addAll(items)
    }

    private fun onGroupClick(group: Cart, position: Int, view: View) {
        listener.onGroupClicked(group, position)
    }

    private fun onChildClick(child: Cart.NavigationChild?, groupPosition: Int, childPosition: Int, view: View?) {
        // The !! holds when called from getRealChildView, because getChild returns a non-null
        // child.
        listener.onChildClicked(child!!, groupPosition, childPosition)
    }

    private class GroupHolder {
        var title: TextView? = null
        var arrow: ImageView? = null
        var icon: ImageView? = null
    }

    private class ChildHolder {
        var titleView: TextView? = null
    }

    /**
     * Both callbacks receive positions in the adapter's list, matching the ids it reports.
     */
    interface NavigationListener {
        fun onGroupClicked(group: Cart, position: Int)
        fun onChildClicked(child: Cart.NavigationChild, groupPosition: Int, childPosition: Int)
    }
}
