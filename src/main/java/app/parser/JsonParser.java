/*
 * Converts JSON response strings into model objects, lists, a map or a flag. Each parse method
 * reads the object under "ResponseData" and then its "data" member, and copies named fields with
 * optString, which gives an empty string for a missing key. Exceptions are caught and printed
 * rather than rethrown, so a method returns whatever it had built when parsing failed. The parser
 * holds no state, and callers use the single INSTANCE. parseDashboardItems reads the built-in
 * sampleResponse instead of caller input.
 */
package app.parser;

import app.model.ClickableItem;
import app.model.DisplayItem;
import app.model.ProductDetails;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.DashboardItem;
import app.model.HistoryItem;

import kotlin.jvm.internal.Intrinsics;

public final class JsonParser {
    /**
     * The only instance, since the constructor is private; parseDashboardItems also reaches
     * sampleResponse through it.
     */
    public static final JsonParser INSTANCE = new JsonParser();

    private JsonParser() {
    }

    /**
     * Sample API response for dashboard items
     */
    public final String sampleResponse() {
        // The payload has a header object plus a "data" array of four entries, each with Title,
        // Image and ActionUrl, and parseDashboardItems reads only the ResponseData part.
        return "{\"AppHeader\":{\"AppType\":\"N\",\"AppVersion\":\"3.9\",\"AppVersionCode\":\"36\",\"DeviceId\":\"97b7922b16e43f02\",\"DeviceDensity\":\"560\",\"DeviceDensityType\":\"xhdpi\",\"DeviceHeight\":\"2392\",\"DeviceWidth\":\"1440\",\"DeviceName\":\"Unknown Android SDK built for x86\",\"DeviceOsInfo\":\"6.0\",\"NetworkIfo\":\"MobileData(Android) (4G)\",\"pan_india\":\"0\",\"warehouseId\":\"1\",\"deviceClient\":\"Dalvik\\/2.1.0 (Linux; U; Android 6.0; Android SDK built for x86 Build\\/MASTER)\",\"deviceIpV6\":\"FE80::5054:FF:FE12:3456\",\"deviceIpV4\":\"10.0.2.15\"},\"ResponseData\":{\"status\":2000,\"message\":\"ok\",\"data\":[{\"Title\":\"My Order\",\"Image\":\"vg_dash_my_orders\",\"ActionUrl\":\"https://staging.app.example/myorders\"},{\"Title\":\"My Profile\",\"Image\":\"vg_user_1\",\"ActionUrl\":\"https://staging.app.example/myaccount\"},{\"Title\":\"Buy Again\",\"Image\":\"vg_dash_util_buy_again\",\"ActionUrl\":\"https://staging.app.example/reorder\"},{\"Title\":\"Request Product\",\"Image\":\"vg_dash_util_productrequest\",\"ActionUrl\":\"https://staging.app.example/myorders\"}]}}";
    }

