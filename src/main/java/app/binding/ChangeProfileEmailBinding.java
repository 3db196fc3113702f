/*
 * Binds the views of R.layout.activity_change_profile_email to public final fields. inflate builds
 * the view tree and hands it to bind. bind finds the eight child views by id in a fixed order and
 * stops at the first one that is absent, throwing an exception that names it. Otherwise bind
 * builds the binding through the private constructor, so a returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

public final class ChangeProfileEmailBinding {
  private final LinearLayout rootView;

  public final AppBarLayout appBar;

  public final Button btnSubmit;

  public final TextInputEditText etVerificationCode;

  public final TextInputEditText etEmail;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvOtpInfo;

  public final RobotoRegularTextView tvCurrentEmail;

  /**
   * Private because bind is the only caller, and it calls only after every view has been found.
   */
  private ChangeProfileEmailBinding(LinearLayout rootView, AppBarLayout appBar,
      Button btnSubmit, TextInputEditText etVerificationCode,
      TextInputEditText etEmail, ProgressBar progressBar,
      Toolbar toolbar, RobotoRegularTextView tvOtpInfo,
      RobotoRegularTextView tvCurrentEmail) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnSubmit = btnSubmit;
    this.etVerificationCode = etVerificationCode;
    this.etEmail = etEmail;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvOtpInfo = tvOtpInfo;
    this.tvCurrentEmail = tvCurrentEmail;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChangeProfileEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and added to parent afterwards when attachToParent is true, so
   * parent must then be non-null.
   */
  public static ChangeProfileEmailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_change_profile_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChangeProfileEmailBinding bind(View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The btnSubmit field is read from R.id.btnContinue, so the field name and the layout id do
      // not match.
      id = R.id.btnContinue;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The field names differ from the ids: etVerificationCode comes from R.id.etCode, etEmail
      // from R.id.etEmail and progressBar from R.id.pbContinue. Keep both sides in step when
      // renaming.
      id = R.id.etCode;
      TextInputEditText etVerificationCode = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.pbContinue;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvOtpInfo;
      RobotoRegularTextView tvOtpInfo = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOtpInfo == null) {
        break missingId;
      }

      // tvCurrentEmail is read from R.id.tvPreviousMobileNumber; renaming either the id or the
      // field means checking the other side as well.
      id = R.id.tvPreviousMobileNumber;
      RobotoRegularTextView tvCurrentEmail = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEmail == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ChangeProfileEmailBinding((LinearLayout) rootView, appBar, btnSubmit,
          etVerificationCode, etEmail, progressBar, toolbar, tvOtpInfo, tvCurrentEmail);
    }
    // id holds the value set just before the failing lookup, so the message names exactly the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
