/*
 * Turns an item_list row into six typed text fields: inflate creates the row and optionally
 * attaches it, and bind finds each text by id, returning the binding only when every one is
 * present, else throwing with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Binding for item_list rows: the date, brand, image url, category, unit and quantity texts of one
 * item.
 */
public final class ItemListBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView brandText;

  public final RobotoRegularTextView categoryText;

  public final RobotoRegularTextView dateText;

  public final RobotoRegularTextView imageUrlText;

  public final RobotoRegularTextView quantityText;

  public final RobotoRegularTextView unitText;

  private ItemListBinding(LinearLayout rootView, RobotoRegularTextView brandText,
      RobotoRegularTextView categoryText, RobotoRegularTextView dateText,
      RobotoRegularTextView imageUrlText, RobotoRegularTextView quantityText,
      RobotoRegularTextView unitText) {
    this.rootView = rootView;
    this.brandText = brandText;
    this.categoryText = categoryText;
    this.dateText = dateText;
    this.imageUrlText = imageUrlText;
    this.quantityText = quantityText;
    this.unitText = unitText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so the returned view is the row itself, not parent, which bind
    // then casts.
    View root = inflater.inflate(R.layout.item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemListBinding bind(View rootView) {
    int id;
    // Each step assigns id before its lookup, so breaking out of this labeled block leaves id
    // holding the view that was not found, and the lines after the block name it in the exception.
    missingId: {
      // Only the first missing view in this order is reported: if tvDate and tvUnit are both
      // absent, the lookups stop at tvDate and the message names it, never reaching tvUnit.
      id = R.id.tvBrand;
      RobotoRegularTextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.tvCategory;
      RobotoRegularTextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      RobotoRegularTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvImageUrl;
      RobotoRegularTextView imageUrlText = ViewBindings.findChildViewById(rootView, id);
      if (imageUrlText == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      RobotoRegularTextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      RobotoRegularTextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root is cast to LinearLayout here, so a
      // layout whose root has another type throws ClassCastException instead.
      return new ItemListBinding((LinearLayout) rootView, brandText, categoryText, dateText,
          imageUrlText, quantityText, unitText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
