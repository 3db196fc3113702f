package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Typed references to a layout whose root is a LinearLayout holding btnPlus and tvItemCount. Build
 * it only through bind.
 */
public final class ItemCountBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnPlus;

  @NonNull
  public final RobotoRegularTextView tvItemCount;

  private ItemCountBinding2(@NonNull LinearLayout rootView, @NonNull RobotoRegularButton btnPlus,
      @NonNull RobotoRegularTextView tvItemCount) {
    this.rootView = rootView;
    this.btnPlus = btnPlus;
    this.tvItemCount = tvItemCount;
  }

  /**
   * Looks up btnPlus, then tvItemCount. The first one that is missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static ItemCountBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnPlus;
      RobotoRegularButton btnPlus = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.tvItemCount;
      RobotoRegularTextView tvItemCount = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemCount == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemCountBinding2((LinearLayout) rootView, btnPlus, tvItemCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
