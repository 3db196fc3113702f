/*
 * Declares writers that store a float, boolean, int or string value under a key, each given a
 * Context.
 */
package review2;

import android.content.Context;

public interface PrefWriter {
    void putFloat(Context context, String key, float mValue, String tot_Current_value, String strAmount);

    void putBoolean(Context context, String key, boolean value);

    void putInt(Context context, String key, int value);

    void putString(Context context, String key, String value);
}
