/*
 * Static helpers that read a message, a status code and a payment state from a JSON server
 * response. Each one goes through body(), so the same fields are found with or without the
 * ResponseData envelope. On malformed JSON each prints the stack trace and returns a default: ""
 * or 0.
 */
package app.paymentresponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

    /**
     * The methods are static, so this instance holds no state.
     */
    public static final ResponseParser instance = new ResponseParser();

    private ResponseParser() {}

    /**
     * The answer's fields: those under ResponseData, where the server's envelope puts them, else
     * the top level.
     */
    private static JSONObject body(String serverResponse) throws JSONException {
        JSONObject root = new JSONObject(serverResponse);
        JSONObject data = root.optJSONObject("ResponseData");
        return data != null ? data : root;
    }

    public static String parseMessage(String serverResponse) {
        try {
            // optString returns "" when the key is missing.
            return body(serverResponse).optString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int parseStatus(String serverResponse) {
        try {
            // optInt yields 0 when the status is missing or not numeric, the same value returned
            // for malformed JSON.
            return body(serverResponse).optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String parsePaymentState(String serverResponse) {
        try {
            // Follows data, then PaymentDetails, then state. For example,
            // {"data":{"PaymentDetails":{"state":"X"}}} gives "X", and a missing level at any step
            // gives "".
            JSONObject data = body(serverResponse).optJSONObject("data");
            JSONObject details = data == null ? null : data.optJSONObject("PaymentDetails");
            return details == null ? "" : details.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
