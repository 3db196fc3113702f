/*
 * Routes deep links to app screens. Notification bundles are dispatched on their ENTRY_POINT
 * value. Https action URLs on four allowed hosts are matched, in order with the first match
 * winning, against substrings of the whole URL or exact values of its last path segment.
 * navigateToActionUrl works from any Context, while navigateFromMainActionUrl needs MainActivity
 * for extra targets such as the cart, home sections, the request-product fragment and configured
 * web pages. Both read login state from the stored user id and send guests to the login screen for
 * account pages, and product URLs hand off to PrescriptionChecker, whose callback opens the
 * details screen later.
 */
package app.navigation2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import config.ConfigStore;
import helper.AmountLimitHelper;
import app.prefs.PreferenceManager2;
import app.productrequest.RequestProductFragment;
import app.user.api.FragmentNavigator;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.LogUtil;

import com.ralrerix.R;
import com.ralrerix.account.activity.ChangePasswordActivity;
import com.ralrerix.account.activity.ReferNEarnActivity;
import com.ralrerix.account.activity.UpdateBusinessProfileActivity;
import com.ralrerix.account.activity.UploadDocumentActivity;
import com.ralrerix.account.my_dashboard.activity.MyDashboardActivity;
import com.ralrerix.auth.ui.activity.LoginSignUpActivity;
import com.ralrerix.auth.ui.activity.ProfileCompletionActivity;
import com.ralrerix.base.ui.IndifiWebViewActivity;
import com.ralrerix.base.ui.MainActivity;
import com.ralrerix.base.ui.WebViewActivity;
import com.ralrerix.base.ui.activity.DynamicWebViewActivity;
import com.ralrerix.feedback.pending_review.activity.ReviewsAndPendingsActivity;
import com.ralrerix.flash_sale.activity.FlashSaleActivityV2;
import com.ralrerix.integrated_search.activity.BelveRoActivity;
import com.ralrerix.invoice_report.ui.activity.BillingInvoiceActivity;
import com.ralrerix.language.activity.LanguageSelectionActivity;
import com.ralrerix.offer.ui.activity.OfferCategoryProductActivity;
import com.ralrerix.offer.ui.activity.OfferListActivity;
import com.ralrerix.offer.ui.activity.PTROfferProductsActivity;
import com.ralrerix.order.ui.activity.OrderTrackingActivity;
import com.ralrerix.order.ui.activity.ReOrderActivity;
import com.ralrerix.product_listing.generic_medicine.activity.GenericMedicineActivity;
import com.ralrerix.product_listing.keyword_product_list.activity.KBProductListActivity;
import com.ralrerix.product_listing.new_pharmacy.activity.NewPharmacyActivity;
import com.ralrerix.product_listing.recently_purchased.activity.RecentPurchaseActivity;
import com.ralrerix.product_listing.trending.activity.TrendingActivity;
import com.ralrerix.product_listing.ui.activity.MedicineDetailsActivity;
import com.ralrerix.product_listing.ui.activity.OtcProductDetailsActivity;
import com.ralrerix.product_listing.ui.activity.ShopByCategoryProductListActivity;
import com.ralrerix.product_listing.ui.activity.ShopByMarginActivity;
import com.ralrerix.products_by_brand.activity.BrandAllActivity;
import com.ralrerix.products_by_brand.activity.SearchMedicineBrandsActivity;
import com.ralrerix.products_by_brand.activity.ObvaVanProductListingActivity;
import com.ralrerix.report.activity.BonusDetailsActivity;
import com.ralrerix.report.activity.DueReportActivity;
import com.ralrerix.report.activity.PurchaseInvoiceActivity;
import com.ralrerix.report.activity.ReferSummaryActivity;
import com.ralrerix.report.activity.ReturnApprovalSheetActivity;
import com.ralrerix.report.activity.WalletHistoryActivity;
import com.ralrerix.sales_return.ui.activity.ExpiryReturnFilterActivity;
import com.ralrerix.sales_return.ui.activity.RequestReturnClosedActivity;
import com.ralrerix.sales_return.ui.activity.ReturnHistoryActivity;
import com.ralrerix.sales_return.ui.activity.SRFilterActivityV2;
import com.ralrerix.service_request.activity.MyRecommendationActivity;
import com.ralrerix.shopbycategory.ui.activity.ShopByCategoryActivity;

import feedback.AppRatingHelper;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Has no fields, so any instance behaves the same and its methods need no set-up or call order.
 */
public final class ActionUrlNavigator {

    /**
     * Returns the user's warehouse id when it appears in the RefernEarnShowWHID config, otherwise
     * "". The scan compares one character of the config string at a time with the whole id, so
     * only a one-character id can match: config "1,3,7" with id "3" returns "3", while id "13"
     * returns "" because no single character equals "13". An empty config returns "" without
     * scanning, and both navigate methods skip the refer screen when the result is empty.
     */
    public final String findRefernEarnWhId(Context context) {
        String whg_id = AppConstants.getWarehouseId(context);
        String whIdList = ConfigStore.getConfigData(context, "RefernEarnShowWHID");
        LogUtil.logError("whIdList " + whIdList + ' ' + whg_id);

        if (!whIdList.isEmpty()) {
            Character ch = null;
            int i = 0;
            while (true) {
                if (i >= whIdList.length()) {
                    break;
                }
                char charAt = whIdList.charAt(i);
                // String.valueOf makes the character a one-letter string so Objects.equals can
                // compare it with the id; a null id never matches.
                if (Objects.equals(String.valueOf(charAt), whg_id)) {
                    ch = charAt;
                    break;
                }
                i++;
            }
            // ch stays null when the loop ends without a hit, which yields "".
            return ch == null ? "" : String.valueOf(ch);
        }
        return "";
    }


