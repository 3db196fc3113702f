/*
 * Wraps an already inflated balance summary layout, whose root must be a LinearLayout, in an
 * object that holds typed references to three row containers and six text views. The only way to
 * build one is the static bind method. It looks up each child by resource ID in a fixed order. It
 * either returns an instance with every field set, or throws an exception naming the first ID it
 * could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class BalanceSummaryBinding {

    /**
     * Holds the root passed to bind. It is private and the class has no getter, so callers reach
     * the same object through baseLayout.
     */
    private final LinearLayout rootLayout;
    public final LinearLayout cashLimitLayout;
    public final LinearLayout baseLayout;
    public final LinearLayout creditLimitLayout;
    public final LinearLayout ledgerBalanceLayout;
    public final RobotoRegularTextView cashBalanceText;
    public final RobotoRegularTextView cashTitleText;
    public final RobotoRegularTextView creditBalanceText;
    public final RobotoRegularTextView creditTitleText;
    public final RobotoRegularTextView ledgerAmountText;
    public final RobotoRegularTextView ledgerTitleText;

    /**
     * Only stores references, and every check happens in bind. The constructor is private, so bind
     * is its only caller.
     */
    private BalanceSummaryBinding(LinearLayout rootLayout, LinearLayout cashLimitLayout,
                                  LinearLayout baseLayout, LinearLayout creditLimitLayout, LinearLayout ledgerBalanceLayout,
                                  RobotoRegularTextView cashBalanceText, RobotoRegularTextView cashTitleText, RobotoRegularTextView creditBalanceText,
                                  RobotoRegularTextView creditTitleText, RobotoRegularTextView ledgerAmountText, RobotoRegularTextView ledgerTitleText) {
        this.rootLayout = rootLayout;
        this.cashLimitLayout = cashLimitLayout;
        this.baseLayout = baseLayout;
        this.creditLimitLayout = creditLimitLayout;
        this.ledgerBalanceLayout = ledgerBalanceLayout;
        this.cashBalanceText = cashBalanceText;
        this.cashTitleText = cashTitleText;
        this.creditBalanceText = creditBalanceText;
        this.creditTitleText = creditTitleText;
        this.ledgerAmountText = ledgerAmountText;
        this.ledgerTitleText = ledgerTitleText;
    }

    /**
     * Each lookup sits inside the previous null check, so i always holds the ID being looked up
     * when control drops out of the nest. For example, if llCashLimit and llCreditLimit are found
     * but llLedgerBalance is not, i is R.id.llLedgerBalance at the throw, and the message names
     * that resource.
     */
    public static BalanceSummaryBinding bind(View rootView) {

        int i = R.id.llCashLimit;

        LinearLayout cashLimitLayout = ViewBindings.findChildViewById(rootView, i);
        if (cashLimitLayout != null) {
            // The root is cast only after the first child is found. If the root is not a
            // LinearLayout, this line throws ClassCastException and the missing-ID message is
            // never built.
            LinearLayout baseLayout = (LinearLayout) rootView;
            i = R.id.llCreditLimit;

            LinearLayout creditLimitLayout = ViewBindings.findChildViewById(rootView, i);
            if (creditLimitLayout != null) {
                i = R.id.llLedgerBalance;

                LinearLayout ledgerBalanceLayout = ViewBindings.findChildViewById(rootView, i);
                if (ledgerBalanceLayout != null) {
                    i = R.id.tvCashBalance;

                    RobotoRegularTextView cashBalanceText = ViewBindings.findChildViewById(rootView, i);
                    if (cashBalanceText != null) {
                        i = R.id.tvCashTitle;

                        RobotoRegularTextView cashTitleText = ViewBindings.findChildViewById(rootView, i);
                        if (cashTitleText != null) {
                            i = R.id.tvCreditBalance;

                            RobotoRegularTextView creditBalanceText = ViewBindings.findChildViewById(rootView, i);
                            if (creditBalanceText != null) {
                                i = R.id.tvCreditTitle;

                                RobotoRegularTextView creditTitleText = ViewBindings.findChildViewById(rootView, i);
                                if (creditTitleText != null) {
                                    i = R.id.tvLedgerAmount;

                                    RobotoRegularTextView ledgerAmountText = ViewBindings.findChildViewById(rootView, i);
                                    if (ledgerAmountText != null) {
                                        i = R.id.tvLedgerTitle;

                                        RobotoRegularTextView ledgerTitleText = ViewBindings.findChildViewById(rootView, i);
                                        if (ledgerTitleText != null) {
                                            // The root is passed twice, so rootLayout and
                                            // baseLayout refer to the same view.
                                            return new BalanceSummaryBinding(baseLayout, cashLimitLayout,
                                                    baseLayout, creditLimitLayout, ledgerBalanceLayout, cashBalanceText,
                                                    cashTitleText, creditBalanceText, creditTitleText, ledgerAmountText,
                                                    ledgerTitleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup. getResourceName turns the integer ID into its
        // package:type/entry name for the message.
        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

}
