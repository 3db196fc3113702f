/*
 * Connects the layout R.layout.activity_edit_profile_v2 to typed references for each of its
 * id-bearing views that this class declares, so screen code can use fields instead of repeated
 * findViewById calls. Callers go through either inflate overload, which ends in bind, or call bind
 * directly on a view they already inflated. bind looks up every view in a fixed order and stops at
 * the first one that is absent, reporting that id in a NullPointerException. Two included
 * sub-layouts are wrapped in their own binding classes rather than exposed as plain views. Once
 * built, an instance only holds final references and does no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrerix.R;
import com.ralrerix.customwidgets.button.RobotoRegularButton;
import com.ralrerix.customwidgets.edittext.ClearableEditText;
import com.ralrerix.customwidgets.textview.RobotoRegularTextView;

/**
 * Holds one final reference per bound view plus the root; instances can only come from bind,
 * because the constructor is private, so every field has passed bind's null check.
 */
public final class EditProfileV2Binding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast to
   * LinearLayout there.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  public final Button btnChange;

  public final Button btnEmailChange;

  public final RobotoRegularButton btnRequest;

  public final ClearableEditText etAddress;

  public final ClearableEditText etBusinessName;

  public final ClearableEditText etCity;

  public final ClearableEditText etContactNo;

  /**
   * The date fields (etDLDate, etDLExpDate, etGSTDate, etTLDate, etTLExpDate) are typed as
   * RobotoRegularTextView, not ClearableEditText, so code using them only gets the text-view API
   * even though they share the et prefix.
   */
  public final RobotoRegularTextView etDLDate;

  public final RobotoRegularTextView etDLExpDate;

  public final ClearableEditText etDlNo;

  public final RobotoRegularTextView etGSTDate;

  public final ClearableEditText etGstNo;

  public final ClearableEditText etLandMark;

  public final ClearableEditText etPersonInCharge;

  public final ClearableEditText etPin;

  public final RobotoRegularTextView etTLDate;

  public final RobotoRegularTextView etTLExpDate;

  public final ClearableEditText etTLNo;

  /**
   * The hl and rv RecyclerViews are separate fields bound from separate ids; each needs its own
   * adapter and layout manager set by the screen code.
   */
  public final RecyclerView hlDLImageList;

  public final RecyclerView hlGSTImageList;

  public final RecyclerView hlTLImageList;

  public final ImageButton ibDlAdd;

  public final ImageButton ibSample;

  public final ImageButton ibTLAdd;

  public final ImageView ivClearDlDate;

  public final ImageView ivClearDlExpDate;

  public final ImageView ivClearGstDate;

  public final ImageView ivClearTlDate;

  public final ImageView ivClearTlExpDate;

  /**
   * Unlike the other fields this is a nested binding object, not a View; its inner views are
   * reached through its own fields. It is built in bind from the view whose id is licenseSec, so
   * the field name and the id differ.
   */
  public final FtlHdlFormBinding licenseSection;

  public final LinearLayout llDLAttach;

  public final LinearLayout llDLSec;

  public final LinearLayout llGSTAttach;

  public final LinearLayout llTLAttach;

  public final LinearLayout llTLSec;

  public final LinearLayout llUploadedDL;

  public final LinearLayout llUploadedGST;

  public final LinearLayout llUploadedTL;

  public final NestedScrollView nestedScrollView;

  /**
   * Also a nested binding, built in bind from the view with id progressLay; the field name again
   * differs from the id.
   */
  public final ProgressBinding progressLayout;

  public final RecyclerView rvUploadedDLImages;

  public final RecyclerView rvUploadedGSTImages;

  public final RecyclerView rvUploadedTLImages;

  public final TextInputLayout tilAddress;

  public final TextInputLayout tilBusinessName;

  public final TextInputLayout tilCity;

  public final TextInputLayout tilContactNo;

  public final TextInputLayout tilDLDate;

  public final TextInputLayout tilDLExpDate;

  public final TextInputLayout tilDlNo;

  public final TextInputLayout tilGSTDate;

  public final TextInputLayout tilGstNo;

  public final TextInputLayout tilLandMark;

  public final TextInputLayout tilPersonInCharge;

  public final TextInputLayout tilPin;

  public final TextInputLayout tilTLDate;

  public final TextInputLayout tilTLExpDate;

  public final TextInputLayout tilTlNo;

  public final Toolbar toolbar;

  public final RobotoRegularTextView tvEmail;

  public final RobotoRegularTextView tvPinMsg;

  public final RobotoRegularTextView tvPrimaryMobileNumber;

  public final RobotoRegularTextView tvRequestedEmail;

  public final RobotoRegularTextView tvRequestedMobileNumber;

  private EditProfileV2Binding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull Button btnChange, @NonNull Button btnEmailChange, @NonNull RobotoRegularButton btnRequest,
      @NonNull ClearableEditText etAddress, @NonNull ClearableEditText etBusinessName,
      @NonNull ClearableEditText etCity, @NonNull ClearableEditText etContactNo,
      @NonNull RobotoRegularTextView etDLDate, @NonNull RobotoRegularTextView etDLExpDate,
      @NonNull ClearableEditText etDlNo, @NonNull RobotoRegularTextView etGSTDate,
      @NonNull ClearableEditText etGstNo, @NonNull ClearableEditText etLandMark,
      @NonNull ClearableEditText etPersonInCharge, @NonNull ClearableEditText etPin,
      @NonNull RobotoRegularTextView etTLDate, @NonNull RobotoRegularTextView etTLExpDate,
      @NonNull ClearableEditText etTLNo, @NonNull RecyclerView hlDLImageList,
      @NonNull RecyclerView hlGSTImageList, @NonNull RecyclerView hlTLImageList,
      @NonNull ImageButton ibDlAdd, @NonNull ImageButton ibSample, @NonNull ImageButton ibTLAdd,
      @NonNull ImageView ivClearDlDate, @NonNull ImageView ivClearDlExpDate,
      @NonNull ImageView ivClearGstDate, @NonNull ImageView ivClearTlDate,
      @NonNull ImageView ivClearTlExpDate, @NonNull FtlHdlFormBinding licenseSection,
      @NonNull LinearLayout llDLAttach, @NonNull LinearLayout llDLSec,
      @NonNull LinearLayout llGSTAttach, @NonNull LinearLayout llTLAttach,
      @NonNull LinearLayout llTLSec, @NonNull LinearLayout llUploadedDL,
      @NonNull LinearLayout llUploadedGST, @NonNull LinearLayout llUploadedTL,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBinding progressLayout,
      @NonNull RecyclerView rvUploadedDLImages, @NonNull RecyclerView rvUploadedGSTImages,
      @NonNull RecyclerView rvUploadedTLImages, @NonNull TextInputLayout tilAddress,
      @NonNull TextInputLayout tilBusinessName, @NonNull TextInputLayout tilCity,
      @NonNull TextInputLayout tilContactNo, @NonNull TextInputLayout tilDLDate,
      @NonNull TextInputLayout tilDLExpDate, @NonNull TextInputLayout tilDlNo,
      @NonNull TextInputLayout tilGSTDate, @NonNull TextInputLayout tilGstNo,
      @NonNull TextInputLayout tilLandMark, @NonNull TextInputLayout tilPersonInCharge,
      @NonNull TextInputLayout tilPin, @NonNull TextInputLayout tilTLDate,
      @NonNull TextInputLayout tilTLExpDate, @NonNull TextInputLayout tilTlNo,
      @NonNull Toolbar toolbar, @NonNull RobotoRegularTextView tvEmail,
      @NonNull RobotoRegularTextView tvPinMsg, @NonNull RobotoRegularTextView tvPrimaryMobileNumber,
      @NonNull RobotoRegularTextView tvRequestedEmail,
      @NonNull RobotoRegularTextView tvRequestedMobileNumber) {
    // Plain assignments with no checks; any validation has already happened in bind, so changing
    // the field set means changing both this list and the argument list in bind.
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnChange = btnChange;
    this.btnEmailChange = btnEmailChange;
    this.btnRequest = btnRequest;
    this.etAddress = etAddress;
    this.etBusinessName = etBusinessName;
    this.etCity = etCity;
    this.etContactNo = etContactNo;
    this.etDLDate = etDLDate;
    this.etDLExpDate = etDLExpDate;
    this.etDlNo = etDlNo;
    this.etGSTDate = etGSTDate;
    this.etGstNo = etGstNo;
    this.etLandMark = etLandMark;
    this.etPersonInCharge = etPersonInCharge;
    this.etPin = etPin;
    this.etTLDate = etTLDate;
    this.etTLExpDate = etTLExpDate;
    this.etTLNo = etTLNo;
    this.hlDLImageList = hlDLImageList;
    this.hlGSTImageList = hlGSTImageList;
    this.hlTLImageList = hlTLImageList;
    this.ibDlAdd = ibDlAdd;
    this.ibSample = ibSample;
    this.ibTLAdd = ibTLAdd;
    this.ivClearDlDate = ivClearDlDate;
    this.ivClearDlExpDate = ivClearDlExpDate;
    this.ivClearGstDate = ivClearGstDate;
    this.ivClearTlDate = ivClearTlDate;
    this.ivClearTlExpDate = ivClearTlExpDate;
    this.licenseSection = licenseSection;
    this.llDLAttach = llDLAttach;
    this.llDLSec = llDLSec;
    this.llGSTAttach = llGSTAttach;
    this.llTLAttach = llTLAttach;
    this.llTLSec = llTLSec;
    this.llUploadedDL = llUploadedDL;
    this.llUploadedGST = llUploadedGST;
    this.llUploadedTL = llUploadedTL;
    this.nestedScrollView = nestedScrollView;
    this.progressLayout = progressLayout;
    this.rvUploadedDLImages = rvUploadedDLImages;
    this.rvUploadedGSTImages = rvUploadedGSTImages;
    this.rvUploadedTLImages = rvUploadedTLImages;
    this.tilAddress = tilAddress;
    this.tilBusinessName = tilBusinessName;
    this.tilCity = tilCity;
    this.tilContactNo = tilContactNo;
    this.tilDLDate = tilDLDate;
    this.tilDLExpDate = tilDLExpDate;
    this.tilDlNo = tilDlNo;
    this.tilGSTDate = tilGSTDate;
    this.tilGstNo = tilGstNo;
    this.tilLandMark = tilLandMark;
    this.tilPersonInCharge = tilPersonInCharge;
    this.tilPin = tilPin;
    this.tilTLDate = tilTLDate;
    this.tilTLExpDate = tilTLExpDate;
    this.tilTlNo = tilTlNo;
    this.toolbar = toolbar;
    this.tvEmail = tvEmail;
    this.tvPinMsg = tvPinMsg;
    this.tvPrimaryMobileNumber = tvPrimaryMobileNumber;
    this.tvRequestedEmail = tvRequestedEmail;
    this.tvRequestedMobileNumber = tvRequestedMobileNumber;
  }

  /**
   * Returns the LinearLayout that bind received, which is the view a host should display; it is
   * the only way to reach the root because the field is private.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the inflated root gets no parent during
   * inflation and LayoutInflater does not apply its layout_* attributes against one.
   */
  @NonNull
  public static EditProfileV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attachToRoot false, so LayoutInflater returns the inflated layout
    // root itself rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_edit_profile_v2, parent, false);
    // A caller that passes true must also pass a non-null parent, because parent is dereferenced
    // here; with false the parent is only used during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Adding to the parent happens before binding, so a missing view still throws after the root
    // has been attached to the parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast at the end; any other root type gives a
   * ClassCastException after all lookups pass.
   */
  @NonNull
  public static EditProfileV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception below.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below. The exception names only the first missing view in this order. Example:
    // if both btnChange and tvEmail were absent, the message names btnChange.
    missingId: {
      id = R.id.appbar;
      // ViewBindings.findChildViewById searches the views under rootView; the generic result is
      // cast to the local variable's type, so a view of the wrong class surfaces as a
      // ClassCastException here, not as a null.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnChange;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btnEmailChange;
      Button btnEmailChange = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailChange == null) {
        break missingId;
      }

      id = R.id.btnRequest;
      RobotoRegularButton btnRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnRequest == null) {
        break missingId;
      }

      id = R.id.etAddress;
      ClearableEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.etBusinessName;
      ClearableEditText etBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (etBusinessName == null) {
        break missingId;
      }

      id = R.id.etCity;
      ClearableEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etContactNo;
      ClearableEditText etContactNo = ViewBindings.findChildViewById(rootView, id);
      if (etContactNo == null) {
        break missingId;
      }

      // Looked up as RobotoRegularTextView; the view with this id in the layout must be that class
      // or a subclass for the implicit cast to succeed.
      id = R.id.etDLDate;
      RobotoRegularTextView etDLDate = ViewBindings.findChildViewById(rootView, id);
      if (etDLDate == null) {
        break missingId;
      }

      id = R.id.etDLExpDate;
      RobotoRegularTextView etDLExpDate = ViewBindings.findChildViewById(rootView, id);
      if (etDLExpDate == null) {
        break missingId;
      }

      id = R.id.etDlNo;
      ClearableEditText etDlNo = ViewBindings.findChildViewById(rootView, id);
      if (etDlNo == null) {
        break missingId;
      }

      id = R.id.etGSTDate;
      RobotoRegularTextView etGSTDate = ViewBindings.findChildViewById(rootView, id);
      if (etGSTDate == null) {
        break missingId;
      }

      id = R.id.etGstNo;
      ClearableEditText etGstNo = ViewBindings.findChildViewById(rootView, id);
      if (etGstNo == null) {
        break missingId;
      }

      id = R.id.etLandMark;
      ClearableEditText etLandMark = ViewBindings.findChildViewById(rootView, id);
      if (etLandMark == null) {
        break missingId;
      }

      id = R.id.etPersonInCharge;
      ClearableEditText etPersonInCharge = ViewBindings.findChildViewById(rootView, id);
      if (etPersonInCharge == null) {
        break missingId;
      }

      id = R.id.etPin;
      ClearableEditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.etTLDate;
      RobotoRegularTextView etTLDate = ViewBindings.findChildViewById(rootView, id);
      if (etTLDate == null) {
        break missingId;
      }

      id = R.id.etTLExpDate;
      RobotoRegularTextView etTLExpDate = ViewBindings.findChildViewById(rootView, id);
      if (etTLExpDate == null) {
        break missingId;
      }

      id = R.id.etTLNo;
      ClearableEditText etTLNo = ViewBindings.findChildViewById(rootView, id);
      if (etTLNo == null) {
        break missingId;
      }

      id = R.id.hlDLImageList;
      RecyclerView hlDLImageList = ViewBindings.findChildViewById(rootView, id);
      if (hlDLImageList == null) {
        break missingId;
      }

      id = R.id.hlGSTImageList;
      RecyclerView hlGSTImageList = ViewBindings.findChildViewById(rootView, id);
      if (hlGSTImageList == null) {
        break missingId;
      }

      id = R.id.hlTLImageList;
      RecyclerView hlTLImageList = ViewBindings.findChildViewById(rootView, id);
      if (hlTLImageList == null) {
        break missingId;
      }

      id = R.id.ibDlAdd;
      ImageButton ibDlAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibDlAdd == null) {
        break missingId;
      }

      id = R.id.ibSample;
      ImageButton ibSample = ViewBindings.findChildViewById(rootView, id);
      if (ibSample == null) {
        break missingId;
      }

      id = R.id.ibTLAdd;
      ImageButton ibTLAdd = ViewBindings.findChildViewById(rootView, id);
      if (ibTLAdd == null) {
        break missingId;
      }

      id = R.id.ivClearDlDate;
      ImageView ivClearDlDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlDate == null) {
        break missingId;
      }

      id = R.id.ivClearDlExpDate;
      ImageView ivClearDlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlExpDate == null) {
        break missingId;
      }

      id = R.id.ivClearGstDate;
      ImageView ivClearGstDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearGstDate == null) {
        break missingId;
      }

      id = R.id.ivClearTlDate;
      ImageView ivClearTlDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearTlDate == null) {
        break missingId;
      }

      id = R.id.ivClearTlExpDate;
      ImageView ivClearTlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearTlExpDate == null) {
        break missingId;
      }

      // Fetched as a plain View because it is the root of an included sub-layout; its own children
      // are bound by FtlHdlFormBinding.bind on the next lines.
      id = R.id.licenseSec;
      View licenseSec = ViewBindings.findChildViewById(rootView, id);
      if (licenseSec == null) {
        break missingId;
      }
      // The nested binding is created in the middle of the sequence, so it runs before the lookups
      // that follow; its result is stored under the name licenseSection.
      FtlHdlFormBinding licenseSection = FtlHdlFormBinding.bind(licenseSec);

      id = R.id.llDLAttach;
      LinearLayout llDLAttach = ViewBindings.findChildViewById(rootView, id);
      if (llDLAttach == null) {
        break missingId;
      }

      id = R.id.llDLSec;
      LinearLayout llDLSec = ViewBindings.findChildViewById(rootView, id);
      if (llDLSec == null) {
        break missingId;
      }

      id = R.id.llGSTAttach;
      LinearLayout llGSTAttach = ViewBindings.findChildViewById(rootView, id);
      if (llGSTAttach == null) {
        break missingId;
      }

      id = R.id.llTLAttach;
      LinearLayout llTLAttach = ViewBindings.findChildViewById(rootView, id);
      if (llTLAttach == null) {
        break missingId;
      }

      id = R.id.llTLSec;
      LinearLayout llTLSec = ViewBindings.findChildViewById(rootView, id);
      if (llTLSec == null) {
        break missingId;
      }

      id = R.id.llUploadedDL;
      LinearLayout llUploadedDL = ViewBindings.findChildViewById(rootView, id);
      if (llUploadedDL == null) {
        break missingId;
      }

      id = R.id.llUploadedGST;
      LinearLayout llUploadedGST = ViewBindings.findChildViewById(rootView, id);
      if (llUploadedGST == null) {
        break missingId;
      }

      id = R.id.llUploadedTL;
      LinearLayout llUploadedTL = ViewBindings.findChildViewById(rootView, id);
      if (llUploadedTL == null) {
        break missingId;
      }

      // This is the scrolling container; the field lets screen code scroll it, for example to
      // bring a field with an error into view.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Same pattern as licenseSec: the include root is found as a View, then wrapped by
      // ProgressBinding.bind.
      id = R.id.progressLay;
      View progressLay = ViewBindings.findChildViewById(rootView, id);
      if (progressLay == null) {
        break missingId;
      }
      ProgressBinding progressLayout = ProgressBinding.bind(progressLay);

      id = R.id.rvUploadedDLImages;
      RecyclerView rvUploadedDLImages = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedDLImages == null) {
        break missingId;
      }

      id = R.id.rvUploadedGSTImages;
      RecyclerView rvUploadedGSTImages = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedGSTImages == null) {
        break missingId;
      }

      id = R.id.rvUploadedTLImages;
      RecyclerView rvUploadedTLImages = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedTLImages == null) {
        break missingId;
      }

      id = R.id.tilAddress;
      TextInputLayout tilAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilAddress == null) {
        break missingId;
      }

      id = R.id.tilBusinessName;
      TextInputLayout tilBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (tilBusinessName == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.tilContactNo;
      TextInputLayout tilContactNo = ViewBindings.findChildViewById(rootView, id);
      if (tilContactNo == null) {
        break missingId;
      }

      id = R.id.tilDLDate;
      TextInputLayout tilDLDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDLDate == null) {
        break missingId;
      }

      id = R.id.tilDLExpDate;
      TextInputLayout tilDLExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDLExpDate == null) {
        break missingId;
      }

      id = R.id.tilDlNo;
      TextInputLayout tilDlNo = ViewBindings.findChildViewById(rootView, id);
      if (tilDlNo == null) {
        break missingId;
      }

      id = R.id.tilGSTDate;
      TextInputLayout tilGSTDate = ViewBindings.findChildViewById(rootView, id);
      if (tilGSTDate == null) {
        break missingId;
      }

      id = R.id.tilGstNo;
      TextInputLayout tilGstNo = ViewBindings.findChildViewById(rootView, id);
      if (tilGstNo == null) {
        break missingId;
      }

      id = R.id.tilLandMark;
      TextInputLayout tilLandMark = ViewBindings.findChildViewById(rootView, id);
      if (tilLandMark == null) {
        break missingId;
      }

      id = R.id.tilPersonInCharge;
      TextInputLayout tilPersonInCharge = ViewBindings.findChildViewById(rootView, id);
      if (tilPersonInCharge == null) {
        break missingId;
      }

      id = R.id.tilPin;
      TextInputLayout tilPin = ViewBindings.findChildViewById(rootView, id);
      if (tilPin == null) {
        break missingId;
      }

      id = R.id.tilTLDate;
      TextInputLayout tilTLDate = ViewBindings.findChildViewById(rootView, id);
      if (tilTLDate == null) {
        break missingId;
      }

      id = R.id.tilTLExpDate;
      TextInputLayout tilTLExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilTLExpDate == null) {
        break missingId;
      }

      id = R.id.tilTlNo;
      TextInputLayout tilTlNo = ViewBindings.findChildViewById(rootView, id);
      if (tilTlNo == null) {
        break missingId;
      }

      // Must be the androidx.appcompat Toolbar class; a framework Toolbar with this id would fail
      // the cast rather than return null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      RobotoRegularTextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPinMsg;
      RobotoRegularTextView tvPinMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPinMsg == null) {
        break missingId;
      }

      id = R.id.tvPrimaryMobileNumber;
      RobotoRegularTextView tvPrimaryMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryMobileNumber == null) {
        break missingId;
      }

      id = R.id.tvRequestedEmail;
      RobotoRegularTextView tvRequestedEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestedEmail == null) {
        break missingId;
      }

      // The final lookup; only if it succeeds does control reach the constructor call.
      id = R.id.tvRequestedMobileNumber;
      RobotoRegularTextView tvRequestedMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestedMobileNumber == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Many neighbouring
      // parameters share a type, such as the ClearableEditText and TextInputLayout runs, so
      // swapping two of them would still compile and silently bind the wrong views.
      return new EditProfileV2Binding((LinearLayout) rootView, appbar, btnChange, btnEmailChange,
          btnRequest, etAddress, etBusinessName, etCity, etContactNo, etDLDate, etDLExpDate, etDlNo,
          etGSTDate, etGstNo, etLandMark, etPersonInCharge, etPin, etTLDate, etTLExpDate, etTLNo,
          hlDLImageList, hlGSTImageList, hlTLImageList, ibDlAdd, ibSample, ibTLAdd, ivClearDlDate,
          ivClearDlExpDate, ivClearGstDate, ivClearTlDate, ivClearTlExpDate, licenseSection,
          llDLAttach, llDLSec, llGSTAttach, llTLAttach, llTLSec, llUploadedDL, llUploadedGST,
          llUploadedTL, nestedScrollView, progressLayout, rvUploadedDLImages, rvUploadedGSTImages,
          rvUploadedTLImages, tilAddress, tilBusinessName, tilCity, tilContactNo, tilDLDate,
          tilDLExpDate, tilDlNo, tilGSTDate, tilGstNo, tilLandMark, tilPersonInCharge, tilPin,
          tilTLDate, tilTLExpDate, tilTlNo, toolbar, tvEmail, tvPinMsg, tvPrimaryMobileNumber,
          tvRequestedEmail, tvRequestedMobileNumber);
    }
    // Reached only through a break, so id holds the id whose lookup returned null. getResourceName
    // turns the int id into the package:type/entry form, for example a missing tvPinMsg gives a
    // name ending in id/tvPinMsg.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name appended, so a crash report shows
    // which view is absent instead of only a raw numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