    /**
     * Opens a screen for a push-notification payload, chosen by its ENTRY_POINT string compared
     * ignoring case. Most branches only build the Intent and leave the launch to the end; the two
     * brand-listing branches launch and return at once, and APP_UPDATE calls CommonUtils.rateApp
     * instead of opening a screen. ORDER_DETAILS, ORDER_SHEET and any unknown or missing entry
     * point leave the Intent null, so nothing opens, and a null context or a null or empty bundle
     * is ignored.
     */
    public final void navigateFromNotification(Context context, Bundle msgData) {
        try {
            if (context != null && msgData != null && !msgData.isEmpty()) {
                Intent i = null;
                LogUtil.logFailure("navigateToActivity->" + msgData);

                // Bundle.getString gives null for a missing key and equalsIgnoreCase(null) is
                // false, so a bundle without ENTRY_POINT falls through every branch.
                if ("OTC_PRODUCT_DETAILS".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, OtcProductDetailsActivity.class);
                    i.putExtra("PRODUCT_ID", msgData.getString("PRODUCT_ID"));
                    i.putExtra("PRODUCT_TITLE", msgData.getString("PRODUCT_TITLE"));

                } else if ("SHOP_BY_BRAND".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, ObvaVanProductListingActivity.class);
                    // Prefixing "" turns a missing PRODUCT value into the text "null" for the two
                    // brand extras, while PRODUCT_TITLE receives a real null.
                    i.putExtra("SHOP_BRAND_MFG_GROUP", "" + msgData.getString("PRODUCT"));
                    i.putExtra("SHOP_BRAND_TITLE", "" + msgData.getString("PRODUCT"));
                    i.putExtra("PRODUCT_TITLE", msgData.getString("PRODUCT"));

                } else if ("PRODUCT_DETAILS".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // The flag must be exactly "P" here; any other value, including null or
                    // lowercase "p", opens the OTC details screen instead.
                    if (Objects.equals("P", msgData.getString("PRODUCT_IS_OTC"))) {
                        i = new Intent(context, MedicineDetailsActivity.class);
                        i.putExtra("PRODUCT_ID", msgData.getString("PRODUCT_ID"));
                        i.putExtra("PRODUCT_TITLE", msgData.getString("PRODUCT_TITLE"));
                    } else {
                        i = new Intent(context, OtcProductDetailsActivity.class);
                        i.putExtra("PRODUCT_ID", msgData.getString("PRODUCT_ID"));
                        i.putExtra("PRODUCT_TITLE", msgData.getString("PRODUCT_TITLE"));
                    }
                    // Sits after the if/else, so both detail screens get the ELASTIC_SEARCH extra.
                    i.putExtra("ELASTIC_SEARCH", "ELASTIC_SEARCH");

                } else if ("CAT_PRODUCT_LIST".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, ShopByCategoryProductListActivity.class);
                    i.putExtra("PRODUCT_CATEGORY_ID", msgData.getString("PRODUCT_CATEGORY_ID"));
                    i.putExtra("PRODUCT", msgData.getString("PRODUCT"));

                } else if ("BRAND_PRODUCT_LIST".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // BRAND_PRODUCT_LIST builds the same Intent and extras as SHOP_BY_BRAND.
                    i = new Intent(context, ObvaVanProductListingActivity.class);
                    i.putExtra("SHOP_BRAND_MFG_GROUP", "" + msgData.getString("PRODUCT"));
                    i.putExtra("SHOP_BRAND_TITLE", "" + msgData.getString("PRODUCT"));
                    i.putExtra("PRODUCT_TITLE", msgData.getString("PRODUCT"));

                } else if ("ORDER_DETAILS".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // No screen is opened for this entry point

                } else if ("POPULAR_BRAND_LISTING".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, BrandAllActivity.class);
                    i.putExtra("btandType", "BrandAll");
                    // Launching here and returning skips the shared launch at the end; the result
                    // is still one launch.
                    context.startActivity(i);
                    return;

                } else if ("MS_BRAND_LISTING".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, BrandAllActivity.class);
                    i.putExtra("btandType", "MSBrandAll");
                    context.startActivity(i);
                    return;

                } else if ("ORDER_SHEET".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // No screen is opened for this entry point
                } else if ("SEARCH".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // The search text comes from PRODUCT_TITLE, not from a separate query key.
                    i = new Intent(context, BelveRoActivity.class);
                    i.putExtra("SEARCH_QUERY", msgData.getString("PRODUCT_TITLE"));
                } else if ("SEARCH_BRAND".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, SearchMedicineBrandsActivity.class);
                } else if ("REORDER".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // No login check is made on this path, unlike the action-URL reorder links.
                    i = new Intent(context, ReOrderActivity.class);
                } else if ("APP_UPDATE".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    // Returns so the still-null Intent never reaches the shared launch.
                    CommonUtils.rateApp(context);
                    return;

                } else if ("SHOP_BY_CATEGORY".equalsIgnoreCase(msgData.getString("ENTRY_POINT"))) {
                    i = new Intent(context, ShopByCategoryActivity.class);
                }

                // i is still null only for ORDER_DETAILS, ORDER_SHEET or an unmatched entry point,
                // which then open nothing.
                if (i != null) context.startActivity(i);
            }
        } catch (Exception ex) {
            // Any failure while reading the bundle or launching is printed and dropped, so a bad
            // payload does not propagate to the caller.
            ex.printStackTrace();
        }
    }


    /**
     * Opens the screen for an in-app action URL from any Context; the URL must be non-empty and
     * pass isAppUrl or nothing happens. Branches run in order and the first match wins, so an
     * earlier substring test shadows later ones: ".../brands/products/x" is caught by
     * "brands/products" before the "brands" last-segment test. Each branch either sets i for the
     * shared launch at the end or launches or returns on its own, and unmatched URLs are only
     * logged.
     */
    public final void navigateToActionUrl(Context context, String actionUrl) {
        try {
            if (context != null && AppUtils.hasValue(actionUrl)
                    && isAppUrl(actionUrl)) {

                Intent i;
                LogUtil.logFailure("onActionUrlNavigation->" + actionUrl);

                Uri uri = Uri.parse(actionUrl);

                // Uri.getLastPathSegment gives null when the URL has no path, so every
                // Objects.equals test on it then fails.
                String lastPathSegmentMap = uri.getLastPathSegment();

                List<String> pathSegments = uri.getPathSegments();
                // segmentSize is only logged; the branches index pathSegments directly.
                int segmentSize = pathSegments == null || pathSegments.isEmpty() ? 0 : pathSegments.size();

                LogUtil.logError("onActionUrlNavigation#Url->" + actionUrl);
                LogUtil.logError("onActionUrlNavigation#pathSegments->" + pathSegments);
                LogUtil.logError("onActionUrlNavigation#segmentSize->" + segmentSize);
                LogUtil.logError("onActionUrlNavigation#lastPathSegmentMap->" + lastPathSegmentMap);

                // URLs carrying index.php have one extra leading path segment
                boolean isIndexPathOnUrl = actionUrl.contains("index.php");

                // Read once per call from the stored user id; an empty or missing id counts as a
                // guest.
                boolean isUserLoggedIn = AppUtils.hasValue(AppConstants.getUserId(context));

                // Contains tests run on the whole URL string, query included.
                // /brands/products/acme-labs gives segments [brands, products, acme-labs], so the
                // name is index 2 and becomes "acme labs"; /index.php/brands/products/acme-labs
                // shifts it to index 3. A URL with fewer segments makes get throw, the catch
                // swallows it, and nothing opens.
                if (actionUrl.contains("brands/products")) {
                    String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");
                    i = new Intent(context, ObvaVanProductListingActivity.class);
                    i.putExtra("SHOP_BRAND_MFG_GROUP", productName);
                    i.putExtra("SHOP_BRAND_TITLE", productName);
                    i.putExtra("PRODUCT_TITLE", productName);

                } else if (Objects.equals("mostsellingbrands", lastPathSegmentMap)) {
                    i = new Intent(context, BrandAllActivity.class);
                    i.putExtra("btandType", "MSBrandAll");

                } else if (actionUrl.contains("category/brand_listing")) {
                    // The category id is the last segment and the name is index 2 or 3:
                    // /category/brand_listing/pain-relief/42 gives name "pain relief" and id "42".
                    String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");
                    i = new Intent(context, ShopByCategoryProductListActivity.class);
                    i.putExtra("PRODUCT_CATEGORY_ID", lastPathSegmentMap);
                    i.putExtra("PRODUCT", productName);

                } else if (actionUrl.contains("catalog/lists")) {
                    // Last segment "summer-picks" gives title "SUMMER PICKS" in the default
                    // locale, while PERMALINK keeps "summer-picks" as is.
                    String productName = lastPathSegmentMap.replace("-", " ");
                    i = new Intent(context, KBProductListActivity.class);
                    i.putExtra("TITLE", productName.toUpperCase(Locale.getDefault()));
                    i.putExtra("PERMALINK", lastPathSegmentMap);

                } else if ("search".equalsIgnoreCase(lastPathSegmentMap)) {
                    String query = "";
                    // searchText is read only when that exact text is in the URL:
                    // /product/search?searchText=pain-killer gives "pain killer". Any other search
                    // URL reads q instead, and a blank result returns without opening the search
                    // screen.
                    if (actionUrl.contains("/product/search?searchText")) {
                        if (AppUtils.hasValue(uri.getQueryParameter("searchText"))) {
                            query = uri.getQueryParameter("searchText").replace("-", " ");
                        }
                    } else if (AppUtils.hasValue(uri.getQueryParameter("q"))) {
                        query = uri.getQueryParameter("q").replace("-", " ");
                    }
                    if (!AppUtils.hasValue(query)) return;

                    i = new Intent(context, BelveRoActivity.class);
                    i.putExtra("SEARCH_QUERY", query);

                } else if (actionUrl.contains("offers/ptr")) {
                    // Tested before the "offers" segment and "offers/all", so PTR links never
                    // reach the general offer screens.
                    i = new Intent(context, PTROfferProductsActivity.class);
                } else if (Objects.equals("offers", lastPathSegmentMap)) {
                    i = new Intent(context, OfferListActivity.class);

                } else if (actionUrl.contains("offers/all")) {
                    // The offer parameter is base64-decoded into the category id; a missing one
                    // sends "" to the decoder.
                    String offerParam = AppUtils.hasValue(uri.getQueryParameter("offer")) ? uri.getQueryParameter("offer") : "";

                    i = new Intent(context, OfferCategoryProductActivity.class);
                    i.putExtra("PRODUCT_CATEGORY_ID", AppUtils.base64Decode(offerParam));

                } else if (Objects.equals("shop-by-margin", lastPathSegmentMap)) {
                    i = new Intent(context, ShopByMarginActivity.class);
                } else if (Objects.equals("brands", lastPathSegmentMap)) {
                    i = new Intent(context, BrandAllActivity.class);
                    i.putExtra("btandType", "BrandAll");
                } else if (Objects.equals("login", lastPathSegmentMap)) {
                    // Opens login whether or not the user is already logged in.
                    i = new Intent(context, LoginSignUpActivity.class);
                } else if (Objects.equals("apply_as_retailer", lastPathSegmentMap)) {
                    i = new Intent(context, ProfileCompletionActivity.class);
                } else if (actionUrl.contains("flashsale")) {
                    i = new Intent(context, FlashSaleActivityV2.class);
                    // Only a positive number in the last segment becomes SALE_ID: /flashsale/15
                    // gives "15", while /flashsale gives "".
                    String saleId = AppUtils.isPositiveNumber(lastPathSegmentMap) ? lastPathSegmentMap : "";
                    i.putExtra("SALE_ID", saleId);
                } else if (Objects.equals("refer", lastPathSegmentMap)) {
                    // The refer screen opens only when findRefernEarnWhId finds the user's
                    // warehouse in the config list; otherwise the link does nothing.
                    String whgId = findRefernEarnWhId(context);
                    if (!AppUtils.hasValue(whgId)) return;
                    i = new Intent(context, ReferNEarnActivity.class);
                } else if (actionUrl.contains("category/listing")) {
                    i = new Intent(context, ShopByCategoryActivity.class);
                } else if (actionUrl.contains("product/details")) {
                    // Product links need an async type lookup: the last segment goes as the
                    // product id and index 2 or 3 as the name, and ProductTypeCallback opens the
                    // matching details screen when the checker answers, so this branch returns
                    // without its own launch.
                    String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");

                    new PrescriptionChecker().checkProductType(context, lastPathSegmentMap, new ProductTypeCallback(context, lastPathSegmentMap, productName));
                    return;
                } else if (actionUrl.contains("digitalcredit_app") || Objects.equals("digitalcredit", lastPathSegmentMap)) {
                    LogUtil.logFailure("action digitalcredit");
                    openIndifiWebView("Digital credit service", actionUrl, context);
                    return;
                } else if (actionUrl.contains("indifi")) {
                    String indifiLink;
                    // The IndifiUrl config value wins when set, otherwise the fixed fallback link
                    // opens; the action URL's own address is not used here.
                    indifiLink = AppUtils.hasValue(ConfigStore.getConfigData(context, "IndifiUrl")) ? ConfigStore.getConfigData(context, "IndifiUrl") : "https://www.indifi.com/associate/pharmastore";
                    openCustomTab("Indifi", indifiLink, context);
                    return;
                } else if (Objects.equals("upload_business_docs", lastPathSegmentMap)) {
                    // Logged-in users get AmountLimitHelper.checkLimit before the profile screen;
                    // guests get the login screen built as i, the same target openLogin starts.
                    if (isUserLoggedIn) {
                        AmountLimitHelper.checkLimit(context);
                        i = new Intent(context, UpdateBusinessProfileActivity.class);
                    } else {
                        i = new Intent(context, LoginSignUpActivity.class);
                    }
                } else if (Objects.equals("wallet_history", lastPathSegmentMap)) {
                    // For guests the shared openLogin launches login and the method returns, so
                    // the protected screen never opens; the same pattern repeats for each account
                    // page below.
                    if (isUserLoggedIn) i = new Intent(context, WalletHistoryActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("refer_summary", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, ReferSummaryActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("bonus_details", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, BonusDetailsActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("wholesale-medicine", lastPathSegmentMap)) {
                    i = new Intent(context, SearchMedicineBrandsActivity.class);
                } else if (Objects.equals("language", lastPathSegmentMap)) {
                    i = new Intent(context, LanguageSelectionActivity.class);
                } else if (actionUrl.contains("invite")) {
                    // Any URL containing "invite" anywhere saves its last segment as the refer
                    // code and opens no screen.
                    PreferenceManager2.saveReferCode(context, lastPathSegmentMap);
                    return;
                } else if (Objects.equals("mydashboard", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, MyDashboardActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("savings", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, MyDashboardActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("customer_service", lastPathSegmentMap)) {
                    String customerCareNumber;
                    customerCareNumber = ConfigStore.getConfigData(context, "CustomerCareNumber");
                    if (!AppUtils.hasValue(customerCareNumber)) return;
                    // ACTION_DIAL only fills the dialer with the configured number and needs no
                    // call permission; with no number configured the link is ignored.
                    i = new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + customerCareNumber));
                    context.startActivity(i);
                    return;
                } else if (Objects.equals("recently_purchased", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, RecentPurchaseActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("recommendation", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, MyRecommendationActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("new_pharmacy", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, NewPharmacyActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("trending", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, TrendingActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (matchesAppInfoType(context, actionUrl)) {
                    i = new Intent(context, DynamicWebViewActivity.class);
                    i.putExtra("URL", actionUrl);
                } else if (Objects.equals("expiry_sales_return", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, ExpiryReturnFilterActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("generic-medicines", lastPathSegmentMap) || Objects.equals("generic_medicine", lastPathSegmentMap)) {
                    // Both spellings of the generic medicine segment open the same screen.
                    i = new Intent(context, GenericMedicineActivity.class);
                } else if (Objects.equals("return_docket_download", lastPathSegmentMap)) {
                    if (isUserLoggedIn) i = new Intent(context, ReturnApprovalSheetActivity.class);
                    else {
                        openLogin(context);
                        return;
                    }
                } else if (Objects.equals("rupeedeals", lastPathSegmentMap)) {
                    // Opens the deals screen through CartNavigator with the DealTitle config value
                    // and a fixed "0" argument.
                    CartNavigator.COMPANION.openDeals(
                            context, ConfigStore.getConfigData(context, "DealTitle"), "0"
                    );
                    return;

                } else {
                    LogUtil.logError("ActionUrlNavigationFromPopup#NotDefined");
                    return;
                }
                // Every branch that gets here has assigned i; all others returned earlier.
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity version of action-URL routing; it ignores a null or finishing activity and an
     * empty URL. It adds targets that need MainActivity: the cart, navigateToHome sections, the
     * request-product fragment in R.id.container_body, config web pages, order tracking, the
     * rating dialog and store selection. Its order and checks differ from navigateToActionUrl, so
     * one URL can route differently: apply_as_retailer needs login here but not there. Outer
     * branches that set i are launched at the bottom, while the final else is a try block whose
     * branches launch and return on their own.
     */
    public final void navigateFromMainActionUrl(MainActivity activity, String actionUrl) {
        try {
            if (activity != null) {
                // A finishing activity is skipped so no screen is launched from an activity that
                // is closing.
                if (activity.isFinishing() || !AppUtils.hasValue(actionUrl)) return;

                if (isAppUrl(actionUrl)) {
                    Intent i;
                    LogUtil.logFailure("onActionUrlNavigation->" + actionUrl);

                    Uri uri = Uri.parse(actionUrl);

                    String lastPathSegmentMap = uri.getLastPathSegment();

                    List<String> pathSegments = uri.getPathSegments();
                    int segmentSize = pathSegments == null || pathSegments.isEmpty() ? 0 : pathSegments.size();

                    LogUtil.logError("onActionUrlNavigation#Url->" + actionUrl);
                    LogUtil.logError("onActionUrlNavigation#pathSegments->" + pathSegments);
                    LogUtil.logError("onActionUrlNavigation#segmentSize->" + segmentSize);
                    LogUtil.logError("onActionUrlNavigation#lastPathSegmentMap->" + lastPathSegmentMap);

                    // URLs carrying index.php have one extra leading path segment
                    boolean isIndexPathOnUrl = actionUrl.contains("index.php");

                    boolean isUserLoggedIn = AppUtils.hasValue(AppConstants.getUserId(activity));
                    LogUtil.logError("onActionUrlNavigation#isUserLoggedIn->" + isUserLoggedIn);

                    // retailCart opens the cart for logged-in users and login for guests,
                    // returning either way.
                    if (Objects.equals("retailCart", lastPathSegmentMap)) {
                        if (isUserLoggedIn) CartNavigator.COMPANION.openCart(activity);
                        else openLogin(activity);
                        return;
                    } else if (Objects.equals("myaccount", lastPathSegmentMap) || Objects.equals("myorders", lastPathSegmentMap) || Objects.equals("ordersheet", lastPathSegmentMap) || Objects.equals("request_and_available_products", lastPathSegmentMap)) {
                        activity.navigateToHome(actionUrl);
                        return;
                    } else if (Objects.equals("sales_return_report", lastPathSegmentMap)) {
                        if (isUserLoggedIn) i = new Intent(activity, ReturnHistoryActivity.class);
                        else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("request_product", lastPathSegmentMap)) {
                        RequestProductFragment fragment;
                        fragment = RequestProductFragment.Companion.getInstance();
                        FragmentNavigator.navigateTo(activity, fragment, "RequestProduct", R.id.container_body);
                        return;
                    } else if (actionUrl.contains("request_product")) {
                        RequestProductFragment fragment;
                        if (isUserLoggedIn) {
                            i = new Intent(activity, ReOrderActivity.class);
                        } else {
                            fragment = RequestProductFragment.Companion.getInstance();
                            FragmentNavigator.navigateTo(activity, fragment, "RequestProduct", R.id.container_body);
                            return;
                        }
                    } else if (Objects.equals("reorder", lastPathSegmentMap)) {
                        if (isUserLoggedIn) i = new Intent(activity, ReOrderActivity.class);
                        else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("customer_sales_return", lastPathSegmentMap)) {
                        if (isUserLoggedIn) i = new Intent(activity, SRFilterActivityV2.class);
                        else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("change_password", lastPathSegmentMap)) {
                        if (isUserLoggedIn) i = new Intent(activity, ChangePasswordActivity.class);
                        else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("share_in", lastPathSegmentMap)) {
                        // Shares the configured AppShareMessage text through
                        // CommonUtils.shareText.
                        CommonUtils.shareText(activity, ConfigStore.getConfigData(activity, "AppShareMessage"));
                        return;

                    } else if (Objects.equals("privacy_policy", lastPathSegmentMap)) {
                        // The five info pages open WebViewActivity with a localized title and a
                        // URL read from config by key.
                        openWebView(activity.getString(R.string.privacy_policy), ConfigStore.getConfigData(activity, "PrivacyPolicy"), activity);
                        return;
                    } else if (Objects.equals("terms_conditions", lastPathSegmentMap)) {
                        openWebView(activity.getString(R.string.terms_conditions), ConfigStore.getConfigData(activity, "TermsAndCondition"), activity);
                        return;
                    } else if (Objects.equals("aboutus", lastPathSegmentMap)) {
                        openWebView(activity.getString(R.string.aboutus), ConfigStore.getConfigData(activity, "AboutUs"), activity);
                        return;
                    } else if (Objects.equals("policies", lastPathSegmentMap)) {
                        openWebView(activity.getString(R.string.policies), ConfigStore.getConfigData(activity, "Policies"), activity);
                        return;
                    } else if (Objects.equals("faq", lastPathSegmentMap)) {
                        openWebView(activity.getString(R.string.faq), ConfigStore.getConfigData(activity, "FAQ"), activity);
                        return;
                    } else if (actionUrl.contains("digitalcredit_app") || Objects.equals("digitalcredit", lastPathSegmentMap)) {
                        LogUtil.logFailure("action digitalcredit");
                        openIndifiWebView("Digital credit service", actionUrl, activity);
                        return;
                    } else if (actionUrl.contains("indifi")) {
                        String indifiLink;
                        indifiLink = AppUtils.hasValue(ConfigStore.getConfigData(activity, "IndifiUrl")) ? ConfigStore.getConfigData(activity, "IndifiUrl") : "https://www.indifi.com/associate/pharmastore";
                        openCustomTab("Indifi", indifiLink, activity);
                        return;
                    } else if (Objects.equals("upload_pending_docs", lastPathSegmentMap)) {
                        if (isUserLoggedIn) {
                            // checkLimit runs before the document upload screen, mirroring the
                            // business-docs branch; guests go to openLogin.
                            AmountLimitHelper.checkLimit(activity);
                            i = new Intent(activity, UploadDocumentActivity.class);
                        } else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("upload_business_docs", lastPathSegmentMap)) {
                        if (isUserLoggedIn) {
                            AmountLimitHelper.checkLimit(activity);
                            i = new Intent(activity, UpdateBusinessProfileActivity.class);
                        } else {
                            openLogin(activity);
                            return;
                        }
                    } else if (Objects.equals("mostsellingbrands", lastPathSegmentMap)) {
                        i = new Intent(activity, BrandAllActivity.class);
                        i.putExtra("btandType", "MSBrandAll");
                    } else if (actionUrl.contains("brands/products")) {
                        // Same index rule as elsewhere: index 3 when index.php is in the URL, else
                        // index 2; this branch builds its own Intent, launches and returns,
                        // skipping the bottom launch.
                        String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");
                        Intent intent = new Intent(activity, ObvaVanProductListingActivity.class);
                        intent.putExtra("SHOP_BRAND_MFG_GROUP", productName);
                        intent.putExtra("SHOP_BRAND_TITLE", productName);
                        intent.putExtra("PRODUCT_TITLE", productName);
                        activity.startActivity(intent);
                        return;
                    } else if (actionUrl.contains("category/brand_listing")) {
                        String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");
                        Intent intent = new Intent(activity, ShopByCategoryProductListActivity.class);
                        intent.putExtra("PRODUCT_CATEGORY_ID", lastPathSegmentMap);
                        intent.putExtra("PRODUCT", productName);
                        activity.startActivity(intent);
                        return;
                    } else try {
                        if (actionUrl.contains("catalog/lists")) {
                            String productName = lastPathSegmentMap.replace("-", " ");
                            Intent intent = new Intent(activity, KBProductListActivity.class);
                            intent.putExtra("TITLE", productName.toUpperCase(Locale.getDefault()));
                            intent.putExtra("PERMALINK", lastPathSegmentMap);
                            activity.startActivity(intent);
                            return;
                        } else if (actionUrl.contains("category/listing")) {
                            i = new Intent(activity, ShopByCategoryActivity.class);
                        } else if (actionUrl.contains("product/details")) {
                            // Same async hand-off as navigateToActionUrl, but
                            // ActivityProductTypeCallback launches from the activity itself.
                            String productName = isIndexPathOnUrl ? pathSegments.get(3).replace("-", " ") : pathSegments.get(2).replace("-", " ");
                            new PrescriptionChecker().checkProductType(activity, lastPathSegmentMap, new ActivityProductTypeCallback(activity, lastPathSegmentMap, productName));
                            return;
                        } else if (Objects.equals("brands", lastPathSegmentMap)) {
                            i = new Intent(activity, BrandAllActivity.class);
                            i.putExtra("btandType", "BrandAll");
                        } else if (Objects.equals("accounting_ledger", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, BillingInvoiceActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("purchase_invoice", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, PurchaseInvoiceActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("rs_due_report", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, DueReportActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("sales_return_closed", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, RequestReturnClosedActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("wallet_history", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, WalletHistoryActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (actionUrl.contains("offers/ptr")) {
                            i = new Intent(activity, PTROfferProductsActivity.class);
                        } else if (Objects.equals("offers", lastPathSegmentMap)) {
                            i = new Intent(activity, OfferListActivity.class);
                        } else if (actionUrl.contains("offers/all")) {
                            String offerParam = AppUtils.hasValue(uri.getQueryParameter("offer")) ? uri.getQueryParameter("offer") : "";
                            i = new Intent(activity, OfferCategoryProductActivity.class);
                            i.putExtra("PRODUCT_CATEGORY_ID", AppUtils.base64Decode(offerParam));
                        } else if (Objects.equals("shop-by-margin", lastPathSegmentMap)) {
                            i = new Intent(activity, ShopByMarginActivity.class);
                        } else if (Objects.equals("refer", lastPathSegmentMap)) {
                            // As in navigateToActionUrl, the refer screen needs the warehouse to
                            // be listed in config.
                            String whgId = findRefernEarnWhId(activity);
                            if (AppUtils.hasValue(whgId)) {
                                i = new Intent(activity, ReferNEarnActivity.class);
                            } else return;
                        } else if (Objects.equals("refer_summary", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, ReferSummaryActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("bonus_details", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, BonusDetailsActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("apply_as_retailer", lastPathSegmentMap)) {
                            // Unlike navigateToActionUrl, apply_as_retailer requires login here.
                            if (isUserLoggedIn) i = new Intent(activity, ProfileCompletionActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("wholesale-medicine", lastPathSegmentMap)) {
                            i = new Intent(activity, SearchMedicineBrandsActivity.class);
                        } else if (Objects.equals("language", lastPathSegmentMap)) {
                            i = new Intent(activity, LanguageSelectionActivity.class);
                        } else if (actionUrl.contains("invite")) {
                            // Saves the refer code; guests are also sent to login through
                            // openLoginForResult with request code 1001, while logged-in users see
                            // no screen change.
                            PreferenceManager2.saveReferCode(activity, lastPathSegmentMap);
                            if (!isUserLoggedIn) {
                                activity.openLoginForResult(1001);
                            }
                            return;
                        } else if ("search".equalsIgnoreCase(lastPathSegmentMap)) {
                            String query = "";
                            if (actionUrl.contains("/product/search?searchText")) {
                                if (AppUtils.hasValue(uri.getQueryParameter("searchText"))) {
                                    query = uri.getQueryParameter("searchText").replace("-", " ");
                                }
                            } else if (AppUtils.hasValue(uri.getQueryParameter("q"))) {
                                query = uri.getQueryParameter("q").replace("-", " ");
                            }
                            if (!AppUtils.hasValue(query)) return;

                            i = new Intent(activity, BelveRoActivity.class);
                            i.putExtra("SEARCH_QUERY", query);

                        } else if (actionUrl.contains("order_track")) {
                            try {
                                // A missing OrderNumber passes "" to the tracking screen; this
                                // branch has its own try so a failure just returns.
                                String orderNumber = AppUtils.hasValue(uri.getQueryParameter("OrderNumber")) ? uri.getQueryParameter("OrderNumber") : "";
                                openOrderTracking(orderNumber, activity);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        } else if (Objects.equals("rate_us", lastPathSegmentMap)) {
                            // The Handler is bound to the main looper, so work posted through it
                            // runs on the UI thread.
                            AppRatingHelper.showRateUsDialog(activity, false, new Handler(Looper.getMainLooper()));
                            return;
                        } else if (actionUrl.contains("flashsale")) {
                            i = new Intent(activity, FlashSaleActivityV2.class);
                            String saleId = AppUtils.isPositiveNumber(lastPathSegmentMap) ? lastPathSegmentMap : "";
                            i.putExtra("SALE_ID", saleId);
                        } else if (actionUrl.contains("OrderCourierStatus")) {
                            openWebView(activity.getString(R.string.lbl_track_order), actionUrl, activity);
                            return;
                        } else if (actionUrl.contains("orderCourierStatus")) {
                            openWebView(activity.getString(R.string.lbl_track_order), actionUrl, activity);
                            return;
                        } else if (Objects.equals("pending_review", lastPathSegmentMap)) {
                            if (isUserLoggedIn) {
                                // Both review links open the same screen and differ only in
                                // POSITION: 1 here, 0 for my_reviews_and_rating.
                                i = new Intent(activity, ReviewsAndPendingsActivity.class);
                                i.putExtra("POSITION", 1);
                            } else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("my_reviews_and_rating", lastPathSegmentMap)) {
                            if (isUserLoggedIn) {
                                i = new Intent(activity, ReviewsAndPendingsActivity.class);
                                i.putExtra("POSITION", 0);
                            } else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("mydashboard", lastPathSegmentMap)) {
                            // mydashboard and savings both open MyDashboardActivity for logged-in
                            // users.
                            if (isUserLoggedIn) i = new Intent(activity, MyDashboardActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("savings", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, MyDashboardActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }

                        } else if (Objects.equals("customer_service", lastPathSegmentMap)) {
                            // With no CustomerCareNumber configured the link is ignored; otherwise
                            // the dialer opens with it.
                            String customerCareNumber = ConfigStore.getConfigData(activity, "CustomerCareNumber");
                            if (!AppUtils.hasValue(customerCareNumber)) return;

                            i = new Intent(Intent.ACTION_DIAL);
                            i.setData(Uri.parse("tel:" + customerCareNumber));
                            activity.startActivity(i);
                            return;
                        } else if (Objects.equals("recently_purchased", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, RecentPurchaseActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("recommendation", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, MyRecommendationActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("new_pharmacy", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, NewPharmacyActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("trending", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, TrendingActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (matchesAppInfoType(activity, actionUrl)) {
                            i = new Intent(activity, DynamicWebViewActivity.class);
                            i.putExtra("URL", actionUrl);
                        } else if (Objects.equals("expiry_sales_return", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, ExpiryReturnFilterActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("select_store", lastPathSegmentMap)) {
                            // Hands off to MainActivity.openChildUserList with no login check.
                            activity.openChildUserList();
                            return;

                        } else if (Objects.equals("generic-medicines", lastPathSegmentMap) || Objects.equals("generic_medicine", lastPathSegmentMap)) {
                            i = new Intent(activity, GenericMedicineActivity.class);

                        } else if (Objects.equals("return_docket_download", lastPathSegmentMap)) {
                            if (isUserLoggedIn) i = new Intent(activity, ReturnApprovalSheetActivity.class);
                            else {
                                openLogin(activity);
                                return;
                            }
                        } else if (Objects.equals("rupeedeals", lastPathSegmentMap)) {
                            CartNavigator.COMPANION.openDeals(
                                    activity, ConfigStore.getConfigData(activity, "DealTitle"), "0"
                            );
                            return;

                        } else {
                            // Unmatched URLs are only logged.
                            LogUtil.logError("onActionUrlNavigation#NotDefined");
                            return;
                        }
                        // Launch and return here so control never reaches the bottom launch, which
                        // belongs to the outer chain.
                        activity.startActivity(i);
                        return;
                    } catch (Exception e) {
                        // Returning in the inner catch means a failure never reaches the bottom
                        // launch with i unset.
                        e.printStackTrace();
                        return;
                    }
                    // Reached only from outer branches that set i: sales_return_report, the
                    // request_product contains case for logged-in users, reorder,
                    // customer_sales_return, change_password, the two upload branches and
                    // mostsellingbrands.
                    activity.startActivity(i);
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a missing path segment, is printed and nothing opens.
            e.printStackTrace();
        }
    }

    private final boolean isAppUrl(String actionUrl) {
        Uri uri = Uri.parse(actionUrl);
        String host = uri.getHost();
        return "https".equals(uri.getScheme()) && uri.getPort() == -1 && host != null
                && (host.equalsIgnoreCase("nw-prod.shop.example")
                    || host.equalsIgnoreCase("www.shop.example")
                    || host.equalsIgnoreCase("nw-stg.shop.example")
                    || host.equalsIgnoreCase("staging.shop.example"));
    }

    /**
     * True when the URL contains any string from the AppInfoViewType config, read as a JSON array
     * of substrings; the loop stops at the first hit. With config ["app-info","help"], a URL
     * ending /help/gst gives true. A null context gives false, and config that is not a valid JSON
     * array throws in the constructor, is caught, and leaves false.
     */
    private final boolean matchesAppInfoType(Context context, String actionUrl) {
        if (context == null) return false;

        boolean contains = false;
        try {
            String appInfoViewType = ConfigStore.getConfigData(context, "AppInfoViewType");
            JSONArray jsonArray = new JSONArray(appInfoViewType);
            for (int i = 0; i < jsonArray.length(); i++) {
                String matchString = jsonArray.optString(i);
                // Overwritten each pass, so the break is what keeps a true value.
                contains = actionUrl.contains(matchString);
                if (contains) {
                    break;
                }
            }
            LogUtil.logError("appInfoViewType=>" + appInfoViewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.logError("contains=>" + contains);
        return contains;
    }

    private final void openWebView(String title, String url, MainActivity activity) {
        // Opens WebViewActivity with TITLE and URL extras; used for the config pages and courier
        // tracking links.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    private final void openOrderTracking(String orderId, MainActivity baseActivity) {
        Intent intent = new Intent(baseActivity, OrderTrackingActivity.class);
        // The order number goes out as ORDER_ID and may be "" when the link had none.
        intent.putExtra("ORDER_ID", orderId);
        baseActivity.startActivity(intent);
    }

    private final void openLogin(Context context) {
        // A null context is ignored; used to send guests to login from protected links.
        if (context != null) context.startActivity(new Intent(
            context, LoginSignUpActivity.class
        ));
    }

    private final void openCustomTab(String title, String url, Context context) {
        CustomTabsIntent.Builder builder;
        builder = new CustomTabsIntent.Builder();
        // Toolbar takes the app's primary colour and the close button a back-arrow bitmap decoded
        // from a drawable before the tab is built.
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));

        builder.setCloseButtonIcon(BitmapFactory.decodeResource(
            context.getResources(), R.drawable.ic_arrow_back_white_24dp
        ));

        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    private final void openIndifiWebView(String title, String url, Context context) {
        // Passes the title and URL as extras; for digital credit links the URL is the action URL
        // itself.
        Intent intent = new Intent(context, IndifiWebViewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

}
