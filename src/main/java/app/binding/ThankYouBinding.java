/*
 * Inflates activity_thank_you, or wraps an existing root, and exposes its views as public final
 * fields for the screen code to fill. Both inflate overloads end in bind, which walks the ids in a
 * fixed order. On reaching each include, bind hands the found view to TopBannerBinding.bind or
 * ProgressBinding.bind before going on. When every lookup passes it calls the private constructor
 * once; otherwise a NullPointerException naming the absent id ends the call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.recycleview.RecyclerViewWithNavigationArrows;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Holds the views of activity_thank_you: nineteen views plus two included layouts kept as nested
 * bindings, bannerLayout and progressLayout. Because the constructor is private and reached only
 * after all lookups pass, no field is ever null.
 */
public final class ThankYouBinding {
  private final LinearLayout rootView;

  public final Button continueShoppingButton;

  /**
   * Built by TopBannerBinding.bind from the view found under R.id.layout_banner, not looked up as
   * a single widget.
   */
  public final TopBannerBinding bannerLayout;

  /**
   * Built by ProgressBinding.bind from the view under R.id.layout_progress. DashboardBinding takes
   * its ProgressBinding from R.id.progress_layout instead, so the two layouts name the include
   * differently.
   */
  public final ProgressBinding progressLayout;

  /**
   * The five LinearLayout fields come from R.id.llDataContainer, llMedOrders, llOffer, llOtcOrders
   * and llReferNEarn, in that order.
   */
  public final LinearLayout dataContainer;

  public final LinearLayout medOrdersLayout;

  public final LinearLayout offerLayout;

  public final LinearLayout otcOrdersLayout;

  public final LinearLayout referNEarnLayout;

  public final RecyclerViewWithNavigationArrows productsRecyclerView;

  public final RobotoRegularTextView deliveryAddressText;

  public final RobotoRegularTextView messageText;

  public final RobotoRegularTextView message2Text;

  public final RobotoRegularTextView message3Text;

  /**
   * medOrderNumbersText and otcOrderNumbersText come from R.id.tvOrderNumbersMed and
   * R.id.tvOrderNumbersOtc, with the suffix moved to the front in the field names.
   */
  public final RobotoRegularTextView medOrderNumbersText;

  public final RobotoRegularTextView otcOrderNumbersText;

  public final RobotoRegularTextView payModeText;

  public final RobotoRegularTextView referTagText;

  /**
   * shareCodeText is the only RobotoBoldTextView here; every other text field is a
   * RobotoRegularTextView, and the layout must use the matching class.
   */
  public final RobotoBoldTextView shareCodeText;

  public final RobotoRegularTextView titleText;

  public final RobotoRegularTextView totalProductText;

