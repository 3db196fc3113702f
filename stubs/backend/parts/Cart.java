/*
 * Stand-in backend, part Cart (cart and checkout): syncing the app's local cart into the server
 * cart, adding, changing, removing and clearing cart items, the empty-cart shortcuts, payment
 * options, coupons, e-wallet and credit amounts, the eligibility checks, gateway payments
 * (recorded UNPAID; an order is placed only for a payment a test has marked PAID), cash on
 * delivery and wallet-paid orders, the failed-payment revert, the email update and the order
 * details the thank-you page and the analytics read. Deal, offer and cart-search lists are the
 * search service's (Search). Data: data/core.json and data/cart.json.
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cart implements Part {
    private Store store;
    private Catalog catalog;
    private Checkout checkout;

    @Override
    public void register(Backend b) {
        store = b.store;
        catalog = new Catalog(store);
        checkout = new Checkout(store);
        b.onIndex("garsalor_common/mobileApi/moveToCartMobileV2", this::syncCart);
        b.onIndex("garsalor_common/mobileApi/addUpdateDeleteToCartMobileV2", this::updateItem);
        b.onIndex("garsalor_common/mobileApi/clearCart", c -> {
            checkout.clear(c.userId());
            return Answer.ok("Your cart is empty now.", "");
        });
        b.onIndex("garsalor_common/appCommon/emptyCartIcon", this::emptyCartSections);
        b.onIndex("garsalor_common/mobileApi/paymentoption", this::paymentOptions);
        b.onIndex("garsalor_common/mobileApi/applyCoupon", this::applyCoupon);
        b.onIndex("garsalor_common/retailCartApi/updateEwalletInCartMobile", this::useWallet);
        b.onIndex("garsalor_common/retailCartApi/updateCodCreditLimitAndLedgerBalToCart", this::useLimits);
        b.onIndex("garsalor_front/User/chkEligibleRetailer", this::walletEligibility);
        b.onIndex("garsalor_common/epl/eligibilityEPL", this::payLaterEligibility);
        b.onIndex("garsalor_common/seamlessWallet/eligibilityFreeCharge", this::seamlessWallet);
        b.onIndex("garsalor_common/seamlessWallet/freechargeinfowallet", this::seamlessWallet);
        b.onIndex("garsalor_common/mobileApi/gatewaydetails", this::gatewayDetails);
        b.onIndex("garsalor_common/mobileApi/gatewaydetails_V2", this::gatewayDetails);
        b.onIndex("garsalor_common/mobileApi/placeOrderCOD", this::placeOrderCod);
        b.onIndex("garsalor_common/mobileApi/placeOrderOnlineAfterPay", this::placeOrderAfterPay);
        b.onIndex("garsalor_common/mobileApi/placeOrderOnlineAfterPayV2", this::placeOrderAfterPay);
        b.onIndex("garsalor_common/retailCartApi/orderByGuid_v3", this::orderByPhonePe);
        b.onIndex("garsalor_common/retailCartApi/orderByGuid_v2", this::orderByIndifi);
        b.onIndex("garsalor_common/seamlessWallet/SMLSOrderPlaceApp", this::orderByWalletDebit);
        b.onIndex("garsalor_common/mobileApi/failedPaymenRrevertCart", this::revertPayment);
        b.onIndex("garsalor_common/mobileApi/updateFields", this::updateEmail);
        b.onIndex("garsalor_front/firebase_purchase_report/orderwiseitems", this::orderItems);
        b.onIndex("garsalor_common/retailCartApi/orderSuccessDetails", this::orderDetails);
    }

    /** The cart answer: summary, lines (a list, or {items} when itemsObject), offered coupons. */
    private Map<String, Object> cartData(String userId, boolean itemsObject) {
        List<Map<String, Object>> lines = checkout.lines(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        // An empty cart has no summary, which is how the app tells an empty cart.
        data.put("order_summary", lines.isEmpty() ? new LinkedHashMap<>() : checkout.summary(userId));
        data.put("cart_details", itemsObject ? Catalog.map("items", lines) : lines);
        data.put("coupon", checkout.offeredCoupons());
        return data;
    }

    private static boolean sellable(Map<String, Object> p) {
        return p != null && "1".equals(p.get("Active")) && "C".equals(p.get("ProductStatus")) && "N".equals(p.get("IsOutOfStock"));
    }

    /**
     * Why the product can't go in the cart at this quantity, or null. For a sellable product the
     * quantity is instead brought within its minimum, the stock and the configured maximum, and
     * the message says so.
     */
    private String problem(Map<String, Object> p, long[] qty) {
        if (p == null || !"1".equals(p.get("Active")) || !"C".equals(p.get("ProductStatus"))) return "This product is no longer available.";
        String name = Store.text(p.get("DisplayName"));
        if (!"N".equals(p.get("IsOutOfStock"))) {
            String msg = Store.text(store.map("config").get("P".equals(p.get("PrescriptionOTC")) ? "OutOfStockMsgMed" : "OutOfStockMsgOtc"));
            return name + ": " + msg;
        }
        long max = (long) Catalog.num(store.map("config").get("maxQty"));
        String stock = Store.text(p.get("Stock"));
        if (!stock.isEmpty()) max = max > 0 ? Math.min(max, (long) Catalog.num(stock)) : (long) Catalog.num(stock);
        if (max > 0 && qty[0] > max) {
            qty[0] = max;
            return "Only " + max + " units of " + name + " can be ordered; the quantity was changed to " + max + ".";
        }
        long min = Math.max(1, (long) Catalog.num(p.get("MinQty")));
        if (qty[0] < min) {
            qty[0] = min;
            return "The minimum order of " + name + " is " + min + " units.";
        }
        return null;
    }

    /** The local cart (Products: ProductId, ProductCount) merged into the server cart; refused lines come back as messages. */
    private Object syncCart(Call c) {
        String userId = c.userId();
        if (checkout.user(userId) == null) return Answer.fail(2001, "Log in to see your cart.");
        Map<String, Object> cart = store.cart(userId);
        List<Map<String, Object>> stat = new ArrayList<>();
        Object products = c.params.get("Products");
        if (products instanceof List) {
            for (Object o : (List<?>) products) {
                Map<?, ?> local = (Map<?, ?>) o;
                String id = Store.text(local.get("ProductId"));
                long[] qty = {(long) Catalog.num(local.get("ProductCount"))};
                if (qty[0] <= 0) continue;
                Map<String, Object> p = catalog.product(id);
                String msg = problem(p, qty);
                boolean added = sellable(p);
                if (added) cart.put(id, qty[0]);
                stat.add(Catalog.map("ProductId", id, "stat", added ? "1" : "0", "msg", msg == null ? "" : msg));
            }
        }
        Map<String, Object> data = cartData(userId, false);
        data.put("movetocart", Catalog.map("stat", stat));
        return data;
    }

    /** Sets the product's quantity (product_id, qty); qty 0 or actionType D removes it. */
    private Object updateItem(Call c) {
        String userId = c.userId();
        if (checkout.user(userId) == null) return Answer.fail(2001, "Log in to add products to your cart.");
        String id = c.param("product_id").trim();
        long[] qty = {(long) Catalog.num(c.param("qty"))};
        Map<String, Object> cart = store.cart(userId);
        String message = "Your cart is updated.";
        if ("D".equalsIgnoreCase(c.param("actionType")) || qty[0] <= 0) {
            if (cart.remove(id) == null) return Answer.fail(2001, "This product is not in your cart.");
            message = "The product was removed from your cart.";
        } else {
            Map<String, Object> p = catalog.product(id);
            String problem = problem(p, qty);
            if (!sellable(p)) return Answer.fail(2001, problem);
            cart.put(id, qty[0]);
            if (problem != null) message = problem;
        }
        return Answer.ok(message, cartData(userId, true));
    }

    private Object emptyCartSections(Call c) {
        Map<String, Object> all = store.map("emptyCartSections");
        Object sections = all.get(c.param("Language"));
        return Catalog.map("Sections", sections != null ? sections : all.get("en"));
    }

    private boolean codAllowed(String userId, Map<String, Object> summary) {
        Map<String, Object> user = checkout.user(userId);
        Map<String, Object> place = user == null ? null : store.find("pincodes", "Pincode", Store.text(user.get("PinCode")));
        return place != null && !"1".equals(place.get("IsPanIndia"))
                && Catalog.num(summary.get("PayableAmount")) <= Catalog.num(store.map("cartRules").get("CodLimit"));
    }

    private boolean hasPayLater(String userId) {
        return store.find("eplAccounts", "UserId", userId) != null;
    }

    /**
     * The payment options for the cart: the active ones, without cash on delivery for pan-India
     * pincodes or above the COD limit, without the e-wallet unless it covers the cart, and with
     * pay-later only for users with a pay-later account.
     */
    private Object paymentOptions(Call c) {
        String userId = c.userId();
        if (checkout.lines(userId).isEmpty()) return Answer.fail(2001, "Your cart is empty.");
        Map<String, Object> s = checkout.summary(userId);
        boolean cod = codAllowed(userId, s);
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map<String, Object> o : store.where("paymentOptions", "Active", "1")) {
            String key = Store.text(o.get("Key"));
            if ("COD".equals(key) && !cod || "EPAYLATER".equals(key) && !hasPayLater(userId)
                    || "EW".equals(key) && checkout.walletBalance(userId) < Catalog.num(s.get("CartTotal"))) continue;
            options.add(Catalog.map("Title", o.get("Title"), "Key", key, "Image", o.get("Image"), "PgType", o.get("PgType"),
                    "Desc", o.get("Desc"), "GateWayPayMode", o.get("GateWayPayMode"), "IsDefault", o.get("IsDefault")));
        }
        Map<String, Object> rules = store.map("cartRules");
        String codDesc = cod ? Store.text(rules.get("CodAvailableText")) : Store.text(rules.get("CodUnavailableText"));
        List<Object> codStatus = new ArrayList<>();
        codStatus.add(Catalog.map("Desc", codDesc));
        return Catalog.map("Pglists", options, "COD_STATUS", codStatus, "Desc", codDesc,
                "cart_details", Catalog.map("header", s));
    }

    private Map<String, Object> headerData(String userId) {
        Map<String, Object> s = checkout.summary(userId);
        return Catalog.map("cart_details", Catalog.map("header", s), "order_summary", s, "coupon", checkout.offeredCoupons());
    }

    /** mode apply: the coupon, if its rules allow it for this cart; mode remove: no coupon. */
    private Object applyCoupon(Call c) {
        String userId = c.userId();
        Map<String, Object> state = checkout.state(userId);
        if ("remove".equalsIgnoreCase(c.param("mode"))) {
            state.remove("CouponCode");
            return Answer.ok("The coupon was removed.", headerData(userId));
        }
        String code = c.param("coupon").trim();
        Map<String, Object> coupon = null;
        for (Map<String, Object> k : store.list("coupons")) if (code.equalsIgnoreCase(Store.text(k.get("CouponCode")))) coupon = k;
        String problem = checkout.couponProblem(coupon, Catalog.num(checkout.summary(userId).get("CartValue")));
        if (problem != null) return Answer.fail(2001, problem);
        state.put("CouponCode", coupon.get("CouponCode"));
        return Answer.ok("Coupon " + coupon.get("CouponCode") + " applied.", headerData(userId));
    }

    /** Uses pAmount of the user's e-wallet for the cart (0 stops using it). */
    private Object useWallet(Call c) {
        String userId = Call.plainId(c.param("pCustUserId", "UserId"));
        double amount = Catalog.num(c.param("pAmount"));
        if (checkout.user(userId) == null) return Answer.fail(2001, "No such user.");
        if (amount < 0 || amount > checkout.walletBalance(userId)) return Answer.fail(2001, "Your e-wallet balance is not enough.");
        checkout.state(userId).put("EwalletAmount", Catalog.money(amount));
        return Answer.ok("Your e-wallet is applied.", headerData(userId));
    }

    /** Uses COD, credit-limit and ledger amounts for the cart, each within the user's stored limits. */
    private Object useLimits(Call c) {
        String userId = c.userId();
        Map<String, Object> limits = store.find("userLimits", "UserId", userId);
        String[][] fields = {{"CodLimitAmt", "CodLimit"}, {"CreditLimitAmt", "CreditLimit"}, {"LedgerBalAmt", "LedgerBalance"}};
        for (String[] f : fields) {
            double v = Catalog.num(c.param(f[0]));
            if (v < 0 || v > 0 && (limits == null || v > Catalog.num(limits.get(f[1])))) {
                return Answer.fail(2001, "The amount is more than your available limit.");
            }
        }
        for (String[] f : fields) checkout.state(userId).put(f[0], Catalog.money(Catalog.num(c.param(f[0]))));
        return Answer.ok("Your limits are applied.", headerData(userId));
    }

    /**
     * Whether the retailer may check out (the checkout asks before it lists the payment options):
     * an approved, active account. An empty e-wallet doesn't bar it; the e-wallet row is shown only for a balance.
     */
    private Object walletEligibility(Call c) {
        String userId = Call.plainId(c.param("pCustUserId", "BBId", "UserId"));
        Map<String, Object> user = checkout.user(userId);
        if (user == null || !"A".equals(user.get("ApprovalStatus")) || !"Y".equals(user.get("ActiveStatus"))) {
            return Answer.fail(2001, "Not eligible.", Catalog.map("message", "Complete your registration to use the e-wallet."));
        }
        return Answer.ok("Eligible.", Catalog.map("message", ""));
    }

    /** A pay-later request for the cart when the user's pay-later limit covers it; its id goes with the OTP steps (Payments). */
    private Object payLaterEligibility(Call c) {
        String userId = c.userId();
        Map<String, Object> account = store.find("eplAccounts", "UserId", userId);
        double payable = Catalog.num(checkout.summary(userId).get("PayableAmount"));
        if (account == null) return Answer.fail(2001, "Pay later is not available for your account.");
        double available = Catalog.num(account.get("CreditLimit")) - Catalog.num(account.get("Used"));
        if (payable <= 0 || payable > available) {
            return Answer.fail(2001, "Your pay-later limit of " + Catalog.money(available) + " does not cover this order.");
        }
        String id = "EPL" + store.next("epl");
        store.list("eplRequests").add(Catalog.map("EplId", id, "UserId", userId, "Amount", Catalog.money(payable),
                "Otp", "", "Status", "ELIGIBLE", "Time", Checkout.now()));
        return Answer.ok("You can pay later for this order.", Catalog.map("data", Catalog.map("EligibilityDetails", Catalog.map("id", id))));
    }

    /** The user's seamless wallet: linked or not, its balance (with paid top-ups) and its token (status 200). */
    private Object seamlessWallet(Call c) {
        String userId = c.userId();
        Map<String, Object> w = store.find("walletAccounts", "UserId", userId);
        if (w == null) return Answer.fail(2001, "No wallet is linked to your account.", Catalog.map("WalletLink", "0", "WalletBalance", "0"));
        boolean linked = "Y".equals(w.get("Linked"));
        return Answer.fail(200, "Wallet details.", Catalog.map("WalletLink", linked ? "1" : "0",
                "WalletBalance", linked ? Catalog.money(checkout.walletFunds(w)) : "0",
                "TokenDetails", Catalog.map("accessToken", linked ? w.get("AccessToken") : "")));
    }

    /** Starts a gateway payment of what is left to pay for the cart, and answers what the gateway needs. */
    private Object gatewayDetails(Call c) {
        String userId = c.userId();
        if (checkout.lines(userId).isEmpty()) return Answer.fail(2001, "Your cart is empty.");
        String payable = Store.text(checkout.summary(userId).get("PayableAmount"));
        if (Catalog.num(payable) <= 0) return Answer.fail(2001, "Nothing is left to pay online.");
        String gateway = c.param("OnlinePaymentMethod").trim();
        if (store.find("paymentOptions", "Key", gateway) == null) return Answer.fail(2001, "This payment method is not available.");
        Map<String, Object> pay = checkout.newPayment(userId, gateway, payable, "CART", "");
        pay.put("Option", c.param("OnlinePaymentOption"));
        return checkout.gatewayAnswer(pay);
    }

    /** The transaction result fields of a payment answer. */
    private static Map<String, Object> result(Map<String, Object> data, Map<String, Object> pay, boolean ok, String info) {
        data.put("msg", ok ? "Payment successful" : "Payment not received");
        data.put("statusReturn", ok ? "SUCCESS" : "F");
        data.put("transaction_id", pay == null ? "" : pay.get("TransactionId"));
        data.put("msg_info", info);
        return data;
    }

    /** Cash on delivery (method COD), or a cart paid in full from the e-wallet (method ZeroNetPayment). */
    private Object placeOrderCod(Call c) {
        String userId = c.userId();
        if (checkout.lines(userId).isEmpty()) return Answer.fail(2001, "Your cart is empty.");
        if (!c.param("ewallet_amount").isEmpty()) {
            double wallet = Catalog.num(c.param("ewallet_amount"));
            if (wallet > checkout.walletBalance(userId)) return Answer.fail(2001, "Your e-wallet balance is not enough.");
            checkout.state(userId).put("EwalletAmount", Catalog.money(wallet));
        }
        Map<String, Object> s = checkout.summary(userId);
        boolean zero = "ZeroNetPayment".equalsIgnoreCase(c.param("method"));
        if (zero && Catalog.num(s.get("PayableAmount")) > 0) {
            return Answer.fail(2001, "Your e-wallet does not cover this order. Choose a way to pay the rest.");
        }
        if (!zero && !codAllowed(userId, s)) return Answer.fail(2001, "Cash on delivery is not available for this order.");
        List<Map<String, Object>> orders = checkout.placeOrders(userId, zero ? "EW" : "COD", zero ? "Prepaid" : "COD", zero, "");
        return Answer.ok("Your order has been placed.", Checkout.entries(orders));
    }

    /** The orders a completed payment placed. */
    private List<Map<String, Object>> ordersOf(Map<String, Object> pay) {
        return store.where("orders", "TransactionId", Store.text(pay.get("TransactionId")));
    }

    /**
     * Places the cart's orders for a PAID payment (found by an id in the gateway answer, else the
     * user's latest cart payment) and answers them with the transaction result; an unpaid one is
     * refused and the cart stays. Returns null when there is no payment.
     */
    private Object placeForPayment(String userId, Map<String, Object> pay, String mode, String listKey) {
        String cancelMsg = Store.text(store.map("config").get("pg_payment_cancel_msg"));
        if (pay == null) return Answer.fail(2001, "No payment was started for this cart.", result(new LinkedHashMap<>(), null, false, cancelMsg));
        if ("COMPLETED".equals(pay.get("Status"))) {
            Map<String, Object> data = result(new LinkedHashMap<>(), pay, true, "");
            data.put(listKey, Checkout.entries(ordersOf(pay)));
            return Answer.ok("Your order has been placed.", data);
        }
        if (!"PAID".equals(pay.get("Status"))) {
            return Answer.fail(2001, "We have not received your payment. Your cart is kept.", result(new LinkedHashMap<>(), pay, false, cancelMsg));
        }
        if ("PAYLATER".equals(pay.get("Kind"))) {
            Map<String, Object> data = result(new LinkedHashMap<>(), pay, true, "");
            data.put(listKey, Checkout.entries(checkout.payDueOrders(userId, pay)));
            return Answer.ok("Thank you, the payment is received.", data);
        }
        List<Map<String, Object>> orders = checkout.placeOrders(userId, mode, "Prepaid", true, Store.text(pay.get("TransactionId")));
        if (orders.isEmpty()) return Answer.fail(2001, "Your cart is empty.", result(new LinkedHashMap<>(), pay, false, ""));
        pay.put("Status", "COMPLETED");
        Map<String, Object> data = result(new LinkedHashMap<>(), pay, true, "");
        data.put(listKey, Checkout.entries(orders));
        return Answer.ok("Your order has been placed.", data);
    }

    private Object placeOrderAfterPay(Call c) {
        String userId = c.userId();
        Map<String, Object> pay = checkout.payment(userId, c.params.get("gatewayResponse"), "CART");
        return placeForPayment(userId, pay, Store.text(c.param("PaymentGateWay")), "OrderList");
    }

    /** PhonePe: the cart's orders once the payment (orderid) is PAID, else its ReturnStatus: F failed or never started, P pending. */
    private Object orderByPhonePe(Call c) {
        Map<String, Object> pay = store.find("payments", "TransactionId", c.param("orderid").trim());
        if (pay == null || !("PAID".equals(pay.get("Status")) || "COMPLETED".equals(pay.get("Status")))) {
            return Answer.fail(2001, "We have not received your payment yet.",
                    Catalog.map("OrderStatus", Catalog.map("ReturnStatus", pay == null || "FAILED".equals(pay.get("Status")) ? "F" : "P")));
        }
        return placeForPayment(Store.text(pay.get("UserId")), pay, "PHONEPE", "Orders");
    }

    /** Indifi: the orders (data as a list) once the payment (orderid) is PAID. */
    private Object orderByIndifi(Call c) {
        Map<String, Object> pay = store.find("payments", "TransactionId", c.param("orderid").trim());
        if (pay == null || !("PAID".equals(pay.get("Status")) || "COMPLETED".equals(pay.get("Status")))) {
            return Answer.fail(2001, "We have not received your payment yet.");
        }
        if ("PAID".equals(pay.get("Status"))) {
            List<Map<String, Object>> orders = checkout.placeOrders(Store.text(pay.get("UserId")), "INDIFI", "Prepaid", true,
                    Store.text(pay.get("TransactionId")));
            if (orders.isEmpty()) return Answer.fail(2001, "Your cart is empty.");
            pay.put("Status", "COMPLETED");
        }
        return Answer.ok("Your order has been placed.", Checkout.entries(ordersOf(pay)));
    }

    /** Pays the cart's payment (ORDERID) from the user's linked seamless wallet and places the orders. */
    private Object orderByWalletDebit(Call c) {
        String userId = c.userId();
        Map<String, Object> pay = store.find("payments", "TransactionId", c.param("ORDERID").trim());
        Map<String, Object> w = store.find("walletAccounts", "UserId", userId);
        String fail = Store.text(store.map("config").get("online_order_place_error_msg"));
        if (pay == null || !userId.equals(pay.get("UserId"))) return Answer.fail(2001, "No payment was started for this cart.", result(new LinkedHashMap<>(), pay, false, fail));
        if (w == null || !"Y".equals(w.get("Linked"))) return Answer.fail(2001, "Link your wallet first.", result(new LinkedHashMap<>(), pay, false, fail));
        double amount = Catalog.num(pay.get("Amount"));
        if (checkout.walletFunds(w) < amount) return Answer.fail(2001, "Your wallet balance is not enough.", result(new LinkedHashMap<>(), pay, false, fail));
        List<Map<String, Object>> orders = checkout.placeOrders(userId, "FCHARGSMLS", "Prepaid", true, Store.text(pay.get("TransactionId")));
        if (orders.isEmpty()) return Answer.fail(2001, "Your cart is empty.", result(new LinkedHashMap<>(), pay, false, fail));
        w.put("Balance", Catalog.money(Catalog.num(w.get("Balance")) - amount));
        pay.put("Status", "COMPLETED");
        Map<String, Object> data = result(new LinkedHashMap<>(), pay, true, "");
        data.put("orderDetails", Catalog.map("guid", orders.get(0).get("ParentOrderId")));
        return Answer.ok("Your order has been placed.", data);
    }

    /** A payment that failed or was cancelled (TransactionId, base64): recorded as FAILED; the cart was never taken. */
    private Object revertPayment(Call c) {
        String txn = Checkout.decoded(c.param("TransactionId").trim()).trim();
        Map<String, Object> pay = store.find("payments", "TransactionId", txn);
        // Paying a due order later names the order, not the transaction: its latest payment.
        if (pay == null) for (Map<String, Object> p : store.where("payments", "ParentId", txn)) pay = p;
        if (pay == null) return Answer.fail(2001, "No such payment.");
        if ("COMPLETED".equals(pay.get("Status")) || "PAID".equals(pay.get("Status"))) {
            return Answer.fail(2001, "This payment was received; your order is being placed.");
        }
        pay.put("Status", "FAILED");
        pay.put("PaymentType", c.param("PaymentType"));
        return Answer.ok(Store.text(store.map("config").get("pg_payment_cancel_msg")), "");
    }

    private Object updateEmail(Call c) {
        Map<String, Object> user = checkout.user(c.userId());
        String email = c.param("EmailId").trim();
        if (user == null) return Answer.fail(2001, "No such user.");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Answer.fail(2001, "Enter a valid email address.");
        for (Map<String, Object> u : store.list("users")) {
            if (u != user && email.equalsIgnoreCase(Store.text(u.get("EmailId")))) return Answer.fail(2001, "This email is already registered with another account.");
        }
        user.put("EmailId", email);
        return Answer.ok("Your email address is saved.", "");
    }

    /** The order ids in a base64 JSON list (or plain text): every run of digits. */
    private static List<String> ids(String encoded) {
        List<String> ids = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+").matcher(Checkout.decoded(encoded));
        while (m.find()) ids.add(m.group());
        return ids;
    }

    /** The items of each order in Orderids, by order id, as the purchase report reads them. */
    private Object orderItems(Call c) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String id : ids(c.param("Orderids"))) {
            Map<String, Object> o = store.find("orders", "OrderId", id);
            if (o == null) continue;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object i : (List<?>) o.get("Items")) {
                Map<?, ?> item = (Map<?, ?>) i;
                Map<String, Object> p = catalog.product(Store.text(item.get("ProductId")));
                items.add(Catalog.map("ProductId", item.get("ProductId"), "DisplayName", p == null ? "" : p.get("DisplayName"),
                        "ProductType", p == null ? "" : p.get("PrescriptionOTC"), "Brand", p == null ? "" : catalog.brand(p),
                        "OfferPrice", item.get("OfferPrice"), "ItemQuantity", item.get("ItemQuantity")));
            }
            data.put(id, items);
        }
        return data;
    }

    /** The user's orders named by OrderIds (base64), or placed by the payment TransacNo (base64). */
    private Object orderDetails(Call c) {
        String userId = c.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids(c.param("OrderIds"))) {
            Map<String, Object> o = store.find("orders", "OrderId", id);
            if (o != null && userId.equals(o.get("CustUserId"))) out.add(o);
        }
        String txn = Checkout.decoded(c.param("TransacNo").trim()).trim();
        if (out.isEmpty() && !txn.isEmpty()) {
            for (Map<String, Object> o : store.where("orders", "TransactionId", txn)) if (userId.equals(o.get("CustUserId"))) out.add(o);
        }
        if (out.isEmpty()) return Answer.fail(2001, "No such order.");
        return Checkout.entries(out);
    }
}
