/*
 * Stand-in backend, part Requests (product requests, service and chat): requests for products the
 * shop lacks (kept in "productRequests", with those of the notify-me button) listed as requested
 * or, once the product is in stock, available; service requests (tickets) by category,
 * subcategory and order, with their images; and the chat assistant's greeting, answered unwrapped
 * on RawPost. Data: data/requests.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Json;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Requests implements Part {
    private Store store;
    private OrderBook book;
    private Catalog catalog;

    @Override
    public void register(Backend b) {
        store = b.store;
        book = new OrderBook(store);
        catalog = new Catalog(store);
        b.onPath("product_master", this::productMaster);
        b.onIndex("garsalor_front/dashBoardApi/insertRequestProductV2", this::requestProduct);
        b.onIndex("garsalor_front/dashBoardApi/requestProductTrackingListAll", this::requestedProducts);
        b.onIndex("garsalor_front/dashBoardApi/updateRequestedProductSeenNotificationByCustomerId", this::seen);
        b.onIndex("garsalor_front/recommendation/categorylist", c -> OrderBook.map("record", store.list("serviceCategories")));
        b.onIndex("garsalor_front/recommendation/flat_cat_sub_list", c -> flatCategories());
        b.onIndex("garsalor_front/recommendation/status_list", c -> OrderBook.map("record", store.map("serviceStatuses")));
        b.onIndex("garsalor_front/recommendation/order_items", this::orderItems);
        b.onIndex("garsalor_front/recommendation/itemlist", this::tickets);
        b.onIndex("garsalor_front/recommendation/save", this::newTicket);
        b.onPath("index.php/upload/uploadRetailRecommendation", c -> Returns.uploaded(store, c));
        b.onPath("index_v2/RawPost", this::chat);
    }

    private static boolean inStock(Map<String, Object> p) {
        return p != null && "1".equals(Store.text(p.get("Active"))) && "C".equals(Store.text(p.get("ProductStatus")))
                && !"Y".equals(Store.text(p.get("IsOutOfStock")));
    }

    private static Map<String, Object> message(String type, String text) {
        return OrderBook.map("messageArray", OrderBook.map("messageType", type, "message", text));
    }

    /**
     * The product search of the request form (the config's sessionKey address): the shop's
     * products that the query (q or term) finds, with their prices, and the medicines of
     * "productMaster" that the shop does not sell, without; ptype keeps medicines (P) or other
     * products (O). A page (page, size) of them as rows, with the total.
     */
    private Object productMaster(Call c) {
        List<Map<String, Object>> found = catalog.search(c);
        String ptype = c.param("ptype");
        for (Map<String, Object> m : store.list("productMaster")) {
            if ((ptype.isEmpty() || ptype.equals(m.get("PrescriptionOTC"))) && catalog.matches(m, c.param("q", "term"))) found.add(m);
        }
        return catalog.rows(Catalog.page(c, found), found.size());
    }

    /**
     * Records the request (CustUserId, ProductId or ProductName, ProductType, QuantityReq, the
     * contact and Comment) unless the product is in stock or already asked for.
     */
    private Object requestProduct(Call c) {
        String userId = c.userId();
        Map<String, Object> p = book.product(c.param("ProductId").trim());
        String name = p != null ? Store.text(p.get("DisplayName")) : c.param("ProductName").trim();
        if (name.isEmpty()) return Answer.fail(2001, "Tell us which product you need.");
        if (inStock(p)) return message("info", name + " is in stock. You can order it now.");
        for (Map<String, Object> r : store.where("productRequests", "UserId", userId)) {
            if ("Pending".equals(r.get("Status")) && (p != null ? Store.text(p.get("ProductId")).equals(r.get("ProductId"))
                    : name.equalsIgnoreCase(Store.text(r.get("ProductName"))))) {
                return message("info", "You have already asked for " + name + ".");
            }
        }
        store.list("productRequests").add(OrderBook.map("RequestId", String.valueOf(store.next("productRequest")),
                "UserId", userId, "ProductId", p == null ? "" : p.get("ProductId"), "ProductName", name,
                "ProductType", c.param("ProductType"), "Quantity", c.param("QuantityReq"), "CustName", c.param("CustName"),
                "CustEmail", c.param("CustEmail"), "CustMobile", c.param("CustMobile"), "Comment", c.param("Comment"),
                "Status", "Pending", "RequestDate", OrderBook.now()));
        return message("success", "We will let you know when " + name + " is available.");
    }

    /** A page (PageNo, RecordPerPage) of the user's pending requests: still lacking (Listtype R) or now in stock (A), newest first. */
    private Object requestedProducts(Call c) {
        boolean available = "A".equalsIgnoreCase(c.param("Listtype").trim());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : store.where("productRequests", "UserId", c.userId())) {
            if (!"Pending".equals(r.get("Status"))) continue;
            Map<String, Object> p = book.product(r.get("ProductId"));
            if (inStock(p) != available) continue;
            Map<String, Object> row = p != null ? new LinkedHashMap<>(p)
                    : OrderBook.map("ProductId", "", "DisplayName", r.get("ProductName"), "ProductName", r.get("ProductName"),
                    "PrescriptionOTC", r.get("ProductType"), "IsOutOfStock", "Y");
            row.put("RequestedDate", r.get("RequestDate") + ".000"); // served with milliseconds, as the list reads it
            rows.add(0, row);
        }
        return OrderBook.map("availableRequestProduct", OrderBook.page(rows, c.param("PageNo"), c.param("RecordPerPage")),
                "totalCount", rows.size());
    }

    /** Marks the user's (CustomerId) requests whose product is now in stock as seen. */
    private Object seen(Call c) {
        int n = 0;
        for (Map<String, Object> r : store.where("productRequests", "UserId", c.userId())) {
            if ("Pending".equals(r.get("Status")) && inStock(book.product(r.get("ProductId"))) && !"1".equals(r.get("Seen"))) {
                r.put("Seen", "1");
                n++;
            }
        }
        return Answer.ok(n + " requests marked as seen.", "");
    }

    /** The categories, subcategories and reasons of service requests keyed by their ids, for looking up their texts. */
    private Object flatCategories() {
        Map<String, Object> categories = new LinkedHashMap<>();
        Map<String, Object> subcategories = new LinkedHashMap<>();
        Map<String, Object> reasons = new LinkedHashMap<>();
        for (Map<String, Object> cat : store.list("serviceCategories")) {
            categories.put(Store.text(cat.get("CatId")), OrderBook.map("CatDesc", cat.get("CatDesc")));
            for (Object s : list(cat.get("SubCategory"))) {
                Map<?, ?> sub = (Map<?, ?>) s;
                subcategories.put(Store.text(sub.get("SubCatId")), OrderBook.map("SubCatDesc", sub.get("SubCatDesc")));
                for (Object r : list(sub.get("reason"))) {
                    Map<?, ?> reason = (Map<?, ?>) r;
                    reasons.put(Store.text(reason.get("reasonId")), OrderBook.map("ReasonDesc", reason.get("reasonDesc")));
                }
            }
        }
        return OrderBook.map("categories", categories, "subcategories", subcategories, "reasons", reasons);
    }

    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : Collections.emptyList();
    }

    /** The lines of one of the user's orders (OrderId), to raise a request about. */
    private Object orderItems(Call c) {
        Map<String, Object> o = book.order(Call.plainId(c.param("OrderId").trim()));
        if (o == null || !c.userId().equals(Store.text(o.get("CustUserId")))) return Answer.fail(2001, "No such order.");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> i : OrderBook.items(o)) {
            Map<String, Object> p = book.product(i.get("ProductId"));
            rows.add(OrderBook.map("ProductId", i.get("ProductId"), "DisplayName", p == null ? "" : p.get("DisplayName"),
                    "CustomProductName", "", "InteractiveModule", p == null ? "" : Store.text(p.get("InteractiveModule")),
                    "ItemQuantity", i.get("ItemQuantity")));
        }
        return rows;
    }

    /** The user's (CustUserId) service requests, of one order when OrderId is sent, newest first. */
    private Object tickets(Call c) {
        String orderId = c.param("OrderId").trim();
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> t : store.where("serviceRequests", "CustUserId", c.userId())) {
            if (!orderId.isEmpty() && !orderId.equals(Store.text(t.get("OrderId")))) continue;
            Map<String, Object> item = new LinkedHashMap<>(t);
            Object status = store.map("serviceStatuses").get(Store.text(t.get("StatusId")));
            item.put("StatusDesc", status instanceof Map ? ((Map<?, ?>) status).get("StatusDesc") : "");
            items.add(0, item);
        }
        return OrderBook.map("items", items);
    }

    private static List<Object> jsonList(String sent) {
        if (!sent.trim().startsWith("[")) return new ArrayList<>();
        try {
            Object parsed = Json.parse(sent.trim());
            return parsed instanceof List ? new ArrayList<>((List<?>) parsed) : new ArrayList<>();
        } catch (IllegalArgumentException notJson) {
            return new ArrayList<>();
        }
    }

    /**
     * A new service request (the route chosen for the request screen, whose code is missing):
     * CustUserId, CategoryId and SubCategoryId of "serviceCategories", OrderId when the
     * subcategory is about an order (its OrderId "1"), Comment, Products (JSON array of
     * {ProductId, DisplayName, ReasonId, quantity, img[]}) and img (JSON array of uploaded names).
     * Answers data.msg with the ticket number.
     */
    private Object newTicket(Call c) {
        Map<String, Object> sub = null;
        for (Map<String, Object> cat : store.where("serviceCategories", "CatId", c.param("CategoryId").trim())) {
            for (Object s : list(cat.get("SubCategory"))) {
                if (Store.text(((Map<?, ?>) s).get("SubCatId")).equals(c.param("SubCategoryId").trim())) sub = cast(s);
            }
        }
        if (sub == null) return Answer.fail(2001, "Pick what your request is about.");
        String orderId = c.param("OrderId").trim();
        if ("1".equals(Store.text(sub.get("OrderId")))) {
            Map<String, Object> o = book.order(orderId);
            if (o == null || !c.userId().equals(Store.text(o.get("CustUserId")))) return Answer.fail(2001, "Enter the order this request is about.");
        }
        String comment = c.param("Comment").trim();
        if (comment.isEmpty()) return Answer.fail(2001, "Tell us more about your request.");
        String now = OrderBook.now();
        String ticket = "SR" + store.next("serviceRequest");
        Map<String, Object> first = OrderBook.map("usertype", "Y", "CreatedDate", OrderBook.map("sec", new Date().getTime() / 1000),
                "msg", comment, "StatusId", "1");
        List<Object> messages = new ArrayList<>();
        messages.add(first);
        store.list("serviceRequests").add(OrderBook.map("TicketNo", ticket, "CustUserId", c.userId(), "CategoryId", c.param("CategoryId").trim(),
                "SubCategoryId", sub.get("SubCatId"), "OrderId", orderId, "Message", messages,
                "Products", jsonList(c.param("Products")), "img", jsonList(c.param("img")), "StatusId", "1",
                "CreatedDate", now, "UpdatedDate", now));
        return OrderBook.map("msg", "Your request " + ticket + " is registered. We will get back to you soon.");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    /** The chat assistant (rezo/reqPost on RawPost): keeps what is sent (param) and answers {"response": greeting}, unwrapped. */
    private Object chat(Call c) {
        store.list("chatMessages").add(OrderBook.map("UserId", c.userId(), "DeviceId", c.headerValue("DeviceId"),
                "Text", c.param("param"), "Time", OrderBook.now()));
        return OrderBook.map("response", Store.text(store.map("chatBot").get("greeting")));
    }
}
