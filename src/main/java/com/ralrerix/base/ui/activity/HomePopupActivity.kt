/*
 * Shows one full-width banner popup chosen from the user's state, and opens that banner's action
 * URL when it is tapped. onCreate merges stored popup banners, which are parsed into a map keyed
 * by group code, with a flash-sale banner built from preferences. It then picks a single group:
 * guest, blank approval status, flash sale, or refer-and-earn. The chosen list is kept in banners,
 * and the matching flag tells onPopupClicked which branch to take. The activity finishes early
 * when the map or the chosen list is empty, and the stored popup info is cleared on destroy.
 */
package com.ralrerix.base.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.api.parser2.ResponseParser
import app.binding.IntroPopupBinding
import app.model2.Banner
import app.navigation2.ActionUrlNavigator
import app.prefs.PreferenceManager2
import app.session.SessionManager
import app.state.OrderRecord
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.DrawableFactory
import app.util.LogUtil
import com.squareup.picasso.Picasso

class HomePopupActivity:AppCompatActivity() {

    /**
     * onCreate sets at most one of these flags, together with isGuest, to record which banner
     * group is on screen.
     */
    private var isDocSubmitted = false
    private var isReferEarn = false
    private var isFlashSale = false
    private var flashSaleStatus: String? = null
    private var profile: OrderRecord? = null
    private var binding:IntroPopupBinding?=null
    private var isGuest=false
    /**
     * Holds the chosen group's banners; only the first entry is ever shown or used.
     */
    private var banners: List<Banner> = emptyList()
    companion object {
        private var TAG = "HomePopupActivity"
    }

    private fun onCloseClicked(v:View){
        finish()
    }

    /**
     * Every branch does the same thing: it opens the first banner's action URL, or an empty string
     * when there is none, and then closes. A tap does nothing when no flag is set or banners is
     * empty.
     */
    private fun onPopupClicked(v:View){
        if(isGuest){
            if(banners.isEmpty()) return
            ActionUrlNavigator().navigateToActionUrl(
                this,
                banners[0].getActionUrl() ?: "",
            )
            finish()
        }else if (isDocSubmitted) {

            if(banners.isEmpty()) return

            ActionUrlNavigator().navigateToActionUrl(
                this,
                banners[0].getActionUrl() ?: "",
            )
            finish()

        } else if (isFlashSale) {

            if(banners.isEmpty()) return
            ActionUrlNavigator().navigateToActionUrl(
                this,
                banners[0].getActionUrl() ?: "",
            )
            finish()

        } else if (isReferEarn) {

            if(banners.isEmpty()) return
            ActionUrlNavigator().navigateToActionUrl(
                this,
                banners[0].getActionUrl() ?: "",
            )
            finish()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = IntroPopupBinding.inflate(layoutInflater)

        setContentView(binding?.root)

        profile = SessionManager.getUser()
        flashSaleStatus = PreferenceManager2.getFlashSaleActive(this)

        LogUtil.logError("$TAG isFlashSaleActive $flashSaleStatus")

        val list = ArrayList<Banner>()
        // A flash-sale status of "1" or "2" builds one banner from the stored sale image and link.
        // It is later put under "PF", replacing any parsed "PF" group.
        if ("1" == flashSaleStatus || "2" == flashSaleStatus) {
            list.add(Banner().apply {
                setImageUrl(PreferenceManager2.getSalePopupImage(this@HomePopupActivity))
                setLink(PreferenceManager2.getSalePopupUrl(this@HomePopupActivity))
            })
        }

        val map = ResponseParser.parsePopBanners(PreferenceManager2.getPopupInfo(this))
        val bannerMap = map as MutableMap<String, List<Banner>>
        LogUtil.logError("$TAG map bfr ${bannerMap}")
        if (list.isNotEmpty()) {
            bannerMap.put("PF", list)
        }

        LogUtil.logError("$TAG map ${bannerMap}")

        // finish() does not return from onCreate, so the layout and branch selection below still
        // run afterwards.
        if(bannerMap.isEmpty()) finish()

        val screenWidth = (CommonUtils.getScreenWidth(this)*0.96).toInt()

        // The height keeps a 1024:1536 ratio. For example, a 1000 px screen gives a width of 960
        // and a height of 960/1024*1536 = 1440.
        val width = FrameLayout.LayoutParams(screenWidth,(screenWidth/1024.toDouble()*1536.toDouble()).toInt())

        binding?.container?.layoutParams =width

        binding?.bannerImage?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)

        // Places a 24 dp close button 8 dp in from the container's top-right corner.
        val closeLP = FrameLayout.LayoutParams(DrawableFactory.dpToPx(24,this), DrawableFactory.dpToPx(24,this))
        closeLP.topMargin = DrawableFactory.dpToPx(8,this)
        closeLP.rightMargin = DrawableFactory.dpToPx(8,this)
        closeLP.gravity = Gravity.TOP.or(Gravity.RIGHT)

        binding?.closeImage?.layoutParams = closeLP

        binding?.closeImage?.setOnClickListener(::onCloseClicked)


        // Branch order sets the priority. Each branch reads one map key ("PG", "PDS", "PF" or
        // "PRE"), finishes if that list is empty, and otherwise loads the first banner's image
        // over a placeholder.
        if(! AppUtils.hasValue(AppConstants.getUserId(this))){
            //Show Intro Popup
            isGuest=true

            banners = bannerMap["PG"] ?: emptyList()
            if(banners.isEmpty()) finish()
            else {
                Picasso.get()
                    .load(banners[0].getImageUrl())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(binding?.bannerImage)
            }
        }else if (AppUtils.isBlankValue(profile?.getApprovalStatus())) {
            LogUtil.logError("POPDocSubmit")
            isDocSubmitted = true

            banners = bannerMap["PDS"] ?: emptyList()
            if(banners.isEmpty()) finish()
            else {
                Picasso.get()
                    .load(banners[0].getImageUrl())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(binding?.bannerImage)
            }
        } else if (AppUtils.hasValue(flashSaleStatus) && ("1".equals(flashSaleStatus, ignoreCase = true) || "2" == flashSaleStatus)) {
            isFlashSale = true
            LogUtil.logError("POPFlashSale ")

            banners = bannerMap["PF"] ?: emptyList()
            if(banners.isEmpty()) finish()
            else {
                Picasso.get()
                    .load(banners[0].getImageUrl())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(binding?.bannerImage)
            }
        }else if(! AppUtils.hasValue(AppConstants.getUserId(this))){
            finish()
        } else {
            LogUtil.logError("POPReferEarn")
            isReferEarn = true
            banners = bannerMap["PRE"] ?: emptyList()
            if(banners.isEmpty()) finish()
            else {
                Picasso.get()
                    .load(banners[0].getImageUrl())
                    .placeholder(DrawableFactory.createRectDrawable())
                    .into(binding?.bannerImage)
            }
        }

        binding?.container?.visibility = View.VISIBLE
        binding?.closeImage?.visibility = View.VISIBLE

        binding?.bannerImage?.setOnClickListener(::onPopupClicked)
    }

    override fun onDestroy() {
        // Removes the stored popup info whenever the activity is destroyed, including after an
        // early finish.
        PreferenceManager2.clearPopupInfo(this)
        super.onDestroy()
    }

}
