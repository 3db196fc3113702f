package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to a layout whose root is a LinearLayout holding actionButton and countText. Build
 * it only through bind.
 */
public final class ItemCountBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton actionButton;

  @NonNull
  public final RobotoRegularTextView countText;

  private ItemCountBinding2(@NonNull LinearLayout rootView, @NonNull RobotoRegularButton actionButton,
      @NonNull RobotoRegularTextView countText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.countText = countText;
  }

  /**
   * Looks up actionButton, then countText. The first one that is missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static ItemCountBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPlus;
      RobotoRegularButton actionButton = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      RobotoRegularTextView countText = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemCountBinding2((LinearLayout) rootView, actionButton, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
