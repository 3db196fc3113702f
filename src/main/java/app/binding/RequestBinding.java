/*
 * Binds an already inflated request block whose root is a LinearLayout, giving typed fields for
 * its button and message text, with the root itself kept as container. bind has no inflate or
 * getRoot companions, so callers pass in a view they inflated themselves.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class RequestBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RobotoRegularButton btnRequest;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RobotoRegularTextView tvRequestMessage;

  private RequestBinding(@NonNull final LinearLayout rootView,
      @NonNull final RobotoRegularButton btnRequest, @NonNull final LinearLayout container,
      @NonNull final RobotoRegularTextView tvRequestMessage) {
    this.rootView = rootView;
    this.btnRequest = btnRequest;
    this.container = container;
    this.tvRequestMessage = tvRequestMessage;
  }

  @NonNull
  public static RequestBinding bind(@NonNull final View rootView) {
    int id;
    // A null lookup breaks out here with id set to that view's ID, and the exception below names
    // it.
    missingId: {
      id = R.id.btnRequest;
      RobotoRegularButton btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      // This cast happens between the two lookups, so a non-LinearLayout root throws
      // ClassCastException before tvRequestMessage is checked.
      final LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvRequestMessage;
      RobotoRegularTextView tvRequestMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestMessage == null) {
        break missingId;
      }

      return new RequestBinding((LinearLayout) rootView, btnRequest, container, tvRequestMessage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
