/*
 * Sends the app's shopping, navigation and account events to the WebEngage SDK, either as
 * analytics events or as user-profile updates. Each method first checks
 * PreferenceManager2.isWebEngageActive and returns without doing anything when it is false.
 * Otherwise the method copies the caller's values into an insertion-ordered map under fixed
 * attribute names, using defaults for absent or null keys. It then tracks the map under a fixed
 * event name and logs through LogUtil.logError. The object holds no state of its own, so calls
 * need no particular order beyond WebEngage itself being available through WebEngage.get().
 */
package webengage

import android.content.Context
import app.order.ProductInfo
import app.prefs.PreferenceManager2
import app.session.SessionManager
import app.state.OrderRecord
import app.util.LogUtil
import app.util.AppUtils
import com.webengage.sdk.android.Channel
import com.webengage.sdk.android.WebEngage

object WebEngageEvents {

    // The object as the Java callers name it.
    @JvmField
    val instance: WebEngageEvents = this

    /**
     * The same object again under a second field name, so Java code written as
     * WebEngageEvents.Companion.method() also compiles.
     */
    @JvmField
    val Companion: WebEngageEvents = this

    /**
     * These two are aliases that forward unchanged to trackAddToCart and trackRemoveFromCart.
     */
    fun trackAddedToCart(context: Context, product: ProductInfo) = trackAddToCart(context, product)

    fun trackRemovedFromCart(context: Context, product: ProductInfo) = trackRemoveFromCart(context, product)

    fun trackAddToCart(context: Context, product: ProductInfo) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()

        val map = linkedMapOf<String, Any>()
        // The id is converted with toInt here, while trackProductViewed and trackRemoveFromCart
        // send productId unconverted. The same attribute can therefore reach WebEngage with
        // different types depending on the event.
        map["Product Id"] = product.productId.toInt()
        // Both "Product" and "Product Name" carry the same display name.
        map["Product"] = product.productDisplayName
        map["Product Name"] = product.productDisplayName
        // When AppUtils.hasValue rejects offerPrice, Price falls back to 0f, so toFloat is only
        // attempted on values that pass that check.
        map["Price"] = if (AppUtils.hasValue(product.offerPrice)) product.offerPrice.toFloat() else 0f
        map["Quantity"] = product.itemQuantity
        map["Image"] = if (AppUtils.hasValue(product.productImageLink)) product.productImageLink else ""

        // The cast to a nullable Map only changes the static type for the track call. The map
        // itself is passed as is.
        analytics.track("Added To Cart", map as Map<String, Any>?)

