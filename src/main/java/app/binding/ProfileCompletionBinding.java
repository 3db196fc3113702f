/*
 * Gives typed access to the views of the activity_profile_completion layout. The inflate methods
 * build the view tree from that layout and pass its root to bind. bind looks up each required
 * child by id in a fixed order and hands two of the found views to nested bindings. It calls the
 * private constructor only when every lookup succeeds, and the first id that yields null ends the
 * search with a NullPointerException naming that id. Every field is final, so a binding always
 * reflects the one tree it was bound to.
 */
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

import androidx.viewbinding.ViewBindings;

/**
 * Built only by bind, directly or through inflate, because the constructor is private. Each public
 * field holds a view or nested binding that bind found under the root, and none can be reassigned
 * after construction.
 */
public final class ProfileCompletionBinding {
  /**
   * The root passed to bind, narrowed to LinearLayout. It is kept private and exposed only through
   * getRoot, so callers reach it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id of the same name, first in bind's lookup order. When several ids are missing,
   * this one is reported ahead of the rest.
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
   * Unlike most et fields this one is a RobotoRegularTextView, as is etDLExpDate. bind's cast
   * fails with ClassCastException if the layout puts a view of any other class under this id.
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

  /**
   * Found only by id. bind sets no adapter or layout manager on it, so the caller must set them
   * before the list can show items.
   */
  @NonNull
  public final RecyclerView hlImageList;

  @NonNull
  public final ImageButton ibDlAdd;

  @NonNull
  public final ImageView ivClearDlDate;

  @NonNull
  public final ImageView ivClearDlExpDate;

  /**
   * Holds a DocumentFormBinding rather than a view. bind finds the view with id licenseSec and
   * passes it to DocumentFormBinding.bind, so that section's views are reached through this nested
   * object.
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
   * A nested ProgressBinding built from the view with id progressLay. That view must itself be a
   * ProgressBar, and the nested rootBar and progressBar both refer to it.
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

  /**
   * Private and called only from bind. Many parameters share a type, so the argument order in bind
   * must match this parameter order exactly. Swapping two ClearableEditText arguments would still
   * compile and would wire those fields to each other's views.
   */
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
    // Each assignment stores a reference, so these fields are the live views in the tree that was
    // passed to bind.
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

