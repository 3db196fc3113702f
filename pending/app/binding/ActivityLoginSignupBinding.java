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

/**
 * Binds activity_login_signup and holds 21 required child views under a LinearLayout root.
 * Instances come only from bind, so every public field is non-null.
 */
public final class ActivityLoginSignupBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button loginSignUpButton;

  @NonNull
  public final CheckBox loginViaOtpCheck;

  @NonNull
  public final CheckBox whatsappConsentCheckBox;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText shopNameInput;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayoutCompat videosLayout;

  @NonNull
  public final ProgressBar loginProgress;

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

  @NonNull
  public final RobotoBoldTextView infoText;

  @NonNull
  public final RobotoRegularTextView languageText;

  @NonNull
  public final RobotoRegularTextView onlyRetailerMsgText;

  @NonNull
  public final RobotoRegularTextView termsText;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, so only bind can construct an instance, after every lookup has passed its null check.
   * Several parameters share a type: three TextInputEditTexts, three TextInputLayouts, three
   * RobotoRegularTextViews and two each of CheckBox, RadioButton and RobotoBoldTextView. Swapped
   * arguments still compile and bind the wrong view.
   */
  private ActivityLoginSignupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton closeButton, @NonNull Button loginSignUpButton,
      @NonNull CheckBox loginViaOtpCheck, @NonNull CheckBox whatsappConsentCheckBox,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText phoneInput,
      @NonNull TextInputEditText shopNameInput, @NonNull ImageView logoImage,
      @NonNull LinearLayoutCompat videosLayout, @NonNull ProgressBar loginProgress,
      @NonNull RadioButton newUserRadio, @NonNull RadioButton oldUserRadio,
      @NonNull RadioGroup userTypeGroup, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout shopNameLayout,
      @NonNull RobotoBoldTextView forgotPasswordText, @NonNull RobotoBoldTextView infoText,
      @NonNull RobotoRegularTextView languageText,
      @NonNull RobotoRegularTextView onlyRetailerMsgText,
      @NonNull RobotoRegularTextView termsText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginSignUpButton = loginSignUpButton;
    this.loginViaOtpCheck = loginViaOtpCheck;
    this.whatsappConsentCheckBox = whatsappConsentCheckBox;
    this.passwordInput = passwordInput;
    this.phoneInput = phoneInput;
    this.shopNameInput = shopNameInput;
    this.logoImage = logoImage;
    this.videosLayout = videosLayout;
    this.loginProgress = loginProgress;
    this.newUserRadio = newUserRadio;
    this.oldUserRadio = oldUserRadio;
    this.userTypeGroup = userTypeGroup;
    this.passwordLayout = passwordLayout;
    this.phoneLayout = phoneLayout;
    this.shopNameLayout = shopNameLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.infoText = infoText;
    this.languageText = languageText;
    this.onlyRetailerMsgText = onlyRetailerMsgText;
    this.termsText = termsText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which never reaches addView. The root's layout_ attributes
    // are then not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_login_signup, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSignupBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its id.
    int id;
    missingId: {
      // Lookups run from btnClose through tvTerms in this fixed order. The first absent id ends
      // the block, and the views after it are not searched.
      id = R.id.btnClose;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnLoginSignUp;
      Button loginSignUpButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSignUpButton == null) {
        break missingId;
      }

      id = R.id.cbLoginViaOtp;
      CheckBox loginViaOtpCheck = ViewBindings.findChildViewById(rootView, id);
      if (loginViaOtpCheck == null) {
        break missingId;
      }

      id = R.id.cbWhatsappConsent;
      CheckBox whatsappConsentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (whatsappConsentCheckBox == null) {
        break missingId;
      }

      // The input views and their TextInputLayout wrappers are looked up separately. This code
      // does not check that each input actually sits inside its wrapper.
      id = R.id.etPassword;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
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
      LinearLayoutCompat videosLayout = ViewBindings.findChildViewById(rootView, id);
      if (videosLayout == null) {
        break missingId;
      }

      id = R.id.pbLogin;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      // Both radio buttons are searched from the root, independently of rgType. bind does not
      // require them to be children of that group.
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
      RobotoBoldTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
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

      // Reached only when all 21 lookups succeeded. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityLoginSignupBinding((LinearLayout) rootView, closeButton, loginSignUpButton,
          loginViaOtpCheck, whatsappConsentCheckBox, passwordInput, phoneInput, shopNameInput,
          logoImage, videosLayout, loginProgress, newUserRadio, oldUserRadio, userTypeGroup,
          passwordLayout, phoneLayout, shopNameLayout, forgotPasswordText, infoText, languageText,
          onlyRetailerMsgText, termsText);
    }
    // id still holds the last id assigned, which is the failed one. The name comes back in
    // package:type/entry form, for example ending in ":id/etPassword".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
