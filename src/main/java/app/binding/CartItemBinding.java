/*
 * Holds typed references to the views of one cart list row, all under a root LinearLayout. Callers
 * either call inflate, which builds the row from its layout and passes the root to bind, or call
 * bind on a root they already have. bind looks up each required child in a fixed order and stops
 * at the first missing one, throwing with that id's resource name; only when every lookup passes
 * does it build the holder. The root is stored twice, as rootView and as manufacturingLayout, and
 * the included count layout gets its own ItemCountBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind.
 */
public final class CartItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Wraps the view found under layout_count; its inner views are reached through this nested
   * binding.
   */
  @NonNull
  public final ItemCountBinding countLayout;

  @NonNull
  public final LinearLayout freeProductLayout;

  /**
   * Set from the root itself, so it is the same object that getRootView returns.
   */
  @NonNull
  public final LinearLayout manufacturingLayout;

  /**
   * Set from the view with id llPriceInfo.
   */
  @NonNull
  public final LinearLayout marketRate;

  @NonNull
  public final RobotoBoldTextView dealQuantityTextView;

  @NonNull
  public final RobotoRegularTextView freeProductNameTextView;

  @NonNull
  public final RobotoBoldTextView freeQuantityTextView;

  @NonNull
  public final RobotoRegularTextView gstPercentageTextView;

  @NonNull
  public final RobotoRegularTextView icePackTextView;

  @NonNull
  public final RobotoRegularTextView mfgGroupTextView;

  @NonNull
  public final RobotoBoldTextView nonReturnMessageTextView;

  @NonNull
  public final RobotoRegularTextView offerPercentageTextView;

  @NonNull
  public final RobotoRegularTextView offerPriceTextView;

  @NonNull
  public final RobotoRegularTextView priceTextView;

  @NonNull
  public final RobotoRegularTextView titleTextView;

  private CartItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ItemCountBinding countLayout, @NonNull LinearLayout freeProductLayout,
      @NonNull LinearLayout manufacturingLayout, @NonNull LinearLayout marketRate,
      @NonNull RobotoBoldTextView dealQuantityTextView, @NonNull RobotoRegularTextView freeProductNameTextView,
      @NonNull RobotoBoldTextView freeQuantityTextView, @NonNull RobotoRegularTextView gstPercentageTextView,
      @NonNull RobotoRegularTextView icePackTextView, @NonNull RobotoRegularTextView mfgGroupTextView,
      @NonNull RobotoBoldTextView nonReturnMessageTextView, @NonNull RobotoRegularTextView offerPercentageTextView,
      @NonNull RobotoRegularTextView offerPriceTextView, @NonNull RobotoRegularTextView priceTextView,
      @NonNull RobotoRegularTextView titleTextView) {
    this.rootView = rootView;
    this.icon = icon;
    this.countLayout = countLayout;
    this.freeProductLayout = freeProductLayout;
    this.manufacturingLayout = manufacturingLayout;
    this.marketRate = marketRate;
    this.dealQuantityTextView = dealQuantityTextView;
    this.freeProductNameTextView = freeProductNameTextView;
    this.freeQuantityTextView = freeQuantityTextView;
    this.gstPercentageTextView = gstPercentageTextView;
    this.icePackTextView = icePackTextView;
    this.mfgGroupTextView = mfgGroupTextView;
    this.nonReturnMessageTextView = nonReturnMessageTextView;
    this.offerPercentageTextView = offerPercentageTextView;
    this.offerPriceTextView = offerPriceTextView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * Returns the root LinearLayout, which is also the manufacturingLayout field.
   */
  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static CartItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when given, only supplies layout
    // params. The addView below attaches instead, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.adapter_local_cart_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break is the only way out of this block to the throw below; the success path returns from
    // inside it.
    missingId: {
      id = R.id.ivIcon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_count;
      View countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }
      // Runs only after layout_count is found; its result becomes the countLayout field.
      ItemCountBinding binding_layoutCount = ItemCountBinding.bind(countLayout);

      id = R.id.llFreeProdLayout;
      LinearLayout freeProductLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (freeProductLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it needs no id; a root that is not a
      // LinearLayout throws ClassCastException here, after the first three lookups pass and before
      // llPriceInfo is tried.
      LinearLayout llMainData = (LinearLayout) rootView;

      id = R.id.llPriceInfo;
      LinearLayout llPriceInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPriceInfo == null) {
        break missingId;
      }

      id = R.id.tvDealQty;
      // A view found under this id but of another class fails the cast with ClassCastException,
      // not the NullPointerException below.
      RobotoBoldTextView dealQuantityTextView = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (dealQuantityTextView == null) {
        break missingId;
      }

      id = R.id.tvFreePName;
      RobotoRegularTextView freeProductNameTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (freeProductNameTextView == null) {
        break missingId;
      }

      id = R.id.tvFreeQty;
      RobotoBoldTextView freeQuantityTextView = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (freeQuantityTextView == null) {
        break missingId;
      }

      id = R.id.tvGSTPercentage;
      RobotoRegularTextView gstPercentageTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (gstPercentageTextView == null) {
        break missingId;
      }

      id = R.id.tvIcePack;
      RobotoRegularTextView icePackTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (icePackTextView == null) {
        break missingId;
      }

      id = R.id.tvMfgGroup;
      RobotoRegularTextView mfgGroupTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (mfgGroupTextView == null) {
        break missingId;
      }

      id = R.id.tvNonReturnMsg;
      RobotoBoldTextView nonReturnMessageTextView = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (nonReturnMessageTextView == null) {
        break missingId;
      }

      id = R.id.tvOfferPercentage;
      RobotoRegularTextView offerPercentageTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (offerPercentageTextView == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView offerPriceTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (offerPriceTextView == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView priceTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView titleTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // llMainData fills both the root and manufacturingLayout, and llPriceInfo fills marketRate.
      return new CartItemBinding(llMainData, icon, binding_layoutCount, freeProductLayout, llMainData, llPriceInfo,
          dealQuantityTextView, freeProductNameTextView, freeQuantityTextView, gstPercentageTextView, icePackTextView, mfgGroupTextView, nonReturnMessageTextView, offerPercentageTextView, offerPriceTextView, priceTextView, titleTextView);
    }
    // Example: if tvIcePack is absent, every lookup through tvGSTPercentage succeeds, id is left
    // at R.id.tvIcePack, and the message ends with that id's full resource name; the views after
    // it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
