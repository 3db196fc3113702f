/*
 * Plain holder whose seven public String fields stay null until their setters run. The getters
 * read five of them, and two getters return the same invoice number. wsInvId and series can be
 * read only through their public fields.
 */
package app.model;

/**
 * Purchase invoice row (JsonParser.parsePurchaseInvoices). The invoice list reads the date, amount,
 * invoice number and link under shorter names.
 */
public class ClickableItem {
    public String purchaseInvDate;
    public String productType;
    public String grossBillAmount;
    public String purchaseInvNo;
    public String wsInvId;
    public String series;
    public String link;

    public String getDate() {
        return purchaseInvDate;
    }

    public String getProductType() {
        return productType;
    }

    public String getAmount() {
        return grossBillAmount;
    }

    public String getInvoiceNo() {
        return purchaseInvNo;
    }

    /**
     * Returns the same purchaseInvNo as getInvoiceNo.
     */
    public String getInvoiceNumber() {
        return purchaseInvNo;
    }

    /**
     * Returns the value stored by setLink, or null if it was never set.
     */
    public String getUrl() {
        return link;
    }

    public void setPurchaseInvDate(String purchaseInvDate) {
        this.purchaseInvDate = purchaseInvDate;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setGrossBillAmount(String grossBillAmount) {
        this.grossBillAmount = grossBillAmount;
    }

    public void setPurchaseInvNo(String purchaseInvNo) {
        this.purchaseInvNo = purchaseInvNo;
    }

    public void setWsInvId(String wsInvId) {
        this.wsInvId = wsInvId;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
