/*
 * Wraps one item_month_wise_saving layout and exposes a month text and a total-saving text as
 * fields. inflate builds the view, optionally adds it to the given parent, and passes it to bind.
 * bind checks both texts in order and throws a NullPointerException naming the first missing id.
 * The root must be a LinearLayout. Only the three-argument inflate exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class MonthWiseSavingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularTextView tvMonth;

  @NonNull
  public final RobotoBoldTextView tvTotalSaving;

  private MonthWiseSavingBinding(@NonNull LinearLayout rootView, @NonNull RobotoRegularTextView tvMonth,
      @NonNull RobotoBoldTextView tvTotalSaving) {
    this.rootView = rootView;
    this.tvMonth = tvMonth;
    this.tvTotalSaving = tvTotalSaving;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthWiseSavingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, so bind receives the item root rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_month_wise_saving, parent, false);
    // The parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthWiseSavingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.tvMonth;
      RobotoRegularTextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvTotalSaving;
      RobotoBoldTextView tvTotalSaving = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSaving == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed. A wrong root type with the right
      // children therefore gives ClassCastException, not the missing-view exception.
      return new MonthWiseSavingBinding((LinearLayout) rootView, tvMonth, tvTotalSaving);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
