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
 * Holds the views of one adapter_local_cart_list_item row. Only the three-argument inflate exists,
 * so callers always state the parent and whether to attach.
 */
public final class CartItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ItemCountBinding layoutCount;

  @NonNull
  public final LinearLayout llFreeProdLayout;

  @NonNull
  public final LinearLayout manufacturingLayout;

  @NonNull
  public final LinearLayout marketRate;

  @NonNull
  public final RobotoBoldTextView tvDealQty;

  @NonNull
  public final RobotoRegularTextView tvFreePName;

  @NonNull
  public final RobotoBoldTextView tvFreeQty;

  @NonNull
  public final RobotoRegularTextView tvGSTPercentage;

  @NonNull
  public final RobotoRegularTextView tvIcePack;

  @NonNull
  public final RobotoRegularTextView tvMfgGroup;

  @NonNull
  public final RobotoBoldTextView tvNonReturnMsg;

  @NonNull
  public final RobotoRegularTextView tvOfferPercentage;

  @NonNull
  public final RobotoRegularTextView tvOfferPrice;

  @NonNull
  public final RobotoRegularTextView tvPrice;

  @NonNull
  public final RobotoRegularTextView tvTitle;

  private CartItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ItemCountBinding layoutCount, @NonNull LinearLayout llFreeProdLayout,
      @NonNull LinearLayout manufacturingLayout, @NonNull LinearLayout marketRate,
      @NonNull RobotoBoldTextView tvDealQty, @NonNull RobotoRegularTextView tvFreePName,
      @NonNull RobotoBoldTextView tvFreeQty, @NonNull RobotoRegularTextView tvGSTPercentage,
      @NonNull RobotoRegularTextView tvIcePack, @NonNull RobotoRegularTextView tvMfgGroup,
      @NonNull RobotoBoldTextView tvNonReturnMsg, @NonNull RobotoRegularTextView tvOfferPercentage,
      @NonNull RobotoRegularTextView tvOfferPrice, @NonNull RobotoRegularTextView tvPrice,
      @NonNull RobotoRegularTextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutCount = layoutCount;
    this.llFreeProdLayout = llFreeProdLayout;
    this.manufacturingLayout = manufacturingLayout;
    this.marketRate = marketRate;
    this.tvDealQty = tvDealQty;
    this.tvFreePName = tvFreePName;
    this.tvFreeQty = tvFreeQty;
    this.tvGSTPercentage = tvGSTPercentage;
    this.tvIcePack = tvIcePack;
    this.tvMfgGroup = tvMfgGroup;
    this.tvNonReturnMsg = tvNonReturnMsg;
    this.tvOfferPercentage = tvOfferPercentage;
    this.tvOfferPrice = tvOfferPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the parent supplies layout params. With attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.adapter_local_cart_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. It is cast partway through, after the first three lookups, so
   * a wrong root type throws ClassCastException before the later views are checked.
   */
  @NonNull
  public static CartItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // layout_count is an included layout bound as its own ItemCountBinding. That bind can throw
      // for its own missing views before any later check here runs.
      id = R.id.layout_count;
      View layoutCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutCount == null) {
        break missingId;
      }
      ItemCountBinding binding_layoutCount = ItemCountBinding.bind(layoutCount);

      id = R.id.llFreeProdLayout;
      LinearLayout llFreeProdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFreeProdLayout == null) {
        break missingId;
      }

      // The root itself goes into the manufacturingLayout field (see the constructor call), so
      // that field never holds a child view.
      LinearLayout llMainData = (LinearLayout) rootView;

      // The view with id llPriceInfo is the one stored in the marketRate field.
      id = R.id.llPriceInfo;
      LinearLayout llPriceInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPriceInfo == null) {
        break missingId;
      }

      id = R.id.tvDealQty;
      RobotoBoldTextView tvDealQty = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDealQty == null) {
        break missingId;
      }

      id = R.id.tvFreePName;
      RobotoRegularTextView tvFreePName = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreePName == null) {
        break missingId;
      }

      id = R.id.tvFreeQty;
      RobotoBoldTextView tvFreeQty = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeQty == null) {
        break missingId;
      }

      id = R.id.tvGSTPercentage;
      RobotoRegularTextView tvGSTPercentage = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGSTPercentage == null) {
        break missingId;
      }

      id = R.id.tvIcePack;
      RobotoRegularTextView tvIcePack = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvIcePack == null) {
        break missingId;
      }

      id = R.id.tvMfgGroup;
      RobotoRegularTextView tvMfgGroup = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMfgGroup == null) {
        break missingId;
      }

      id = R.id.tvNonReturnMsg;
      RobotoBoldTextView tvNonReturnMsg = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNonReturnMsg == null) {
        break missingId;
      }

      id = R.id.tvOfferPercentage;
      RobotoRegularTextView tvOfferPercentage = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPercentage == null) {
        break missingId;
      }

      id = R.id.tvOfferPrice;
      RobotoRegularTextView tvOfferPrice = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfferPrice == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      RobotoRegularTextView tvPrice = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      RobotoRegularTextView tvTitle = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order decides which field gets which view. llMainData fills both the root and
      // manufacturingLayout, and llPriceInfo fills marketRate. Because many neighbours share a
      // type, a swap here still compiles but puts views in the wrong fields.
      return new CartItemBinding(llMainData, ivIcon, binding_layoutCount, llFreeProdLayout, llMainData, llPriceInfo,
          tvDealQty, tvFreePName, tvFreeQty, tvGSTPercentage, tvIcePack, tvMfgGroup, tvNonReturnMsg, tvOfferPercentage, tvOfferPrice, tvPrice, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
