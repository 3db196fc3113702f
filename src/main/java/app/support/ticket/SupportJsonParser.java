/*
 * Turns the support service's JSON responses into SubCategory, SupportTicket, OrderAddress and
 * ProductInfo objects, and every method is static. Each method wraps its work in a try block and
 * returns what it built before an exception, so malformed input gives an empty or partial result
 * instead of a thrown error. The lookup helpers resolve an id to display text against cached
 * options or status responses read from Preferences; parseTickets and parseMessages read that
 * cache once per call and pass it to each lookup. Category parsing parses the whole response again
 * for each category to collect its subcategories.
 */
package app.support.ticket;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model2.OrderAddress;
import app.order.ProductInfo;
import app.prefs.Preferences;
import app.util.AppUtils;
import app.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SupportJsonParser {

    // Yields "null" when the key is missing and "" when the response can't be read.
    public static final String getCategoryDesc(@NotNull String objKey, @NotNull String response) {
        // Walks ResponseData.data.categories and uses objKey as a property name, so categories
        // must be an object keyed by id. If the category exists but lacks CatDesc, get throws and
        // the result stays empty; a numeric CatDesc comes back as its text.
        String categoryDesc = "";
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject categories = data != null ? data.optJSONObject("categories") : null;
            JSONObject category = categories != null ? categories.optJSONObject(objKey) : null;
            categoryDesc = String.valueOf(category != null ? category.get("CatDesc") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryDesc;
    }

    @NotNull
    public static final Map<SubCategory, List<SubCategory>> parseCategories(@NotNull String jsonInput) {
        // LinkedHashMap keeps the order of the record array. SubCategory defines no equals or
        // hashCode, so each key is a separate object and two records with the same CatId give two
        // entries.
        LinkedHashMap categoryMap = new LinkedHashMap();
        try {
            // A missing level in this chain makes optJSONObject return null and the next call
            // throw, which the empty catch turns into an empty map, or a partial one if the
            // failure comes inside the loop.
            JSONArray categories = new JSONObject(jsonInput).optJSONObject("ResponseData").optJSONObject("data").optJSONArray("record");
            if (categories != null && categories.length() > 0) {
                LogUtil.logError("getCustomerServiceOptions " + categories.length());
                for (int i = 0; i < categories.length(); i++) {
                    SubCategory parentCategory = new SubCategory();
                    parentCategory.setCatId(categories.optJSONObject(i).optString("CatId"));
                    String catDesc = categories.optJSONObject(i).optString("CatDesc");
                    parentCategory.setCatDesc(catDesc);
                    // parseSubCategories parses jsonInput again and matches on CatDesc. If two
                    // records share CatDesc "X", each of the two keys gets the subcategories of
                    // both records combined.
                    List subCategories = parseSubCategories(catDesc, jsonInput);
                    categoryMap.put(parentCategory, subCategories);
                }
            }
        } catch (Exception exception) {
        }
        return categoryMap;
    }

    @NotNull
    public static final Map<SubCategory, List<SubCategory>> parseNonEmptyCategories(@NotNull String jsonInput) {
        Map categoryMap = new LinkedHashMap();
        try {
            JSONArray categories = new JSONObject(jsonInput).optJSONObject("ResponseData").optJSONObject("data").optJSONArray("record");
            if (categories != null && categories.length() > 0) {
                LogUtil.logError("getCustomerServiceOptions " + categories.length());
                for (int i = 0; i < categories.length(); i++) {
                    SubCategory parentCategory = new SubCategory();
                    parentCategory.setCatId(categories.optJSONObject(i).optString("CatId"));
                    String catDesc = categories.optJSONObject(i).optString("CatDesc");
                    parentCategory.setCatDesc(catDesc);
                    List subCategories = parseOrderableSubCategories(catDesc, jsonInput);
                    // A category is left out when its filtered list is empty; for example, a
                    // category whose subcategories all have OrderId "0" never appears.
                    if (!subCategories.isEmpty()) {
                        categoryMap.put(parentCategory, subCategories);
                    }
                }
            }
        } catch (Exception exception) {
        }
        return categoryMap;
    }

    @NotNull
    public static final ArrayList<String> parseStringArray(@NotNull JSONArray array) {
        // Numbers and other non-string elements are returned as their text. The catch is outside
        // the loop, so a getString failure leaves only the elements read before it, and
        // e.getStackTrace() only reads the trace without logging anything.
        ArrayList imageList = new ArrayList();
        try {
            int i = 0;
            int length = array.length();
            while (i < length) {
                int nextIndex = i + 1;
                imageList.add(array.getString(i));
                i = nextIndex;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return imageList;
    }

    @NotNull
    public static final ArrayList<OrderAddress> parseMessages(@NotNull Context context, @NotNull JSONArray array) {
        ArrayList messageList = new ArrayList();
        // Status descriptions come from the cached ticket-status response, which is read once per
        // call, before the loop.
        String flatResponse = Preferences.INSTANCE.getTicketStatusResponse(context);
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // Each message becomes an OrderAddress whose fields hold other data: email
                    // holds usertype, state holds the formatted CreatedDate, address holds the msg
                    // text and pincode holds the status description.
                    OrderAddress orderAddress = new OrderAddress();
                    orderAddress.setEmail(array.optJSONObject(i).optString("usertype"));
                    // A CreatedDate that is absent or not an object, or a missing "sec" value,
                    // gives 0.
                    JSONObject createdDate = array.optJSONObject(i).optJSONObject("CreatedDate");
                    Object time = createdDate != null ? createdDate.optLong("sec") : 0L;
                    // Both branches of the ternary give a long that is boxed into a Long, so this
                    // cast cannot fail.
                    orderAddress.setState(AppUtils.formatUnixTimestamp((Long) time));
                    orderAddress.setAddress(array.optJSONObject(i).optString("msg"));
                    String statusDesc = array.optJSONObject(i).optString("StatusId");
                    // StatusId is the lookup key; an unknown id gives the text "null", and an
                    // unreadable cache gives an empty string.
                    orderAddress.setPincode(getStatusDesc(statusDesc, flatResponse));
                    messageList.add(orderAddress);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return messageList;
    }

    @NotNull
    public static final List<ProductInfo> parseProducts(@NotNull String jsonInput) {
        List productList = new ArrayList();
        try {
            // Here ResponseData.data is read as an array, unlike the category parsers, which
            // expect data to be an object holding a record array.
            JSONArray expectedData = new JSONObject(jsonInput).optJSONObject("ResponseData").optJSONArray("data");
            if (expectedData != null && expectedData.length() > 0) {
                for (int i = 0; i < expectedData.length(); i++) {
                    ProductInfo productItem = new ProductInfo();
                    productItem.setProductId(expectedData.optJSONObject(i).optString("ProductId"));
                    productItem.setProductDisplayName(expectedData.optJSONObject(i).optString("DisplayName"));
                    productItem.setCustomProductName(expectedData.optJSONObject(i).optString("CustomProductName"));
                    productItem.setInteractiveModule(expectedData.optJSONObject(i).optString("InteractiveModule"));
                    // The item quantity is ItemQuantity truncated toward zero when
                    // AppUtils.isPositiveNumber accepts it, and 1 otherwise. For example, "2.7"
                    // becomes 2 if it passes the check.
                    productItem.setItemQuantity(AppUtils.isPositiveNumber(expectedData.optJSONObject(i).optString("ItemQuantity"))
                            ? (int) Double.parseDouble(expectedData.optJSONObject(i).optString("ItemQuantity"))
                            : 1);
                    // Every product gets manufacturer name "0" and is marked out of stock,
                    // whatever the response contains.
                    productItem.setManufacturerName("0");
                    productItem.setInStock(false);
                    productList.add(productItem);
                }
            }
        } catch (Exception ex) {
        }
        return productList;
    }

    /**
     * Works like getCategoryDesc over ResponseData.data.reasons keyed by reason id: a missing key
     * gives "null", and an unreadable response or a reason object without ReasonDesc gives an
     * empty string.
     */
    public static final String getReasonDesc(@NotNull String objKey, @NotNull String response) {
        String reasonDesc = "";
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject reasons = data != null ? data.optJSONObject("reasons") : null;
            JSONObject reason = reasons != null ? reasons.optJSONObject(objKey) : null;
            reasonDesc = String.valueOf(reason != null ? reason.get("ReasonDesc") : null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reasonDesc;
    }

    @NotNull
    public static final ArrayList<SubCategory> parseReasons(@NotNull JSONArray array) {
        LogUtil.logError("array " + array);
        ArrayList reasonList = new ArrayList();
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    SubCategory reason = new SubCategory();
                    // A reason object without reasonId gets the empty string from optString, which
                    // replaces the "0" default. If an element is not an object, optJSONObject
                    // returns null, and the catch keeps the reasons parsed before it.
                    String desc = array.optJSONObject(i).optString("reasonId");
                    reason.setReasonId(desc);
                    reason.setReasonDesc(array.optJSONObject(i).optString("reasonDesc"));
                    reasonList.add(reason);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return reasonList;
    }

    @NotNull
    public static final List<SupportTicket> parseTickets(@NotNull Context context, @NotNull String response) {
        String categoryDesc;
        ArrayList images;
        ArrayList<String> prodImages;
        ArrayList<OrderAddress> messages;
        List ticketList = new ArrayList();
        // The cached ticket-options response supplies the category, subcategory and reason
        // descriptions for every ticket in this call.
        String flatResponse = Preferences.INSTANCE.getTicketOptionsResponse(context);
        LogUtil.logError("flatResponse " + flatResponse);
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONArray resultsArray = data != null ? data.optJSONArray("items") : null;
            if (resultsArray != null && resultsArray.length() > 0) {
                // An exception in one ticket skips that ticket, and the loop goes on with the
                // next one.
                for (int i = 0; i < resultsArray.length(); i++) {
                    try {
                    SupportTicket ticket = new SupportTicket();
                    ticket.setTicketNo(resultsArray.optJSONObject(i).optString("TicketNo"));
                    // categoryDesc first holds the raw CategoryId and then the SubCategoryId; each
                    // is used only as a key into the cached options.
                    categoryDesc = resultsArray.optJSONObject(i).optString("CategoryId");
                    ticket.setCategoryDesc(getCategoryDesc(categoryDesc, flatResponse));
                    categoryDesc = resultsArray.optJSONObject(i).optString("SubCategoryId");
                    ticket.setSubCategoryDesc(getSubCategoryDesc(categoryDesc, flatResponse));
                    ticket.setOrderId(resultsArray.optJSONObject(i).optString("OrderId"));
                    JSONArray messagesArray = resultsArray.optJSONObject(i).optJSONArray("Message");
                    // Only the first message's text becomes the ticket's message; it is null when
                    // there is no Message array or its first element is not an object.
                    JSONObject firstMessage = messagesArray != null ? messagesArray.optJSONObject(0) : null;

                    ticket.setMessage(firstMessage != null ? firstMessage.optString("msg") : null);
                    // The same Message array is then converted in full, so messages also contains
                    // the first message.
                    JSONArray messagesList = resultsArray.optJSONObject(i).optJSONArray("Message");

                    if (messagesList != null) {
                        messages = parseMessages(context, messagesList);
                    } else {
                        messages = new ArrayList();
                    }
                    ticket.setMessages(messages);
                    JSONArray prodArray = resultsArray.optJSONObject(i).optJSONArray("Products");
                    // Only the first product's name, reason, quantity and images are kept, and
                    // later entries are ignored. With no products, these become empty strings and
                    // an empty list rather than null. If the first entry is not an object, the
                    // inner catch skips the whole ticket.
                    if (prodArray != null && prodArray.length() > 0) {
                        ticket.setProductName(prodArray.optJSONObject(0).optString("DisplayName"));
                        String reasonId = prodArray.optJSONObject(0).optString("ReasonId");
                        ticket.setReasonDesc(getReasonDesc(reasonId, flatResponse));
                        ticket.setQuantity(prodArray.optJSONObject(0).optString("quantity"));
                        JSONArray prodImgArray = prodArray.optJSONObject(0).optJSONArray("img");
                        if (prodImgArray != null) {
                            prodImages = parseStringArray(prodImgArray);
                        } else {
                            prodImages = new ArrayList();
                        }
                    } else {
                        ticket.setProductName("");
                        ticket.setReasonDesc("");
                        ticket.setQuantity("");
                        prodImages = new ArrayList();
                    }
                    ticket.setProductImages(prodImages);
                    JSONArray imgArray = resultsArray.optJSONObject(i).optJSONArray("img");
                    if (imgArray != null) {
                        images = parseStringArray(imgArray);
                    } else {
                        images = new ArrayList();
                    }
                    ticket.setImages(images);
                    ticket.setStatusDesc(resultsArray.optJSONObject(i).optString("StatusDesc"));
                    // formatDateTime gets the raw date strings, and gets an empty string when a
                    // date key is absent.
                    ticket.setCreatedDate(AppUtils.formatDateTime(resultsArray.optJSONObject(i).optString("CreatedDate")));
                    ticket.setUpdatedDate(AppUtils.formatDateTime(resultsArray.optJSONObject(i).optString("UpdatedDate")));
                    ticketList.add(ticket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticketList;
    }

    /**
     * Scans every record, not just the first match, and makes one child per SubCategory entry,
     * copying the parent record's CatId into each child. A child's reasons come from parseReasons,
     * or are an empty list when it has no reason array.
     */
    private static final List<SubCategory> parseSubCategories(@NotNull String catDesc, @NotNull String jsonResponse) {
        List subCategoryList = new ArrayList();
        try {
            JSONArray array = new JSONObject(jsonResponse).optJSONObject("ResponseData").optJSONObject("data").optJSONArray("record");
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // Matching is on the description text, so callers pass CatDesc, not CatId.
                    if (Intrinsics.areEqual(catDesc, array.optJSONObject(i).optString("CatDesc"))) {
                        LogUtil.logError("desc " + catDesc + " " + array.optJSONObject(i).optString("CatDesc"));
                        JSONArray objects = array.optJSONObject(i).optJSONArray("SubCategory");
                        if (objects != null && objects.length() > 0) {
                            int subCount = objects.length();
                            for (int j = 0; j < subCount; j++) {
                                SubCategory child = new SubCategory();
                                child.setCatId(array.optJSONObject(i).optString("CatId"));
                                child.setSubCatId(objects.optJSONObject(j).optString("SubCatId"));
                                child.setSubCatDesc(objects.optJSONObject(j).optString("SubCatDesc"));
                                child.setOrderId(objects.optJSONObject(j).optString("OrderId"));
                                child.setImage(objects.optJSONObject(j).optString("image"));
                                // Falls back to "0" only when the key is absent; a ProductId that
                                // is present but empty stays empty.
                                child.setProductId(objects.optJSONObject(j).has("ProductId") ? objects.optJSONObject(j).optString("ProductId") : "0");
                                JSONArray jSONArray = objects.optJSONObject(j).optJSONArray("reason");
                                child.setReasons(jSONArray != null ? parseReasons(jSONArray) : new ArrayList());
                                subCategoryList.add(child);
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }
        return subCategoryList;
    }

    // Same as parseSubCategories, but keeps only entries whose OrderId is "1".
    private static final List<SubCategory> parseOrderableSubCategories(@NotNull String catDesc, @NotNull String jsonResponse) {
        List subCategoryList = new ArrayList();
        try {
            JSONArray array = new JSONObject(jsonResponse).optJSONObject("ResponseData").optJSONObject("data").optJSONArray("record");
            if (array != null && array.length() > 0) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    if (Intrinsics.areEqual(catDesc, array.optJSONObject(i).optString("CatDesc"))) {
                        LogUtil.logError("desc " + catDesc + " " + array.optJSONObject(i).optString("CatDesc"));
                        JSONArray objects = array.optJSONObject(i).optJSONArray("SubCategory");
                        if (objects != null && objects.length() > 0) {
                            int subCount = objects.length();
                            for (int j = 0; j < subCount; j++) {
                                // The match is on exact text, so "01" or "1.0" is skipped, while a
                                // JSON number 1 passes because optString turns it into "1".
                                if (Intrinsics.areEqual("1", objects.optJSONObject(j).optString("OrderId"))) {
                                    SubCategory child = new SubCategory();
                                    child.setCatId(array.optJSONObject(i).optString("CatId"));
                                    child.setSubCatId(objects.optJSONObject(j).optString("SubCatId"));
                                    child.setSubCatDesc(objects.optJSONObject(j).optString("SubCatDesc"));
                                    child.setOrderId(objects.optJSONObject(j).optString("OrderId"));
                                    child.setImage(objects.optJSONObject(j).optString("image"));
                                    child.setProductId(objects.optJSONObject(j).has("ProductId") ? objects.optJSONObject(j).optString("ProductId") : "0");
                                    JSONArray jSONArray = objects.optJSONObject(j).optJSONArray("reason");
                                    child.setReasons(jSONArray != null ? parseReasons(jSONArray) : new ArrayList());
                                    subCategoryList.add(child);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
        }
        return subCategoryList;
    }

    /**
     * Has the same shape as the other lookups but reads ResponseData.data.record as an object
     * keyed by status id; parseMessages passes it the cached status response, not the options
     * response.
     */
    public static final String getStatusDesc(@NotNull String objKey, @NotNull String response) {
        String statusDesc = "";
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject records = data != null ? data.optJSONObject("record") : null;
            JSONObject record = records != null ? records.optJSONObject(objKey) : null;
            statusDesc = String.valueOf(record != null ? record.get("StatusDesc") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusDesc;
    }

    /**
     * Looks up SubCatDesc under ResponseData.data.subcategories keyed by subcategory id. It
     * returns "null" for an unknown id and an empty string when the response can't be read or the
     * entry lacks SubCatDesc.
     */
    public static final String getSubCategoryDesc(@NotNull String objKey, @NotNull String response) {
        String subCategoryDesc = "";
        try {
            JSONObject responseData = new JSONObject(response).optJSONObject("ResponseData");
            JSONObject data = responseData != null ? responseData.optJSONObject("data") : null;
            JSONObject subCategories = data != null ? data.optJSONObject("subcategories") : null;
            JSONObject subCategory = subCategories != null ? subCategories.optJSONObject(objKey) : null;
            subCategoryDesc = String.valueOf(subCategory != null ? subCategory.get("SubCatDesc") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategoryDesc;
    }
}
