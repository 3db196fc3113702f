/*
 * Callback contract with two hooks, each given a Context: one for consent being shown, one for it
 * being accepted.
 */
package app.listener2;

import android.content.Context;

import app.callback4.Refreshable;

public interface ConsentListener extends Refreshable {
    void onConsentShown(Context context);

    void onConsentAccepted(Context context);
}
