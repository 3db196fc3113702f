/*
 * Gives typed access to the 21 required children of the activity_login_signup layout. inflate
 * builds the view tree and hands its root to bind. bind looks up each child by id, one after
 * another, and throws a NullPointerException naming the first id it cannot find. The private
 * constructor is reached only after all lookups succeed, so every public field of a returned
 * instance holds a view. Many field names differ from their layout ids, so match fields to ids
 * through bind rather than by name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class ActivityLoginSignupBinding {
  /**
   * Found under R.id.btnClose, the first id that bind checks.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Found under R.id.btnLoginSignUp.
   */
  @NonNull
  public final Button loginButton;

  /**
   * Found under R.id.cbLoginViaOtp, third in the check order.
   */
  @NonNull
  public final CheckBox loginViaOtpCheck;

  /**
   * Bound to the consent check box id that bind looks up fourth, not to an id named after opt-in.
   */
  @NonNull
  public final CheckBox optInCheck;

  @NonNull
  public final TextInputEditText passwordInput;

  /**
   * Found under R.id.etPhoneNumber and paired by name with phoneLayout (R.id.tilPhone). bind
   * checks the two separately and does not require one to sit inside the other.
   */
  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final TextInputEditText shopNameInput;

  @NonNull
  public final ImageView logoImage;

  /**
   * Found under R.id.llVideos and typed as the androidx LinearLayoutCompat. A view of another
   * class at that id makes the implicit cast in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat videoContainer;

  /**
   * Found under R.id.pbLogin.
   */
  @NonNull
  public final ProgressBar progressView;

  /**
   * newUserRadio, oldUserRadio and userTypeGroup come from rbNewUser, rbOldUser and rgType. Each
   * is found on its own under rootView, and bind does not check that the buttons sit inside the
   * group.
   */
  @NonNull
  public final RadioButton newUserRadio;

  @NonNull
  public final RadioButton oldUserRadio;

  @NonNull
  public final RadioGroup userTypeGroup;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputLayout phoneLayout;

  @NonNull
  public final TextInputLayout shopNameLayout;

  @NonNull
  public final RobotoBoldTextView forgotPasswordText;

  /**
   * Found under R.id.tvInfo, not under an id named after an intro message.
   */
  @NonNull
  public final RobotoBoldTextView introMessageText;

  @NonNull
  public final RobotoRegularTextView languageText;

  /**
   * Found under R.id.tvOnlyRetailerMsg.
   */
  @NonNull
  public final RobotoRegularTextView onlyRetailerMsgText;

  @NonNull
  public final RobotoRegularTextView termsText;

  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  private ActivityLoginSignupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton backButton, @NonNull Button loginButton,
      @NonNull CheckBox loginViaOtpCheck, @NonNull CheckBox optInCheck,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText mobileInput,
      @NonNull TextInputEditText shopNameInput, @NonNull ImageView logoImage,
      @NonNull LinearLayoutCompat videoContainer, @NonNull ProgressBar progressView,
      @NonNull RadioButton newUserRadio, @NonNull RadioButton oldUserRadio,
      @NonNull RadioGroup userTypeGroup, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout shopNameLayout,
      @NonNull RobotoBoldTextView forgotPasswordText, @NonNull RobotoBoldTextView introMessageText,
      @NonNull RobotoRegularTextView languageText,
      @NonNull RobotoRegularTextView onlyRetailerMsgText,
      @NonNull RobotoRegularTextView termsText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loginButton = loginButton;
    this.loginViaOtpCheck = loginViaOtpCheck;
    this.optInCheck = optInCheck;
    this.passwordInput = passwordInput;
    this.mobileInput = mobileInput;
    this.shopNameInput = shopNameInput;
    this.logoImage = logoImage;
    this.videoContainer = videoContainer;
    this.progressView = progressView;
    this.newUserRadio = newUserRadio;
    this.oldUserRadio = oldUserRadio;
    this.userTypeGroup = userTypeGroup;
    this.passwordLayout = passwordLayout;
    this.phoneLayout = phoneLayout;
    this.shopNameLayout = shopNameLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.introMessageText = introMessageText;
    this.languageText = languageText;
    this.onlyRetailerMsgText = onlyRetailerMsgText;
    this.termsText = termsText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityLoginSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to the inflater with attachToRoot false, so the root's layout params suit
   * parent. addView then attaches the root only when asked. Passing attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityLoginSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in case-sensitive order of their names (btn, cb, et, iv, ll, pb, rb, rg, til,
   * tv), not in field order. So when several views are absent, the message names the one whose id
   * sorts first. rootView must be a LinearLayout, or the cast on success throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityLoginSignupBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its id.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnLoginSignUp;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.cbLoginViaOtp;
      CheckBox loginViaOtpCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginViaOtpCheck == null) {
        break missingId;
      }

      id = R.id.cbWhatsappConsent;
      CheckBox optInCheck = ViewBindings.findChildViewById(rootView, id);
      if (optInCheck == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.etShopName;
      TextInputEditText shopNameInput = ViewBindings.findChildViewById(rootView, id);
      if (shopNameInput == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.llVideos;
      LinearLayoutCompat videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.pbLogin;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rbNewUser;
      RadioButton newUserRadio = ViewBindings.findChildViewById(rootView, id);
      if (newUserRadio == null) {
        break missingId;
      }

      id = R.id.rbOldUser;
      RadioButton oldUserRadio = ViewBindings.findChildViewById(rootView, id);
      if (oldUserRadio == null) {
        break missingId;
      }

      id = R.id.rgType;
      RadioGroup userTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (userTypeGroup == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.tilShopName;
      TextInputLayout shopNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (shopNameLayout == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      RobotoBoldTextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      RobotoBoldTextView introMessageText = ViewBindings.findChildViewById(rootView, id);
      if (introMessageText == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      RobotoRegularTextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.tvOnlyRetailerMsg;
      RobotoRegularTextView onlyRetailerMsgText = ViewBindings.findChildViewById(rootView, id);
      if (onlyRetailerMsgText == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      RobotoRegularTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      // Reached only when all 21 lookups found a view. The argument order must follow the
      // constructor's parameter order, since many parameters share a type and a swapped pair would
      // still compile.
      return new ActivityLoginSignupBinding((LinearLayout) rootView, backButton, loginButton,
          loginViaOtpCheck, optInCheck, passwordInput, mobileInput, shopNameInput,
          logoImage, videoContainer, progressView, newUserRadio, oldUserRadio, userTypeGroup,
          passwordLayout, phoneLayout, shopNameLayout, forgotPasswordText, introMessageText, languageText,
          onlyRetailerMsgText, termsText);
    }
    // id still holds the id whose lookup failed. getResourceName renders it as package:id/name,
    // e.g. a message ending in id/tvTerms when only the last check fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
