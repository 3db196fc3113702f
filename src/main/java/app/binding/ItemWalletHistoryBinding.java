/*
 * Binds one row of the item_wallet_history layout to five text views for amount, date, expiry
 * date, reference number and title. Only the three-argument inflate exists, so callers always
 * state whether to attach. bind resolves each view by id and returns a complete binding or throws
 * on the first id it cannot find. Because bind accepts any existing row view, it can rebind a view
 * without inflating it again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;
import androidx.viewbinding.ViewBindings;

public final class ItemWalletHistoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularTextView amountText;

  @NonNull
  public final RobotoRegularTextView dateText;

  @NonNull
  public final RobotoRegularTextView expiryDateText;

  /**
   * The only bold text view in the row; its type must match the view under R.id.tvRefNo, or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final RobotoBoldTextView refNoText;

  @NonNull
  public final RobotoRegularTextView titleText;

  private ItemWalletHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RobotoRegularTextView amountText, @NonNull RobotoRegularTextView dateText,
      @NonNull RobotoRegularTextView expiryDateText, @NonNull RobotoBoldTextView refNoText,
      @NonNull RobotoRegularTextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.dateText = dateText;
    this.expiryDateText = expiryDateText;
    this.refNoText = refNoText;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation, while attaching is left to the
    // attachToParent branch. Passing false therefore returns a detached row whose params still fit
    // parent.
    View root = inflater.inflate(R.layout.item_wallet_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Five lookups run in fixed order; the first null leaves id at that view's id and jumps past
    // the return.
    missingId: {
      id = R.id.tvAmt;
      RobotoRegularTextView amountText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tvDate;
      RobotoRegularTextView dateText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tvExpDate;
      RobotoRegularTextView expiryDateText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (expiryDateText == null) {
        break missingId;
      }

      id = R.id.tvRefNo;
      RobotoBoldTextView refNoText = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (refNoText == null) {
        break missingId;
      }

      id = R.id.tvTitleNComm;
      RobotoRegularTextView titleText =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemWalletHistoryBinding((LinearLayout) rootView, amountText, dateText,
          expiryDateText, refNoText, titleText);
    }
    // For example, a row lacking tvExpDate passes the tvAmt and tvDate lookups, then breaks with
    // id equal to R.id.tvExpDate. The exception message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