  private ThankYouBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueShoppingButton, @NonNull TopBannerBinding bannerLayout,
      @NonNull ProgressBinding progressLayout, @NonNull LinearLayout dataContainer,
      @NonNull LinearLayout medOrdersLayout, @NonNull LinearLayout offerLayout,
      @NonNull LinearLayout otcOrdersLayout, @NonNull LinearLayout referNEarnLayout,
      @NonNull RecyclerViewWithNavigationArrows productsRecyclerView,
      @NonNull RobotoRegularTextView deliveryAddressText, @NonNull RobotoRegularTextView messageText,
      @NonNull RobotoRegularTextView message2Text, @NonNull RobotoRegularTextView message3Text,
      @NonNull RobotoRegularTextView medOrderNumbersText,
      @NonNull RobotoRegularTextView otcOrderNumbersText, @NonNull RobotoRegularTextView payModeText,
      @NonNull RobotoRegularTextView referTagText, @NonNull RobotoBoldTextView shareCodeText,
      @NonNull RobotoRegularTextView titleText, @NonNull RobotoRegularTextView totalProductText) {
    this.rootView = rootView;
    this.continueShoppingButton = continueShoppingButton;
    this.bannerLayout = bannerLayout;
    this.progressLayout = progressLayout;
    this.dataContainer = dataContainer;
    this.medOrdersLayout = medOrdersLayout;
    this.offerLayout = offerLayout;
    this.otcOrdersLayout = otcOrdersLayout;
    this.referNEarnLayout = referNEarnLayout;
    this.productsRecyclerView = productsRecyclerView;
    this.deliveryAddressText = deliveryAddressText;
    this.messageText = messageText;
    this.message2Text = message2Text;
    this.message3Text = message3Text;
    this.medOrderNumbersText = medOrderNumbersText;
    this.otcOrderNumbersText = otcOrderNumbersText;
    this.payModeText = payModeText;
    this.referTagText = referTagText;
    this.shareCodeText = shareCodeText;
    this.titleText = titleText;
    this.totalProductText = totalProductText;
  }

  /**
   * Returns the same LinearLayout that bind cast and stored, so show this root rather than
   * inflating again.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is built without container layout
    // params and attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so the root's layout params come from parent. The manual
    // addView below does the attaching and throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, starting with continueShoppingButton and ending with
    // totalProductText. id always holds the id being checked, so when several views are absent, only
    // the first in this order is reported.
    missingId: {
      id = R.id.btnContinueShopping;
      Button continueShoppingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueShoppingButton == null) {
        break missingId;
      }

      id = R.id.layout_banner;
      // Fetched as a plain View because it is handed to TopBannerBinding.bind next instead of
      // being stored.
      View layout_banner = ViewBindings.findChildViewById(rootView, id);
      if (layout_banner == null) {
        break missingId;
      }
      // An exception here stops bind before layout_progress and every later id are checked.
      TopBannerBinding bannerLayout = TopBannerBinding.bind(layout_banner);

      id = R.id.layout_progress;
      View layout_progress = ViewBindings.findChildViewById(rootView, id);
      if (layout_progress == null) {
        break missingId;
      }
      // Binding the progress include finishes before dataContainer is looked up. If
      // TopBannerBinding.bind has already thrown, this line is never reached.
      ProgressBinding progressLayout = ProgressBinding.bind(layout_progress);

      id = R.id.llDataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.llMedOrders;
      LinearLayout medOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (medOrdersLayout == null) {
        break missingId;
      }

      id = R.id.llOffer;
      LinearLayout offerLayout = ViewBindings.findChildViewById(rootView, id);
      if (offerLayout == null) {
        break missingId;
      }

      id = R.id.llOtcOrders;
      LinearLayout otcOrdersLayout = ViewBindings.findChildViewById(rootView, id);
      if (otcOrdersLayout == null) {
        break missingId;
      }

      id = R.id.llReferNEarn;
      LinearLayout referNEarnLayout = ViewBindings.findChildViewById(rootView, id);
      if (referNEarnLayout == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      // If the view under R.id.rvProducts is a different class, the implicit cast on this
      // assignment throws ClassCastException instead of the missing-view error.
      RecyclerViewWithNavigationArrows productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvDeliveryAddress;
      RobotoRegularTextView deliveryAddressText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressText == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      RobotoRegularTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvMessage2;
      RobotoRegularTextView message2Text = ViewBindings.findChildViewById(rootView, id);
      if (message2Text == null) {
        break missingId;
      }

      id = R.id.tvMessage3;
      RobotoRegularTextView message3Text = ViewBindings.findChildViewById(rootView, id);
      if (message3Text == null) {
        break missingId;
      }

      id = R.id.tvOrderNumbersMed;
      RobotoRegularTextView medOrderNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (medOrderNumbersText == null) {
        break missingId;
      }

      id = R.id.tvOrderNumbersOtc;
      RobotoRegularTextView otcOrderNumbersText = ViewBindings.findChildViewById(rootView, id);
      if (otcOrderNumbersText == null) {
        break missingId;
      }

      id = R.id.tvPayMode;
      RobotoRegularTextView payModeText = ViewBindings.findChildViewById(rootView, id);
      if (payModeText == null) {
        break missingId;
      }

      id = R.id.tvReferTag;
      RobotoRegularTextView referTagText = ViewBindings.findChildViewById(rootView, id);
      if (referTagText == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      RobotoBoldTextView shareCodeText = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeText == null) {
        break missingId;
      }

      // Here the tvTitle id must be a RobotoRegularTextView, whereas AlphabetSearchBinding reads
      // the same id as a RobotoBoldTextView. Each lookup searches only under its own root, so both
      // work.
      id = R.id.tvTitle;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTotalProduct;
      RobotoRegularTextView totalProductText = ViewBindings.findChildViewById(rootView, id);
      if (totalProductText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list exactly. Many neighbouring
      // arguments share the type RobotoRegularTextView, so a swap would still compile and bind the
      // wrong views.
      return new ThankYouBinding((LinearLayout) rootView, continueShoppingButton, bannerLayout,
          progressLayout, dataContainer, medOrdersLayout, offerLayout, otcOrdersLayout, referNEarnLayout,
          productsRecyclerView, deliveryAddressText, messageText, message2Text, message3Text, medOrderNumbersText,
          otcOrderNumbersText, payModeText, referTagText, shareCodeText, titleText, totalProductText);
    }
    // id holds the last assigned value, which is the absent view's. For example, if tvMessage2 is
    // missing after tvMessage was found, the name ends in id/tvMessage2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
