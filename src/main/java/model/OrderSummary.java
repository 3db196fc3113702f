/*
 * Builds itself once, in the constructor, from one JSON object: sixteen final text fields and a
 * map of balances copied from the Balances object. After that only the getters read them.
 * Top-level values go through text(), so an absent key and a JSON null both end as null, and any
 * other value becomes its string form. Each balance entry is held in an OrderAddress whose slots
 * are reused for the three balance values.
 */
package model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.model2.OrderAddress;

/**
 * The cart's order summary (the server's order_summary or cart header object). Amounts stay text
 * as the server sends them; a missing one is null. balanceMap holds the COD, credit and ledger
 * balances by name, each with its amount in landmark, its flag in pincode and its title in email.
 */
public final class OrderSummary {
    private final String totalAmount;
    private final String cartDiscount;
    private final String couponDiscount;
    private final String additionalDiscount;
    private final String shippingCharge;
    private final String courierCharge;
    private final String roundOffValue;
    private final String payableAmount;
    private final String cartValue;
    private final String cartTotal;
    private final String couponCode;
    private final String walletBalance;
    private final String shippingMessage;
    private final String statusFlag;
    private final String dealAmountRequired;
    private final String dealQtyRemaining;
    /**
     * LinkedHashMap keeps the balances in the order the Balances object's key iterator gave them.
     */
    private final Map<String, OrderAddress> balanceMap = new LinkedHashMap<>();

    public OrderSummary(JSONObject json) {
        totalAmount = text(json, "TotalAmount");
        cartDiscount = text(json, "CartDiscount");
        couponDiscount = text(json, "CouponDiscount");
        additionalDiscount = text(json, "AdditionalDiscount");
        shippingCharge = text(json, "ShippingCharge");
        courierCharge = text(json, "CourierCharge");
        roundOffValue = text(json, "RoundOffValue");
        payableAmount = text(json, "PayableAmount");
        cartValue = text(json, "CartValue");
        cartTotal = text(json, "CartTotal");
        couponCode = text(json, "CouponCode");
        walletBalance = text(json, "WalletBalance");
        shippingMessage = text(json, "ShippingMessage");
        statusFlag = text(json, "StatusFlag");
        dealAmountRequired = text(json, "DealAmountRequired");
        // The key read here is DealQty, not a name matching the field.
        dealQtyRemaining = text(json, "DealQty");
        // A missing Balances key, or one whose value is not an object, leaves balanceMap empty.
        JSONObject balances = json.optJSONObject("Balances");
        if (balances != null) {
            for (Iterator<String> keys = balances.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject balance = balances.optJSONObject(key);
                // Entries whose value is not an object are skipped without error.
                if (balance != null) {
                    OrderAddress entry = new OrderAddress();
                    // Amount and Flag use optString, so a missing one becomes an empty string;
                    // Title goes through text() and becomes null instead.
                    entry.setLandmark(balance.optString("Amount"));
                    entry.setPincode(balance.optString("Flag"));
                    entry.setEmail(text(balance, "Title"));
                    balanceMap.put(key, entry);
                }
            }
        }
    }

    /**
     * isNull is true both for an absent key and for JSON null: {"TotalAmount":null} and {} both
     * give null, while {"TotalAmount":120} gives "120".
     */
    private static String text(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCartDiscount() {
        return cartDiscount;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public String getAdditionalDiscount() {
        return additionalDiscount;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public String getCourierCharge() {
        return courierCharge;
    }

    public String getRoundOffValue() {
        return roundOffValue;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public String getCartValue() {
        return cartValue;
    }

    /** The whole-rupee total that checkout pays, before the wallet and balances. */
    public String getCartTotal() {
        return cartTotal;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getShippingMessage() {
        return shippingMessage;
    }

    /** "1" while the cart qualifies for deal products. */
    public String getStatusFlag() {
        return statusFlag;
    }

    public String getDealAmountRequired() {
        return dealAmountRequired;
    }

    public String getDealQtyRemaining() {
        return dealQtyRemaining;
    }

    /**
     * Returns the field itself, not a copy, so changes a caller makes show up in this summary.
     */
    public Map<String, OrderAddress> getBalanceMap() {
        return balanceMap;
    }
}
