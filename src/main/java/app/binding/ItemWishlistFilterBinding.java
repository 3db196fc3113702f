/*
 * Binds the item_wishlist_filter layout to typed fields: request and wish buttons, an icon, an
 * out-of-stock panel and message, and a price block with price, offer price and offer percentage
 * texts. It also binds a scheme offer text, a title, and an included count layout wrapped as
 * ItemCountBinding. inflate produces the root and passes it to bind, which resolves eleven views
 * plus the include by id in a fixed order. Either every field is filled through the private
 * constructor or an exception names the first id not found, so no partly bound instance exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemWishlistFilterBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the custom RobotoRegularButton, while wishButton below is a plain Button. Each cast
   * in bind must agree with the view the layout puts under that id.
   */
  @NonNull
  public final RobotoRegularButton requestButton;

  @NonNull
  public final Button wishButton;

  @NonNull
  public final ImageView iconImage;

  /**
   * A nested binding, not a view: bind finds the included layout's root under R.id.layout_count
   * and hands it to ItemCountBinding.bind.
   */
  @NonNull
  public final ItemCountBinding countLayout;

  @NonNull
  public final RelativeLayout outOfStockLayout;

  @NonNull
  public final LinearLayout priceInfoLayout;

  @NonNull
  public final RobotoRegularTextView offerPercentageText;

  @NonNull
  public final RobotoRegularTextView offerPriceText;

  @NonNull
  public final RobotoRegularTextView outOfStockText;

  @NonNull
  public final RobotoRegularTextView priceText;

  @NonNull
  public final RobotoRegularTextView schemeOfferText;

  @NonNull
  public final RobotoRegularTextView titleText;

  /**
   * Takes twelve parameters after the root, in the same order as the lookups in bind. Several
   * share the type RobotoRegularTextView, so swapping two of those arguments would still compile
   * but point fields at the wrong views.
   */
  private ItemWishlistFilterBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton requestButton, @NonNull Button wishButton,
      @NonNull ImageView iconImage, @NonNull ItemCountBinding countLayout,
      @NonNull RelativeLayout outOfStockLayout, @NonNull LinearLayout priceInfoLayout,
      @NonNull RobotoRegularTextView offerPercentageText,
      @NonNull RobotoRegularTextView offerPriceText,
      @NonNull RobotoRegularTextView outOfStockText, @NonNull RobotoRegularTextView priceText,
      @NonNull RobotoRegularTextView schemeOfferText, @NonNull RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.requestButton = requestButton;
    this.wishButton = wishButton;
    this.iconImage = iconImage;
    this.countLayout = countLayout;
    this.outOfStockLayout = outOfStockLayout;
    this.priceInfoLayout = priceInfoLayout;
    this.offerPercentageText = offerPercentageText;
    this.offerPriceText = offerPriceText;
    this.outOfStockText = outOfStockText;
    this.priceText = priceText;
    this.schemeOfferText = schemeOfferText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWishlistFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the manual addView below keeps bind working on this
    // layout's root instead of on parent.
    View root = inflater.inflate(R.layout.item_wishlist_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWishlistFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnRequest;
      RobotoRegularButton requestButton =
          (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.btnWish;
      Button wishButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (wishButton == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.layout_count;
      // Fetched as a plain View because its concrete type belongs to the included layout. The null
      // check keeps ItemCountBinding.bind from receiving a null argument.
      View countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }
      ItemCountBinding binding_countLayout = ItemCountBinding.bind(countLayout);

      id = R.id.llOutOfStock;
      RelativeLayout outOfStockLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (outOfStockLayout == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout priceInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (priceInfoLayout == null) {
        break missingId;
      }

      id = R.id.tvOfferPercentage;
      RobotoRegularTextView offerPercentageText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (offerPercentageText == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView offerPriceText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (offerPriceText == null) {
        break missingId;
      }

      id = R.id.tvOutOfStockMsg;
      RobotoRegularTextView outOfStockText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (outOfStockText == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView priceText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tvSchemeOfferText;
      RobotoRegularTextView schemeOfferText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (schemeOfferText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView titleText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root itself is never looked up; it is cast to LinearLayout, so a layout with any other
      // root type fails here with ClassCastException.
      return new ItemWishlistFilterBinding((LinearLayout) rootView, requestButton, wishButton,
          iconImage, binding_countLayout, outOfStockLayout, priceInfoLayout, offerPercentageText,
          offerPriceText, outOfStockText, priceText, schemeOfferText, titleText);
    }
    // For instance, a row missing tvPrice passes nine lookups and breaks with id set to
    // R.id.tvPrice. The thrown message names that resource, so the error points at the layout
    // rather than at a later null dereference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
