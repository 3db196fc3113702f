/*
 * Collects typed references to the child views of one layout whose root is a LinearLayout, so
 * callers reach each view through a field instead of repeated ID lookups. The static bind method
 * is the only way to get an instance. It looks up each required child by resource ID under the
 * given root, wraps the licenseSec subtree in its own LicenseSectionBinding, and passes everything
 * to the private constructor. Lookups run in a fixed order and stop at the first ID that is not
 * found, which is reported by resource name in a NullPointerException. An instance holds nothing
 * but these final view references.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import az.plainpie.PieView;

import com.ralrerix.customwidgets.textview.RobotoBoldTextView;
import com.ralrerix.customwidgets.textview.RobotoLightTextView;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

public final class BusinessDetailsBinding {
  /**
   * The same object passed to bind, after the cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Read from ID btnLogOut, not from an ID matching the field name.
   */
  @NonNull
  public final Button logoutButton;

  /**
   * Read from the ID of the same name; its declared type is RobotoBoldTextView, so the layout
   * element must be that class or a subclass, or the cast inside bind fails.
   */
  @NonNull
  public final RobotoBoldTextView btnUpdBsnDtls;

  /**
   * Read from ID btnUpdate.
   */
  @NonNull
  public final Button updateButton;

  /**
   * Read from ID cardConsent, and typed as CardView, so the layout element must be a CardView or a
   * subclass of it.
   */
  @NonNull
  public final CardView consentLayout;

  /**
   * Read from ID contentLL.
   */
  @NonNull
  public final LinearLayout profileContainer;

  /**
   * This field and the ivEdit fields that follow are read from IDs spelled exactly like their
   * names; the edit...Icon fields mixed in among them are the exceptions.
   */
  @NonNull
  public final ImageView ivEditAddress;

  @NonNull
  public final ImageView ivEditCity;

  @NonNull
  public final ImageView ivEditContact;

  @NonNull
  public final ImageView ivEditDlDate;

  @NonNull
  public final ImageView ivEditDlExpDate;

  @NonNull
  public final ImageView ivEditDlNo;

  /**
   * Read from ID ivEditEmail.
   */
  @NonNull
  public final ImageView editEmailIcon;

  @NonNull
  public final ImageView ivEditGstDate;

  /**
   * Read from ID ivEditGstNo, while ivEditGstDate above keeps its own name as its ID.
   */
  @NonNull
  public final ImageView editGstIcon;

  @NonNull
  public final ImageView ivEditInCharge;

  @NonNull
  public final ImageView ivEditLandmark;

  /**
   * Read from ID ivEditMobile.
   */
  @NonNull
  public final ImageView editPhoneIcon;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final ImageView ivEditPin;

  @NonNull
  public final ImageView ivEditTlExpDate;

  @NonNull
  public final ImageView ivEditTlNo;

  @NonNull
  public final ImageView ivEditTldate;

  /**
   * Read from ID ivUpdateProfile.
   */
  @NonNull
  public final ImageView editProfileIcon;

  /**
   * Holds a nested binding rather than a view: bind finds the view with ID licenseSec and hands it
   * to LicenseSectionBinding.bind, and this class keeps no direct field for that view.
   */
  @NonNull
  public final LicenseSectionBinding licenseSection;

  /**
   * This field and the next three LinearLayout fields are read from IDs that match their names.
   */
  @NonNull
  public final LinearLayout llBsnssExtraInfo;

  @NonNull
  public final LinearLayout llCurrentVersion;

  @NonNull
  public final LinearLayout llDLSection;

  @NonNull
  public final LinearLayout llLatestVersion;

  /**
   * Read from ID llProfileComplete.
   */
  @NonNull
  public final LinearLayout completeRegistrationLayout;

  /**
   * Read from ID llSavingNEarn.
   */
  @NonNull
  public final LinearLayout savingsLayout;

  /**
   * Read from ID llUpdate.
   */
  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final RobotoRegularTextView errorText;

  /**
   * Read from ID pieView; typed as PieView, so the layout must use that exact widget class or a
   * subclass.
   */
  @NonNull
  public final PieView completionPie;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Read from ID tvAddrState; this is a different view from stateText, which is read from tvState.
   */
  @NonNull
  public final RobotoRegularTextView addressStateText;

  /**
   * Read from ID tvAddress.
   */
  @NonNull
  public final RobotoRegularTextView addressText;

  /**
   * Read from ID tvChangePassword.
   */
  @NonNull
  public final RobotoBoldTextView changePasswordText;

  /**
   * Read from ID tvCity.
   */
  @NonNull
  public final RobotoRegularTextView cityText;

  /**
   * Read from ID tvCompleteReg; despite the field name its declared type is RobotoRegularTextView,
   * not Button.
   */
  @NonNull
  public final RobotoRegularTextView completeProfileButton;

  /**
   * Read from ID tvConsentList and typed as RobotoBoldTextView, not Button.
   */
  @NonNull
  public final RobotoBoldTextView consentButton;

  /**
   * Read from ID tvContactNo.
   */
  @NonNull
  public final RobotoRegularTextView contactNoText;

  /**
   * Read from ID tvCurrentVersion; latestVersionText below is the separate view tvServerVersion.
   */
  @NonNull
  public final RobotoRegularTextView versionText;

  @NonNull
  public final RobotoRegularTextView tvDOB;

  /**
   * Read from ID tvDlDate; the next two fields follow the same pattern, from tvDlExpDate and
   * tvDlNo.
   */
  @NonNull
  public final RobotoRegularTextView dlDateText;

  @NonNull
  public final RobotoRegularTextView dlExpDateText;

  @NonNull
  public final RobotoRegularTextView dlNoText;

  /**
   * Read from ID tvEWallet.
   */
  @NonNull
  public final RobotoRegularTextView walletBalanceText;

  /**
   * Read from ID tvEmail.
   */
  @NonNull
  public final RobotoRegularTextView emailText;

  /**
   * Read from ID tvGST, and gstDateText below from tvGSTDate.
   */
  @NonNull
  public final RobotoRegularTextView gstText;

  @NonNull
  public final RobotoRegularTextView gstDateText;

  /**
   * Read from ID tvLandmark; likewise nickNameText, personInchargeText, phoneText and pinText
   * below come from tvNickName, tvPersonIncharge, tvPhone and tvPin.
   */
  @NonNull
  public final RobotoRegularTextView landmarkText;

  @NonNull
  public final RobotoRegularTextView nickNameText;

  @NonNull
  public final RobotoRegularTextView personInchargeText;

  @NonNull
  public final RobotoRegularTextView phoneText;

  @NonNull
  public final RobotoRegularTextView pinText;

  /**
   * Read from ID tvProfileName.
   */
  @NonNull
  public final RobotoRegularTextView nameText;

  /**
   * Read from ID tvServerVersion.
   */
  @NonNull
  public final RobotoRegularTextView latestVersionText;

  /**
   * Read from ID tvState, separate from addressStateText, which comes from tvAddrState.
   */
  @NonNull
  public final RobotoRegularTextView stateText;

  /**
   * Read from ID tvTlDate; the next two fields come from tvTlExpDate and tvTlNo.
   */
  @NonNull
  public final RobotoRegularTextView tlDateText;

  @NonNull
  public final RobotoRegularTextView tlExpDateText;

  @NonNull
  public final RobotoRegularTextView tlNoText;

  /**
   * Read from ID tvTotalEarning.
   */
  @NonNull
  public final RobotoRegularTextView totalEarnText;

  /**
   * Read from ID tvTotalSaving.
   */
  @NonNull
  public final RobotoRegularTextView totalSavingsText;

  /**
   * Read from ID tvUpdateMsg; tvUpdateMsgAction below keeps its own name as its ID.
   */
  @NonNull
  public final RobotoRegularTextView updateMessageText;

  @NonNull
  public final RobotoBoldTextView tvUpdateMsgAction;

  /**
   * Read from ID tvUploadDoc.
   */
  @NonNull
  public final RobotoBoldTextView uploadPendingText;

  /**
   * Read from ID tvUserType; it is the only field typed as RobotoLightTextView.
   */
  @NonNull
  public final RobotoLightTextView userStatusText;

  /**
   * Read from ID viewFake and typed as plain View, so any view class in the layout satisfies this
   * lookup.
   */
  @NonNull
  public final View touchBlockerView;

  /**
   * Private, so every instance comes from bind and has passed its null checks; the constructor
   * itself only assigns and checks nothing. Its parameter order must match bind's argument list
   * exactly. Many neighbouring parameters share a type, so swapping two of them would still
   * compile and would quietly put the wrong view in a field.
   */
  private BusinessDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button logoutButton,
      @NonNull RobotoBoldTextView btnUpdBsnDtls, @NonNull Button updateButton,
      @NonNull CardView consentLayout, @NonNull LinearLayout profileContainer,
      @NonNull ImageView ivEditAddress, @NonNull ImageView ivEditCity,
      @NonNull ImageView ivEditContact, @NonNull ImageView ivEditDlDate,
      @NonNull ImageView ivEditDlExpDate, @NonNull ImageView ivEditDlNo,
      @NonNull ImageView editEmailIcon, @NonNull ImageView ivEditGstDate,
      @NonNull ImageView editGstIcon, @NonNull ImageView ivEditInCharge,
      @NonNull ImageView ivEditLandmark, @NonNull ImageView editPhoneIcon,
      @NonNull ImageView ivEditName, @NonNull ImageView ivEditPin,
      @NonNull ImageView ivEditTlExpDate, @NonNull ImageView ivEditTlNo,
      @NonNull ImageView ivEditTldate, @NonNull ImageView editProfileIcon,
      @NonNull LicenseSectionBinding licenseSection, @NonNull LinearLayout llBsnssExtraInfo,
      @NonNull LinearLayout llCurrentVersion, @NonNull LinearLayout llDLSection,
      @NonNull LinearLayout llLatestVersion, @NonNull LinearLayout completeRegistrationLayout,
      @NonNull LinearLayout savingsLayout, @NonNull LinearLayout updateLayout,
      @NonNull RobotoRegularTextView errorText, @NonNull PieView completionPie,
      @NonNull ProgressBar progressBar, @NonNull RobotoRegularTextView addressStateText,
      @NonNull RobotoRegularTextView addressText, @NonNull RobotoBoldTextView changePasswordText,
      @NonNull RobotoRegularTextView cityText, @NonNull RobotoRegularTextView completeProfileButton,
      @NonNull RobotoBoldTextView consentButton, @NonNull RobotoRegularTextView contactNoText,
      @NonNull RobotoRegularTextView versionText, @NonNull RobotoRegularTextView tvDOB,
      @NonNull RobotoRegularTextView dlDateText, @NonNull RobotoRegularTextView dlExpDateText,
      @NonNull RobotoRegularTextView dlNoText, @NonNull RobotoRegularTextView walletBalanceText,
      @NonNull RobotoRegularTextView emailText, @NonNull RobotoRegularTextView gstText,
      @NonNull RobotoRegularTextView gstDateText, @NonNull RobotoRegularTextView landmarkText,
      @NonNull RobotoRegularTextView nickNameText, @NonNull RobotoRegularTextView personInchargeText,
      @NonNull RobotoRegularTextView phoneText, @NonNull RobotoRegularTextView pinText,
      @NonNull RobotoRegularTextView nameText, @NonNull RobotoRegularTextView latestVersionText,
      @NonNull RobotoRegularTextView stateText, @NonNull RobotoRegularTextView tlDateText,
      @NonNull RobotoRegularTextView tlExpDateText, @NonNull RobotoRegularTextView tlNoText,
      @NonNull RobotoRegularTextView totalEarnText, @NonNull RobotoRegularTextView totalSavingsText,
      @NonNull RobotoRegularTextView updateMessageText, @NonNull RobotoBoldTextView tvUpdateMsgAction,
      @NonNull RobotoBoldTextView uploadPendingText, @NonNull RobotoLightTextView userStatusText,
      @NonNull View touchBlockerView) {
    // The root parameter is named rootView here but is stored in the field rootLayout.
    this.rootLayout = rootView;
    this.logoutButton = logoutButton;
    this.btnUpdBsnDtls = btnUpdBsnDtls;
    this.updateButton = updateButton;
    this.consentLayout = consentLayout;
    this.profileContainer = profileContainer;
    this.ivEditAddress = ivEditAddress;
    this.ivEditCity = ivEditCity;
    this.ivEditContact = ivEditContact;
    this.ivEditDlDate = ivEditDlDate;
    this.ivEditDlExpDate = ivEditDlExpDate;
    this.ivEditDlNo = ivEditDlNo;
    this.editEmailIcon = editEmailIcon;
    this.ivEditGstDate = ivEditGstDate;
    this.editGstIcon = editGstIcon;
    this.ivEditInCharge = ivEditInCharge;
    this.ivEditLandmark = ivEditLandmark;
    this.editPhoneIcon = editPhoneIcon;
    this.ivEditName = ivEditName;
    this.ivEditPin = ivEditPin;
    this.ivEditTlExpDate = ivEditTlExpDate;
    this.ivEditTlNo = ivEditTlNo;
    this.ivEditTldate = ivEditTldate;
    this.editProfileIcon = editProfileIcon;
    // Stores the nested binding object, not the licenseSec view that bind looked up.
    this.licenseSection = licenseSection;
    this.llBsnssExtraInfo = llBsnssExtraInfo;
    this.llCurrentVersion = llCurrentVersion;
    this.llDLSection = llDLSection;
    this.llLatestVersion = llLatestVersion;
    this.completeRegistrationLayout = completeRegistrationLayout;
    this.savingsLayout = savingsLayout;
    this.updateLayout = updateLayout;
    this.errorText = errorText;
    this.completionPie = completionPie;
    this.progressBar = progressBar;
    this.addressStateText = addressStateText;
    this.addressText = addressText;
    this.changePasswordText = changePasswordText;
    this.cityText = cityText;
    this.completeProfileButton = completeProfileButton;
    this.consentButton = consentButton;
    this.contactNoText = contactNoText;
    this.versionText = versionText;
    this.tvDOB = tvDOB;
    this.dlDateText = dlDateText;
    this.dlExpDateText = dlExpDateText;
    this.dlNoText = dlNoText;
    this.walletBalanceText = walletBalanceText;
    this.emailText = emailText;
    this.gstText = gstText;
    this.gstDateText = gstDateText;
    this.landmarkText = landmarkText;
    this.nickNameText = nickNameText;
    this.personInchargeText = personInchargeText;
    this.phoneText = phoneText;
    this.pinText = pinText;
    this.nameText = nameText;
    this.latestVersionText = latestVersionText;
    this.stateText = stateText;
    this.tlDateText = tlDateText;
    this.tlExpDateText = tlExpDateText;
    this.tlNoText = tlNoText;
    this.totalEarnText = totalEarnText;
    this.totalSavingsText = totalSavingsText;
    this.updateMessageText = updateMessageText;
    this.tvUpdateMsgAction = tvUpdateMsgAction;
    this.uploadPendingText = uploadPendingText;
    this.userStatusText = userStatusText;
    this.touchBlockerView = touchBlockerView;
  }

  /**
   * Resolves every required child of rootView, builds the nested license binding and returns a
   * fully filled instance; it never returns null. rootView must be the root of this layout and
   * must be a LinearLayout. The cast to LinearLayout happens only after all lookups succeed, so a
   * root of another type that still holds all these IDs passes every lookup and then fails with
   * ClassCastException, not with the missing-ID message.
   */
  @NonNull
  public static BusinessDetailsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set again before each lookup, so after a break it
    // still holds the ID that failed, and the error code after the block reads it.
    int id;
    // The labeled block gives failures a single exit: any null lookup breaks out and skips the
    // return, and control falls through to the exception at the end. Only the first missing ID in
    // this order is reported, and later missing ones stay hidden until that one is fixed.
    missingId: {
      id = com.ralrerix.R.id.btnLogOut;
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // returns null when nothing matches. Its generic result is cast to the declared local type,
      // so a view that has this ID but a different class throws ClassCastException here rather
      // than taking the missing-ID path.
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      // Every lookup below repeats this check. The order of lookups does not change the bound
      // result, only which missing ID is reported first.
      if (logoutButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.btnUpdBsnDtls;
      RobotoBoldTextView btnUpdBsnDtls = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdBsnDtls == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.btnUpdate;
      Button updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.cardConsent;
      CardView consentLayout = ViewBindings.findChildViewById(rootView, id);
      if (consentLayout == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.contentLL;
      LinearLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditAddress;
      ImageView ivEditAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivEditAddress == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditCity;
      ImageView ivEditCity = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCity == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditContact;
      ImageView ivEditContact = ViewBindings.findChildViewById(rootView, id);
      if (ivEditContact == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditDlDate;
      ImageView ivEditDlDate = ViewBindings.findChildViewById(rootView, id);
      if (ivEditDlDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditDlExpDate;
      ImageView ivEditDlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivEditDlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditDlNo;
      ImageView ivEditDlNo = ViewBindings.findChildViewById(rootView, id);
      if (ivEditDlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditEmail;
      ImageView editEmailIcon = ViewBindings.findChildViewById(rootView, id);
      if (editEmailIcon == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditGstDate;
      ImageView ivEditGstDate = ViewBindings.findChildViewById(rootView, id);
      if (ivEditGstDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditGstNo;
      ImageView editGstIcon = ViewBindings.findChildViewById(rootView, id);
      if (editGstIcon == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditInCharge;
      ImageView ivEditInCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivEditInCharge == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditLandmark;
      ImageView ivEditLandmark = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLandmark == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditMobile;
      ImageView editPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneIcon == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditName;
      ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
      if (ivEditName == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditPin;
      ImageView ivEditPin = ViewBindings.findChildViewById(rootView, id);
      if (ivEditPin == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditTlExpDate;
      ImageView ivEditTlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTlExpDate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditTlNo;
      ImageView ivEditTlNo = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTlNo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivEditTldate;
      ImageView ivEditTldate = ViewBindings.findChildViewById(rootView, id);
      if (ivEditTldate == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.ivUpdateProfile;
      ImageView editProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (editProfileIcon == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.licenseSec;
      // Fetched as a plain View because it is passed on to LicenseSectionBinding.bind rather than
      // stored in a field.
      View licenseSec = ViewBindings.findChildViewById(rootView, id);
      if (licenseSec == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a real view. Any
      // exception it throws leaves this method directly and skips the missing-ID message built at
      // the end.
      LicenseSectionBinding licenseSection = LicenseSectionBinding.bind(licenseSec);

      id = com.ralrerix.R.id.llBsnssExtraInfo;
      LinearLayout llBsnssExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (llBsnssExtraInfo == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llCurrentVersion;
      LinearLayout llCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentVersion == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llDLSection;
      LinearLayout llDLSection = ViewBindings.findChildViewById(rootView, id);
      if (llDLSection == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llLatestVersion;
      LinearLayout llLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (llLatestVersion == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llProfileComplete;
      LinearLayout completeRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRegistrationLayout == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llSavingNEarn;
      LinearLayout savingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (savingsLayout == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.llUpdate;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      // The field name differs from the ID name here. Searching the layout for errorText will not
      // find it; the ID is noDataTV.
      id = com.ralrerix.R.id.noDataTV;
      RobotoRegularTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.pieView;
      PieView completionPie = ViewBindings.findChildViewById(rootView, id);
      if (completionPie == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvAddrState;
      RobotoRegularTextView addressStateText = ViewBindings.findChildViewById(rootView, id);
      if (addressStateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvAddress;
      RobotoRegularTextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvChangePassword;
      RobotoBoldTextView changePasswordText = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordText == null) {
        break missingId;
      }

      // Worked example: if the layout lacks tvCity, every lookup up to tvChangePassword succeeds,
      // id is set to R.id.tvCity, this check breaks out, and the exception text ends with a
      // resource name of the form package:id/tvCity.
      id = com.ralrerix.R.id.tvCity;
      RobotoRegularTextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvCompleteReg;
      RobotoRegularTextView completeProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (completeProfileButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvConsentList;
      RobotoBoldTextView consentButton = ViewBindings.findChildViewById(rootView, id);
      if (consentButton == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvContactNo;
      RobotoRegularTextView contactNoText = ViewBindings.findChildViewById(rootView, id);
      if (contactNoText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvCurrentVersion;
      RobotoRegularTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvDOB;
      RobotoRegularTextView tvDOB = ViewBindings.findChildViewById(rootView, id);
      if (tvDOB == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvDlDate;
      RobotoRegularTextView dlDateText = ViewBindings.findChildViewById(rootView, id);
      if (dlDateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvDlExpDate;
      RobotoRegularTextView dlExpDateText = ViewBindings.findChildViewById(rootView, id);
      if (dlExpDateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvDlNo;
      RobotoRegularTextView dlNoText = ViewBindings.findChildViewById(rootView, id);
      if (dlNoText == null) {
        break missingId;
      }

      // The ID tvEWallet bears no likeness to the field name walletBalanceText, so a missing-view
      // message naming tvEWallet refers to this lookup.
      id = com.ralrerix.R.id.tvEWallet;
      RobotoRegularTextView walletBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvEmail;
      RobotoRegularTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGST;
      RobotoRegularTextView gstText = ViewBindings.findChildViewById(rootView, id);
      if (gstText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvGSTDate;
      RobotoRegularTextView gstDateText = ViewBindings.findChildViewById(rootView, id);
      if (gstDateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvLandmark;
      RobotoRegularTextView landmarkText = ViewBindings.findChildViewById(rootView, id);
      if (landmarkText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvNickName;
      RobotoRegularTextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvPersonIncharge;
      RobotoRegularTextView personInchargeText = ViewBindings.findChildViewById(rootView, id);
      if (personInchargeText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvPhone;
      RobotoRegularTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvPin;
      RobotoRegularTextView pinText = ViewBindings.findChildViewById(rootView, id);
      if (pinText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvProfileName;
      RobotoRegularTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvServerVersion;
      RobotoRegularTextView latestVersionText = ViewBindings.findChildViewById(rootView, id);
      if (latestVersionText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvState;
      RobotoRegularTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTlDate;
      RobotoRegularTextView tlDateText = ViewBindings.findChildViewById(rootView, id);
      if (tlDateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTlExpDate;
      RobotoRegularTextView tlExpDateText = ViewBindings.findChildViewById(rootView, id);
      if (tlExpDateText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTlNo;
      RobotoRegularTextView tlNoText = ViewBindings.findChildViewById(rootView, id);
      if (tlNoText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTotalEarning;
      RobotoRegularTextView totalEarnText = ViewBindings.findChildViewById(rootView, id);
      if (totalEarnText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvTotalSaving;
      RobotoRegularTextView totalSavingsText = ViewBindings.findChildViewById(rootView, id);
      if (totalSavingsText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvUpdateMsg;
      RobotoRegularTextView updateMessageText = ViewBindings.findChildViewById(rootView, id);
      if (updateMessageText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvUpdateMsgAction;
      RobotoBoldTextView tvUpdateMsgAction = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMsgAction == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvUploadDoc;
      RobotoBoldTextView uploadPendingText = ViewBindings.findChildViewById(rootView, id);
      if (uploadPendingText == null) {
        break missingId;
      }

      id = com.ralrerix.R.id.tvUserType;
      RobotoLightTextView userStatusText = ViewBindings.findChildViewById(rootView, id);
      if (userStatusText == null) {
        break missingId;
      }

      // This is the last required lookup; once it passes, every local is non-null, which meets the
      // constructor's @NonNull parameters.
      id = com.ralrerix.R.id.viewFake;
      View touchBlockerView = ViewBindings.findChildViewById(rootView, id);
      if (touchBlockerView == null) {
        break missingId;
      }

      // The LinearLayout cast is made here, after all lookups, so a root of the wrong type is
      // detected last. The arguments follow the constructor's parameter order one to one, starting
      // with the cast root.
      return new BusinessDetailsBinding((LinearLayout) rootView, logoutButton, btnUpdBsnDtls,
          updateButton, consentLayout, profileContainer, ivEditAddress, ivEditCity, ivEditContact, ivEditDlDate,
          ivEditDlExpDate, ivEditDlNo, editEmailIcon, ivEditGstDate, editGstIcon, ivEditInCharge,
          ivEditLandmark, editPhoneIcon, ivEditName, ivEditPin, ivEditTlExpDate, ivEditTlNo,
          ivEditTldate, editProfileIcon, licenseSection, llBsnssExtraInfo, llCurrentVersion,
          llDLSection, llLatestVersion, completeRegistrationLayout, savingsLayout, updateLayout, errorText,
          completionPie, progressBar, addressStateText, addressText, changePasswordText, cityText, completeProfileButton,
          consentButton, contactNoText, versionText, tvDOB, dlDateText, dlExpDateText, dlNoText,
          walletBalanceText, emailText, gstText, gstDateText, landmarkText, nickNameText, personInchargeText, phoneText,
          pinText, nameText, latestVersionText, stateText, tlDateText, tlExpDateText, tlNoText,
          totalEarnText, totalSavingsText, updateMessageText, tvUpdateMsgAction, uploadPendingText, userStatusText,
          touchBlockerView);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null. getResourceName
    // turns the numeric ID into a package:type/entry name, so the message names the view by its
    // layout ID rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced, so callers that want to
    // catch binding failures must catch this type. The text carries the layout ID, which for many
    // fields here is not the field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
