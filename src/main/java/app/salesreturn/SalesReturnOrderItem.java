/*
 * Captures one returned order line from a JSON object. The constructor copies sixteen keys into
 * string fields with optString, and twelve getters read them back; there are no setters. A missing
 * key leaves an empty string and a numeric value is kept as its text, so no field is null once
 * built. Callers parse quantities and dates themselves.
 */
package app.salesreturn;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SalesReturnOrderItem {

    /**
     * Fields are filled only by the constructor, each from the key spelled in its optString call,
     * e.g. pdfLink from "PdfLink".
     */
    private String adminComment;
    private String fullName;
    private String orderId;
    private String displayName;
    private String returnQty;
    /**
     * The ordered, returned, accepted and remaining quantities are separate strings, each stored
     * exactly as sent; no relation between them is enforced.
     */
    private String acceptedQty;
    private String remainingQty;
    /**
     * Raw date text from the response; no parsing or time zone handling happens here.
     */
    private String returnDate;
    /**
     * Status is kept only as its description text, so code that branches on status must compare
     * strings.
     */
    private String salesReturnStatusDesc;
    private String receiptComment;
    private String itemBatchNo;
    private String companyName;
    /**
     * Stored as given, with no URL check; it is empty when the key is absent.
     */
    private String pdfLink;
    private String deliveryActionReasonDetails;
    private String docketNo;
    private String orderedQuantity;

    /**
     * Throws only when jsonObject itself is null; absent keys give empty strings instead of
     * exceptions.
     */
    public SalesReturnOrderItem(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // Reads run in a different order from the field declarations, which is harmless since each
        // key is read on its own.
        String fullName = jsonObject.optString("FullName");
        Intrinsics.checkNotNullExpressionValue(fullName, "jsonObject.optString(\"FullName\")");
        this.fullName = fullName;
        String orderId = jsonObject.optString("OrderId");
        Intrinsics.checkNotNullExpressionValue(orderId, "jsonObject.optString(\"OrderId\")");
        this.orderId = orderId;
        String displayName = jsonObject.optString("DisplayName");
        Intrinsics.checkNotNullExpressionValue(displayName, "jsonObject.optString(\"DisplayName\")");
        this.displayName = displayName;
        String returnQty = jsonObject.optString("ReturnQty");
        Intrinsics.checkNotNullExpressionValue(returnQty, "jsonObject.optString(\"ReturnQty\")");
        this.returnQty = returnQty;
        String acceptedQty = jsonObject.optString("AcceptedQty");
        Intrinsics.checkNotNullExpressionValue(acceptedQty, "jsonObject.optString(\"AcceptedQty\")");
        this.acceptedQty = acceptedQty;
        String remainingQty = jsonObject.optString("RemainingQty");
        Intrinsics.checkNotNullExpressionValue(remainingQty, "jsonObject.optString(\"RemainingQty\")");
        this.remainingQty = remainingQty;
        String returnDate = jsonObject.optString("ReturnDate");
        Intrinsics.checkNotNullExpressionValue(returnDate, "jsonObject.optString(\"ReturnDate\")");
        this.returnDate = returnDate;
        String salesReturnStatusDesc = jsonObject.optString("SalesReturnStatusDesc");
        Intrinsics.checkNotNullExpressionValue(salesReturnStatusDesc, "jsonObject.optString(\"SalesReturnStatusDesc\")");
        this.salesReturnStatusDesc = salesReturnStatusDesc;
        String adminComment = jsonObject.optString("AdminComment");
        Intrinsics.checkNotNullExpressionValue(adminComment, "jsonObject.optString(\"AdminComment\")");
        this.adminComment = adminComment;
        String receiptComment = jsonObject.optString("ReceiptComment");
        Intrinsics.checkNotNullExpressionValue(receiptComment, "jsonObject.optString(\"ReceiptComment\")");
        this.receiptComment = receiptComment;
        String deliveryActionReasonDetails = jsonObject.optString("DeliveryActionReasonDetails");
        Intrinsics.checkNotNullExpressionValue(deliveryActionReasonDetails, "jsonObject.optString(\"De…veryActionReasonDetails\")");
        this.deliveryActionReasonDetails = deliveryActionReasonDetails;
        String orderedQuantity = jsonObject.optString("OrderedQuantity");
        Intrinsics.checkNotNullExpressionValue(orderedQuantity, "jsonObject.optString(\"OrderedQuantity\")");
        this.orderedQuantity = orderedQuantity;
        String itemBatchNo = jsonObject.optString("ItemBatchNo");
        Intrinsics.checkNotNullExpressionValue(itemBatchNo, "jsonObject.optString(\"ItemBatchNo\")");
        this.itemBatchNo = itemBatchNo;
        String docketNo = jsonObject.optString("DocketNo");
        Intrinsics.checkNotNullExpressionValue(docketNo, "jsonObject.optString(\"DocketNo\")");
        this.docketNo = docketNo;
        String companyName = jsonObject.optString("CompanyName");
        Intrinsics.checkNotNullExpressionValue(companyName, "jsonObject.optString(\"CompanyName\")");
        this.companyName = companyName;
        String pdfLink = jsonObject.optString("PdfLink");
        Intrinsics.checkNotNullExpressionValue(pdfLink, "jsonObject.optString(\"PdfLink\")");
        this.pdfLink = pdfLink;
    }

    /**
     * Accepted count as text; parse it before comparing it with getReturnQty, e.g. "12" against
     * "3" compares wrongly as strings.
     */
    public final String getAcceptedQty() {
        return this.acceptedQty;
    }

    public final String getDeliveryActionReasonDetails() {
        return this.deliveryActionReasonDetails;
    }

    public final String getDocketNo() {
        return this.docketNo;
    }

    public final String getPdfLink() {
        return this.pdfLink;
    }

    public final String getCompanyName() {
        return this.companyName;
    }

    public final String getItemBatchNo() {
        return this.itemBatchNo;
    }

    /**
     * Ordered quantity as text, or empty when the response had no OrderedQuantity.
     */
    public final String getOrderedQuantity() {
        return this.orderedQuantity;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final String getReturnQty() {
        return this.returnQty;
    }

    public final String getSalesReturnStatusDesc() {
        return this.salesReturnStatusDesc;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    /**
     * Returns the date text unchanged, or empty when the response had no ReturnDate.
     */
    public final String getReturnDate() {
        return this.returnDate;
    }
}
