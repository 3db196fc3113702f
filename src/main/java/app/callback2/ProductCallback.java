/*
 * Callback that is given a Context, is told which ProductInfo was selected, and is also
 * Refreshable.
 */
package app.callback2;

import android.content.Context;

import app.callback4.Refreshable;
import app.order.ProductInfo;

public interface ProductCallback  extends Refreshable {
	void attach(Context context);
	void onItemSelected(ProductInfo item);
}
