package app.order;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts a JSON response of generics into [GenericInfo] model objects:
 *
 *   • Reads the "results" array; returns `null` when it is missing or empty, or when
 *     parsing fails.
 *   • Results without `GenericDetails` entries are skipped.
 *   • Detail rows are kept only when they have a description value.
 *   • Odd-length detail lists are padded with an entry titled "E".
 */
public final class GenericParser {
    public static final GenericParser INSTANCE = new GenericParser();

    private GenericParser() { }

    /**
     * Returns null for invalid JSON, a missing or empty "results" array, or any exception. A
     * non-empty array whose entries are all skipped returns an empty list.
     */
    public List<GenericInfo> parseGenerics(String body) {
        try {
            JSONObject root = new JSONObject(body);
            JSONArray results = root.optJSONArray("results");
            if (results == null || results.length() <= 0) {
                return null;
            }
            List<GenericInfo> genericList = new ArrayList<>(results.length());
            for (int i = 0; i < results.length(); i++) {
                GenericInfo genericInfo = new GenericInfo();
                // A results element that is not an object makes optJSONObject return null. The
                // optString call then throws, and the whole parse returns null.
                genericInfo.setGenericId(results.optJSONObject(i).optString("GenericId"));
                genericInfo.setGenericName(results.optJSONObject(i).optString("GenericName"));

                JSONArray details = results.optJSONObject(i).optJSONArray("GenericDetails");
                // Entries without details are dropped, so the output can be shorter than results.
                if (details == null || details.length() <= 0) {
                    continue;
                }
                List<GenericDetail> genericDetailList = new ArrayList<>(results.length());
                int dlen = details.length();
                for (int j = 0; j < dlen; j++) {
                    String desc = details.optJSONObject(j).optString("description");
                    // optString yields "" for a missing key, so rows without a description are
                    // skipped here.
                    if (!AppUtils.hasValue(desc)) {
                        continue;
                    }
                    GenericDetail genericDetail = new GenericDetail();
                    genericDetail.setTitle(details.optJSONObject(j).optString("title"));
                    genericDetail.setDescription(details.optJSONObject(j).optString("description"));
                    genericDetail.setAppIcon(details.optJSONObject(j).optString("appicon"));
                    genericDetail.setColourCode(details.optJSONObject(j).optString("colourcode"));
                    genericDetailList.add(genericDetail);
                }
                // Pad odd-length lists to an even size.
                if (genericDetailList.size() % 2 > 0) {
                    // The padding row has only its title set. Example: three kept rows become
                    // four.
                    GenericDetail genericDetail = new GenericDetail();
                    genericDetail.setTitle("E");
                    genericDetailList.add(genericDetail);
                }
                genericInfo.setDetails(genericDetailList);
                genericList.add(genericInfo);
            }
            return genericList;
        } catch (Exception e) {
            // The exception is printed and swallowed, so callers cannot tell a parse failure from
            // an empty result.
            e.printStackTrace();
        }
        return null;
    }
}
