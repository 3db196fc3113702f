/*
 * Renders a list of GenericDetail records as cards in a RecyclerView. onCreateViewHolder inflates
 * the item layout and the ViewHolder looks up each child view once. onBindViewHolder then either
 * blanks a placeholder cell or fills in the icon, coloured title and shortened description.
 * Tapping a filled card opens a dialog with the full description. The list is used as given and
 * never changed, so the item count is always its size.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogHelper
import app.order.GenericDetail
import app.ui.binding.requireView
import app.util.AppUtils
import app.util.DrawableFactory
import com.ralrerix.R
import com.squareup.picasso.Picasso

class GenericInfoAdapter(
    private val context: Context,
    private val detailsList: List<GenericDetail>
) :RecyclerView.Adapter<GenericInfoAdapter.ViewHolder>(){

    /**
     * Cards show at most this many characters of the description, and the full text is seen only
     * in the dialog.
     */
    private val maxDescLength = 250

    /*
     * Show medicine detail dialog
     */
    private fun showDetailDialog(item: GenericDetail, view: View) {
        // The dialog gets the untruncated description, and a null description shows as an empty
        // message.
        DialogHelper.showLoggedAlert(context, item.description ?: "", context.getString(R.string.lbl_ok_caps), false)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val medicineDetail = detailsList[holder.adapterPosition]

        // A title of exactly "E" marks a filler cell. INVISIBLE keeps its space in the grid, so
        // the other cards stay aligned.
        if ("E" == medicineDetail.title) {
            /** 'E' This char is used for empty cell */
            holder.contentLayout.visibility = View.INVISIBLE
            holder.moreIcon.visibility = View.INVISIBLE
            // A recycled holder may still carry the listener of a real item, so it is cleared here
            // to keep the blank cell from opening a dialog.
            holder.itemLayout.setOnClickListener(null)
        } else {
            // A recycled holder may last have been a blank cell, so visibility has to be restored
            // on every bind.
            holder.contentLayout.visibility = View.VISIBLE
            holder.moreIcon.visibility = View.VISIBLE

            if (AppUtils.hasValue(medicineDetail.appIcon)) {
                Picasso.get().load(medicineDetail.appIcon).placeholder(DrawableFactory.createCircleDrawable())
                    .into(holder.featureIcon)
            } else {
                holder.featureIcon.setImageDrawable(DrawableFactory.createCircleDrawable())
            }

            holder.featureName.text = medicineDetail.title

            // Color.parseColor throws on a malformed string such as "blue", and the catch falls
            // back to the same default blue used for an empty code.
            try {
                holder.featureName.setTextColor(
                    Color.parseColor(
                        if (AppUtils.hasValue(medicineDetail.colourCode)) medicineDetail.colourCode else "#0c8fdf"
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                holder.featureName.setTextColor(Color.parseColor("#0c8fdf"))
            }

            // Non-filler items must carry a description, because a null value throws here.
            var desc = medicineDetail.description!!
            // For example, a 300-character description becomes its first 250 characters plus
            // "...", 253 in all, while one of exactly 250 is left unchanged.
            if (desc.length > maxDescLength) {
                desc = desc.substring(0, maxDescLength) + "..."
            }

            holder.featureDesc.text = AppUtils.toSpanned(desc)

            holder.itemLayout.setOnClickListener { view -> showDetailDialog(medicineDetail, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_generic_info, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return detailsList.size
    }

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val itemLayout: FrameLayout = v.requireView(R.id.llItem)
        val contentLayout: LinearLayout = v.requireView(R.id.llItemContent)
        val featureIcon: ImageView = v.requireView(R.id.ivFeatureIcon)
        val featureName: TextView = v.requireView(R.id.tvFeatureName)
        val featureDesc: TextView = v.requireView(R.id.tvFeatureDesc)
        val moreIcon: ImageView = v.requireView(R.id.ivMore)
    }
}
