/*
 * Return submission contract implemented by ExpiryReturnSubmitter and ReturnItemSubmitter, where
 * submitReturn chooses the path.
 */
package app.aldaria;

import android.content.Context;

public interface ReturnSubmitter {
    void submitReturn(Context c);
    void submitFullReturn(Context c);
    void submitItemReturns(Context c);
}
