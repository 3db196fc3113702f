/*
 * Turns the activity_order_payment_option layout into an object that holds twelve of its views as
 * public final fields, one of them a nested ProgressBinding for an included layout. Both inflate
 * overloads inflate the layout without attaching it and then call bind. bind looks up each id in a
 * fixed order, casts the result to its widget type and throws on the first id it cannot find. The
 * root must be a LinearLayout, and getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for resource layout {@code activity_order_payment_option}.
 */
public final class OrderPaymentOptionBinding {
  private final LinearLayout rootView;

  public final Toolbar toolbar;

  public final AppBarLayout appBar;

  public final RobotoRegularButton btnProceed;

  public final CheckBox cbTerms;

  public final ImageView ivQuestionMark;

  /**
   * Holds the nested binding of the included layout_progress view rather than a view, so the
   * widgets inside it are reached through that object's own fields.
   */
  public final ProgressBinding layoutProgress;

  public final LinearLayout llBottomCart;

  public final LinearLayoutCompat llPaymentOptions;

  public final LinearLayout llPaymentView;

  public final ProgressBar pbProceed;

  public final RobotoRegularTextView tvErrorMessage;

  public final RobotoRegularTextView tvTotalPrice;

  private OrderPaymentOptionBinding(
      LinearLayout rootView,
      Toolbar toolbar,
      AppBarLayout appBar,
      RobotoRegularButton btnProceed,
      CheckBox cbTerms,
      ImageView ivQuestionMark,
      ProgressBinding layoutProgress,
      LinearLayout llBottomCart,
      LinearLayoutCompat llPaymentOptions,
      LinearLayout llPaymentView,
      ProgressBar pbProceed,
      RobotoRegularTextView tvErrorMessage,
      RobotoRegularTextView tvTotalPrice) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.btnProceed = btnProceed;
    this.cbTerms = cbTerms;
    this.ivQuestionMark = ivQuestionMark;
    this.layoutProgress = layoutProgress;
    this.llBottomCart = llBottomCart;
    this.llPaymentOptions = llPaymentOptions;
    this.llPaymentView = llPaymentView;
    this.pbProceed = pbProceed;
    this.tvErrorMessage = tvErrorMessage;
    this.tvTotalPrice = tvTotalPrice;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static OrderPaymentOptionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OrderPaymentOptionBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout parameters without
    // adding the view; when attachToParent is true the view is added by hand, so parent must not
    // be null in that case.
    View root = inflater.inflate(R.layout.activity_order_payment_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OrderPaymentOptionBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The Toolbar is found under app_bar and the AppBarLayout under appbar; the two ids differ
      // only by the underscore, so swapping them would look up the wrong widget and fail the cast.
      id = R.id.app_bar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btnProceed;
      RobotoRegularButton btnProceed = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      CheckBox cbTerms = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.ivQuestionMark;
      ImageView ivQuestionMark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionMark == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      View layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }
      // The include's root is handed to ProgressBinding.bind, which runs before llBottomCart and
      // the later ids are checked; nothing here catches what that call throws, so such an error
      // escapes without the missing-id message.
      ProgressBinding binding_layoutProgress = ProgressBinding.bind(layoutProgress);

      id = R.id.llBottomCart;
      LinearLayout llBottomCart = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBottomCart == null) {
        break missingId;
      }

      id = R.id.llPaymentOptions;
      LinearLayoutCompat llPaymentOptions = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llPaymentOptions == null) {
        break missingId;
      }

      id = R.id.llPaymentView;
      LinearLayout llPaymentView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPaymentView == null) {
        break missingId;
      }

      id = R.id.pbProceed;
      ProgressBar pbProceed = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pbProceed == null) {
        break missingId;
      }

      id = R.id.tvErrorMessage;
      RobotoRegularTextView tvErrorMessage = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tvTotalPrice;
      RobotoRegularTextView tvTotalPrice = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups pass, so a root of another
      // type fails with ClassCastException rather than the missing-id exception.
      return new OrderPaymentOptionBinding((LinearLayout) rootView, toolbar, appBar, btnProceed,
          cbTerms, ivQuestionMark, binding_layoutProgress, llBottomCart, llPaymentOptions,
          llPaymentView, pbProceed, tvErrorMessage, tvTotalPrice);
    }
    // Reached only by a break, with id still holding the lookup that returned null; for example,
    // if cbTerms is absent the message names cbTerms and the eight later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
