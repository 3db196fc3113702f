/*
 * Wraps an already inflated error-message layout and exposes its one text view. bind looks that
 * view up under the root, casts the root to LinearLayout, and throws a NullPointerException naming
 * the id if the view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ErrorMsgBinding {
  private final LinearLayout rootView;

  public final RobotoRegularTextView tvErrorMsg;

  private ErrorMsgBinding(LinearLayout rootView,
      RobotoRegularTextView tvErrorMsg) {
    this.rootView = rootView;
    this.tvErrorMsg = tvErrorMsg;
  }

  public static ErrorMsgBinding bind(View rootView) {
    // id holds the first view id that could not be found
    int id;
    missingId: {
      id = R.id.tvErrorMsg;
      RobotoRegularTextView tvErrorMsg =
          (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      return new ErrorMsgBinding((LinearLayout) rootView, tvErrorMsg);
    }
    // Only tvErrorMsg can fail, so this always reports that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
