package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

import o1.a_2;

/**
 * Holds typed references to the views of the activity_profile_completion layout. The private
 * constructor means instances come only from bind, directly or through inflate.
 */
public final class ProfileCompletionBinding {
  /**
   * Root of the layout. bind casts the root view to LinearLayout, so a different root class fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextInputLayout, despite the missing til prefix. etDoctorRegNo is a separate field.
   */
  @NonNull
  public final TextInputLayout DoctorRegNo;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final RobotoRegularButton btnApply;

  @NonNull
  public final ClearableEditText etAddress;

  @NonNull
  public final ClearableEditText etBusinessName;

  @NonNull
  public final ClearableEditText etCity;

  @NonNull
  public final ClearableEditText etContactNo;

  /**
   * Declared as a RobotoRegularTextView, not a ClearableEditText, as is etDLExpDate. The cast in
   * bind must match the class used in the layout.
   */
  @NonNull
  public final RobotoRegularTextView etDLDate;

  @NonNull
  public final RobotoRegularTextView etDLExpDate;

  @NonNull
  public final ClearableEditText etDLNo;

  @NonNull
  public final ClearableEditText etDob;

  @NonNull
  public final ClearableEditText etDoctorRegNo;

  @NonNull
  public final ClearableEditText etEmailAddress;

  @NonNull
  public final ClearableEditText etFirstName;

  @NonNull
  public final ClearableEditText etLandMark;

  @NonNull
  public final ClearableEditText etLasNameName;

  @NonNull
  public final ClearableEditText etMiddleName;

  @NonNull
  public final ClearableEditText etPersonInName;

  @NonNull
  public final ClearableEditText etPin;

  @NonNull
  public final ClearableEditText etReferralCode;

  @NonNull
  public final RecyclerView hlImageList;

  @NonNull
  public final ImageButton ibDlAdd;

  @NonNull
  public final ImageView ivClearDlDate;

  @NonNull
  public final ImageView ivClearDlExpDate;

  /**
   * A nested binding, not a view. The view with id licenseSec is looked up as a plain View and
   * handed to DocumentFormBinding.bind.
   */
  @NonNull
  public final DocumentFormBinding licenseSec;

  @NonNull
  public final LinearLayout llDLAttach;

  @NonNull
  public final LinearLayout llDLSection;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A nested binding. ProgressBinding.bind casts the view it receives to ProgressBar, so the
   * layout element with this id must be a ProgressBar.
   */
  @NonNull
  public final ProgressBinding progressLay;

  @NonNull
  public final AppCompatSpinner spFirmType;

  @NonNull
  public final AppCompatSpinner spReferred;

  @NonNull
  public final AppCompatSpinner spRegSource;

  @NonNull
  public final AppCompatSpinner spStateList;

  @NonNull
  public final AppCompatSpinner spSubGrp;

  @NonNull
  public final AppCompatSpinner spUserType;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilBusinessName;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilContactNo;

  @NonNull
  public final TextInputLayout tilDLDate;

  @NonNull
  public final TextInputLayout tilDLExpDate;

  @NonNull
  public final TextInputLayout tilDLNo;

  @NonNull
  public final TextInputLayout tilDob;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLandMark;

  @NonNull
  public final TextInputLayout tilLasNameName;

  @NonNull
  public final TextInputLayout tilPersonInCharge;

  @NonNull
  public final TextInputLayout tilPin;

  @NonNull
  public final TextInputLayout tilReferralCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RobotoRegularTextView tvPinMsg;

  @NonNull
  public final RobotoRegularTextView tvRegSourceError;

  @NonNull
  public final RobotoRegularTextView tvStateError;

