/*
 * Binds the adapter_order_sheet_item layout: a LinearLayout row with a plus button, an icon, a
 * price block, and texts for count, offer percentage, offer price, price, scheme offer and title.
 * Only the three-argument inflate exists, so callers must always name a parent and say whether to
 * attach. inflate passes the new row to bind, which resolves nine views in a fixed order and
 * throws on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class OrderSheetItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton plusButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout priceInfo;

  @NonNull
  public final RobotoRegularTextView itemCount;

  @NonNull
  public final RobotoRegularTextView offerPercentage;

  @NonNull
  public final RobotoRegularTextView offerPrice;

  @NonNull
  public final RobotoRegularTextView price;

  @NonNull
  public final RobotoRegularTextView schemeOfferText;

  @NonNull
  public final RobotoRegularTextView title;

  /**
   * Private, so instances exist only after bind has found all nine views.
   */
  private OrderSheetItemBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularButton plusButton, @NonNull ImageView icon,
      @NonNull LinearLayout priceInfo, @NonNull RobotoRegularTextView itemCount,
      @NonNull RobotoRegularTextView offerPercentage, @NonNull RobotoRegularTextView offerPrice,
      @NonNull RobotoRegularTextView price, @NonNull RobotoRegularTextView schemeOfferText,
      @NonNull RobotoRegularTextView title) {
    this.rootView = rootView;
    this.plusButton = plusButton;
    this.icon = icon;
    this.priceInfo = priceInfo;
    this.itemCount = itemCount;
    this.offerPercentage = offerPercentage;
    this.offerPrice = offerPrice;
    this.price = price;
    this.schemeOfferText = schemeOfferText;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the row's layout_ attributes are resolved against it, while attach
    // stays false so the row itself comes back for bind. With attachToParent true, addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_order_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderSheetItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookup order runs from btnPlus through tvTitle. id follows the current lookup, so the
      // throw below names exactly the view that failed, for example ivIcon when the icon is
      // absent.
      id = R.id.btnPlus;
      RobotoRegularButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout priceInfo = ViewBindings.findChildViewById(rootView, id);
      if (priceInfo == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      RobotoRegularTextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.tvOfferPercentage;
      RobotoRegularTextView offerPercentage = ViewBindings.findChildViewById(rootView, id);
      if (offerPercentage == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView offerPrice = ViewBindings.findChildViewById(rootView, id);
      if (offerPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tvSchemeOfferText;
      RobotoRegularTextView schemeOfferText = ViewBindings.findChildViewById(rootView, id);
      if (schemeOfferText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all nine lookups pass, so a missing child is
      // reported ahead of a wrong root type.
      return new OrderSheetItemBinding((LinearLayout) rootView, plusButton, icon, priceInfo,
          itemCount, offerPercentage, offerPrice, price, schemeOfferText, title);
    }
    // For example, a missing title gives "Missing required view with ID: " followed by the
    // resource name for tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
