/*
 * Holds typed references to the views of the change-password layout so that calling code can reach
 * them without repeated id lookups. Instances come only from bind. Callers either pass it an
 * already-inflated root, or call inflate, which inflates R.layout.activity_change_password and
 * then calls bind. bind looks up each id in a fixed order and fails on the first one that is
 * absent, so a binding that is returned never holds a null view. The root must be a LinearLayout,
 * because bind casts it to one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Every view field is public and final; the constructor sets each one once, and each keeps
 * pointing at the same view for the life of the binding.
 */
public final class ChangePasswordBinding {
  /**
   * Kept private and exposed through getRoot; it is the view that was passed to bind, and so also
   * the view that inflate adds to the parent when asked.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final RobotoRegularButton btnGenerate;

  /**
   * Filled from R.id.confPasswordEdiText; the password ids are spelled EdiText and their layouts
   * TIL, so a text search for the field name will not find the layout entry.
   */
  public final EditText confPasswordEditText;

  public final TextInputLayout confPasswordTil;

  public final EditText etOtp;

  public final LinearLayout llOtp;

  public final LinearLayout llSetOtp;

  public final EditText oldPasswordEditText;

  public final TextInputLayout oldPasswordTil;

  public final EditText passwordEditText;

  public final TextInputLayout passwordTil;

  public final ProgressBar progressBar;

  public final RadioButton rbOldPassword;

  public final RadioButton rbOtp;

  public final RadioGroup rgType;

  public final Button submitBtn;

  public final TextInputLayout tilOtp;

  public final Toolbar toolbar;

  public final RobotoBoldTextView tvResendOtp;

  /**
   * Private so that only bind can build an instance, after every argument has passed its null
   * check.
   */
  private ChangePasswordBinding(LinearLayout rootView, AppBarLayout appBar,
      RobotoRegularButton btnGenerate, EditText confPasswordEditText,
      TextInputLayout confPasswordTil, EditText etOtp,
      LinearLayout llOtp, LinearLayout llSetOtp,
      EditText oldPasswordEditText, TextInputLayout oldPasswordTil,
      EditText passwordEditText, TextInputLayout passwordTil,
      ProgressBar progressBar, RadioButton rbOldPassword,
      RadioButton rbOtp, RadioGroup rgType, Button submitBtn,
      TextInputLayout tilOtp, Toolbar toolbar,
      RobotoBoldTextView tvResendOtp) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnGenerate = btnGenerate;
    this.confPasswordEditText = confPasswordEditText;
    this.confPasswordTil = confPasswordTil;
    this.etOtp = etOtp;
    this.llOtp = llOtp;
    this.llSetOtp = llSetOtp;
    this.oldPasswordEditText = oldPasswordEditText;
    this.oldPasswordTil = oldPasswordTil;
    this.passwordEditText = passwordEditText;
    this.passwordTil = passwordTil;
    this.progressBar = progressBar;
    this.rbOldPassword = rbOldPassword;
    this.rbOtp = rbOtp;
    this.rgType = rgType;
    this.submitBtn = submitBtn;
    this.tilOtp = tilOtp;
    this.toolbar = toolbar;
    this.tvResendOtp = tvResendOtp;
  }

  /**
   * Returns the view given to bind, typed as the LinearLayout it was cast to there.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters on the root are not resolved against a
   * container, and the caller must add getRoot() to a view tree itself.
   */
  public static ChangePasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChangePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the inflated
    // root is returned rather than the parent; parent is still passed so that its layout
    // parameters apply to the root.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the missing id if any of the nineteen child views is
   * absent, and ClassCastException if a found view or the root has a different type.
   */
  public static ChangePasswordBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and changing that order changes which id is reported when
      // several are missing.
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Example: if appbar is found but btnGenerate is not, id still holds R.id.btnGenerate at the
      // break, and the message ends with that id's resource name, of the form
      // package:id/btnGenerate.
      id = R.id.btnGenerate;
      RobotoRegularButton btnGenerate = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.confPasswordEdiText;
      EditText confPasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (confPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confPasswordTIL;
      TextInputLayout confPasswordTil = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (confPasswordTil == null) {
        break missingId;
      }

      id = R.id.etOtp;
      EditText etOtp = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.llOtp;
      LinearLayout llOtp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llOtp == null) {
        break missingId;
      }

      id = R.id.llSetOtp;
      LinearLayout llSetOtp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSetOtp == null) {
        break missingId;
      }

      id = R.id.oldPasswordEdiText;
      EditText oldPasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordTIL;
      TextInputLayout oldPasswordTil = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTil == null) {
        break missingId;
      }

      id = R.id.passwordEdiText;
      EditText passwordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTIL;
      TextInputLayout passwordTil = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordTil == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rbOldPassword;
      RadioButton rbOldPassword = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbOldPassword == null) {
        break missingId;
      }

      id = R.id.rbOtp;
      RadioButton rbOtp = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbOtp == null) {
        break missingId;
      }

      id = R.id.rgType;
      RadioGroup rgType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.tilOtp;
      TextInputLayout tilOtp = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilOtp == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvResendOtp;
      RobotoBoldTextView tvResendOtp = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResendOtp == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded; the root is cast last, so a missing
      // child is reported before a wrong root type.
      return new ChangePasswordBinding((LinearLayout) rootView, appBar, btnGenerate,
          confPasswordEditText, confPasswordTil, etOtp, llOtp, llSetOtp, oldPasswordEditText,
          oldPasswordTil, passwordEditText, passwordTil, progressBar, rbOldPassword, rbOtp, rgType,
          submitBtn, tilOtp, toolbar, tvResendOtp);
    }
    // Runs only after a break; getResourceName turns the saved int id into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
