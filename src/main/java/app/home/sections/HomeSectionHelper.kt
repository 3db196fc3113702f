/*
 * Builds and fills the home screen's section rows for a RecyclerView adapter. createViewHolder
 * turns a section type code into an inflated layout, and bindViewHolder reads the code from
 * HomeScreenState.getSelectedIndex() and hands off to one private binder per section. The
 * singleton keeps three pieces of shared state: the last SectionListener passed to
 * createViewHolder, one primary banner AutoScroller, and the CartManager instance. Cart changes
 * made in a product grid go to CartManager first, then through refreshLocalCart, which uses the
 * stored callback to update or remove the local cart section. Because the callback-based actions
 * do nothing until createViewHolder has run once, holders must be created before any dismiss or
 * cart refresh can reach the host.
 */
package app.home.sections

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.taltavio.LocalCartAdapter
import app.taltavio.ProductListAdapter
import app.cart.CartManager
import config.ConfigStore
import app.content.HomeScreenState
import app.feedback.ToastHelper
import app.gridspacing.AutoScroller
import app.model2.AlertBanner
import app.model2.OrderAddress
import app.navigation2.CartNavigator
import app.order.ProductInfo
import app.prefs.PreferenceManager2
import app.session.SessionManager
import app.state.BusinessProfile
import app.ui.binding.ItemClickListener
import app.user.api.UserApi
import app.util.AppConstants
import app.util.AppUtils
import app.util.CommonUtils
import app.util.LogUtil
import com.ralrerix.R
import com.ralrerix.account.activity.EditProfileActivity
import com.ralrerix.auth.ui.activity.LoginSignUpActivity
import com.ralrerix.base.ui.MainActivity
import com.ralrerix.product_listing.keyword_product_list.activity.KBProductListActivity
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity
import com.ralrerix.ui.activity.RSLocalCartActivity
import com.squareup.picasso.Picasso
import webengage.WebEngageEvents

/**
 * Singleton, so its fields are shared by every adapter and screen that calls into it, not held per
 * list.
 */
object HomeSectionHelper {

    /**
     * Overwritten by each createViewHolder call, so the listener passed most recently receives all
     * removeSection and updateCartItems requests. It stays null until the first holder is created.
     */
    var callback: SectionListener? = null

    /**
     * Held across binds so that rebinding the primary banner does not start a second scroller;
     * bindPrimaryBanner creates it only while it is null.
     */
    private var primaryBannerTimer: AutoScroller? = null
    private var secondaryBannerTimer: AutoScroller? = null

    /**
     * Dereferenced with !! in the product grid listener and in updateLocalCartSection, so a null
     * instance throws there rather than being skipped.
     */
    var localCartManager = CartManager.getInstance()

    /**
     * Stops both scrollers and clears them, so the next primary banner bind builds a new
     * AutoScroller for its current holder and item count.
     */
    fun releaseBannerTimers() {
        if (primaryBannerTimer != null || secondaryBannerTimer != null) {
            primaryBannerTimer?.stop()
            secondaryBannerTimer?.stop()
            primaryBannerTimer = null
            secondaryBannerTimer = null
        }
    }

