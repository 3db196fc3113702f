/*
 * Reads one sales return line from a JSON object into string fields in the constructor, then
 * exposes six of them through getters. There are no setters, so values stay as parsed. Every value
 * is read with optString, so a missing key gives an empty string and a number is kept as its text.
 * No field is null once the object is built.
 */
package app.salesreturn;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SalesReturnItem {

    /**
     * Each field is filled from one JSON key named in the constructor. Spelling and case must
     * match the response exactly, e.g. salesReturnTotalMrp comes from "SalesReturnTotalMRP" and
     * rmId from "RMId".
     */
    private String custUserId;
    private String fullName;
    private String orderId;
    private String productId;
    private String displayName;
    /**
     * Quantities and prices are kept as text and no arithmetic happens here, e.g. "ReturnQty": 2
     * becomes the string "2".
     */
    private String returnQty;
    private String salesReturnTotalMrp;
    private String salesReturnOfferPrice;
    private String salesItemQuantity;
    private String warehouseLocation;
    private String affiliatedUserId;
    private String affiliateName;
    private String rmId;
    private String warehouseId;
    private String itemBatchNo;

    /**
     * Throws if jsonObject is null. Otherwise it does not fail on absent keys, because optString
     * returns "" where getString would throw.
     */
    public SalesReturnItem(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        String custUserId = jsonObject.optString("CustUserId");
        // Each of these checks throws only if optString returned null, which it does not do for a
        // missing key.
        Intrinsics.checkNotNullExpressionValue(custUserId, "jsonObject.optString(\"CustUserId\")");
        // Assignment order has no effect, because each key is read independently of the others.
        this.custUserId = custUserId;
        String fullName = jsonObject.optString("FullName");
        Intrinsics.checkNotNullExpressionValue(fullName, "jsonObject.optString(\"FullName\")");
        this.fullName = fullName;
        String orderId = jsonObject.optString("OrderId");
        Intrinsics.checkNotNullExpressionValue(orderId, "jsonObject.optString(\"OrderId\")");
        this.orderId = orderId;
        String productId = jsonObject.optString("ProductId");
        Intrinsics.checkNotNullExpressionValue(productId, "jsonObject.optString(\"ProductId\")");
        this.productId = productId;
        String displayName = jsonObject.optString("DisplayName");
        Intrinsics.checkNotNullExpressionValue(displayName, "jsonObject.optString(\"DisplayName\")");
        this.displayName = displayName;
        String returnQty = jsonObject.optString("ReturnQty");
        Intrinsics.checkNotNullExpressionValue(returnQty, "jsonObject.optString(\"ReturnQty\")");
        this.returnQty = returnQty;
        String salesReturnTotalMrp = jsonObject.optString("SalesReturnTotalMRP");
        Intrinsics.checkNotNullExpressionValue(salesReturnTotalMrp, "jsonObject.optString(\"SalesReturnTotalMRP\")");
        this.salesReturnTotalMrp = salesReturnTotalMrp;
        String salesReturnOfferPrice = jsonObject.optString("SalesReturnOfferPrice");
        Intrinsics.checkNotNullExpressionValue(salesReturnOfferPrice, "jsonObject.optString(\"SalesReturnOfferPrice\")");
        this.salesReturnOfferPrice = salesReturnOfferPrice;
        String salesItemQuantity = jsonObject.optString("SalesItemQuantity");
        Intrinsics.checkNotNullExpressionValue(salesItemQuantity, "jsonObject.optString(\"SalesItemQuantity\")");
        this.salesItemQuantity = salesItemQuantity;
        String warehouseLocation = jsonObject.optString("WarehouseLocation");
        Intrinsics.checkNotNullExpressionValue(warehouseLocation, "jsonObject.optString(\"WarehouseLocation\")");
        this.warehouseLocation = warehouseLocation;
        String affiliatedUserId = jsonObject.optString("AffiliatedUserId");
        Intrinsics.checkNotNullExpressionValue(affiliatedUserId, "jsonObject.optString(\"AffiliatedUserId\")");
        this.affiliatedUserId = affiliatedUserId;
        String affiliateName = jsonObject.optString("AffiliateName");
        Intrinsics.checkNotNullExpressionValue(affiliateName, "jsonObject.optString(\"AffiliateName\")");
        this.affiliateName = affiliateName;
        String rmId = jsonObject.optString("RMId");
        Intrinsics.checkNotNullExpressionValue(rmId, "jsonObject.optString(\"RMId\")");
        this.rmId = rmId;
        String warehouseId = jsonObject.optString("WarehouseId");
        Intrinsics.checkNotNullExpressionValue(warehouseId, "jsonObject.optString(\"WarehouseId\")");
        this.warehouseId = warehouseId;
        String itemBatchNo = jsonObject.optString("ItemBatchNo");
        Intrinsics.checkNotNullExpressionValue(itemBatchNo, "jsonObject.optString(\"ItemBatchNo\")");
        this.itemBatchNo = itemBatchNo;
    }

    /**
     * Returns the stored text as read, which is empty if the key was absent.
     */
    public final String getDisplayName() {
        return this.displayName;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    /**
     * Return and sold quantities come back as strings; parse them before comparing, since as text
     * "10" orders before "9".
     */
    public final String getReturnQty() {
        return this.returnQty;
    }

    public final String getSalesItemQuantity() {
        return this.salesItemQuantity;
    }

    /**
     * Prices are returned as the server's text, with no rounding or formatting applied here.
     */
    public final String getSalesReturnOfferPrice() {
        return this.salesReturnOfferPrice;
    }

    public final String getSalesReturnTotalMrp() {
        return this.salesReturnTotalMrp;
    }
}
