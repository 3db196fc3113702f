/*
 * Builds typed handles for one product row from adapter_product_list_item_new: a button, images,
 * several containers, a progress bar, many text views and a nested count binding. inflate creates
 * the row and, when asked, adds it to a parent; bind then resolves every child in a fixed order.
 * The first ID not found stops the sequence and is reported by name in a NullPointerException. The
 * count include is found as a plain View and handed to ItemCountBinding.bind, so its inner views
 * are resolved by that class rather than here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Typed handles to one adapter_product_list_item_new row; the root is also exposed as
 * llProductListItemNew, and countLayout wraps an included layout.
 */
public final class ProductListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton requestButton;

  @NonNull
  public final ImageView ivBrandIcon;

  @NonNull
  public final ImageView icon;

  /**
   * Holds a nested binding rather than a view, so the include's inner views are reached through
   * that object's own fields.
   */
  @NonNull
  public final ItemCountBinding countLayout;

  @NonNull
  public final LinearLayout llNoImageTxt;

  @NonNull
  public final LinearLayout outOfStockContainer;

  @NonNull
  public final LinearLayout priceInfoContainer;

  @NonNull
  public final LinearLayout llProductListItemNew;

  @NonNull
  public final ProgressBar soldProgressBar;

  @NonNull
  public final RobotoBoldTextView tvDealPrice;

  @NonNull
  public final RobotoRegularTextView tvExpiryDate;

  @NonNull
  public final RobotoBoldTextView flashSoldPercentageText;

  @NonNull
  public final RobotoRegularTextView tvGenericName;

  @NonNull
  public final RobotoRegularTextView tvMfgGroup;

  @NonNull
  public final RobotoLightTextView tvNoImageTxt;

  @NonNull
  public final RobotoRegularTextView offerPercentageText;

  @NonNull
  public final RobotoRegularTextView offerPriceText;

  @NonNull
  public final RobotoRegularTextView ofsMrpText;

  @NonNull
  public final RobotoRegularTextView outOfStockText;

  @NonNull
  public final RobotoRegularTextView priceText;

  @NonNull
  public final RobotoRegularTextView schemeOfferText;

  @NonNull
  public final RobotoRegularTextView titleText;

  private ProductListItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final RobotoRegularButton requestButton, @NonNull final ImageView ivBrandIcon,
      @NonNull final ImageView icon, @NonNull final ItemCountBinding countLayout,
      @NonNull final LinearLayout llNoImageTxt, @NonNull final LinearLayout outOfStockContainer,
      @NonNull final LinearLayout priceInfoContainer,
      @NonNull final LinearLayout llProductListItemNew, @NonNull final ProgressBar soldProgressBar,
      @NonNull final RobotoBoldTextView tvDealPrice,
      @NonNull final RobotoRegularTextView tvExpiryDate,
      @NonNull final RobotoBoldTextView flashSoldPercentageText,
      @NonNull final RobotoRegularTextView tvGenericName,
      @NonNull final RobotoRegularTextView tvMfgGroup, @NonNull final RobotoLightTextView tvNoImageTxt,
      @NonNull final RobotoRegularTextView offerPercentageText,
      @NonNull final RobotoRegularTextView offerPriceText, @NonNull final RobotoRegularTextView ofsMrpText,
      @NonNull final RobotoRegularTextView outOfStockText,
      @NonNull final RobotoRegularTextView priceText,
      @NonNull final RobotoRegularTextView schemeOfferText,
      @NonNull final RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.requestButton = requestButton;
    this.ivBrandIcon = ivBrandIcon;
    this.icon = icon;
    this.countLayout = countLayout;
    this.llNoImageTxt = llNoImageTxt;
    this.outOfStockContainer = outOfStockContainer;
    this.priceInfoContainer = priceInfoContainer;
    this.llProductListItemNew = llProductListItemNew;
    this.soldProgressBar = soldProgressBar;
    this.tvDealPrice = tvDealPrice;
    this.tvExpiryDate = tvExpiryDate;
    this.flashSoldPercentageText = flashSoldPercentageText;
    this.tvGenericName = tvGenericName;
    this.tvMfgGroup = tvMfgGroup;
    this.tvNoImageTxt = tvNoImageTxt;
    this.offerPercentageText = offerPercentageText;
    this.offerPriceText = offerPriceText;
    this.ofsMrpText = ofsMrpText;
    this.outOfStockText = outOfStockText;
    this.priceText = priceText;
    this.schemeOfferText = schemeOfferText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload in this class, so callers always supply the parent and the
   * attach flag.
   */
  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned view is the row root itself. With a
    // non-null parent, the root still gets layout params built for that parent.
    final View root = inflater.inflate(R.layout.adapter_product_list_item_new, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with attachToParent true and parent null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemBinding bind(@NonNull final View rootView) {
    // Tracks the ID being resolved; when the block is left by a break it still holds the ID that
    // failed.
    int id;
    // Lookups run in a fixed order from btnRequest to tvTitle; when several views are missing,
    // only the earliest in this order is reported.
    missingId: {
      id = R.id.btnRequest;
      // The result type is inferred from the variable, so a view with this ID but of another class
      // throws ClassCastException at this assignment instead of giving null.
      RobotoRegularButton requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.ivBrandIcon;
      ImageView ivBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.layout_count;
      // Found as a plain View because only its presence is checked here; a null result reports
      // layout_count as missing.
      View countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }
      // The include's inner views are resolved by ItemCountBinding.bind, and the countLayout field
      // holds the resulting binding, not the raw View.
      ItemCountBinding binding_layoutCount = ItemCountBinding.bind(countLayout);

      id = R.id.llNoImageTxt;
      LinearLayout llNoImageTxt = ViewBindings.findChildViewById(rootView, id);
      if (llNoImageTxt == null) {
        break missingId;
      }

      id = R.id.llOutOfStock;
      LinearLayout outOfStockContainer = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockContainer == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout priceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceInfoContainer == null) {
        break missingId;
      }

      // The root is reused as llProductListItemNew rather than looked up. This cast runs
      // mid-sequence, so a non-LinearLayout root throws ClassCastException before soldProgressBar
      // and later IDs are checked.
      final LinearLayout llProductListItemNew = (LinearLayout) rootView;

      id = R.id.pbSoldPercentage;
      ProgressBar soldProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (soldProgressBar == null) {
        break missingId;
      }

      id = R.id.tvDealPrice;
      RobotoBoldTextView tvDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvDealPrice == null) {
        break missingId;
      }

      id = R.id.tvExpiryDate;
      RobotoRegularTextView tvExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiryDate == null) {
        break missingId;
      }

      id = R.id.tvFlashSoldPercentage;
      RobotoBoldTextView flashSoldPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (flashSoldPercentageText == null) {
        break missingId;
      }

      id = R.id.tvGenericName;
      RobotoRegularTextView tvGenericName = ViewBindings.findChildViewById(rootView, id);
      if (tvGenericName == null) {
        break missingId;
      }

      id = R.id.tvMfgGroup;
      RobotoRegularTextView tvMfgGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvMfgGroup == null) {
        break missingId;
      }

      id = R.id.tvNoImageTxt;
      RobotoLightTextView tvNoImageTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvNoImageTxt == null) {
        break missingId;
      }

      id = R.id.tvOfferPercentage;
      RobotoRegularTextView offerPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (offerPercentageText == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView offerPriceText = ViewBindings.findChildViewById(rootView, id);
      if (offerPriceText == null) {
        break missingId;
      }

      id = R.id.tvOfsMRP;
      RobotoRegularTextView ofsMrpText = ViewBindings.findChildViewById(rootView, id);
      if (ofsMrpText == null) {
        break missingId;
      }

      id = R.id.tvOutOfStockMsg;
      RobotoRegularTextView outOfStockText = ViewBindings.findChildViewById(rootView, id);
      if (outOfStockText == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvSchemeOfferText;
      RobotoRegularTextView schemeOfferText = ViewBindings.findChildViewById(rootView, id);
      if (schemeOfferText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so it and llProductListItemNew refer to
      // the same object.
      return new ProductListItemBinding((LinearLayout) rootView, requestButton, ivBrandIcon, icon, binding_layoutCount, llNoImageTxt, outOfStockContainer, priceInfoContainer, llProductListItemNew, soldProgressBar, tvDealPrice, tvExpiryDate, flashSoldPercentageText, tvGenericName, tvMfgGroup, tvNoImageTxt, offerPercentageText, offerPriceText, ofsMrpText, outOfStockText, priceText, schemeOfferText, titleText);
    }
    // Reached only after a break. getResourceName gives the full resource name, so a missing
    // tvOfsMRP is reported by name rather than by its int value.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
