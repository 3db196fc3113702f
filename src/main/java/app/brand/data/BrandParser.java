/*
 * Turns a JSON response string into a list of Brand objects, reached through the static shared
 * companion. parseBrands reads the ResponseData object and its data array, and builds one Brand
 * per element with selected set to false. It returns null when the array is missing or empty, and
 * also on any exception, so callers must handle null as "no entries".
 */
package app.brand.data;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrandParser {
    public static final Companion shared = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<Brand> parseBrands(String jsonInputResponse) {
            Intrinsics.checkNotNullParameter(jsonInputResponse, "response");
            try {
                // A missing ResponseData object makes checkNotNull throw, and the catch below
                // turns that into a null result.
                JSONObject responseData = new JSONObject(jsonInputResponse).optJSONObject("ResponseData");
                Intrinsics.checkNotNull(responseData);
                JSONArray jsonArrData = responseData.optJSONArray("data");
                if (jsonArrData == null || jsonArrData.length() <= 0) {
                    return null;
                }
                List<Brand> brandList = new ArrayList(jsonArrData.length());
                int i = 0;
                for (int length = jsonArrData.length(); i < length; i++) {
                    // An element that is not a JSON object makes optJSONObject return null; the
                    // call on it then throws, and the whole parse returns null. A missing key
                    // yields an empty string from optString, so every field is set.
                    Brand brand = new Brand();
                    brand.setLanguageId(jsonArrData.optJSONObject(i).optString("LanguageId"));
                    brand.setLanguage(jsonArrData.optJSONObject(i).optString("Language"));
                    brand.setLangCode(jsonArrData.optJSONObject(i).optString("LangCode"));
                    brand.setDisplayLanguage(jsonArrData.optJSONObject(i).optString("DisplayLanguage"));
                    brand.setLangAppIconUrl(jsonArrData.optJSONObject(i).optString("LangAppIconUrl"));
                    brand.setSelected(false);
                    brandList.add(brand);
                }
                return brandList;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }
}
