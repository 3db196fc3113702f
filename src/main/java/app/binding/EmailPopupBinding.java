package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding for resource layout {@code activity_email_popup}.
 */
public final class EmailPopupBinding {
  private final FrameLayout rootView;

  public final Button btnSubmit;

  public final TextInputEditText etOtp;

  public final TextInputEditText etEmail;

  public final ImageView ivClose;

  /**
   * layoutPopup is the root view itself, the same object as rootView, so it can never be missing.
   */
  public final LinearLayout layoutPopup;

  public final ProgressBar progressBar;

  public final RobotoBoldTextView tvEdit;

  public final RobotoRegularTextView tvEmailReason;

  public final RobotoRegularTextView tvOtpInfo;

  public final RobotoBoldTextView tvResend;

  public final RobotoLightTextView tvTimer;

  private EmailPopupBinding(
      FrameLayout rootView,
      Button btnSubmit,
      TextInputEditText etOtp,
      TextInputEditText etEmail,
      ImageView ivClose,
      LinearLayout layoutPopup,
      ProgressBar progressBar,
      RobotoBoldTextView tvEdit,
      RobotoRegularTextView tvEmailReason,
      RobotoRegularTextView tvOtpInfo,
      RobotoBoldTextView tvResend,
      RobotoLightTextView tvTimer) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.etOtp = etOtp;
    this.etEmail = etEmail;
    this.ivClose = ivClose;
    this.layoutPopup = layoutPopup;
    this.progressBar = progressBar;
    this.tvEdit = tvEdit;
    this.tvEmailReason = tvEmailReason;
    this.tvOtpInfo = tvOtpInfo;
    this.tvResend = tvResend;
    this.tvTimer = tvTimer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static EmailPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false makes the root what bind receives. The parent is still used
   * for layout params. attachToParent true needs a non-null parent.
   */
  public static EmailPopupBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_email_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven views are required and checked in field order. layoutPopup is the card inside the root
   * frame.
   */
  public static EmailPopupBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnSubmit = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etCode;
      TextInputEditText etOtp = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The popup card sits in the root frame beside the close button, which the screen pins to
      // the card's top right corner.
      id = R.id.layoutPopup;
      LinearLayout layoutPopup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPopup == null) {
        break missingId;
      }

      id = R.id.pbContinue;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // tvEdit and tvResend are bold text views and tvTimer is a light one. The casts must
      // match the widget classes used in the layout.
      id = R.id.tvEdit;
      RobotoBoldTextView tvEdit = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      RobotoRegularTextView tvEmailReason = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmailReason == null) {
        break missingId;
      }

      id = R.id.tvOtpInfo;
      RobotoRegularTextView tvOtpInfo = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOtpInfo == null) {
        break missingId;
      }

      id = R.id.tvResendOtp;
      RobotoBoldTextView tvResend = (RobotoBoldTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      RobotoLightTextView tvTimer = (RobotoLightTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      return new EmailPopupBinding((FrameLayout) rootView, btnSubmit, etOtp, etEmail, ivClose,
          layoutPopup, progressBar, tvEdit, tvEmailReason, tvOtpInfo, tvResend, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