  private ProfileCompletionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout DoctorRegNo, @NonNull AppBarLayout appbar,
      @NonNull RobotoRegularButton btnApply, @NonNull ClearableEditText etAddress,
      @NonNull ClearableEditText etBusinessName, @NonNull ClearableEditText etCity,
      @NonNull ClearableEditText etContactNo, @NonNull RobotoRegularTextView etDLDate,
      @NonNull RobotoRegularTextView etDLExpDate, @NonNull ClearableEditText etDLNo,
      @NonNull ClearableEditText etDob, @NonNull ClearableEditText etDoctorRegNo,
      @NonNull ClearableEditText etEmailAddress, @NonNull ClearableEditText etFirstName,
      @NonNull ClearableEditText etLandMark, @NonNull ClearableEditText etLasNameName,
      @NonNull ClearableEditText etMiddleName, @NonNull ClearableEditText etPersonInName,
      @NonNull ClearableEditText etPin, @NonNull ClearableEditText etReferralCode,
      @NonNull RecyclerView hlImageList, @NonNull ImageButton ibDlAdd,
      @NonNull ImageView ivClearDlDate, @NonNull ImageView ivClearDlExpDate,
      @NonNull DocumentFormBinding licenseSec, @NonNull LinearLayout llDLAttach,
      @NonNull LinearLayout llDLSection, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBinding progressLay, @NonNull AppCompatSpinner spFirmType,
      @NonNull AppCompatSpinner spReferred, @NonNull AppCompatSpinner spRegSource,
      @NonNull AppCompatSpinner spStateList, @NonNull AppCompatSpinner spSubGrp,
      @NonNull AppCompatSpinner spUserType, @NonNull TextInputLayout tilAddress,
      @NonNull TextInputLayout tilBusinessName, @NonNull TextInputLayout tilCity,
      @NonNull TextInputLayout tilContactNo, @NonNull TextInputLayout tilDLDate,
      @NonNull TextInputLayout tilDLExpDate, @NonNull TextInputLayout tilDLNo,
      @NonNull TextInputLayout tilDob, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilFirstName, @NonNull TextInputLayout tilLandMark,
      @NonNull TextInputLayout tilLasNameName, @NonNull TextInputLayout tilPersonInCharge,
      @NonNull TextInputLayout tilPin, @NonNull TextInputLayout tilReferralCode,
      @NonNull Toolbar toolbar, @NonNull RobotoRegularTextView tvPinMsg,
      @NonNull RobotoRegularTextView tvRegSourceError, @NonNull RobotoRegularTextView tvStateError) {
    this.rootView = rootView;
    this.DoctorRegNo = DoctorRegNo;
    this.appbar = appbar;
    this.btnApply = btnApply;
    this.etAddress = etAddress;
    this.etBusinessName = etBusinessName;
    this.etCity = etCity;
    this.etContactNo = etContactNo;
    this.etDLDate = etDLDate;
    this.etDLExpDate = etDLExpDate;
    this.etDLNo = etDLNo;
    this.etDob = etDob;
    this.etDoctorRegNo = etDoctorRegNo;
    this.etEmailAddress = etEmailAddress;
    this.etFirstName = etFirstName;
    this.etLandMark = etLandMark;
    this.etLasNameName = etLasNameName;
    this.etMiddleName = etMiddleName;
    this.etPersonInName = etPersonInName;
    this.etPin = etPin;
    this.etReferralCode = etReferralCode;
    this.hlImageList = hlImageList;
    this.ibDlAdd = ibDlAdd;
    this.ivClearDlDate = ivClearDlDate;
    this.ivClearDlExpDate = ivClearDlExpDate;
    this.licenseSec = licenseSec;
    this.llDLAttach = llDLAttach;
    this.llDLSection = llDLSection;
    this.nestedScrollView = nestedScrollView;
    this.progressLay = progressLay;
    this.spFirmType = spFirmType;
    this.spReferred = spReferred;
    this.spRegSource = spRegSource;
    this.spStateList = spStateList;
    this.spSubGrp = spSubGrp;
    this.spUserType = spUserType;
    this.tilAddress = tilAddress;
    this.tilBusinessName = tilBusinessName;
    this.tilCity = tilCity;
    this.tilContactNo = tilContactNo;
    this.tilDLDate = tilDLDate;
    this.tilDLExpDate = tilDLExpDate;
    this.tilDLNo = tilDLNo;
    this.tilDob = tilDob;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLandMark = tilLandMark;
    this.tilLasNameName = tilLasNameName;
    this.tilPersonInCharge = tilPersonInCharge;
    this.tilPin = tilPin;
    this.tilReferralCode = tilReferralCode;
    this.toolbar = toolbar;
    this.tvPinMsg = tvPinMsg;
    this.tvRegSourceError = tvRegSourceError;
    this.tvStateError = tvStateError;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ProfileCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. Passing a parent without attaching still lets the inflater
   * build layout params suited to that parent.
   */
  @NonNull
  public static ProfileCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the inflater returns the layout's own root rather than the
    // parent. bind needs that root.
    View root = inflater.inflate(R.layout.activity_profile_completion, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order. If any lookup returns null, this
   * throws NullPointerException naming the first missing id. Nothing is built partly.
   */
  @NonNull
  public static ProfileCompletionBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. After a break it is the id of the view that
    // was missing.
    int id;
    // Every null check breaks out of this labeled block to the throw below. Only the path where
    // all lookups succeed returns.
    missingId: {
      id = R.ViewIds.DoctorRegNo;
      TextInputLayout DoctorRegNo = (TextInputLayout) a_2.a(rootView, id);
      if (DoctorRegNo == null) {
        break missingId;
      }

      id = R.ViewIds.appbar;
      AppBarLayout appbar = (AppBarLayout) a_2.a(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.ViewIds.btnApply;
      RobotoRegularButton btnApply = (RobotoRegularButton) a_2.a(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.ViewIds.etAddress;
      ClearableEditText etAddress = (ClearableEditText) a_2.a(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.ViewIds.etBusinessName;
      ClearableEditText etBusinessName = (ClearableEditText) a_2.a(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.ViewIds.etCity;
      ClearableEditText etCity = (ClearableEditText) a_2.a(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.ViewIds.etContactNo;
      ClearableEditText etContactNo = (ClearableEditText) a_2.a(rootView, id);
      if (etContactNo == null) {
        break missingId;
      }

      id = R.ViewIds.etDLDate;
      RobotoRegularTextView etDLDate = (RobotoRegularTextView) a_2.a(rootView, id);
      if (etDLDate == null) {
        break missingId;
      }

      id = R.ViewIds.etDLExpDate;
      RobotoRegularTextView etDLExpDate = (RobotoRegularTextView) a_2.a(rootView, id);
      if (etDLExpDate == null) {
        break missingId;
      }

      id = R.ViewIds.etDLNo;
      ClearableEditText etDLNo = (ClearableEditText) a_2.a(rootView, id);
      if (etDLNo == null) {
        break missingId;
      }

      id = R.ViewIds.etDob;
      ClearableEditText etDob = (ClearableEditText) a_2.a(rootView, id);
      if (etDob == null) {
        break missingId;
      }

      id = R.ViewIds.etDoctorRegNo;
      ClearableEditText etDoctorRegNo = (ClearableEditText) a_2.a(rootView, id);
      if (etDoctorRegNo == null) {
        break missingId;
      }

      id = R.ViewIds.etEmailAddress;
      ClearableEditText etEmailAddress = (ClearableEditText) a_2.a(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.ViewIds.etFirstName;
      ClearableEditText etFirstName = (ClearableEditText) a_2.a(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.ViewIds.etLandMark;
      ClearableEditText etLandMark = (ClearableEditText) a_2.a(rootView, id);
      if (etLandMark == null) {
        break missingId;
      }

      id = R.ViewIds.etLasNameName;
      ClearableEditText etLasNameName = (ClearableEditText) a_2.a(rootView, id);
      if (etLasNameName == null) {
        break missingId;
      }

      id = R.ViewIds.etMiddleName;
      ClearableEditText etMiddleName = (ClearableEditText) a_2.a(rootView, id);
      if (etMiddleName == null) {
        break missingId;
      }

      id = R.ViewIds.etPersonInName;
      ClearableEditText etPersonInName = (ClearableEditText) a_2.a(rootView, id);
      if (etPersonInName == null) {
        break missingId;
      }

      id = R.ViewIds.etPin;
      ClearableEditText etPin = (ClearableEditText) a_2.a(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.ViewIds.etReferralCode;
      ClearableEditText etReferralCode = (ClearableEditText) a_2.a(rootView, id);
      if (etReferralCode == null) {
        break missingId;
      }

      id = R.ViewIds.hlImageList;
      RecyclerView hlImageList = (RecyclerView) a_2.a(rootView, id);
      if (hlImageList == null) {
        break missingId;
      }

      id = R.ViewIds.ibDlAdd;
      ImageButton ibDlAdd = (ImageButton) a_2.a(rootView, id);
      if (ibDlAdd == null) {
        break missingId;
      }

      id = R.ViewIds.ivClearDlDate;
      ImageView ivClearDlDate = (ImageView) a_2.a(rootView, id);
      if (ivClearDlDate == null) {
        break missingId;
      }

      id = R.ViewIds.ivClearDlExpDate;
      ImageView ivClearDlExpDate = (ImageView) a_2.a(rootView, id);
      if (ivClearDlExpDate == null) {
        break missingId;
      }

      id = R.ViewIds.licenseSec;
      // Kept as a plain View with no cast, because it is passed whole to the nested binding below.
      View licenseSec = a_2.a(rootView, id);
      if (licenseSec == null) {
        break missingId;
      }
      // Runs before the remaining lookups. An exception thrown inside the nested bind comes out of
      // this method as is, not as the missing-id error.
      DocumentFormBinding binding_licenseSec = DocumentFormBinding.bind(licenseSec);

      id = R.ViewIds.llDLAttach;
      LinearLayout llDLAttach = (LinearLayout) a_2.a(rootView, id);
      if (llDLAttach == null) {
        break missingId;
      }

      id = R.ViewIds.llDLSection;
      LinearLayout llDLSection = (LinearLayout) a_2.a(rootView, id);
      if (llDLSection == null) {
        break missingId;
      }

      id = R.ViewIds.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) a_2.a(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.ViewIds.progressLay;
      // Not cast here. ProgressBinding.bind does the cast itself.
      View progressLay = a_2.a(rootView, id);
      if (progressLay == null) {
        break missingId;
      }
      // Throws ClassCastException if progressLay is not a ProgressBar.
      ProgressBinding binding_progressLay = ProgressBinding.bind(progressLay);

      id = R.ViewIds.spFirmType;
      AppCompatSpinner spFirmType = (AppCompatSpinner) a_2.a(rootView, id);
      if (spFirmType == null) {
        break missingId;
      }

      id = R.ViewIds.spReferred;
      AppCompatSpinner spReferred = (AppCompatSpinner) a_2.a(rootView, id);
      if (spReferred == null) {
        break missingId;
      }

      id = R.ViewIds.spRegSource;
      AppCompatSpinner spRegSource = (AppCompatSpinner) a_2.a(rootView, id);
      if (spRegSource == null) {
        break missingId;
      }

      id = R.ViewIds.spStateList;
      AppCompatSpinner spStateList = (AppCompatSpinner) a_2.a(rootView, id);
      if (spStateList == null) {
        break missingId;
      }

      id = R.ViewIds.spSubGrp;
      AppCompatSpinner spSubGrp = (AppCompatSpinner) a_2.a(rootView, id);
      if (spSubGrp == null) {
        break missingId;
      }

      id = R.ViewIds.spUserType;
      AppCompatSpinner spUserType = (AppCompatSpinner) a_2.a(rootView, id);
      if (spUserType == null) {
        break missingId;
      }

      id = R.ViewIds.tilAddress;
      TextInputLayout tilAddress = (TextInputLayout) a_2.a(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.ViewIds.tilBusinessName;
      TextInputLayout tilBusinessName = (TextInputLayout) a_2.a(rootView, id);
      if (tilBusinessName == null) {
        break missingId;
      }

      id = R.ViewIds.tilCity;
      TextInputLayout tilCity = (TextInputLayout) a_2.a(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.ViewIds.tilContactNo;
      TextInputLayout tilContactNo = (TextInputLayout) a_2.a(rootView, id);
      if (tilContactNo == null) {
        break missingId;
      }

      id = R.ViewIds.tilDLDate;
      TextInputLayout tilDLDate = (TextInputLayout) a_2.a(rootView, id);
      if (tilDLDate == null) {
        break missingId;
      }

      id = R.ViewIds.tilDLExpDate;
      TextInputLayout tilDLExpDate = (TextInputLayout) a_2.a(rootView, id);
      if (tilDLExpDate == null) {
        break missingId;
      }

      id = R.ViewIds.tilDLNo;
      TextInputLayout tilDLNo = (TextInputLayout) a_2.a(rootView, id);
      if (tilDLNo == null) {
        break missingId;
      }

      id = R.ViewIds.tilDob;
      TextInputLayout tilDob = (TextInputLayout) a_2.a(rootView, id);
      if (tilDob == null) {
        break missingId;
      }

      id = R.ViewIds.tilEmail;
      TextInputLayout tilEmail = (TextInputLayout) a_2.a(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.ViewIds.tilFirstName;
      TextInputLayout tilFirstName = (TextInputLayout) a_2.a(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.ViewIds.tilLandMark;
      TextInputLayout tilLandMark = (TextInputLayout) a_2.a(rootView, id);
      if (tilLandMark == null) {
        break missingId;
      }

      id = R.ViewIds.tilLasNameName;
      TextInputLayout tilLasNameName = (TextInputLayout) a_2.a(rootView, id);
      if (tilLasNameName == null) {
        break missingId;
      }

      id = R.ViewIds.tilPersonInCharge;
      TextInputLayout tilPersonInCharge = (TextInputLayout) a_2.a(rootView, id);
      if (tilPersonInCharge == null) {
        break missingId;
      }

      id = R.ViewIds.tilPin;
      TextInputLayout tilPin = (TextInputLayout) a_2.a(rootView, id);
      if (tilPin == null) {
        break missingId;
      }

      id = R.ViewIds.tilReferralCode;
      TextInputLayout tilReferralCode = (TextInputLayout) a_2.a(rootView, id);
      if (tilReferralCode == null) {
        break missingId;
      }

      id = R.ViewIds.toolbar;
      Toolbar toolbar = (Toolbar) a_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.ViewIds.tvPinMsg;
      RobotoRegularTextView tvPinMsg = (RobotoRegularTextView) a_2.a(rootView, id);
      if (tvPinMsg == null) {
        break missingId;
      }

      id = R.ViewIds.tvRegSourceError;
      RobotoRegularTextView tvRegSourceError = (RobotoRegularTextView) a_2.a(rootView, id);
      if (tvRegSourceError == null) {
        break missingId;
      }

      id = R.ViewIds.tvStateError;
      RobotoRegularTextView tvStateError = (RobotoRegularTextView) a_2.a(rootView, id);
      if (tvStateError == null) {
        break missingId;
      }

      // The root is cast only at this point. A root that is not a LinearLayout passes every lookup
      // and then throws ClassCastException here. The argument order must match the constructor
      // parameters.
      return new ProfileCompletionBinding((LinearLayout) rootView, DoctorRegNo, appbar, btnApply,
          etAddress, etBusinessName, etCity, etContactNo, etDLDate, etDLExpDate, etDLNo, etDob,
          etDoctorRegNo, etEmailAddress, etFirstName, etLandMark, etLasNameName, etMiddleName,
          etPersonInName, etPin, etReferralCode, hlImageList, ibDlAdd, ivClearDlDate,
          ivClearDlExpDate, binding_licenseSec, llDLAttach, llDLSection, nestedScrollView,
          binding_progressLay, spFirmType, spReferred, spRegSource, spStateList, spSubGrp,
          spUserType, tilAddress, tilBusinessName, tilCity, tilContactNo, tilDLDate, tilDLExpDate,
          tilDLNo, tilDob, tilEmail, tilFirstName, tilLandMark, tilLasNameName, tilPersonInCharge,
          tilPin, tilReferralCode, toolbar, tvPinMsg, tvRegSourceError, tvStateError);
    }
    // Reached only through a break. getResourceName returns the full name in the form
    // package:type/entry, and throws Resources.NotFoundException for an id the resources do not
    // know.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so callers see the same exception type for any missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
