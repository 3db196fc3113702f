/*
 * Turns order-related JSON response strings into the app's model objects: order id lists, product
 * lists, cancellation flags and reasons, grouped order sections and one order's detail. Every
 * public method starts at the top-level ResponseData object and walks down with opt lookups, so
 * absent nodes give empty results. Each one catches any exception, prints its stack trace and
 * returns whatever it built so far. parseOrderSections hands each section's list array to
 * parseOrderItems, and parseOrderDetail passes a DeliveryOTP string to parseOtpPackets; both
 * helpers leave failures to their caller's catch. The class keeps no state between calls.
 */
package app.orders;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import app.util.LogUtil;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.medicine.MedicineDetail;
import model.medicine.MedicineResult;
import model.medicine.SearchState;

import app.order.ProductInfo;

import app.orders2.SectionType;

/** Parses order lists, order details and cancellation data from API responses. */
public final class OrderParser {

    /**
     * Single shared instance; the private constructor below stops any other from being created.
     */
    public static final OrderParser INSTANCE = new OrderParser();

    private OrderParser() {}

    /**
     * Reads ResponseData.data.OrderId as an array and copies each element as a string, so numeric
     * ids become their text form. A missing node at any level, an empty array or input that is not
     * JSON gives an empty list.
     */
    public final ArrayList<String> parseOrderIds(String response) {
        ArrayList<String> orders = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray jsonArray = null;
            JSONObject responseData = mainObject.optJSONObject("ResponseData");
            if (responseData != null) {
                JSONObject obj = responseData.optJSONObject("data");
                if (obj != null) {
                    jsonArray = obj.optJSONArray("OrderId");
                }
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // Each index adds exactly one entry, so list positions match the array
                    // positions.
                    String orderId = jsonArray.optString(i);
                    orders.add(orderId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * Builds one ProductInfo per element of the ResponseData.data array, copying fields by key.
     * Some keys feed two setters: BBMinQty sets both the minimum and the item quantity, OfferPrice
     * both the price and its text, and ApplicableDisc both the MRP text and the brand label. If an
     * element is not a JSON object, optJSONObject returns null, the next call throws, and the
     * catch returns the products added before it.
     */
    public final List<ProductInfo> parseOrderProducts(String jsonInput) {
        List<ProductInfo> measurementUnits = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(jsonInput);
            JSONArray jsonArray = null;
            JSONObject responseData = mainObject.optJSONObject("ResponseData");
            if (responseData != null) {
                jsonArray = responseData.optJSONArray("data");
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                // Replaces the initial list with one sized to the array; because the method
                // returns this same variable, a failure partway through the loop still returns the
                // items parsed so far.
                measurementUnits = new ArrayList<>(jsonArray.length());
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    ProductInfo measurementUnit = new ProductInfo();
                    measurementUnit.setProductId(jsonArray.optJSONObject(i).optString("ProductId"));
                    measurementUnit.setProductDisplayName(jsonArray.optJSONObject(i).optString("DisplayName"));
                    measurementUnit.setProductName(jsonArray.optJSONObject(i).optString("ProductName"));
                    measurementUnit.setProductImageLink(jsonArray.optJSONObject(i).optString("ProductImage"));
                    measurementUnit.setBbMinQty(jsonArray.optJSONObject(i).optInt("BBMinQty"));
                    measurementUnit.setItemQuantity(jsonArray.optJSONObject(i).optInt("BBMinQty"));
                    measurementUnit.setOfferPrice(jsonArray.optJSONObject(i).optString("OfferPrice"));
                    measurementUnit.setOfferPriceText(jsonArray.optJSONObject(i).optString("OfferPrice"));
                    measurementUnit.setMrpText(jsonArray.optJSONObject(i).optString("ApplicableDisc"));
                    measurementUnit.setBrandLabel(jsonArray.optJSONObject(i).optString("ApplicableDisc"));
                    measurementUnit.setItemBasePrice(jsonArray.optJSONObject(i).optString("MRP"));
                    measurementUnit.setPrescriptionOtc(jsonArray.optJSONObject(i).optString("PrescriptionOTC"));
                    // These integer fields use optInt, which gives 0 when a key is absent or not
                    // numeric, so DisplayRank and IsFeatured never make the loop fail.
                    measurementUnit.setMinQty(jsonArray.optJSONObject(i).optInt("DisplayRank"));
                    measurementUnit.setMaxOrderQty(jsonArray.optJSONObject(i).optInt("IsFeatured"));
                    measurementUnit.setCategoryName(jsonArray.optJSONObject(i).optString("IsRedeemable"));
                    measurementUnit.setIsCourierable(jsonArray.optJSONObject(i).optString("IsCourierable"));
                    measurementUnit.setStockStatus(jsonArray.optJSONObject(i).optString("IsFoodProduct"));
                    measurementUnit.setDosageRestriction(jsonArray.optJSONObject(i).optInt("DosageRestriction"));
                    measurementUnit.setDosageAlert(jsonArray.optJSONObject(i).optString("DosageAlert"));
                    measurementUnit.setPrescriptionType(jsonArray.optJSONObject(i).optString("IsRedeemable"));
                    measurementUnit.setHsnCode(jsonArray.optJSONObject(i).optString("LastOrderDate"));
                    measurementUnit.setStockQuantity(jsonArray.optJSONObject(i).optInt("SchemeFreeBaseQty"));
                    String ptr = jsonArray.optJSONObject(i).optString("PTR");
                    String PTRDiscPerc = jsonArray.optJSONObject(i).optString("PTRDiscPercent");
                    measurementUnit.setPtr(ptr);
                    measurementUnit.setPtrDiscPercent(PTRDiscPerc);
                    // The margin value comes from AppUtils.discountedPrice applied to the raw PTR
                    // and PTRDiscPercent strings; both raw strings are also stored exactly as
                    // read.
                    measurementUnit.setPtrMarginValue(AppUtils.discountedPrice(ptr, PTRDiscPerc));
                    measurementUnits.add(measurementUnit);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return measurementUnits;
    }

    /**
     * Reads ResponseData.data.IsCancelable.val and
     * ResponseData.data.IsCancelable.list.AssocOrdValidationReq into a map keyed cancelVal and
     * assocOrdValidationReq, in that order. The chain is walked twice from the top, with every
     * step null-checked, so an absent level makes the value null instead of throwing. Input that
     * is not JSON leaves the map empty, so callers then get neither key.
     */
    public final Map<String, String> parseCancelValidation(String response) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONObject responseData = responseObject.optJSONObject("ResponseData");
            JSONObject data = responseData == null ? null : responseData.optJSONObject("data");
            JSONObject isCancelable = data == null ? null : data.optJSONObject("IsCancelable");
            // optString gives an empty string for a missing val, so this is null only when
            // ResponseData, data or IsCancelable itself is absent.
            String cancelValue = isCancelable == null ? null : isCancelable.optString("val");
            responseData = responseObject.optJSONObject("ResponseData");
            data = responseData == null ? null : responseData.optJSONObject("data");
            isCancelable = data == null ? null : data.optJSONObject("IsCancelable");
            JSONObject list = isCancelable == null ? null : isCancelable.optJSONObject("list");
            String revalidationVal = list == null ? null : list.optString("AssocOrdValidationReq");
            // Missing values default to "0".
            map.put("cancelVal", cancelValue == null ? "0" : cancelValue);
            // For example, {"ResponseData":{}} yields cancelVal "0" and assocOrdValidationReq "0",
            // while an IsCancelable with val "1" and no list yields "1" and "0".
            map.put("assocOrdValidationReq", revalidationVal == null ? "0" : revalidationVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Collects the ResponseData.data.IsCancelable.list.ReasonDetails elements as strings in array
     * order; any missing level or an empty array gives an empty list. It walks the same path as
     * parseCancelValidation, so both can read the same response.
     */
    public final List<String> parseCancelReasons(String response) {
        List<String> cancelReasons = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray array = null;
            JSONObject responseData = responseObject.optJSONObject("ResponseData");
            JSONObject data = responseData == null ? null : responseData.optJSONObject("data");
            JSONObject isCancelable = data == null ? null : data.optJSONObject("IsCancelable");
            JSONObject list = isCancelable == null ? null : isCancelable.optJSONObject("list");
            if (list != null) {
                array = list.optJSONArray("ReasonDetails");
            }
            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    String reasons = array.optString(i);
                    cancelReasons.add(reasons);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cancelReasons;
    }

    /**
     * Builds one SearchState per element of ResponseData.data: the header becomes a map stored as
     * facets, the list array becomes items through parseOrderItems, and every section gets the
     * SECTION_MULTI_ITEM value as its selected index. A non-object element throws at
     * optJSONObject(i).optJSONObject, which ends the loop and returns the sections built before
     * it.
     */
    public final List<SearchState> parseOrderSections(String jsonInput) {
        List<SearchState> sections = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(jsonInput);
            JSONArray jsonArray = null;
            JSONObject responseData = mainObject.optJSONObject("ResponseData");
            if (responseData != null) {
                jsonArray = responseData.optJSONArray("data");
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    SearchState section = new SearchState();
                    // A missing header falls back to an empty object.
                    JSONObject headerObject = jsonArray.optJSONObject(i).optJSONObject("header");
                    if (headerObject == null) {
                        headerObject = new JSONObject();
                    }
                    JSONObject orderHeader = headerObject;
                    String orderDate = orderHeader.optString("OrderDate");
                    if (orderDate == null) {
                        orderDate = "";
                    }
                    // Only these five header keys are kept; OrderDate goes through
                    // AppUtils.formatFullDateTime, the other four stay as raw strings, and a
                    // missing key gives an empty string.
                    Map<String, String> headerInformation =
                            MapsKt.mapOf(
                                    TuplesKt.to("OrderDate", AppUtils.formatFullDateTime(orderDate)),
                                    TuplesKt.to("ParentOrderId", orderHeader.optString("ParentOrderId")),
                                    TuplesKt.to("ParentOrderBillAmount", orderHeader.optString("ParentOrderBillAmount")),
                                    TuplesKt.to("ParentOrderDueAmount", orderHeader.optString("ParentOrderDueAmount")),
                                    TuplesKt.to("IsPaymentOpen", orderHeader.optString("IsPaymentOpen")));
                    LogUtil.logError("parse class headerInformation " + headerInformation);
                    section.setFacets(headerInformation);
                    JSONArray list = jsonArray.optJSONObject(i).optJSONArray("list");
                    if (list == null) {
                        list = new JSONArray();
                    }
                    // The empty-array fallback above means parseOrderItems always gets a non-null
                    // array, which it needs because it calls length() directly.
                    section.setItems(parseOrderItems(list));
                    section.setSelectedIndex(SectionType.SECTION_MULTI_ITEM.getValue());
                    sections.add(section);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sections;
    }

    /**
     * Maps each order object to a MedicineDetail by reusing its general fields for order data:
     * name holds OrderId, form ItemCount, manufacturer OrderBillAmount, brand the formatted date,
     * price OrderStatusId and unit IsCancel. It has no catch, so a non-object element throws into
     * parseOrderSections, which drops that whole section and every section after it.
     */
    private final List<MedicineDetail> parseOrderItems(JSONArray response) {
        List<MedicineDetail> items = new ArrayList<>();
        if (response.length() > 0) {
            int len = response.length();
            for (int i = 0; i < len; i++) {
                MedicineDetail detail = new MedicineDetail();
                detail.setName(response.optJSONObject(i).optString("OrderId"));
                detail.setForm(response.optJSONObject(i).optString("ItemCount"));
                detail.setManufacturer(response.optJSONObject(i).optString("OrderBillAmount"));
                // The raw date is passed on only when the key exists and AppUtils.hasValue accepts
                // its value; otherwise formatFullDateTime receives an empty string.
                String orderDate =
                        response.optJSONObject(i).has("OrderDate")
                                        && AppUtils.hasValue(response.optJSONObject(i).optString("OrderDate"))
                                ? response.optJSONObject(i).optString("OrderDate")
                                : "";
                detail.setBrand(AppUtils.formatFullDateTime(orderDate));
                detail.setPackSize(response.optJSONObject(i).optString("OrderStatusDesc"));
                detail.setPrice(response.optJSONObject(i).optString("OrderStatusId"));
                detail.setImageUrl(response.optJSONObject(i).optString("OrderType"));
                detail.setCategory(response.optJSONObject(i).optString("PaymentMode"));
                detail.setDiscount(response.optJSONObject(i).optString("PayStatusId"));
                detail.setDescription(response.optJSONObject(i).optString("TypeofPayment"));
                detail.setDosage(response.optJSONObject(i).optString("CustOrderStatusDesc"));
                // The PIlink_app and PICSVlink_app values are carried in the strength and code
                // fields.
                String strength = response.optJSONObject(i).optString("PIlink_app");
                if (strength == null) {
                    strength = "";
                }
                detail.setStrength(strength);
                String code = response.optJSONObject(i).optString("PICSVlink_app");
                if (code == null) {
                    code = "";
                }
                detail.setCode(code);
                detail.setUnit(response.optJSONObject(i).optString("IsCancel"));
                items.add(detail);
            }
        }
        return items;
    }

    /** Groups packet numbers by OTP, joining packets that share an OTP with commas. */
    private final Map<String, String> parseOtpPackets(String otpString)
            throws JSONException {
        // LinkedHashMap keeps OTPs in first-seen order. For example,
        // [{"OTP":"11","PacketNo":"A"},{"OTP":"22","PacketNo":"B"},{"OTP":"11","PacketNo":"C"}]
        // gives {"11":"A,C","22":"B"}.
        Map<String, String> otpList = new LinkedHashMap<>();
        // Throws JSONException when the string is not a JSON array; parseOrderDetail's catch then
        // skips the address, items, review and associated orders that follow.
        JSONArray otpArray = new JSONArray(otpString);
        if (otpArray.length() > 0) {
            int len = otpArray.length();
            for (int i = 0; i < len; i++) {
                // A non-object element makes optJSONObject return null and the call throws
                // NullPointerException, which also ends up in parseOrderDetail's catch.
                String otp = otpArray.optJSONObject(i).optString("OTP");
                String sb;
                if (otpList.containsKey(otp)) {
                    String existing = otpList.get(otp);
                    sb = existing + "," + otpArray.optJSONObject(i).optString("PacketNo");
                } else {
                    sb = otpArray.optJSONObject(i).optString("PacketNo");
                }
                otpList.put(otp, sb);
            }
        }
        return otpList;
    }

    /**
     * Fills one MedicineResult from ResponseData.data in a fixed order: OrderHeaders fields and
     * delivery OTPs, RegisteredAddress as Attributes, OrderItems as ProductInfo attachments, the
     * review object as extras, then AssociatedOrderItems as MedicineDetail substitutes. An
     * exception stops at the failing step and returns the result with only the earlier parts set;
     * input that is not JSON returns an empty MedicineResult.
     */
    public final MedicineResult parseOrderDetail(String jsonInput) {
        MedicineResult medicineResult = new MedicineResult();
        try {
            JSONObject mainObject = new JSONObject(jsonInput);
            JSONObject responseData = mainObject.optJSONObject("ResponseData");
            JSONObject data = responseData == null ? null : responseData.optJSONObject("data");
            JSONObject orderHeader =
                    data != null ? data.optJSONObject("OrderHeaders") : null;
            if (orderHeader != null) {
                // Each header key goes to a fixed MedicineResult setter; for example, title holds
                // CustUserId, composition OrderId and imageUrl OrderBillAmount. Absent keys become
                // empty strings.
                medicineResult.setTitle(orderHeader.optString("CustUserId"));
                medicineResult.setComposition(orderHeader.optString("OrderId"));
                medicineResult.setGenericName(orderHeader.optString("OrderDate"));
                medicineResult.setBrandName(orderHeader.optString("FullName"));
                medicineResult.setPackSize(orderHeader.optString("OrderAmount"));
                medicineResult.setManufacturer(orderHeader.optString("ItemDiscount"));
                medicineResult.setMrp(orderHeader.optString("ShippingCharge"));
                medicineResult.setDosageForm(orderHeader.optString("CourierCharge"));
                medicineResult.setImageUrl(orderHeader.optString("OrderBillAmount"));
                medicineResult.setPrescriptionType(orderHeader.optString("RoundOfSign"));
                medicineResult.setStorage(orderHeader.optString("RoundOfVal"));
                medicineResult.setUses(orderHeader.optString("DueAmount"));
                medicineResult.setSideEffects(orderHeader.optString("TypeofPayment"));
                medicineResult.setWarnings(orderHeader.optString("PaymentMode"));
                medicineResult.setInteractions(orderHeader.optString("PromoCode"));
                medicineResult.setPregnancy(orderHeader.optString("PromoDesc"));
                medicineResult.setAlcohol(orderHeader.optString("OrderType"));
                medicineResult.setShelfLife(orderHeader.optString("OrderStatusId"));
                medicineResult.setDescription(orderHeader.optString("CouponPromoId"));
                medicineResult.setTagline(orderHeader.optString("CouponPromoCode"));
                medicineResult.setRating(orderHeader.optString("CouponPromoDesc"));
                medicineResult.setReviews(orderHeader.optString("PromoDiscount"));
                medicineResult.setCategory(orderHeader.optString("CouponDiscount"));
                medicineResult.setNote(orderHeader.optString("PaymentModeDisplay"));
                medicineResult.setUrl(orderHeader.optString("DocketNo"));
                medicineResult.setBarcode(orderHeader.optString("CourierCompanyName"));
                // The flag is read with optInt, so a missing or non-numeric value becomes 0.
                medicineResult.setQuantity(orderHeader.optInt("IsRatingReviewEnabled"));
                String deliveryOTP = orderHeader.optString("DeliveryOTP");
                LogUtil.logError("DeliveryOTP read");
                // Translations are set only when the OTP string passes AppUtils.hasValue.
                if (AppUtils.hasValue(deliveryOTP)) {
                    medicineResult.setTranslations(parseOtpPackets(deliveryOTP));
                }
            }
            // registeredAddress is null-propagating (null if data is null).
            JSONObject registeredAddress = data == null ? null : data.optJSONObject("RegisteredAddress");
            // Attributes is an inner class, so it is created through this result. It is attached
            // even when RegisteredAddress is absent, and its fields then stay unset.
            MedicineResult.Attributes attributes = medicineResult.new Attributes();
            if (registeredAddress != null) {
                // Address parts go to form (Addline), strength (City), unit (PinCode) and route
                // (StateName).
                attributes.setForm(registeredAddress.optString("Addline"));
                attributes.setStrength(registeredAddress.optString("City"));
                attributes.setUnit(registeredAddress.optString("PinCode"));
                attributes.setRoute(registeredAddress.optString("StateName"));
            }
            medicineResult.setAttributes(attributes);
            // orderArray is null-propagating (null if data is null).
            JSONArray orderArray = data == null ? null : data.optJSONArray("OrderItems");
            // Attachments are set only for a non-empty array, so an order with no items never
            // reaches setAttachments.
            if (orderArray != null && orderArray.length() > 0) {
                ArrayList<ProductInfo> attachments = new ArrayList<>(orderArray.length());
                int len = orderArray.length();
                for (int i = 0; i < len; i++) {
                    ProductInfo attachment = new ProductInfo();
                    attachment.setProductId(orderArray.optJSONObject(i).optString("ProductId"));
                    attachment.setProductDisplayName(orderArray.optJSONObject(i).optString("DisplayName"));
                    attachment.setProductName(orderArray.optJSONObject(i).optString("ProductName"));
                    attachment.setItemBasePrice(orderArray.optJSONObject(i).optString("MRP"));
                    attachment.setOfferPrice(orderArray.optJSONObject(i).optString("OfferPrice"));
                    attachment.setCurrencyValue(orderArray.optJSONObject(i).optString("SSCurrencyValue"));
                    attachment.setItemQuantity(AppUtils.parseIntOrZero(orderArray.optJSONObject(i).optString("ItemQuantity")));
                    // The image name is prefixed with ApiUrls.imageBaseUrl, so an absent
                    // ProductImage still leaves the base URL on its own.
                    attachment.setProductImageLink(ApiUrls.imageBaseUrl + orderArray.optJSONObject(i).optString("ProductImage"));
                    attachment.setRatingText(orderArray.optJSONObject(i).optString("CouponPromoCode"));
                    attachment.setUnitDescription(orderArray.optJSONObject(i).optString("OrderItemVal"));
                    attachment.setItemTitle(orderArray.optJSONObject(i).optString("PromoCode"));
                    attachment.setPrescriptionOtc(orderArray.optJSONObject(i).optString("PrescriptionOTC"));
                    attachment.setFreeQty(orderArray.optJSONObject(i).optInt("FreeQty"));
                    // optDouble returns NaN for a missing or non-numeric Rating, and the float
                    // cast keeps it NaN.
                    attachment.setWeight((float) orderArray.optJSONObject(i).optDouble("Rating"));
                    attachments.add(attachment);
                }
                medicineResult.setAttachments(attachments);
            }
            // review is null-propagating (null if data is null).
            JSONObject review = data == null ? null : data.optJSONObject("review");
            // The extras map is set even when review is absent, so callers then get an empty map.
            Map<String, String> reviewInfo = new HashMap<>();
            if (review != null) {
                // Each value is copied with optString, so numbers and nested values are stored as
                // text; HashMap does not keep the JSON key order.
                for (Iterator<String> k = review.keys(); k.hasNext(); ) {
                    String key = k.next();
                    String value = review.optString(key);
                    reviewInfo.put(key, value);
                }
            }
            medicineResult.setExtras(reviewInfo);
            // AssociatedOrderListNode is null-propagating (null if data is null).
            JSONArray AssociatedOrderListNode =
                    data == null ? null : data.optJSONArray("AssociatedOrderItems");
            // Substitutes are set only for a non-empty array. Each one carries the order fields in
            // the same slots parseOrderItems uses: name OrderId, brand the formatted date,
            // manufacturer OrderBillAmount, form ItemCount.
            if (AssociatedOrderListNode != null && AssociatedOrderListNode.length() > 0) {
                List<MedicineDetail> substitutes = new ArrayList<>();
                int len = AssociatedOrderListNode.length();
                for (int i = 0; i < len; i++) {
                    MedicineDetail substitute = new MedicineDetail();
                    substitute.setName(AssociatedOrderListNode.optJSONObject(i).optString("OrderId"));
                    String orderDate = AssociatedOrderListNode.optJSONObject(i).optString("OrderDate");
                    if (orderDate == null) {
                        orderDate = "";
                    }
                    substitute.setBrand(AppUtils.formatFullDateTime(orderDate));
                    substitute.setManufacturer(AssociatedOrderListNode.optJSONObject(i).optString("OrderBillAmount"));
                    substitute.setDescription(AssociatedOrderListNode.optJSONObject(i).optString("TypeofPayment"));
                    substitute.setDosage(AssociatedOrderListNode.optJSONObject(i).optString("CustOrderStatusDesc"));
                    substitute.setForm(AssociatedOrderListNode.optJSONObject(i).optString("ItemCount"));
                    substitute.setImageUrl(AssociatedOrderListNode.optJSONObject(i).optString("OrderType"));
                    substitutes.add(substitute);
                }
                medicineResult.setSubstitutes(substitutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return medicineResult;
    }
}
