package uploadcontract;

import android.content.Context;

/**
 * Sends the images picked for a sales return.
 */
public interface ReturnOrderAction {
    void submitReturnOrder(Context c);
}
