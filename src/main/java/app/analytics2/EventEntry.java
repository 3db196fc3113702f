/*
 * Holds one analytics event and turns it into a flat JSON object. The fixed fields go in first,
 * transactionId is added only when it has text, and then each extras pair becomes its own
 * top-level key. SessionReport builds one entry per recorded event and re-parses this text to nest
 * it in its events array.
 */
package app.analytics2;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventEntry {
    public CharSequence timeStamp;
    public String freeRam, eventName, callingObject, networkType, transactionId;
    public Map<String, String> extras;

    public EventEntry(String eventName, String callingObject, CharSequence timeStamp,
                      String freeRam, String networkType, String transactionId, Map<String, String> extras) {
        this.eventName = eventName;
        this.callingObject = callingObject;
        this.timeStamp = timeStamp;
        this.freeRam = freeRam;
        this.networkType = networkType;
        this.transactionId = transactionId;
        this.extras = extras;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventName", eventName);
            json.put("timeStamp", timeStamp);
            json.put("freeRam", freeRam);
            json.put("callingObject", callingObject);
            json.put("networkType", networkType);
            // A null or empty transaction id leaves the key absent rather than blank.
            if(transactionId != null && (!TextUtils.isEmpty(transactionId)))
                json.put("transactionId", transactionId);
            if(extras != null) {
                Iterator it = extras.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry)it.next();
                    // Extras are written after the fixed fields and put replaces existing keys, so
                    // an extra named "eventName" with value "x" overwrites the real event name.
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            // On a JSONException, the keys already put are still returned.
            e.printStackTrace();
        }

        return json.toString();
    }
}