    public final List<ProductDetails> parseReferrals(String jsonInput) {
        // Throws at once on null input, outside the try, so a null argument is not swallowed like
        // a parse error.
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<ProductDetails> referralList = new ArrayList<>();
        try {
            // optJSONObject returns null when the key is missing or is not an object, so a
            // response without ResponseData ends as an empty list instead of an exception; text
            // that is not JSON throws here and is caught below.
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                // The list is presized to the array length; if an exception stops the loop, the
                // entries added before it are still returned.
                referralList = new ArrayList<>(jsonArray.length());
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    ProductDetails item = new ProductDetails();
                    // The JSON keys land in setters with unrelated names: referee name goes to
                    // brand, order id to imageUrl and order amount to category, so readers of this
                    // list must use the same mapping.
                    item.setBrand(jsonArray.optJSONObject(i).optString("ReferreeName"));
                    item.setImageUrl(jsonArray.optJSONObject(i).optString("OrderId"));
                    item.setCategory(jsonArray.optJSONObject(i).optString("OrderAmount"));
                    // Each bonus field is set to an empty string when AppUtils.hasValue rejects
                    // it, otherwise to the optString value.
                    item.setUnit((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("ExpectedBonusAmount")))
                            ? "" : jsonArray.optJSONObject(i).optString("ExpectedBonusAmount"));
                    item.setQuantity((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("BonusAmount")))
                            ? "" : jsonArray.optJSONObject(i).optString("BonusAmount"));
                    item.setSku((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("BonusPercent")))
                            ? "" : jsonArray.optJSONObject(i).optString("BonusPercent"));
                    item.setStatus((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("BonusActiveDate")))
                            ? "" : jsonArray.optJSONObject(i).optString("BonusActiveDate"));
                    referralList.add(item);
                    ++i;
                }
            }
        } catch (Exception e) {
            // Any failure, including a data element that is not an object, is logged, and the
            // partly filled list is returned.
            e.printStackTrace();
        }
        return referralList;
    }

    /**
     * Builds one ClickableItem per element of ResponseData.data, and an absent or empty array
     * gives an empty list.
     */
    public final List<ClickableItem> parsePurchaseInvoices(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<ClickableItem> invoiceList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    ClickableItem item = new ClickableItem();
                    // Date, product type and gross amount are copied as read; the invoice number,
                    // WS invoice id, series and link below are blanked when AppUtils.hasValue
                    // rejects them. If element i is not an object, optJSONObject returns null and
                    // this line throws, so the catch returns the invoices parsed before it.
                    item.setPurchaseInvDate(jsonArray.optJSONObject(i).optString("PurchaseInvDate"));
                    item.setProductType(jsonArray.optJSONObject(i).optString("ProductType"));
                    item.setGrossBillAmount(jsonArray.optJSONObject(i).optString("GrossBillAmount"));
                    item.setPurchaseInvNo((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("PurchaseInvNo")))
                            ? "" : jsonArray.optJSONObject(i).optString("PurchaseInvNo"));
                    item.setWsInvId((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("WSInvId")))
                            ? "" : jsonArray.optJSONObject(i).optString("WSInvId"));
                    item.setSeries((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("Series")))
                            ? "" : jsonArray.optJSONObject(i).optString("Series"));
                    item.setLink((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("link")))
                            ? "" : jsonArray.optJSONObject(i).optString("link"));
                    invoiceList.add(item);

                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceList;
    }

    /**
     * Produces per-referral summary rows in ProductDetails with a shifted mapping: FullName goes
     * to id, TotalOrder to name and TotalOrderAmount to description.
     */
    public final List<ProductDetails> parseReferralDetails(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<ProductDetails> referralList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                referralList = new ArrayList<>(jsonArray.length());
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    ProductDetails item = new ProductDetails();
                    item.setId(jsonArray.optJSONObject(i).optString("FullName"));
                    item.setName(jsonArray.optJSONObject(i).optString("TotalOrder"));
                    item.setDescription(jsonArray.optJSONObject(i).optString("TotalOrderAmount"));
                    // Only the approval date and the two bonus amounts, which go to price,
                    // quantity and unit, fall back to an empty string through AppUtils.hasValue.
                    item.setPrice((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("ReferreApprovedDate")))
                            ? "" : jsonArray.optJSONObject(i).optString("ReferreApprovedDate"));
                    item.setQuantity((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("BonusAmount")))
                            ? "" : jsonArray.optJSONObject(i).optString("BonusAmount"));
                    item.setUnit((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("ExpectedBonusAmount")))
                            ? "" : jsonArray.optJSONObject(i).optString("ExpectedBonusAmount"));
                    referralList.add(item);
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return referralList;
    }

    /**
     * Reads ResponseData.data as an object, not an array. The map is empty when data is absent or
     * the text is not JSON; otherwise it holds exactly the keys TotalSavings and ReferralBonusAmt,
     * with an empty string for a missing field.
     */
    public final Map<String, String> parseSavingsSummary(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONObject dataObj = responseObj != null ? responseObj.optJSONObject("data") : null;
            if (dataObj != null) {
                String savings = dataObj.optString("TotalSavings");
                // optString returns a String for any key, so this Kotlin null check passes
                // whenever data exists.
                Intrinsics.checkNotNullExpressionValue(savings, "dataObj.optString(\"TotalSavings\")");
                map.put("TotalSavings", savings);
                String referralBonus = dataObj.optString("ReferralBonusAmt");
                Intrinsics.checkNotNullExpressionValue(referralBonus, "dataObj.optString(\"ReferralBonusAmt\")");
                map.put("ReferralBonusAmt", referralBonus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds one HistoryItem per element, with Month and TotalSavings copied as strings and no
     * fallback beyond optString's empty default.
     */
    public final List<HistoryItem> parseMonthlySavings(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<HistoryItem> savingsList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    HistoryItem item = new HistoryItem();
                    item.setMonth(jsonArray.optJSONObject(i).optString("Month"));
                    item.setTotalSavings(jsonArray.optJSONObject(i).optString("TotalSavings"));
                    savingsList.add(item);
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savingsList;
    }

    /**
     * Collects each element's SeriesType in array order and keeps duplicates; a non-object element
     * stops the loop, and the earlier values are returned.
     */
    public final List<String> parseSeriesTypes(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<String> seriesList = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonOrderArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonOrderArray != null && jsonOrderArray.length() > 0) {
                seriesList = new ArrayList<>(jsonOrderArray.length());
                int len = jsonOrderArray.length();
                int i = 0;
                while (i < len) {
                    String seriesType = jsonOrderArray.optJSONObject(i).optString("SeriesType");
                    Intrinsics.checkNotNullExpressionValue(seriesType, "jsonOrderArray.optJSONOb…).optString(\"SeriesType\")");
                    seriesList.add(seriesType);
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seriesList;
    }

    /**
     * Takes no input and parses sampleResponse, so it yields the four Title/Image/ActionUrl
     * entries embedded there, in order; Image holds the short name string given in the payload.
     */
    public final List<DashboardItem> parseDashboardItems() {
        List<DashboardItem> quickActions = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(INSTANCE.sampleResponse()).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    DashboardItem item = new DashboardItem();
                    item.setTitle(jsonArray.optJSONObject(i).optString("Title"));
                    item.setImage(jsonArray.optJSONObject(i).optString("Image"));
                    item.setActionUrl(jsonArray.optJSONObject(i).optString("ActionUrl"));
                    quickActions.add(item);
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quickActions;
    }

    /**
     * Maps each wallet entry onto DisplayItem: Date goes to title, RefNo to subtitle and
     * WalletTitle to url, each through AppUtils.nullToEmpty. Comment, ExpiryDate and Amount go to
     * label, value and hint, each blanked when AppUtils.hasValue rejects it.
     */
    public final List<DisplayItem> parseWalletTransactions(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<DisplayItem> wallets = new ArrayList<>();
        try {
            JSONObject responseObj = new JSONObject(jsonInput).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                int i = 0;
                while (i < len) {
                    DisplayItem item = new DisplayItem();
                    item.setTitle(AppUtils.nullToEmpty(jsonArray.optJSONObject(i).optString("Date")));
                    item.setSubtitle(AppUtils.nullToEmpty(jsonArray.optJSONObject(i).optString("RefNo")));
                    item.setUrl(AppUtils.nullToEmpty(jsonArray.optJSONObject(i).optString("WalletTitle")));
                    item.setLabel((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("Comment"))) ? "" : jsonArray.optJSONObject(i).optString("Comment"));
                    item.setValue((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("ExpiryDate")))
                            ? "" : jsonArray.optJSONObject(i).optString("ExpiryDate"));
                    item.setHint((!AppUtils.hasValue(jsonArray.optJSONObject(i).optString("Amount"))) ? "" : jsonArray.optJSONObject(i).optString("Amount"));
                    wallets.add(item);
                    ++i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wallets;
    }

    /**
     * Returns true only when ResponseData.data is an array with at least one element; the
     * elements' contents are not checked. A missing key, a non-array data member or unparseable
     * text all give false.
     */
    public final boolean hasReferrals(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        boolean isAvailable = false;
        try {
            JSONObject responseObj = new JSONObject(response).optJSONObject("ResponseData");
            JSONArray jsonArray = responseObj != null ? responseObj.optJSONArray("data") : null;
            if (jsonArray != null && jsonArray.length() > 0) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }
}
