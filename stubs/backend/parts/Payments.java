/*
 * Stand-in backend, part Payments (payments): paying a due order later (its payment options, a
 * gateway payment recorded UNPAID, and marking the order paid once a test has set that payment
 * PAID), the seamless wallet (link by OTP, token, add money recorded as an UNPAID top-up,
 * unlink) and pay-later by OTP, which places the cart's orders within the user's pay-later limit.
 * Data: data/core.json and data/payments.json (payment options in data/cart.json).
 */
package backend.parts;

import backend.Answer;
import backend.Backend;
import backend.Call;
import backend.Part;
import backend.Store;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Payments implements Part {
    private static final SecureRandom RANDOM = new SecureRandom();
    private Store store;
    private Checkout checkout;

    @Override
    public void register(Backend b) {
        store = b.store;
        checkout = new Checkout(store);
        b.onIndex("garsalor_common/paymentLaterOrderList/PGListingForPayLater", this::payLaterOptions);
        b.onIndex("garsalor_common/paymentLaterOrderList/gatewaydetails", this::payLaterGateway);
        b.onIndex("garsalor_common/paymentLaterOrderList/placeOrderOnlineAfterPayV2", this::payLaterPaid);
        b.onIndex("garsalor_common/seamlessWallet/freecharge_auto_debit_wallet", this::wallet);
        b.onIndex("garsalor_common/epl/send_otpEPL", this::payLaterOtp);
        b.onIndex("garsalor_common/epl/confirmationEPL", this::payLaterConfirm);
    }

    private static String otp() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    /** The user's unpaid orders under a parent order id. */
    private List<Map<String, Object>> dueOrders(String userId, String parentId) {
        List<Map<String, Object>> due = new ArrayList<>();
        for (Map<String, Object> o : store.where("orders", "ParentOrderId", parentId)) {
            if (userId.equals(o.get("CustUserId")) && "1".equals(o.get("PayStatusId"))) due.add(o);
        }
        return due;
    }

    private static double total(List<Map<String, Object>> orders) {
        double sum = 0;
        for (Map<String, Object> o : orders) sum += Catalog.num(o.get("Amount"));
        return sum;
    }

    /** The online payment options the pay-due screen pays with (payLaterRules.gateways) for a due order (pParentId) of the user (pCustUserId). */
    private Object payLaterOptions(Call c) {
        List<Map<String, Object>> due = dueOrders(c.userId(), c.param("pParentId").trim());
        if (due.isEmpty()) return Answer.fail(2001, "Nothing is due on this order.");
        Object gateways = store.map("payLaterRules").get("gateways");
        List<Map<String, Object>> options = new ArrayList<>();
        for (Map<String, Object> o : store.where("paymentOptions", "PgType", "ONLINE")) {
            if (!"1".equals(o.get("Active")) || !(gateways instanceof List && ((List<?>) gateways).contains(o.get("Key")))) continue;
            options.add(Catalog.map("Title", o.get("Title"), "Key", o.get("Key"), "Image", o.get("Image"), "PgType", o.get("PgType"),
                    "Desc", o.get("Desc"), "GateWayPayMode", o.get("GateWayPayMode"), "IsDefault", o.get("IsDefault")));
        }
        return Catalog.map("Payment_Opt", options, "DueAmount", Catalog.money(total(due)));
    }

    /** Starts a gateway payment of what is due on the order ParentId. */
    private Object payLaterGateway(Call c) {
        String userId = c.userId();
        String parentId = c.param("ParentId").trim();
        List<Map<String, Object>> due = dueOrders(userId, parentId);
        if (due.isEmpty()) return Answer.fail(2001, "Nothing is due on this order.");
        String gateway = c.param("OnlinePaymentMethod").trim();
        if (store.find("paymentOptions", "Key", gateway) == null) return Answer.fail(2001, "This payment method is not available.");
        Map<String, Object> pay = checkout.newPayment(userId, gateway, Catalog.money(total(due)), "PAYLATER", parentId);
        pay.put("Option", c.param("OnlinePaymentOption"));
        return checkout.gatewayAnswer(pay);
    }

    /** Marks the due order paid once its payment is PAID; an unpaid payment leaves it due. */
    private Object payLaterPaid(Call c) {
        String userId = c.userId();
        Map<String, Object> pay = checkout.payment(userId, c.params.get("gatewayResponse"), "PAYLATER");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transaction_id", pay == null ? "" : pay.get("TransactionId"));
        if (pay == null || !("PAID".equals(pay.get("Status")) || "COMPLETED".equals(pay.get("Status")))) {
            data.put("msg", "Payment not received");
            data.put("statusReturn", "F");
            data.put("msg_info", "The payment was not completed. The order is still due.");
            return Answer.fail(2001, "We have not received your payment. The order is still due.", data);
        }
        List<Map<String, Object>> paid = checkout.payDueOrders(userId, pay);
        data.put("msg", "Payment successful");
        data.put("statusReturn", "SUCCESS");
        data.put("msg_info", "");
        data.put("OrderList", Checkout.entries(paid));
        return Answer.ok("Thank you, the payment is received.", data);
    }

    /**
     * The seamless wallet by RequestType (status 1 when done): OTP sends a code to link the
     * wallet (its id as PaymentDetails.otpId), TOKEN checks Otp for that id (State) and links the
     * wallet, ADDWALLET records a top-up of WalletAmount (UNPAID until a test marks it PAID) and
     * answers the add-money page (the form the page is posted, callbackUrl among its fields, as the app reads it), UNAUTH unlinks the wallet.
     */
    private Object wallet(Call c) {
        String userId = c.userId();
        Map<String, Object> w = store.find("walletAccounts", "UserId", userId);
        if (checkout.user(userId) == null) return Answer.fail(2001, "No such user.");
        if (w == null) {
            w = Catalog.map("UserId", userId, "Gateway", c.param("PaymentGatway"), "MobileNo", c.param("MobileNo"),
                    "Linked", "N", "Balance", "0.00", "AccessToken", "");
            store.list("walletAccounts").add(w);
        }
        switch (c.param("RequestType").toUpperCase()) {
            case "OTP": {
                String otpId = "OTP" + store.next("walletOtp");
                store.list("walletOtps").add(Catalog.map("OtpId", otpId, "UserId", userId, "Otp", otp(), "Used", "N"));
                return Answer.fail(1, "An OTP has been sent to " + w.get("MobileNo") + ".",
                        Catalog.map("PaymentDetails", Catalog.map("otpId", otpId, "state", otpId)));
            }
            case "TOKEN": {
                Map<String, Object> sent = store.find("walletOtps", "OtpId", c.param("State").trim());
                if (sent == null || !userId.equals(sent.get("UserId")) || "Y".equals(sent.get("Used"))
                        || !c.param("Otp").trim().equals(sent.get("Otp"))) {
                    return Answer.fail(2001, "The OTP you entered is incorrect.");
                }
                sent.put("Used", "Y");
                w.put("Linked", "Y");
                w.put("AccessToken", "fc_" + otp() + otp());
                return Answer.fail(1, "Your wallet is linked.", Catalog.map("TokenDetails", Catalog.map("accessToken", w.get("AccessToken"))));
            }
            case "ADDWALLET": {
                double amount = Catalog.num(c.param("WalletAmount"));
                if (!"Y".equals(w.get("Linked"))) return Answer.fail(2001, "Link your wallet first.");
                if (amount <= 0) return Answer.fail(2001, "Enter a valid amount.");
                String id = "TOPUP" + store.next("walletTopup");
                store.list("walletTopups").add(Catalog.map("TopupId", id, "UserId", userId, "Amount", Catalog.money(amount),
                        "Status", "UNPAID", "Time", Checkout.now()));
                Map<String, Object> page = store.map("walletTopupPage");
                return Answer.fail(1, "Continue to add money.", Catalog.map("AddwalletDetails", Catalog.map(
                        "Title", page.get("Title"), "ActionUrl", page.get("ActionUrl"), "callbackUrl", page.get("callbackUrl"),
                        "FormData", Catalog.map("amount", Catalog.money(amount), "merchantTxnId", id, "accessToken", w.get("AccessToken"),
                                "callbackUrl", page.get("callbackUrl")))));
            }
            case "UNAUTH":
                w.put("Linked", "N");
                w.put("AccessToken", "");
                return Answer.fail(1, "Your wallet is unlinked.", "");
            default:
                return Answer.fail(2001, "Unknown request.");
        }
    }

    private Map<String, Object> eplRequest(Call c) {
        Map<String, Object> r = store.find("eplRequests", "EplId", c.param("EplId").trim());
        return r != null && c.userId().equals(r.get("UserId")) ? r : null;
    }

    /** Sends the OTP that confirms a pay-later request (EplId). */
    private Object payLaterOtp(Call c) {
        Map<String, Object> r = eplRequest(c);
        if (r == null || !"ELIGIBLE".equals(r.get("Status"))) return Answer.fail(2001, "Start pay later again.");
        r.put("Otp", otp());
        Map<String, Object> user = checkout.user(c.userId());
        return Answer.ok("An OTP has been sent to " + (user == null ? "your mobile number" : user.get("MobileNo")) + ".", "");
    }

    /** Confirms the pay-later request with its OTP: the cart's orders are placed and the amount is taken from the limit. */
    private Object payLaterConfirm(Call c) {
        Map<String, Object> r = eplRequest(c);
        if (r == null || !"ELIGIBLE".equals(r.get("Status"))) return Answer.fail(2001, "Start pay later again.");
        if (Store.text(r.get("Otp")).isEmpty() || !c.param("Otp").trim().equals(r.get("Otp"))) {
            return Answer.fail(2001, "The OTP you entered is incorrect.");
        }
        String userId = c.userId();
        Map<String, Object> account = store.find("eplAccounts", "UserId", userId);
        double payable = Catalog.num(checkout.summary(userId).get("PayableAmount"));
        if (account == null || payable > Catalog.num(account.get("CreditLimit")) - Catalog.num(account.get("Used"))) {
            return Answer.fail(2001, "Your pay-later limit does not cover this order.");
        }
        List<Map<String, Object>> orders = checkout.placeOrders(userId, "EPAYLATER", "Credit", true, Store.text(r.get("EplId")));
        if (orders.isEmpty()) return Answer.fail(2001, "Your cart is empty.");
        account.put("Used", Catalog.money(Catalog.num(account.get("Used")) + payable));
        r.put("Status", "CONFIRMED");
        return Answer.ok("Your order has been placed.", Catalog.map("result", Checkout.entries(orders)));
    }
}
