/*
 * Binds an existing LinearLayout that holds a plus button and an item-count text. bind is the only
 * entry point: it takes a view that already exists and creates none.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ItemCountBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton plusButton;

  @NonNull
  public final RobotoRegularTextView itemCount;

  private ItemCountBinding(@NonNull LinearLayout rootView, @NonNull RobotoRegularButton plusButton,
      @NonNull RobotoRegularTextView itemCount) {
    this.rootView = rootView;
    this.plusButton = plusButton;
    this.itemCount = itemCount;
  }

  @NonNull
  public static ItemCountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // If rootView is not a ViewGroup, findChildViewById finds nothing, so this first lookup
      // fails and the error names btnPlus.
      id = R.id.btnPlus;
      RobotoRegularButton plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      RobotoRegularTextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root cast comes last and throws
      // ClassCastException for a root that is not a LinearLayout.
      return new ItemCountBinding((LinearLayout) rootView, plusButton, itemCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
