/*
 * Wraps the inflated business-profile update screen so callers reach each of its views through a
 * typed final field instead of looking views up by id. Either inflate overload inflates
 * R.layout.activity_business_profile_update and hands the root to bind. bind looks up every
 * required view below that root in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names that view's resource entry. Only when every lookup
 * succeeds is the private constructor called, so every view field of a returned binding is
 * non-null. The fields fall into Dl, Gst and Tl groups of number, date, image-list and upload
 * widgets; the Gst group has no expiry-date fields.
 */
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

public final class BusinessProfileUpdateBinding {
  /**
   * The layout's root, exposed only through getRoot; bind casts it to LinearLayout, so the
   * layout's top element must be one.
   */
  private final LinearLayout rootView;

  public final AppBarLayout appbar;

  /**
   * Bound to R.id.etDLDate, not to an id matching the field name; several fields below differ from
   * their ids in the same way, so the id that must exist in the layout is the one used in bind,
   * not the field name.
   */
  public final RobotoRegularTextView tvDlIssueDate;

  public final RobotoRegularTextView tvDlExpDate;

  public final ClearableEditText etDlNo;

  public final RobotoRegularTextView tvGstIssueDate;

  public final ClearableEditText etGstNo;

  public final RobotoRegularTextView tvTlIssueDate;

  public final RobotoRegularTextView tvTlExpDate;

  public final ClearableEditText etTlNo;

  /**
   * Found at R.id.hlDLImageList; the Gst and Tl image lists use the same hl-prefixed ids although
   * the fields use rv.
   */
  public final RecyclerView rvDlImages;

  public final RecyclerView rvGstImages;

  public final RecyclerView rvTlImages;

  public final ImageButton ibDlAdd;

  public final ImageButton ibSample;

  public final ImageButton ibTLAdd;

  /**
   * Found at R.id.ivClearDlDate; the Gst and Tl issue-date clear icons likewise have ids without
   * "Issue".
   */
  public final ImageView ivClearDlIssueDate;

  public final ImageView ivClearDlExpDate;

  public final ImageView ivClearGstIssueDate;

  public final ImageView ivClearTlIssueDate;

  public final ImageView ivClearTlExpDate;

  /**
   * A LinearLayout found at R.id.llDLAttach rather than a Button subclass, so any click listener
   * for the Dl upload goes on this layout itself; btnUploadGst and btnUploadTl follow the same
   * pattern with llGSTAttach and llTLAttach.
   */
  public final LinearLayout btnUploadDl;

  public final LinearLayout llDLSec;

  public final LinearLayout btnUploadGst;

  public final LinearLayout btnUploadTl;

  public final LinearLayout llTLSec;

  /**
   * Found at R.id.llUploadedDL, while the matching list rvUploadedDlDocs comes from
   * R.id.rvUploadedDLImages.
   */
  public final LinearLayout layoutUploadedDlDocs;

  public final LinearLayout layoutUploadedGstDocs;

  public final LinearLayout layoutUploadedTlDocs;

  public final NestedScrollView nestedScrollView;

  public final ProgressBar progressBar;

  public final RecyclerView rvUploadedDlDocs;

  public final RecyclerView rvUploadedGstDocs;

  public final RecyclerView rvUploadedTlDocs;

  public final TextInputLayout tilDlIssueDate;

  public final TextInputLayout tilDlExpDate;

  public final TextInputLayout tilDlNo;

  public final TextInputLayout tilGstIssueDate;

  public final TextInputLayout tilGstNo;

  public final TextInputLayout tilTlIssueDate;

  public final TextInputLayout tilTlExpDate;

  public final TextInputLayout tilTlNo;

  public final Toolbar toolbar;

  /**
   * Found at R.id.tvUpdate but typed as RobotoRegularButton, so the view carrying that id in the
   * layout must be of that class.
   */
  public final RobotoRegularButton btnSubmit;

