/*
 * Binds the act_payment_option layout. inflate builds the tree and passes its root to bind, which
 * resolves the plain views by id. For four included sections (coupon, credit balance, progress,
 * wallet), bind finds the section's root view and hands it to that section's own binding class.
 * The result nests those bindings in public fields beside the plain views. bind stops at the first
 * id not found and throws a NullPointerException naming it, and the root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class PaymentOptionBinding {
  private final LinearLayout rootView;

  /**
   * The Toolbar is found under id app_bar, while the AppBarLayout below uses id appbar; the two
   * ids are distinct.
   */
  public final Toolbar toolbar;

  public final AppBarLayout appBar;

  public final CheckBox termsCheckBox;

  public final ImageView questionMark;

  /**
   * Nested binding for the included coupon section; its own child views are reached through this
   * object, not through fields of this class.
   */
  public final CouponApplyBinding coupon;

  public final BalanceSummaryBinding creditBalance;

  public final ProgressBinding progress;

  public final WalletSwitchBinding wallet;

  public final LinearLayout paySection;

  public final LinearLayoutCompat paymentOptions;

  public final LinearLayout paymentView;

  public final RobotoRegularTextView errorMessage;

  public final RobotoRegularTextView codMessage;

  public final RobotoRegularTextView pgList;

  public final RobotoRegularTextView shippingChargeMessage;

  /**
   * Fields keep the order of the lookups in bind, with the four nested bindings between
   * questionMark and paySection.
   */
  private PaymentOptionBinding(LinearLayout rootView, Toolbar toolbar, AppBarLayout appBar,
      CheckBox termsCheckBox, ImageView questionMark, CouponApplyBinding coupon,
      BalanceSummaryBinding creditBalance, ProgressBinding progress, WalletSwitchBinding wallet,
      LinearLayout paySection, LinearLayoutCompat paymentOptions, LinearLayout paymentView,
      RobotoRegularTextView errorMessage, RobotoRegularTextView codMessage,
      RobotoRegularTextView pgList, RobotoRegularTextView shippingChargeMessage) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.termsCheckBox = termsCheckBox;
    this.questionMark = questionMark;
    this.coupon = coupon;
    this.creditBalance = creditBalance;
    this.progress = progress;
    this.wallet = wallet;
    this.paySection = paySection;
    this.paymentOptions = paymentOptions;
    this.paymentView = paymentView;
    this.errorMessage = errorMessage;
    this.codMessage = codMessage;
    this.pgList = pgList;
    this.shippingChargeMessage = shippingChargeMessage;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, returning a detached root.
   */
  public static PaymentOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach; with attachToParent true the root is added by addView,
   * which requires a non-null parent.
   */
  public static PaymentOptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PaymentOptionBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before searching, so a break leaves it on the failing view. For example,
    // if app_bar and appbar are found but cbTerms is missing, the exception names cbTerms and no
    // included section is bound.
    missingId: {
      id = R.id.app_bar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      CheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.ivQuestionMark;
      ImageView questionMark = ViewBindings.findChildViewById(rootView, id);
      if (questionMark == null) {
        break missingId;
      }

      // For an include, only the include's root is null-checked here. The found view is then
      // passed to the nested class's bind, which resolves that section's children from that view
      // rather than from this root.
      id = R.id.layout_coupon;
      View couponView = ViewBindings.findChildViewById(rootView, id);
      if (couponView == null) {
        break missingId;
      }
      // Runs before the next lookup, so the coupon section is fully bound before the credit
      // balance section is searched for.
      CouponApplyBinding coupon = CouponApplyBinding.bind(couponView);

      id = R.id.layout_credit_balance;
      View creditBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (creditBalanceView == null) {
        break missingId;
      }
      BalanceSummaryBinding creditBalance = BalanceSummaryBinding.bind(creditBalanceView);

      // layout_progress is handled like the other includes: its root view is located here and
      // wrapped by ProgressBinding.bind.
      id = R.id.layout_progress;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      ProgressBinding progress = ProgressBinding.bind(progressView);

      // layout_wallet is the last include; any failure after this point comes from the plain views
      // that follow.
      id = R.id.layout_wallet;
      View walletView = ViewBindings.findChildViewById(rootView, id);
      if (walletView == null) {
        break missingId;
      }
      WalletSwitchBinding wallet = WalletSwitchBinding.bind(walletView);

      id = R.id.llPaySection;
      LinearLayout paySection = ViewBindings.findChildViewById(rootView, id);
      if (paySection == null) {
        break missingId;
      }

      id = R.id.llPaymentOptions;
      LinearLayoutCompat paymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptions == null) {
        break missingId;
      }

      id = R.id.llPaymentView;
      LinearLayout paymentView = ViewBindings.findChildViewById(rootView, id);
      if (paymentView == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      RobotoRegularTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The text views tvNOCODMsg, tvNOPGList and tvShippingChargeMsg are looked up in this order
      // and stored as codMessage, pgList and shippingChargeMessage.
      id = R.id.tvNOCODMsg;
      RobotoRegularTextView codMessage = ViewBindings.findChildViewById(rootView, id);
      if (codMessage == null) {
        break missingId;
      }

      id = R.id.tvNOPGList;
      RobotoRegularTextView pgList = ViewBindings.findChildViewById(rootView, id);
      if (pgList == null) {
        break missingId;
      }

      id = R.id.tvShippingChargeMsg;
      RobotoRegularTextView shippingChargeMessage = ViewBindings.findChildViewById(rootView, id);
      if (shippingChargeMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all sixteen references were resolved.
      return new PaymentOptionBinding((LinearLayout) rootView, toolbar, appBar, termsCheckBox,
          questionMark, coupon, creditBalance, progress, wallet, paySection, paymentOptions,
          paymentView, errorMessage, codMessage, pgList, shippingChargeMessage);
    }
    // Only reached by a break, so id holds the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
