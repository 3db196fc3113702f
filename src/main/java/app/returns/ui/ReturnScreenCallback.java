/*
 * Declares a refreshable screen callback that also offers a retry action.
 */
package app.returns.ui;

import app.callback4.Refreshable;

public interface ReturnScreenCallback extends Refreshable {
   void onRetry();
}
