/*
 * Binds the activity_registration_successful layout. inflate builds the tree and passes its root
 * to bind, which resolves a continue button, a header text view and a WebView by id. bind stops at
 * the first missing id and throws a NullPointerException naming it. The root must be a
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class RegistrationSuccessfulBinding {
  private final LinearLayout rootView;

  public final Button continueShoppingButton;

  public final RobotoRegularTextView headerTitle;

  /**
   * WebView found under id wvSuccessMessage; this binding only holds the reference and loads no
   * content into it.
   */
  public final WebView successMessage;

  private RegistrationSuccessfulBinding(LinearLayout rootView, Button continueShoppingButton,
      RobotoRegularTextView headerTitle, WebView successMessage) {
    this.rootView = rootView;
    this.continueShoppingButton = continueShoppingButton;
    this.headerTitle = headerTitle;
    this.successMessage = successMessage;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is returned unattached.
   */
  public static RegistrationSuccessfulBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView rather than by the inflater, so parent must be non-null when
   * attachToParent is true.
   */
  public static RegistrationSuccessfulBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_registration_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationSuccessfulBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // There are three lookups in order; if btnContShopping is found but tvHeaderTitle is not, id
    // stays on tvHeaderTitle and the WebView is never searched for.
    missingId: {
      id = R.id.btnContShopping;
      Button continueShoppingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueShoppingButton == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      RobotoRegularTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.wvSuccessMessage;
      WebView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      // The root cast runs after the three lookups, so a wrong root type is reported only when
      // every child exists.
      return new RegistrationSuccessfulBinding((LinearLayout) rootView, continueShoppingButton,
          headerTitle, successMessage);
    }
    // The leftover id becomes a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
