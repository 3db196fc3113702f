/*
 * Adds an order and its invoice for user 101, both dated today, to the shared Store, and records
 * how many salesReturns exist beforehand. Both returns() and remove() treat every salesReturns
 * entry past that count as made during the test, so that list must only grow at its end until
 * remove() runs. Tests build one in @Before and call remove() in @After. Building a second one
 * without removing the first leaves two orders with the same OrderId in the store.
 */
package com.ralrerix.sales_return.ui.activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;

/**
 * A delivered order of user 101 invoiced today (the stand-in's own invoices are older than the
 * return screens' 180-day window): Limcee (OTC) and Crocin with far expiry, Glycomet expiring
 * within the near-expiry days. Taken away again, with the returns made meanwhile, by remove().
 */
final class RecentInvoice {
    static final String ORDER = "59201";
    static final String INVOICE = "79201";
    static final String INVOICE_NO = "RS/2627/00301";

    private final Store store;
    private final Map<String, Object> order = new LinkedHashMap<>();
    private final Map<String, Object> invoice = new LinkedHashMap<>();
    private final int returnsBefore;

    RecentInvoice(Store store) {
        // The default includes the third, near-expiry line.
        this(store, true);
    }

    /** Without the near-expiry line the whole order can be returned at once. */
    RecentInvoice(Store store, boolean nearExpiryLine) {
        this.store = store;
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The third batch expires 30 days from now, while the other two have fixed far-off dates.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.DAY_OF_MONTH, 30);
        order.put("OrderId", ORDER);
        order.put("ParentOrderId", ORDER);
        order.put("CustUserId", "101");
        order.put("OrderDate", today + " 09:00:00");
        order.put("OrderType", "P");
        order.put("OrderStatusId", "5");
        order.put("PaymentMode", "COD");
        // Each line is a product id, a quantity and a unit price. Without the near-expiry line
        // only the first two lines remain.
        order.put("Items", nearExpiryLine ? Arrays.asList(item("1016", "6", "22.00"), item("1001", "10", "24.50"), item("1009", "5", "20.00"))
                : Arrays.asList(item("1016", "6", "22.00"), item("1001", "10", "24.50")));
        invoice.put("InvoiceId", INVOICE);
        invoice.put("OrderId", ORDER);
        invoice.put("PurchaseInvNo", INVOICE_NO);
        invoice.put("InvoiceDate", today);
        invoice.put("Items", Arrays.asList(batch("1016", "2029-01-31"), batch("1001", "2029-03-31"),
                batch("1009", new SimpleDateFormat("yyyy-MM-dd").format(soon.getTime()))));
        // Counted before the test makes any return. With 4 existing returns, for example,
        // returns() yields the entries from index 4 on.
        returnsBefore = store.list("salesReturns").size();
        store.list("orders").add(order);
        store.list("invoices").add(invoice);
    }

    /**
     * The offer price and the MRP are given the same value.
     */
    private static Map<String, Object> item(String productId, String qty, String price) {
        Map<String, Object> i = new LinkedHashMap<>();
        i.put("ProductId", productId);
        i.put("ItemQuantity", qty);
        i.put("OfferPrice", price);
        i.put("MRP", price);
        return i;
    }

    /**
     * The batch number is "B" followed by the product id, such as "B1009".
     */
    private static Map<String, Object> batch(String productId, String expiry) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("ProductId", productId);
        b.put("BatchNo", "B" + productId);
        b.put("ExpiryDate", expiry);
        return b;
    }

    /** The returns asked since this invoice was made. */
    List<Map<String, Object>> returns() {
        List<Map<String, Object>> all = store.list("salesReturns");
        // Copied, because subList is only a view of the store's list.
        return new ArrayList<>(all.subList(returnsBefore, all.size()));
    }

    void remove() {
        List<Map<String, Object>> all = store.list("salesReturns");
        // Clearing the subList view removes those entries from the store's own list.
        all.subList(returnsBefore, all.size()).clear();
        // List.remove matches by equals, and a LinkedHashMap compares by content, so the first
        // order with equal fields is removed.
        store.list("orders").remove(order);
        store.list("invoices").remove(invoice);
    }
}
