/*
 * Binds a wallet option row, a LinearLayout holding a SwitchCompat and two texts, to typed
 * references. bind either returns a complete binding or throws naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class WalletSwitchBinding {


    private final LinearLayout rootLayout;
    public final LinearLayout walletContainer;
    public final SwitchCompat walletSwitch;
    public final RobotoRegularTextView walletInfoText;
    public final RobotoRegularTextView walletTitleText;

    private WalletSwitchBinding(LinearLayout rootLayout, LinearLayout walletContainer,
                                SwitchCompat walletSwitch, RobotoRegularTextView walletInfoText,
                                RobotoRegularTextView walletTitleText) {
        this.rootLayout = rootLayout;
        this.walletContainer = walletContainer;
        this.walletSwitch = walletSwitch;
        this.walletInfoText = walletInfoText;
        this.walletTitleText = walletTitleText;
    }

    public static WalletSwitchBinding bind(View rootView) {

        // Cast before any lookup, so a wrong root type throws ClassCastException before any child
        // is checked.
        LinearLayout walletContainer = (LinearLayout) rootView;
        // Lookups run switchCompat, tvWalletInfo, then tveWallet. For example, if the switch is
        // found but tvWalletInfo is not, i is R.id.tvWalletInfo at the throw.
        int i = R.id.switchCompat;

        SwitchCompat walletSwitch = ViewBindings.findChildViewById(rootView, i);
        if (walletSwitch != null) {
            i = R.id.tvWalletInfo;

            RobotoRegularTextView walletInfoText = ViewBindings.findChildViewById(rootView, i);
            if (walletInfoText != null) {
                i = R.id.tveWallet;

                RobotoRegularTextView walletTitleText = ViewBindings.findChildViewById(rootView, i);
                if (walletTitleText != null) {
                    // walletContainer is the root itself and is passed for both rootLayout and
                    // walletContainer. The public field is therefore how callers reach the root.
                    return new WalletSwitchBinding(walletContainer, walletContainer, walletSwitch,
                            walletInfoText, walletTitleText);
                }
            }
        }

        String missing = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

}
