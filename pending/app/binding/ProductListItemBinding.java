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
 * llProductListItemNew, and layoutCount wraps an included layout.
 */
public final class ProductListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnRequest;

  @NonNull
  public final ImageView ivBrandIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ItemCountBinding layoutCount;

  @NonNull
  public final LinearLayout llNoImageTxt;

  @NonNull
  public final LinearLayout llOutOfStock;

  @NonNull
  public final LinearLayout llPriceInfo;

  @NonNull
  public final LinearLayout llProductListItemNew;

  @NonNull
  public final ProgressBar pbSoldPercentage;

  @NonNull
  public final RobotoBoldTextView tvDealPrice;

  @NonNull
  public final RobotoRegularTextView tvExpiryDate;

  @NonNull
  public final RobotoBoldTextView tvFlashSoldPercentage;

  @NonNull
  public final RobotoRegularTextView tvGenericName;

  @NonNull
  public final RobotoRegularTextView tvMfgGroup;

  @NonNull
  public final RobotoLightTextView tvNoImageTxt;

  @NonNull
  public final RobotoRegularTextView tvOfferPercentage;

  @NonNull
  public final RobotoRegularTextView tvOfferPrice;

  @NonNull
  public final RobotoRegularTextView tvOfsMRP;

  @NonNull
  public final RobotoRegularTextView tvOutOfStockMsg;

  @NonNull
  public final RobotoRegularTextView tvPrice;

  @NonNull
  public final RobotoRegularTextView tvSchemeOfferText;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  private ProductListItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final RobotoRegularButton btnRequest, @NonNull final ImageView ivBrandIcon,
      @NonNull final ImageView ivIcon, @NonNull final ItemCountBinding layoutCount,
      @NonNull final LinearLayout llNoImageTxt, @NonNull final LinearLayout llOutOfStock,
      @NonNull final LinearLayout llPriceInfo,
      @NonNull final LinearLayout llProductListItemNew, @NonNull final ProgressBar pbSoldPercentage,
      @NonNull final RobotoBoldTextView tvDealPrice,
      @NonNull final RobotoRegularTextView tvExpiryDate,
      @NonNull final RobotoBoldTextView tvFlashSoldPercentage,
      @NonNull final RobotoRegularTextView tvGenericName,
      @NonNull final RobotoRegularTextView tvMfgGroup, @NonNull final RobotoLightTextView tvNoImageTxt,
      @NonNull final RobotoRegularTextView tvOfferPercentage,
      @NonNull final RobotoRegularTextView tvOfferPrice, @NonNull final RobotoRegularTextView tvOfsMRP,
      @NonNull final RobotoRegularTextView tvOutOfStockMsg,
      @NonNull final RobotoRegularTextView tvPrice,
      @NonNull final RobotoRegularTextView tvSchemeOfferText,
      @NonNull final RobotoRegularTextView tvTitle) {
    this.rootView = rootView;
    this.btnRequest = btnRequest;
    this.ivBrandIcon = ivBrandIcon;
    this.ivIcon = ivIcon;
    this.layoutCount = layoutCount;
    this.llNoImageTxt = llNoImageTxt;
    this.llOutOfStock = llOutOfStock;
    this.llPriceInfo = llPriceInfo;
    this.llProductListItemNew = llProductListItemNew;
    this.pbSoldPercentage = pbSoldPercentage;
    this.tvDealPrice = tvDealPrice;
    this.tvExpiryDate = tvExpiryDate;
    this.tvFlashSoldPercentage = tvFlashSoldPercentage;
    this.tvGenericName = tvGenericName;
    this.tvMfgGroup = tvMfgGroup;
    this.tvNoImageTxt = tvNoImageTxt;
    this.tvOfferPercentage = tvOfferPercentage;
    this.tvOfferPrice = tvOfferPrice;
    this.tvOfsMRP = tvOfsMRP;
    this.tvOutOfStockMsg = tvOutOfStockMsg;
    this.tvPrice = tvPrice;
    this.tvSchemeOfferText = tvSchemeOfferText;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers always choose parent and attachToParent; attaching
   * requires a non-null parent.
   */
  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params, then added only when
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.adapter_product_list_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required ID below rootView in field order and throws on the first one absent.
   * Every listed view is required; a layout variant lacking any one of them cannot be bound.
   */
  @NonNull
  public static ProductListItemBinding bind(@NonNull final View rootView) {
    int id;
    // id is set before every lookup, so on break it holds the ID that failed and later IDs go
    // unchecked.
    missingId: {
      id = R.id.btnRequest;
      RobotoRegularButton btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = R.id.ivBrandIcon;
      ImageView ivBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBrandIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // layout_count is the include's ID; its View is null-checked here before
      // ItemCountBinding.bind validates the include's own children.
      id = R.id.layout_count;
      View layoutCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCount == null) {
        break missingId;
      }
      // Exceptions thrown by ItemCountBinding.bind pass straight out of this method rather than
      // through the missing-ID message.
      ItemCountBinding binding_layoutCount = ItemCountBinding.bind(layoutCount);

      id = R.id.llNoImageTxt;
      LinearLayout llNoImageTxt = ViewBindings.findChildViewById(rootView, id);
      if (llNoImageTxt == null) {
        break missingId;
      }

      id = R.id.llOutOfStock;
      LinearLayout llOutOfStock = ViewBindings.findChildViewById(rootView, id);
      if (llOutOfStock == null) {
        break missingId;
      }

      id = R.id.llPriceInfo;
      LinearLayout llPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPriceInfo == null) {
        break missingId;
      }

      // The root is reused as llProductListItemNew rather than looked up. This cast runs
      // mid-sequence, so a non-LinearLayout root throws ClassCastException before pbSoldPercentage
      // and later IDs are checked.
      final LinearLayout llProductListItemNew = (LinearLayout) rootView;

      id = R.id.pbSoldPercentage;
      ProgressBar pbSoldPercentage = ViewBindings.findChildViewById(rootView, id);
      if (pbSoldPercentage == null) {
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
      RobotoBoldTextView tvFlashSoldPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashSoldPercentage == null) {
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
      RobotoRegularTextView tvOfferPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPercentage == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView tvOfferPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPrice == null) {
        break missingId;
      }

      id = R.id.tvOfsMRP;
      RobotoRegularTextView tvOfsMRP = ViewBindings.findChildViewById(rootView, id);
      if (tvOfsMRP == null) {
        break missingId;
      }

      id = R.id.tvOutOfStockMsg;
      RobotoRegularTextView tvOutOfStockMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvOutOfStockMsg == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvSchemeOfferText;
      RobotoRegularTextView tvSchemeOfferText = ViewBindings.findChildViewById(rootView, id);
      if (tvSchemeOfferText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView for getRoot and as llProductListItemNew; both refer
      // to the same object.
      return new ProductListItemBinding((LinearLayout) rootView, btnRequest, ivBrandIcon, ivIcon, binding_layoutCount, llNoImageTxt, llOutOfStock, llPriceInfo, llProductListItemNew, pbSoldPercentage, tvDealPrice, tvExpiryDate, tvFlashSoldPercentage, tvGenericName, tvMfgGroup, tvNoImageTxt, tvOfferPercentage, tvOfferPrice, tvOfsMRP, tvOutOfStockMsg, tvPrice, tvSchemeOfferText, tvTitle);
    }
    // Only reached through break; getResourceName converts id into its full resource name for the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, not as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
