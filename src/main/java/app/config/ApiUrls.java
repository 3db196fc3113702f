/*
 * Holds every backend endpoint URL in static fields and exposes them through one shared instance
 * whose getters and setters read and write those statics. The static initializer calls reload.
 * reload picks production or staging hosts from AppEnvironment and joins fixed paths onto the
 * search, catalog and CDN bases read from ConfigStore. It then lets non-empty stored entries
 * override a set of full URLs through configOr, and finally copies several URLs into upper-case
 * alias fields. Because the fields are static, a value set through any setter is seen by every
 * caller until reload assigns that field again.
 */
package app.config;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralrerix.application.RalreRix;

import app.util.AppEnvironment;

import config.ConfigStore;

/**
 * Central registry of backend endpoint URLs.
 *
 * Values are built at class load and rebuilt by reload after each config fetch. Production and
 * staging builds use different hosts; the search, catalog and CDN bases are read from the config store.
 * Every value can be replaced later through its setter.
 */
public final class ApiUrls {

    /**
     * The three public constants and getInstance all hold this one object, and every field is
     * static, so it makes no difference which handle a caller uses.
     */
    public static final ApiUrls instance = new ApiUrls();
    public static final ApiUrls INSTANCE = instance;
    public static final ApiUrls Companion = instance;

    public static ApiUrls getInstance() {
        return instance;
    }

    /* ========= Public base ========= */
    private static String websiteUrl;

    /* ========= API host ========= */
    private static String apiBaseUrl;

    /* ========= Global GET/POST ========= */
    public static String apiGetUrl;

    public static String apiPostUrl;

    /* Names some callers use for the URLs above; reload keeps them equal. */
    public static String API_GET_URL;
    /**
     * These alias fields are assigned only at the end of reload, so assigning apiGetUrl,
     * searchListUrl or the other public fields directly leaves the aliases holding the older value
     * until reload runs again.
     */
    public static String API_POST_URL;
    public static String SEARCH_LIST_URL;
    public static String SEARCH_URL;
    public static String PRODUCT_DETAILS_URL;
    public static String AGGS_SEARCH_URL;
    /**
     * Receives productSmallImageUrl at the end of reload, which is the same string
     * getProductImageBaseUrl returns.
     */
    public static String imageBaseUrl;

    private static String rawPostUrl;

    private static String recommendationUploadUrl;

    /**
     * Read from the config key APP_SEARCH_API_URL. Every search endpoint is this string plus a
     * path with no leading slash, so the stored base has to end with a slash for the two parts to
     * join into a valid path.
     */
    private static String searchBaseUrl;

    /* ========= Search Catalog endpoints ========= */
    public static String searchListUrl;
    private static String productByCategoryUrl;
    public static String aggsSearchUrl;

    /**
     * Ends in product_id=, so callers append the id: with id 42 the request goes to the search
     * base plus product_find?product_id=42.
     */
    public static String productDetailUrl;
    private static String similarProductsUrl;

    private static String searchUrl;
    private static String reservedKeywordUrl;
    private static String productListUrl;
    private static String recentOrderItemsUrl;
    private static String productFindUrl;
    private static String mostSellingUrl;
    private static String mostSellingFilterUrl;
    /**
     * Has a getter but no setter, so only reload assigns it.
     */
    private static String customSearchUrl;

    /* ========= Catalogue/Product endpoints ========= */
    private static String catalogBaseUrl;
    /**
     * These catalog URLs are the APP_CATALOG_API_URL value plus a path, joined only inside reload.
     */
    private static String genericDetailsUrl;
    private static String appJsonUrl;
    private static String keywordProductListUrl;
    private static String homeProductUrl;

    private static String offerZoneUrl;
    private static String genericSaltUrl;

    /* ========= Product thumbnail/image bases ========= */
    public static String productSmallImageUrl;
    /**
     * CDN folders built from APP_CDN_URL. Each ends in a slash, so a file name appended directly
     * lands inside the folder.
     */
    private static String thumbImageBaseUrl;
    private static String offerImageBaseUrl;
    private static String brandImageBaseUrl;
    private static String documentSampleBaseUrl;
    /**
     * Only the staging branch of reload builds the two bulk upload URLs from the API host. In
     * production they keep their current value unless the config store has a non-empty
     * bulkUploadUrl or bulkSrUploadUrl entry.
     */
    private static String bulkUploadUrl;
    private static String bulkSrUploadUrl;
    private static String businessDocUrl;


