/*
 * Mutable holder for one support ticket as parseTickets fills it: descriptions already resolved
 * from ids through the cached options, the first message's text next to the full message list, and
 * separate image lists for the ticket and its first product. Every field starts as null and stays
 * null until its setter runs.
 */
package app.support.ticket;

import java.util.ArrayList;

import app.model2.OrderAddress;

public final class SupportTicket {

    public void setUpdatedDate(String str) {
        updatedDate = str;
    }

    public String getMessage() {
        return message;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getProductName() {
        return productName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getProductImages() {
        return productImages;
    }

    public ArrayList<OrderAddress> getMessages() {
        return messages;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getSubCategoryDesc() {
        return subCategoryDesc;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setMessage(String str) {
        message = str;
    }

    public void setCreatedDate(String str) {
        createdDate = str;
    }

    public void setCategoryDesc(String str) {
        categoryDesc = str;
    }

    public void setProductName(String str) {
        productName = str;
    }

    public void setImages(ArrayList<String> arrayList) {
        images = arrayList;
    }

    public void setProductImages(ArrayList<String> arrayList) {
        productImages = arrayList;
    }

    public void setMessages(ArrayList<OrderAddress> arrayList) {
        messages = arrayList;
    }

    public void setOrderId(String str) {
        orderId = str;
    }

    public void setQuantity(String str) {
        quantity = str;
    }

    public void setReasonDesc(String str) {
        reasonDesc = str;
    }

    public void setStatusDesc(String str) {
        statusDesc = str;
    }

    public void setSubCategoryDesc(String str) {
        subCategoryDesc = str;
    }

    public void setTicketNo(String str) {
        ticketNo = str;
    }

    /**
     * Holds resolved text, which can be the literal "null" for an unknown id or empty when the
     * options cache can't be read.
     */
    private String categoryDesc;

    private String subCategoryDesc;

    private String productName;

    /**
     * Image strings from the ticket's own img array; an empty list when there is none.
     */
    private ArrayList<String> images;

    /**
     * Images of the first product only; an empty list when there are no products or that product
     * has no img array.
     */
    private ArrayList<String> productImages;

    /**
     * Each OrderAddress carries a message, with usertype, formatted time, text and status stored
     * in its email, state, address and pincode fields.
     */
    private ArrayList<OrderAddress> messages;

    private String orderId;

    /**
     * Kept as the raw string from the first product's quantity key, and empty when the ticket has
     * no products.
     */
    private String quantity;

    private String reasonDesc;

    private String statusDesc;

    private String ticketNo;

    /**
     * Text of the first message only; the full list is in messages.
     */
    private String message;

    private String createdDate;

    private String updatedDate;
}
