/*
 * Loads filter data for a type string, given an Android Context.
 */
package app.account;

import android.content.Context;

public interface FilterDataApi {
    void fetchFilterData(Context context, String type);
}
