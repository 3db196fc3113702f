/*
 * Turns a feedback-options JSON response into lists of FeedbackOption grouped under the rating
 * keys "5", "3" and "1", kept in that order by a LinkedHashMap. Entries with any other rating are
 * dropped.
 */
package feedback2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackParser {
    /**
     * Reads ResponseData.data; a non-empty array gives all three keys, some maybe with empty
     * lists, while a missing or empty array or unparseable text gives an empty map. Example:
     * entries rated "3" and "4" give {"5": [], "3": [the "3" entry], "1": []}.
     */
    public static final Map<String, List<FeedbackOption>> parseOptions(String response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Map<String, List<FeedbackOption>> map = new LinkedHashMap();

        try {
            JSONObject responseData = (new JSONObject(response)).optJSONObject("ResponseData");
            JSONArray data = null;
            if (responseData != null) {
                data = responseData.optJSONArray("data");
            }

            if (data != null && data.length() > 0) {
                // Options are grouped by rating, in the order 5, 3, 1
                String[] ratingsArray = new String[] {"5", "3", "1"};
                int r = 0;

                for(int length = ratingsArray.length; r < length; ++r) {
                    List<FeedbackOption> options = new ArrayList();

                    for(int i = 0; i < data.length(); ++i) {
                        // Exact string match through contentEquals, so a rating such as "5.0"
                        // joins no group; optString returns an empty string for a missing key.
                        if (ratingsArray[r].contentEquals(data.optJSONObject(i).optString("Rating"))) {
                            String BBFeedBackMasId = data.optJSONObject(i).optString("BBFeedBackMasId");
                            Intrinsics.checkNotNullExpressionValue(BBFeedBackMasId, "data.optJSONObject(j).optString(\"BBFeedBackMasId\")");
                            String MasDesc = data.optJSONObject(i).optString("MasDesc");
                            Intrinsics.checkNotNullExpressionValue(MasDesc, "data.optJSONObject(j).optString(\"MasDesc\")");
                            String DisplaySeq = data.optJSONObject(i).optString("DisplaySeq");
                            Intrinsics.checkNotNullExpressionValue(DisplaySeq, "data.optJSONObject(j).optString(\"DisplaySeq\")");
                            String Rating = data.optJSONObject(i).optString("Rating");
                            Intrinsics.checkNotNullExpressionValue(Rating, "data.optJSONObject(j).optString(\"Rating\")");
                            options.add(new FeedbackOption(BBFeedBackMasId, MasDesc, DisplaySeq, Rating));
                        }

                        // Runs on every inner iteration but always puts the same list object, so
                        // the entry ends up holding every match for this rating.
                        map.put(ratingsArray[r], options);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the map built so far is returned; e.g. an element that is
            // not an object makes optJSONObject return null and the next call throw.
            e.printStackTrace();
        }

        return map;
    }
}
