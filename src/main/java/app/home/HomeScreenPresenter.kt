/*
 * Drives the home screen's loading sequence by chaining server requests, each started only after
 * the previous one has succeeded or failed, and pushes the parsed sections into the attached view.
 * A typical run goes from the document-expiry request to the top menu, then order tracking (only
 * when a user id is present), banners, new arrivals and finally keyword-based products.
 * processApiResponse and processApiError both pick the next step by request tag. Raw replies are
 * kept in responseCache so that the banners step can rebuild sections from the earlier top-menu
 * and order-tracking replies. Once view is null, the request methods and both processors return
 * early, which ends the chain.
 */
package app.home

import app.api.parser2.ResponseParser
import app.config.ApiUrls
import app.config.ServiceInteractionListener
import app.config.ServiceRequestHandler
import app.content.DynamicContentParser
import app.content.HomeScreenState
import app.home.sections.SectionType
import app.model2.OrderAddress
import app.util.AppUtils
import app.util.LogUtil
import app.view3.ProductDetailView
import callbacks.CartCallbacks
import com.ralrerix.R
import org.json.JSONObject

/**
 * Presenter for the cart callbacks. It holds the view as nullable so that onLoadStarted can detach
 * it and every guarded method can test for null before using view!!.
 */
class HomeScreenPresenter(private var view: ProductDetailView?) : CartCallbacks {

    /**
     * Set to true only on the buy-again success path, just before fetchCartInfo, so that the cart
     * reply calls view.refresh once and then clears the flag.
     */
    private var refreshing = false
    /**
     * Raw response bodies keyed by request tag, written on each successful reply and cleared when
     * the top-menu request starts, so one run never mixes in replies from an earlier run.
     */
    private val responseCache = mutableMapOf<String, String>()

    fun isRefreshing(): Boolean = refreshing

    fun setRefreshing(value: Boolean) {
        refreshing = value
    }

    val isViewDetached: Boolean
        get() = view == null

    override fun onLoadStarted() {
        // Detaching the view makes isViewDetached true, so later calls and any in-flight replies
        // that reach a guard stop without touching the view.
        view = null
    }

    override fun onDismiss() {
        if (isViewDetached) return

        // Requests document-expiry info. Its reply or failure both lead to onCartOpened, so this
        // is the entry to the whole chain.
        fun fetchDocExpiryInfo() {
            val params = HashMap<String, String>()
            params.putAll(view!!.commonParams)
            params["Group"] = "garsalor_front"
            params["SubGroup"] = "dashboardBrandWiseApi"
            params["Section"] = "GetDLTLExpInfo"
            params["UserId"] = view!!.userId
            // No url is passed, so the default ApiUrls.apiGetUrl is used.
            sendRequest(requestTag = "HP_DOC_EXPIRY_INFO", params = params)
        }

        fetchDocExpiryInfo()
    }

    override fun onLoadFailed(mode: String) {
        if (isViewDetached) return

        // This listener handles the buy-again reply itself instead of routing it through
        // processApiResponse, so it does not advance the home chain.
        val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onError(tag: String, error: String) {
                view?.showMessage(R.string.something_went_wrong)
            }

            override fun onSuccess(tag: String, response: String) {
                try {
                    val jsonResponse = JSONObject(response)
                    // A missing ResponseData falls back to an empty object, and optString then
                    // yields an empty string instead of throwing.
                    val responseData = jsonResponse.optJSONObject("ResponseData") ?: JSONObject()
                    val totalProductsCount = responseData.optString("data")

                    if (AppUtils.isPositiveNumber(totalProductsCount)) {
                        view!!.onAddToCart()
                        // The flag must be set before fetchCartInfo so that its success handler
                        // sees it and calls view.refresh.
                        setRefreshing(true)
                        fetchCartInfo()
                    } else {
                        view!!.showMessage(R.string.lbl_no_product_to_buy)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view?.showMessage(R.string.something_went_wrong)
                }
            }
        })

