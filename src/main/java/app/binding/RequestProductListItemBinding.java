/*
 * Binds a request product list row: a divider view, an inner main layout, a product image and a
 * title text. inflate creates the row from its layout and passes the root to bind. bind resolves
 * four children in order and throws naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class RequestProductListItemBinding {
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with the divider id is accepted without a cast
   * failure.
   */
  public final View divider;

  /**
   * Found by id beneath the root, so this is a child layout distinct from getRoot().
   */
  public final LinearLayout mainLayout;

  /**
   * Resolved from productImageView.
   */
  public final ImageView productImage;

  public final RobotoRegularTextView productTitle;

  private RequestProductListItemBinding(LinearLayout rootView, View divider,
      LinearLayout mainLayout, ImageView productImage, RobotoRegularTextView productTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.mainLayout = mainLayout;
    this.productImage = productImage;
    this.productTitle = productTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RequestProductListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params during inflation. The row is added to it only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_request_product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RequestProductListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.productImageView;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productTitle;
      RobotoRegularTextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      // The root cast runs after the four lookups, so a row whose root is not a LinearLayout fails
      // with ClassCastException rather than the missing-id message.
      return new RequestProductListItemBinding((LinearLayout) rootView, divider, mainLayout,
          productImage, productTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