  /**
   * Returns the LinearLayout given to bind. After inflate it is the layout's top view, and the
   * caller must attach it unless attachToParent was true.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static ProfileCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below throws NullPointerException.
   */
  @NonNull
  public static ProfileCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches separately below, so the inflater returns the layout's own
    // root rather than parent, which is the view bind needs. A non-null parent is still used to
    // create the root's layout params.
    View root = inflater.inflate(R.layout.activity_profile_completion, parent, false);
    // Attaching happens before bind runs. If bind then throws for a missing id, the inflated view
    // is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id makes this call throw, so inflate never returns a partly filled binding.
    return bind(root);
  }

  /**
   * Looks up the child ids in the order written and returns a binding only when all are found. The
   * first id that yields null stops the search and is named in the exception, and later ids are
   * never checked. A view whose class does not fit its cast throws ClassCastException instead.
   */
  @NonNull
  public static ProfileCompletionBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a break it still holds the id that failed.
    // It is declared outside the block so the code after the block can read it.
    int id;
    // Labeled block used as a forward jump. Each failed lookup breaks out to the exception code
    // below, and only a full pass reaches the return inside, so the code after the block runs only
    // on failure.
    missingId: {
      id = R.id.DoctorRegNo;
      // findChildViewById returns null rather than throwing when no view under rootView has this
      // id. The cast is applied before the null test, so a view of the wrong class fails here,
      // before any missing id is reported.
      TextInputLayout DoctorRegNo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (DoctorRegNo == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnApply;
      RobotoRegularButton btnApply = (RobotoRegularButton) ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.etAddress;
      ClearableEditText etAddress = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBusinessName;
      ClearableEditText etBusinessName = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.id.etCity;
      ClearableEditText etCity = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etContactNo;
      ClearableEditText etContactNo = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etContactNo == null) {
        break missingId;
      }

      id = R.id.etDLDate;
      RobotoRegularTextView etDLDate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (etDLDate == null) {
        break missingId;
      }

      id = R.id.etDLExpDate;
      RobotoRegularTextView etDLExpDate = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (etDLExpDate == null) {
        break missingId;
      }

      id = R.id.etDLNo;
      ClearableEditText etDLNo = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDLNo == null) {
        break missingId;
      }

      id = R.id.etDob;
      ClearableEditText etDob = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDob == null) {
        break missingId;
      }

      id = R.id.etDoctorRegNo;
      ClearableEditText etDoctorRegNo = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etDoctorRegNo == null) {
        break missingId;
      }

      id = R.id.etEmailAddress;
      ClearableEditText etEmailAddress = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etEmailAddress == null) {
        break missingId;
      }

      id = R.id.etFirstName;
      ClearableEditText etFirstName = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.etLandMark;
      ClearableEditText etLandMark = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etLandMark == null) {
        break missingId;
      }

      id = R.id.etLasNameName;
      ClearableEditText etLasNameName = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etLasNameName == null) {
        break missingId;
      }

      id = R.id.etMiddleName;
      ClearableEditText etMiddleName = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etMiddleName == null) {
        break missingId;
      }

      id = R.id.etPersonInName;
      ClearableEditText etPersonInName = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPersonInName == null) {
        break missingId;
      }

      id = R.id.etPin;
      ClearableEditText etPin = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.etReferralCode;
      ClearableEditText etReferralCode = (ClearableEditText) ViewBindings.findChildViewById(rootView, id);
      if (etReferralCode == null) {
        break missingId;
      }

      id = R.id.hlImageList;
      RecyclerView hlImageList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlImageList == null) {
        break missingId;
      }

      id = R.id.ibDlAdd;
      ImageButton ibDlAdd = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibDlAdd == null) {
        break missingId;
      }

      id = R.id.ivClearDlDate;
      ImageView ivClearDlDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlDate == null) {
        break missingId;
      }

      id = R.id.ivClearDlExpDate;
      ImageView ivClearDlExpDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlExpDate == null) {
        break missingId;
      }

      id = R.id.licenseSec;
      // Kept as a plain View with no cast, because it is only handed to DocumentFormBinding.bind
      // below rather than stored.
      View licenseSec = ViewBindings.findChildViewById(rootView, id);
      if (licenseSec == null) {
        break missingId;
      }
      // The nested bind runs only after the null test. Any exception it throws leaves this method
      // before the remaining ids are looked up and is not reported through the missing-id message.
      DocumentFormBinding binding_licenseSec = DocumentFormBinding.bind(licenseSec);

      id = R.id.llDLAttach;
      LinearLayout llDLAttach = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDLAttach == null) {
        break missingId;
      }

      id = R.id.llDLSection;
      LinearLayout llDLSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llDLSection == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressLay;
      // Kept untyped like licenseSec. ProgressBinding.bind casts it to ProgressBar, so a view of
      // another class fails there with ClassCastException.
      View progressLay = ViewBindings.findChildViewById(rootView, id);
      if (progressLay == null) {
        break missingId;
      }
      // Both fields of the nested binding end up referring to this same progressLay view.
      ProgressBinding binding_progressLay = ProgressBinding.bind(progressLay);

      id = R.id.spFirmType;
      AppCompatSpinner spFirmType = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spFirmType == null) {
        break missingId;
      }

      id = R.id.spReferred;
      AppCompatSpinner spReferred = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spReferred == null) {
        break missingId;
      }

      id = R.id.spRegSource;
      AppCompatSpinner spRegSource = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spRegSource == null) {
        break missingId;
      }

      id = R.id.spStateList;
      AppCompatSpinner spStateList = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spStateList == null) {
        break missingId;
      }

      id = R.id.spSubGrp;
      AppCompatSpinner spSubGrp = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spSubGrp == null) {
        break missingId;
      }

      id = R.id.spUserType;
      AppCompatSpinner spUserType = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
      if (spUserType == null) {
        break missingId;
      }

      id = R.id.tilAddress;
      TextInputLayout tilAddress = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.tilBusinessName;
      TextInputLayout tilBusinessName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilBusinessName == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayout tilCity = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.tilContactNo;
      TextInputLayout tilContactNo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilContactNo == null) {
        break missingId;
      }

      id = R.id.tilDLDate;
      TextInputLayout tilDLDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilDLDate == null) {
        break missingId;
      }

      id = R.id.tilDLExpDate;
      TextInputLayout tilDLExpDate = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilDLExpDate == null) {
        break missingId;
      }

      id = R.id.tilDLNo;
      TextInputLayout tilDLNo = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilDLNo == null) {
        break missingId;
      }

      id = R.id.tilDob;
      TextInputLayout tilDob = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilDob == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilFirstName;
      TextInputLayout tilFirstName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.tilLandMark;
      TextInputLayout tilLandMark = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilLandMark == null) {
        break missingId;
      }

      id = R.id.tilLasNameName;
      TextInputLayout tilLasNameName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilLasNameName == null) {
        break missingId;
      }

      id = R.id.tilPersonInCharge;
      TextInputLayout tilPersonInCharge = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPersonInCharge == null) {
        break missingId;
      }

      id = R.id.tilPin;
      TextInputLayout tilPin = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilPin == null) {
        break missingId;
      }

      id = R.id.tilReferralCode;
      TextInputLayout tilReferralCode = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (tilReferralCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPinMsg;
      RobotoRegularTextView tvPinMsg = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPinMsg == null) {
        break missingId;
      }

      id = R.id.tvRegSourceError;
      RobotoRegularTextView tvRegSourceError = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRegSourceError == null) {
        break missingId;
      }

      id = R.id.tvStateError;
      // Last lookup. Reaching the return below means every local is non-null, which the @NonNull
      // fields rely on.
      RobotoRegularTextView tvStateError = (RobotoRegularTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStateError == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found, so a root of
      // another class throws ClassCastException here rather than the missing-id message. The
      // arguments follow the constructor's parameter order one for one.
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
    // Reached only through a break. getResourceName gives the full name in the form
    // package:type/entry, so a missing etPin is reported with a name ending in id/etPin.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, so callers that want
    // to catch a missing view must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