        val params = HashMap<String, String>()
        params.putAll(view!!.commonParams)
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "mydashboard"
        params["Section"] = "buy_again"
        params["UserId"] = view!!.userId
        params["mode"] = mode
        // The buy-again window is sent as the fixed value "6" alongside the caller's mode.
        params["month"] = "6"
        params["UpdatedBy"] = view!!.customerId

        serviceRequestHandler.postFormRequest("fetchFrequentlyBought", ApiUrls.apiGetUrl, params)
    }

    override fun onCartOpened() {
        if (isViewDetached) return

        // Clearing here, before the top-menu request, keeps the banners step from reading a stale
        // order-tracking reply when the user id is now absent.
        responseCache.clear()
        view!!.showLoading()

        val params = HashMap<String, String>()
        params.putAll(view!!.commonParams)
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "appCommon"
        params["Section"] = "userMenuList"
        params["UserType"] = view!!.groupId
        params["Language"] = view!!.brand
        sendRequest(requestTag = "HP_TOP_MENU", params = params)
    }

    /**
     * Rebuilds up to three menu sections (menu_1, menu_2, menu_3, in that order) from a stored
     * home response. Any section for which selectSalt returns null is left out, so the view may
     * receive fewer than three groups.
     */
    override fun onItemAdded(storedHomePageResponse: String) {
        if (isViewDetached) return

        val groupList = mutableListOf<HomeScreenState>()
        // A null product name becomes an empty string for the top-menu builder.
        val productName = view?.productName

        val menu1 = view?.selectSalt(
            DynamicContentParser.buildTopMenuSection(
                storedHomePageResponse, "menu_1", productName ?: ""
            )
        )
        menu1?.let { groupList.add(it) }

        val menu2 = view?.selectSalt(
            DynamicContentParser.buildOfferDealSection(storedHomePageResponse, "menu_2")
        )
        menu2?.let { groupList.add(it) }

        val menu3 = view?.selectSalt(
            DynamicContentParser.buildBuyAgainSection(storedHomePageResponse, "menu_3")
        )
        menu3?.let { groupList.add(it) }

        view?.setGroups(groupList)
    }

    override fun onCheckout() {
        if (isViewDetached) return

        val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, response: String) {
                // A reply counts as success only when it is JSON and its message code is "1".
                // Anything else goes to processApiError with an empty message, which sets in-stock
                // to false.
                if (AppUtils.isJson(response) && "1" == ResponseParser.getInstance()
                        .getMsgCode(response)
                ) {
                    processApiResponse("HP_KEYWORD_BASED_PRODUCTS", response)
                } else {
                    processApiError("HP_KEYWORD_BASED_PRODUCTS", "")
                }
            }

            override fun onError(tag: String, error: String) {
                processApiError("HP_KEYWORD_BASED_PRODUCTS", error)
            }
        })

        // LinkedHashMap keeps the keys in insertion order when they are turned into the query
        // string.
        val params = LinkedHashMap<String, String>()
        params["section"] = "Y"
        // The page number comes from quantity and the page size from maxQuantity. A quantity of 1
        // is later read as the first page.
        params["pageno"] = view?.quantity.toString()
        params["size"] = view?.maxQuantity.toString()
        params["warehouseId"] = view!!.authToken
        params["panindia"] = view!!.deviceId
        params["bbug"] = view!!.groupId
        serviceRequestHandler.getRequest(
            "HP_KEYWORD_BASED_PRODUCTS",
            ApiUrls.getInstance().keywordProductListUrl + AppUtils.toQueryString(params)
        )
    }

    /**
     * Shared form-POST helper. The listener captures requestTag, so routing uses the caller's tag
     * rather than the tag passed back to the callback. A success whose body is not JSON is handled
     * as an error with an empty message.
     */
    private fun sendRequest(requestTag: String, url: String = ApiUrls.apiGetUrl!!, params: Map<String, String>) {
        if (isViewDetached) return

        val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, response: String) {
                if (AppUtils.isJson(response)) {
                    processApiResponse(requestTag, response)
                } else {
                    processApiError(requestTag, "")
                }
            }

            override fun onError(tag: String, error: String) {
                processApiError(requestTag, error)
            }
        })
        serviceRequestHandler.postFormRequest(requestTag, url, params)
    }

    /**
     * Posts to homeProductUrl with postParamsRequest. Both the success and error paths end in
     * onCheckout, so keyword products load either way.
     */
    private fun fetchNewArrivals() {
        if (isViewDetached) return

        val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, response: String) {
                if (AppUtils.isJson(response)) {
                    processApiResponse("HP_NEW_ARRIVALS", response)
                } else {
                    processApiError("HP_NEW_ARRIVALS", "")
                }
            }

            override fun onError(tag: String, error: String) {
                processApiError("HP_NEW_ARRIVALS", error)
            }
        })

        val params = mutableMapOf<String, String>()
        params["warehouseId"] = view!!.authToken
        params["panindia"] = view!!.deviceId
        params["bbgroupId"] = view!!.groupId

        serviceRequestHandler.postParamsRequest("HP_NEW_ARRIVALS", ApiUrls.getInstance().homeProductUrl, params)
    }

    private fun fetchTrackOrder() {
        if (isViewDetached) return

        val params = HashMap<String, String>()
        params.putAll(view!!.commonParams)
        params["Group"] = "garsalor_front"
        params["SubGroup"] = "dynamic_block"
        params["Section"] = "listdata"
        // The user id is Base64-encoded before it is sent as CustUserId.
        val ubsd = AppUtils.encodeToBase64(view!!.userId)
        params["CustUserId"] = ubsd
        params["warehouseId"] = view?.authToken.toString()
        params["ExtraValReq"] = "Y"
        sendRequest(requestTag = "HP_TRACK_ORDER", params = params)
    }

    /**
     * Both the banners reply and its failure move on to fetchNewArrivals.
     */
    private fun fetchBanners() {
        if (isViewDetached) return

        val params = HashMap<String, String>()
        params.putAll(view!!.commonParams)
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "mobileHomeApi"
        params["Section"] = "allbannersV2"
        params["BBGroupId"] = view!!.groupId
        params["Language"] = view!!.brand
        params["IsNewShopBanner"] = view!!.name
        sendRequest(requestTag = "HP_BANNERS", params = params)
    }

    /**
     * On success the raw reply is stored as view.price, which the banners step later shows as the
     * delivery message. Refresh happens only while the refreshing flag is set.
     */
    fun fetchCartInfo() {
        if (isViewDetached) return

        val serviceRequestHandler = ServiceRequestHandler(object : ServiceInteractionListener {
            override fun onSuccess(tag: String, response: String) {
                view?.price = response
                if (isRefreshing()) {
                    view?.refresh()
                    setRefreshing(false)
                }
            }

            // Errors are ignored, so view.price and the refreshing flag keep their previous
            // values.
            override fun onError(tag: String, error: String) {}
        })

        val params = HashMap<String, String>()
        params.putAll(view!!.commonParams)
        params["Group"] = "garsalor_common"
        params["SubGroup"] = "mobileHomeApi"
        params["Section"] = "miniCartV2"
        params["UserId"] = view!!.userId
        params["UpdatedBy"] = view!!.customerId

        serviceRequestHandler.postFormRequest("fetchCartInfo", ApiUrls.apiGetUrl, params)
    }

    /**
     * Each failure still starts the next request, so one failed section does not block the
     * sections after it. Only the tags handled below cause a follow-up.
     */
    private fun processApiError(requestTag: String, error: String) {
        if (isViewDetached) return
        LogUtil.logError("onProcessApiError requestTag $requestTag")

        when (requestTag) {
            "HP_TOP_MENU" -> {
                // The loader shown by onCartOpened is hidden even when the top menu fails.
                view!!.hideLoading()
                fetchTrackOrder()
            }

            "HP_TRACK_ORDER" -> {
                // An empty map stands in for the tracking data so the view still receives
                // attributes.
                view!!.showAttributes(emptyMap())
                fetchBanners()
            }

            "HP_BANNERS" -> fetchNewArrivals()

            "HP_NEW_ARRIVALS" -> onCheckout()

            "HP_KEYWORD_BASED_PRODUCTS" -> view!!.setInStock(false)

            "HP_CART_INFO" -> {}

            "HP_DOC_EXPIRY_INFO" -> onCartOpened()
        }
    }

    // Each successful home section response starts the request for the next section.
    private fun processApiResponse(requestTag: String, response: String) {
        if (isViewDetached) return

        // The body is cached before the branch runs, so the banners branch can read the top-menu
        // and order-tracking replies from earlier steps.
        responseCache[requestTag] = response

        when (requestTag) {
            "HP_TOP_MENU" -> {

                fun processTopMenuResponse() {
                    view!!.hideLoading()
                    view?.setDosage(response)

                    // With a user id the chain goes through order tracking. Without one, brand is
                    // set to "0" and tracking is skipped, which leaves no HP_TRACK_ORDER entry in
                    // the cache.
                    if (AppUtils.hasValue(view?.getUserId())) {
                        fetchTrackOrder()
                    } else {
                        view?.setBrand("0")
                        fetchBanners()
                    }
                }

                processTopMenuResponse()
            }

            "HP_TRACK_ORDER" -> {
                val data = ResponseParser.getInstance().parseExtraData(response)
                // Missing extra-data keys default to "0".
                view?.setBrand(data["IsNewRetailer"] ?: "0")
                view?.setManufacturer(data["RequestProdAvailableCnt"] ?: "0")
                view?.showAttributes(data)
                fetchBanners()
            }

            "HP_BANNERS" -> {

                fun processBannersResponse() {
                    val sliderList = mutableListOf<HomeScreenState?>()

                    // Absent cache entries become empty strings, so the builders below get ""
                    // instead of null.
                    val topMenuResponse = responseCache["HP_TOP_MENU"].orEmpty()
                    val trackOrderResponse = responseCache["HP_TRACK_ORDER"].orEmpty()
                    val isSaleActive = view?.getProductName()
                    LogUtil.logError("HP_BANNERS isSaleActive $isSaleActive")

                    view?.selectSalt(
                        DynamicContentParser.buildTopMenuSection(topMenuResponse, "menu_1", isSaleActive.orEmpty())
                    )?.let { sliderList += it }

                    if (AppUtils.hasValue(trackOrderResponse)) {
                        // The same tracking reply is parsed twice: with true here for the
                        // order-notification section, and with false further down for the plain
                        // notifications.
                        var banners = DynamicContentParser.parseDynamicContent(trackOrderResponse, true)
                        if (banners.size > 0) {
                            sliderList += HomeScreenState().apply {
                                setBanners(banners)
                                setSelectedIndex(SectionType.SECTION_ORDER_NOTIFICATION.code)
                            }
                        }
                    }

                    val productCountBanners = mutableListOf<OrderAddress>()
                    val tnmBanners = DynamicContentParser.parseBannerImages(response, "TNM")
                    val tnoBanners = DynamicContentParser.parseBannerImages(response, "TNO")
                    val tpcBanners = DynamicContentParser.parseBannerImages(response, "TPC")

                    // When getSaltName is "1", only TPC banners are used. Otherwise TNM banners
                    // come first, followed by TNO banners.
                    if ("1" == view?.getSaltName()) {
                        if (tpcBanners.isNotEmpty()) productCountBanners.addAll(tpcBanners)
                    } else {
                        if (tnmBanners.isNotEmpty()) productCountBanners.addAll(tnmBanners)
                        if (tnoBanners.isNotEmpty()) productCountBanners.addAll(tnoBanners)
                    }

                    if (productCountBanners.isNotEmpty()) {
                        view?.selectSalt(DynamicContentParser.buildProductCountSection(productCountBanners))
                            ?.let { sliderList += it }
                    }

                    if (AppUtils.hasValue(trackOrderResponse)) {
                        val notifications = DynamicContentParser.parseDynamicContent(trackOrderResponse, false)
                        if (notifications.size > 0) {
                            sliderList += HomeScreenState().apply {
                                setBanners(notifications)
                                setSelectedIndex(SectionType.SECTION_NOTIFICATION.code)
                            }
                        }
                    }

                    LogUtil.logError("getStaticDeliveryMsg in impl ")

                    // Adds the delivery section only when fetchCartInfo has already stored a value
                    // in view.price, so on a first load the section can be missing.
                    if (AppUtils.hasValue(view?.price)) {
                        sliderList += HomeScreenState().apply {
                            setParams(
                                mapOf("deliveryMessage" to view?.price) as Map<String, String>
                            )
                            setSelectedIndex(SectionType.SECTION_DELIVERY_INFO.code)
                        }
                    }

                    var localProducts = view?.getProducts() ?: emptyList()
                    if (localProducts.isNotEmpty()) {
                        // The list is capped at ten. For example, 14 local products become
                        // subList(0, 10), which holds the items at indices 0 through 9.
                        if (localProducts.size > 10) localProducts = localProducts.subList(0, 10)

                        view?.selectSalt(
                            HomeScreenState().apply {
                                setSelectedIndex(SectionType.SECTION_LOCAL_CART_PRODUCT_LIST.code)
                                setSections(localProducts)
                            }
                        )?.let { sliderList += it }
                    }

                    view?.selectSalt(
                        DynamicContentParser.buildOfferDealSection(topMenuResponse, "menu_2")
                    )?.let { sliderList += it }

                    val primaryBanners = DynamicContentParser.parseBannerImages(response, "H")
                    if (primaryBanners.isNotEmpty()) {
                        sliderList += HomeScreenState().apply {
                            setItems(primaryBanners)
                            setSelectedIndex(SectionType.SECTION_PRIMARY_BANNER.code)
                        }
                    }

                    view?.selectSalt(
                        DynamicContentParser.buildBuyAgainSection(topMenuResponse, "menu_3")
                    )?.let { sliderList += it }

                    // The sections reach the view in the order they were added above: menu, order
                    // notifications, product counts, notifications, delivery, local products,
                    // offers, primary banners, then buy-again.
                    view?.setSalts(sliderList)
                    fetchNewArrivals()
                }

                processBannersResponse()
            }

            "HP_NEW_ARRIVALS" -> {
                val salts = DynamicContentParser.parseNewArrivals(response)
                val isDataAvailable = salts.isNotEmpty()
                if (isDataAvailable) {
                    // New arrivals are pushed only when the list is non-empty, but the keyword
                    // request starts in both cases.
                    view?.setSalts(salts)
                }
                onCheckout()
            }

            "HP_KEYWORD_BASED_PRODUCTS" -> {
                val salts = DynamicContentParser.parseKeywordSections(response)
                if (salts.isNotEmpty()) {

                    fun updateKeywordSection() {
                        // A quantity of 1 marks the first page, so its sections go to setSalts.
                        // Later pages go to showSalts instead.
                        val isDataInitialLoad = view?.quantity == 1
                        if (isDataInitialLoad) {
                            view?.setSalts(salts)
                        } else {
                            view?.showSalts(salts)
                        }
                        view!!.setInStock(true)
                    }

                    updateKeywordSection()

                } else {
                    view!!.setInStock(false)
                }
            }

            "HP_DOC_EXPIRY_INFO" -> {
                // A message section is added only when the status code is "2000" and the message
                // has a value. The top-menu request in onCartOpened starts in every case.
                if ("2000" == ResponseParser.getStatusCode(response)) {
                    val docExpiryInfo =
                        app.api.parser.ResponseParser.INSTANCE.parseMessage(response)
                    LogUtil.logError("docExpiryInfo $docExpiryInfo")
                    if (AppUtils.hasValue(docExpiryInfo)) {
                        val section = HomeScreenState().apply {
                            setParams(mapOf("message" to docExpiryInfo))
                            setSelectedIndex(SectionType.SECTION_DOC_EXPIRY_INFO.code)
                        }
                        view?.addSalt(section)
                    }
                }
                LogUtil.logError("docExpiryInfo now call fetchTopMenu()")
                onCartOpened()
            }

            "HP_CART_INFO" -> {}
        }
    }
}
