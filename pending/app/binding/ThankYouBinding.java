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
 * bindings, layoutBanner and layoutProgress. Because the constructor is private and reached only
 * after all lookups pass, no field is ever null.
 */
public final class ThankYouBinding {
  private final LinearLayout rootView;

  public final Button btnContinueShopping;

  public final TopBannerBinding layoutBanner;

  public final ProgressBinding layoutProgress;

  public final LinearLayout llDataContainer;

  public final LinearLayout llMedOrders;

  public final LinearLayout llOffer;

  public final LinearLayout llOtcOrders;

  public final LinearLayout llReferNEarn;

  public final RecyclerViewWithNavigationArrows rvProducts;

  public final RobotoRegularTextView tvDeliveryAddress;

  public final RobotoRegularTextView tvMessage;

  public final RobotoRegularTextView tvMessage2;

  public final RobotoRegularTextView tvMessage3;

  public final RobotoRegularTextView tvOrderNumbersMed;

  public final RobotoRegularTextView tvOrderNumbersOtc;

  public final RobotoRegularTextView tvPayMode;

  public final RobotoRegularTextView tvReferTag;

  public final RobotoBoldTextView tvShareCode;

  public final RobotoRegularTextView tvTitle;

  public final RobotoRegularTextView tvTotalProduct;

