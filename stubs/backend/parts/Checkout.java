/*
 * Part of the stand-in backend (see README.md there): the server cart and what turns it into
 * orders, shared by the handlers of parts Home, Cart and Payments. A user's cart is backend.store's
 * cart(userId) (product id to quantity) plus its state in "cartStates" (applied coupon, e-wallet,
 * COD, credit and ledger amounts). From them it builds the cart lines (a deal product's first
 * unit at its deal price once the cart reaches the deal value, one free unit per scheme base
 * quantity) and the order summary (totals, coupon by its stored rules, shipping by
 * "cartRules"). Placing an order turns the cart into orders, one for medicines and one for the
 * rest under one parent order id, and empties the cart. Gateway payments are recorded in
 * "payments" as UNPAID: nothing here marks one PAID, a test does that through the store.
 */
package backend.parts;

import backend.Json;
import backend.Store;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Checkout {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store store;
    private final Catalog catalog;

    Checkout(Store store) {
        this.store = store;
        this.catalog = new Catalog(store);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Map<String, Object> user(String userId) {
        return store.find("users", "UserId", userId);
    }

    /** The coupon, wallet and limit amounts applied to the user's cart. */
    @SuppressWarnings("unchecked")
    Map<String, Object> state(String userId) {
        return (Map<String, Object>) store.map("cartStates").computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    void clear(String userId) {
        store.cart(userId).clear();
        state(userId).clear();
    }

    /** The cart value at offer prices, before deals, coupons and charges. */
    private double baseValue(String userId) {
        double value = 0;
        for (Map.Entry<String, Object> e : store.cart(userId).entrySet()) {
            Map<String, Object> p = catalog.product(e.getKey());
            if (p != null) value += Catalog.price(p) * ((Number) e.getValue()).longValue();
        }
        return value;
    }

    /** True once the cart's value reaches the configured deal value. */
    boolean dealsOpen(String userId) {
        double threshold = Catalog.num(store.map("config").get("DealPrice"));
        return threshold > 0 && baseValue(userId) >= threshold;
    }

    /** The deal products not yet in the cart while deals are open, else 0. */
    int dealsLeft(String userId) {
        if (!dealsOpen(userId)) return 0;
        int left = 0;
        for (Map<String, Object> p : store.list("products")) {
            if (!Store.text(p.get("DealPrice")).isEmpty() && !store.cart(userId).containsKey(Store.text(p.get("ProductId")))) left++;
        }
        return left;
    }

    /** The cart lines as the cart parsers read them; a deal product's deal unit is a line of its own. */
    List<Map<String, Object>> lines(String userId) {
        boolean deals = dealsOpen(userId);
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, Object> e : store.cart(userId).entrySet()) {
            Map<String, Object> p = catalog.product(e.getKey());
            if (p == null) continue;
            long qty = ((Number) e.getValue()).longValue();
            boolean deal = deals && !Store.text(p.get("DealPrice")).isEmpty();
            if (deal) {
                lines.add(line(p, 1, Store.text(p.get("DealPrice")), "1"));
                qty--;
            }
            if (qty > 0) lines.add(line(p, qty, Catalog.money(Catalog.price(p)), "0"));
        }
        return lines;
    }

    private Map<String, Object> line(Map<String, Object> p, long qty, String price, String dealQty) {
        String scheme = Store.text(p.get("SchemeFreeBaseQty"));
        long base = scheme.isEmpty() ? 0 : (long) Catalog.num(scheme);
        Map<String, Object> line = catalog.item(p);
        line.put("OfferPrice", price);
        line.put("ItemBasePrice", p.get("MRP"));
        line.put("ItemQuantity", String.valueOf(qty));
        line.put("FreeQty", String.valueOf("1".equals(dealQty) || base <= 0 ? 0 : qty / base));
        line.put("DealQty", dealQty);
        return line;
    }

    /** Why the coupon can't be applied to a cart of this value, or null when it can. */
    String couponProblem(Map<String, Object> coupon, double value) {
        if (coupon == null) return "This coupon code is not valid.";
        if (!"1".equals(Store.text(coupon.get("Active")))) return "This coupon is no longer active.";
        try {
            Date till = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.text(coupon.get("ValidTill")) + " 23:59:59");
            if (till.before(new Date())) return "This coupon has expired.";
        } catch (ParseException noDate) {
            // a coupon without an end date does not expire
        }
        double min = Catalog.num(coupon.get("MinCartValue"));
        if (value < min) return "Add items worth " + Catalog.money(min - value) + " more to use this coupon.";
        return null;
    }

    double couponDiscount(Map<String, Object> coupon, double value) {
        double v = Catalog.num(coupon.get("DiscountValue"));
        double off = "P".equals(Store.text(coupon.get("DiscountType"))) ? value * v / 100 : v;
        double max = Catalog.num(coupon.get("MaxDiscount"));
        return Math.min(max > 0 ? Math.min(off, max) : off, value);
    }

    /** The coupons offered for carts (the active ones still valid today). */
    List<Map<String, Object>> offeredCoupons() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.list("coupons")) {
            if (couponProblem(c, Double.MAX_VALUE) != null) continue;
            out.add(Catalog.map("CouponCode", c.get("CouponCode"), "CouponName", c.get("CouponName"),
                    "CouponDesc", c.get("CouponDesc"), "CouponLongDesc", c.get("CouponLongDesc")));
        }
        return out;
    }

    double walletBalance(String userId) {
        Map<String, Object> user = user(userId);
        return user == null ? 0 : Catalog.num(user.get("WalletVal"));
    }

    /** The order summary (also the cart header): totals, coupon, charges, applied amounts and what is left to pay. */
    Map<String, Object> summary(String userId) {
        Map<String, Object> state = state(userId);
        double mrp = 0, value = 0;
        int qty = 0;
        List<Map<String, Object>> lines = lines(userId);
        for (Map<String, Object> l : lines) {
            long q = (long) Catalog.num(l.get("ItemQuantity"));
            mrp += Catalog.num(l.get("MRP")) * q;
            value += Catalog.num(l.get("OfferPrice")) * q;
            qty += q;
        }
        String code = Store.text(state.get("CouponCode"));
        Map<String, Object> coupon = code.isEmpty() ? null : store.find("coupons", "CouponCode", code);
        double couponOff = 0;
        if (coupon != null && couponProblem(coupon, value) == null) {
            couponOff = couponDiscount(coupon, value);
        } else {
            code = "";
            state.remove("CouponCode");
        }
        Map<String, Object> rules = store.map("cartRules");
        double shipping = lines.isEmpty() || value - couponOff >= Catalog.num(rules.get("FreeShippingAbove")) ? 0
                : Catalog.num(rules.get("ShippingCharge"));
        double net = value - couponOff + shipping;
        double wallet = Math.min(Math.min(Catalog.num(state.get("EwalletAmount")), walletBalance(userId)), net);
        double credit = Math.min(Catalog.num(state.get("CreditLimitAmt")), net - wallet);
        double ledger = Math.min(Catalog.num(state.get("LedgerBalAmt")), net - wallet - credit);
        double due = net - wallet - credit - ledger;
        double payable = Math.round(due);
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("TotalItems", String.valueOf(lines.size()));
        s.put("TotalQuantity", String.valueOf(qty));
        s.put("TotalAmount", Catalog.money(mrp));
        s.put("CartValue", Catalog.money(value));
        s.put("CartDiscount", Catalog.money(mrp - value));
        s.put("CouponCode", code);
        s.put("CouponDiscount", Catalog.money(couponOff));
        s.put("AdditionalDiscount", Catalog.money(0));
        s.put("ShippingCharge", Catalog.money(shipping));
        s.put("CourierCharge", Catalog.money(0));
        s.put("ShippingMessage", shipping > 0 ? Store.text(store.map("config").get("ShippingChargeAlertMsg")) : "");
        s.put("CartTotal", String.valueOf(Math.round(net)));
        s.put("WalletBalance", String.valueOf((long) walletBalance(userId)));
        s.put("EwalletAmount", Catalog.money(wallet));
        s.put("CodLimitAmt", Catalog.money(Catalog.num(state.get("CodLimitAmt"))));
        s.put("CreditLimitAmt", Catalog.money(credit));
        s.put("LedgerBalAmt", Catalog.money(ledger));
        s.put("RoundOffValue", Catalog.money(payable - due));
        s.put("PayableAmount", Catalog.money(payable));
        s.put("StatusFlag", dealsOpen(userId) ? "1" : "0");
        s.put("DealAmountRequired", Catalog.money(Math.max(0, Catalog.num(store.map("config").get("DealPrice")) - baseValue(userId))));
        s.put("DealQty", String.valueOf(dealsLeft(userId)));
        Map<String, Object> limits = store.find("userLimits", "UserId", userId);
        if (limits != null) {
            // The limits the checkout may draw on: amount, "0" (the user may toggle it) and title.
            Map<String, Object> balances = new LinkedHashMap<>();
            String[][] kinds = {{"CODBalance", "CodLimit", "Cash credit"}, {"CreditBalance", "CreditLimit", "Credit limit"},
                    {"LedgerBalance", "LedgerBalance", "Ledger balance"}};
            for (String[] k : kinds) {
                if (Catalog.num(limits.get(k[1])) > 0) {
                    balances.put(k[0], Catalog.map("Amount", Catalog.money(Catalog.num(limits.get(k[1]))), "Flag", "0", "Title", k[2]));
                }
            }
            s.put("Balances", balances);
        }
        return s;
    }

    /**
     * Turns the cart into orders (medicines and the rest apart, under the first order's id as the
     * parent), takes the applied e-wallet, credit and ledger amounts from the user's wallet and
     * limits, and empties the cart.
     * The parent order carries the coupon, shipping and wallet amounts. Returns the orders, none
     * for an empty cart.
     */
    List<Map<String, Object>> placeOrders(String userId, String paymentMode, String typeOfPayment, boolean paid,
                                          String transactionId) {
        List<Map<String, Object>> orders = new ArrayList<>();
        List<Map<String, Object>> lines = lines(userId);
        if (lines.isEmpty()) return orders;
        Map<String, Object> s = summary(userId);
        Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
        for (Map<String, Object> l : lines) {
            String type = "P".equals(Store.text(l.get("PrescriptionOTC"))) ? "P" : "O";
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(l);
        }
        String parent = null;
        String date = now();
        for (Map.Entry<String, List<Map<String, Object>>> e : byType.entrySet()) {
            String id = String.valueOf(store.next("order"));
            boolean first = parent == null;
            if (first) parent = id;
            double value = 0;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> l : e.getValue()) {
                value += Catalog.num(l.get("OfferPrice")) * Catalog.num(l.get("ItemQuantity"));
                items.add(Catalog.map("ProductId", l.get("ProductId"), "ItemQuantity", l.get("ItemQuantity"),
                        "FreeQty", l.get("FreeQty"), "OfferPrice", l.get("OfferPrice"), "MRP", l.get("MRP")));
            }
            double amount = value;
            if (first) {
                amount += Catalog.num(s.get("ShippingCharge")) - Catalog.num(s.get("CouponDiscount"))
                        - Catalog.num(s.get("EwalletAmount")) - Catalog.num(s.get("CreditLimitAmt"))
                        - Catalog.num(s.get("LedgerBalAmt")) + Catalog.num(s.get("RoundOffValue"));
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("OrderId", id);
            order.put("OrderNumber", "ORD" + id);
            order.put("ParentOrderId", parent);
            order.put("CustUserId", userId);
            order.put("OrderDate", date);
            order.put("OrderType", e.getKey());
            order.put("PaymentMode", paymentMode);
            order.put("TypeofPayment", typeOfPayment);
            order.put("OrderStatusId", "1");
            order.put("OrderStatusDesc", "Order Placed");
            order.put("CustOrderStatusDesc", "Order Placed");
            order.put("PayStatusId", paid ? "2" : "1");
            order.put("ShippingCharge", first ? s.get("ShippingCharge") : "0.00");
            order.put("CouponCode", first ? s.get("CouponCode") : "");
            order.put("CouponDiscount", first ? s.get("CouponDiscount") : "0.00");
            order.put("EwalletAmount", first ? s.get("EwalletAmount") : "0.00");
            order.put("Amount", Catalog.money(amount));
            order.put("TransactionId", transactionId);
            Map<String, Object> buyer = user(userId);
            order.put("DeliveryAddress", buyer == null ? "" : Store.text(buyer.get("AddLine")) + ", " + Store.text(buyer.get("City")));
            order.put("Message", "Your order ORD" + id + " has been placed.");
            order.put("Items", items);
            store.list("orders").add(order);
            orders.add(order);
        }
        Map<String, Object> user = user(userId);
        if (user != null && Catalog.num(s.get("EwalletAmount")) > 0) {
            user.put("WalletVal", Catalog.money(walletBalance(userId) - Catalog.num(s.get("EwalletAmount"))));
        }
        Map<String, Object> limits = store.find("userLimits", "UserId", userId);
        if (limits != null) {
            limits.put("CreditLimit", Catalog.money(Catalog.num(limits.get("CreditLimit")) - Catalog.num(s.get("CreditLimitAmt"))));
            limits.put("LedgerBalance", Catalog.money(Catalog.num(limits.get("LedgerBalance")) - Catalog.num(s.get("LedgerBalAmt"))));
        }
        clear(userId);
        return orders;
    }

    /** Marks the unpaid orders under a pay-later payment's parent order as paid by it; returns all orders under that parent. */
    List<Map<String, Object>> payDueOrders(String userId, Map<String, Object> pay) {
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : store.where("orders", "ParentOrderId", Store.text(pay.get("ParentId")))) {
            if (!userId.equals(o.get("CustUserId"))) continue;
            if ("1".equals(o.get("PayStatusId"))) {
                o.put("PayStatusId", "2");
                o.put("TransactionId", pay.get("TransactionId"));
            }
            orders.add(o);
        }
        pay.put("Status", "COMPLETED");
        return orders;
    }

    /** An order as the order lists of the payment answers carry it. */
    static Map<String, Object> entry(Map<String, Object> order) {
        Map<String, Object> e = new LinkedHashMap<>(order);
        Object items = e.remove("Items");
        e.put("TotalItems", String.valueOf(items instanceof List ? ((List<?>) items).size() : 0));
        return e;
    }

    static List<Map<String, Object>> entries(List<Map<String, Object>> orders) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orders) out.add(entry(o));
        return out;
    }

    /** Records a gateway payment of the amount, unpaid until a test marks it PAID. */
    Map<String, Object> newPayment(String userId, String gateway, String amount, String kind, String parentId) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("TransactionId", "TXN" + store.next("transaction"));
        pay.put("UserId", userId);
        pay.put("Gateway", gateway);
        pay.put("Amount", Catalog.money(Catalog.num(amount)));
        pay.put("Kind", kind);
        pay.put("ParentId", parentId);
        pay.put("Status", "UNPAID");
        pay.put("Time", now());
        store.list("payments").add(pay);
        return pay;
    }

    /** The payment a gateway answer names (any of its values is one of our transaction ids), else the user's latest one. */
    Map<String, Object> payment(String userId, Object gatewayAnswer, String kind) {
        if (gatewayAnswer instanceof Map) {
            for (Object v : ((Map<?, ?>) gatewayAnswer).values()) {
                Map<String, Object> p = store.find("payments", "TransactionId", Store.text(v));
                if (p != null) return p;
            }
        }
        Map<String, Object> latest = null;
        for (Map<String, Object> p : store.where("payments", "UserId", userId)) {
            if (kind.equals(p.get("Kind"))) latest = p;
        }
        return latest;
    }

    /**
     * What the app hands to the chosen gateway for a recorded payment: the gateway's stored
     * merchant fields with the transaction's id and amount, under gatewayDetails (and under
     * gatewayDetails.FormData by the gateway's block name), the Cashfree token details and the
     * payer's details.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> gatewayAnswer(Map<String, Object> pay) {
        String txn = Store.text(pay.get("TransactionId"));
        String amount = Store.text(pay.get("Amount"));
        Map<String, Object> option = store.find("paymentOptions", "Key", Store.text(pay.get("Gateway")));
        Map<String, Object> merchant = new LinkedHashMap<>();
        if (option != null && option.get("Merchant") instanceof Map) merchant.putAll((Map<String, Object>) option.get("Merchant"));
        merchant.put("TransactionId", txn);
        merchant.put("orderId", txn);
        merchant.put("orderid", txn);
        merchant.put("OrderId", txn);
        merchant.put("receipt", txn);
        merchant.put("id", "order_" + txn);
        merchant.put("Amount", amount);
        merchant.put("amount", amount);
        merchant.put("amount_ui", amount);
        merchant.put("amount_due", amount);
        if ("RAZORPAY".equals(pay.get("Gateway"))) {
            String paise = String.valueOf(Math.round(Catalog.num(amount) * 100));
            merchant.put("amount", paise);
            merchant.put("amount_due", paise);
        }
        merchant.put("currency", "INR");
        merchant.put("txnToken", token());
        merchant.put("cftoken", token());
        Map<String, Object> details = new LinkedHashMap<>(merchant);
        String block = option == null ? "" : Store.text(option.get("MerchantBlock"));
        if (!block.isEmpty()) details.put("FormData", Catalog.map(block, merchant));
        if ("PHONEPE".equals(pay.get("Gateway"))) {
            String body = Base64.getEncoder().encodeToString(Json.write(Catalog.map("merchantTransactionId", txn,
                    "amount", Math.round(Catalog.num(amount) * 100))).getBytes(StandardCharsets.UTF_8));
            details.put("body", body);
            details.put("checksum", Integer.toHexString((body + merchant.get("apiEndPoint")).hashCode()) + "###1");
        }
        Map<String, Object> user = user(Store.text(pay.get("UserId")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gatewayDetails", details);
        if ("CASHFREE".equals(pay.get("Gateway"))) {
            data.put("TokenDetails", Catalog.map("Appid", merchant.get("Appid"), "TransactionId", txn, "Amount", amount,
                    "cftoken", merchant.get("cftoken"), "Mode", merchant.get("Mode")));
        }
        data.put("userData", Catalog.map("transactionId", txn, "MobileNo", user == null ? "" : user.get("MobileNo"),
                "EmailId", user == null ? "" : user.get("EmailId"), "FullName", user == null ? "" : user.get("FullName")));
        data.put("name", store.map("merchant").get("Name"));
        data.put("description", "Payment " + txn);
        data.put("image", store.map("merchant").get("Logo"));
        return data;
    }

    /** A seamless wallet's balance with its paid top-ups ("walletTopups"). */
    double walletFunds(Map<String, Object> wallet) {
        double funds = Catalog.num(wallet.get("Balance"));
        for (Map<String, Object> t : store.where("walletTopups", "UserId", Store.text(wallet.get("UserId")))) {
            if ("PAID".equals(t.get("Status"))) funds += Catalog.num(t.get("Amount"));
        }
        return funds;
    }

    private static String token() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 24; i++) b.append(Character.forDigit(RANDOM.nextInt(36), 36));
        return b.toString();
    }

    /** Base64 text decoded, or the text as sent when it isn't base64. */
    static String decoded(String text) {
        try {
            return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return text;
        }
    }
}
