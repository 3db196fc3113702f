/*
 * Holds the views of the forgot password screen: an app bar with toolbar, profile name and photo,
 * an email field inside a TextInputLayout, and a submit button. inflate builds the screen from its
 * layout and passes the root to bind; bind finds each view by id in a fixed order and throws
 * naming the first id not found, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ForgotPasswordBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RobotoRegularButton submitButton;

  @NonNull
  public final ClearableEditText emailEditText;

  @NonNull
  public final TextInputLayout tiEmail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView userProfileName;

  @NonNull
  public final ImageButton userProfilePhoto;

  private ForgotPasswordBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull RobotoRegularButton submitButton, @NonNull ClearableEditText emailEditText,
      @NonNull TextInputLayout tiEmail, @NonNull Toolbar toolbar,
      @NonNull RobotoRegularTextView userProfileName, @NonNull ImageButton userProfilePhoto) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.submitButton = submitButton;
    this.emailEditText = emailEditText;
    this.tiEmail = tiEmail;
    this.toolbar = toolbar;
    this.userProfileName = userProfileName;
    this.userProfilePhoto = userProfilePhoto;
  }

  /**
   * Returns the root that bind cast from the view it was given.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a screen with no parent: no layout params come from a parent and nothing is attached.
   */
  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when given, only supplies layout
    // params. The addView below attaches instead, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in the same order as the constructor's arguments; the first null one breaks out
    // with id still set to it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      RobotoRegularButton submitButton = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.etEmail;
      ClearableEditText emailEditText = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.tiEmail;
      TextInputLayout tiEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tiEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_profile_name;
      RobotoRegularTextView userProfileName = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (userProfileName == null) {
        break missingId;
      }

      id = R.id.user_profile_photo;
      ImageButton userProfilePhoto = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (userProfilePhoto == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException rather than the NullPointerException below.
      return new ForgotPasswordBinding((LinearLayout) rootView, appbar, submitButton, emailEditText, tiEmail,
          toolbar, userProfileName, userProfilePhoto);
    }
    // Example: if user_profile_photo is absent, the first six lookups pass and the message names
    // R.id.user_profile_photo by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
