/*
 * Turns server JSON responses into model lists through one shared instance. Both methods read the
 * array at ResponseData.data and map each element's fields onto generic model setters. They return
 * an empty list when that array is absent or empty. parseLedger also keeps a running balance
 * across rows, so row order matters. Any parse failure is printed and swallowed, and the caller
 * gets whatever was built before it.
 */
package app.json.parse;

import java.util.ArrayList;
import java.util.List;

import app.model.AddressDetails;
import app.model2.OrderAddress;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * helper to parse JSON
 * returns Address details
 */
public final class LedgerJsonParser {
    public static final LedgerJsonParser INSTANCE = new LedgerJsonParser();

    private LedgerJsonParser() {
    }

    /**
     * Builds ledger rows in array order; each row's zip holds the cumulative debit minus credit up
     * to and including that row.
     */
    public final List<AddressDetails> parseLedger(String jsonInput) {
        Intrinsics.checkNotNullParameter(jsonInput, "jsonInput");
        List<AddressDetails> ledgerList = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(jsonInput);
            JSONObject responseData = root.optJSONObject("ResponseData");
            JSONArray records = responseData != null ? responseData.optJSONArray("data") : null;

            if (records != null && records.length() > 0) {
                double runningBalance = 0.0;
                int count = records.length();
                ledgerList = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    AddressDetails entry = new AddressDetails();
                    entry.setId(records.optJSONObject(i).optString("LedgerDate"));
                    entry.setPhone(records.optJSONObject(i).optString("ParticularsHead"));
                    entry.setAddress(records.optJSONObject(i).optString("ParticularsDetails"));

                    // A debit or credit that AppUtils.hasValue rejects falls back to "0" so the
                    // sum below still parses; for example, debits 100 then 0 with credits 30 then
                    // 20 give balances 70.0 then 50.0.
                    String debitStr = AppUtils.hasValue(records.optJSONObject(i).optString("Debit"))
                            ? records.optJSONObject(i).optString("Debit")
                            : "0";

                    String creditStr = AppUtils.hasValue(records.optJSONObject(i).optString("Credit"))
                            ? records.optJSONObject(i).optString("Credit")
                            : "0";

                    // Debit text goes into city and credit text into state, while the date,
                    // heading and details went into id, phone and address.
                    entry.setCity(debitStr);
                    entry.setState(creditStr);

                    entry.setCountry(AppUtils.hasValue(records.optJSONObject(i).optString("link"))
                            ? records.optJSONObject(i).optString("link")
                            : "");

                    double debit = Double.parseDouble(debitStr);
                    double credit = Double.parseDouble(creditStr);
                    runningBalance += (debit - credit);

                    entry.setZip(String.valueOf(runningBalance));
                    ledgerList.add(entry);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ledgerList;
    }

    /**
     * Maps each element's Name into email and Val into name, giving one OrderAddress per array
     * entry.
     */
    public final List<OrderAddress> parseOptions(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        List<OrderAddress> options = new ArrayList<>();

        try {
            JSONObject root = new JSONObject(response);
            JSONObject responseData = root.optJSONObject("ResponseData");
            JSONArray records = responseData != null ? responseData.optJSONArray("data") : null;

            if (records != null && records.length() > 0) {
                int count = records.length();
                for (int i = 0; i < count; i++) {
                    OrderAddress option = new OrderAddress();
                    option.setEmail(records.optJSONObject(i).optString("Name"));
                    option.setName(records.optJSONObject(i).optString("Val"));

                    options.add(option);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return options;
    }
}
