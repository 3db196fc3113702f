package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
 * Typed handle on the views of the activity_business_profile_update layout. Instances come only
 * from bind, which refuses to build one unless all 43 looked-up views are found, so every public
 * field is non-null for the object's whole life.
 */
public final class BusinessProfileUpdateBinding {
  /**
   * This is the view that bind received, not a child of it. It is exposed only through
   * getRootView.
   */
  private final LinearLayout rootView;

  /**
   * Each public field holds the descendant whose id has the same name as the field. If the widget
   * type in the layout changes, the assignment in bind throws a ClassCastException.
   */
  public final AppBarLayout appbar;

  public final RobotoRegularTextView etDLDate;

  public final RobotoRegularTextView etDLExpDate;

  public final ClearableEditText etDlNo;

  public final RobotoRegularTextView etGSTDate;

  public final ClearableEditText etGstNo;

  public final RobotoRegularTextView etTLDate;

  public final RobotoRegularTextView etTLExpDate;

  public final ClearableEditText etTLNo;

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

  public final LinearLayout llDLAttach;

  public final LinearLayout llDLSec;

  public final LinearLayout llGSTAttach;

  public final LinearLayout llTLAttach;

  public final LinearLayout llTLSec;

  public final LinearLayout llUploadedDL;

  public final LinearLayout llUploadedGST;

  public final LinearLayout llUploadedTL;

  public final NestedScrollView nestedScrollView;

  public final ProgressBar progressBar;

  public final RecyclerView rvUploadedDLImages;

  public final RecyclerView rvUploadedGSTImages;

  public final RecyclerView rvUploadedTLImages;

  public final TextInputLayout tilDLDate;

  public final TextInputLayout tilDLExpDate;

  public final TextInputLayout tilDlNo;

  public final TextInputLayout tilGSTDate;

  public final TextInputLayout tilGstNo;

  public final TextInputLayout tilTLDate;

  public final TextInputLayout tilTLExpDate;

  public final TextInputLayout tilTlNo;

  public final Toolbar toolbar;

  public final RobotoRegularButton tvUpdate;

  /**
   * Private, so bind is the only way in. The arguments arrive already checked for null and in the
   * order the fields are declared.
   */
  private BusinessProfileUpdateBinding(LinearLayout rootView, AppBarLayout appbar,
      RobotoRegularTextView etDLDate, RobotoRegularTextView etDLExpDate, ClearableEditText etDlNo,
      RobotoRegularTextView etGSTDate, ClearableEditText etGstNo, RobotoRegularTextView etTLDate,
      RobotoRegularTextView etTLExpDate, ClearableEditText etTLNo, RecyclerView hlDLImageList,
      RecyclerView hlGSTImageList, RecyclerView hlTLImageList, ImageButton ibDlAdd,
      ImageButton ibSample, ImageButton ibTLAdd, ImageView ivClearDlDate, ImageView ivClearDlExpDate,
      ImageView ivClearGstDate, ImageView ivClearTlDate, ImageView ivClearTlExpDate,
      LinearLayout llDLAttach, LinearLayout llDLSec, LinearLayout llGSTAttach,
      LinearLayout llTLAttach, LinearLayout llTLSec, LinearLayout llUploadedDL,
      LinearLayout llUploadedGST, LinearLayout llUploadedTL, NestedScrollView nestedScrollView,
      ProgressBar progressBar, RecyclerView rvUploadedDLImages, RecyclerView rvUploadedGSTImages,
      RecyclerView rvUploadedTLImages, TextInputLayout tilDLDate, TextInputLayout tilDLExpDate,
      TextInputLayout tilDlNo, TextInputLayout tilGSTDate, TextInputLayout tilGstNo,
      TextInputLayout tilTLDate, TextInputLayout tilTLExpDate, TextInputLayout tilTlNo,
      Toolbar toolbar, RobotoRegularButton tvUpdate) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.etDLDate = etDLDate;
    this.etDLExpDate = etDLExpDate;
    this.etDlNo = etDlNo;
    this.etGSTDate = etGSTDate;
    this.etGstNo = etGstNo;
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
    this.llDLAttach = llDLAttach;
    this.llDLSec = llDLSec;
    this.llGSTAttach = llGSTAttach;
    this.llTLAttach = llTLAttach;
    this.llTLSec = llTLSec;
    this.llUploadedDL = llUploadedDL;
    this.llUploadedGST = llUploadedGST;
    this.llUploadedTL = llUploadedTL;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rvUploadedDLImages = rvUploadedDLImages;
    this.rvUploadedGSTImages = rvUploadedGSTImages;
    this.rvUploadedTLImages = rvUploadedTLImages;
    this.tilDLDate = tilDLDate;
    this.tilDLExpDate = tilDLExpDate;
    this.tilDlNo = tilDlNo;
    this.tilGSTDate = tilGSTDate;
    this.tilGstNo = tilGstNo;
    this.tilTLDate = tilTLDate;
    this.tilTLExpDate = tilTLExpDate;
    this.tilTlNo = tilTlNo;
    this.toolbar = toolbar;
    this.tvUpdate = tvUpdate;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not resolved against any
   * container, and the result is left detached.
   */
  public static BusinessProfileUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws a NullPointerException.
   */
  public static BusinessProfileUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root itself and not parent, which
    // is what bind needs. Attaching, when asked for, is done separately below.
    View root = inflater.inflate(R.layout.activity_business_profile_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already have been added to parent, so a failing bind can leave
    // the inflated tree attached.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView and builds the binding. rootView must be a
   * LinearLayout; the cast at the end throws ClassCastException otherwise, but only after all
   * lookups have succeeded.
   */
  public static BusinessProfileUpdateBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Labelled block: any failed lookup breaks out past the return. Falling out of the block
    // therefore always means id names the first view that was not found.
    missingId: {
      // Lookups run in field order, so when several views are missing, only the first in this
      // order is reported. ViewBindings.findChildViewById searches rootView's descendants, not
      // rootView itself.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvUpdate;
      RobotoRegularButton tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what guarantees every field of
      // the binding is set.
      return new BusinessProfileUpdateBinding((LinearLayout) rootView, appbar, etDLDate,
          etDLExpDate, etDlNo, etGSTDate, etGstNo, etTLDate, etTLExpDate, etTLNo, hlDLImageList,
          hlGSTImageList, hlTLImageList, ibDlAdd, ibSample, ibTLAdd, ivClearDlDate,
          ivClearDlExpDate, ivClearGstDate, ivClearTlDate, ivClearTlExpDate, llDLAttach, llDLSec,
          llGSTAttach, llTLAttach, llTLSec, llUploadedDL, llUploadedGST, llUploadedTL,
          nestedScrollView, progressBar, rvUploadedDLImages, rvUploadedGSTImages, rvUploadedTLImages,
          tilDLDate, tilDLExpDate, tilDlNo, tilGSTDate, tilGstNo, tilTLDate, tilTLExpDate, tilTlNo,
          toolbar, tvUpdate);
    }
    // Turns the numeric id into its resource name, so the message says which view is absent
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
