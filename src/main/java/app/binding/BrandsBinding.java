/*
 * Binds an already inflated brands section whose root is a LinearLayout: a more button, a brands
 * RecyclerView and a bold title, with the root itself kept as container. bind checks the children
 * in order and throws on the first missing ID, naming it by resource name. There is no inflate or
 * getRoot here, so callers must pass in a view they inflated themselves.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;

public final class BrandsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView brandsList;

  @NonNull
  public final RobotoBoldTextView brandTitleText;

  private BrandsBinding(@NonNull final LinearLayout rootView, @NonNull final Button btnMore,
      @NonNull final LinearLayout container, @NonNull final RecyclerView brandsList,
      @NonNull final RobotoBoldTextView brandTitleText) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.container = container;
    this.brandsList = brandsList;
    this.brandTitleText = brandTitleText;
  }

  @NonNull
  public static BrandsBinding bind(@NonNull final View rootView) {
    int id;
    // A failed lookup breaks out of this block with id left at the missing view's ID, skipping the
    // constructor call.
    missingId: {
      id = R.id.btnMore;
      // The generic return type is inferred from the variable, so a view with this ID that is not
      // a Button throws ClassCastException here rather than producing null.
      Button btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      // container is the root itself; this cast fails with ClassCastException for any
      // non-LinearLayout root, ahead of the brandsList check.
      final LinearLayout container = (LinearLayout) rootView;

      id = R.id.rvBrands;
      RecyclerView brandsList = ViewBindings.findChildViewById(rootView, id);
      if (brandsList == null) {
        break missingId;
      }

      id = R.id.tvBrandTitle;
      RobotoBoldTextView brandTitleText = ViewBindings.findChildViewById(rootView, id);
      if (brandTitleText == null) {
        break missingId;
      }

      return new BrandsBinding((LinearLayout) rootView, btnMore, container, brandsList, brandTitleText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
