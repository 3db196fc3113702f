/*
 * Stand-in backend, part Orders (orders, reorder and order sheet): the user's orders grouped by the
 * order they were placed with (a billed one with its invoice's links, "reportLinks" in
 * data/orders.json), an order's details, its cancellation (rules in "orderRules", data/orders.json),
 * reordering an order into the cart, the products ordered in the last months, and the order
 * sheet (a shopping list kept per user). Data: data/core.json and data/orders.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Orders implements Part {
    private Store store;
    private OrderBook book;

    @Override
    public void register(Backend b) {
        store = b.store;
        book = new OrderBook(store);
        b.onIndex("garsalor_front/myorders/listdata_v1", this::orderList);
        b.onIndex("garsalor_front/myorders/orderdetails_v2", this::orderDetails);
        b.onIndex("garsalor_front/myorders/order_cancellation_msg", this::cancelInfo);
        b.onIndex("garsalor_front/myorders/cancelOrderparent", this::cancel);
        b.onIndex("garsalor_front/myorders/reordercart", this::reorder);
        b.onIndex("garsalor_front/reorder/listdata", this::orderedProducts);
        b.onIndex("garsalor_common/mobileApi/shopingListMobile", this::orderSheet);
        b.onIndex("garsalor_common/mobileApi/addUpdateDeleteToShopingList_v2", this::updateOrderSheet);
    }

    /** A page (pageNo, recordPerPage) of the user's orders, grouped by parent order, newest first. */
    private Object orderList(Call c) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> o : book.orders(c.userId())) {
            groups.computeIfAbsent(Store.text(o.get("ParentOrderId")), k -> new ArrayList<>()).add(o);
        }
        List<Object> sections = new ArrayList<>();
        for (List<Map<String, Object>> group : OrderBook.page(new ArrayList<>(groups.values()), c.param("pageNo"), c.param("recordPerPage"))) {
            double bill = 0, due = 0;
            boolean payable = false;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : group) {
                if (!book.cancelled(o)) bill += OrderBook.bill(o);
                due += book.due(o);
                payable |= book.due(o) > 0 && !"COD".equalsIgnoreCase(Store.text(o.get("PaymentMode")));
                list.add(entry(o));
            }
            Map<String, Object> first = group.get(group.size() - 1);
            sections.add(OrderBook.map("header", OrderBook.map("OrderDate", OrderBook.withMillis(first.get("OrderDate")),
                    "ParentOrderId", first.get("ParentOrderId"), "ParentOrderBillAmount", OrderBook.money(bill),
                    "ParentOrderDueAmount", OrderBook.money(due), "IsPaymentOpen", payable ? "1" : "0"), "list", list));
        }
        return sections;
    }

    private Map<String, Object> entry(Map<String, Object> o) {
        Map<String, Object> invoice = store.find("invoices", "OrderId", Store.text(o.get("OrderId")));
        return OrderBook.map("OrderId", o.get("OrderId"), "ItemCount", String.valueOf(OrderBook.items(o).size()),
                "OrderBillAmount", OrderBook.money(OrderBook.bill(o)), "OrderDate", OrderBook.withMillis(o.get("OrderDate")),
                "OrderStatusDesc", o.get("OrderStatusDesc"), "OrderStatusId", o.get("OrderStatusId"), "OrderType", o.get("OrderType"),
                "PaymentMode", o.get("PaymentMode"), "PayStatusId", o.get("PayStatusId"), "TypeofPayment", o.get("TypeofPayment"),
                "CustOrderStatusDesc", o.get("CustOrderStatusDesc"), "PIlink_app", invoice == null ? "" : book.link("orderInvoice", invoice),
                "PICSVlink_app", invoice == null ? "" : book.link("orderInvoiceCsv", invoice),
                "IsCancel", book.cancelable(o) ? "Y" : "N");
    }

    /**
     * One of the user's orders (orderId, base64): amounts, address, lines, the user's reviews of
     * its products (ProductDetails' "reviews", by product id) and the orders placed with it.
     */
    private Object orderDetails(Call c) {
        Map<String, Object> o = book.order(Call.plainId(c.param("orderId")));
        if (o == null || !c.userId().equals(Store.text(o.get("CustUserId")))) return Answer.fail(2001, "No such order.");
        Map<String, Object> user = book.user(c.userId());
        Map<String, Object> header = OrderBook.map("CustUserId", o.get("CustUserId"), "OrderId", o.get("OrderId"),
                "OrderDate", o.get("OrderDate"), "FullName", user == null ? "" : user.get("FullName"),
                "OrderAmount", OrderBook.money(OrderBook.value(o)), "ItemDiscount", OrderBook.money(OrderBook.savings(o)),
                "ShippingCharge", OrderBook.money(OrderBook.num(o.get("ShippingCharge"))), "CourierCharge", "0.00",
                "OrderBillAmount", OrderBook.money(OrderBook.bill(o)), "RoundOfSign", "+", "RoundOfVal", "0.00",
                "DueAmount", OrderBook.money(book.due(o)), "TypeofPayment", o.get("TypeofPayment"), "PaymentMode", o.get("PaymentMode"),
                "PromoCode", Store.text(o.get("CouponCode")), "PromoDesc", "", "OrderType", o.get("OrderType"),
                "OrderStatusId", o.get("OrderStatusId"), "CouponPromoId", "", "CouponPromoCode", Store.text(o.get("CouponCode")),
                "CouponPromoDesc", "", "PromoDiscount", "0.00", "CouponDiscount", OrderBook.money(OrderBook.num(o.get("CouponDiscount"))),
                "PaymentModeDisplay", o.get("TypeofPayment"), "DocketNo", Store.text(o.get("DocketNo")),
                "CourierCompanyName", Store.text(o.get("CourierCompanyName")),
                "IsRatingReviewEnabled", book.delivered(o) ? "1" : "0", "DeliveryOTP", Store.text(o.get("DeliveryOTP")));
        List<Object> lines = new ArrayList<>();
        Map<String, Object> reviews = new LinkedHashMap<>();
        for (Map<String, Object> i : OrderBook.items(o)) {
            Map<String, Object> p = book.product(i.get("ProductId"));
            for (Map<String, Object> r : store.where("reviews", "CustUserId", c.userId())) {
                if (Store.text(i.get("ProductId")).equals(Store.text(r.get("ProductId")))) reviews.put(Store.text(r.get("ProductId")), r);
            }
            lines.add(OrderBook.map("ProductId", i.get("ProductId"), "DisplayName", p == null ? "" : p.get("DisplayName"),
                    "ProductName", p == null ? "" : p.get("ProductName"), "MRP", i.get("MRP"), "OfferPrice", i.get("OfferPrice"),
                    "ItemQuantity", i.get("ItemQuantity"), "FreeQty", Store.text(i.get("FreeQty")),
                    "ProductImage", p == null ? "" : p.get("ProductImage"), "PrescriptionOTC", p == null ? "" : p.get("PrescriptionOTC"),
                    "OrderItemVal", OrderBook.money(OrderBook.num(i.get("OfferPrice")) * OrderBook.num(i.get("ItemQuantity"))),
                    "CouponPromoCode", "", "PromoCode", ""));
        }
        List<Object> associated = new ArrayList<>();
        for (Map<String, Object> other : book.group(o)) {
            if (other == o) continue;
            associated.add(OrderBook.map("OrderId", other.get("OrderId"), "OrderDate", OrderBook.withMillis(other.get("OrderDate")),
                    "OrderBillAmount", OrderBook.money(OrderBook.bill(other)), "TypeofPayment", other.get("TypeofPayment"),
                    "CustOrderStatusDesc", other.get("CustOrderStatusDesc"), "ItemCount", String.valueOf(OrderBook.items(other).size()),
                    "OrderType", other.get("OrderType")));
        }
        Map<String, Object> address = user == null ? new LinkedHashMap<>() : OrderBook.map("Addline", user.get("AddLine"),
                "City", user.get("City"), "PinCode", user.get("PinCode"), "StateName", user.get("StateName"));
        return OrderBook.map("OrderHeaders", header, "RegisteredAddress", address, "OrderItems", lines,
                "review", reviews, "AssociatedOrderItems", associated);
    }

    /**
     * Whether the order can be cancelled (val 1 or 0), the reasons to pick from, and whether
     * cancelling it cancels the orders placed with it too (AssocOrdValidationReq 1).
     */
    private Object cancelInfo(Call c) {
        Map<String, Object> o = book.order(Call.plainId(c.param("OrderId")));
        if (o == null) return Answer.fail(2001, "No such order.");
        int open = 0;
        for (Map<String, Object> other : book.group(o)) if (book.cancelable(other)) open++;
        Map<String, Object> list = OrderBook.map("ReasonDetails", book.rules().get("cancelReasons"),
                "AssocOrdValidationReq", book.cancelable(o) && open > 1 ? "1" : "0");
        return OrderBook.map("IsCancelable", OrderBook.map("val", book.cancelable(o) ? "1" : "0", "list", list));
    }

    /** Cancels the order (pOrderId), and with AsscocOrdCancel 1 the orders placed with it; answers their ids. */
    private Object cancel(Call c) {
        Map<String, Object> o = book.order(Call.plainId(c.param("pOrderId")));
        if (o == null) return Answer.fail(2001, "No such order.");
        if (!book.cancelable(o)) return Answer.fail(2001, "Order " + o.get("OrderId") + " can no longer be cancelled.");
        List<Map<String, Object>> targets = new ArrayList<>();
        if ("1".equals(c.param("AsscocOrdCancel"))) {
            for (Map<String, Object> other : book.group(o)) if (book.cancelable(other)) targets.add(other);
        } else {
            targets.add(o);
        }
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> t : targets) {
            t.put("OrderStatusId", book.rules().get("cancelledStatusId"));
            t.put("OrderStatusDesc", book.rules().get("cancelledStatusDesc"));
            t.put("CustOrderStatusDesc", book.rules().get("cancelledStatusDesc"));
            t.put("CancelComment", c.param("pComments"));
            t.put("CancelledBy", c.param("pUpdatedBy"));
            t.put("CancelDate", OrderBook.now());
            ids.add(t.get("OrderId"));
        }
        return Answer.ok(ids.size() > 1 ? "Your orders are cancelled." : "Your order is cancelled.", OrderBook.map("OrderId", ids));
    }

    /** Puts the order's lines (pOrderId) that can still be bought into its owner's cart; RetStatus 1 when any could. */
    private Object reorder(Call c) {
        Map<String, Object> o = book.order(Call.plainId(c.param("pOrderId")));
        if (o == null) return Answer.fail(2001, "No such order.");
        Map<String, Object> cart = store.cart(Store.text(o.get("CustUserId")));
        int added = 0;
        for (Map<String, Object> i : OrderBook.items(o)) {
            Map<String, Object> p = book.product(i.get("ProductId"));
            if (!buyable(p)) continue;
            String id = Store.text(i.get("ProductId"));
            long qty = (long) OrderBook.num(i.get("ItemQuantity"));
            synchronized (store) {
                cart.put(id, (cart.get(id) instanceof Number ? ((Number) cart.get(id)).longValue() : 0) + qty);
            }
            added++;
        }
        if (added == 0) return Answer.ok("None of the products of this order can be ordered now.", OrderBook.map("RetStatus", "0"));
        return Answer.ok(added + " products of order " + o.get("OrderId") + " are in your cart.", OrderBook.map("RetStatus", "1"));
    }

    private static boolean buyable(Map<String, Object> p) {
        return p != null && "1".equals(Store.text(p.get("Active"))) && "C".equals(Store.text(p.get("ProductStatus")))
                && !"Y".equals(Store.text(p.get("IsOutOfStock")));
    }

    /** The products the user ordered in the last LastMonth months (orders not cancelled), most recent first. */
    private Object orderedProducts(Call c) {
        Calendar since = Calendar.getInstance();
        since.add(Calendar.MONTH, -Math.max(1, (int) OrderBook.num(c.param("LastMonth"))));
        Map<String, Map<String, Object>> products = new LinkedHashMap<>();
        for (Map<String, Object> o : book.orders(c.userId())) {
            Date at = OrderBook.date(Store.text(o.get("OrderDate")), OrderBook.STAMP);
            if (book.cancelled(o) || at == null || at.before(since.getTime())) continue;
            for (Map<String, Object> i : OrderBook.items(o)) {
                Map<String, Object> p = book.product(i.get("ProductId"));
                if (p == null || !"1".equals(Store.text(p.get("Active"))) || products.containsKey(Store.text(p.get("ProductId")))) continue;
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.put("LastOrderDate", o.get("OrderDate"));
                products.put(Store.text(p.get("ProductId")), row);
            }
        }
        return OrderBook.page(new ArrayList<>(products.values()), c.param("pageNo"), c.param("recordPerPage"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> sheet(String userId) {
        synchronized (store) {
            return (Map<String, Object>) store.map("orderSheets").computeIfAbsent(userId, k -> new LinkedHashMap<>());
        }
    }

    /** The products on the user's order sheet, in the order they were added. */
    private Object orderSheet(Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Object> e : sheet(c.userId()).entrySet()) {
            Map<String, Object> p = book.product(e.getKey());
            if (p == null) continue;
            rows.add(p);
        }
        return OrderBook.map("shopingListdetails", rows);
    }

    /** Adds a product (product_id, base64) to the order sheet or sets its quantity; qty 0 takes it off. */
    private Object updateOrderSheet(Call c) {
        Map<String, Object> p = book.product(Call.plainId(c.param("product_id")));
        if (p == null) return Answer.fail(2001, "No such product.");
        long qty = (long) OrderBook.num(c.param("qty"));
        Map<String, Object> sheet = sheet(c.userId());
        String name = Store.text(p.get("DisplayName"));
        synchronized (store) {
            if (qty <= 0) {
                if (sheet.remove(Store.text(p.get("ProductId"))) == null) return Answer.fail(2001, name + " is not on your order sheet.");
                return Answer.ok(name + " is removed from your order sheet.", "");
            }
            boolean had = sheet.put(Store.text(p.get("ProductId")), qty) != null;
            return Answer.ok(name + (had ? " is updated on your order sheet." : " is added to your order sheet."), "");
        }
    }
}