  /**
   * Private, so bind is the only way to get an instance. Many parameters share a type (several
   * RecyclerViews, LinearLayouts and TextInputLayouts), so a reordering here that bind's call does
   * not match would silently put views into the wrong fields without any compile error.
   */
  private BusinessProfileUpdateBinding(LinearLayout rootView, AppBarLayout appbar,
      RobotoRegularTextView tvDlIssueDate, RobotoRegularTextView tvDlExpDate, ClearableEditText etDlNo,
      RobotoRegularTextView tvGstIssueDate, ClearableEditText etGstNo, RobotoRegularTextView tvTlIssueDate,
      RobotoRegularTextView tvTlExpDate, ClearableEditText etTlNo, RecyclerView rvDlImages,
      RecyclerView rvGstImages, RecyclerView rvTlImages, ImageButton ibDlAdd,
      ImageButton ibSample, ImageButton ibTLAdd, ImageView ivClearDlIssueDate, ImageView ivClearDlExpDate,
      ImageView ivClearGstIssueDate, ImageView ivClearTlIssueDate, ImageView ivClearTlExpDate,
      LinearLayout btnUploadDl, LinearLayout llDLSec, LinearLayout btnUploadGst,
      LinearLayout btnUploadTl, LinearLayout llTLSec, LinearLayout layoutUploadedDlDocs,
      LinearLayout layoutUploadedGstDocs, LinearLayout layoutUploadedTlDocs, NestedScrollView nestedScrollView,
      ProgressBar progressBar, RecyclerView rvUploadedDlDocs, RecyclerView rvUploadedGstDocs,
      RecyclerView rvUploadedTlDocs, TextInputLayout tilDlIssueDate, TextInputLayout tilDlExpDate,
      TextInputLayout tilDlNo, TextInputLayout tilGstIssueDate, TextInputLayout tilGstNo,
      TextInputLayout tilTlIssueDate, TextInputLayout tilTlExpDate, TextInputLayout tilTlNo,
      Toolbar toolbar, RobotoRegularButton btnSubmit) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.tvDlIssueDate = tvDlIssueDate;
    this.tvDlExpDate = tvDlExpDate;
    this.etDlNo = etDlNo;
    this.tvGstIssueDate = tvGstIssueDate;
    this.etGstNo = etGstNo;
    this.tvTlIssueDate = tvTlIssueDate;
    this.tvTlExpDate = tvTlExpDate;
    this.etTlNo = etTlNo;
    this.rvDlImages = rvDlImages;
    this.rvGstImages = rvGstImages;
    this.rvTlImages = rvTlImages;
    this.ibDlAdd = ibDlAdd;
    this.ibSample = ibSample;
    this.ibTLAdd = ibTLAdd;
    this.ivClearDlIssueDate = ivClearDlIssueDate;
    this.ivClearDlExpDate = ivClearDlExpDate;
    this.ivClearGstIssueDate = ivClearGstIssueDate;
    this.ivClearTlIssueDate = ivClearTlIssueDate;
    this.ivClearTlExpDate = ivClearTlExpDate;
    this.btnUploadDl = btnUploadDl;
    this.llDLSec = llDLSec;
    this.btnUploadGst = btnUploadGst;
    this.btnUploadTl = btnUploadTl;
    this.llTLSec = llTLSec;
    this.layoutUploadedDlDocs = layoutUploadedDlDocs;
    this.layoutUploadedGstDocs = layoutUploadedGstDocs;
    this.layoutUploadedTlDocs = layoutUploadedTlDocs;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.rvUploadedDlDocs = rvUploadedDlDocs;
    this.rvUploadedGstDocs = rvUploadedGstDocs;
    this.rvUploadedTlDocs = rvUploadedTlDocs;
    this.tilDlIssueDate = tilDlIssueDate;
    this.tilDlExpDate = tilDlExpDate;
    this.tilDlNo = tilDlNo;
    this.tilGstIssueDate = tilGstIssueDate;
    this.tilGstNo = tilGstNo;
    this.tilTlIssueDate = tilTlIssueDate;
    this.tilTlExpDate = tilTlExpDate;
    this.tilTlNo = tilTlNo;
    this.toolbar = toolbar;
    this.btnSubmit = btnSubmit;
  }

  /**
   * Returns the view that was given to bind, whether it came from inflate or from the caller.
   */
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build LayoutParams for the root, and
   * the layout_ attributes on the root element are not applied.
   */
  public static BusinessProfileUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false is always passed to LayoutInflater, so the parent's LayoutParams are built for the root
   * without attaching it; the root is then added by hand only when attachToParent is true. In that
   * case parent must be non-null, because addView is called on it directly.
   */
  public static BusinessProfileUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_business_profile_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a view is missing the exception comes after the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Works on any root view, whether inflated above or by other code, and performs no inflation
   * itself.
   */
  public static BusinessProfileUpdateBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block and jumps straight to the throw below,
    // skipping all later lookups; control never falls off the end of the block, because the block
    // ends in a return.
    missingId: {
      id = R.id.appbar;
      // findChildViewById searches the descendants of rootView for the id and returns null when
      // nothing matches. Assigning the result to a typed local inserts a cast, so a view of the
      // wrong class at that id fails with ClassCastException instead of reaching the null check.
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.etDLDate;
      RobotoRegularTextView tvDlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDlIssueDate == null) {
        break missingId;
      }

      id = R.id.etDLExpDate;
      RobotoRegularTextView tvDlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDlExpDate == null) {
        break missingId;
      }

      id = R.id.etDlNo;
      ClearableEditText etDlNo = ViewBindings.findChildViewById(rootView, id);
      if (etDlNo == null) {
        break missingId;
      }

      // Worked case: if the layout lacks etGSTDate, the first four lookups succeed, id becomes
      // R.id.etGSTDate, this lookup returns null, and the thrown message names that entry even if
      // later ids are missing too.
      id = R.id.etGSTDate;
      RobotoRegularTextView tvGstIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvGstIssueDate == null) {
        break missingId;
      }

      id = R.id.etGstNo;
      ClearableEditText etGstNo = ViewBindings.findChildViewById(rootView, id);
      if (etGstNo == null) {
        break missingId;
      }

      id = R.id.etTLDate;
      RobotoRegularTextView tvTlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTlIssueDate == null) {
        break missingId;
      }

      id = R.id.etTLExpDate;
      RobotoRegularTextView tvTlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTlExpDate == null) {
        break missingId;
      }

      id = R.id.etTLNo;
      ClearableEditText etTlNo = ViewBindings.findChildViewById(rootView, id);
      if (etTlNo == null) {
        break missingId;
      }

      id = R.id.hlDLImageList;
      RecyclerView rvDlImages = ViewBindings.findChildViewById(rootView, id);
      if (rvDlImages == null) {
        break missingId;
      }

      id = R.id.hlGSTImageList;
      RecyclerView rvGstImages = ViewBindings.findChildViewById(rootView, id);
      if (rvGstImages == null) {
        break missingId;
      }

      id = R.id.hlTLImageList;
      RecyclerView rvTlImages = ViewBindings.findChildViewById(rootView, id);
      if (rvTlImages == null) {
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
      ImageView ivClearDlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlIssueDate == null) {
        break missingId;
      }

      id = R.id.ivClearDlExpDate;
      ImageView ivClearDlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearDlExpDate == null) {
        break missingId;
      }

      id = R.id.ivClearGstDate;
      ImageView ivClearGstIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearGstIssueDate == null) {
        break missingId;
      }

      id = R.id.ivClearTlDate;
      ImageView ivClearTlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearTlIssueDate == null) {
        break missingId;
      }

      id = R.id.ivClearTlExpDate;
      ImageView ivClearTlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (ivClearTlExpDate == null) {
        break missingId;
      }

      id = R.id.llDLAttach;
      LinearLayout btnUploadDl = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadDl == null) {
        break missingId;
      }

      id = R.id.llDLSec;
      LinearLayout llDLSec = ViewBindings.findChildViewById(rootView, id);
      if (llDLSec == null) {
        break missingId;
      }

      id = R.id.llGSTAttach;
      LinearLayout btnUploadGst = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadGst == null) {
        break missingId;
      }

      id = R.id.llTLAttach;
      LinearLayout btnUploadTl = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadTl == null) {
        break missingId;
      }

      id = R.id.llTLSec;
      LinearLayout llTLSec = ViewBindings.findChildViewById(rootView, id);
      if (llTLSec == null) {
        break missingId;
      }

      id = R.id.llUploadedDL;
      LinearLayout layoutUploadedDlDocs = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadedDlDocs == null) {
        break missingId;
      }

      id = R.id.llUploadedGST;
      LinearLayout layoutUploadedGstDocs = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadedGstDocs == null) {
        break missingId;
      }

      id = R.id.llUploadedTL;
      LinearLayout layoutUploadedTlDocs = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadedTlDocs == null) {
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
      RecyclerView rvUploadedDlDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedDlDocs == null) {
        break missingId;
      }

      id = R.id.rvUploadedGSTImages;
      RecyclerView rvUploadedGstDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedGstDocs == null) {
        break missingId;
      }

      id = R.id.rvUploadedTLImages;
      RecyclerView rvUploadedTlDocs = ViewBindings.findChildViewById(rootView, id);
      if (rvUploadedTlDocs == null) {
        break missingId;
      }

      id = R.id.tilDLDate;
      TextInputLayout tilDlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDlIssueDate == null) {
        break missingId;
      }

      id = R.id.tilDLExpDate;
      TextInputLayout tilDlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDlExpDate == null) {
        break missingId;
      }

      id = R.id.tilDlNo;
      TextInputLayout tilDlNo = ViewBindings.findChildViewById(rootView, id);
      if (tilDlNo == null) {
        break missingId;
      }

      id = R.id.tilGSTDate;
      TextInputLayout tilGstIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tilGstIssueDate == null) {
        break missingId;
      }

      id = R.id.tilGstNo;
      TextInputLayout tilGstNo = ViewBindings.findChildViewById(rootView, id);
      if (tilGstNo == null) {
        break missingId;
      }

      id = R.id.tilTLDate;
      TextInputLayout tilTlIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (tilTlIssueDate == null) {
        break missingId;
      }

      id = R.id.tilTLExpDate;
      TextInputLayout tilTlExpDate = ViewBindings.findChildViewById(rootView, id);
      if (tilTlExpDate == null) {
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

      // The submit button's lookup depends on the id tvUpdate, which no field name mentions, so
      // renaming that id in the layout breaks binding here.
      id = R.id.tvUpdate;
      RobotoRegularButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException at this point, after every lookup has passed.
      return new BusinessProfileUpdateBinding((LinearLayout) rootView, appbar, tvDlIssueDate,
          tvDlExpDate, etDlNo, tvGstIssueDate, etGstNo, tvTlIssueDate, tvTlExpDate, etTlNo, rvDlImages,
          rvGstImages, rvTlImages, ibDlAdd, ibSample, ibTLAdd, ivClearDlIssueDate,
          ivClearDlExpDate, ivClearGstIssueDate, ivClearTlIssueDate, ivClearTlExpDate, btnUploadDl, llDLSec,
          btnUploadGst, btnUploadTl, llTLSec, layoutUploadedDlDocs, layoutUploadedGstDocs, layoutUploadedTlDocs,
          nestedScrollView, progressBar, rvUploadedDlDocs, rvUploadedGstDocs, rvUploadedTlDocs,
          tilDlIssueDate, tilDlExpDate, tilDlNo, tilGstIssueDate, tilGstNo, tilTlIssueDate, tilTlExpDate, tilTlNo,
          toolbar, btnSubmit);
    }
    // Reached only through a break. id still holds the failed lookup, and getResourceName turns it
    // into the package:type/entry form, so the message names the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
