/*
 * Binds a product details unit row holding two text views, one for the unit and one for its offer
 * price. inflate creates the row and passes it to bind. bind resolves tvUnit, then
 * tvUnitOfferPrice, and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ProductUnitItemBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  public final RobotoRegularTextView unitText;

  public final RobotoRegularTextView unitOfferPriceText;

  private ProductUnitItemBinding(LinearLayout rootView, LinearLayout container,
      RobotoRegularTextView unitText, RobotoRegularTextView unitOfferPriceText) {
    this.rootView = rootView;
    this.container = container;
    this.unitText = unitText;
    this.unitOfferPriceText = unitOfferPriceText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ProductUnitItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_details_page_unit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductUnitItemBinding bind(View rootView) {
    int id;
    missingId: {
      // id is not yet assigned at this point, but every break below follows an assignment, so id
      // is always set when the message is built. A root that is not a LinearLayout throws
      // ClassCastException here, before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvUnit;
      RobotoRegularTextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.tvUnitOfferPrice;
      RobotoRegularTextView unitOfferPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitOfferPriceText == null) {
        break missingId;
      }

      // container and rootView hold the same object.
      return new ProductUnitItemBinding((LinearLayout) rootView, container, unitText,
          unitOfferPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
