/*
 * Part of the stand-in backend (see README.md there): the stored orders (data/core.json and those
 * placed through the cart) and their invoices (data/returns.json), as the handlers of parts
 * Orders, Returns, Reports, Account, Offers and Requests read them: a user's orders, their
 * amounts and states, the lines of an invoice with their batches and what was already returned
 * of them. Order states follow "orderRules" (data/orders.json).
 */
package backend.parts;

import backend.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderBook {
    /** How the data writes a moment. */
    static final String STAMP = "yyyy-MM-dd HH:mm:ss";

    private final Store store;

    OrderBook(Store store) {
        this.store = store;
    }

    static String now() {
        return new SimpleDateFormat(STAMP).format(new Date());
    }

    /** A date written in the pattern, or null when the text is not one. */
    static Date date(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return text == null || text.trim().isEmpty() ? null : format.parse(text.trim());
        } catch (ParseException notADate) {
            return null;
        }
    }

    /** A day sent in the pattern, written as the data writes a day (yyyy-MM-dd); any other text as sent. */
    static String day(String text, String pattern) {
        Date day = date(text, pattern);
        return day == null ? text : new SimpleDateFormat("yyyy-MM-dd").format(day);
    }

    /** A moment as the app's list parsers read it ("yyyy-MM-dd HH:mm:ss.SSS"). */
    static String withMillis(Object stamp) {
        String s = Store.text(stamp);
        return s.length() == STAMP.length() ? s + ".000" : s;
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(Store.text(v).trim());
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String count(double v) {
        return String.valueOf((long) v);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** One page of the list; page counts from 1, and a size of 0 or less means all. */
    static <T> List<T> page(List<T> list, String page, String size) {
        int n = (int) num(size);
        if (n <= 0) return list;
        int from = Math.min(list.size(), (Math.max(1, (int) num(page)) - 1) * n);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + n)));
    }

    Map<String, Object> rules() {
        return store.map("orderRules");
    }

    Map<String, Object> product(Object id) {
        return store.find("products", "ProductId", Store.text(id));
    }

    Map<String, Object> user(String id) {
        return store.find("users", "UserId", id);
    }

    Map<String, Object> order(String id) {
        return store.find("orders", "OrderId", id);
    }

    /** The user's orders, newest first. */
    List<Map<String, Object>> orders(String userId) {
        List<Map<String, Object>> out = new ArrayList<>(store.where("orders", "CustUserId", userId));
        out.sort(Comparator.comparing((Map<String, Object> o) -> Store.text(o.get("OrderDate"))).reversed());
        return out;
    }

    /** The orders placed together with this one (same parent), itself included. */
    List<Map<String, Object>> group(Map<String, Object> order) {
        return store.where("orders", "ParentOrderId", Store.text(order.get("ParentOrderId")));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> order) {
        Object items = order.get("Items");
        return items instanceof List ? (List<Map<String, Object>>) items : Collections.emptyList();
    }

    /** The order's lines at their offer prices. */
    static double value(Map<String, Object> order) {
        double v = 0;
        for (Map<String, Object> i : items(order)) v += num(i.get("OfferPrice")) * num(i.get("ItemQuantity"));
        return v;
    }

    /** The order's lines at MRP. */
    static double mrpValue(Map<String, Object> order) {
        double v = 0;
        for (Map<String, Object> i : items(order)) v += num(i.get("MRP")) * num(i.get("ItemQuantity"));
        return v;
    }

    /** What the order bills: its Amount when checkout wrote one, else its lines and shipping. */
    static double bill(Map<String, Object> order) {
        String amount = Store.text(order.get("Amount"));
        return amount.isEmpty() ? value(order) + num(order.get("ShippingCharge")) - num(order.get("CouponDiscount")) : num(amount);
    }

    boolean cancelled(Map<String, Object> order) {
        return Store.text(rules().get("cancelledStatusId")).equals(Store.text(order.get("OrderStatusId")));
    }

    boolean delivered(Map<String, Object> order) {
        return Store.text(rules().get("deliveredStatusId")).equals(Store.text(order.get("OrderStatusId")));
    }

    boolean cancelable(Map<String, Object> order) {
        Object ids = rules().get("cancelableStatusIds");
        return ids instanceof List && ((List<?>) ids).contains(Store.text(order.get("OrderStatusId")));
    }

    /** What is still to be paid: nothing once paid (PayStatusId 2) or cancelled. */
    double due(Map<String, Object> order) {
        return cancelled(order) || "2".equals(Store.text(order.get("PayStatusId"))) ? 0 : bill(order);
    }

    /** The savings of an order's lines against MRP. */
    static double savings(Map<String, Object> order) {
        return mrpValue(order) - value(order);
    }

    /** The invoices of the user's orders, newest first. */
    List<Map<String, Object>> invoices(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders(userId)) out.addAll(store.where("invoices", "OrderId", Store.text(o.get("OrderId"))));
        return out;
    }

    /** The link template of "reportLinks" with each {Name} filled from the values. */
    String link(String name, Map<String, ?> values) {
        String link = Store.text(store.map("reportLinks").get(name));
        for (Map.Entry<String, ?> e : values.entrySet()) link = link.replace("{" + e.getKey() + "}", Store.text(e.getValue()));
        return link;
    }

    Map<String, Object> invoice(String invoiceId) {
        return store.find("invoices", "InvoiceId", invoiceId);
    }

    Map<String, Object> orderOf(Map<String, Object> invoice) {
        return order(Store.text(invoice.get("OrderId")));
    }

    /**
     * The lines of an invoice: each order line with its product, its InvoiceItemId (the invoice
     * id and the line's number), batch and expiry date from the invoice, and the quantity already
     * asked back (returns that were not rejected).
     */
    List<Map<String, Object>> lines(Map<String, Object> invoice) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> order = orderOf(invoice);
        if (order == null) return out;
        Map<String, Object> batches = new LinkedHashMap<>();
        Object listed = invoice.get("Items");
        if (listed instanceof List) {
            for (Object b : (List<?>) listed) batches.put(Store.text(((Map<?, ?>) b).get("ProductId")), b);
        }
        int n = 0;
        for (Map<String, Object> item : items(order)) {
            Map<String, Object> line = new LinkedHashMap<>(item);
            Map<?, ?> batch = batches.get(Store.text(item.get("ProductId"))) instanceof Map ? (Map<?, ?>) batches.get(Store.text(item.get("ProductId"))) : null;
            String itemId = Store.text(invoice.get("InvoiceId")) + String.format(Locale.ROOT, "%02d", ++n);
            line.put("InvoiceId", invoice.get("InvoiceId"));
            line.put("InvoiceItemId", itemId);
            line.put("BatchNo", batch == null ? "" : Store.text(batch.get("BatchNo")));
            line.put("ExpiryDate", batch == null ? "" : Store.text(batch.get("ExpiryDate")));
            line.put("ReturnedQty", count(returned(itemId)));
            line.put("product", product(item.get("ProductId")));
            out.add(line);
        }
        return out;
    }

    /** The quantity of an invoice line asked back in returns that were not rejected. */
    double returned(String invoiceItemId) {
        String rejected = Store.text(store.map("returnRules").get("rejectedStatusId"));
        double q = 0;
        for (Map<String, Object> r : store.where("salesReturns", "InvoiceItemId", invoiceItemId)) {
            if (!rejected.equals(Store.text(r.get("StatusId")))) q += num(r.get("ReturnQty"));
        }
        return q;
    }
}