    /**
     * Each branch compares the code with one SectionType and inflates that section's layout.
     * Several codes share one layout: hp_layout_menu serves the top menu, product count banner,
     * offer deal and buy again sections; hp_dynamic_section serves notification, order
     * notification and delivery info; hp_layout_keyword_products serves new arrivals and keyword
     * products. The binder for each code must only touch views that exist in the shared layout.
     */
    @JvmStatic
    fun createViewHolder(
        viewType: Int,
        inflater: LayoutInflater,
        vg: ViewGroup,
        cb: SectionListener
    ): SectionViewHolder {
        LogUtil.logError("inflateViewHolder :${viewType}")
        // Stored before inflating, so every holder creation refreshes the listener the section
        // binders call back into.
        callback = cb;

        if (viewType == SectionType.SECTION_DOC_EXPIRY_INFO.code) {
            val view = inflater.inflate(R.layout.item_doc_expiry_info, vg, false)
            return SectionViewHolder(view)
        }

        if (viewType == SectionType.SECTION_TOP_MENU.code) {
            val view = inflater.inflate(R.layout.hp_layout_menu, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_NOTIFICATION.code) {
            val view = inflater.inflate(R.layout.hp_dynamic_section, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_ORDER_NOTIFICATION.code) {
            val view = inflater.inflate(R.layout.hp_dynamic_section, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_PRODUCT_COUNT_BANNER.code) {
            val view = inflater.inflate(R.layout.hp_layout_menu, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_DELIVERY_INFO.code) {
            val view = inflater.inflate(R.layout.hp_dynamic_section, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_OFFER_DEAL.code) {
            val view = inflater.inflate(R.layout.hp_layout_menu, vg, false)
            return SectionViewHolder(view)
        }
        else if (viewType == SectionType.SECTION_PRIMARY_BANNER.code) {
            val view = inflater.inflate(R.layout.home_page_primary_banner, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_BUY_AGAIN.code) {
            val view = inflater.inflate(R.layout.hp_layout_menu, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_NEW_ARRIVALS.code) {
            val view = inflater.inflate(R.layout.hp_layout_keyword_products, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_KEYWORD_BASED_PRODUCT.code) {
            val view = inflater.inflate(R.layout.hp_layout_keyword_products, vg, false)
            return SectionViewHolder(view)
        }

        else if (viewType == SectionType.SECTION_LOCAL_CART_PRODUCT_LIST.code) {
            val view = inflater.inflate(R.layout.hp_local_cart_products, vg, false)
            return SectionViewHolder(view)
        }

        // Any code not matched above, such as an unknown section type, gets the divider layout.
        // bindViewHolder has no branch for such codes, so the divider is shown exactly as
        // inflated.
        val view = inflater.inflate(R.layout.home_page_section_divider, vg, false)
        return SectionViewHolder(view)
    }

    /**
     * Public entry used after a product grid changes the cart; it pushes the current cart into the
     * cart section or removes that section when the cart is empty.
     */
    fun refreshLocalCart(context: Context){
        updateLocalCartSection(context);
    }

    /**
     * The branch is chosen from item.getSelectedIndex(), not from the holder's own view type. The
     * selected binder therefore relies on the holder having been inflated from the layout
     * createViewHolder picks for the same code. Codes with no branch leave the holder untouched.
     */
    @JvmStatic
    fun bindViewHolder(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        val viewType = item.getSelectedIndex()
        if (viewType == SectionType.SECTION_DOC_EXPIRY_INFO.code) {
            bindDocExpiryInfo(context, viewPoolMap, vh, viewType, item, clickListener);
        }
        else if (viewType == SectionType.SECTION_TOP_MENU.code) {
            bindTopMenu(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_NOTIFICATION.code) {
            bindNotification(context, viewPoolMap, vh, viewType, item);
        }

        else if (viewType == SectionType.SECTION_ORDER_NOTIFICATION.code) {
            bindOrderNotification(context, viewPoolMap, vh, viewType, item);
        }

        else if (viewType == SectionType.SECTION_PRODUCT_COUNT_BANNER.code) {
            bindProductCountBanner(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_DELIVERY_INFO.code) {
            bindDeliveryInfo(context, viewPoolMap, vh, viewType, item);
        }

        else if (viewType == SectionType.SECTION_OFFER_DEAL.code) {
            bindOfferDeal(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_BUY_AGAIN.code) {
            bindBuyAgain(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_PRIMARY_BANNER.code) {
            bindPrimaryBanner(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_NEW_ARRIVALS.code) {
            bindNewArrivals(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_KEYWORD_BASED_PRODUCT.code) {
            bindKeywordProducts(context, viewPoolMap, vh, viewType, item, clickListener);
        }

        else if (viewType == SectionType.SECTION_LOCAL_CART_PRODUCT_LIST.code) {
            bindLocalCartSection(context, viewPoolMap, vh, viewType, item);
        }
    }


    /**
     * Fills the document expiry card and wires its two buttons, both of which lead to the section
     * being removed through the callback.
     */
    private fun bindDocExpiryInfo(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        val params = item.getParams()
        val message = params.get("message")
        // The text is set only when the param has a value, so a missing message leaves whatever
        // text the layout or an earlier bind put there.
        if (AppUtils.hasValue(message)) {
            vh.messageView.setText(message)
        }

        vh.laterView.setOnClickListener {
            onDocExpiryDismiss(it)
        }

        vh.updateButton.setOnClickListener {
            openProfileUpdate(context, it)
        }
    }

    /**
     * Asks the host to drop the expiry section. When no callback has been stored yet, the tap does
     * nothing.
     */
    private fun onDocExpiryDismiss(view: View) {
        if (HomeSectionHelper.callback != null) {
            HomeSectionHelper.callback!!.removeSection(SectionType.SECTION_DOC_EXPIRY_INFO.code);
        }
    }

    /**
     * Issues the user info request and, right after issuing it, removes the expiry section,
     * without waiting for the callback. The card therefore disappears whether the fetch succeeds
     * or fails. On error the failure is only logged.
     */
    private fun openProfileUpdate(context: Context, view: View) {
        UserApi()
            .fetchUserInfo(context, object : UserApi.UserInfoCallback {
                override fun onError() {
                    LogUtil.logError("user info fetch error")
                }

                override fun onSuccess(profile: BusinessProfile) {
                    // The edit screen opens, with the fetched profile as the "profileInfo" extra,
                    // only when SessionManager.childUser is null; for a child user a short toast
                    // shows the cannot-update string instead.
                    if (SessionManager.childUser == null) {
                        val intent = Intent(context, EditProfileActivity::class.java)
                        intent.putExtra("profileInfo", profile)
                        context.startActivity(intent)
                    } else {
                        ToastHelper.showShortToast(context, context.getString(R.string.txt_cant_update) )
                    }
                }
            })

        if (HomeSectionHelper.callback != null) {
            HomeSectionHelper.callback!!.removeSection(SectionType.SECTION_DOC_EXPIRY_INFO.code)
        }
    }

    /**
     * Filters the top menu before building its horizontal icon list. The list is cast to
     * MutableList and edited in place, then stored back with setItems, so the adapter below
     * receives the filtered items.
     */
    private fun bindTopMenu(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {

        val sale = PreferenceManager2.getFlashSaleActive(context)
        LogUtil.logError("setTopMenu sale value $sale")
        var list = item.getItems()
        list = list as MutableList<OrderAddress>
        // drop the flash sale entry when the sale is off or no user is logged in
        if (sale != "1" || AppUtils.isBlankValue(AppConstants.getUserId(context))) {
            val iter = list.iterator()
            while (iter.hasNext()) {
                val banner: OrderAddress = iter.next()
                if ("flashsale".equals(banner.getName(), ignoreCase = true)) {
                    iter.remove()
                    // Only the first entry whose name matches "flashsale" in any letter case is
                    // removed; a second matching entry would stay.
                    break;
                }
            }
        }
        item.setItems(list)


        // Tapping an icon forwards that entry's getMobile() value to the screen's listener; the !!
        // throws if that value is null.
        val adapter = IconAdapter(context, item.getItems(), item.getPage(), item.getPageSize(), object : ItemClickListener<OrderAddress> {
            override fun onItemClick(menuItem: OrderAddress) {
                clickListener?.onItemClick(menuItem.getMobile()!!)
            }
        })
        vh.menuRecycler.setAdapter(adapter)
        vh.menuRecycler.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        // Holders of the same section type draw their nested rows from the one pool that
        // viewPoolMap keeps for that type code.
        vh.menuRecycler.setRecycledViewPool(viewPoolMap.get(viewType))
        vh.menuRecycler.setHasFixedSize(true)
    }

    /**
     * Shows a fixed-colour delivery banner inside the shared dynamic section layout, with the
     * action button always hidden.
     */
    private fun bindDeliveryInfo(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState
    ) {
        val params = item.getParams()
        var deliveryMessage = params.get("deliveryMessage")
        // The config value "ORDER_PROCESS_CUTOFF" is used only when the param is null. A present
        // but blank message is kept, fails the hasValue check below, and leaves the text
        // unchanged.
        if (deliveryMessage == null){
            deliveryMessage = ConfigStore.getConfigValue(context, "ORDER_PROCESS_CUTOFF")
        }

        if (AppUtils.hasValue(deliveryMessage)) {
            vh.actionContent.setText(AppUtils.toSpanned(deliveryMessage))
        }
        vh.actionButton.setVisibility(View.GONE)
        // Both colours come from app resources. The try block only logs a failure and leaves the
        // previous colours.
        try {
            vh.actionLayout
                .setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_50))
            vh.actionContent.setTextColor(ContextCompat.getColor(context, R.color.light_bg_dark_primary_text))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shows only the first banner of the state. An empty banner list returns before any view is
     * touched, so the holder keeps what an earlier bind left in it.
     */
    private fun bindNotification(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState
    ) {
        if (item.getBanners().isEmpty()) {
            return
        }

        val notification: AlertBanner = item.getBanners().get(0)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the catch
        // leaves the background as it was. For example, "#FF5722" parses and "red" parses as a
        // named colour, but "FF5722" without the # throws. The pink resource is used only when no
        // colour value is set.
        try {
            if (AppUtils.hasValue(notification.getBackgroundColor())) {
                vh.actionLayout.setBackgroundColor(Color.parseColor(notification.getBackgroundColor()))
            } else {
                vh.actionLayout
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.pink_500))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }


        // The icon is shown and loaded through Picasso only when an image URL exists; otherwise it
        // is hidden so a recycled holder does not keep an earlier icon.
        if (AppUtils.hasValue(notification.getImageUrl())) {
            vh.actionIcon.setVisibility(View.VISIBLE)
            Picasso.get()
                .load(notification.getImageUrl())
                .into(vh.actionIcon)
        } else {
            vh.actionIcon.setVisibility(View.GONE)
        }

        vh.actionContent.setText(AppUtils.toSpannedWithHandler(notification.getText()))
        vh.actionContent.setOnClickListener({
            onNotificationNoOp(it)
        })

        // Text colour changes only for a parseable value; with no value or a bad one, the colour
        // from the layout or an earlier bind stays.
        try {
            if (AppUtils.hasValue(notification.getTextColor())) {
                vh.actionContent.setTextColor(Color.parseColor(notification.getTextColor()))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        //HIDE ACTION
        if (AppUtils.hasValue(notification.getActionUrl()) && AppUtils.hasValue(notification.getActionText())) {
            if (AppUtils.hasValue(notification.getHideAction())
                && "1".equals(notification.getHideAction(), ignoreCase = true)) {
                vh.actionButton.setVisibility(View.GONE);
            }
            else {
                vh.actionButton.setVisibility(View.VISIBLE)
            }
            vh.actionButton.setText(notification.getActionText())
            vh.actionButton.setOnClickListener({
                // The click goes through openDynamicContent, which casts the context to
                // MainActivity.
                openDynamicContent(notification, context, it)
            })
        } else {
            vh.actionButton.setVisibility(View.GONE)
        }
    }

    private fun onNotificationNoOp(view: View) {

    }

    /**
     * Same layout and steps as bindNotification, except that there is no hideAction check and the
     * button click goes through onOrderNotificationClick, which rewrites spaces in the URL.
     */
    private fun bindOrderNotification(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState
    ) {
        if (item.getBanners().isEmpty()) {
            return
        }

        val notification: AlertBanner = item.getBanners().get(0)
        try {
            if (AppUtils.hasValue(notification.getBackgroundColor())) {
                vh.actionLayout.setBackgroundColor(Color.parseColor(notification.getBackgroundColor()))
            } else {
                vh.actionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pink_500))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }


        if (AppUtils.hasValue(notification.getImageUrl())) {
            vh.actionIcon.setVisibility(View.VISIBLE)
            Picasso.get()
                .load(notification.getImageUrl())
                .into(vh.actionIcon)
        } else {
            vh.actionIcon.setVisibility(View.GONE)
        }

        vh.actionContent.setText(AppUtils.toSpannedWithHandler(notification.getText()))
        vh.actionContent.setOnClickListener({
            onOrderNotificationNoOp(it)
        })

        try {
            if (AppUtils.hasValue(notification.getTextColor())) {
                vh.actionContent.setTextColor(Color.parseColor(notification.getTextColor()))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        // The button is visible exactly when both the action URL and the action text have values;
        // otherwise it is hidden.
        if (AppUtils.hasValue(notification.getActionUrl()) && AppUtils.hasValue(notification.getActionText())) {
            vh.actionButton.setVisibility(View.VISIBLE)
            vh.actionButton.setText(notification.getActionText())

            vh.actionButton.setOnClickListener({
                onOrderNotificationClick(notification, context, it)
            })
        }
        else {
            vh.actionButton.setVisibility(View.GONE)
        }
    }

    private fun onOrderNotificationNoOp(view: View) {

    }

    /**
     * Turns each space in the action URL into %20 before handing it to MainActivity. For example,
     * "orders/open list" becomes "orders/open%20list". The cast requires the context to be a
     * MainActivity and throws ClassCastException for any other context.
     */
    private fun onOrderNotificationClick(notification: AlertBanner, context: Context, view: View) {
        var url = notification.getActionUrl()
        url = url.replace(" ", "%20")
        LogUtil.logError("dynamic section url $url")
        (context as MainActivity).redirectToUrl(url)
    }

    /**
     * Builds a three-column icon grid. The title comes from the first item's getAddress() value,
     * and an empty item list returns before anything is set.
     */
    private fun bindBuyAgain(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        if (item.getItems().isEmpty()) {
            return
        }

        // The title is hidden when that value is blank, so a recycled holder does not show an
        // earlier section's title.
        if (AppUtils.hasValue(item.getItems()[0].getAddress())) {
            vh.titleView.setText(item.getItems()[0].getAddress())
            vh.titleView.setVisibility(View.VISIBLE)
        } else
            vh.titleView.visibility = View.GONE

        val adapter = IconBgAdapter(context, item.getItems(), item.getPage(), item.getPageSize(), object : ItemClickListener<OrderAddress> {
            override fun onItemClick(menuItem: OrderAddress) {
                clickListener?.onItemClick(menuItem.getMobile()!!)
            }
        })
        vh.menuRecycler.setAdapter(adapter)
        // Three columns, so for example 7 items lay out as rows of 3, 3 and 1.
        vh.menuRecycler.setLayoutManager(GridLayoutManager(context, 3))
        // The recycler's layout params are replaced on every bind, giving it full width and a
        // height that wraps the grid rows.
        vh.menuRecycler.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        vh.menuRecycler.setRecycledViewPool(viewPoolMap.get(viewType))
        vh.menuRecycler.setHasFixedSize(true)
    }

    /**
     * Same title rule as bindBuyAgain, but the icons scroll in a single horizontal row through
     * IconAdapter.
     */
    private fun bindOfferDeal(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        if (item.getItems().isEmpty()) {
            return
        }

        if (AppUtils.hasValue(item.getItems()[0].getAddress())) {
            vh.titleView.setText(item.getItems()[0].getAddress())
            vh.titleView.setVisibility(View.VISIBLE)
        } else
            vh.titleView.visibility = View.GONE

        val adapter = IconAdapter(context, item.getItems(), item.getPage(), item.getPageSize(), object : ItemClickListener<OrderAddress> {
            override fun onItemClick(menuItem: OrderAddress) {
                clickListener?.onItemClick(menuItem.getMobile()!!)
            }
        })
        vh.menuRecycler.setAdapter(adapter)
        vh.menuRecycler.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        vh.menuRecycler.setRecycledViewPool(viewPoolMap.get(viewType))
        vh.menuRecycler.setHasFixedSize(true)
    }

    /**
     * Builds a new banner adapter on every bind. Each banner tap logs the banner, sends a
     * WebEngage banner click event with bannerName from getEmail() and category from getAddress(),
     * with null values sent as empty strings, and then forwards getMobile(), or an empty string
     * when it is null.
     */
    private fun bindPrimaryBanner(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {

        val pagerAdapter = ActionBannerAdapter(context, item.getItems(),object: ItemClickListener<OrderAddress> {
            override fun onItemClick(item: OrderAddress) {
                LogUtil.logError("setProductCountBanner " + item.getEmail() + " " + item.getAddress())

                val bannerName: String = item.getEmail() ?: ""
                val category: String = item.getAddress() ?: ""

                val eventData: MutableMap<String, String> = mutableMapOf("bannerName" to bannerName, "category" to category)

                WebEngageEvents.trackBannerClick(context, eventData)

                clickListener?.onItemClick(item.getMobile() ?: "")
            }

        })

        vh.topBannerRecycler.setAdapter(pagerAdapter)
        vh.topBannerRecycler.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))

        vh.topBannerRecycler.setRecycledViewPool(viewPoolMap.get(viewType))
        vh.topBannerRecycler.setHasFixedSize(true)

        // The scroller is created only on the first bind after a release, using that holder's
        // recycler and that bind's item count. For example, if the first bind has 4 banners and a
        // later one has 6, the scroller keeps the count of 4 until releaseBannerTimers clears it.
        if (primaryBannerTimer == null) {
            val size = item.getItems().size;
            val timer = AutoScroller(vh.topBannerRecycler, size, 3000);
            timer.start();
            primaryBannerTimer = timer;
        }

    }

    /**
     * Horizontal banner row. Unlike the primary banner, the click is forwarded before tracking and
     * uses getMobile()!!, so a null value throws and no event is sent.
     */
    private fun bindProductCountBanner(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {

        val adapter = BannerAdapter(context, item.getItems(),
            item.getPage(), item.getPageSize(), object : ItemClickListener<OrderAddress> {
                override fun onItemClick(item: OrderAddress) {
                    clickListener?.onItemClick(item.getMobile()!!)

                    LogUtil.logError("setProductCountBanner " + item.getEmail() + " " + item.getAddress())

                    val bannerName: String = item.getEmail() ?: ""
                    val category: String = item.getAddress() ?: ""

                    val eventData: MutableMap<String, String> = mutableMapOf("bannerName" to bannerName, "category" to category)

                    WebEngageEvents.trackBannerClick(context, eventData)
                }

            })
        vh.menuRecycler.setAdapter(adapter)
        vh.menuRecycler.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))
        vh.menuRecycler.setRecycledViewPool(viewPoolMap.get(viewType))
        vh.menuRecycler.setHasFixedSize(true)
    }

    /**
     * The title comes from the "Title" param, or is empty when that param is null. The view-all
     * button is always hidden here, and the products come from item.getSections().
     */
    private fun bindNewArrivals(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        val params = item.getParams()

        vh.titleView.setText(AppUtils.nullToEmpty(params["Title"]))
        vh.moreButton.visibility = View.GONE
        setupProductGrid(context, viewPoolMap, viewType, vh.listRecycler, item.getSections(), LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))
    }

    private fun bindKeywordProducts(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState,
        clickListener: ItemClickListener<String>?
    ) {
        val params = item.getParams()

        vh.titleView.setText(AppUtils.nullToEmpty(params["Title"]))
        // The view-all button shows only when "Showviewall" equals "Y" in any letter case. The
        // click handler is attached even while the button is hidden.
        val isVisible = "Y".equals(params["Showviewall"], ignoreCase = true)
        if (isVisible) {
            vh.moreButton.visibility = View.VISIBLE
        } else {
            vh.moreButton.visibility = View.GONE
        }

        vh.moreButton.setOnClickListener {
            openKeywordProductList(context, params, it)
        }
        setupProductGrid(context, viewPoolMap, viewType, vh.listRecycler, item.getSections(), LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))
    }

    /**
     * Sends the section's "Title" and "Permalink" params as the "TITLE" and "PERMALINK" extras; a
     * missing param is sent as a null extra.
     */
    private fun openKeywordProductList(context: Context, header: Map<String, String?>, view: View) {
        val intent = Intent(context, KBProductListActivity::class.java)
        intent.putExtra("TITLE", header["Title"])
        intent.putExtra("PERMALINK", header["Permalink"])
        context.startActivity(intent)
    }

    /**
     * Lists the products from item.getSections() in the cart section, with each item half the
     * screen width.
     */
    private fun bindLocalCartSection(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        vh: SectionViewHolder,
        viewType: Int,
        item: HomeScreenState
    ) {
        val width = CommonUtils.getScreenWidth(context) / 2
        val height = context.getResources().getDimension(R.dimen.hp_product_item_with_height).toInt()

        vh.titleView.setText(context.getString(R.string.items_in_your_cart))

        val cartManager = CartManager.getInstance()!!
        val cartItems = cartManager.getAllItems(context)

        // The more button hides only when the cart holds as many items as this section lists. For
        // example, a cart of 5 shown as 5 hides it, while a cart of 8 shown as 5 shows it.
        if (cartItems.size == item.getSections().size) {
            vh.moreButton.setVisibility(View.GONE)
        }
        else {
            vh.moreButton.setVisibility(View.VISIBLE)
        }
        vh.moreButton.setOnClickListener {
           openLocalCart(context, it)
        }


        val view = vh.listRecycler
        val adapter = LocalCartAdapter(context, item.getSections(), width, height)
        adapter.setListener(object : LocalCartAdapter.Listener {
            // Tapping a product opens its details only once a callback has been stored. Cart
            // changes and removals made in this list are ignored here.
            override fun onItemSelected(product: ProductInfo, position: Int) {
                if (callback != null) {
                   openProductDetails(context, product)
                }
            }

            override fun onCartUpdated(product: ProductInfo) {

            }

            override fun onProductRemoved(productId: String) {

            }
        })

        vh.listRecycler.setAdapter(adapter)
        vh.listRecycler
            .setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))

        view.setRecycledViewPool(viewPoolMap.get(viewType))
        view.setHasFixedSize(true)

        // Checkout goes through openLoginIfNeeded, so a user without a stored id is sent to the
        // login screen instead of the cart.
        vh.checkOutButton.setOnClickListener {
            onLocalCartViewAll(context, it);
        }
    }

    private fun onLocalCartViewAll(context: Context, view: View) {
       openLoginIfNeeded(context);
    }

    private fun openLocalCart(context: Context, view: View){
        val intent = Intent(context, RSLocalCartActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Shared by the new arrivals and keyword sections. Each cart change is written to CartManager
     * first; the grid is then redrawn, and refreshLocalCart syncs the separate cart section
     * through the callback.
     */
    private fun setupProductGrid(
        context: Context,
        viewPoolMap: Map<Int, RecyclerView.RecycledViewPool>,
        viewType: Int,
        view: RecyclerView,
        products: List<ProductInfo?>?,
        layoutManager: RecyclerView.LayoutManager
    ) {
        // Each product item is half the screen width; its height comes from the
        // hp_product_item_with_height dimension.
        val width = CommonUtils.getScreenWidth(context) / 2
        val height = context.getResources().getDimension(R.dimen.hp_product_item_with_height).toInt()
        val adapter = ProductListAdapter(context, products, width, height)
        adapter.setListener(object : ProductListAdapter.Listener {
            override fun onItemSelected(product: ProductInfo, position: Int) {
                openProductDetails(context, product)
            }

            override fun onCartUpdated(product: ProductInfo) {
                // Products whose prescriptionOtc is "M" or "O" go through addItem, and every other
                // type goes through updateItem.
                if (product.prescriptionOtc == "M" || product.prescriptionOtc == "O") {
                    localCartManager!!.addItem(context, product)
                }
                else {
                    localCartManager!!.updateItem(context, product)
                }

                (adapter).notifyDataSetChanged()
                refreshLocalCart(context)
            }

            override fun onProductRemoved(productId: String) {
                localCartManager!!.removeItem(context, productId)

                (adapter).notifyDataSetChanged()
                refreshLocalCart(context)
            }
        })
        view.setAdapter(adapter)
        view.setRecycledViewPool(viewPoolMap.get(viewType))
        view.setHasFixedSize(true)
        view.setLayoutManager(layoutManager)
    }

    /**
     * When the cart has items they are pushed to the cart section; when it is empty, that section
     * is removed. If no callback is stored, neither happens.
     */
    private fun updateLocalCartSection(context: Context) {
        val cartManager = localCartManager!!
        val items = cartManager.getAllItems(context)
        if (items.isNotEmpty()) {
            if (callback != null) {
                callback!!.updateCartItems(SectionType.SECTION_LOCAL_CART_PRODUCT_LIST.code, items)
            }
        } else {
            if (callback != null) {
                callback!!.removeSection(SectionType.SECTION_LOCAL_CART_PRODUCT_LIST.code)
            }
        }
    }

    /**
     * Passes the action URL to MainActivity unchanged, unlike onOrderNotificationClick, which
     * rewrites spaces; the context must be a MainActivity or the cast throws.
     */
    private fun openDynamicContent(dynamicContent: AlertBanner, context: Context, view: View) {
        LogUtil.logError("dynamic section url ${dynamicContent.getActionUrl()}")
        (context as MainActivity).redirectToUrl(dynamicContent.getActionUrl())
    }

    /**
     * A stored user id opens the cart through CartNavigator; a blank one starts
     * LoginSignUpActivity instead.
     */
    private fun openLoginIfNeeded(context: Context) {
        if (AppUtils.hasValue(AppConstants.getUserId(context))) {
            CartNavigator.COMPANION.openCart(context);
        }
        else {
            val intent = Intent(context, LoginSignUpActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Picks the detail screen by comparing prescriptionOtc with AppConstants.pTypeCode, ignoring
     * case: a match opens MedicineDetailsActivity and anything else opens
     * OtcProductDetailsActivity. The product's id and display name are passed as extras. A null
     * product throws at the !! before any screen opens.
     */
    fun openProductDetails(context: Context, product: ProductInfo?) {
        val intent: Intent

        // Open Product Details
        if (AppConstants.pTypeCode.equals(product!!.prescriptionOtc, ignoreCase = true)) {
            intent = Intent(context, MedicineDetailsActivity::class.java)
        } else {
            intent = Intent(context, OtcProductDetailsActivity::class.java)
        }

        intent.putExtra("PRODUCT_ID", product.productId)
        intent.putExtra("PRODUCT_TITLE", product.productDisplayName)
        context.startActivity(intent)
    }
}