  private ThankYouBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnContinueShopping, @NonNull TopBannerBinding layoutBanner,
      @NonNull ProgressBinding layoutProgress, @NonNull LinearLayout llDataContainer,
      @NonNull LinearLayout llMedOrders, @NonNull LinearLayout llOffer,
      @NonNull LinearLayout llOtcOrders, @NonNull LinearLayout llReferNEarn,
      @NonNull RecyclerViewWithNavigationArrows rvProducts,
      @NonNull RobotoRegularTextView tvDeliveryAddress, @NonNull RobotoRegularTextView tvMessage,
      @NonNull RobotoRegularTextView tvMessage2, @NonNull RobotoRegularTextView tvMessage3,
      @NonNull RobotoRegularTextView tvOrderNumbersMed,
      @NonNull RobotoRegularTextView tvOrderNumbersOtc, @NonNull RobotoRegularTextView tvPayMode,
      @NonNull RobotoRegularTextView tvReferTag, @NonNull RobotoBoldTextView tvShareCode,
      @NonNull RobotoRegularTextView tvTitle, @NonNull RobotoRegularTextView tvTotalProduct) {
    this.rootView = rootView;
    this.btnContinueShopping = btnContinueShopping;
    this.layoutBanner = layoutBanner;
    this.layoutProgress = layoutProgress;
    this.llDataContainer = llDataContainer;
    this.llMedOrders = llMedOrders;
    this.llOffer = llOffer;
    this.llOtcOrders = llOtcOrders;
    this.llReferNEarn = llReferNEarn;
    this.rvProducts = rvProducts;
    this.tvDeliveryAddress = tvDeliveryAddress;
    this.tvMessage = tvMessage;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
    this.tvOrderNumbersMed = tvOrderNumbersMed;
    this.tvOrderNumbersOtc = tvOrderNumbersOtc;
    this.tvPayMode = tvPayMode;
    this.tvReferTag = tvReferTag;
    this.tvShareCode = tvShareCode;
    this.tvTitle = tvTitle;
    this.tvTotalProduct = tvTotalProduct;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root's layout_ attributes are ignored until
   * it is placed in a parent.
   */
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false still lets the inflater build layout params for parent.
   * Attaching is a separate addView call, so parent must be non-null when attachToParent is true,
   * or a NullPointerException follows.
   */
  @NonNull
  public static ThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThankYouBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, starting with btnContinueShopping and ending with
    // tvTotalProduct. id always holds the id being checked, so when several views are absent, only
    // the first in this order is reported.
    missingId: {
      id = R.id.btnContinueShopping;
      Button btnContinueShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueShopping == null) {
        break missingId;
      }

      // The banner include is looked up by the id given on the include tag. Only its root is
      // checked against null here.
      id = R.id.layout_banner;
      View layout_banner = ViewBindings.findChildViewById(rootView, id);
      if (layout_banner == null) {
        break missingId;
      }
      // The banner's own views are bound right after its root is found. Any exception from that
      // call escapes before layout_progress and the later views are checked. That exception is not
      // the missing-view message below, because id still refers to layout_banner.
      TopBannerBinding layoutBanner = TopBannerBinding.bind(layout_banner);

      // Same pattern for the progress include: its root is found first, then it is bound on its
      // own.
      id = R.id.layout_progress;
      View layout_progress = ViewBindings.findChildViewById(rootView, id);
      if (layout_progress == null) {
        break missingId;
      }
      // Binding the progress include finishes before llDataContainer is looked up. If
      // TopBannerBinding.bind has already thrown, this line is never reached.
      ProgressBinding layoutProgress = ProgressBinding.bind(layout_progress);

      id = R.id.llDataContainer;
      LinearLayout llDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDataContainer == null) {
        break missingId;
      }

      id = R.id.llMedOrders;
      LinearLayout llMedOrders = ViewBindings.findChildViewById(rootView, id);
      if (llMedOrders == null) {
        break missingId;
      }

      id = R.id.llOffer;
      LinearLayout llOffer = ViewBindings.findChildViewById(rootView, id);
      if (llOffer == null) {
        break missingId;
      }

      id = R.id.llOtcOrders;
      LinearLayout llOtcOrders = ViewBindings.findChildViewById(rootView, id);
      if (llOtcOrders == null) {
        break missingId;
      }

      id = R.id.llReferNEarn;
      LinearLayout llReferNEarn = ViewBindings.findChildViewById(rootView, id);
      if (llReferNEarn == null) {
        break missingId;
      }

      id = R.id.rvProducts;
      RecyclerViewWithNavigationArrows rvProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvProducts == null) {
        break missingId;
      }

      id = R.id.tvDeliveryAddress;
      RobotoRegularTextView tvDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryAddress == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      RobotoRegularTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessage2;
      RobotoRegularTextView tvMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage2 == null) {
        break missingId;
      }

      id = R.id.tvMessage3;
      RobotoRegularTextView tvMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage3 == null) {
        break missingId;
      }

      id = R.id.tvOrderNumbersMed;
      RobotoRegularTextView tvOrderNumbersMed = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumbersMed == null) {
        break missingId;
      }

      id = R.id.tvOrderNumbersOtc;
      RobotoRegularTextView tvOrderNumbersOtc = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNumbersOtc == null) {
        break missingId;
      }

      id = R.id.tvPayMode;
      RobotoRegularTextView tvPayMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPayMode == null) {
        break missingId;
      }

      id = R.id.tvReferTag;
      RobotoRegularTextView tvReferTag = ViewBindings.findChildViewById(rootView, id);
      if (tvReferTag == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      RobotoBoldTextView tvShareCode = ViewBindings.findChildViewById(rootView, id);
      if (tvShareCode == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalProduct;
      RobotoRegularTextView tvTotalProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalProduct == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all twenty lookups succeed. A root of another
      // type throws ClassCastException instead of the missing-view error.
      return new ThankYouBinding((LinearLayout) rootView, btnContinueShopping, layoutBanner,
          layoutProgress, llDataContainer, llMedOrders, llOffer, llOtcOrders, llReferNEarn,
          rvProducts, tvDeliveryAddress, tvMessage, tvMessage2, tvMessage3, tvOrderNumbersMed,
          tvOrderNumbersOtc, tvPayMode, tvReferTag, tvShareCode, tvTitle, tvTotalProduct);
    }
    // getResourceName returns the "package:id/name" form of the first missing id. That string is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
