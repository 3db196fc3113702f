/*
 * Builds a list of payment-option rows inside the supplied LinearLayoutCompat and sends taps on
 * them to a PayOptionListener. bindOptions clears the layout and inflates one row per entry of
 * optionsList. It reads availableBalance when it binds, so that value must be set first, and
 * bindOptions must run again after it changes. Each row keeps its PaymentOption in its tag, so the
 * shared row listener can find which option was tapped. Options whose code is FCHARGSMLS also get
 * a balance panel, whose text and action depend on statusFlag and on how availableBalance compares
 * with the option's amount.
 */
package app.cart3

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import config.ConfigStore
import app.util.AppUtils
import app.util.DrawableFactory
import app.util.LogUtil
import com.ralrerix.R
import com.squareup.picasso.Picasso
import model.PaymentOption
import kotlin.math.ceil

/**
 * Renders one row per PaymentOption into mLayout. Row taps are dropped while listener is null, but
 * link and terms taps use listener!! and throw if it is still null when tapped.
 */
class PayOptionsView(
    private val mContext: Context,
    private val mLayout: LinearLayoutCompat,
    val optionsList: List<PaymentOption>,
) {
    /**
     * bindOptions wires onRowSelected to row taps, onAddMoney and onLinkAccount to the
     * balance-panel link, and onInfo to the terms text.
     */
    interface PayOptionListener {
        fun onSelect(option: PaymentOption)
        fun onLinkAccount(option: PaymentOption)
        /**
         * The two amounts arrive as Double.toString text, so 300 arrives as "300.0".
         */
        fun onAddMoney(option: PaymentOption, effectiveAmount: String, effectiveDeficit: String)
        fun onInfo(option: PaymentOption)
        fun onRowSelected(option: PaymentOption)
    }

    var subtitle: String? = null

    var listener: PayOptionListener? = null

    /**
     * Shown after the selected row's title only when above zero, truncated by toInt, so 250.7
     * shows as 250. It is also compared with each FCHARGSMLS option's amount.
     */
    var availableBalance: Float = 0f


    /**
     * The first amount is the argument, but the amount said to be deducted is this view's
     * availableBalance field. With argument 120.0 and field 80, the text reads 120.0, then 80.0
     * "will be deducted from your" name.
     */
    private fun getbalanceText(availableBalance:Double,name:String): String {
        return "Available balance <strong>" +
                mContext.getString(R.string.rupee_sym_txt)+availableBalance +
                ".<br/>" +
                mContext.getString(R.string.rupee_sym_txt)+this.availableBalance +
                "</strong> will be deducted from your $name"
    }

    private fun getbalanceText(availableBalance:Double): String {
        return "Available balance <strong>" +
                mContext.getString(R.string.rupee_sym_txt)+availableBalance +
                "</strong>"
    }


    /**
     * Both amounts are printed with Double.toString, so whole numbers keep a trailing ".0".
     */
    private fun getLowbalanceText(availableBalance:Double,effectiveDeficit:Double): String {
        return "Low balance <strong> " +
                mContext.getString(R.string.rupee_sym_txt)+availableBalance +
                "</strong><br/>" +
                "Add <strong> " +
                mContext.getString(R.string.rupee_sym_txt)+effectiveDeficit +
                "</strong> more to complete this transaction."
    }

    private val clickListener = View.OnClickListener { v ->
        val option = v.tag as PaymentOption
        listener?.onSelect(option)
    }

    /**
     * Shared by every row; it reads the option from the tag set in bindOptions. Taps do nothing
     * while listener is null.
     */
    private val rowClickListener = View.OnClickListener { v ->
        val option = v.tag as PaymentOption
        listener?.onRowSelected(option)
    }

    private val viewClickListener = View.OnClickListener { v ->
        val option = v.tag as PaymentOption
        listener?.onInfo(option)
    }

    fun bindOptions() {
        // removeAllViewsInLayout skips the layout request; the addView calls below request one
        // anyway.
        if (mLayout.childCount > 0)
            mLayout.removeAllViewsInLayout()
        optionsList.forEach { option ->
            val optionView = LayoutInflater.from(mContext)
                .inflate(R.layout.pay_option_item, null, false)

            val ivCB = optionView.findViewById<ImageView>(R.id.ivCB)
            val tvPayOption = optionView.findViewById<TextView>(R.id.tvPayOption)
            val ivLogo = optionView.findViewById<ImageView>(R.id.ivLogo)
            val tvDesc = optionView.findViewById<TextView>(R.id.tvDesc)
            val tvTerms = optionView.findViewById<TextView>(R.id.tvTerms)
            val llLinkAcc = optionView.findViewById<LinearLayout>(R.id.llLinkAcc)
            val tvAvailableBalance = optionView.findViewById<TextView>(R.id.tvAvailableBalance)
            val tvLink = optionView.findViewById<TextView>(R.id.tvLink)

            // Throws if amount is null; this value is the bill amount used only by the FCHARGSMLS
            // panel.
            val billamount=option.amount!!.toDouble()
            // A selected row shows the checked icon and, for example, "Wallet (" + rupee symbol +
            // "250)" when availableBalance is 250.7.
            val text = if (option.isSelected) {
                ivCB.setImageResource(R.drawable.ic_radio_checked)
                "${option.title}${if(availableBalance>0) " (${mContext.resources.getString(R.string.rupee_sym_txt)}${availableBalance.toInt()})" else ""}"
            } else {
                ivCB.setImageResource(R.drawable.ic_radio_unchecked)
                option.title
            }
            tvPayOption.text = text

            if (AppUtils.hasValue(option.description)) {
                tvDesc.visibility = View.VISIBLE
                tvDesc.text = option.description
                // Falls back to a fixed color when descriptionColor is empty; Color.parseColor
                // throws on a string it cannot parse.
                tvDesc.setTextColor(Color.parseColor(if (AppUtils.hasValue(option.descriptionColor)) option.descriptionColor else "#d35400"))
            } else
                tvDesc.visibility = View.GONE

            // The base path from ConfigStore key icoPath wins over the string resource; no
            // separator is added before option.iconPath.
            val iconPath = if (AppUtils.hasValue(ConfigStore.getString(mContext, "icoPath")))
                ConfigStore.getString(mContext, "icoPath")
            else
                mContext.getString(R.string.cart_icon_path)
            LogUtil.logFailure("iconUrl->" + iconPath + option.iconPath)

            val iconUrl = iconPath + option.iconPath
            // The logo is loaded and shown only for URLs that AppUtils.isGifUrl accepts; otherwise
            // it stays hidden and nothing is fetched.
            val isGif = AppUtils.isGifUrl(iconUrl)
            if (isGif) {
                Picasso.get()
                    .load(iconUrl)
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(ivLogo)
                ivLogo.visibility = View.VISIBLE
            } else
                ivLogo.visibility = View.GONE

            // The terms link appears only for EPAYLATER options that have no description.
            if ("EPAYLATER".equals(option.code, true)&& !AppUtils.hasValue(option.description))
                tvTerms.visibility = View.VISIBLE
            else
                tvTerms.visibility = View.GONE
            if ("FCHARGSMLS".equals(option.code, true)) {
                if ("1" == option.statusFlag) {
                    // With balance 500 and bill 300, this branch shows the add-money link with a
                    // deficit of ceil(200) = 200.0. With balance 200 and bill 300, or with equal
                    // amounts, the else branch runs.
                    if(availableBalance>billamount){
                        tvLink.visibility=View.VISIBLE

                        val deficitAmount= ceil(availableBalance-billamount)
                        tvLink.text = mContext.getString(R.string.lbl_add_money)
                        tvAvailableBalance.text = AppUtils.toSpanned(getLowbalanceText(billamount,deficitAmount))
                        tvAvailableBalance.setTextColor(Color.parseColor("#F44336"))
                        tvLink.setOnClickListener {
                            // Uses listener!!, so a tap throws if no listener is set at that
                            // moment.
                            listener!!.onAddMoney(option,billamount.toString(),deficitAmount.toString())
                        }}
                    else{
                            tvLink.visibility=View.GONE
                            tvLink.setOnClickListener(null)
                            // A selected option gets the longer deduction text; an unselected one
                            // gets only the balance.
                            tvAvailableBalance.text=AppUtils.toSpanned(if(option.isSelected)getbalanceText(billamount,option.title) else getbalanceText(billamount))
                            tvAvailableBalance.setTextColor(Color.parseColor("#2196f3"))}
                }
                else {
                    // When statusFlag is anything but "1", the panel shows a hint and a
                    // link-account action instead of amounts.
                    tvLink.visibility=View.VISIBLE
                    tvAvailableBalance.setTextColor(Color.parseColor("#8A000000"))
                    tvLink.text = mContext.getString(R.string.lbl_link_account)
                    tvAvailableBalance.text = mContext.getString(R.string.lbl_available_balance_hint)
                    tvLink.setOnClickListener {
                        listener!!.onLinkAccount(option)
                    }
                }
                llLinkAcc.visibility = View.VISIBLE
            } else
                llLinkAcc.visibility = View.GONE

            // The tag must be set before the row can be tapped, because rowClickListener casts it
            // back to PaymentOption.
            optionView.tag = option
            optionView.setOnClickListener(rowClickListener)
            // Unlike row taps, terms taps call listener!! and throw while it is null.
            tvTerms.setOnClickListener {
                LogUtil.logError("ivInfo clicked")
                listener!!.onInfo(option)
            }
            // Rows are added in optionsList order.
            mLayout.addView(optionView)
        }
    }
}