    private static String bannerUrl;

    // ---------------------------
    // File parameter names
    // ---------------------------
    private static String refFilesParam;
    /**
     * Upload field names, set to the same strings in both branches of reload.
     */
    private static String refFilesGlobalParam;
    private static String refRecommendationParam;

    /* === session/login values === */
    private static String sessionKey;
    private static String userKey;

    private static String loginKey;
    private static String deviceKey;

    private static String loginToken;

    /**
     * Private, so the static instance is the only object of this class.
     */
    private ApiUrls() {
    }

    /* ===================== Accessors & mutators ===================== */
    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getRawPostUrl() {
        return rawPostUrl;
    }

    public String getRecommendationUploadUrl() {
        return recommendationUploadUrl;
    }

    public String getReservedKeywordUrl() {
        return reservedKeywordUrl;
    }

    /**
     * Null until a non-empty wishlistUrl config entry or setWishlistUrl supplies a value, because
     * neither branch of reload builds it.
     */
    public String getWishlistUrl() {
        return wishlistUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBrandImageBaseUrl() {
        return brandImageBaseUrl;
    }

    public String getThumbImageBaseUrl() {
        return thumbImageBaseUrl;
    }

    public String getOfferImageBaseUrl() {
        return offerImageBaseUrl;
    }

    public String getDocumentSampleBaseUrl() {
        return documentSampleBaseUrl;
    }

    /**
     * Lasts only until the next reload, which reads the base from ConfigStore again. The catalog
     * URLs derived from the base are not rebuilt by this call.
     */
    public void setCatalogBaseUrl(String v) { catalogBaseUrl = v; }

    public void setLoginToken(String v) {
        loginToken = v;
    }

    /**
     * Like setCatalogBaseUrl: the derived search URLs keep their strings, and the next reload
     * replaces this value with the stored one.
     */
    public void setSearchBaseUrl(String v) {
        searchBaseUrl = v;
    }

    public void setMostSellingUrl(String v) {
        mostSellingUrl = v;
    }

    public void setMostSellingFilterUrl(String v) {
        mostSellingFilterUrl = v;
    }

    public void setProductFindUrl(String v) {
        productFindUrl = v;
    }

    public void setRecentOrderItemsUrl(String v) {
        recentOrderItemsUrl = v;
    }

    public void setProductListUrl(String v) {
        productListUrl = v;
    }

    /**
     * Any value set here is overwritten by the next reload, since both branches rebuild searchUrl
     * from the search base.
     */
    public void setSearchUrl(String v) { searchUrl = v; }

    public void setGenericSaltUrl(String v) { genericSaltUrl = v; }

    public void setGenericDetailsUrl(String v) { genericDetailsUrl = v; }

    public void setSimilarProductsUrl(String v) { similarProductsUrl = v; }

    public void setAppJsonUrl(String v) {
        appJsonUrl = v;
    }

    public void setBusinessDocUrl(String v) { businessDocUrl = v; }

    public void setBulkUploadUrl(String v) {
        bulkUploadUrl = v;
    }

    public void setBulkSrUploadUrl(String v) {
        bulkSrUploadUrl = v;
    }

    public String getCatalogBaseUrl() {
        return catalogBaseUrl;
    }

    private static String fulfilmentUrl;
    private static String salesUrl;
    private static String reportUrl;



    public void setFulfilmentUrl(String v) {
        fulfilmentUrl = v;
    }

    public void setOfferZoneUrl(String v) {
        offerZoneUrl = v;
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    private static String cartUrl;

    public void setLoginKey(String v) {
        loginKey = v;
    }

    public String getSearchBaseUrl() {
        return searchBaseUrl;
    }

    public void setReportUrl(String v) {
        reportUrl = v;
    }

    public String getMostSellingUrl() {
        return mostSellingUrl;
    }

    public void setSalesUrl(String v) {
        salesUrl = v;
    }

    public String getMostSellingFilterUrl() {
        return mostSellingFilterUrl;
    }

    public void setProductByCategoryUrl(String v) {
        productByCategoryUrl = v;
    }

    public String getRecentOrderItemsUrl() {
        return recentOrderItemsUrl;
    }

    public void setCartUrl(String v) {
        cartUrl = v;
    }

    public String getProductListUrl() {
        return productListUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getGenericSaltUrl() {
        return genericSaltUrl;
    }

    public String getCustomSearchUrl() {
        return customSearchUrl;
    }

    public String getGenericDetailsUrl() {
        return genericDetailsUrl;
    }

    public String getSimilarProductsUrl() {
        return similarProductsUrl;
    }

    public String getRefFilesParam() {
        return refFilesParam;
    }

    public String getBulkUploadUrl() {
        return bulkUploadUrl;
    }

    public String getRefFilesGlobalParam() {
        return refFilesGlobalParam;
    }

    public String getBulkSrUploadUrl() {
        return bulkSrUploadUrl;
    }

    public String getOfferZoneUrl() {
        return offerZoneUrl;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getCartUrl() {
        return cartUrl;
    }

    public String getKeywordProductListUrl() {
        return keywordProductListUrl;
    }

    public String getHomeProductUrl() {
        return homeProductUrl;
    }

    /**
     * Comes from configOr in reload, so a value set through setTrackingUrl survives a reload when
     * the store has no non-empty trackingUrl entry.
     */
    public String getTrackingUrl() {
        return trackingUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getRefRecommendationParam() {
        return refRecommendationParam;
    }

    public void setKeywordProductListUrl(String v) {
        keywordProductListUrl = v;
    }

    public void setHomeProductUrl(String v) {
        homeProductUrl = v;
    }

    public void setInvoiceUrl(String v) {
        invoiceUrl = v;
    }

    public void setUserKey(String v) {
        userKey = v;
    }

    public void setTrackingUrl(String v) {
        trackingUrl = v;
    }

    /**
     * configOr keeps the current value when the stored sessionKey entry is empty, so a key set
     * here survives reload. A non-empty stored entry replaces it.
     */
    public void setSessionKey(String v) {
        sessionKey = v;
    }

    public void setDeviceKey(String v) {
        deviceKey = v;
    }

    private static String invoiceUrl;
    private static String trackingUrl;

    private static String cdnBaseUrl;


    private static String wishlistUrl;


    private static String orderUrl;

    public void setOrderUrl(String v) {
        orderUrl = v;
    }

    public String getOrderUrl() {
        return orderUrl;
    }


    /**
     * Replaced on reload by APP_CDN_URL. The image folders built from the CDN base are not rebuilt
     * here.
     */
    public void setCdnBaseUrl(String v) {
        cdnBaseUrl = v;
    }

    public String getCdnBaseUrl() {
        return cdnBaseUrl;
    }

    public void setRecommendationUploadUrl(String v) { recommendationUploadUrl = v; }

    public void setReservedKeywordUrl(String v) {
        reservedKeywordUrl = v;
    }


    public void setWishlistUrl(String v) {
        wishlistUrl = v;
    }

    /**
     * reload first resets bannerUrl to an empty string and only then asks the store, so a value
     * set here is lost on every reload unless the config supplies one.
     */
    public void setBannerUrl(@NonNull String bannerUrl) {
        ApiUrls.bannerUrl = bannerUrl;
    }

    public void setBrandImageBaseUrl(@NonNull String brandImageBaseUrl) {
        ApiUrls.brandImageBaseUrl = brandImageBaseUrl;
    }

    public void setThumbImageBaseUrl(@NonNull String thumbImageBaseUrl) {
        ApiUrls.thumbImageBaseUrl = thumbImageBaseUrl;
    }

    public void setOfferImageBaseUrl(@NonNull String offerImageBaseUrl) {
        ApiUrls.offerImageBaseUrl = offerImageBaseUrl;
    }

    public void setDocumentSampleBaseUrl(@NonNull String documentSampleBaseUrl) {
        ApiUrls.documentSampleBaseUrl = documentSampleBaseUrl;
    }

    static {
        // Runs when ApiUrls is first initialized, so the first access to any member already
        // triggers ConfigStore reads through RalreRix.Companion.getContext().
        reload();
    }

    /**
     * Builds every URL from the hosts and the config store. Runs at class load and again after
     * each config fetch, so the search, catalog and CDN bases follow the stored config; URLs the
     * config gives in full (trackingUrl, wishlistUrl ...) are taken when present.
     */
    public static void reload() {
        // ── Defaults; the branches below overwrite all of them except the banner URL. ──
        thumbImageBaseUrl = "";
        offerImageBaseUrl = "";
        brandImageBaseUrl = "";
        documentSampleBaseUrl = "";
        bannerUrl = "";

        // ── Production and staging builds use different hosts ──
        if (AppEnvironment.INSTANCE.isProduction()) {
            websiteUrl = "https://www.shop.example/";
            apiBaseUrl = "https://nw-prod-api.shop.example/";
            // Spells the host out instead of using apiBaseUrl, so a host change must be made on
            // both lines.
            apiGetUrl = "https://nw-prod-api.shop.example/"+"index_v2/get";
            apiPostUrl = apiBaseUrl + "index_v2/post";
            rawPostUrl = apiBaseUrl + "index_v2/RawPost";
            recommendationUploadUrl = apiBaseUrl+"index.php/upload/uploadRetailRecommendation";

            // ── SEARCH endpoints ──
            searchBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_SEARCH_API_URL");
            // Example: with a stored base ending in /api/, this gives /api/search_list_mobile? and
            // callers add query parameters after the question mark.
            searchListUrl = searchBaseUrl + "search_list_mobile?";
            productByCategoryUrl = searchBaseUrl + "product_by_category?";
            aggsSearchUrl = searchBaseUrl + "aggs_search?MfgGroup=";
            productDetailUrl = searchBaseUrl + "product_find?product_id=";
            similarProductsUrl = searchBaseUrl + "similar_products?product_id=";
            searchUrl = searchBaseUrl + "searchv2/?q=";
            reservedKeywordUrl = searchBaseUrl + "search_reserved_keyword?q=";
            productListUrl = searchBaseUrl + "product_list_v2?q=";
            recentOrderItemsUrl = searchBaseUrl + "purchase_history/recent_order_items?";
            // Built to the same string as productDetailUrl. setProductFindUrl changes only this
            // field.
            productFindUrl = searchBaseUrl + "product_find?product_id=";
            mostSellingUrl = searchBaseUrl + "purchase_history/most_selling?";
            mostSellingFilterUrl = searchBaseUrl + "most_selling_filter_panel?";
            customSearchUrl = searchBaseUrl + "search/custom?";

            // ── CATALOG / PRODUCTS ──
            catalogBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_CATALOG_API_URL");
            genericDetailsUrl = catalogBaseUrl + "product/genericDetails";
            appJsonUrl = catalogBaseUrl + "sspl/appJsonFile";
            keywordProductListUrl = catalogBaseUrl + "shop/keywordProductList?";
            homeProductUrl = catalogBaseUrl + "shop/gethomeproduct";
            offerZoneUrl = catalogBaseUrl + "rsoffer/getofferzonecategory";
            genericSaltUrl = catalogBaseUrl + "product/getgenericsalt";


            // ── IMAGE/ CDN BASES ──
            cdnBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_CDN_URL");
            productSmallImageUrl = cdnBaseUrl + "incom/images/product/small/";
            thumbImageBaseUrl = cdnBaseUrl + "incom/images/product/thumb/";
            offerImageBaseUrl = cdnBaseUrl + "incom/offers/small/";
            brandImageBaseUrl = cdnBaseUrl + "incom/pan_india/brands/";

            // Same folder path in both branches; only the CDN base differs between environments.
            documentSampleBaseUrl = cdnBaseUrl + "incom/retail_WH/images/document-sample/";
            // File parameter names
            refFilesParam = "refFiles[]";
            refFilesGlobalParam = "refFilesGlobal[]";
            refRecommendationParam = "refRecommendationFiles[]";
        } else {
            // The staging branch also builds the bulk upload URLs and businessDocUrl. It takes
            // customSearchUrl and genericSaltUrl from fixed hosts instead of the config bases.
            websiteUrl = "https://nw-stg.shop.example/";
            apiBaseUrl = "https://nw-stg-api.shop.example/";
            apiGetUrl = "https://nw-stg-api.shop.example/"+"index_v2/get";
            apiPostUrl = apiBaseUrl + "index_v2/post";
            rawPostUrl = apiBaseUrl + "index_v2/RawPost";
            bulkUploadUrl = apiBaseUrl+"index.php/retail/rest_garsalor_upload/uploadRetail";
            bulkSrUploadUrl = apiBaseUrl+"index.php/retail/rest_garsalor_upload/uploadSRRetail";
            recommendationUploadUrl = apiBaseUrl+"index.php/upload/uploadRetailRecommendation";

            // ── SEARCH endpoints ──
            searchBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_SEARCH_API_URL");
            searchListUrl = searchBaseUrl + "search_list_mobile?";
            productByCategoryUrl = searchBaseUrl + "product_by_category?";
            aggsSearchUrl = searchBaseUrl + "aggs_search?MfgGroup=";
            productDetailUrl = searchBaseUrl + "product_find?product_id=";
            similarProductsUrl = searchBaseUrl + "similar_products?product_id=";
            searchUrl = searchBaseUrl + "searchv2/?q=";
            reservedKeywordUrl = searchBaseUrl + "search_reserved_keyword?q=";
            productListUrl = searchBaseUrl + "product_list_v2?q=";
            recentOrderItemsUrl = searchBaseUrl + "purchase_history/recent_order_items?";
            productFindUrl = searchBaseUrl + "product_find?product_id=";
            mostSellingUrl = searchBaseUrl + "purchase_history/most_selling?";
            mostSellingFilterUrl = searchBaseUrl + "most_selling_filter_panel?";
            customSearchUrl = "https://search.shop.example/search/custom?";

            // ── CATALOG / PRODUCTS ──
            catalogBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_CATALOG_API_URL");
            genericDetailsUrl = catalogBaseUrl + "product/genericDetails";
            appJsonUrl = catalogBaseUrl + "sspl/appJsonFile";
            keywordProductListUrl = catalogBaseUrl + "shop/keywordProductList?";
            homeProductUrl = catalogBaseUrl + "shop/gethomeproduct?";
            offerZoneUrl = catalogBaseUrl + "rsoffer/getofferzonecategory";
            genericSaltUrl = "https://catalog.shop.example/product/getgenericsalt";

            // ── IMAGE/ CDN BASES ──
            cdnBaseUrl = ConfigStore.getString(RalreRix.Companion.getContext(), "APP_CDN_URL");
            productSmallImageUrl = cdnBaseUrl + "incom/images/product/small/";
            businessDocUrl = cdnBaseUrl + "incom/business_doc_retail";
            thumbImageBaseUrl = cdnBaseUrl + "incom/images/product/thumb/";
            offerImageBaseUrl = cdnBaseUrl + "incom/offers/small/";
            brandImageBaseUrl = cdnBaseUrl + "incom/pan_india/brands/";

            documentSampleBaseUrl = cdnBaseUrl + "incom/retail_WH/images/document-sample/";
            // File parameter names
            refFilesParam = "refFiles[]";
            refFilesGlobalParam = "refFilesGlobal[]";
            refRecommendationParam = "refRecommendationFiles[]";
        }

        // trackingUrl, wishlistUrl, reportUrl, orderUrl, cartUrl and sessionKey are built by
        // neither branch, so they come only from the store or from their setters. For each key, an
        // empty stored entry leaves the field as it was.
        Context context = RalreRix.Companion.getContext();
        trackingUrl = configOr(context, "trackingUrl", trackingUrl);
        wishlistUrl = configOr(context, "wishlistUrl", wishlistUrl);
        reportUrl = configOr(context, "reportUrl", reportUrl);
        orderUrl = configOr(context, "orderUrl", orderUrl);
        cartUrl = configOr(context, "cartUrl", cartUrl);
        sessionKey = configOr(context, "sessionKey", sessionKey);
        bannerUrl = configOr(context, "bannerUrl", bannerUrl);
        // For bulk uploads the stored value overrides the staging-built URL. In production the
        // store and the setters are the only sources.
        bulkUploadUrl = configOr(context, "bulkUploadUrl", bulkUploadUrl);
        bulkSrUploadUrl = configOr(context, "bulkSrUploadUrl", bulkSrUploadUrl);

        // Copied last, after every field they mirror has been built for the chosen environment.
        API_GET_URL = apiGetUrl;
        API_POST_URL = apiPostUrl;
        SEARCH_LIST_URL = searchListUrl;
        SEARCH_URL = searchListUrl;
        PRODUCT_DETAILS_URL = productDetailUrl;
        AGGS_SEARCH_URL = aggsSearchUrl;
        imageBaseUrl = productSmallImageUrl;
    }

    /**
     * Example: if the stored cartUrl entry is empty and setCartUrl earlier stored a URL, that
     * earlier URL is returned. If the stored entry is non-empty, it replaces the current value.
     */
    private static String configOr(Context context, String key, String current) {
        String value = ConfigStore.getValue(context, key);
        return value.isEmpty() ? current : value;
    }

    /**
     * The folder ends in a slash, so a file name appended directly addresses an image inside it.
     */
    public String getProductImageBaseUrl() {
        return productSmallImageUrl;
    }
}
