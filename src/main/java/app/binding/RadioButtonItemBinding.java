/*
 * Binds the adapter_custom_radio_button_item layout, an ImageButton and a text view under a
 * LinearLayout root. The only inflate overload needs a parent argument; it inflates unattached,
 * optionally adds the view, then calls bind, which checks ibRadio and tvTextView and throws naming
 * the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for resource layout {@code adapter_custom_radio_button_item}.
 */
public final class RadioButtonItemBinding {
  private final LinearLayout rootView;

  public final ImageButton ibRadio;

  /** The root view of the layout. */
  public final LinearLayout rootContainer;

  public final RobotoRegularTextView tvTextView;

  private RadioButtonItemBinding(
      LinearLayout rootView,
      ImageButton ibRadio,
      LinearLayout rootContainer,
      RobotoRegularTextView tvTextView) {
    this.rootView = rootView;
    this.ibRadio = ibRadio;
    this.rootContainer = rootContainer;
    this.tvTextView = tvTextView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static RadioButtonItemBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_custom_radio_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RadioButtonItemBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ibRadio;
      ImageButton ibRadio = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibRadio == null) {
        break missingId;
      }

      // rootContainer is the root itself rather than a lookup, so it can never trigger the
      // missing-id path and always refers to the same object as getRoot; a root that is not a
      // LinearLayout fails here with ClassCastException once ibRadio has been found.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tvTextView;
      RobotoRegularTextView tvTextView = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextView == null) {
        break missingId;
      }

      return new RadioButtonItemBinding((LinearLayout) rootView, ibRadio, rootContainer, tvTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