        LogUtil.logError("WebEngageEvents track addSingleProductToCart $map")
    }

    fun trackBannerClick(context: Context, map: MutableMap<String, String>) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        LogUtil.logError("bannerClickEvent map $map")

        val analytics = WebEngage.get().analytics()
        // The caller's keys are renamed: "bannerName" becomes "Banner Name" and "category" becomes
        // "Banner Category". A missing key sends an empty string.
        analytics.track("Banner Clicked", linkedMapOf<String, String>().apply {
            put("Banner Name", map["bannerName"] ?: "")
            put("Banner Category", map["category"] ?: "")
        })

        LogUtil.logError("WebEngageEvents track bannerClickEvent")
    }

    fun trackCancelOrder(context: Context, cancelOrderEvent: Map<String, Any?>) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()
        analytics.track("Order Cancelled", linkedMapOf<String, Any>().apply {
            put("Cancellation Reason", cancelOrderEvent["reason"] ?: "")
            // A missing or null reason becomes "" and a missing amount becomes the Int 0.
            // Otherwise the caller's value is sent with whatever type it has.
            put("Order Amount", cancelOrderEvent["orderAmount"] ?: 0)
        })

        LogUtil.logError("WebEngageEvents track cancelOrderEvent")

    }

    fun trackCartViewed(
        context: Context, cartViewedEvent: Map<String, Any?>
    ) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()
        analytics.track("Cart Viewed", linkedMapOf<String, Any>().apply {
            // Defaults differ in type: a missing product_count sends the number 0, while a missing
            // cart_amount sends the string "0".
            put("No. Of Products", cartViewedEvent["product_count"] ?: 0)
            put("Total Amount", cartViewedEvent["cart_amount"] ?: "0")
        })
        LogUtil.logError("WebEngageEvents track cartViewedEvent")
    }

    fun trackCategoryViewed(context: Context, catId: String, catName: String) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        analytics.track("Category Viewed", linkedMapOf<String, Any>().apply {
            put("Category Id", catId)
            put("Category Name", catName)
        })
        LogUtil.logError("WebEngageEvents track categoryClickEvent")
    }

    fun trackCheckoutComplete(
        context: Context, checkoutCompleteEvent: MutableMap<String, Any?>
    ) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        LogUtil.logError("checkoutCompleteEvent map $checkoutCompleteEvent")

        val analytics = WebEngage.get().analytics()
        // Keys are read under the same names they are sent with, except the total, which is read
        // from "Total_Amount". A missing OTC Order ID becomes 0, while every other missing value
        // becomes "".
        analytics.track("Checkout Completed", linkedMapOf<String, Any>().apply {
            put("Medicine order ID", checkoutCompleteEvent["Medicine order ID"] ?: "")
            put("OTC Order ID", checkoutCompleteEvent["OTC Order ID"] ?: 0)
            put("Payment Mode", checkoutCompleteEvent["Payment Mode"] ?: "")
            put("No. Of Products", checkoutCompleteEvent["No. Of Products"] ?: "")
            put("Total Amount", checkoutCompleteEvent["Total_Amount"] ?: "")
        })

        LogUtil.logError("WebEngageEvents track checkoutCompleteEvent")

    }

    fun trackLocationSelected(context: Context, map: MutableMap<String, String>) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        // "CityName" and "StateName" are renamed to "City" and "State", and missing keys send
        // empty strings.
        analytics.track("Location Selected", linkedMapOf<String, String>().apply {
            put("Pincode", map["Pincode"] ?: "")
            put("City", map["CityName"] ?: "")
            put("State", map["StateName"] ?: "")

        })
        LogUtil.logError("WebEngageEvents track locationSelectEvent")
    }

    fun trackOfferViewed(context: Context, activityName: String) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        analytics.track("Offer Viewed", linkedMapOf<String, String>().apply {
            put("name", activityName)
        })
        LogUtil.logError("WebEngageEvents track userSignUpEvent")
    }

    fun trackLogout(context: Context) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        // Logout goes through the WebEngage user object, not analytics. When the flag is off, the
        // WebEngage user is not logged out.
        val user = WebEngage.get().user()
        user.logout()
        LogUtil.logError("WebEngageEvents track onUserLogout")
    }

    fun trackPageViewed(context: Context, pageTitle: String) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        analytics.track("Page Viewed", linkedMapOf<String, String>().apply {
            put("page name", pageTitle)
        })
        LogUtil.logError("WebEngageEvents track pageViewed")
    }

    fun trackProductViewed(context: Context, product: ProductInfo) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()
        // imageUrls is only used in the log line below and is never sent.
        val imageUrls = listOf(product.productImageLink)

        val map = linkedMapOf<String, Any>()
        LogUtil.logError("pageVisitEvent ${product.productId} ${product.productDisplayName} ${product.offerPrice} ${product.productImageLink} ${imageUrls.toTypedArray()} - ${imageUrls.toTypedArray().contentToString()}")
        map["Product Id"] = product.productId
        map["Product Name"] = product.productDisplayName
        map["Price"] = if (AppUtils.hasValue(product.offerPrice)) product.offerPrice.toFloat() else 0f
        // Image is sent raw here, without the hasValue fallback to "" that trackAddToCart applies.
        map["Image"] = product.productImageLink

        analytics.track("Product Viewed", map as Map<String, Any>?)

        LogUtil.logError("WebEngageEvents pageVisitEvent $map")
    }

    fun trackPaymentFailure(context: Context, paymentMode: String) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()
        analytics.track("Payment Failure", linkedMapOf<String, String>().apply {
            put("Payment Mode", paymentMode)
        })

        LogUtil.logError("WebEngageEvents track paymentFailureEvent")

    }

    fun trackProductSearch(context: Context, searchKeyWord: String) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        analytics.track("Product Search", linkedMapOf<String, String>().apply {
            put("Search Keyword", searchKeyWord)
        })
        LogUtil.logError("WebEngageEvents track productSearchEvent")
    }

    fun trackRemoveFromCart(context: Context, product: ProductInfo) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val analytics = WebEngage.get().analytics()

        val map = linkedMapOf<String, Any>()
        LogUtil.logError("removeSingleProductFromCart ${arrayOf(product.productImageLink)}")

        map["Product Id"] = product.productId
        map["Product Name"] = product.productDisplayName
        // Unlike trackAddToCart, Price keeps offerPrice in its original form, or sends "" when it
        // has no value, rather than parsing to a Float or defaulting to 0f.
        map["Price"] =
            if (AppUtils.hasValue(product.offerPrice)) product.offerPrice else ""
        map["Quantity"] = product.itemQuantity
        map["Image"] = product.productImageLink

        analytics.track("Removed From Cart", map)

        LogUtil.logError("WebEngageEvents track removeSingleProductFromCart $map")
    }

    fun trackUserLogin(context: Context, user: OrderRecord) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        val webEngageUser = WebEngage.get().user()
        // login is called before the profile setters so that the name, email, phone and birth date
        // are recorded against this userId. The first name is always the fixed string "Retailer"
        // rather than a value from the record.
        webEngageUser.login(user.userId)
        webEngageUser.setFirstName("Retailer")
        webEngageUser.setEmail(user.emailId)
        webEngageUser.setPhoneNumber(user.mobileNo)
        webEngageUser.setBirthDate(user.dob)

        LogUtil.logError("WebEngageEvents trackUser")
    }

    fun trackBusinessUser(context: Context, bName: String, whatsAppOptIn: Boolean) {
        if (!PreferenceManager2.isWebEngageActive(context)) return

        // getUser can return null. In that case login receives a null id through the safe call,
        // and the attributes are still set.
        val user = SessionManager.getUser()

        val webEngageUser = WebEngage.get().user()
        webEngageUser.login(user?.userId)
        webEngageUser.setAttribute("Business Name", bName)
        // The WhatsApp channel opt-in is set from the caller's flag, so passing false opts the
        // user out.
        webEngageUser.setOptIn(Channel.WHATSAPP, whatsAppOptIn)
    }

    fun trackUserSignUp(context: Context) {
        if (!PreferenceManager2.isWebEngageActive(context)) return
        val analytics = WebEngage.get().analytics()
        // This event is tracked with no attributes.
        analytics.track("User Signed Up")
        LogUtil.logError("WebEngageEvents track userSignUpEvent")
    }

}
